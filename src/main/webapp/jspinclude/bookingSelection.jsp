<%@ page import="com.portal.util.Form" %>
<h2>Booking reports</h2>
<form method="post" action="<%= request.getContextPath() %>/servlet/BookingReport">
<table>
<tr><td>Search</td><td><select name="mode"><option value="unit">Unit</option><option value="booking">Booking</option></select></td></tr>
<tr><td>Terminal</td><td><input name="terminal" value="<%= Form.getNotNull((String) request.getAttribute("terminal")) %>"/></td></tr>
<tr><td>Line</td><td><input name="line"/></td></tr>
<tr><td>Booking</td><td><input name="booking"/></td></tr>
<tr><td>Unit</td><td><input name="unit"/></td></tr>
<tr><td>Report</td><td><select name="report"><option>BookingDamagesRepairs</option><option>BookingStatus</option><option>BookingCustomsStatus</option></select></td></tr>
<tr><td>Full</td><td><select name="full"><option>N</option><option>Y</option></select></td></tr>
<tr><td>In/out</td><td><select name="io"><option>OUT</option><option>IN</option></select></td></tr>
<tr><td>Carrier type</td><td><input name="carrier" value="T"/></td></tr>
<tr><td>Months</td><td><input name="months" value="6"/></td></tr>
<tr><td>Status</td><td><select name="status"><option value="A">All</option><option value="O">Open</option><option value="P">Pending</option><option value="E">Executed</option></select></td></tr>
<tr><td>Format</td><td><select name="format"><option>HTM</option><option>TXT</option></select></td></tr>
</table>
<input type="submit" value="Search"/>
</form>
