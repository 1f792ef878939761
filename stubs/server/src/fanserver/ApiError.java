package fanserver;

/**
 * An error answer of the backend stand-in: sent as HTTP 200 with the body
 * {"error_code":code,"error":error,"error_description":description}, as RestBeanRequest reads it.
 */
public class ApiError extends Exception {

	private static final long serialVersionUID = 1L;

	public final int code;
	public final String error;
	public final String description;

	public ApiError(int code, String error, String description) {
		super(code + " " + error + (description == null ? "" : ": " + description));
		this.code = code;
		this.error = error;
		this.description = description;
	}
}
