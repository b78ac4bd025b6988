<%@ page import="java.util.Vector,com.elvafen.mct.persistence.*" %>
<%
    Vector waves = (Vector) request.getAttribute("waves");
    Vector wind = (Vector) request.getAttribute("wind");
    Vector current = (Vector) request.getAttribute("current");
%>
<h2>MCT Meteo Statistics</h2>
<h3>Waves</h3>
<table border="1">
<tr><th>Date</th><th>Height H</th><th>Peak period Tp</th><th>Peak direction Dp</th><th>Max height Hmax</th><th>Meters Hmax</th><th>Mean period Tm</th></tr>
<% for (int i = 0; waves != null && i < waves.size(); i++) { WavesData w = (WavesData) waves.elementAt(i); %>
<tr><td><%= w.getDate() %></td><td><%= w.getHeight() %></td><td><%= w.getPeakPeriod() %></td><td><%= w.getPeakDirection() %></td><td><%= w.getMaxHeight() %></td><td><%= w.getMetersMaxH() %></td><td><%= w.getMeanPeriod() %></td></tr>
<% } %>
</table>
<h3>Wind</h3>
<table border="1">
<tr><th>Date</th><th>Average speed</th><th>Average direction</th><th>Gust</th></tr>
<% for (int i = 0; wind != null && i < wind.size(); i++) { WindData w = (WindData) wind.elementAt(i); %>
<tr><td><%= w.getDate() %></td><td><%= w.getAverageSpeed() %></td><td><%= w.getAverageDirection() %></td><td><%= w.getGust() %></td></tr>
<% } %>
</table>
<h3>Current</h3>
<table border="1">
<tr><th>Date</th><th>Mean velocity</th><th>Direction</th><th>Water level</th><th>Water temperature</th><th>Degrees</th></tr>
<% for (int i = 0; current != null && i < current.size(); i++) { CurrentData c = (CurrentData) current.elementAt(i); %>
<tr><td><%= c.getDate() %></td><td><%= c.getCurrentVelocity() %></td><td><%= c.getCurrentDirection() %></td><td><%= c.getWaterLevel() %></td><td><%= c.getWaterTemp() %></td><td><%= c.getDegrees() %></td></tr>
<% } %>
</table>
