package com.selvitra.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's Learning Record Store (formats.md section 6): stores the xAPI statements
 * posted under /lrs/ and answers getDetails (completed modules, attempted courses) from them.
 */
class Lrs {

	static class Statement {
		String mbox, verb, course, module, objectId;
		int max;
	}

	private static final Pattern OBJECT = Pattern.compile("course/([^/]+)(?:/module/([^/]+))?/?$");
	private final List<Statement> statements = new ArrayList<>();

	void handle(HttpExchange ex, String path) throws Exception {
		ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
		ex.getResponseHeaders().set("Access-Control-Allow-Headers", "*");
		ex.getResponseHeaders().set("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
		// No X-Experience-API-Version header is checked or set here, unlike an xAPI LRS, which
		// rejects requests that lack it and sends it back on its responses.
		String method = ex.getRequestMethod().toUpperCase();
		if (method.equals("OPTIONS")) {
			StubServer.send(ex, 204, "text/plain", new byte[0]);
		} else if (path.equals("getdetails")) {
			Map<String, String> q = StubServer.query(ex);
			String json = "course".equalsIgnoreCase(q.get("type")) ? courses(q, StubServer.base(ex)) : modules(q, StubServer.base(ex));
			StubServer.send(ex, 200, "application/json; charset=utf-8", StubServer.bytes(json));
		} else if (path.startsWith("statements") && method.equals("POST")) {
			Object body = new Json(StubServer.body(ex)).value();
			List<Object> list = body instanceof List ? cast(body) : List.of(body);
			StringBuilder ids = new StringBuilder("[");
			for (Object o : list) {
				store(o);
				// The reply lists a freshly generated random UUID for each posted statement, even
				// when the statement carries its own id. An xAPI LRS keeps a supplied statement id
				// and returns that one.
				ids.append(ids.length() > 1 ? "," : "").append('"').append(UUID.randomUUID()).append('"');
			}
			StubServer.send(ex, 200, "application/json; charset=utf-8", StubServer.bytes(ids + "]"));
		} else if (method.equals("GET")) {
			// A GET on statements answers 404 with an empty object, and nothing stored is ever
			// returned. An xAPI LRS answers a GET on statements with a StatementResult of the
			// stored statements.
			StubServer.send(ex, 404, "application/json", StubServer.bytes("{}"));
		} else {
			// A PUT to statements gets 204 here but stores nothing. An xAPI LRS stores the
			// statement named by statementId and then answers 204.
			StubServer.send(ex, 204, "text/plain", new byte[0]);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T cast(Object o) {
		return (T) o;
	}

	private static Object get(Object json, String... path) {
		for (String key : path)
			json = json instanceof Map ? ((Map<?, ?>) json).get(key) : null;
		return json;
	}

	private synchronized void store(Object o) {
		Statement s = new Statement();
		// Any JSON is stored without validation. A missing actor, verb or object id becomes the
		// text "null" through String.valueOf, whereas an xAPI LRS rejects such a statement with
		// 400.
		s.mbox = String.valueOf(get(o, "actor", "mbox")).replaceFirst("^mailto:", "");
		String verb = String.valueOf(get(o, "verb", "id"));
		s.verb = verb.substring(verb.lastIndexOf('/') + 1);
		s.objectId = String.valueOf(get(o, "object", "id"));
		Matcher m = OBJECT.matcher(s.objectId);
		if (m.find()) {
			s.course = m.group(1);
			s.module = m.group(2);
		}
		Object max = get(o, "result", "score", "max");
		s.max = max instanceof Double ? ((Double) max).intValue() : 0;
		statements.add(s);
	}

	private static String mbox(Map<String, String> q) {
		return q.getOrDefault("mbox", "").replaceFirst("^mailto:", "");
	}

	/** C9: distinct completed modules of the actor (in one course when course= is given). */
	private synchronized String modules(Map<String, String> q, String base) {
		String course = q.get("course"), verb = q.getOrDefault("verb", "experienced");
		Set<String> ids = new LinkedHashSet<>();
		for (Statement s : statements)
			if (s.module != null && s.mbox.equalsIgnoreCase(mbox(q)) && s.verb.equalsIgnoreCase(verb)
					&& (course == null || course.equals(s.course)))
				ids.add(s.objectId);
		StringBuilder json = new StringBuilder("{\"course\":{\"id\":\"" + Json.esc(base + "/lrs/course/" + (course == null ? "" : course)) + "\",\"module\":[");
		int i = 0;
		for (String id : ids)
			json.append(i++ > 0 ? "," : "").append("{\"id\":\"").append(Json.esc(id)).append("\"}");
		return json.append("]}}").toString();
	}

	/** C8: every course the actor attempted, with its module count and completed modules. */
	private synchronized String courses(Map<String, String> q, String base) {
		String verb = q.getOrDefault("verb", "attempted");
		Map<String, Integer> modules = new LinkedHashMap<>();
		for (Statement s : statements)
			if (s.module == null && s.course != null && s.mbox.equalsIgnoreCase(mbox(q)) && s.verb.equalsIgnoreCase(verb))
				modules.merge(s.course, s.max, Math::max);
		StringBuilder json = new StringBuilder("{\"courses\":[");
		int i = 0;
		for (Map.Entry<String, Integer> e : modules.entrySet()) {
			Set<String> done = new LinkedHashSet<>();
			for (Statement s : statements)
				if (s.module != null && e.getKey().equals(s.course) && s.mbox.equalsIgnoreCase(mbox(q))
						&& s.verb.equalsIgnoreCase("experienced"))
					done.add(s.module);
			int total = e.getValue();
			json.append(i++ > 0 ? "," : "").append("{\"id\":\"").append(Json.esc(base + "/lrs/course/" + e.getKey()))
					.append("\",\"course_id\":\"").append(Json.esc(e.getKey())).append("\",\"modules\":").append(total)
					.append(",\"completed\":").append(done.size()).append(",\"percentage\":")
					.append(total == 0 ? 0 : done.size() * 100 / total).append('}');
		}
		return json.append("]}").toString();
	}

	/** A small JSON reader: objects become Maps, arrays Lists, numbers Doubles. */
	static class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		static String esc(String v) {
			return v.replace("\\", "\\\\").replace("\"", "\\\"");
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> map = new LinkedHashMap<>();
				i++;
				skip();
				if (s.charAt(i) == '}') {
					i++;
					return map;
				}
				do {
					skip();
					String key = string();
					skip();
					i++; // ':'
					map.put(key, value());
					skip();
				} while (s.charAt(i++) == ',');
				return map;
			}
			if (c == '[') {
				List<Object> list = new ArrayList<>();
				i++;
				skip();
				if (s.charAt(i) == ']') {
					i++;
					return list;
				}
				do {
					list.add(value());
					skip();
				} while (s.charAt(i++) == ',');
				return list;
			}
			if (c == '"')
				return string();
			int start = i;
			while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0)
				i++;
			String word = s.substring(start, i);
			if (word.equals("true") || word.equals("false"))
				return Boolean.valueOf(word);
			return word.equals("null") ? null : Double.valueOf(word);
		}

		private String string() {
			StringBuilder out = new StringBuilder();
			i++; // opening quote
			for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
				if (c == '\\') {
					c = s.charAt(i++);
					if (c == 'u') {
						c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
						i += 4;
					} else if ("bfnrt".indexOf(c) >= 0) {
						c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
					}
				}
				out.append(c);
			}
			return out.toString();
		}

		private void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}
	}
}
