<%@ page import="java.util.*,com.elvafen.persistence.Company,com.elvafen.persistence.Rights,com.elvafen.util.UserForLogin" %>
<%
    String ctx = request.getContextPath();
    String terminal = (String) request.getAttribute("terminalcode");
    String company = (String) request.getAttribute("company");
    String termdescr = (String) request.getAttribute("termdescr");
    String otherCC = (String) request.getAttribute("otherCC");
    Vector companies = (Vector) session.getAttribute("companies");
    // the lines of the user's rights on this terminal
    StringBuffer lines = new StringBuffer();
    Vector rights = ((UserForLogin) session.getAttribute("userInfo")).getRights();
    for (int i = 0; terminal != null && i < rights.size(); i++) {
        Rights r = (Rights) rights.elementAt(i);
        if ((r.getTerminal().trim().startsWith("*") || r.getTerminal().trim().equalsIgnoreCase(terminal)) && r.getLine() != null && !r.getLine().startsWith("*")) {
            lines.append("<option value=\"" + r.getLine().trim() + "\">" + r.getLine().trim() + " " + (r.getLineDescription() == null ? "" : r.getLineDescription()) + "</option>");
        }
    }
%>
<h2>Units In Terminal - Filter</h2>
<% if (terminal == null || terminal.equals("")) { %>
<form method="post" action="<%= ctx %>/servlet/BeforeTerminalUnits">
Terminal <select name="terminal">
<% for (int i = 0; companies != null && i < companies.size(); i++) { Company c = (Company) companies.elementAt(i); %>
<option value="<%= c.getCode().trim() %>"><%= c.getDescription() %></option>
<% } %>
</select>
<input type="submit" value="Choose"/>
</form>
<% } else { %>
<p>Terminal <%= terminal %> <%= termdescr == null ? "" : termdescr %></p>
<form method="post" action="<%= ctx %>/servlet/FindFilterUnitsTerminal">
<input type="hidden" name="terminalcode" value="<%= terminal %>"/>
<input type="hidden" name="company" value="<%= company == null ? terminal : company %>"/>
<input type="hidden" name="termdescr" value="<%= termdescr == null ? terminal : termdescr %>"/>
<input type="hidden" name="otherCC" value="<%= otherCC == null ? "TR" : otherCC %>"/>
<table>
<tr><td>Unit</td><td><input name="Unit"/></td></tr>
<tr><td>Commercial class</td><td><select name="commclass"><option>IM</option><option>EX</option><option>TR</option><option value="NA">none</option></select></td></tr>
<tr><td>Size</td><td><input name="size"/></td></tr>
<tr><td>Height</td><td><input name="height"/></td></tr>
<tr><td>Type</td><td><input name="type"/></td></tr>
<tr><td>ISO code</td><td><input name="stcode"/></td></tr>
<tr><td>Check in from (yyyy-mm-dd)</td><td><input name="checkIn"/></td></tr>
<tr><td>Check in to (yyyy-mm-dd)</td><td><input name="checkInLess"/></td></tr>
<tr><td>Line in</td><td><% if (lines.length() > 0) { %><select name="lineIN"><%= lines %></select><% } else { %><input name="lineIN"/><% } %></td></tr>
<tr><td>Line out</td><td><% if (lines.length() > 0) { %><select name="lineOUT"><option value="notused">any</option><%= lines %></select><% } else { %><input name="lineOUT"/><% } %></td></tr>
<tr><td>Transport in</td><td><select name="transportIn"><option>All</option><option>V</option><option>R</option><option>T</option></select></td></tr>
<tr><td>Transport out</td><td><select name="transportOut"><option>All</option><option>V</option><option>R</option><option>T</option></select></td></tr>
<tr><td>Days in terminal at least</td><td><input name="days"/></td></tr>
<tr><td>Full</td><td><select name="full"><option>All</option><option>F</option><option>E</option></select></td></tr>
<tr><td>Oversized</td><td><select name="ov"><option>All</option><option>Y</option><option>N</option></select></td></tr>
<tr><td>IMDG</td><td><select name="imdg"><option>All</option><option>Y</option><option>N</option></select></td></tr>
<tr><td>Reefer</td><td><select name="reef"><option>All</option><option>Y</option><option>N</option></select></td></tr>
<tr><td>Customs status</td><td><input name="cust_status"/></td></tr>
<tr><td>Format</td><td><select name="format"><option>HTM</option><option>TXT</option></select></td></tr>
</table>
<input type="submit" name="action" value="details"/>
<input type="submit" name="action" value="aggregate"/>
</form>
<% } %>
