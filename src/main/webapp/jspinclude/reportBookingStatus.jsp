<%@ page import="java.util.*,com.elvafen.persistence.BookingOpen" %>
<% Vector list = (Vector) request.getAttribute("bookingList"); %>
<h2>Booking status - <%= request.getAttribute("terminal") %></h2>
<p><%= request.getAttribute("bookingHeader") %> (status <%= request.getAttribute("status") %>)</p>
<table border="1"><tr><th>Booking</th><th>Size</th><th>Type</th><th>Total</th><th>Executed</th><th>Pending</th></tr>
<% for (int i = 0; list != null && i < list.size(); i++) { BookingOpen b = (BookingOpen) list.elementAt(i); %>
<tr><td><%= b.getBookingNr() %></td><td><%= b.getUnitSize() %></td><td><%= b.getUnitType() %></td><td><%= b.getTotal() %></td><td><%= b.getExecuted() %></td><td><%= b.getPending() %></td></tr>
<% } %>
</table>
