<h2>Support contacts</h2>
<p>EDI support: edisupport@localhost</p>
