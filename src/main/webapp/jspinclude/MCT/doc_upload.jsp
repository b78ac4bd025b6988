<%@ page import="java.util.Vector,javax.naming.InitialContext,com.elvafen.mct.broker.MCTServiceBroker,com.elvafen.mct.persistence.CustomsDocument,com.elvafen.util.UserForLogin,com.portal.util.Form" %>
<%
    // Customs declarations of the customs forwarder for the vessel visit, and the upload of a declarations file
    UserForLogin user = (UserForLogin) session.getAttribute("userInfo");
    int vvid = Form.getInt((String) request.getAttribute("vvid"));
    Vector docs = new MCTServiceBroker(new InitialContext()).findAllCustomsDeclarations(user.getCustomer().getTerminalCode(), vvid);
    String ctx = request.getContextPath();
%>
<h2><%= request.getAttribute("reportTitle") %></h2>
<p>Terminal <%= request.getAttribute("terminal") %> - vessel <%= request.getAttribute("vesselcode") %> <%= request.getAttribute("vesselname") %>
 - voyage <%= request.getAttribute("custvoyagein") %> / <%= request.getAttribute("custvoyageout") %> - visit <%= vvid %></p>
<table border="1">
<tr><th>Id</th><th>Doc. type</th><th>Number</th><th>Date</th><th>Customs office</th><th>Unit</th><th>Packages</th><th>Weight</th><th>Sent</th></tr>
<% for (int i = 0; i < docs.size(); i++) { CustomsDocument d = (CustomsDocument) docs.elementAt(i); %>
<tr><td><%= d.getFconta() %></td><td><%= d.getFdoces() %></td><td><%= d.getFnubol() %></td><td><%= d.getFdata() %></td><td><%= d.getFdog() %></td>
<td><%= d.getFconte() %></td><td><%= d.getFcolli() %></td><td><%= d.getFpeso() %></td><td><%= d.getFsigma() %></td></tr>
<% } %>
</table>
<p><a href="<%= ctx %>/servlet/VesselMonitoring?menu=CFCustomsDocuments&terminal=<%= request.getAttribute("terminal") %>&carriercodePar=<%= request.getAttribute("vesselcode") %>&voyage=<%= request.getAttribute("custvoyagein") %>&terminal_voyage=<%= request.getAttribute("termvoyagein") %>&vesselvisitid=<%= vvid %>">Enter declarations</a></p>
<p><a href="<%= ctx %>/servlet/BeforeUpload?actionSel=dichiarazioni&t=<%= request.getAttribute("terminal") %>">Upload a declarations file</a></p>
