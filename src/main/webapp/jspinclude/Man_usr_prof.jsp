<%@ page import="com.elvafen.util.UserForLogin" %>
<% UserForLogin user = (UserForLogin) session.getAttribute("userInfo"); %>
<h2>User profile</h2>
<table>
<tr><td>User name</td><td><%= user.getUsername() %></td></tr>
<tr><td>Full name</td><td><%= user.getFullname() %></td></tr>
<tr><td>E-mail</td><td><%= user.getEmail() %></td></tr>
<tr><td>Role</td><td><%= user.getRole() %></td></tr>
<tr><td>Customer</td><td><%= user.getCustomer().getCompany() %></td></tr>
<tr><td>Download folder</td><td><%= user.getDownloadDir() %></td></tr>
<tr><td>Print criteria</td><td><%= user.getPrintCriteria() %></td></tr>
</table>
