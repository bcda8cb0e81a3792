/*
 * Builds one Net client lazily on first use and sends every request through it. net() takes the
 * environment from setFlavor or the flavor checker, the login checker from createLoginChecker and
 * the app's package details, then applies any host already set. setFlavor drops the client so the
 * next call rebuilds it, while setHost updates a live client in place. Pullers wrap Net's pullers
 * to add retries and to convert server errors. execute builds OkHttp calls by hand for callers
 * that need the raw response.
 */
package com.bytedance.ee.bear.commonservices.services;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bytedance.ee.bear.commonservices.config.FlavorChecker;
import com.bytedance.ee.bear.contract.AbsNetService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.net.LoginChecker;
import com.bytedance.ee.bear.net.Net;
import com.bytedance.ee.bear.net.ServerResultException;
import com.bytedance.ee.bear.net.ServerResultPuller;
import com.bytedance.ee.bear.net.SimpleNetRequest;

import org.reactivestreams.Publisher;

import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import okhttp3.FormBody;
import okhttp3.HttpUrl;

import okhttp3.Response;

/**
 * The docs server requests on the Net stack: the flavor picks the server (0 release, 1 test,
 * 2 staging), setHost points them elsewhere, and a subclass supplies the login check.
 */
public class NetServiceImp extends AbsNetService {
    /**
     * May be null, and the environment is then 0.
     */
    private final FlavorChecker flavorChecker;
    private Application application;
    /**
     * volatile so that a read outside the lock in net() sees either null or a fully built client.
     */
    private volatile Net net;
    /**
     * The host outlives any single client, so a rebuild after setFlavor applies it again. It is
     * written under the same lock that net() builds under.
     */
    private String host;
    /** Set by setFlavor; until then the flavor checker decides. */
    private volatile Integer flavor;

    public NetServiceImp(FlavorChecker flavorChecker) {
        this.flavorChecker = flavorChecker;
    }

    @Override
    public void init(Application application) {
        this.application = application;
    }

    @Override
    public void destroy() {
    }

    /**
     * The check that a request's user is signed in; null sends requests without one.
     */
    public LoginChecker createLoginChecker() {
        return null;
    }

