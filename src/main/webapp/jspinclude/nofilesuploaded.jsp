<h2>Files uploaded in the last two days</h2>
<p>No uploaded files found</p>
