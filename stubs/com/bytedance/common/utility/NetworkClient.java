// Stands in for the maker's common utility library's network client, which its push and log SDKs send
// with: GET and POST over HttpURLConnection; subclasses route them elsewhere.
package com.bytedance.common.utility;

import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class NetworkClient {
    /** What a call carries besides its url (none of it is read here). */
    public static class ReqContext {
    }

    public String get(String url) throws Exception {
        return get(url, null, null);
    }

    public String get(String url, Map<String, String> headers, ReqContext reqContext) throws Exception {
        // The headers are passed on and reqContext is ignored; a GET sends no body.
        return send("GET", url, null, null, headers);
    }

    public String post(String url, List<Pair<String, String>> params) throws CommonHttpException {
        return post(url, params, null, null);
    }

    public String post(String url, List<Pair<String, String>> params, Map<String, String> headers, ReqContext reqContext) throws CommonHttpException {
        StringBuilder form = new StringBuilder();
        try {
            if (params != null) {
                for (Pair<String, String> param : params) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(param.first, "UTF-8")).append('=').append(URLEncoder.encode(param.second == null ? "" : param.second, "UTF-8"));
                }
            }
            return send("POST", url, form.toString().getBytes("UTF-8"), "application/x-www-form-urlencoded", headers);
        } catch (CommonHttpException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure, such as a bad URL or an encoding error, is wrapped with code -1.
            throw new CommonHttpException(-1, e.toString());
        }
    }

    /**
     * gzipEnabled and forceTetrisIgnore are ignored here, and the bytes go as given.
     */
    public String post(String url, byte[] content, boolean gzipEnabled, String contentType, boolean forceTetrisIgnore) throws CommonHttpException {
        return send("POST", url, content, contentType, null);
    }

    public String post(String url, byte[] content, Map<String, String> headers, ReqContext reqContext) throws CommonHttpException {
        return send("POST", url, content, headers == null ? null : headers.get("Content-Type"), headers);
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
            // This is set after the headers, so a non-null contentType overrides a Content-Type
            // header.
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
            // Only 200–299 count as success; a 404, for example, throws with code 404 and the
            // status message.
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
