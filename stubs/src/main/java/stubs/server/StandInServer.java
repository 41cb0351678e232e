package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the e-paper API, the classified file server and the ad config host (see README,
 * "stubs/"): a JDK HttpServer on 127.0.0.1 that computes every reply from the folder it is pointed
 * at. Any Basic credentials pass. Run: java stubs.server.StandInServer FOLDER [PORT].
 *
 * The folder: pdf/{yyyyMMdd}/ holds an issue (cover.jpg and one sub-folder a section, whose
 * {page}.pdf, {page}.jpg and {page}_tn.jpg are its pages); classified/{pub}/{yyyyMMdd}/ holds a
 * date's interactive ZIP and search XML; anything else is served as a plain file.
 */
public class StandInServer {
    private final HttpServer server;
    private final File root;

    private StandInServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts serving folder on 127.0.0.1; port 0 takes a free one. */
    public static StandInServer start(File folder, int port) throws IOException {
        return new StandInServer(folder, port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the library's settings take, ending in "/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            String json = EpaperApi.answer(root, getBaseUrl(), path);
            if (json == null) json = ClassifiedApi.list(root, path, exchange.getRequestURI().getRawQuery());
            if (json != null) {
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                reply(exchange, 200, json);
                return;
            }
            byte[] encrypted = ClassifiedApi.file(root, path);
            if (encrypted != null) {
                reply(exchange, 200, encrypted);
                return;
            }
            File file = new File(root, path).getCanonicalFile();
            if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
                reply(exchange, 404, "not found: " + path);
                return;
            }
            reply(exchange, 200, Files.readAllBytes(file.toPath()));
        } catch (RuntimeException | java.text.ParseException | java.security.GeneralSecurityException e) {
            reply(exchange, 500, String.valueOf(e));
        }
    }

    static void reply(HttpExchange exchange, int code, String body) throws IOException {
        reply(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.getBaseUrl());
    }
}
