// Part of the backend stand-in (stubs/server), a small working replacement of the app's servers: see stubs/server/README.md.
package fanserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The data of the backend stand-in, in memory: collections of JsonObject documents, each loaded
 * from {@code <dir>/<collection>.json} (a JSON array of objects); an unknown collection is empty.
 * Documents are identified by their {@code _id} field. All methods are thread-safe; documents
 * are returned live (not copied), so a handler that changes a document in place does so inside
 * {@code synchronized (store) { ... }}.
 */
public class Store {

	public static final String UPLOAD_URL_PREFIX = "http://img.fanapp.example/upload/";

	private final Map<String, List<JsonObject>> collections = new LinkedHashMap<String, List<JsonObject>>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private final AtomicLong counter = new AtomicLong();
	private final Sessions sessions = new Sessions();

	/** A store holding every {@code *.json} of the directory (none when it does not exist). */
	public Store(String dataDir) {
		File dir = new File(dataDir);
		File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
		if (files == null) {
			return;
		}
		for (File f : files) {
			String coll = f.getName().substring(0, f.getName().length() - ".json".length());
			List<JsonObject> docs = new ArrayList<JsonObject>();
			try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
				JsonArray arr = JsonParser.parseReader(r).getAsJsonArray();
				for (JsonElement e : arr) {
					docs.add(e.getAsJsonObject());
				}
			} catch (IOException | RuntimeException e) {
				throw new IllegalStateException("cannot load " + f + ": " + e, e);
			}
			collections.put(coll, docs);
		}
	}

	public Sessions sessions() {
		return sessions;
	}

	private List<JsonObject> coll(String coll) {
		List<JsonObject> docs = collections.get(coll);
		if (docs == null) {
			docs = new ArrayList<JsonObject>();
			collections.put(coll, docs);
		}
		return docs;
	}

	/** The documents of a collection in stored order (a copy of the list). */
	public synchronized List<JsonObject> all(String coll) {
		return new ArrayList<JsonObject>(coll(coll));
	}

	/** The document whose {@code _id} is id, or null. */
	public synchronized JsonObject byId(String coll, String id) {
		if (id == null) {
			return null;
		}
		for (JsonObject o : coll(coll)) {
			if (id.equals(str(o, "_id"))) {
				return o;
			}
		}
		return null;
	}

	/**
	 * The documents whose field equals value; a field and a value are equal when their string
	 * forms are (so 12 and "12" match).
	 */
	public synchronized List<JsonObject> where(String coll, String field, Object value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		String v = value == null ? null : String.valueOf(value);
		for (JsonObject o : coll(coll)) {
			String f = str(o, field);
			if (f == null ? v == null : f.equals(v)) {
				out.add(o);
			}
		}
		return out;
	}

	/**
	 * Adds a document at the end of the collection, giving it a new {@code _id} when it has none;
	 * a document with the same {@code _id} is replaced in place. Returns obj.
	 */
	public synchronized JsonObject insert(String coll, JsonObject obj) {
		if (str(obj, "_id") == null) {
			obj.addProperty("_id", newId());
		}
		List<JsonObject> docs = coll(coll);
		String id = str(obj, "_id");
		for (int i = 0; i < docs.size(); i++) {
			if (id.equals(str(docs.get(i), "_id"))) {
				docs.set(i, obj);
				return obj;
			}
		}
		docs.add(obj);
		return obj;
	}

	/** Removes the document whose {@code _id} is id; true when there was one. */
	public synchronized boolean remove(String coll, String id) {
		for (Iterator<JsonObject> it = coll(coll).iterator(); it.hasNext();) {
			if (id != null && id.equals(str(it.next(), "_id"))) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	/** A new unique id: 24 lower-case hex digits, like the ids of the seed data. */
	public String newId() {
		return String.format("%08x%016x", System.currentTimeMillis() / 1000, counter.incrementAndGet());
	}

	/** Keeps an uploaded file and returns the URL it is served at. */
	public String saveUpload(byte[] data) {
		String id = newId();
		uploads.put(id, data);
		return UPLOAD_URL_PREFIX + id + ".jpg";
	}

	/** The bytes of an uploaded file by its id (the URL's last part without ".jpg"), or null. */
	public byte[] upload(String id) {
		return uploads.get(id);
	}

	/**
	 * The page of a list starting at offset with at most count items (a new list); an offset out
	 * of range gives an empty page, a negative count the rest of the list.
	 */
	public static <T> List<T> page(List<T> list, int offset, int count) {
		if (list == null || offset >= list.size()) {
			return new ArrayList<T>();
		}
		int from = Math.max(0, offset);
		int to = count < 0 ? list.size() : (int) Math.min((long) list.size(), (long) from + count);
		return from >= to ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, to));
	}

	/** The string form of a primitive field, or null when it is absent, null or not a primitive. */
	public static String str(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
	}
}
