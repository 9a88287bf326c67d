<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true"
         import="com.ibm.ps.wcl.components.message.MessageInfo, com.ibm.ps.wcl.example.CounterListener" %>
<%@ taglib uri="http://www.ibm.com/ps/wcl" prefix="wcl" %>
<%--
  The example page of the tag library. The Foundation tag keeps the page's components in the
  session: each is made once, with its listeners and style, and taken from the session on later
  requests. A click posts to this page, where the Foundation tag hands it to the component.
--%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Web Component Library example</title>
</head>
<body>
<h1>Web Component Library example</h1>
<wcl:Foundation objectScope="session">
<%
  // Runs after the Foundation tag handled a click, so it sees the counter after the click.
  Integer count = (Integer) session.getAttribute(CounterListener.COUNTER);
  request.setAttribute("counterMessage",
    new MessageInfo(MessageInfo.WARNING, "The counter stands at " + (count == null ? 0 : count.intValue()) + "."));
%>
  <%-- Made anew for every request (no objectScopeId): one message by class, one from the request scope. --%>
  <wcl:WMessageBox>
    <wcl:MessageInfo className="com.ibm.ps.wcl.example.WelcomeMessage"/>
    <wcl:MessageInfo objectScope="request" objectScopeId="counterMessage"/>
  </wcl:WMessageBox>

  <wcl:WButton objectScopeId="counterButton" text="Add one">
    <wcl:CommandListener className="com.ibm.ps.wcl.example.CounterListener"/>
    <wcl:StyleInfo className="com.ibm.ps.wcl.skins.base.BaseTextAreaStyleInfo">
      <wcl:StyleValue descriptorId="wclButton" attribute="background-color" value="#336699"/>
      <wcl:StyleValue descriptorId="wclButton" attribute="color" value="#FFFFFF"/>
      <wcl:StyleValue descriptorId="wclButton" attribute="font-weight" value="bold"/>
      <wcl:StyleValue descriptorId="wclButtonMouseOver" attribute="background-color" value="#99CCFF"/>
    </wcl:StyleInfo>
  </wcl:WButton>

  <%-- A click on the box submits it; the listener shows the new state in its text. --%>
  <wcl:WCheckBox objectScopeId="rememberBox" text="Remember me" value="yes" selected="true">
    <wcl:ChangeListener className="com.ibm.ps.wcl.example.RememberListener"/>
  </wcl:WCheckBox>

  <%-- The image is a class-path resource, served through the page by the default resource loader. --%>
  <wcl:LoadedResource objectScopeId="resetImage" relativePath="com/ibm/ps/wcl/example/reset.gif"/>
  <wcl:WImageButton objectScopeId="resetButton" resourceScope="session" resourceScopeId="resetImage"
                    altText="Reset the counter" width="24" height="24" border="0">
    <wcl:Validator className="com.ibm.ps.wcl.example.ClickValidator"/>
    <wcl:CommandListener className="com.ibm.ps.wcl.example.ResetListener" redisplayPage="true"
                         reloadUrl="index.jsp?reset=done" reloadType="replace"
                         reloadAltText="Show the reset counter"/>
  </wcl:WImageButton>
</wcl:Foundation>
<p id="counter">Counter: <%= session.getAttribute(CounterListener.COUNTER) == null ? 0 : session.getAttribute(CounterListener.COUNTER) %></p>
<% if ("done".equals(request.getParameter("reset"))) { %>
<p id="reset">The counter was reset.</p>
<% } %>
</body>
</html>
