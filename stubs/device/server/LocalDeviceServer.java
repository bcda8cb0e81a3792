// Stands in for the device registration server (the app log config service at the monitor host), on this
// machine (loopback only): POST /service/2/app_log_config/ with a device's "header" registers the device
// and answers its device id; the same header (package, model, OS) gets the id it was given before.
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
    /** The registered devices: their header (as sent) by device id. */
    private final Map<String, String> devices = new LinkedHashMap<>();
    private HttpServer server;

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/service/2/app_log_config/", this::register);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void register(HttpExchange exchange) throws IOException {
        JSONObject in = JSON.parseObject(read(exchange.getRequestBody()));
        JSONObject header = in == null ? null : in.getJSONObject("header");
        JSONObject out = new JSONObject();
        int status = 200;
        if (header == null) {
            status = 400;
            out.put("message", "no header");
        } else {
            out.put("device_id", deviceOf(header.toJSONString()));
        }
        byte[] bytes = out.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    private synchronized String deviceOf(String header) {
        for (Map.Entry<String, String> device : devices.entrySet()) {
            if (device.getValue().equals(header)) {
                return device.getKey();
            }
        }
        String id = Long.toString(6800000000L + devices.size() + 1);
        devices.put(id, header);
        return id;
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
