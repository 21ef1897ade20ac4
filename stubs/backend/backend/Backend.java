/*
 * Backend stand-in (not part of the app): a small server in place of the supplier's customer API, wait-time,
 * chat (CometD/Bayeux) and chat-file servers, which cannot be had here. Written from the app's callers
 * (data/ApiService, the request/response models and the chat classes); it keeps its data from seed.json.
 * It listens on 127.0.0.1:18089, the address in the app's res/values/services.xml.
 * Alone: bash stubs/backend/run. In tests: surefire registers this class as a JUnit RunListener, so it runs
 * once per test JVM from the first test on.
 */
package backend;

import java.net.BindException;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.cometd.bayeux.server.BayeuxServer;
import org.cometd.server.CometDServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class Backend extends RunListener {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18089;
    public static final String URL = "http://" + HOST + ":" + PORT;

    private static Server server;
    static Store store;
    private static int srvCount;

    public static void main(String[] args) throws Exception {
        start(false);
        if (!server.isRunning()) {
            System.exit(1);
        }
        System.out.println("Backend stand-in on " + URL + " (log-ins: see stubs/backend/backend/seed.json; chat agent: README)");
        server.join();
    }

    @Override
    public void testRunStarted(Description description) throws Exception {
        start(true);
    }

    /**
     * A test's (or a person's) own call on the stand-in, from any class loader: POST {@code path} (e.g.
     * "/console/reset", "/console/data", "/agent/say?chat=1&text=Hi") with a JSON body; returns the answer.
     */
    public static String console(String path, String json) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(URL + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        java.io.InputStream answer = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new String(answer.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Starts the stand-in unless it already runs in this JVM; a port already taken by another is left to it. */
    public static synchronized void start(boolean daemon) throws Exception {
        if (server != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        store = new Store();
        QueuedThreadPool threads = new QueuedThreadPool();
        threads.setDaemon(daemon);
        Server jetty = new Server(threads);
        ServerConnector connector = new ServerConnector(jetty);
        connector.setHost(HOST);
        connector.setPort(PORT);
        jetty.addConnector(connector);

        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        Api api = new Api(store);
        Chat chat = new Chat(store);
        context.addServlet(new ServletHolder(api), "/api/*");
        context.addServlet(new ServletHolder(api), "/eonsee/*");
        context.addServlet(new ServletHolder(api), "/graphs/*");
        context.addServlet(new ServletHolder(api), "/console/*");
        context.addServlet(new ServletHolder(chat), "/genesys/*");
        context.addServlet(new ServletHolder(chat), "/agent/*");
        context.addServlet(new ServletHolder(chat), "/api/genesys/*");
        ServletHolder cometd = new ServletHolder(new CometDServlet());
        cometd.setInitOrder(1);
        context.addServlet(cometd, "/genesys/cometd/*");
        context.addFilter(new FilterHolder(new SrvCookie()), "/genesys/cometd/*", EnumSet.of(DispatcherType.REQUEST));
        jetty.setHandler(context);
        try {
            jetty.start();
        } catch (java.io.IOException e) {
            if (!(e instanceof BindException || e.getCause() instanceof BindException)) {
                throw e;
            }
            System.err.println("Backend stand-in: port " + PORT + " is taken; the tests use whatever answers there");
            jetty.stop();
            server = jetty;
            return;
        }
        chat.attach((BayeuxServer) context.getServletContext().getAttribute(BayeuxServer.ATTRIBUTE));
        server = jetty;
    }

    /** Gives each chat client the SRV cookie that routes it to this server, as a chat server farm would. */
    static final class SrvCookie implements Filter {
        @Override
        public void init(FilterConfig config) {
        }

        @Override
        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws java.io.IOException, javax.servlet.ServletException {
            Cookie[] cookies = ((HttpServletRequest) request).getCookies();
            boolean has = false;
            for (int i = 0; cookies != null && i < cookies.length; i++) {
                has |= "SRV".equals(cookies[i].getName());
            }
            if (!has) {
                Cookie srv = new Cookie("SRV", "node" + (++srvCount));
                srv.setPath("/");
                ((HttpServletResponse) response).addCookie(srv);
            }
            chain.doFilter(request, response);
        }

        @Override
        public void destroy() {
        }
    }
}
