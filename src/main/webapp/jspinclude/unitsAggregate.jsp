<%@ page import="java.util.*,com.elvafen.persistence.UnitIn" %>
<%
    Vector units = (Vector) request.getAttribute("unitsaggregate");
    String ctx = request.getContextPath();
%>
<h2>Units In Terminal <%= request.getAttribute("termdescr") %> - Aggregate</h2>
<p>Filter: <%= request.getAttribute("condition") %><%= request.getAttribute("conditionOut") %></p>
<table border="1">
<tr><th>Line</th><th>Size</th><th>Full</th><th>Units</th></tr>
<%
    for (int i = 0; units != null && i < units.size(); i++) {
        UnitIn u = (UnitIn) units.elementAt(i);
%>
<tr><td><%= u.getLineDescription() != null ? u.getLineDescription() : u.getTerminal() %></td><td><%= u.getSize() %></td><td><%= u.getFull() %></td><td><%= u.getTotUnit() %></td></tr>
<% } %>
</table>
<p><a href="<%= ctx %>/servlet/BeforeTerminalUnits?company=<%= request.getAttribute("company") %>&terminal=<%= request.getAttribute("terminal") %>&termdescr=<%= request.getAttribute("termdescr") %>&otherCC=<%= request.getAttribute("otherCC") %>">Return to Filter page</a></p>
