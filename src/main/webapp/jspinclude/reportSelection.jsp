<%@ page import="java.util.*" %><%@ include file="voyageFields.jspf" %>
<% String[] actions = {"loading_list", "discharge_list", "transhipment_load", "transhipment_discharge", "previous_vessel", "next_vessel", "previous_rail", "next_rail",
           "previous_truck", "next_truck", "load_customs_documents", "disc_customs_documents", "disc_manifest", "disc_manifest_by_unit", "personalized_report"};
   String[] subActions = {"details", "reefer", "imo", "oversized", "damaged", "aggregate_for_line", "aggregate_for_pol", "aggregate_for_pod", "aggregate_for_fde",
           "aggregate_for_line/pol", "aggregate_for_line/pod", "aggregate_for_line/fde"};
   Vector cond = (Vector) request.getAttribute("vectCondition"); %>
<h2>Operation reports: <%= request.getAttribute("vesselname") %> (<%= request.getAttribute("vesselcode") %>) at <%= request.getAttribute("terminal") %>, visit <%= fVvid %></h2>
<p>Voyage in <%= request.getAttribute("custvoyagein") %> / <%= request.getAttribute("termvoyagein") %>, out <%= request.getAttribute("custvoyageout") %> / <%= request.getAttribute("termvoyageout") %></p>
<% if (cond != null && !cond.isEmpty()) { %><p>Filter: <%= cond %></p><% } %>
<h3>Voyage lists</h3>
<form method="post" action="<%= request.getContextPath() %>/servlet/CreateVoyage"><%= hidden %>
Report <select name="action"><% for (int i = 0; i < actions.length; i++) { %><option><%= actions[i] %></option><% } %></select>
Unit <input name="unit"/>
Order by <select name="orderBy"><option>UNIT</option><option>BUNIT</option><option>POL</option><option>POD</option><option>LUNIT</option><option>LPOL</option><option>LPOD</option></select>
Format <select name="format"><option>HTM</option><option>TXT</option></select>
<input type="submit" value="Show"/>
</form>
<h3>Operation report</h3>
<form method="post" action="<%= request.getContextPath() %>/servlet/OperationReport"><%= hidden %>
Report <select name="sub_action"><% for (int i = 0; i < subActions.length; i++) { %><option><%= subActions[i] %></option><% } %></select>
List <select name="type"><option value="L">Load</option><option value="D">Discharge</option></select>
Order by <select name="orderBy"><option>UNIT</option><option>POL</option><option>POD</option><option>LUNIT</option><option>LPOL</option><option>LPOD</option></select>
Format <select name="format"><option>HTM</option><option>TXT</option></select>
<input type="submit" value="Show"/>
</form>
