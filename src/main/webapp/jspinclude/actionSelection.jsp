<% String terminal = (String) request.getAttribute("terminal"); %>
<h2>Upload area <%= request.getAttribute("action") %> <%= terminal %></h2>
<ul>
<li><a href="<%= request.getContextPath() %>/servlet/BeforeUpload?actionSel=manifesti&t=<%= terminal %>">Manifests</a></li>
<li><a href="<%= request.getContextPath() %>/servlet/BeforeUpload?actionSel=dichiarazioni&t=<%= terminal %>">Customs declarations</a></li>
</ul>
