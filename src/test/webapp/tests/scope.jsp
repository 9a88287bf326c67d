<%-- A button kept in each scope, its text from the parameter v; v=two first puts buttons into the page and request scopes. --%>
<%@ page import="com.ibm.ps.wcl.core.form.WButton,com.ibm.ps.wcl.tags.Recorder" %>
<%@ taglib uri="http://www.ibm.com/ps/wcl" prefix="w" %>
<%! String t(Object b) { return b == null ? "-" : ((WButton) b).getText(); } %>
<%
  if (application.getAttribute("cs") == null)
  {
    application.setAttribute("cs", new Recorder.Scope());
  }
  String v = request.getParameter("v");
  if ("two".equals(v))
  {
    pageContext.setAttribute("p", new WButton("pre"));
    request.setAttribute("r", new WButton("pre"));
  }
%>
<w:Foundation objectScope="session">
<w:WButton objectScopeId="i" text="<%= v %>"/>
<w:WButton objectScope="page" objectScopeId="p" text="<%= v %>"/>
<w:WButton objectScope="request" objectScopeId="r" text="<%= v %>"/>
<w:WButton objectScope="application" objectScopeId="a" text="<%= v %>"/>
<w:WButton objectScope="cs" objectScopeId="c" text="<%= v %>"/>
[<%= t(session.getAttribute("i")) %> <%= t(pageContext.getAttribute("p")) %> <%= t(request.getAttribute("r")) %> <%= t(application.getAttribute("a")) %> <%= t(((Recorder.Scope) application.getAttribute("cs")).get("c")) %>]
</w:Foundation>
