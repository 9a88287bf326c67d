<%-- One wrong use of the tags for each value of the parameter c. --%>
<%@ taglib uri="http://www.ibm.com/ps/wcl" prefix="w" %>
<% String c = request.getParameter("c"); %>
<% if ("parent".equals(c)) { %><w:Foundation><w:CommandListener className="com.ibm.ps.wcl.tags.Recorder"/></w:Foundation><% } %>
<% if ("foundation".equals(c)) { %><w:WButton/><% } %>
<% if ("class".equals(c)) { %><w:Foundation><w:WCheckBox><w:ChangeListener className="no.Such"/></w:WCheckBox></w:Foundation><% } %>
<% if ("nothing".equals(c)) { %><w:Foundation><w:WButton><w:Validator objectScope="request" objectScopeId="x"/></w:WButton></w:Foundation><% } %>
<% if ("key".equals(c)) { %><w:Foundation><w:ResourceBundle objectScopeId="rb" className="com.ibm.ps.wcl.tags.Recorder$Bundle"/>
  <w:BundledResource resourceBundleScopeId="rb" objectScopeId="nokey" inline="true"/></w:Foundation><% } %>
<% if ("scope".equals(c)) { %><w:Foundation><w:WButton objectScope="nowhere" objectScopeId="b"/></w:Foundation><% } %>
