package com.bytedance.ee.bear.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.docpermission.AbsDocPermissionService;
import com.bytedance.ee.bear.contract.docpermission.DocPermissionService;
import com.bytedance.ee.bear.contract.docpermission.model.RequestPermissionResult;
import com.bytedance.ee.bear.docpermission.DocPermissionServiceImp;
import com.bytedance.ee.bear.facade.FacadeInit;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.log.DefaultLogConfig;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A document's permissions as the docs services hand them out (DocPermissionService): the user's
 * and the public share permissions and the document's info from the docs server, and its members
 * when the user may view it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocPermissionTest {

    @Test
    public void aDocumentsPermissionsComeFromTheDocsServer() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        MockWebServer docsServer = new MockWebServer();
        docsServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                asked.add(path);
                if (path.startsWith("/api/suite/permission/user/")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"permissions\":5}}");
                } else if (path.startsWith("/api/suite/permission.v2/public/")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"permissions\":1,\"is_owner\":true}}");
                } else if (path.startsWith("/api/doc/doccnA1/")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"title\":\"Plan\",\"owner_id\":\"ou_1\"}}");
                } else if (path.startsWith("/api/suite/permission/members/")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"owners\":[],\"entities\":{\"users\":{}}}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        docsServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        new FacadeInit().init(app, new DocWebBridgeTest.Provider() {
            @Override
            public AbsDocPermissionService getDocPermissionService() {
                return new DocPermissionServiceImp();
            }
        }, new DefaultLogConfig(app));
        Services services = new Services();
        String base = docsServer.url("/").toString();
        services.getService(NetService.class).setHost(base.substring(0, base.length() - 1));

        AtomicReference<RequestPermissionResult> result = new AtomicReference<>();
        CountDownLatch answered = new CountDownLatch(1);
        services.getService(DocPermissionService.class).requestPermission("doccnA1", 2,
                new DocPermissionService.PermissionCallback() {
                    public void onSuccess() { }
                    public void onResult(RequestPermissionResult r) { result.set(r); answered.countDown(); }
                    public void onFailure() { answered.countDown(); }
                });
        // The answers come back on the main thread.
        for (int i = 0; i < 1000 && answered.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            answered.await(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, answered.getCount());
        assertEquals("Plan", result.get().getDocDetail().getTitle());
        assertEquals(5, result.get().getDocPermissionResult().getSharePermission().getPermissions());
        assertTrue(result.get().getDocPermissionResult().getPublicSharePermission().isOwner());
        // The user may view the document, so its members were asked as well.
        assertTrue(asked.toString(), asked.contains("/api/suite/permission/members/?token=doccnA1&type=2"));
        docsServer.shutdown();
    }
}
