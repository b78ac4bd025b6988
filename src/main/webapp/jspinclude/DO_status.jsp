<%
    String back = request.getParameter("backToOption");
%>
<h2>Delivery order</h2>
<p><%= request.getParameter("msg") %></p>
<p><a href="<%= request.getContextPath() + (back != null ? "/" + back : "/servlet/BeforeDelivery") %>">Back</a></p>
