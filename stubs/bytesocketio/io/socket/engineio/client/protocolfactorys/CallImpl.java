// Stand-in for the socket library's HTTP call factory (the signalling socket library): see
// WebSocketImpl; only the chosen transport's name is kept.
package bytesocketio.io.socket.engineio.client.protocolfactorys;

public class CallImpl {
    public static class CallFactoryImpl {
        public String name() {
            return "okhttp";
        }
    }
}
