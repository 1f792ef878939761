// Stand-in for the socket.io Java client (io.socket.IOAcknowledge), part of the working replacement in
// io.socket.SocketIO: the acknowledgement handed with an event. The backend stand-in never asks for one, so
// the client passes null and the interface has no members the app calls.
package io.socket;

public interface IOAcknowledge {
}
