<h2>Info A3</h2>
<form method="post" action="<%= request.getContextPath() %>/servlet/InfoA3">
<input type="hidden" name="code" value="Container"/>
<table>
<tr><td>Container</td><td><input type="text" name="number"/></td></tr>
<tr><td>Terminal</td><td><select name="terminal"><option>LSCT</option><option>TDT</option><option>CICT</option><option>MCT</option></select></td></tr>
<tr><td>Non-standard number</td><td><input type="checkbox" name="nonStandardCode"/></td></tr>
</table>
<input type="submit" value="Search"/>
</form>
