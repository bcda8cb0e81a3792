// Stand-in for the socket.io client's Ack (the signalling socket library): the server's answer to
// one emitted event.
package bytesocketio.io.socket.client;

public interface Ack {
    void a(Object... args);
}
