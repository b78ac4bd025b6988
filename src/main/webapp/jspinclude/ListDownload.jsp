<%@ page import="java.util.Vector,com.elvafen.util.UserForLogin,com.elvafen.persistence.FilesToDownload" %>
<% UserForLogin user = (UserForLogin) session.getAttribute("userInfo");
   Vector files = user.getFilesDwnld(); %>
<h2>Download files</h2>
<form action="<%= request.getContextPath() %>/servlet/PostDownload" method="post">
<table>
<tr><th></th><th>File</th><th>Size</th><th>Date</th><th>Status</th><th>Count</th><th>Sender</th><th>Message</th><th>Vessel</th><th></th></tr>
<% for (int i = 0; i < files.size(); i++) { FilesToDownload f = (FilesToDownload) files.elementAt(i); %>
<tr><td><input type="checkbox" name="C<%= i %>"></td>
<td><a href="<%= request.getContextPath() %>/servlet/PostDownload?item=<%= i %>"><%= f.getFilename() %></a></td>
<td><%= f.getFilesize() %></td><td><%= f.getFiledate() %></td><td><%= f.getStatus() %></td><td><%= f.getCount() %></td>
<td><%= f.getSender() %></td><td><%= f.getMsgEdi() %></td><td><%= f.getVessel() %></td>
<td><input type="submit" name="BPrtView<%= i %>" value="Print view"></td></tr>
<% } %>
</table>
<input type="submit" name="BDwlAll" value="Download all">
<input type="submit" name="BDwlNew" value="Download new">
<input type="submit" name="BDwlSel" value="Download selected">
</form>
