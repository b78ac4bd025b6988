<% String terminal = (String) request.getAttribute("terminal"); %>
<h2>EDI monitor <%= terminal %></h2>
<form action="<%= request.getContextPath() %>/servlet/DoMonitor" method="post">
<input type="hidden" name="t" value="<%= terminal %>">
<table>
<tr><td>Partner</td><td><input type="text" name="partner"></td></tr>
<tr><td>Message type</td><td><input type="text" name="msgtype"></td></tr>
<tr><td>Date (yyyyMMdd)</td><td><input type="text" name="date"></td></tr>
<tr><td>Direction</td><td><select name="direction"><option value="IN">IN</option><option value="OUT">OUT</option></select></td></tr>
</table>
<input type="submit" name="Monitor" value="Search">
</form>
