<%@ page import="java.util.Vector,com.portal.util.Form,com.elvafen.servlet.delivery.Delivery" %>
<%
    // the units of the order, added one by one, in the session as "items" for CreateDelivery
    Vector items = (Vector) session.getAttribute("items");
    if (items == null) {
        items = new Vector();
        session.setAttribute("items", items);
    }
    if (!Form.isEmpty(request.getParameter("unit"))) {
        Delivery d = new Delivery();
        d.setUnit(request.getParameter("unit"));
        d.setStcode(Form.getNotNull(request.getParameter("stcode"), ""));
        d.setFull(Form.getNotNull(request.getParameter("full"), "Y"));
        d.setCustomForwarder(Form.getNotNull(request.getParameter("customForwarder"), ""));
        d.setType(Form.getNotNull(request.getParameter("type"), "CARRIER"));
        d.setTransport(Form.getNotNull(request.getParameter("transport"), "ROAD"));
        d.setDate(Form.getNotNull(request.getParameter("date"), ""));
        items.add(d);
    }
%>
<h2>Delivery order</h2>
<table border="1">
<tr><th>Unit</th><th>ISO size/type</th><th>Full</th><th>Customs forwarder</th><th>Type</th><th>Transport</th><th>Date</th></tr>
<% for (int i = 0; i < items.size(); i++) { Delivery d = (Delivery) items.elementAt(i); %>
<tr><td><%= d.getUnit() %></td><td><%= d.getStcode() %></td><td><%= d.getFull() %></td><td><%= d.getCustomForwarder() %></td>
<td><%= d.getType() %></td><td><%= d.getTransport() %></td><td><%= d.getDate() %></td></tr>
<% } %>
</table>
<form method="post" action="<%= request.getContextPath() %>/servlet/BeforeDelivery">
Unit <input name="unit"/> ISO size/type <input name="stcode" size="4"/>
Full <select name="full"><option>Y</option><option>N</option></select>
Customs forwarder <input name="customForwarder"/>
Type <select name="type"><option>CARRIER</option><option>MERCHANT</option></select>
Transport <select name="transport"><option>ROAD</option><option>RAIL</option><option>MARITIME</option></select>
Date (dd/MM/yyyy) <input name="date" size="10"/>
<input type="submit" value="Add unit"/>
</form>
<form method="post" action="<%= request.getContextPath() %>/servlet/CreateDelivery">
Terminal <input name="RECIPIENT" value="LSCT"/> Vessel <input name="VESSEL"/> Voyage <input name="VOYAGE"/> Ship's owner <input name="OWNER"/>
<input type="submit" value="Send delivery order"/>
</form>
