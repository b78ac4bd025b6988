<%@ page import="java.util.*,com.elvafen.persistence.*" %>
<% CarrierMoves v = (CarrierMoves) request.getAttribute("vessel");
   Vector moves = v.getVvCarrierMovesDetails(); %>
<h2>Vessel monitoring: <%= v.getVvCarrierNameDescr() %> (<%= v.getVvCarrierCodeBu() %>) visit <%= request.getAttribute("vvid") %></h2>
<table border="1">
<tr><td>Call sign</td><td><%= v.getVvCarrierCallSign() %></td><td>Status</td><td><%= v.getVvVisitStatus() %></td></tr>
<tr><td>Voyage in (customer/terminal)</td><td><%= v.getVvVoyageCustNrIn() %> / <%= v.getVvVoyageBuNrIn() %></td><td>Voyage out (customer/terminal)</td><td><%= v.getVvVoyageCustNrOut() %> / <%= v.getVvVoyageBuNrOut() %></td></tr>
<tr><td>Line/service in</td><td><%= v.getVvLineCodeIn() %> <%= v.getVvServiceCodeIn() %></td><td>Line/service out</td><td><%= v.getVvLineCodeOut() %> <%= v.getVvServiceCodeOut() %></td></tr>
<tr><td>ETA / ATA</td><td><%= v.getVvEta() %> / <%= v.getVvAta() %></td><td>ETD / ATD</td><td><%= v.getVvEtd() %> / <%= v.getVvAtd() %></td></tr>
<tr><td>ETB / ATB</td><td><%= v.getVvEtb() %> / <%= v.getVvAtb() %></td><td>Operations</td><td><%= v.getVvStartOpDate() %> - <%= v.getVvEndOpDate() %></td></tr>
<tr><td>Bollards</td><td><%= v.getVvStartBollard() %> - <%= v.getVvEndBollard() %></td><td>Shifts</td><td><%= v.getVvShifts() %></td></tr>
</table>
<h3>Moves</h3>
<table border="1"><tr><th>Company</th><th>Line</th><th>Service</th><th>Type</th><th>Status</th><th>Customs</th><th>Comm. class</th><th>Size</th><th>Full</th><th>Lock</th><th>Moves</th></tr>
<% for (int i = 0; moves != null && i < moves.size(); i++) { CarrierMovesDetail d = (CarrierMovesDetail) moves.elementAt(i); %>
<tr><td><%= d.getVvCompany() %></td><td><%= d.getVvLineCode() %></td><td><%= d.getVvServiceCode() %></td><td><%= d.getVvMovementType() %></td><td><%= d.getVvMovementStatus() %></td><td><%= d.getVvCustomStatus() %></td><td><%= d.getVvCommercialClass() %></td><td><%= d.getVvSize() %></td><td><%= d.getVvFull() %></td><td><%= d.getVvLock() %></td><td><%= d.getVvMovement() %></td></tr>
<% } %>
</table>
