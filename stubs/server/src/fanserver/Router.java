// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Maps requests to handlers. A request goes to the newest path route whose host and path match;
 * otherwise, when it carries an {@code action} parameter or asks for an {@code api.php}, to the
 * handler of that action.
 */
public class Router {

	private static class Route {
		final String host;
		final Pattern path;
		final Handler handler;

		Route(String host, Pattern path, Handler handler) {
			this.host = host;
			this.path = path;
			this.handler = handler;
		}
	}

	private final Map<String, Handler> actions = new ConcurrentHashMap<String, Handler>();
	private final List<Route> routes = new ArrayList<Route>();

	/**
	 * Registers the handler of an action (the {@code action} query or form parameter). Action
	 * names are unique across hosts: registering one twice throws IllegalStateException.
	 */
	public void action(String action, Handler h) {
		if (actions.putIfAbsent(action, h) != null) {
			throw new IllegalStateException("action registered twice: " + action);
		}
	}

	/**
	 * Registers the handler of a path on a host. host null or "*" matches every host; pathRegex
	 * must match the whole path (without the query), e.g. "/userdetail/starlist\\.json". When
	 * several routes match, the one registered last wins.
	 */
	public synchronized void path(String host, String pathRegex, Handler h) {
		routes.add(new Route(host == null || host.equals("*") ? null : host.toLowerCase(),
				Pattern.compile(pathRegex), h));
	}

	/** The handler of an action, or null. */
	public Handler actionHandler(String action) {
		return action == null ? null : actions.get(action);
	}

	/** The handler of the newest route matching host and path, or null. */
	public synchronized Handler pathHandler(String host, String path) {
		String h = host == null ? "" : host.toLowerCase();
		for (int i = routes.size() - 1; i >= 0; i--) {
			Route r = routes.get(i);
			if ((r.host == null || r.host.equals(h)) && r.path.matcher(path).matches()) {
				return r.handler;
			}
		}
		return null;
	}
}
