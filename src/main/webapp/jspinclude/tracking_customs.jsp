<%@ page import="java.util.Vector,java.net.URLEncoder,com.elvafen.persistence.*" %>
<%! static String q(Object o) throws java.io.IOException { return o == null ? "" : URLEncoder.encode(o.toString(), "UTF-8"); } %>
<%
    Lifting li = (Lifting) request.getAttribute("lifting");
    Vector v = li.getCustoms();
%>
<h2>Customs documents at <%= li.getTerminalCode() %></h2>
<p>Right type: <%= request.getAttribute("type") %></p>
<table border="1"><tr><th>Document</th><th>Date</th><th>Type</th><th>A3 number</th><th>A3 date</th><th>Temporary stock</th><th>Section</th><th>Reg. nr</th><th>CIN</th><th>Goods</th><th>Weight</th><th>Parcels</th><th>Registered</th><th>Updated</th></tr>
<% for (int i = 0; i < v.size(); i++) { Customs c = (Customs) v.elementAt(i); %>
<tr><td><a href="<%= request.getContextPath() %>/servlet/FindCustomsDocUnits?terminal=<%= q(li.getTerminalCode()) %>&doctype=<%= q(c.getCusDocType()) %>&docnr=<%= q(c.getCusDocNr())
    %>&section=<%= q(c.getCusSection()) %>&regnr=<%= q(c.getCusRegNr()) %>&docdate=<%= c.getCusDocDate().getTime() %>"><%= c.getCusDocNr() %></a></td><td><%= c.getCusDocDate() %></td><td><%= c.getCusDocType() %></td><td><%= c.getCusNumA3() %></td><td><%= c.getCusDateA3() %></td>
<td><%= c.getCusTmpStock() %></td><td><%= c.getCusSection() %></td><td><%= c.getCusRegNr() %></td><td><%= c.getCusCin() %></td><td><%= c.getCusGoods() %></td>
<td><%= c.getCusWeight() %> <%= c.getCusUm() %></td><td><%= c.getCusParcelQty() %></td><td><%= c.getCusDocRegDate() %></td><td><%= c.getCusDocUpdDate() %></td></tr>
<% } %>
</table>
