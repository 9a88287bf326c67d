<%-- Two Foundation tags with other scopes; their buttons have one attribute set, so one pooled tag handler serves both. --%>
<%@ taglib uri="http://www.ibm.com/ps/wcl" prefix="w" %>
<w:Foundation objectScope="request">
<w:WButton objectScopeId="first" text="First"/>
</w:Foundation>
<w:Foundation objectScope="session">
<w:WButton objectScopeId="second" text="Second"/>
</w:Foundation>
[<%= request.getAttribute("first") != null %> <%= request.getAttribute("second") != null %> <%= System.identityHashCode(session.getAttribute("second")) %>]
