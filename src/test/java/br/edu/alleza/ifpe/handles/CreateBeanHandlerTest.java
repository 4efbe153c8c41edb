/*
 * Starts an embedded Jetty server on a free loopback port, deploys src/test/webapp, and fetches
 * the rendered index page once before any test. The server stops after all tests. Both tests only
 * search that shared page text for substrings.
 */
package br.edu.alleza.ifpe.handles;

import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Renders src/test/webapp/index.xhtml under Mojarra in Jetty, as a web app with crow would. */
public class CreateBeanHandlerTest {

    private static Server server;
    private static String page;

    @BeforeClass
    public static void render() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back through getURI()
        // once the server has started.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        WebAppContext webapp = new WebAppContext("src/test/webapp", "/");
        webapp.setConfigurations(new Configuration[]{new WebInfConfiguration(), new AnnotationConfiguration()});
        // Restricts annotation scanning of the container classpath to entries whose path matches
        // target/classes.
        webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/target/classes/.*");
        server.setHandler(webapp);
        server.start();
        URL url = new URL("http://127.0.0.1:" + server.getURI().getPort() + "/faces/index.xhtml");
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response as one string.
            page = in.useDelimiter("\\A").next();
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void storesTheBeanInEachScope() {
        // Passing the page as the message makes a failure print the full rendered output.
        assertTrue(page, page.contains("local=java.lang.Object"));
        assertTrue(page, page.contains("request=java.util.Random"));
        assertTrue(page, page.contains("session=java.util.Date"));
        assertTrue(page, page.contains("application=java.lang.StringBuilder"));
    }

    @Test
    public void reportsEachMistakeAndStoresNothing() {
        assertTrue(page, page.contains("The class passed to crow enviroment has not been found!"));
        assertTrue(page, page.contains("The class passed to crow enviroment cannot be instanciated!"));
        assertTrue(page, page.contains("Error on Crow framework"));
        // lost= directly followed by </p> means the value rendered empty.
        assertTrue(page, page.contains("lost=</p>"));
    }
}
