<%@ include file="reportHeader.jspf" %><%@ include file="reportSummary.jspf" %>
