// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver;

/**
 * Answers one request. The result is anything gson can serialize (JsonElement, Map, List, POJO),
 * sent as a gzip-compressed JSON body, or a {@link Raw} sent as it is; null is sent as {}.
 * An {@link ApiError} becomes the error JSON.
 */
public interface Handler {
	Object handle(Req req) throws ApiError;
}
