// Stands in for the network between the program and its servers: starts each server stand-in of stubs/
// once, on this machine's loopback, and points the program's settings (its environment's hosts) at them.
// The host (under Robolectric, its environment plug-in) calls start() before the program's Application
// starts, for the start command and every test alike.
package localhost;

import com.ss.android.lark.setting.ProductEnv;

import java.io.IOException;

import miniapp.server.LocalMiniAppServer;
import docs.server.LocalDocsServer;
import device.server.LocalDeviceServer;
import signin.server.LocalSigninServer;

public final class LocalServers {
    private static LocalSigninServer signin;
    private static LocalMiniAppServer miniApps;
    private static LocalDocsServer docs;
    private static bitable.BitableDocs bitable;
    private static LocalDeviceServer device;

    private LocalServers() {
    }

    /** Starts the stand-ins (once) and points the program's settings at them. */
    public static synchronized void start() {
        try {
            if (signin == null) {
                signin = new LocalSigninServer();
                signin.start();
            }
            if (miniApps == null) {
                miniApps = new LocalMiniAppServer(signin::userOfSession, signin::user);
                miniApps.start();
            }
            if (docs == null) {
                docs = new LocalDocsServer();
                docs.start();
                // the docs sign in with the messenger's session
                docs.setSessionLookup(session -> signin.userOfSession(session));
                // and are in the tenant the sign-in store keeps for them
                docs.setUserLookup(signin::user);
            }
            if (bitable == null) {
                bitable = new bitable.BitableDocs();
                docs.serve("/api/bitable/client_vars/", bitable);
                docs.serve("/api/bitable/operation/", bitable);
            }
            if (device == null) {
                device = new LocalDeviceServer();
                device.start();
            }
        } catch (IOException e) {
            throw new IllegalStateException("a stand-in server did not start", e);
        }
        ProductEnv.apiHost = signin.baseUrl();
        // the open platform: the open API, the mini apps' settings, runtime config, open API and address book
        ProductEnv.oapiHost = miniApps.baseUrl();
        ss.android.tma.AppbrandUtil.settingsHost = miniApps.baseUrl();
        ss.android.tma.AppbrandUtil.developerHost = miniApps.baseUrl();
        com.bytedance.ee.larkbrand.extensionapi.LarkAppbrandConstant.HttpApi.internalApiHost = miniApps.baseUrl() + "/app";
        com.bytedance.ee.larkbrand.extensionapi.LarkAppbrandConstant.HttpApi.internalOpenApiHost = miniApps.baseUrl() + "/open-apis/mina";
        com.tt.miniapp.address.AddressEditActivity.apiHost = miniApps.baseUrl();
        com.bytedance.ee.bear.net.NetConfig.Hosts.releaseUrl = docs.baseUrl();
        com.bytedance.ee.bear.doc.domain.DomainStrategy.BytedanceDomain.apiHost = docs.baseUrl();
        com.bytedance.ee.bear.doc.domain.DomainStrategy.FeishuDomain.apiHost = docs.baseUrl();
        // this one process also runs the screens the manifest puts in the doc process
        com.bytedance.ee.bear.editor.config.ModuleApplicationProvider.docProcessHere = true;
        ProductEnv.monitorHost = device.baseUrl();
    }

    /** The open platform's stand-in (mini app settings, open API, address book), at the open API host. */
    public static LocalMiniAppServer miniApps() {
        return miniApps;
    }

    /** The docs server stand-in, at the docs hosts. */
    public static LocalDocsServer docs() {
        return docs;
    }

    /** The docs server's bitable part: the bases it keeps. */
    public static bitable.BitableDocs bitable() {
        return bitable;
    }

    /** The device registration server stand-in, at the monitor host. */
    public static LocalDeviceServer device() {
        return device;
    }

    /** The sign-in (passport) server stand-in, at the API host. */
    public static LocalSigninServer signin() {
        return signin;
    }
}
