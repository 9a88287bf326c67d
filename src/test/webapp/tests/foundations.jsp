<%-- Two Foundation tags with other scopes; their buttons, and their resources, have one attribute set, so one pooled tag handler serves both. --%>
<%@ taglib uri="http://www.ibm.com/ps/wcl" prefix="w" %>
<w:Foundation objectScope="request">
<w:WButton objectScopeId="first" text="First"/>
<w:LoadedResource objectScopeId="firstPic" relativePath="img/a.gif"/>
</w:Foundation>
<w:Foundation objectScope="session">
<w:WButton objectScopeId="second" text="Second"/>
<w:LoadedResource objectScopeId="secondPic" relativePath="img/a.gif"/>
</w:Foundation>
[<%= request.getAttribute("first") != null %> <%= request.getAttribute("second") != null %> <%= System.identityHashCode(session.getAttribute("second")) %>]
[<%= request.getAttribute("firstPic") != null %> <%= request.getAttribute("secondPic") != null %> <%= session.getAttribute("secondPic") != null %>]
