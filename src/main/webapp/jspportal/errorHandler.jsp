<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>CSI Portal - Error</title></head>
<body>
<h2>Error</h2>
<p>The service could not complete your request. The support team has been notified.</p>
<p><a href="<%= request.getContextPath() %>/jspportal/servicesIndex.jsp">Services</a></p>
</body>
</html>
