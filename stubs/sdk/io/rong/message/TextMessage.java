// Stand-in for the Rong IM SDK (io.rong.message.TextMessage), part of the working replacement in
// io.rong.imlib.RongIMClient: a text message with an optional extra string, carried to the backend stand-in
// as the JSON {"content":...,"extra":...} (encode) and read back from it. Only the members the app calls, and
// the encode/decode pair the client uses.
package io.rong.message;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.RongIMClient;

public class TextMessage extends RongIMClient.MessageContent {

	private String content;
	private String extra;

	private TextMessage(String content) {
		this.content = content;
	}

	/** Reads a message from its encoded JSON form. */
	public TextMessage(byte[] data) {
		try {
			JSONObject json = new JSONObject(new String(data, "UTF-8"));
			content = json.optString("content", null);
			extra = json.isNull("extra") ? null : json.optString("extra", null);
		} catch (JSONException e) {
			throw new IllegalArgumentException("not a text message", e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static TextMessage obtain(String text) {
		return new TextMessage(text);
	}

	public String getContent() {
		return content;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public byte[] encode() {
		try {
			JSONObject json = new JSONObject();
			json.put("content", content);
			if (extra != null) {
				json.put("extra", extra);
			}
			return json.toString().getBytes("UTF-8");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
