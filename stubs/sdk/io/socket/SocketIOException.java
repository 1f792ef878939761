// Stand-in for the socket.io Java client (io.socket.SocketIOException), part of the working replacement in
// io.socket.SocketIO: a failed connect, emit or poll, handed to IOCallback.onError.
package io.socket;

public class SocketIOException extends Exception {

	private static final long serialVersionUID = 1L;

	public SocketIOException(String message) {
		super(message);
	}

	public SocketIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