    private Net net() {
        // The field is read once into a local, so a setFlavor that sets it to null between the
        // check and the return cannot make this method return null.
        Net n = net;
        if (n == null) {
            synchronized (this) {
                if (net == null) {
                    // createLoginChecker is called once per build, so a subclass's checker is
                    // fixed until setFlavor forces a rebuild.
                    Net.Builder builder = new Net.Builder()
                            .setEnvironment(getEnvironment())
                            .setLoginChecker(createLoginChecker())
                            .setPlatform("android")
                            .setDeviceModel(Build.MODEL)
                            .setTimeout(30_000);
                    if (application != null) {
                        builder.setPackageName(application.getPackageName());
                        // If the package info is missing, the version fields stay unset instead of
                        // failing the build.
                        try {
                            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                            builder.setVersionName(info.versionName).setVersionCode(String.valueOf(info.versionCode));
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                    }
                    // The lambda reads the default locale each time Net calls it, so a locale
                    // change is picked up without a rebuild.
                    builder.setLangProvider(() -> Locale.getDefault().toLanguageTag());
                    net = builder.build();
                    // This applies a host that was set before the first build or before a rebuild.
                    if (host != null) {
                        net.setBaseUrl(host);
                    }
                }
                n = net;
            }
        }
        return n;
    }

    @Override
    public Config getConfig() {
        // Config carries only the current client's base url, and calling this builds the client if
        // none exists yet.
        return new Config(net().getConfig().getUrl());
    }

    @Override
    public Config getNetConfig() {
        return getConfig();
    }

    @Override
    public int getEnvironment() {
        // The volatile field is read once, so the null check and the return use the same value.
        Integer set = flavor;
        if (set != null) {
            return set;
        }
        return flavorChecker == null ? 0 : flavorChecker.getFlavor();
    }

    @Override
    public synchronized void setFlavor(int flavor) {
        this.flavor = flavor;
        // The next request builds the stack for the new flavor's server (keeping a host set by setHost).
        net = null;
    }

    @Override
    public synchronized void setHost(String host) {
        // DomainService hands a bare host name; requests need a base url
        this.host = host != null && !host.contains("://") ? "https://" + host : host;
        // With no client yet, the host waits in its field until net() applies it.
        if (net != null) {
            net.setBaseUrl(this.host);
        }
    }

    /**
     * All five factory names behave the same way: each creates a puller without a header
     * interceptor.
     */
    @Override
    public <T extends Serializable> Puller<T> createPuller(Parser<T> parser) {
        return create(parser, null);
    }

    @Override
    public <T extends Serializable> Puller<T> newPuller(Parser<T> parser) {
        return create(parser, null);
    }

    @Override
    public <T extends Serializable> Puller<T> withParser(Parser<T> parser) {
        return create(parser, null);
    }

    @Override
    public <T extends Serializable> Puller<T> createConnection(Parser<T> parser) {
        return create(parser, null);
    }

    @Override
    public <T extends Serializable> Puller<T> createFetcher(Parser<T> parser) {
        return create(parser, null);
    }

    @Override
    public <T extends Serializable> Puller<T> create(Parser<T> parser, HeaderInterceptor headerInterceptor) {
        // Each call makes a new wrapper around a new Net puller, building the client first if
        // needed.
        return new ServerPuller<>(net().newPuller(parser, headerInterceptor));
    }

    @Override
    public Response execute(com.bytedance.ee.bear.contract.NetService.Request request) throws IOException {
        // The path is appended exactly as given, so it carries its own leading slash, as the
        // account paths do.
        String url = net().getConfig().getUrl() + request.getPath();
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IOException("bad url: " + url);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        Map<String, String> params = request.getParams();
        // Method 1 sends the parameters as a form POST; any other value sends a GET with them as
        // query parameters. Entries with a null key or value are skipped here, in the query and in
        // the headers.
        if (request.getMethod() == 1) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            builder.url(httpUrl).post(form.build());
        } else {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    urlBuilder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            builder.url(urlBuilder.build());
        }
        Map<String, String> headers = request.getHeaders();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                // header() replaces an earlier value of the same name rather than adding a second
                // one.
                builder.header(e.getKey(), e.getValue());
            }
        }
        // The call runs synchronously on the calling thread, and the caller must close the
        // response.
        return net().getOkHttpInstance().newCall(builder.build()).execute();
    }

    @Override
    public Response execute(okhttp3.Request request) throws IOException {
        return net().getOkHttpInstance().newCall(request).execute();
    }

    /**
     * A puller whose server errors come out as ServerErrorException.
     */
    static class ServerPuller<T extends Serializable> implements Puller<T> {
        private final ServerResultPuller<T> puller;

        ServerPuller(ServerResultPuller<T> puller) {
            this.puller = puller;
        }

        @Override
        public Flowable<T> pull(com.bytedance.ee.bear.contract.NetService.Request request) {
            // Failures other than ServerResultException are retried, resubscribing at most
            // getRetryLimit times; with a limit of 2, a request is tried at most three times. A
            // server error answer is never retried and becomes ServerErrorException with its code,
            // message and data. Other errors pass through unchanged.
            return puller.pull(request).retry(request.getRetryLimit(), e -> !(e instanceof ServerResultException)).onErrorResumeNext(new Function<Throwable, Publisher<? extends T>>() {
                @Override
                public Publisher<? extends T> apply(Throwable throwable) {
                    if (throwable instanceof ServerResultException) {
                        ServerResultException e = (ServerResultException) throwable;
                        return Flowable.error(new ServerErrorException(e.getCode(), e.getMsg(), e.getData()));
                    }
                    return Flowable.error(throwable);
                }
            });
        }

        @Override
        public Flowable<T> send(com.bytedance.ee.bear.contract.NetService.Request request) {
            // send, request, fetch and execute all behave exactly like pull.
            return pull(request);
        }

        @Override
        public Flowable<T> request(com.bytedance.ee.bear.contract.NetService.Request request) {
            return pull(request);
        }

        @Override
        public Flowable<T> fetch(com.bytedance.ee.bear.contract.NetService.Request request) {
            return pull(request);
        }

        @Override
        public Flowable<T> execute(com.bytedance.ee.bear.contract.NetService.Request request) {
            return pull(request);
        }
    }
}
