// Stand-in for the socket library's web socket factory (the signalling socket library): the
// stand-in socket talks to the in-process signalling server, so the factory only names the
// transport that was chosen.
package bytesocketio.io.socket.engineio.client.protocolfactorys;

public class WebSocketImpl {
    public static class WebSocketFactoryImpl {
        public String name() {
            return "okhttp";
        }
    }
}
