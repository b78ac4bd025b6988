<%@ page import="java.util.*" %><%@ include file="voyageFields.jspf" %>
<% List lines = (List) request.getAttribute("linesVector");
   Map countries = (Map) request.getAttribute("countries");
   String[] subActions = {"details", "reefer", "imo", "oversized", "damaged", "aggregate_for_line", "aggregate_for_pol", "aggregate_for_pod", "aggregate_for_fde",
           "aggregate_for_line/pol", "aggregate_for_line/pod", "aggregate_for_line/fde"};
   String[] flags = {"isDanger", "isDamaged", "hasSeals", "isOversized", "isReefer", "isArrived", "isExecuted", "isFull", "isLocked", "isCustomsClear"};
   String[] places = {"POA", "POL", "POD", "FDE"};
   StringBuilder countryOptions = new StringBuilder("<option value=\"\"></option>");
   if (countries != null) for (Object k : countries.keySet()) countryOptions.append("<option value=\"").append(k).append("\">").append(countries.get(k)).append("</option>"); %>
<h2><%= request.getAttribute("reportTitle") %>: <%= request.getAttribute("vesselname") %> (<%= request.getAttribute("vesselcode") %>) at <%= request.getAttribute("terminal") %>, visit <%= fVvid %></h2>
<form method="post" action="<%= request.getContextPath() %>/servlet/OperationReport"><%= hidden %>
<table>
<tr><td>Report</td><td><select name="sub_action"><% for (int i = 0; i < subActions.length; i++) { %><option><%= subActions[i] %></option><% } %></select>
 <select name="type"><option value="L">Load</option><option value="D">Discharge</option></select></td></tr>
<tr><td>Line</td><td><select name="line"><option value="notused">all</option><% for (int i = 0; lines != null && i < lines.size(); i++) { String[] l = (String[]) lines.get(i); %><option value="<%= l[0] %>"><%= l[0] %> <%= l[1] %></option><% } %></select></td></tr>
<% for (int i = 0; i < places.length; i++) { %><tr><td><%= places[i] %> country / place</td><td><select name="<%= places[i] %>UN"><%= countryOptions %></select> <input name="<%= places[i] %>PL" size="3"/></td></tr>
<% } for (int i = 0; i < flags.length; i++) { %><tr><td><%= flags[i] %></td><td><select name="<%= flags[i] %>"><option>All</option><option>Y</option><option>N</option></select></td></tr>
<% } %>
<tr><td>Unit prefix / serial from / to</td><td><input name="cntr_prefix" size="4"/> <input name="serial_from"/> <input name="serial_to"/></td></tr>
<tr><td>Booking</td><td><input name="booking"/></td></tr>
<tr><td>Commercial class</td><td><input name="comm_class" value="notused"/></td></tr>
<tr><td>Size / height / type / ISO s/t</td><td><input name="measure_size" size="2"/> <input name="measure_height" size="2"/> <input name="measure_type" size="4"/> <input name="measure_st_code" size="4"/></td></tr>
<tr><td>Park / vessel bay</td><td><input name="park"/> <input name="vessel_bay"/></td></tr>
<tr><td>Customs status / forwarder</td><td><select name="customs_status"><option>notused</option><option value="B">Blocked</option><option value="H">On hold</option><option value="F">Free</option></select> <input name="customs_forwarder"/></td></tr>
<tr><td>With orders</td><td><% for (String o : new String[] {"L", "D", "S", "V"}) { %><input type="checkbox" name="withOrders" value="<%= o %>"/><%= o %> <% } %></td></tr>
<tr><td>Without orders</td><td><% for (String o : new String[] {"L", "D", "S", "V"}) { %><input type="checkbox" name="withoutOrders" value="<%= o %>"/><%= o %> <% } %></td></tr>
<% if ("Y".equals(request.getAttribute("showGoods"))) { %><tr><td>Goods containing</td><td><input name="goods"/></td></tr><% } %>
<tr><td>Order by</td><td><select name="orderBy"><option>UNIT</option><option>POL</option><option>POD</option><option>LUNIT</option><option>LPOL</option><option>LPOD</option></select></td></tr>
<tr><td>Format</td><td><select name="format"><option>HTM</option><option>TXT</option></select></td></tr>
</table>
<input type="submit" value="Show"/>
</form>
