<%@ page import="java.util.Vector,com.elvafen.persistence.SingleMovement" %>
<%
    Vector mov = (Vector) request.getAttribute("movBooking");
    String ctx = request.getContextPath();
%>
<h2>Containers of booking <%= request.getAttribute("booking") %></h2>
<table border="1">
<tr><th>Container</th></tr>
<% for (int i = 0; i < mov.size(); i++) {
       String cont = ((SingleMovement) mov.elementAt(i)).getContNumber().trim(); %>
<tr><td><a href="<%= ctx %>/servlet/Tracing?tracktrace=trace&terminal=*ALL&nonStandardCode=on&number=<%= java.net.URLEncoder.encode(cont, "UTF-8") %>"><%= cont %></a></td></tr>
<% } %>
</table>
