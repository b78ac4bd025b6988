<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>CSI Portal - Not logged in</title></head>
<body>
<h2>Not logged in</h2>
<p>Your session has expired or the user name and password were not accepted.</p>
<p><a href="<%= request.getContextPath() %>/">Login</a></p>
</body>
</html>
