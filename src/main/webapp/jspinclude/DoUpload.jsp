<% String actionUpload = (String) session.getAttribute("actionUpload"); %>
<h2>Upload files: <%= actionUpload %> <%= session.getAttribute("terminal") %></h2>
<form action="<%= request.getContextPath() %>/servlet/DoUpload" method="post" enctype="multipart/form-data">
<p><input type="file" name="file1"></p>
<p><input type="file" name="file2"></p>
<p><input type="file" name="file3"></p>
<% if (actionUpload != null && actionUpload.startsWith("match")) { %>
<p>Cargo type <input type="text" name="tex"></p>
<% } %>
<input type="submit" value="Upload">
</form>
<p><a href="<%= request.getContextPath() %>/servlet/BeforeUpload">EDI files</a>
| <a href="<%= request.getContextPath() %>/servlet/BeforeUpload?a=customs">Manifests and customs declarations</a>
| <a href="<%= request.getContextPath() %>/servlet/BeforeUpload?a=match">Cargo manifest match</a></p>
