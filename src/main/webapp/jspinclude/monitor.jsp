<h2>EDI monitor</h2>
<form action="<%= request.getContextPath() %>/servlet/DoMonitor" method="post">
<table>
<tr><td>Sender</td><td><input type="text" name="T1"></td></tr>
<tr><td>Recipient</td><td><input type="text" name="T2"></td></tr>
<tr><td>EDI standard</td><td><input type="text" name="T3"></td></tr>
<tr><td>Vessel</td><td><input type="text" name="T4"></td></tr>
<tr><td>Message type</td><td><input type="text" name="T5"></td></tr>
<tr><td>Date (yyyyMMdd)</td><td><input type="text" name="date"></td></tr>
</table>
<input type="submit" name="BMonIn" value="Incoming">
<input type="submit" name="BMonOut" value="Outgoing">
<input type="submit" name="BDwnld" value="Downloads">
</form>
<h3>Traffic of a terminal</h3>
<form action="<%= request.getContextPath() %>/servlet/CallMonitor" method="get">
Terminal <input type="text" name="t">
<input type="submit" value="Open">
</form>
