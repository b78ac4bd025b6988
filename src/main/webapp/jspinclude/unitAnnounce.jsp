<%@ page import="com.portal.util.Form,app.dorratra.xmlrpc.service.announcement.base.*" %>
<%
    String[] lists = { "voyages", "voyage", "ports", "port" };
    AnnouncementMessageStatus status = (AnnouncementMessageStatus) request.getAttribute("status");
    Object[] isoCodes = (Object[]) request.getAttribute("isoCodes");
%>
<h2>Unit announcement</h2>
<% if (status != null) { %>
<p>Status: <%= status.isOk() ? "OK" : status.getStatus() %></p>
<ul><% for (String m : status.getMessages()) { %><li><%= m %></li><% } %></ul>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/servlet/UnitAnnounce">
<% for (int s = 0; s < lists.length; s += 2) {
       Object[] items = (Object[]) request.getAttribute(lists[s]);
       if (items == null) break; %>
<%= lists[s + 1] %>: <select name="<%= lists[s + 1] %>">
<% for (int i = 0; i < items.length; i++) { ISelectable item = (ISelectable) items[i]; %>
<option value="<%= item.getItemCode() %>" <%= String.valueOf(item.getItemCode()).equals(request.getParameter(lists[s + 1])) ? "selected" : "" %>><%= item.getItemDescription() %></option>
<% } %>
</select>
<% } %>
<input type="submit" value="Choose"/>
<% if (request.getAttribute("ports") != null) { %>
<p>line: <input name="line" value="<%= Form.getNotNull(request.getParameter("line"), "") %>"/>
booking: <input name="booking" value="<%= Form.getNotNull(request.getParameter("booking"), "") %>"/></p>
<table border="1">
<tr><th>Prefix</th><th>Serial</th><th>Check digit</th><th>ISO size/type</th></tr>
<% for (int r = 0; r < 5; r++) { %>
<tr><td><input name="prefix<%= r %>" size="4"/></td><td><input name="serial<%= r %>" size="6"/></td><td><input name="checkDigit<%= r %>" size="1"/></td>
<td><select name="iso<%= r %>"><% for (int i = 0; i < isoCodes.length; i++) { ISelectable iso = (ISelectable) isoCodes[i]; %>
<option value="<%= iso.getItemCode() %>"><%= iso.getItemDescription() %></option><% } %></select></td></tr>
<% } %>
</table>
<input type="submit" name="announce" value="Announce units"/>
<% } %>
</form>
