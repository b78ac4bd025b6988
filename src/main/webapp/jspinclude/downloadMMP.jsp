<% String file = request.getParameter("file"); %>
<h2>Download MMP</h2>
<p><a href="<%= request.getContextPath() %>/servlet/CallDownloadServlet?file=<%= java.net.URLEncoder.encode(request.getAttribute("path") + file, "UTF-8") %>"><%= file %></a></p>
