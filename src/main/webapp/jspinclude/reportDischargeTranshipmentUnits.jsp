<%@ include file="reportHeader.jspf" %><%@ include file="reportUnits.jspf" %><%@ include file="reportSummary.jspf" %>
