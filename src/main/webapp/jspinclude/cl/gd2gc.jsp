<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,com.elvafen.persistence.GenericData" %><%!
    static String xml(Object o) {
        return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
%><%
    // Genericode 1.0 code list of the rows in GenericDataInput: the first row is the header
    Vector rows = (Vector) request.getAttribute("GenericDataInput");
    GenericData head = (GenericData) rows.elementAt(0);
    String shortName = request.getParameter("shortName") != null ? request.getParameter("shortName") : (String) head.get("shortName");
    String longName = request.getParameter("longName") != null ? request.getParameter("longName") : (String) head.get("longName");
    String version = request.getParameter("version") != null ? request.getParameter("version") : (String) head.get("version");
    GenericData ids = (GenericData) head.get("identifiers");
    String uri = "urn:csiportal:codelist:" + shortName;
    if (ids != null) for (Iterator it = ids.getKeySet().iterator(); it.hasNext(); ) { String k = (String) it.next(); uri += ":" + k.toLowerCase() + "=" + ids.get(k); }
    Set columns = rows.size() > 1 ? ((GenericData) rows.elementAt(1)).getKeySet() : new HashSet();
%><?xml version="1.0" encoding="UTF-8"?>
<gc:CodeList xmlns:gc="http://genericode.org/2006/ns/CodeList/1.0/">
<Identification>
<ShortName><%= xml(shortName) %></ShortName>
<LongName><%= xml(longName) %></LongName>
<Version><%= xml(version) %></Version>
<CanonicalUri><%= xml(uri) %></CanonicalUri>
<CanonicalVersionUri><%= xml(uri + ":" + version) %></CanonicalVersionUri>
</Identification>
<ColumnSet>
<% for (Iterator it = columns.iterator(); it.hasNext(); ) { String c = ((String) it.next()).toLowerCase(); %><Column Id="<%= c %>" Use="<%= c.equals("code") ? "required" : "optional" %>"><ShortName><%= c %></ShortName><Data Type="string"/></Column>
<% } %><Key Id="codeKey"><ShortName>codeKey</ShortName><ColumnRef Ref="code"/></Key>
</ColumnSet>
<SimpleCodeList>
<% for (int i = 1; i < rows.size(); i++) { GenericData row = (GenericData) rows.elementAt(i); %><Row><% for (Iterator it = columns.iterator(); it.hasNext(); ) { String c = (String) it.next(); if (row.get(c) != null) { %><Value ColumnRef="<%= c.toLowerCase() %>"><SimpleValue><%= xml(row.get(c)) %></SimpleValue></Value><% } } %></Row>
<% } %></SimpleCodeList>
</gc:CodeList>
