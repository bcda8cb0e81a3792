// Stand-in for the socket.io client's Emitter (the signalling socket library, a build of
// socket.io with shortened member names): only the listener type the engine implements.
package bytesocketio.io.socket.emitter;

public class Emitter {
    public interface Listener {
        void a(Object... args);
    }
}
