<%
    String serviceURL = (String) request.getAttribute("serviceURL");
    Object serviceContext = request.getAttribute("ServiceContext");
    request.setAttribute("ID_WS", serviceContext != null ? serviceContext.toString() : serviceURL.replaceFirst("[?].*", ""));
%><html>
<head><title>CSI Portal</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/jspportal/servicesIndex.jsp" target="_top">Services</a></p>
<jsp:include page="<%= serviceURL %>" flush="true"/>
</body>
</html>
