/*
 * Stand-in for the remote servers that this app talks to and that can't be had (the runtime's
 * launch server, the analytics collection server). A small HTTP server on this machine (the JDK's
 * com.sun.net.httpserver) whose handlers answer from data files in the folder it is given and keep
 * what they receive. Each part adds its handler in the constructor. Run on its own with:
 *   java -cp target/classes standin.StandInServer <data folder> <port>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StandInServer {
    private final File dataDir;
    private final HttpServer server;

    /** Binds to 127.0.0.1 on the given port (0 picks a free one). */
    public StandInServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/analysis/", new AnalysisHandler(dataDir));
        server.createContext("/launch/", new LaunchHandler(dataDir));
    }

    public File getDataDir() {
        return dataDir;
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL that the app's settings point at, with a trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File(args[0]), Integer.parseInt(args[1])).start();
        System.out.println("stand-in server on " + server.getBaseUrl());
    }
}
