package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.LocalService;
import com.bytedance.ee.bear.net.NetRequest;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.Response;

/**
 * Requests to the docs server: a puller made with a parser sends a request and emits the parsed
 * result on the main thread.
 */
@LocalService
public interface NetService {

    Config getConfig();

    Config getNetConfig();

    /**
     * 0 release, 1 test, 2 staging.
     */
    int getEnvironment();

    /**
     * Points the requests at another server (scheme and host, e.g. "http://127.0.0.1:8080").
     */
    void setHost(String host);

    /**
     * Switches the docs server by flavor (0 release, 1 test, 2 staging) for the requests from now on.
     */
    void setFlavor(int flavor);

    <T extends Serializable> Puller<T> createPuller(Parser<T> parser);

    <T extends Serializable> Puller<T> newPuller(Parser<T> parser);

    <T extends Serializable> Puller<T> withParser(Parser<T> parser);

    <T extends Serializable> Puller<T> createConnection(Parser<T> parser);

    <T extends Serializable> Puller<T> createFetcher(Parser<T> parser);

    <T extends Serializable> Puller<T> create(Parser<T> parser, HeaderInterceptor headerInterceptor);

    /**
     * Sends the request on the caller's thread and returns the raw response.
     */
    Response execute(Request request) throws IOException;

    /**
     * Sends a request built by the caller (full url, method, body) with the service's client and
     * cookies, on the caller's thread.
     */
    Response execute(okhttp3.Request request) throws IOException;

    class Config {
        public String baseUrl;
        /**
         * The docs server the bitable page's JS core talks to (the same server), and the key of
         * the service it talks to there (none by default).
         */
        public String server;
        public String serviceKey;

        public Config(String baseUrl) {
            this.baseUrl = baseUrl;
            this.server = baseUrl;
        }
    }

    interface Parser<T> extends com.bytedance.ee.bear.net.Parser<T> {
    }

    interface HeaderInterceptor extends com.bytedance.ee.bear.net.HeaderInterceptor {
    }

    interface Puller<T extends Serializable> {
        Flowable<T> pull(Request request);

        Flowable<T> send(Request request);

        Flowable<T> request(Request request);

        Flowable<T> fetch(Request request);

        Flowable<T> execute(Request request);
    }

    /**
     * A request to a path of the docs server; method 0 is GET, 1 is POST.
     */
    abstract class Request<T> implements NetRequest, Serializable {
        private String path;
        private String host;
        private int method;
        private Map<String, String> params = new HashMap<>();
        private Map<String, String> headers = new HashMap<>();
        private boolean cacheable = true;
        private int retryLimit;
        private String mode;

        protected Request(String path) {
            this.path = path;
        }

        /** A request whose path is set afterwards. */
        protected Request() {
        }

        public void setPath(String path) {
            this.path = path;
        }

        /** The host the request's path was built for (the docs server's base url). */
        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public int getMethod() {
            return method;
        }

        public void setMethod(int method) {
            this.method = method;
        }

        @Override
        public Map<String, String> getParams() {
            return params;
        }

        public void setParams(Map<String, String> params) {
            this.params = params == null ? new HashMap<String, String>() : params;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers == null ? new HashMap<String, String>() : headers;
        }

        public boolean isCacheable() {
            return cacheable;
        }

        public void setCacheable(boolean cacheable) {
            this.cacheable = cacheable;
        }

        /** How often a request that failed on the way (not by the server's answer) is sent again. */
        public int getRetryLimit() {
            return retryLimit;
        }

        public void setRetryLimit(int retryLimit) {
            this.retryLimit = retryLimit;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }

    class SimpleRequest<T> extends Request<T> {
        public SimpleRequest(String path) {
            super(path);
        }
    }

    /**
     * A server answer: code 0 is success.
     */
    class Result<T> implements Serializable {
        public int code;
        public String msg;
        public T data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        public boolean isSuccess() {
            return code == 0;
        }
    }

    class ParseException extends com.bytedance.ee.bear.net.ParseException {
        public ParseException() {
        }

        public ParseException(String message) {
            super(message);
        }
    }

    /**
     * The server answered with a code other than 0.
     */
    class ServerErrorException extends Exception {
        private final int code;
        private final String msg;

        public ServerErrorException(int code, String msg) {
            super("server error, code = " + code + ", msg = " + msg);
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * The data of the server's answer (JSON), when the answer carried one.
         */
        private String data;

        public ServerErrorException(int code, String msg, String data) {
            this(code, msg);
            this.data = data;
        }

        public String getData() {
            return data;
        }

        /**
         * The server refused: the user has no permission (code 4).
         */
        public boolean isForbidden() {
            return code == 4;
        }
    }
}
