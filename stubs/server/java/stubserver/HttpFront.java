// Stand-in platform server (stubs/server): not part of the app. The HTTP side: admin commands, files of the store, and the POST table (server.httpServer).
package stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * GET /admin/<cmd>/<arg>/... runs an admin line (e.g. /admin/lock/D100001, /admin/msg/u1002/u1001/hello) and answers its text.
 * GET /files/<path> serves files/<path> of the store (.html as a page, anything else as a download). Any other path is looked up in the HTTP table (srv.handleHttp): the body
 * is a JSON object (or form fields) and the reply is the handler's JSON.
 */
final class HttpFront {
    private final StubServer srv;
    private final HttpServer http;

    HttpFront(StubServer srv, String host, int port) throws IOException {
        this.srv = srv;
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        http.start();
    }

    void stop() { http.stop(0); }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            if (path.startsWith("/admin/")) {
                StringBuilder line = new StringBuilder();
                for (String w : path.substring(7).split("/")) line.append(URLDecoder.decode(w, "UTF-8")).append(' ');
                out = (srv.admin(line.toString()) + "\n").getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else if (path.startsWith("/files/") && srv.store.file(URLDecoder.decode(path.substring(1), "UTF-8")).isFile()) {
                out = Files.readAllBytes(srv.store.file(URLDecoder.decode(path.substring(1), "UTF-8")).toPath());
                type = path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            } else {
                Handlers.Handler h = srv.httpHandlers.get(path);
                if (h == null) {
                    code = 404;
                    out = "{\"errorCode\":404}".getBytes(StandardCharsets.UTF_8);
                } else {
                    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    Map<String, Object> p = body.trim().startsWith("{") ? Json.parseObject(body) : form(body);
                    Map<String, Object> reply = h.handle(new Handlers.Call(srv, null, "", "", path, p, null));
                    srv.log("HTTP " + path + " " + body + " → " + reply.get("errorCode"));
                    out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, Object> form(String body) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String kv : body.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }
}
