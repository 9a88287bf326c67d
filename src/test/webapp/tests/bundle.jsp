<%-- A bundle string put into the request scope and written inline, a defaultValue for a missing key, and the path of a LoadedResource. --%>
<%@ taglib uri="http://www.ibm.com/ps/wcl" prefix="w" %>
<w:Foundation>
<w:ResourceBundle objectScopeId="rb" className="com.ibm.ps.wcl.tags.Recorder$Bundle"/>
<w:BundledResource resourceBundleScopeId="rb" objectScopeId="hello" objectScope="request"/>
[<%= request.getAttribute("hello") %>|<w:BundledResource resourceBundleScopeId="rb" objectScopeId="hello" inline="true"/>|<w:BundledResource
  resourceBundleScopeId="rb" objectScopeId="nokey" defaultValue="default" inline="true"/>|<w:LoadedResource inline="true"><w:BundledResource
  resourceBundleScopeId="rb" objectScopeId="path"/></w:LoadedResource>]
</w:Foundation>
