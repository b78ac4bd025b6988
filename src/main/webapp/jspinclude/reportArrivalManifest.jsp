<%@ page import="java.util.*,com.elvafen.persistence.GenericData" %><%@ include file="reportHeader.jspf" %><%@ include file="voyageFields.jspf" %>
<% Vector rows = (Vector) request.getAttribute("loadlist");
   if (rows == null) { %>
<form method="post" action="<%= request.getContextPath() %>/servlet/CreateVoyage"><%= hidden %>
Manifest <select name="action"><option value="disc_manifest">by customs document</option><option value="disc_manifest_by_unit">by unit</option></select>
Unit <input name="unit"/> Format <select name="format"><option>HTM</option><option>TXT</option></select>
<input type="submit" value="Show"/>
</form>
<% } else {
       // the rows of SP_MANIFESTI: one per unit and document (mode=CTR), or one per document with its totals
       Set keys = ((GenericData) rows.elementAt(0)).getKeySet();
       if (txt) out.println("mode " + request.getParameter("mode") + "\n" + String.join("\t", keys));
       else { %><p>Mode: <%= "CTR".equals(request.getParameter("mode")) ? "by unit" : "by customs document" %></p>
<table border="1"><tr><% for (Object k : keys) { %><th><%= k %></th><% } %></tr>
<%     }
       for (int i = 0; i < rows.size(); i++) {
           GenericData gd = (GenericData) rows.elementAt(i);
           StringBuilder line = new StringBuilder();
           for (Object k : keys) line.append(txt ? "" : "<td>").append(gd.get((String) k) == null ? "" : gd.get((String) k)).append(txt ? "\t" : "</td>");
           out.println(txt ? line.toString() : "<tr>" + line + "</tr>");
       }
       if (!txt) { %></table><% }
   } %>
