<%@ page import="java.util.Vector,com.elvafen.util.UserForLogin" %>
<% UserForLogin upl = (UserForLogin) request.getAttribute("upldata");
   Vector files = upl.getFilesUpld(); %>
<h2>Incoming files <%= request.getAttribute("terminal") %></h2>
<%@ include file="filesUploaded.jspf" %>
