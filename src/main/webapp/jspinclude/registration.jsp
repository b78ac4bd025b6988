<h2>New customer registration</h2>
<form method="post" action="<%= request.getContextPath() %>/servlet/CustomerRegistration">
<table>
<tr><td>Title</td><td><input type="text" name="initial"/></td></tr>
<tr><td>Name</td><td><input type="text" name="realname"/></td></tr>
<tr><td>Surname</td><td><input type="text" name="position"/></td></tr>
<tr><td>Company</td><td><input type="text" name="company"/></td></tr>
<tr><td>Address</td><td><input type="text" name="address1"/></td></tr>
<tr><td>City</td><td><input type="text" name="city"/></td></tr>
<tr><td>Zip code</td><td><input type="text" name="zip"/></td></tr>
<tr><td>State</td><td><input type="text" name="state"/></td></tr>
<tr><td>Country</td><td><input type="text" name="country"/></td></tr>
<tr><td>Phone</td><td><input type="text" name="phone"/></td></tr>
<tr><td>Mobile</td><td><input type="text" name="mobile"/></td></tr>
<tr><td>Fax</td><td><input type="text" name="fax"/></td></tr>
<tr><td>E-mail</td><td><input type="text" name="email"/></td></tr>
<tr><td>Notes</td><td><textarea name="notes"></textarea></td></tr>
<tr><td>Already a customer</td><td><input type="checkbox" name="iscustomer" value="Y"/></td></tr>
<tr><td>Customer type</td><td><select name="type"><option>Shipping line</option><option>Agent</option><option>Customs forwarder</option><option>Haulier</option></select></td></tr>
<tr><td>Lines</td><td><input type="text" name="lines"/></td></tr>
<tr><td>Terminals</td><td><input type="checkbox" name="companies" value="LSCT"/>LSCT <input type="checkbox" name="companies" value="TDT"/>TDT
  <input type="checkbox" name="companies" value="CICT"/>CICT <input type="checkbox" name="companies" value="MCT"/>MCT</td></tr>
<tr><td>Services</td><td><input type="checkbox" name="FUNTRACK" value="Track and trace"/>Track and trace
  <input type="checkbox" name="FUNEDI" value="EDI files"/>EDI files <input type="checkbox" name="FUNREPORTS" value="Vessel reports"/>Vessel reports</td></tr>
</table>
<input type="submit" value="Send"/>
</form>
