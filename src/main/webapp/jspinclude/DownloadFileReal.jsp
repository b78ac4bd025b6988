<%@ page import="java.util.Vector,com.elvafen.persistence.Download" %>
<% Vector downloadList = new Vector(1);
   downloadList.addElement(new Download((String) session.getAttribute("fileIn"), (String) session.getAttribute("fileOut")));
   session.setAttribute("downloadList", downloadList); %>
<h2>File to download</h2>
<p><a href="<%= request.getContextPath() %>/resources/download.jsp?idx=0"><%= session.getAttribute("fileOut") %></a> (<%= ((Vector) session.getAttribute("dwlFile")).size() %> files)</p>
<form action="<%= request.getContextPath() %>/servlet/BeforeListDownload" method="post">
<input type="submit" name="successfulButton" value="Download succeeded">
</form>
<form action="<%= request.getContextPath() %>/servlet/BeforeListDownload" method="post">
<input type="submit" name="failedButton" value="Download failed">
</form>
