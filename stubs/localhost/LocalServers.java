// Stands in for the network between the program and its servers: starts each server stand-in of stubs/
// once, on this machine's loopback, and points the program's settings (its environment's hosts) at them.
// The host (under Robolectric, its environment plug-in) calls start() before the program's Application
// starts, for the start command and every test alike.
package localhost;

import com.ss.android.lark.setting.ProductEnv;

import java.io.IOException;

import device.server.LocalDeviceServer;
import signin.server.LocalSigninServer;

public final class LocalServers {
    private static LocalSigninServer signin;
    private static LocalDeviceServer devices;

    private LocalServers() {
    }

    /** Starts the stand-ins (once) and points the program's settings at them. */
    public static synchronized void start() {
        try {
            if (signin == null) {
                signin = new LocalSigninServer();
                signin.start();
            }
            if (devices == null) {
                devices = new LocalDeviceServer();
                devices.start();
            }
        } catch (IOException e) {
            throw new IllegalStateException("a stand-in server did not start", e);
        }
        ProductEnv.apiHost = signin.baseUrl();
        // the device registration (the device id the messaging SDK starts with)
        ProductEnv.monitorHost = devices.baseUrl();
    }

    /** The sign-in (passport) server stand-in, at the API host. */
    public static LocalSigninServer signin() {
        return signin;
    }
}
