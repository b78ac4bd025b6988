<%@ page import="java.util.Vector,com.elvafen.persistence.*" %>
<%
    LiftingNew li = (LiftingNew) request.getAttribute("lifting");
    Vector v;
%>
<h2>Info A3 of <%= li.getContNum() %></h2>
<table>
<tr><td>Right type</td><td><%= request.getAttribute("type") %></td></tr>
<tr><td>Terminal</td><td><%= li.getTerminalCode() %> <%= li.getTerminalDescr() %></td></tr>
<tr><td>Movement</td><td><%= li.getMovementType() %> <%= li.getMovementDate() %> status <%= li.getMovementStatus() %></td></tr>
<tr><td>Line</td><td><%= li.getLineCode() %> <%= li.getLineDescr() %></td></tr>
<tr><td>Full/Empty</td><td><%= li.getFull() %></td></tr>
<tr><td>Customs status</td><td><%= li.getCustomStatus() %></td></tr>
</table>
<% if (li.getVesselVisit() != null) { VesselVisit vv = li.getVesselVisit(); %>
<h3>Vessel visit</h3><p><%= vv.getVvCarrierNameDescr() %>, voyage <%= vv.getVvVoyageCustNrIn() %>, ATA <%= vv.getVvAta() %></p>
<% } %>
<h3>Customs</h3>
<table border="1"><tr><th>Document</th><th>Date</th><th>Type</th><th>A3 number</th><th>A3 date</th><th>Section</th><th>Reg. nr</th><th>Goods</th><th>Weight</th><th>Parcels</th></tr>
<% v = li.getCustomsNew(); for (int i = 0; v != null && i < v.size(); i++) { CustomsNew c = (CustomsNew) v.elementAt(i); %>
<tr><td><%= c.getCusDocNr() %></td><td><%= c.getCusDocDate() %></td><td><%= c.getCusDocType() %></td><td><%= c.getCusNumA3() %></td><td><%= c.getCusDateA3() %></td>
<td><%= c.getCusSection() %></td><td><%= c.getCusRegNr() %></td><td><%= c.getCusGoods() %></td><td><%= c.getCusWeight() %> <%= c.getCusUm() %></td><td><%= c.getCusParcelNr() %></td></tr>
<% } %></table>
<h3>Customs details</h3>
<table border="1"><tr><th>Document</th><th>Date</th><th>Description</th><th>Container</th><th>Type</th><th>Valid (hours)</th><th>End</th></tr>
<% v = li.getCustomsDetail(); for (int i = 0; v != null && i < v.size(); i++) { CustomsDetail d = (CustomsDetail) v.elementAt(i); %>
<tr><td><%= d.getCudDocNr() %></td><td><%= d.getCudDocDate() %></td><td><%= d.getCudDescr() %></td><td><%= d.getCudContNum() %></td>
<td><%= d.getCudType() %></td><td><%= d.getCudValidTime() %></td><td><%= d.getCudEndTime() %></td></tr>
<% } %></table>
