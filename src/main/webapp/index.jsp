<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>CSI Portal - Login</title></head>
<body>
<h1>CSI Portal</h1>
<form method="post" action="<%= request.getContextPath() %>/servlet/Login">
  <p>Username <input type="text" name="username"/></p>
  <p>Password <input type="password" name="password"/></p>
  <p><input type="submit" value="Login"/></p>
</form>
<p><a href="<%= request.getContextPath() %>/servlet/RegistrationForm">New customer registration</a></p>
</body>
</html>
