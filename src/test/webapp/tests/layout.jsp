<%-- An FDA layout kept in the session: a toggler, a styled cell holding a styled button, cells with constraints from a string, the request scope and a class. --%>
<%@ page import="com.ibm.ps.wcl.core.layout.WFDALayout" %>
<%@ taglib uri="http://www.ibm.com/ps/wcl" prefix="w" %>
<% request.setAttribute("k", "fromScope"); %>
<w:Foundation objectScope="session">
<w:WFDALayout objectScopeId="lay">
  <w:FDAToggler className="com.ibm.ps.wcl.tags.Recorder"/>
  <w:SimpleLayoutCell constraintsString="string">
    <w:StyleInfo className="com.ibm.ps.wcl.skins.base.BaseTextAreaStyleInfo">
      <w:StyleValue descriptorId="wclContainer" attribute="color" value="#123456"/>
    </w:StyleInfo>
    <w:WButton objectScopeId="b" text="styled">
      <w:StyleInfo className="com.ibm.ps.wcl.skins.base.BaseTextAreaStyleInfo">
        <w:StyleValue descriptorId="wclButton" attribute="color" value="#654321"/>
      </w:StyleInfo>
    </w:WButton>
  </w:SimpleLayoutCell>
  <w:SimpleLayoutCell constraintsScope="request" constraintsScopeId="k"/>
  <w:SimpleLayoutCell constraintsClass="java.awt.Point" constraintsScope="request" constraintsScopeId="g"/>
</w:WFDALayout>
<% WFDALayout l = (WFDALayout) session.getAttribute("lay"); %>
[<%= l.getConstraints(0) %> <%= l.getConstraints(1) %> <%= l.getConstraints(2) == request.getAttribute("g") ? l.getConstraints(2) : "-" %>]
</w:Foundation>
