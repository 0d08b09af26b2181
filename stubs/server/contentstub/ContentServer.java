// Stand-in for the app's content server, a published spreadsheet endpoint that can't be reached
// here. It serves the files of one folder over HTTP on 127.0.0.1: JSON with each "${base}"
// replaced by this server's own address, so that the media URLs in it lead back here, and the
// media files as they are.
package contentstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContentServer {

    private final HttpServer server;
    private final File folder;
    private final List<String> requestedPaths = new CopyOnWriteArrayList<>();

    /**
     * Starts serving folder; port 0 takes any free port.
     */
    public ContentServer(File folder, int port) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The paths asked for so far, in order.
     */
    public List<String> getRequestedPaths() {
        return requestedPaths;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        requestedPaths.add(exchange.getRequestURI().getPath());
        File file = new File(folder, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(folder.getPath() + File.separator)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String type = "application/octet-stream";
        if (file.getName().endsWith(".json")) {
            type = "application/json";
            body = new String(body, StandardCharsets.UTF_8).replace("${base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
        } else if (file.getName().endsWith(".png")) {
            type = "image/png";
        } else if (file.getName().endsWith(".mp3")) {
            type = "audio/mpeg";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream outputStream = exchange.getResponseBody()) {
            outputStream.write(body);
        }
    }
}
