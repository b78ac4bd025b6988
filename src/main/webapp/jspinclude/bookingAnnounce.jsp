<%@ page import="java.util.*,com.portal.util.Form,com.elvafen.lsct.persistence.*" %>
<%
    String coparnType = (String) request.getAttribute("coparnType");
    String action = request.getContextPath() + (coparnType.equals("CoolingOrder") ? "/servlet/CoolingOrder" : "/servlet/BookingAnnounce");
    String line = Form.getNotNull(request.getParameter("line"), "");
    String vessel = Form.getNotNull(request.getParameter("vessel"), "");
    String visit = Form.getNotNull(request.getParameter("visit"), "");
    String booking = Form.getNotNull(request.getParameter("booking"), "");
    String[] steps = { "lines", "line", "vessels", "vessel", "voyages", "visit" };
%>
<h2><%= coparnType.equals("CoolingOrder") ? "Cooling order" : "Booking announcement" %></h2>
<% for (int s = 0; s < steps.length; s += 2) {
       Vector items = (Vector) request.getAttribute(steps[s]);
       if (items == null) break; %>
<form method="post" action="<%= action %>">
<% if (s > 0) { %><input type="hidden" name="line" value="<%= line %>"/><% } %>
<% if (s > 2) { %><input type="hidden" name="vessel" value="<%= vessel %>"/><% } %>
<%= steps[s + 1] %>: <select name="<%= steps[s + 1] %>">
<% for (int i = 0; i < items.size(); i++) { Form.Selectable item = (Form.Selectable) items.elementAt(i); %>
<option value="<%= item.getItemCode() %>" <%= String.valueOf(item.getItemCode()).equals(request.getParameter(steps[s + 1])) ? "selected" : "" %>><%= item.getItemDescription() %></option>
<% } %>
</select> <input type="submit" value="Choose"/>
</form>
<% } %>
<% Vector masks = (Vector) request.getAttribute("masks");
   if (masks != null) { %><p>Booking masks: <%= masks %></p><% } %>
<% Vector bookings = (Vector) request.getAttribute("bookings");
   Vector locations = (Vector) request.getAttribute("locations");
   if (bookings != null) { %>
<form method="post" action="<%= action %>">
<input type="hidden" name="line" value="<%= line %>"/>
<input type="hidden" name="vessel" value="<%= vessel %>"/>
<input type="hidden" name="visit" value="<%= visit %>"/>
booking: <select name="booking">
<% for (int i = 0; i < bookings.size(); i += 2) { %>
<option value="<%= bookings.elementAt(i) %>" <%= bookings.elementAt(i).equals(booking) ? "selected" : "" %>><%= bookings.elementAt(i + 1) %></option>
<% } %>
</select>
POD / final destination: <select name="location"><option value="">as booked</option>
<% for (int i = 0; i < locations.size(); i++) { Form.Selectable item = (Form.Selectable) locations.elementAt(i); %>
<option value="<%= item.getItemCode() %>"><%= item.getItemDescription() %></option>
<% } %>
</select>
goods: <input name="goods" value="<%= Form.getNotNull(request.getParameter("goods"), "") %>"/>
<% Booking bkg = (Booking) session.getAttribute("bookingData");
   if (!booking.equals("") && bkg != null) { %>
<table border="1">
<tr><th>#</th><th>Unit</th><th>ISO size/type</th><th>Weight</th><th>Full</th><th>Booking line</th><th>Dangerous</th><th>Reefer type, temperature, range min, max, ventilation, humidity</th></tr>
<% for (int i = 0; i < bkg.getUnits().size(); i++) { BookingUnits u = (BookingUnits) bkg.getUnits().elementAt(i); ReeferData r = u.getReefer(); %>
<tr><td><%= i %></td><td><%= u.getUnitCode() %></td><td><%= Form.getNotNull(u.getIsoSizeTypeDescr(), u.getIsoSizeType()) %></td>
<td><%= u.getGrossWeight() %></td><td><%= u.isFull() ? "Y" : "N" %></td><td><%= u.getBookingProgCode() %></td>
<td><input type="checkbox" name="danger<%= i %>" value="Y" <%= u.isDanger() ? "checked" : "" %>/></td>
<td><input name="reeferType<%= i %>" size="4" value="<%= r != null ? r.getType() : "" %>"/>
<input name="temperature<%= i %>" size="4" value="<%= r != null ? "" + r.getTemperature() : "" %>"/>
<input name="rangeMin<%= i %>" size="4" value="<%= r != null ? "" + r.getRangeMin() : "" %>"/>
<input name="rangeMax<%= i %>" size="4" value="<%= r != null ? "" + r.getRangeMax() : "" %>"/>
<input name="ventilation<%= i %>" size="4" value="<%= r != null ? "" + r.getVentilation() : "" %>"/>
<input name="humidity<%= i %>" size="4" value="<%= r != null ? "" + r.getHumidity() : "" %>"/></td></tr>
<% } %>
</table>
<p>Booking <%= bkg.getBookingCode() %>, vessel <%= bkg.getVesselName() %> (<%= bkg.getVesselCallSign() %>), voyage <%= bkg.getVoyage() %>,
POD <%= bkg.getPortOfDischarge() %>, final destination <%= bkg.getFinalDestination() %>: <%= bkg.getUnits().size() %> unit(s)</p>
<% } %>
<input type="submit" value="Show / update booking"/>
</form>
<% if (!booking.equals("") && bkg != null) { %>
<form method="post" action="<%= request.getContextPath() %>/servlet/CreateCoparn">
<input type="hidden" name="coparnType" value="<%= coparnType %>"/>
<input type="submit" value="Send <%= coparnType %>"/>
</form>
<% } %>
<% } %>
