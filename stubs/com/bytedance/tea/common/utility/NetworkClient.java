// Stands in for the maker's analytics SDK's network client (its members keep the SDK's short names, as
// its subclasses call them): GET and POST over HttpURLConnection; subclasses route them elsewhere.
package com.bytedance.tea.common.utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class NetworkClient {
    /** The request context the SDK passes along with a call. */
    public static class a {
    }

    /** GET url, the body as text. */
    public String a(String url) throws Exception {
        return a(url, (Map<String, String>) null, null);
    }

    /** GET url with headers, the body as text. */
    public String a(String url, Map<String, String> headers, a context) throws Exception {
        return send("GET", url, null, null, headers);
    }

    /** POST data to url, the body of the answer as text. */
    public String a(String url, byte[] data, boolean monitor, String contentType, boolean isBackup) throws CommonHttpException {
        return send("POST", url, data, contentType, null);
    }

    /** POST data to url with headers, the body of the answer as text. */
    public String a(String url, byte[] data, Map<String, String> headers, a context) throws CommonHttpException {
        return send("POST", url, data, headers == null ? null : headers.get("Content-Type"), headers);
    }

    private static String send(String method, String url, byte[] data, String contentType, Map<String, String> headers) throws CommonHttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (data != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data);
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new CommonHttpException(code, connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } catch (CommonHttpException e) {
            throw e;
        } catch (Exception e) {
            throw new CommonHttpException(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
