<%@ page import="java.util.*,com.elvafen.persistence.UnitIn,com.elvafen.persistence.Company" %>
<%
    Vector units = (Vector) request.getAttribute("units");
    String termcode = (String) request.getAttribute("termcode");
    String commclasscode = (String) request.getAttribute("commclasscode");
    Vector companies = (Vector) session.getAttribute("companies");
    String ctx = request.getContextPath();
%>
<h2>Units In Terminal <%= termcode %></h2>
<form method="post" action="<%= ctx %>/servlet/BeforeUnits">
Terminal <select name="terminal">
<% for (int i = 0; companies != null && i < companies.size(); i++) { Company c = (Company) companies.elementAt(i); %>
<option value="<%= c.getCode().trim() %>"<%= c.getCode().trim().equals(termcode) ? " selected" : "" %>><%= c.getDescription() %></option>
<% } %>
</select>
Other commercial class <select name="otherCC">
<option value="TR"<%= "TR".equals(commclasscode) ? " selected" : "" %>>TR</option>
<option value="NA"<%= "NA".equals(commclasscode) ? " selected" : "" %>>NA</option>
</select>
<input type="submit" value="Show"/>
</form>
<table border="1">
<tr><th>Terminal</th><th>Line</th><th>Commercial class</th><th>ISO size</th><th>Full</th><th>Units</th><th></th></tr>
<%
    for (int i = 0; units != null && i < units.size(); i++) {
        UnitIn u = (UnitIn) units.elementAt(i);
        String cc = u.getCommercialClass() == null || u.getCommercialClass().equals("") ? "NA" : u.getCommercialClass();
        String iso = u.getSize() == null ? "" : u.getSize().trim();
        String size = iso.startsWith("2") ? "20" : iso.startsWith("4") ? "40" : "OTH";
        String line = u.getLine() == null ? "" : u.getLine().trim();
        String link = ctx + "/servlet/FindUnitsTerminal?tcode=" + java.net.URLEncoder.encode(u.getTerminal(), "UTF-8")
                + "&company=" + java.net.URLEncoder.encode(u.getTerminal(), "UTF-8") + "&commclass=" + cc + "&size=" + size
                + "&full=" + u.getFull() + "&line=" + java.net.URLEncoder.encode(line, "UTF-8") + "&otherCC=" + commclasscode;
%>
<tr><td><%= u.getTerminal() %></td><td><%= line %> <%= u.getLineDescription() == null ? "" : u.getLineDescription() %></td>
<td><%= u.getCommercialClass() %></td><td><%= iso %></td><td><%= u.getFull() %></td>
<td><a href="<%= link %>"><%= u.getTotUnit() %></a></td>
<td><a href="<%= ctx %>/servlet/BeforeTerminalUnits?company=<%= u.getTerminal() %>&terminal=<%= u.getTerminal() %>&termdescr=<%= u.getTerminal() %>&otherCC=<%= commclasscode %>">Filter</a></td></tr>
<% } %>
</table>
<% if (units == null || units.size() == 0) { %><p>No units in terminal</p><% } %>
