<h2>Download MMP</h2>
<p>Terminal <%= request.getAttribute("terminal") %>, visit <%= request.getAttribute("vvid") %>, file <%= request.getParameter("file") %></p>
<form method="post" action="<%= request.getContextPath() %>/servlet/DownloadMMP">
<input type="hidden" name="terminal" value="<%= request.getAttribute("terminal") %>"/>
<input type="hidden" name="vvid" value="<%= request.getAttribute("vvid") %>"/>
Line <input name="line"/> <input type="submit" value="Download"/>
</form>
