<% String ctx = request.getContextPath(); %>
<h2>Track &amp; Trace</h2>
<form method="post" action="<%= ctx %>/servlet/Tracing">
<table>
<tr><td>Number</td><td><input type="text" name="number"/></td></tr>
<tr><td>Search by</td><td><select name="code"><option value="Container">Container</option><option value="booking">Booking</option></select></td></tr>
<tr><td>Terminal</td><td><select name="terminal"><option value="*ALL">All</option><option>LSCT</option><option>TDT</option><option>CICT</option><option>MCT</option><option>SOGEMAR</option></select></td></tr>
<tr><td>Show</td><td><select name="tracktrace"><option value="track">Track (last movement)</option><option value="trace">Trace (all movements)</option></select></td></tr>
<tr><td>Non-standard number</td><td><input type="checkbox" name="nonStandardCode"/></td></tr>
</table>
<input type="submit" value="Search"/>
</form>
<h2>Customs document</h2>
<form method="post" action="<%= ctx %>/servlet/Customs">
<table>
<tr><td>Document number</td><td><input type="text" name="customdoc"/></td></tr>
<tr><td>Date (yyyy-mm-dd)</td><td><input type="text" name="date"/></td></tr>
</table>
<input type="submit" value="Search"/>
</form>
