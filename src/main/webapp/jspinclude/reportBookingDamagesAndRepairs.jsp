<%@ page import="java.util.*,com.elvafen.persistence.UnitDamageRepair" %>
<% Vector list = (Vector) request.getAttribute("bookingList"); %>
<h2>Booking damages and repairs - <%= request.getAttribute("terminal") %></h2>
<table border="1"><tr><th>Unit</th><th>Record</th><th>Date</th><th>Damaged</th><th>Damage</th><th>Part</th><th>Class</th><th>Order start</th><th>Order end</th><th>Status</th><th>Repair status</th></tr>
<% for (int i = 0; list != null && i < list.size(); i++) { UnitDamageRepair u = (UnitDamageRepair) list.elementAt(i); %>
<tr><td><%= u.getUnitCode() %></td><td><%= u.getMovementType() %></td><td><%= u.getMovementDate() %></td><td><%= u.getDamaged() ? "Y" : "N" %></td><td><%= u.getDamageCode() %> <%= u.getDamageDescription() %></td><td><%= u.getDamagePartCode() %> <%= u.getDamagePartDescription() %></td><td><%= u.getDamageClassCode() %> <%= u.getDamageClassDescription() %></td><td><%= u.getOrderBeginDate() %></td><td><%= u.getOrderEndDate() %></td><td><%= u.getOrderStatus() %></td><td><%= u.getRepairStatus() %></td></tr>
<% } %>
</table>
