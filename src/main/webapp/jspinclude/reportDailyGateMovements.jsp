<%@ page import="java.util.Vector,com.elvafen.persistence.DailyGateMovements" %><%
    Vector units = (Vector) request.getAttribute("units");
    String title = request.getAttribute("reportTitle") + " " + request.getAttribute("terminal") + " line " + request.getAttribute("line")
        + " " + request.getAttribute("movDate").toString().substring(0, 10) + " units " + request.getAttribute("unitType") + " moves " + request.getAttribute("movType");
    if ("TXT".equals(request.getAttribute("serviceFormat"))) {
        out.print(title + "\r\n");
        for (int i = 0; i < units.size(); i++) {
            DailyGateMovements u = (DailyGateMovements) units.elementAt(i);
            out.print(u.getUnit() + "\t" + u.getLine() + "\t" + u.getUnitType() + "\t" + u.getMovType() + "\t" + u.getDateMovement() + "\r\n");
        }
    } else {
%>
<h2><%= title %></h2>
<table border="1">
<tr><th>Unit</th><th>Line</th><th>F/E</th><th>Movement</th><th>Date</th></tr>
<% for (int i = 0; i < units.size(); i++) { DailyGateMovements u = (DailyGateMovements) units.elementAt(i); %>
<tr><td><%= u.getUnit() %></td><td><%= u.getLine() %></td><td><%= u.getUnitType() %></td><td><%= u.getMovType() %></td><td><%= u.getDateMovement() %></td></tr>
<% } %>
</table>
<% } %>
