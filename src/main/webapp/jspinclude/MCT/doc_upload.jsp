<%@ include file="../reportHeader.jspf" %>
<p>Visit status: <%= request.getAttribute("visitstatus") %></p>
