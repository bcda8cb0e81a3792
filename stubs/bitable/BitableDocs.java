// Stands in for the docs server's bitable part (the docs server stand-in hands it the paths under
// /api/bitable/): it keeps each base by its token, gives a base's client vars (the base, encoded as
// the page's JS reads it) and applies the edits the page's JS sends on, so a base opened again shows them.
package bitable;

import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.bitable.protobuf.OperationOuterClass;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BitableDocs implements HttpHandler {
    static final String CLIENT_VARS_PATH = "/api/bitable/client_vars/";
    static final String OPERATION_PATH = "/api/bitable/operation/";

    private final Map<String, Model.Base> bases = new ConcurrentHashMap<>();

    /** Keeps the base under its token (a new base, or one sent whole). */
    public void put(String token, Model.Base base) {
        bases.put(token, base);
    }

    public Model.Base get(String token) {
        return bases.get(token);
    }

    /** The answer to a request under /api/bitable/ (the body of a POST as sent), or null: none kept. */
    public String answer(String method, String path, String token, String body) {
        Model.Base base = token == null ? null : bases.get(token);
        if (base == null) {
            return null;
        }
        if (path.startsWith(CLIENT_VARS_PATH)) {
            return "{\"code\":0,\"msg\":\"\",\"data\":{\"token\":\"" + token + "\",\"base\":\""
                    + java.util.Base64.getEncoder().encodeToString(base.toByteArray()) + "\"}}";
        }
        if (path.startsWith(OPERATION_PATH) && "POST".equals(method)) {
            try {
                OperationOuterClass.Operation operation = OperationOuterClass.Operation.parseFrom(java.util.Base64.getMimeDecoder().decode(body));
                synchronized (this) {
                    bases.put(token, Bases.apply(bases.get(token), operation).base);
                }
            } catch (Exception e) {
                return null;
            }
            return "{\"code\":0,\"msg\":\"\",\"data\":{}}";
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String token = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("token=")) {
                token = java.net.URLDecoder.decode(pair.substring(6), "UTF-8");
            }
        }
        String path = exchange.getRequestURI().getPath();
        // the same under the gateway's route (its path prefix)
        String body = answer(exchange.getRequestMethod(), path.substring(path.indexOf("/api/")), token, read(exchange.getRequestBody()));
        byte[] bytes = (body == null ? "{\"code\":4,\"msg\":\"not found\"}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
