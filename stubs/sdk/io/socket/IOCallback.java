// Stand-in for the socket.io Java client (io.socket.IOCallback), part of the working replacement in
// io.socket.SocketIO: what the app hears from a connection. The client calls it on its own threads.
package io.socket;

import org.json.JSONObject;

public interface IOCallback {

	void onDisconnect();

	void onConnect();

	void onMessage(String data, IOAcknowledge ack);

	void onMessage(JSONObject json, IOAcknowledge ack);

	/** A server event; args are the event's JSON arguments as org.json values (JSONObject, JSONArray, String, Integer, Long, ...). */
	void on(String event, IOAcknowledge ack, Object... args);

	void onError(SocketIOException socketIOException);
}
