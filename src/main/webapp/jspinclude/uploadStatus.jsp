<%@ page import="java.util.Vector,com.elvafen.util.UserForLogin" %>
<% UserForLogin upl = (UserForLogin) session.getAttribute("upldata");
   Vector files = upl.getFilesUpld(); %>
<h2>Uploaded files</h2>
<%@ include file="filesUploaded.jspf" %>
