<%@ page import="java.util.Vector" %>
<% Vector vdate = (Vector) session.getAttribute("vdate");
   Vector vid = (Vector) session.getAttribute("vid"); %>
<h2>Choose files to download</h2>
<table>
<% for (int i = 0; i < vid.size(); i++) { %>
<tr><td><a href="<%= request.getContextPath() %>/servlet/BeforeDownload?date=<%= vid.elementAt(i) %>"><%= vdate.elementAt(i) %></a></td></tr>
<% } %>
</table>
<h3>Manifests and customs outcomes</h3>
<form action="<%= request.getContextPath() %>/servlet/BeforeDownload" method="get">
<select name="actionSel"><option value="manifesti">Manifests</option><option value="dichiarazioni">Customs declarations</option></select>
Terminal <input type="text" name="t">
<input type="submit" value="List">
</form>
<h3>Search downloaded files</h3>
<form action="<%= request.getContextPath() %>/servlet/PostSearch" method="post">
Sender <input type="text" name="sender">
Message <select name="message"><option value="0">ALL</option><option value="1">COARRI</option><option value="2">CODECO</option></select>
Vessel <input type="text" name="vessel">
Date (yyyyMMdd) <input type="text" name="date">
<input type="submit" value="Search">
</form>
