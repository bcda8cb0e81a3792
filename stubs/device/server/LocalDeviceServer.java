// Stands in for the device registration server, on this machine (loopback only): an install posts its
// description (POST /service/2/app_log_config/ with {"header": {...}}) and gets a device id of its own,
// which the server keeps with that description (an install asks once and keeps its id).
package device.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocalDeviceServer {
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();
    private long lastId = 6800000000L;
    private HttpServer server;

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/service/2/app_log_config/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The description an install registered with the id, or null. */
    public synchronized JSONObject device(String deviceId) {
        return devices.get(deviceId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        int status = 200;
        JSONObject answer = new JSONObject();
        JSONObject header = "POST".equals(exchange.getRequestMethod()) && body.size() > 0
                ? JSON.parseObject(body.toString("UTF-8")).getJSONObject("header") : null;
        if (header == null) {
            status = 400;
            answer.put("message", "the install's header is missing");
        } else {
            synchronized (this) {
                String id = Long.toString(++lastId);
                devices.put(id, header);
                answer.put("device_id", id);
            }
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
