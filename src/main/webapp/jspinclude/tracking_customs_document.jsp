<%@ page import="java.util.*,com.elvafen.persistence.CustomsDocUnit" %>
<%
    Vector units = (Vector) request.getAttribute("customsDocumentUnits");
    String ctx = request.getContextPath();
%>
<h2>Units of the customs document</h2>
<table border="1">
<tr><th>Terminal</th><th>Unit</th><th>Booking</th><th>Movement status</th><th>Customs status</th></tr>
<%
    for (int i = 0; units != null && i < units.size(); i++) {
        CustomsDocUnit u = (CustomsDocUnit) units.elementAt(i);
%>
<tr><td><%= u.getTerminalCode() %></td>
<td><a href="<%= ctx %>/servlet/FindSingleUnit?terminal=<%= u.getTerminalCode().trim() %>&unit=<%= u.getUnitCode().trim() %>&ServiceContext=CustomsDocument"><%= u.getUnitCode() %></a></td>
<td><%= u.getBookingCode() %></td><td><%= u.getMovementStatus() %></td><td><%= u.getCustomsStatus() %></td></tr>
<% } %>
</table>
