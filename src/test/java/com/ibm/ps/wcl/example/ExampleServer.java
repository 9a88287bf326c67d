package com.ibm.ps.wcl.example;

import java.io.File;
import java.nio.file.Files;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * Serves the example web app of the test tree (src/test/webapp) from embedded Tomcat. The tag
 * library descriptor is found on the class path (META-INF/wcl.tld under target/classes).
 * <p>
 * Run from the project directory with the test class path; the argument is the port (default
 * 8080, 0 for any free one).
 */
public class ExampleServer
{
	/**
	 * The example web app, relative to the project directory.
	 */
	public static final String WEBAPP = "src/test/webapp";

	public static void main(String[] args) throws Exception
	{
		// A non-numeric argument throws NumberFormatException.
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8080;
		Tomcat tomcat = start(port);
		// getLocalPort gives the bound port, which for port 0 is the one the system chose.
		System.out.println("Example server: http://localhost:" + tomcat.getConnector().getLocalPort() + "/");
		System.out.println("Portal example: http://localhost:" + tomcat.getConnector().getLocalPort() + "/portal");
		tomcat.getServer().await();
	}

	/**
	 * Starts Tomcat with the example web app at the root and the portal servlet at /portal.
	 * @param port the port, 0 for any free one (see getConnector().getLocalPort())
	 * @return the started Tomcat; stop and destroy it when done
	 */
	public static Tomcat start(int port) throws Exception
	{
		// Tomcat writes its work files here, in a fresh directory for each start.
		File baseDir = Files.createTempDirectory("wcl-example").toFile();

		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(baseDir.getAbsolutePath());
		tomcat.setPort(port);
		// Creates the default connector; without this call Tomcat would start with no HTTP port.
		tomcat.getConnector();

		// The empty context path puts the web app at the root.
		Context ctx = tomcat.addWebapp("", new File(WEBAPP).getAbsolutePath());
		// The application's classes (Jasper, the library, the example) come from the class loader
		// of this class, which need not be the system one (it is not under exec:java).
		ctx.setParentClassLoader(ExampleServer.class.getClassLoader());
		// The tag library descriptor sits in a directory of the class path, not in a jar.
		StandardJarScanner scanner = new StandardJarScanner();
		scanner.setScanClassPath(true);
		scanner.setScanAllDirectories(true);
		ctx.setJarScanner(scanner);

		// The portlet's resource path: where its skin definition is, on the class path.
		Tomcat.addServlet(ctx, "portal", new PortalServlet()).addInitParameter("resourcePath",
			ExampleServer.class.getResource("/META-INF/resources/").toExternalForm());
		// An exact mapping: only /portal itself reaches the servlet.
		ctx.addServletMappingDecoded("/portal", "portal");

		try
		{
			tomcat.start();
		} catch (LifecycleException le)
		{
			// A failed start is torn down before the exception is passed on, so its port and
			// threads are released.
			tomcat.destroy();
			throw le;
		}
		return tomcat;
	}
}
