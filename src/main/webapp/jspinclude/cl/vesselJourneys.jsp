<h2>Vessel journeys</h2>
<form method="get" action="<%= request.getContextPath() %>/servlet/DownloadVesselJourney">
<p>Terminal <input type="text" name="terminal"/> Vessel <input type="text" name="vessel"/>
 Status <select name="status"><option>active</option><option>planned</option><option>all</option></select>
 <input type="submit" value="Code list"/></p>
</form>
