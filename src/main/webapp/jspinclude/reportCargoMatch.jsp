<%@ page import="com.elvafen.cargo.*" %>
<% MatchList result = (MatchList) session.getAttribute("matchResult");
   MatchList cargo = (MatchList) session.getAttribute("matchCargo");
   String typeM = (String) request.getAttribute("typeM");
   boolean mma = "MMA".equalsIgnoreCase(typeM);
   int manifestUnits = mma ? cargo.getRMA().length : cargo.getRMP().length;
   int onlyManifest = mma ? result.getRMA().length : result.getRMP().length;
   RecordsManifestoX[] notes = result.getMatch().getRecGenTrab(); %>
<h2><%= request.getAttribute("reportTitle") %></h2>
<table>
<tr><td>Terminal</td><td><%= request.getAttribute("terminal") %></td></tr>
<tr><td>Vessel</td><td><%= request.getAttribute("vesselcode") %> <%= request.getAttribute("vesselname") %></td></tr>
<tr><td>Visit</td><td><%= request.getAttribute("vvid") %></td></tr>
<tr><td>Voyage in / out</td><td><%= request.getAttribute("custvoyagein") %> / <%= request.getAttribute("custvoyageout") %></td></tr>
<tr><td>Cargo manifest</td><td><%= request.getAttribute("cargofile") %> (<%= typeM %>)</td></tr>
<tr><td>Office / signer / document</td><td><%= result.get_recA(1) %> / <%= result.get_recA(2) %> / <%= result.get_recA(3) %></td></tr>
<tr><td>Registered</td><td><%= result.isExistsReg() %></td></tr>
<tr><td>Matched units</td><td><%= manifestUnits - onlyManifest %></td></tr>
</table>
<h3>Units in the manifest only</h3>
<table>
<tr><th>Unit</th><th>Type</th><th>Note</th></tr>
<% for (int i = 0; i < onlyManifest; i++) {
     String code = mma ? result.getRMA()[i].getRecMCode() : result.getRMP()[i].getRecMCode();
     String type = mma ? result.getRMA()[i].getRecMType() : result.getRMP()[i].getRecMType();
     String note = mma ? result.getRMA()[i].getRecMNote() : result.getRMP()[i].getRecMNote(); %>
<tr><td><%= code %></td><td><%= type %></td><td><%= note != null ? note : "" %></td></tr>
<% } %>
</table>
<h3>Units in the terminal only</h3>
<table>
<tr><th>Unit</th><th>Class</th><th>Line</th></tr>
<% for (int i = 0; i < result.getRL().length; i++) { RecordsLista r = result.getRL()[i]; %>
<tr><td><%= r.getCode() %></td><td><%= r.getComClass() %></td><td><%= r.getLine() %></td></tr>
<% } %>
</table>
<h3>Notes</h3>
<table>
<% for (int i = 0; notes != null && i < notes.length; i++) { %>
<tr><td><%= notes[i].getUnitNumber() %></td><td><%= notes[i].getUnitType() %></td><td><%= notes[i].getUnitNote() %></td></tr>
<% } %>
</table>
<% if (result.isVesselOwner()) { %>
<form action="<%= request.getContextPath() %>/servlet/VesselMonitoring" method="post">
<input type="hidden" name="menu" value="cargoupdate">
<input type="hidden" name="terminal" value="<%= request.getAttribute("terminal") %>">
<input type="hidden" name="carriercodePar" value="<%= request.getAttribute("vesselcode") %>">
<input type="hidden" name="vesselnamePar" value="<%= request.getAttribute("vesselname") %>">
<input type="hidden" name="voyage" value="<%= request.getAttribute("custvoyagein") %>">
<input type="hidden" name="terminal_voyage" value="<%= request.getAttribute("termvoyagein") %>">
<input type="hidden" name="vesselvisitid" value="<%= request.getAttribute("vvid") %>">
<input type="hidden" name="typem" value="<%= typeM %>">
<input type="submit" value="Update registration">
</form>
<% } %>
