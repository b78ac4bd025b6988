<%@ page import="java.util.Vector,javax.naming.InitialContext,com.elvafen.mct.broker.MCTServiceBroker,com.elvafen.mct.persistence.CustomsDocument,com.elvafen.ejb.mct.CustomsDeclarationEntity,com.elvafen.util.UserForLogin,com.portal.util.Form" %>
<%
    // Customs declarations of the customs forwarder for the vessel visit: list, insert, edit, delete
    UserForLogin user = (UserForLogin) session.getAttribute("userInfo");
    String cfCode = user.getCustomer().getTerminalCode();
    int vvid = Form.getInt((String) request.getAttribute("vvid"));
    MCTServiceBroker broker = new MCTServiceBroker(new InitialContext());
    String op = Form.getNotNull(request.getParameter("dauop"));
    int id = Form.getInt(request.getParameter("fconta"));
    String msg = "";
    CustomsDeclarationEntity edit = null;
    try {
        if (op.equals("create")) {
            CustomsDeclarationEntity cd = broker.createCustomsDeclaration("A", request.getParameter("fnubol"), request.getParameter("fcin"),
                    request.getParameter("fdog"), request.getParameter("fdoces"), Form.getInt(request.getParameter("fdata")), cfCode,
                    request.getParameter("fconte"), request.getParameter("fgroup"), request.getParameter("fdescr"), vvid, 0, 0,
                    Form.getInt(request.getParameter("fpeso")), Form.getInt(request.getParameter("fcolli")), "N");
            msg = cd == null ? "The declaration already exists" : "Declaration " + cd.getCustomsDeclarationEntityPK().fconta + " inserted";
        } else if (op.equals("edit")) {
            edit = broker.findCustomsDeclaration(id);
        } else if (op.equals("update")) {
            CustomsDeclarationEntity cd = broker.findCustomsDeclaration(id);
            broker.updateCustomsDeclaration(id, cd.getFfase(), request.getParameter("fnubol"), request.getParameter("fcin"),
                    request.getParameter("fdog"), request.getParameter("fdoces"), Form.getInt(request.getParameter("fdata")), cd.getFcospe(),
                    request.getParameter("fconte"), request.getParameter("fgroup"), request.getParameter("fdescr"), cd.getFvis(), cd.getFhdid(),
                    cd.getFordid(), Form.getInt(request.getParameter("fpeso")), Form.getInt(request.getParameter("fcolli")), cd.getFsigma());
            msg = "Declaration " + id + " updated";
        } else if (op.equals("delete")) {
            broker.removeCustomsDeclaration(id);
            msg = broker.findCustomsDeclaration(id) == null ? "Declaration " + id + " deleted" : "Declaration " + id + " already sent: not deleted";
        }
    } catch (Exception ex) {
        msg = "Error: " + ex.getMessage();
    }
    Vector docs = broker.findAllCustomsDeclarations(cfCode, vvid);
    Vector types = broker.findAllCustomsDocumentModels();
    Vector offices = broker.findAllCustomsOffices();
    String visit = "<input type=\"hidden\" name=\"menu\" value=\"CFCustomsDocuments\"/>"
        + "<input type=\"hidden\" name=\"terminal\" value=\"" + request.getAttribute("terminal") + "\"/>"
        + "<input type=\"hidden\" name=\"carriercodePar\" value=\"" + request.getAttribute("vesselcode") + "\"/>"
        + "<input type=\"hidden\" name=\"vesselnamePar\" value=\"" + request.getAttribute("vesselname") + "\"/>"
        + "<input type=\"hidden\" name=\"voyage\" value=\"" + request.getAttribute("custvoyagein") + "\"/>"
        + "<input type=\"hidden\" name=\"terminal_voyage\" value=\"" + request.getAttribute("termvoyagein") + "\"/>"
        + "<input type=\"hidden\" name=\"voyageout\" value=\"" + request.getAttribute("custvoyageout") + "\"/>"
        + "<input type=\"hidden\" name=\"tvoyageout\" value=\"" + request.getAttribute("termvoyageout") + "\"/>"
        + "<input type=\"hidden\" name=\"vesselvisitid\" value=\"" + vvid + "\"/>"
        + "<input type=\"hidden\" name=\"action\" value=\"" + request.getAttribute("visitstatus") + "\"/>";
    String action = request.getContextPath() + "/servlet/VesselMonitoring";
