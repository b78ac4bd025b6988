<h2>Download files</h2>
<p>No files found to download</p>
