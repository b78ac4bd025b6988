<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.elvafen.util.UserForLogin,com.elvafen.persistence.Functions" %>
<%
    UserForLogin user = (UserForLogin) session.getAttribute("userInfo");
    if (user == null) {
        response.sendRedirect(request.getContextPath() + "/jspinclude/not_logged_in.jsp");
        return;
    }
    Vector functions = user.getFunctions();
%>
<html>
<head><title>CSI Portal - Services</title></head>
<body>
<h1>Welcome <%= user.getFullname() %></h1>
<p>Customer: <%= user.getCustomer().getCompany() %> - zone <%= session.getAttribute("zone") %></p>
<div id="menu">
<%
    String father = null;
    if (functions != null) {
        for (int i = 0; i < functions.size(); i++) {
            Functions f = (Functions) functions.elementAt(i);
            if (f.getFather() != null && !f.getFather().equals(father)) {
                father = f.getFather();
%>
<h3><%= father %></h3>
<%          } %>
<a href="<%= request.getContextPath() + f.getHtmlPage().trim() %>"><%= f.getDescription() %></a><br/>
<%
        }
    }
%>
</div>
</body>
</html>
