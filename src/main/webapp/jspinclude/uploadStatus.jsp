<%@ page import="java.util.Vector,com.elvafen.util.UserForLogin,com.elvafen.persistence.FilesUploaded" %>
<% UserForLogin upl = (UserForLogin) session.getAttribute("upldata");
   Vector files = upl.getFilesUpld(); %>
<h2>Uploaded files</h2>
<table>
<tr><th>File</th><th>New name</th><th>Size</th><th>Transmission</th><th>Date</th><th>Translation</th><th>Date</th><th>Log</th><th>Sender</th><th>Recipient</th><th>EDI message</th><th>Type</th><th>Vessel</th></tr>
<% for (int i = 0; i < files.size(); i++) { FilesUploaded f = (FilesUploaded) files.elementAt(i); %>
<tr><td><%= f.getFilename() %></td><td><%= f.getNewFilename() %></td><td><%= f.getFilesize() %></td><td><%= f.getTransmissionStatus() %></td><td><%= f.getTransmissionDate() %></td>
<td><%= f.getTranslationStatus() %></td><td><%= f.getTranslationDate() %></td><td><%= f.getLog() %></td><td><%= f.getSender() %></td><td><%= f.getRecipient() %></td>
<td><%= f.getMsgEdi() %></td><td><%= f.getTipoMsg() %></td><td><%= f.getVessel() %></td></tr>
<% } %>
</table>
