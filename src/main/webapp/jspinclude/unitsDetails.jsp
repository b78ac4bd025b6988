<%@ page import="java.util.*,java.net.URLEncoder,com.elvafen.persistence.UnitDetail,com.elvafen.persistence.ViewBroker" %>
<%
    ViewBroker v = (ViewBroker) request.getAttribute("unitsfound");
    Vector all = (Vector) request.getAttribute("unitsvector");
    String serviceFormat = (String) request.getAttribute("serviceFormat");
    if (serviceFormat != null && !serviceFormat.equals("HTM") && all != null) {
        out.println("Unit\tTerminal\tLine in\tCarrier in\tDate in\tDays\tISO\tWeight\tIMO\tReefer\tOver\tPOL\tPOD\tBooking\tLine out\tCarrier out");
        for (int i = 0; i < all.size(); i++) {
            UnitDetail u = (UnitDetail) all.elementAt(i);
            out.println(u.getUnitNumber() + "\t" + u.getTerminalCode() + "\t" + u.getLineIn() + "\t" + u.getCarrierIn() + "\t" + u.getDateIn()
                    + "\t" + u.getDays() + "\t" + u.getIso() + "\t" + u.getWeight() + "\t" + u.getImoStatus() + "\t" + u.getReeferStatus()
                    + "\t" + u.getOverStatus() + "\t" + u.getPol() + "\t" + u.getPod() + "\t" + u.getBooking() + "\t" + u.getLineOut() + "\t" + u.getCarrierOut());
        }
        return;
    }
    String ctx = request.getContextPath();
    String terminal = (String) request.getAttribute("terminal");
    String company = (String) request.getAttribute("company");
    String otherCC = (String) request.getAttribute("otherCC");
    String termdescr = (String) request.getAttribute("termdescr");
    String customertype = (String) request.getAttribute("customertype");
    String filter = (String) request.getAttribute("filter");
    Integer dbmethod = (Integer) request.getAttribute("dbmethod");
    Vector units = v.getVectorResult();
    int pages = v.getVectorPage().size();
    int pageNr = v.getActualPosition();
    // the search again, for another page
    StringBuffer again = new StringBuffer(ctx + "/servlet/FindRemainUnits?dbmethod=" + dbmethod + "&count=" + v.getCount() + "&pagesize=" + pages
            + "&tcode=" + URLEncoder.encode(terminal, "UTF-8") + "&company=" + URLEncoder.encode(company == null ? "" : company, "UTF-8")
            + "&otherCC=" + URLEncoder.encode(otherCC == null ? "" : otherCC, "UTF-8") + "&termdescr=" + URLEncoder.encode(termdescr == null ? "" : termdescr, "UTF-8")
            + "&customertype=" + URLEncoder.encode(customertype == null ? "" : customertype, "UTF-8"));
    for (int k = 0; k < pages; k++) again.append("&contnum" + (k + 1) + "=" + URLEncoder.encode(((String) v.getVectorPage().elementAt(k)).trim(), "UTF-8"));
    Hashtable cond = new Hashtable();
    if (v.getReqCond() != null) cond.putAll(v.getReqCond());
    if (v.getReqOutCond() != null) cond.putAll(v.getReqOutCond());
    cond.remove("tcode");
    cond.remove("customer");
    for (String name : new String[] {"lineIN", "lineOUT", "line"}) {
        if (cond.containsKey(name)) cond.put(name, request.getParameter(name) == null ? "" : request.getParameter(name));
    }
    for (Iterator it = cond.keySet().iterator(); it.hasNext(); ) {
        String name = (String) it.next();
        again.append("&" + name + "=" + URLEncoder.encode((String) cond.get(name), "UTF-8"));
    }
%>
<h2><%= request.getAttribute("reportTitle") == null ? "Units In Terminal" : request.getAttribute("reportTitle") %> <%= termdescr %></h2>
<p>Filter: <%= v.getReqCondition() == null ? "" : v.getReqCondition() %><%= v.getReqConditionOut() == null ? "" : v.getReqConditionOut() %></p>
<p><%= v.getCount() %> units, page <%= pageNr %> of <%= pages %></p>
<table border="1">
<tr><th>Unit</th><th>Line in</th><th>Carrier in</th><th>Date in</th><th>Days</th><th>ISO</th><th>Weight</th><th>IMO</th><th>Reefer</th><th>Over</th><th>POL</th><th>POD</th><th>Booking</th><th>Line out</th><th>Carrier out</th></tr>
<%
    for (int i = 0; units != null && i < units.size(); i++) {
        UnitDetail u = (UnitDetail) units.elementAt(i);
%>
<tr><td><a href="<%= ctx %>/servlet/FindSingleUnit?terminal=<%= URLEncoder.encode(u.getTerminalCode().trim(), "UTF-8") %>&unit=<%= URLEncoder.encode(u.getUnitNumber().trim(), "UTF-8") %>&ServiceContext=Units"><%= u.getUnitNumber() %></a></td>
<td><%= u.getLineIn() %></td><td><%= u.getCarrierIn() %></td><td><%= u.getDateIn() %></td><td><%= u.getDays() %></td><td><%= u.getIso() %></td>
<td><%= u.getWeight() %></td><td><%= u.getImoStatus() %></td><td><%= u.getReeferStatus() %></td><td><%= u.getOverStatus() %></td>
<td><%= u.getPol() %></td><td><%= u.getPod() %></td><td><%= u.getBooking() %></td><td><%= u.getLineOut() %></td><td><%= u.getCarrierOut() %></td></tr>
<% } %>
</table>
<% if (pageNr > 1) { %><a href="<%= again %>&id=<%= pageNr - 1 %>">Previous page</a><% } %>
<% if (pageNr < pages) { %><a href="<%= again %>&id=<%= pageNr + 1 %>">Next page</a><% } %>
<% if (filter != null && !filter.equals("")) { %>
<p><a href="<%= ctx %>/servlet/BeforeTerminalUnits?company=<%= URLEncoder.encode(company == null ? "" : company, "UTF-8") %>&terminal=<%= URLEncoder.encode(terminal, "UTF-8") %>&termdescr=<%= URLEncoder.encode(termdescr == null ? "" : termdescr, "UTF-8") %>&otherCC=<%= URLEncoder.encode(otherCC == null ? "" : otherCC, "UTF-8") %>"><%= filter %></a></p>
<% } %>
