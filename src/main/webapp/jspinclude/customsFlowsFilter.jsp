<h2>Customs flows</h2>
<form method="post" action="<%= request.getContextPath() %>/servlet/CustomsFlows">
<input type="hidden" name="action" value="customFlows"/>
<table>
<tr><td>Partner</td><td><select name="partner"><option value="">Customs</option><option value="DBH">DBH</option></select></td></tr>
<tr><td>Document / flow number</td><td><input type="text" name="customdoc"/></td></tr>
<tr><td>Reception date (yyyy-mm-dd)</td><td><input type="text" name="date"/></td></tr>
<tr><td>DBH file name</td><td><input type="text" name="dbhname"/></td></tr>
</table>
<input type="submit" value="Search"/>
</form>
