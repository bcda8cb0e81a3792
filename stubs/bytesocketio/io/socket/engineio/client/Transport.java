// Stand-in for the engine.io client's Transport (the signalling socket library): only the options
// the engine fills in (q hostname, r path, s timestamp parameter, t secure, u timestamp requests,
// v port, w policy port, y host to address map, A web socket factory, B call factory).
package bytesocketio.io.socket.engineio.client;

import bytesocketio.io.socket.engineio.client.protocolfactorys.CallImpl;
import bytesocketio.io.socket.engineio.client.protocolfactorys.WebSocketImpl;

import java.util.Map;

public class Transport {
    public static class Options {
        public String q;
        public String r;
        public String s;
        public boolean t;
        public boolean u;
        public int v = -1;
        public int w = -1;
        public Map y;
        public WebSocketImpl.WebSocketFactoryImpl A;
        public CallImpl.CallFactoryImpl B;
    }
}