%>
<h2><%= request.getAttribute("reportTitle") %></h2>
<p>Terminal <%= request.getAttribute("terminal") %> - vessel <%= request.getAttribute("vesselcode") %> <%= request.getAttribute("vesselname") %>
 - voyage <%= request.getAttribute("custvoyagein") %> / <%= request.getAttribute("custvoyageout") %> - visit <%= vvid %></p>
<p class="message"><%= msg %></p>
<table border="1">
<tr><th>Id</th><th>Doc. type</th><th>Number</th><th>Date</th><th>Customs office</th><th>Unit</th><th>CIN</th><th>Packages</th><th>Weight</th><th>Description</th><th>Group</th><th>Sent</th><th></th></tr>
<% for (int i = 0; i < docs.size(); i++) { CustomsDocument d = (CustomsDocument) docs.elementAt(i); %>
<tr><td><%= d.getFconta() %></td><td><%= d.getFdoces() %></td><td><%= d.getFnubol() %></td><td><%= d.getFdata() %></td><td><%= d.getFdog() %></td>
<td><%= d.getFconte() %></td><td><%= d.getFcin() %></td><td><%= d.getFcolli() %></td><td><%= d.getFpeso() %></td><td><%= d.getFdescr() %></td><td><%= d.getFgroup() %></td><td><%= d.getFsigma() %></td>
<td><form method="post" action="<%= action %>"><%= visit %><input type="hidden" name="fconta" value="<%= d.getFconta() %>"/>
<button type="submit" name="dauop" value="edit">Edit</button> <button type="submit" name="dauop" value="delete">Delete</button></form></td></tr>
<% } %>
</table>
<h3><%= edit != null ? "Edit declaration " + id : "New declaration" %></h3>
<form method="post" action="<%= action %>"><%= visit %>
<input type="hidden" name="dauop" value="<%= edit != null ? "update" : "create" %>"/>
<input type="hidden" name="fconta" value="<%= edit != null ? id : 0 %>"/>
<table>
<tr><td>Document type</td><td><select name="fdoces">
<% for (int i = 0; i < types.size(); i++) { Form.Selectable t = (Form.Selectable) types.elementAt(i); %><option value="<%= t.getItemCode() %>"<%= edit != null && t.getItemCode().equals(edit.getFdoces()) ? " selected" : "" %>><%= t.getItemDescription() %></option>
<% } %></select></td></tr>
<tr><td>Number</td><td><input type="text" name="fnubol" value="<%= edit != null ? edit.getFnubol() : "" %>"/></td></tr>
<tr><td>Date (yyyymmdd)</td><td><input type="text" name="fdata" value="<%= edit != null ? String.valueOf(edit.getFdata()) : "" %>"/></td></tr>
<tr><td>Customs office</td><td><select name="fdog">
<% for (int i = 0; i < offices.size(); i++) { Form.Selectable o = (Form.Selectable) offices.elementAt(i); %><option value="<%= o.getItemCode() %>"<%= edit != null && o.getItemCode().equals(edit.getFdog()) ? " selected" : "" %>><%= o.getItemDescription() %></option>
<% } %></select></td></tr>
<tr><td>Unit</td><td><input type="text" name="fconte" value="<%= edit != null ? edit.getFconte() : "" %>"/></td></tr>
<tr><td>CIN</td><td><input type="text" name="fcin" value="<%= edit != null ? Form.getNotNull(edit.getFcin()) : "" %>"/></td></tr>
<tr><td>Packages</td><td><input type="text" name="fcolli" value="<%= edit != null ? String.valueOf(edit.getFcolli()) : "" %>"/></td></tr>
<tr><td>Weight</td><td><input type="text" name="fpeso" value="<%= edit != null ? String.valueOf(edit.getFpeso()) : "" %>"/></td></tr>
<tr><td>Description</td><td><input type="text" name="fdescr" value="<%= edit != null ? Form.getNotNull(edit.getFdescr()) : "" %>"/></td></tr>
<tr><td>Group</td><td><input type="text" name="fgroup" value="<%= edit != null ? Form.getNotNull(edit.getFgroup()) : "" %>"/></td></tr>
</table>
<input type="submit" value="Save"/>
</form>
