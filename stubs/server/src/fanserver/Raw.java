// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver;

/**
 * A handler result sent as it is (not gzipped, not JSON), e.g. an image.
 */
public class Raw {

	public final byte[] body;
	public final String contentType;

	public Raw(byte[] body, String contentType) {
		this.body = body;
		this.contentType = contentType;
	}
}
