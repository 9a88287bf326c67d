<%-- Each listener tag twice: one listener made from its class (c), one from the request scope (s). --%>
<%@ page import="com.ibm.ps.wcl.core.form.*,com.ibm.ps.wcl.components.tree.WTree,com.ibm.ps.wcl.tags.Recorder" %>
<%@ taglib uri="http://www.ibm.com/ps/wcl" prefix="w" %>
<%
  request.setAttribute("L", new Recorder("s"));
  request.setAttribute("m", new javax.swing.tree.DefaultTreeModel(null));
%>
<w:Foundation objectScope="request">
<w:WButton objectScopeId="go" text="go">
  <w:Validator className="com.ibm.ps.wcl.tags.Recorder" failureUrl="failed.jsp"/>
  <w:CommandListener objectScope="request" objectScopeId="L"/>
  <w:CommandListener className="com.ibm.ps.wcl.tags.Recorder" reloadUrl="reloaded.jsp"/>
</w:WButton>
<w:WButton objectScopeId="pc">
  <w:PropertyChangeListener className="com.ibm.ps.wcl.tags.Recorder"/>
  <w:PropertyChangeListener objectScope="request" objectScopeId="L" property="text"/>
</w:WButton>
<w:WCheckBox objectScopeId="cb">
  <w:ChangeListener className="com.ibm.ps.wcl.tags.Recorder"/>
  <w:ChangeListener objectScope="request" objectScopeId="L"/>
</w:WCheckBox>
<w:WSelectionBox objectScopeId="sb">
  <w:ListSelectionListener className="com.ibm.ps.wcl.tags.Recorder"/>
  <w:ListSelectionListener objectScope="request" objectScopeId="L"/>
</w:WSelectionBox>
<w:WComboBox objectScopeId="co">
  <w:EditListener className="com.ibm.ps.wcl.tags.Recorder"/>
  <w:EditListener objectScope="request" objectScopeId="L"/>
</w:WComboBox>
<w:WTree objectScopeId="t" modelScope="request" modelScopeId="m">
  <w:TreeExpansionListener className="com.ibm.ps.wcl.tags.Recorder"/>
  <w:TreeExpansionListener objectScope="request" objectScopeId="L"/>
  <w:TreeSelectionListener className="com.ibm.ps.wcl.tags.Recorder"/>
  <w:TreeSelectionListener objectScope="request" objectScopeId="L"/>
  <w:TreeWillExpandListener className="com.ibm.ps.wcl.tags.Recorder"/>
  <w:TreeWillExpandListener objectScope="request" objectScopeId="L"/>
</w:WTree>
<%
  WButton pc = (WButton) request.getAttribute("pc");
  pc.setText("x");
  pc.setFormName("f");
  ((WCheckBox) request.getAttribute("cb")).setCurrentValue(Boolean.TRUE);
  WTree t = (WTree) request.getAttribute("t");
%>
<%= ((WSelectionBox) request.getAttribute("sb")).getListSelectionListeners() %><%= ((WComboBox) request.getAttribute("co")).getEditListeners() %><%= t.getTreeExpansionListeners() %><%= t.getTreeSelectionListeners() %><%= t.getTreeWillExpandListeners() %>
</w:Foundation>
