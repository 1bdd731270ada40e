/*
 * Stand-in for the app's own API server, which can't be had here. It takes the app's requests as
 * HttpClient sends them (form-encoded POST and GET parameters, multipart uploads with the part
 * "photo", the Cookie header) and answers JSON in the shape each bean reads: status 1 for success,
 * another status with a message for each refusal. Its data lives in memory, seeded at start from
 * stubs/server/data/seed.json. It listens on 127.0.0.1 only, on the port the run chooses (0 = any).
 */
package apiserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiServer {

	/** One request as the endpoints see it. */
	public static class Call {
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, String> cookies = new HashMap<String, String>();
		public byte[] photo;

		Call(String path) {
			this.path = path;
		}

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value.trim();
		}
	}

	public interface Endpoint {
		Object handle(Call call);
	}

	/**
	 * Takes what the server pushes to a user through the push service: the user id (the push
	 * account) and the pass-through text message, JSON with the fields of the app's PushItemBean.
	 */
	public interface PushListener {
		void push(String userId, String content);
	}

	/** Set by whoever plays the push service; null drops the pushes. */
	public volatile PushListener pushListener;

	private final Gson gson = new Gson();
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private HttpServer server;
	public Store store;

	public ApiServer() throws IOException {
		store = Store.seeded();
		Endpoints.register(this);
	}

	/** Puts the data back to the seed, e.g. between tests. */
	public synchronized void reset() throws IOException {
		store = Store.seeded();
	}

	/** Pushes news to a user: msgType is one of the app's PushType values. */
	void push(String userId, int msgType, String objUserId, String title, String content, String avatar) {
		PushListener listener = pushListener;
		if (listener == null) {
			return;
		}
		Map<String, Object> message = new LinkedHashMap<String, Object>();
		message.put("msgType", msgType);
		message.put("objUserId", objUserId);
		message.put("msgTitle", title);
		message.put("msgContent", content);
		message.put("avatar", avatar);
		log("push to " + userId + ": " + gson.toJson(message));
		listener.push(userId, gson.toJson(message));
	}

	void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.start();
		log("API server listening on " + url());
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** The base URL the app's setting (test_server_url) points at. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	static void log(String line) {
		System.out.println("[api] " + line);
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
			if (path.startsWith("photo/") && !endpoints.containsKey(path)) {
				// The app asks for sized copies (UrlTool.transformUrl puts "-120" before the
				// extension); the stand-in serves the one image it has for every size.
				String name = path.substring("photo/".length());
				byte[] image = store.photos.get(name);
				if (image == null) {
					image = store.photos.get(name.replaceFirst("-\\d+(\\.\\w+)$", "$1"));
				}
				send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
				return;
			}
			Call call = new Call(path);
			parseQuery(exchange.getRequestURI().getRawQuery(), call.params);
			parseCookies(exchange.getRequestHeaders().getFirst("Cookie"), call.cookies);
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), call);
			} else if (body.length > 0) {
				parseQuery(new String(body, StandardCharsets.UTF_8), call.params);
			}
			Endpoint endpoint = endpoints.get(path);
			log(path + " " + call.params.keySet());
			if (endpoint == null) {
				send(exchange, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object reply;
			synchronized (this) {
				reply = endpoint.handle(call);
			}
			send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseQuery(String query, Map<String, String> into) {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void parseCookies(String header, Map<String, String> into) {
		if (header == null) {
			return;
		}
		for (String pair : header.split(";")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
	}

	/** Splits a multipart body into its text fields and the file part "photo". */
	private static void parseMultipart(byte[] body, String boundary, Call call) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		for (String part : text.split(delimiter)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			int nameAt = headers.indexOf("name=\"");
			if (nameAt < 0) {
				continue;
			}
			String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=")) {
				if ("photo".equals(name)) {
					call.photo = bytes;
				}
			} else {
				call.params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	static Map<String, Object> ok(Object data) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", 1);
		reply.put("msg", "");
		if (data != null) {
			reply.put("data", data);
		}
		return reply;
	}

	static Map<String, Object> refuse(int status, String msg) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", status);
		reply.put("msg", msg);
		return reply;
	}

	/** Runs the server alone: java apiserver.ApiServer [port]. */
	public static void main(String[] args) throws IOException {
		new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
	}
}
