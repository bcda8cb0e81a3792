// Stand-in for the socket.io client's IO (the signalling socket library, shortened member names):
// a(uri, options) makes a socket for the address; a(factory) sets the default web socket factory.
// The sockets it makes talk to the in-process signalling server (LocalSignalingServer).
package bytesocketio.io.socket.client;

import bytesocketio.io.socket.engineio.client.Transport;
import bytesocketio.io.socket.engineio.client.protocolfactorys.WebSocketImpl;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

public class IO {
    private static volatile WebSocketImpl.WebSocketFactoryImpl defaultWebSocketFactory;

    public static void a(WebSocketImpl.WebSocketFactoryImpl factory) {
        defaultWebSocketFactory = factory;
    }

    public static Socket a(String uri, Options options) throws URISyntaxException {
        URI address = new URI(uri);
        if (address.getHost() == null) {
            throw new URISyntaxException(uri, "no host");
        }
        return new Socket(address, options == null ? new Options() : options);
    }

    /** a force new, c reconnection, d reconnection attempts, f reconnection delay, k transports, p transport options. */
    public static class Options extends Transport.Options {
        public boolean a;
        public boolean c = true;
        public int d = Integer.MAX_VALUE;
        public long f = 1000;
        public String[] k;
        public Map<String, Transport.Options> p;
    }
}
