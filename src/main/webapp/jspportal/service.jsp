<%@ page import="com.portal.util.Form" %><%
    String serviceURL = (String) request.getAttribute("serviceURL");
    String serviceFormat = (String) request.getAttribute("serviceFormat");
    Object serviceContext = request.getAttribute("ServiceContext");
    request.setAttribute("ID_WS", serviceContext != null ? serviceContext.toString() : serviceURL);
    boolean html = Form.isEmpty(serviceFormat) || serviceFormat.equals("HTM");
    if (html) {
%><html>
<head><title>CSI Portal</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/jspportal/servicesIndex.jsp">Services</a></p>
<% } %><jsp:include page="<%= serviceURL %>" flush="true"/><% if (html) { %>
</body>
</html>
<% } %>
