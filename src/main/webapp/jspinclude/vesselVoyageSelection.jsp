<%@ page import="com.portal.util.Form" %>
<% String menu = Form.getNotNull(request.getParameter("menu"), "monitor");
   String[] menus = {"monitor", "searchvoyage", "CFUnitStatus", "VesselCarrier", "CFCustomsDocumentsUpload", "CFCustomsDocuments", "CFArrivalCustomsManifest", "cargomatch"}; %>
<h2>Vessel / voyage selection</h2>
<form method="post" action="<%= request.getContextPath() %>/servlet/VesselMonitoring">
<input type="hidden" name="typem" value="<%= Form.getNotNull(request.getParameter("typem")) %>"/>
<table>
<tr><td>Terminal</td><td><input name="terminal" value="<%= Form.getNotNull(request.getParameter("terminal")) %>"/></td></tr>
<tr><td>Vessel code</td><td><input name="carriercodePar" value="<%= Form.getNotNull(request.getParameter("carriercodePar")) %>"/></td></tr>
<tr><td>Vessel name</td><td><input name="vesselnamePar" value="<%= Form.getNotNull(request.getParameter("vesselnamePar")) %>"/></td></tr>
<tr><td>Vessel visit id</td><td><input name="vesselvisitid" value="<%= Form.getNotNull(request.getParameter("vesselvisitid")) %>"/></td></tr>
<tr><td>Customer voyage in / out</td><td><input name="voyage"/> <input name="voyageout"/></td></tr>
<tr><td>Terminal voyage in / out</td><td><input name="terminal_voyage"/> <input name="tvoyageout"/></td></tr>
<tr><td>Service in / out</td><td><input name="svcin"/> <input name="svcout"/></td></tr>
<tr><td>Report</td><td><select name="menu"><% for (int i = 0; i < menus.length; i++) { %><option<%= menus[i].equals(menu) ? " selected" : "" %>><%= menus[i] %></option><% } %></select></td></tr>
</table>
<input type="submit" value="Search"/>
</form>
