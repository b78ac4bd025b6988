<%@ page contentType="text/html; charset=UTF-8" %>
<%
    String title = request.getParameter("title") != null ? request.getParameter("title") : "Info";
    String back = request.getParameter("backToOption");
    String target = request.getParameter("backTarget");
%>
<html>
<head><title>CSI Portal - <%= title %></title></head>
<body>
<h2><%= title %></h2>
<p class="message"><%= request.getParameter("msg") %></p>
<% if (back != null && back.length() > 0) { %>
<p><a href="<%= back.startsWith("/") ? request.getContextPath() + back : back %>" target="_<%= target != null ? target : "self" %>">Back</a></p>
<% } else if ("1".equals(request.getParameter("backOption"))) { %>
<p><a href="javascript:history.back()">Back</a></p>
<% } %>
<p><a href="<%= request.getContextPath() %>/jspportal/servicesIndex.jsp">Services</a></p>
</body>
</html>
