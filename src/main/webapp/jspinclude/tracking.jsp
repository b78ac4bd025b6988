<%@ page import="java.util.Vector,com.elvafen.persistence.*" %>
<%
    Lifting li = (Lifting) request.getAttribute("lifting");
    Vector v;
%>
<h2>Movement of <%= li.getContNum() %></h2>
<table>
<tr><td>Right type</td><td><%= request.getAttribute("type") %></td></tr>
<tr><td>Terminal</td><td><%= li.getTerminalCode() %> <%= li.getTerminalDescr() %></td></tr>
<tr><td>Movement</td><td><%= li.getMovementType() %> <%= li.getMovementDate() %> status <%= li.getMovementStatus() %></td></tr>
<tr><td>Carrier type</td><td><%= li.getCarrierType() %></td></tr>
<tr><td>Booking</td><td><%= li.getBooking() %></td></tr>
<tr><td>Line</td><td><%= li.getLineCode() %> <%= li.getLineDescr() %></td></tr>
<tr><td>Customer</td><td><%= li.getCustomerCode() %> <%= li.getCustomerDescr() %></td></tr>
<tr><td>ISO size type</td><td><%= li.getIsoSz() %></td></tr>
<tr><td>Full/Empty</td><td><%= li.getFull() %></td></tr>
<tr><td>Weight</td><td><%= li.getWeight() %></td></tr>
<tr><td>Park</td><td><%= li.getPark() %></td></tr>
<tr><td>POL / POD / Final destination</td><td><%= li.getPolCode() %> / <%= li.getPodCode() %> / <%= li.getFDestCode() %></td></tr>
<tr><td>Customs status</td><td><%= li.getCustomStatus() %></td></tr>
<tr><td>Goods</td><td><%= li.getGoods() %></td></tr>
<tr><td>Yard lock</td><td><%= li.getYardLock() %></td></tr>
<tr><td>Note</td><td><%= li.getNote() %></td></tr>
</table>
<% if (li.getTruckVisit() != null) { TruckVisit tv = li.getTruckVisit(); %>
<h3>Truck visit</h3><p>Plate <%= tv.getTvPlate() %>, forwarder <%= tv.getTvForwarder() %>, ATA <%= tv.getTvAta() %>, ATD <%= tv.getTvAtd() %></p>
<% } if (li.getRailVisit() != null) { RailVisit rv = li.getRailVisit(); %>
<h3>Rail visit</h3><p>Voyage <%= rv.getRvVoyage() %>, ATA <%= rv.getRvAta() %>, ATD <%= rv.getRvAtd() %></p>
<% } if (li.getVesselVisit() != null) { VesselVisit vv = li.getVesselVisit(); %>
<h3>Vessel visit</h3><p><%= vv.getVvCarrierNameDescr() %>, voyage <%= vv.getVvVoyageCustNrIn() %>/<%= vv.getVvVoyageCustNrOut() %>, ATA <%= vv.getVvAta() %>, ATD <%= vv.getVvAtd() %></p>
<% } %>
<h3>Seals</h3>
<table border="1"><tr><th>Value</th><th>Applied by</th><th>Qualifier</th></tr>
<% v = li.getSeals(); for (int i = 0; v != null && i < v.size(); i++) { Seal s = (Seal) v.elementAt(i); %>
<tr><td><%= s.getSealValue() %></td><td><%= s.getSealApplied() %></td><td><%= s.getSealQual() %></td></tr>
<% } %></table>
<h3>Customs</h3>
<table border="1"><tr><th>Document</th><th>Date</th><th>Type</th><th>A3</th><th>Section</th><th>Reg. nr</th><th>Goods</th><th>Weight</th></tr>
<% v = li.getCustoms(); for (int i = 0; v != null && i < v.size(); i++) { Customs c = (Customs) v.elementAt(i); %>
<tr><td><%= c.getCusDocNr() %></td><td><%= c.getCusDocDate() %></td><td><%= c.getCusDocType() %></td><td><%= c.getCusNumA3() %></td>
<td><%= c.getCusSection() %></td><td><%= c.getCusRegNr() %></td><td><%= c.getCusGoods() %></td><td><%= c.getCusWeight() %> <%= c.getCusUm() %></td></tr>
<% } %></table>
<% v = li.getDepIVA(); if (v != null) { %>
<h3>VAT deposit</h3>
<table border="1"><tr><th>Record</th><th>Time</th><th>Protocol</th><th>Document</th><th>CIN</th><th>Issued</th></tr>
<% for (int i = 0; i < v.size(); i++) { DepIVA d = (DepIVA) v.elementAt(i); %>
<tr><td><%= d.getRecordType() %></td><td><%= d.getRecordTime() %></td><td><%= d.getRecordProtocol() %></td>
<td><%= d.getDocType() %> <%= d.getDocIdentifier() %></td><td><%= d.getDocCIN() %></td><td><%= d.getDocIssueDate() %></td></tr>
<% } %></table>
<% } %>
<h3>IMO</h3>
<table border="1"><tr><th>Class</th><th>Page</th><th>UNDG</th></tr>
<% v = li.getImos(); for (int i = 0; v != null && i < v.size(); i++) { Imo m = (Imo) v.elementAt(i); %>
<tr><td><%= m.getImoClass() %></td><td><%= m.getImoPage() %></td><td><%= m.getImoUndg() %></td></tr>
<% } %></table>
<h3>Damages</h3>
<table border="1"><tr><th>Part</th><th>Damage</th><th>Class</th><th>Date</th></tr>
<% v = li.getDamages(); for (int i = 0; v != null && i < v.size(); i++) { Damage d = (Damage) v.elementAt(i); %>
<tr><td><%= d.getDamPartDescr() %></td><td><%= d.getDamDescr() %></td><td><%= d.getDamClassDescr() %></td><td><%= d.getDamDate() %></td></tr>
<% } %></table>
<h3>Orders</h3>
<table border="1"><tr><th>Code</th><th>Description</th><th>Registered</th><th>Executed</th><th>Status</th><th>Customer</th></tr>
<% v = li.getOrders(); for (int i = 0; v != null && i < v.size(); i++) { Orders o = (Orders) v.elementAt(i); %>
<tr><td><%= o.getOrCode() %></td><td><%= o.getOrDescr() %></td><td><%= o.getOrRegistrDate() %></td><td><%= o.getOrExecutionDate() %></td>
<td><%= o.getOrOrderStatus() %></td><td><%= o.getOrCustomer() %></td></tr>
<% } %></table>
