<%@ page import="java.util.Vector,com.elvafen.persistence.CustomsFlows" %>
<%
    Vector flows = (Vector) request.getAttribute("cFlows");
    boolean own = "1".equals(request.getAttribute("isEdiMember"));
%>
<h2>Customs flows (DBH)<%= own ? " of customer " + request.getAttribute("customerId") : "" %></h2>
<p><a href="<%= request.getContextPath() %>/servlet/CustomsFlows?action=viewCustomsFilter">Search</a></p>
<table border="1">
<tr><% if (!own) { %><th>Company</th><th>E-mail</th><% } %><th>Flow</th><th>File</th><th>Customs flow</th><th>Received</th><th>Sent to customs</th><th>Status</th></tr>
<% for (int i = 0; i < flows.size(); i++) { CustomsFlows f = (CustomsFlows) flows.elementAt(i); %>
<tr><% if (!own) { %><td><%= f.getCompany() %></td><td><%= f.getEmail() %></td><% } %><td><%= f.getNrFlusso() %></td><td><%= f.getNrFlussoOrig() %></td>
<td><%= f.getNrFlussoDogane() %></td><td><%= f.getDataOraRicez() %></td><td><%= f.getDataOraInvioSDA() %></td><td><%= f.getStatus() %></td></tr>
<% } %>
</table>
