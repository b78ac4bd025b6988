<%@ page import="java.util.*" %><%@ include file="reportHeader.jspf" %>
<% Vector units = (Vector) request.getAttribute("units");
   if (txt) {
       out.println("Unit\tBooking\tDate");
       for (int i = 0; i < units.size(); i++) { Object[] r = (Object[]) units.elementAt(i); out.println(r[0] + "\t" + r[1] + "\t" + r[2]); }
   } else { %>
<p>Visit status: <%= request.getAttribute("visitstatus") %></p>
<table border="1"><tr><th>Unit</th><th>Booking</th><th>Discharge date</th></tr>
<% for (int i = 0; i < units.size(); i++) { Object[] r = (Object[]) units.elementAt(i); %><tr><td><%= r[0] %></td><td><%= r[1] %></td><td><%= r[2] %></td></tr>
<% } %></table>
<% } %>
