<%@ page import="com.portal.util.Form,com.portal.servlet.GenericServlet" %><%
    String serviceURL = (String) request.getAttribute("serviceURL");
    String serviceFormat = (String) request.getAttribute("serviceFormat");
    Object serviceContext = request.getAttribute("ServiceContext");
    request.setAttribute("ID_WS", serviceContext != null ? serviceContext.toString() : serviceURL);
    boolean html = Form.isEmpty(serviceFormat) || serviceFormat.equals("HTM");
    // the page's own text/html would replace the format the servlet set
    if (!html) GenericServlet.setResponseFormat(response, serviceFormat, Form.getNotNull(request.getParameter("outputFilePrefix"), "CSI-Report"), request.getParameter("outputFileSuffix"), true);
    if (html) {
%><html>
<head><title>CSI Portal</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/jspportal/servicesIndex.jsp">Services</a></p>
<% } %><jsp:include page="<%= serviceURL %>" flush="true"/><% if (html) { %>
</body>
</html>
<% } %>
