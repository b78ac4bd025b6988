<%@ page import="java.util.Vector,com.elvafen.persistence.SingleMovement" %>
<%
    Vector mov = (Vector) request.getAttribute("mov");
    String ctx = request.getContextPath();
%>
<h2>Movements of <%= request.getAttribute("keyValue") %></h2>
<table border="1">
<tr><th>Container</th><th>Terminal</th><th>Company</th><th>Type</th><th>Date</th><th>Status</th><th>Class</th><th>F/E</th><th>Carrier</th><th>Voyage</th><th>Line</th><th>Booking</th><th>POL</th><th>POD</th><th>Final destination</th><th>Next terminal</th></tr>
<% for (int i = 0; mov != null && i < mov.size(); i++) {
       SingleMovement m = (SingleMovement) mov.elementAt(i); %>
<tr><td><a href="<%= ctx %>/servlet/Lifting?id=<%= m.getId() %>&company=<%= m.getCompanyName() %>"><%= m.getContNumber() %></a></td>
<td><%= m.getTerminal() %> <%= m.getTerminalDescr() %></td><td><%= m.getCompanyName() %></td><td><%= m.getMovementType() %></td><td><%= m.getMovementDate() %></td><td><%= m.getMovementStatus() %></td>
<td><%= m.getCommercialClass() %></td><td><%= m.getFE() %></td><td><%= m.getCarrierType() %> <%= m.getCarrierNameDescr() %></td><td><%= m.getVoyageClientNr() %></td>
<td><%= m.getLineCode() %> <%= m.getLineDescr() %></td><td><%= m.getBookingNumber() %></td><td><%= m.getPolCode() %> <%= m.getPolDescr() %></td>
<td><%= m.getPodCode() %> <%= m.getPodDescr() %></td><td><%= m.getFinalDeCode() %> <%= m.getFinalDeDescr() %></td><td><%= m.getNextTerminalCode() %></td></tr>
<% } %>
</table>
<% if (request.getAttribute("backDisabled") == null) { %><p><a href="javascript:history.back()">Back</a></p><% } %>
