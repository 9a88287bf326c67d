<%-- Column, table and tree customizers; the page prints what they set on the table and the tree. --%>
<%@ page import="com.ibm.ps.wcl.components.table.*,com.ibm.ps.wcl.components.tree.WTree,com.ibm.ps.wcl.core.renderer.IRendererRegistrationKey,com.ibm.ps.wcl.tags.Recorder" %>
<%@ taglib uri="http://www.ibm.com/ps/wcl" prefix="w" %>
<%!
  String col(WTableColumn c)
  {
    return c.getIdentifier() + "," + c.getHeaderValue() + "," + c.isSortable() + "," + c.isFilterable() + "," + c.getModelIndex() + "," + c.getFilter() + "," + c.getComparator();
  }

  String cell(IRendererRegistrationKey k)
  {
    return k.getLookupObject() + "," + k.getRendererClass().getSimpleName() + "," + k.getRendererInfo().getClass().getSimpleName();
  }
%>
<%
  request.setAttribute("tm", new javax.swing.table.DefaultTableModel(new Object[] { "A", "B", "C" }, 0));
  request.setAttribute("trm", new javax.swing.tree.DefaultTreeModel(null));
  request.setAttribute("id", "C");
  request.setAttribute("hv", "Sea");
  request.setAttribute("ni", "C2");
  request.setAttribute("L", new Recorder("s"));
%>
<w:Foundation objectScope="request">
<w:WTable objectScopeId="t" modelScope="request" modelScopeId="tm">
  <w:ColumnCustomizer viewColumn="0" filterClass="com.ibm.ps.wcl.tags.Recorder" filterIsActive="true"
    comparatorClass="com.ibm.ps.wcl.tags.Recorder" sortAscending="false" cellClass="com.ibm.ps.wcl.tags.Recorder"
    rendererInfoClass="com.ibm.ps.wcl.core.renderer.RendererInfo" cellRendererClass="com.ibm.ps.wcl.renderers.core.html.HTMLComponentRenderer"/>
  <w:ColumnCustomizer currentIdentifierString="B" newIdentifierString="B2" headerValueString="Bee" isSortable="true"
    isFilterable="true" modelIndex="5"/>
  <w:ColumnCustomizer currentIdentifierString="A" newIdentifierString="A1" headerValueString="Ay" isSortable="false"
    isFilterable="false" modelIndex="0"/>
  <w:ColumnCustomizer currentIdentifierScope="request" currentIdentifierScopeId="id" newIdentifierScope="request"
    newIdentifierScopeId="ni" headerValueScope="request" headerValueScopeId="hv" filterScope="request" filterScopeId="L"
    comparatorScope="request" comparatorScopeId="L"/>
  <w:TableCustomizer columnClass="java.lang.String" filterClass="com.ibm.ps.wcl.tags.Recorder" comparatorClass="com.ibm.ps.wcl.tags.Recorder"
    cellScope="request" cellScopeId="L" rendererInfoClass="com.ibm.ps.wcl.core.renderer.RendererInfo"
    cellRendererClass="com.ibm.ps.wcl.renderers.core.html.HTMLComponentRenderer"/>
</w:WTable>
<w:WTree objectScopeId="tr" modelScope="request" modelScopeId="trm">
  <w:TreeCustomizer lookupClass="java.lang.Integer" cellClass="com.ibm.ps.wcl.tags.Recorder"
    rendererInfoClass="com.ibm.ps.wcl.core.renderer.RendererInfo" cellRendererClass="com.ibm.ps.wcl.renderers.core.html.HTMLComponentRenderer"/>
</w:WTree>
<%
  WTable t = (WTable) request.getAttribute("t");
  ITableColumnModel m = t.getColumnModel();
%>
[<%= col(m.getColumn(0)) %>|<%= col(m.getColumn(1)) %>|<%= col(m.getColumn(2)) %>|<%= t.isColumnFilterActive(0) %>|<%= t.getSortedColumns() %>|<%= cell(t.getCellRenderer(0)) %>]
[<%= t.getColumnClassFilter(String.class).getSimpleName() %>|<%= t.getDefaultColumnComparator(String.class) %>|<%= cell(t.getCellRenderer(String.class)) %>|<%= cell(((WTree) request.getAttribute("tr")).getCellRenderer(Integer.class)) %>]
</w:Foundation>
