<%-- A message of each type: two from the request scope, one made from its class. --%>
<%@ page import="com.ibm.ps.wcl.components.message.MessageInfo" %>
<%@ taglib uri="http://www.ibm.com/ps/wcl" prefix="w" %>
<%
  request.setAttribute("e", new MessageInfo(MessageInfo.ERROR, "Bad"));
  request.setAttribute("w", new MessageInfo(MessageInfo.WARNING, "Careful"));
%>
<w:Foundation objectScope="request">
<w:WMessageBox>
  <w:MessageInfo objectScopeId="e"/>
  <w:MessageInfo objectScopeId="w"/>
  <w:MessageInfo className="com.ibm.ps.wcl.example.WelcomeMessage"/>
</w:WMessageBox>
</w:Foundation>
