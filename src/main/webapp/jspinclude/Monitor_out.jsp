<%@ page import="java.util.Vector,com.elvafen.util.UserForLogin,com.elvafen.persistence.FilesToDownload" %>
<% UserForLogin dwn = (UserForLogin) request.getAttribute("dwnlddata");
   if (dwn == null) dwn = (UserForLogin) session.getAttribute("dwnlddata");
   Vector files = dwn.getFilesDwnld(); %>
<h2>Outgoing files <%= request.getAttribute("terminal") != null ? request.getAttribute("terminal") : "" %></h2>
<table>
<tr><th>File</th><th>Size</th><th>File date</th><th>Sender</th><th>Recipient</th><th>EDI message</th><th>Type</th><th>Vessel</th><th>User</th><th>Status</th><th>Downloaded</th><th>Count</th></tr>
<% for (int i = 0; i < files.size(); i++) { FilesToDownload f = (FilesToDownload) files.elementAt(i); %>
<tr><td><%= f.getFilename() %></td><td><%= f.getFilesize() %></td><td><%= f.getFiledate() %></td><td><%= f.getSender() %></td><td><%= f.getRecipient() %></td>
<td><%= f.getMsgEdi() %></td><td><%= f.getTipoMsg() %></td><td><%= f.getVessel() %></td><td><%= f.getUsername() %></td><td><%= f.getStatus() %></td>
<td><%= f.getDownloadDate() %></td><td><%= f.getCount() %></td></tr>
<% } %>
</table>
