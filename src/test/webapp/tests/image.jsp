<%-- An image button kept in the session; its url, from the parameter u, is set when the button is made. --%>
<%@ taglib uri="http://www.ibm.com/ps/wcl" prefix="w" %>
<w:Foundation objectScope="session">
<w:WImageButton objectScopeId="ib" url='<%= request.getParameter("u") %>' width="10" height="20" altText="pic">
  <w:CommandListener className="com.ibm.ps.wcl.tags.Recorder"/>
</w:WImageButton>
</w:Foundation>
