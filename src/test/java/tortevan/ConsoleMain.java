package tortevan;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/** Test helper: the console webapp (src/main/webapp, its web.xml) in Jetty on a free localhost port. */
public class ConsoleMain {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        WebAppContext webapp = new WebAppContext(args[0], "/");
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        System.out.println("PORT " + connector.getLocalPort());
        server.join();
    }
}
