// Stand-in for the outside web service the app talks to: a small HTTP server
// answering the POSTs that agent.ApiAgent builds, from the data file standin/data.json.
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final int DEFAULT_PORT = 8765;

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<String, Endpoint>();

    private StandInServer(int port) throws IOException {
        StandInData data = StandInData.load();
        new AppEndpoints(data).register(endpoints);
        new RestaurantEndpoints(data).register(endpoints);
        new OrderEndpoints(data).register(endpoints);
        new AccountEndpoints(data).register(endpoints);
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer standIn = new StandInServer(port);
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer standIn = start(port);
        System.out.println("Stand-in web service listening on http://localhost:" + standIn.getPort() + "/");
        for (String path : standIn.endpoints.keySet()) {
            System.out.println("  POST /" + path);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("static/")) {
            page(exchange, path.substring("static/".length()));
            return;
        }
        Endpoint endpoint = endpoints.get(path);
        Reply reply;
        int status = 200;
        if (endpoint == null) {
            status = 404;
            reply = Reply.error("404", "Unknown service: /" + path);
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            reply = Reply.error("405", "Use POST");
        } else {
            try {
                String body = read(exchange.getRequestBody());
                JsonObject request = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                reply = endpoint.handle(request);
            } catch (RuntimeException e) {
                e.printStackTrace();
                // "999" is the code the app treats as a failed service.
                reply = Reply.error("999", "Server error: " + e);
            }
        }
        System.out.println("POST /" + path + " -> " + reply.code);
        byte[] out = reply.toJson().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The web pages the configuration points at (talk to us, the user area's dynamic card). */
    private static void page(HttpExchange exchange, String name) throws IOException {
        String title = "contact-us".equals(name) ? "Fale conosco" : "dynamic-area".equals(name) ? "Novidades" : null;
        String html = title == null ? "<html><body>Not found</body></html>"
                : "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
        byte[] out = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(title == null ? 404 : 200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
