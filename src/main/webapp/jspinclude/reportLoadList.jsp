<%@ include file="reportHeader.jspf" %><%@ include file="reportUnits.jspf" %>
