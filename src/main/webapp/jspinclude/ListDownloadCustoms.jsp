<%@ page import="java.util.Vector,com.elvafen.util.UserForLogin,com.elvafen.persistence.FilesToDownload" %>
<% UserForLogin user = (UserForLogin) session.getAttribute("userInfo");
   Vector files = user.getFilesDwnld(); %>
<h2>Download files: <%= session.getAttribute("actionDwl") %> <%= session.getAttribute("terminal") != null ? session.getAttribute("terminal") : "" %></h2>
<table>
<tr><th>File</th><th>Size</th><th>Date</th><th>Status</th><th>Count</th><th>Terminal</th><th>File type</th><th></th></tr>
<% for (int i = 0; i < files.size(); i++) { FilesToDownload f = (FilesToDownload) files.elementAt(i); %>
<tr><td><a href="<%= request.getContextPath() %>/servlet/PostDownloadNew?item=<%= i %>"><%= f.getFilename() %></a></td>
<td><%= f.getFilesize() %></td><td><%= f.getFiledate() %></td><td><%= f.getStatus() %></td><td><%= f.getCount() %></td><td><%= f.getSender() %></td>
<td><form action="<%= request.getContextPath() %>/servlet/PostDownloadNew" method="post"><input type="hidden" name="item" value="<%= i %>"><input type="text" name="type" size="4"><input type="submit" value="Download"></form></td>
<td><form action="<%= request.getContextPath() %>/servlet/PostDownloadNew" method="post"><input type="submit" name="BDwlConf<%= i %>" value="Confirm"></form></td></tr>
<% } %>
</table>
