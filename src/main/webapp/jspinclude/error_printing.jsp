<h2>Print view</h2>
<p>The file could not be converted for printing</p>
