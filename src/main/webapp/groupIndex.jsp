<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.elvafen.util.UserForLogin,com.elvafen.persistence.Functions" %>
<%
    String name = request.getParameter("n") != null ? request.getParameter("n") : "companymenu";
    UserForLogin menu = (UserForLogin) session.getAttribute(name);
    Vector functions = menu != null ? menu.getFunctions() : null;
%>
<html>
<head><title>CSI Portal - Group Info</title></head>
<body>
<h2>Group Info</h2>
<%
    if (functions != null) {
        for (int i = 0; i < functions.size(); i++) {
            Functions f = (Functions) functions.elementAt(i);
%>
<%= f.getFather() %>: <a href="<%= request.getContextPath() + (f.getHtmlPage() != null ? f.getHtmlPage().trim() : "") %>"><%= f.getDescription() %></a><br/>
<%
        }
    }
%>
</body>
</html>
