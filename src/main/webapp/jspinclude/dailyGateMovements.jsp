<h2>Daily gate movements</h2>
<form method="post" action="<%= request.getContextPath() %>/servlet/DailyGateMovement">
<table>
<tr><td>Terminal</td><td><select name="terminal"><option>LSCT</option><option>TDT</option><option>CICT</option><option>MCT</option></select></td></tr>
<tr><td>Line</td><td><input type="text" name="line"/></td></tr>
<tr><td>Date (yyyy-mm-dd)</td><td><input type="text" name="movDate"/></td></tr>
<tr><td>Units</td><td><select name="unitType"><option value="*ALL">All</option><option value="F">Full</option><option value="E">Empty</option></select></td></tr>
<tr><td>Movement</td><td><select name="movType"><option value="*ALL">All</option><option value="IN">In</option><option value="OUT">Out</option></select></td></tr>
<tr><td>Format</td><td><select name="format"><option value="HTM">HTML</option><option value="TXT">Text</option></select></td></tr>
</table>
<input type="submit" value="Search"/>
</form>
