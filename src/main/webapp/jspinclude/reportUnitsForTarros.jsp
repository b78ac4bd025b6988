<%@ page import="java.util.*,com.elvafen.persistence.UnitsForTarros" %>
<%
    Vector units = (Vector) request.getAttribute("units");
    String title = (String) request.getAttribute("reportTitle");
    if ("TXT".equals(request.getAttribute("serviceFormat"))) {
        out.println(title);
        out.println("Unit\tClass\tRegistered\tExecution\tExpiring");
        for (int i = 0; i < units.size(); i++) {
            UnitsForTarros u = (UnitsForTarros) units.elementAt(i);
            out.println(u.getContNum() + "\t" + u.getCommercialClass() + "\t" + u.getRegDate() + "\t" + u.getExecDate() + "\t" + u.getExpireDate());
        }
        return;
    }
    String ctx = request.getContextPath();
%>
<h2><%= title %></h2>
<table border="1">
<tr><th>Unit</th><th>Class</th><th>Registered</th><th>Execution</th><th>Expiring</th></tr>
<%
    for (int i = 0; i < units.size(); i++) {
        UnitsForTarros u = (UnitsForTarros) units.elementAt(i);
%>
<tr><td><%= u.getContNum() %></td><td><%= u.getCommercialClass() %></td><td><%= u.getRegDate() %></td><td><%= u.getExecDate() %></td><td><%= u.getExpireDate() %></td></tr>
<% } %>
</table>
<p><a href="<%= ctx %>/servlet/FindUnitsForTarros?format=TXT">Text file</a></p>
