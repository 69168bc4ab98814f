/*
 * Stand-in for the servers the app calls, which are not reachable here: one small HTTP server on
 * 127.0.0.1 (the port the app's settings name). It serves plain file downloads (update APK, push
 * image: those a test puts in, then those of the folder that -Dfiles=DIR names), the IP-to-city API (its table starts from ip-cities.txt beside it) and the sign-in
 * server (SignInServer), each answer computed from the request and what it was given.
 */
package com.elmerex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
	public static final int PORT = 18321;
	private static StandInServer instance = null;

	private final HttpServer server;
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, String[]> cities = new ConcurrentHashMap<String, String[]>();
	/** the sign-in server and its token check, on the same port */
	public final SignInServer signIn;

	private StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/files/", this::file);
		server.createContext("/location/ip", this::city);
		signIn = new SignInServer(server, this);
		for (String line : Files.readAllLines(Paths.get("stubs/server/ip-cities.txt"))) {
			String[] place = line.trim().split("\\s+");
			if (place.length == 3 && !line.startsWith("#")) {
				putCity(place[0], place[1], place[2]);
			}
		}
		server.start();
	}

	/** The one server, started on first use. */
	public static synchronized StandInServer get() throws IOException {
		if (instance == null) {
			instance = new StandInServer();
		}
		return instance;
	}

	public static String url(String path) {
		return "http://127.0.0.1:" + PORT + path;
	}

	/** Serves these bytes at /files/NAME; returns that URL. */
	public String putFile(String name, byte[] content) {
		files.put(name, content);
		return url("/files/" + name);
	}

	/** The IP-to-city table: a caller from this address is in this city and province. */
	public void putCity(String ip, String city, String province) {
		cities.put(ip, new String[] {city, province});
	}

	private void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		byte[] body = files.get(name);
		if (body == null && System.getProperty("files") != null) {
			Path dir = Paths.get(System.getProperty("files")).toAbsolutePath().normalize();
			Path path = dir.resolve(name).normalize();
			body = path.startsWith(dir) && Files.isRegularFile(path) ? Files.readAllBytes(path) : null;
		}
		send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body);
	}

	private void city(HttpExchange ex) throws IOException {
		String[] place = cities.get(ex.getRemoteAddress().getAddress().getHostAddress());
		JSONObject answer = new JSONObject();
		try {
			if (place == null) {
				answer.put("status", 2).put("message", "unknown ip");
			} else {
				answer.put("status", 0).put("content", new JSONObject()
						.put("address", place[1] + place[0])
						.put("address_detail", new JSONObject().put("city", place[0]).put("province", place[1])));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		send(ex, 200, answer.toString().getBytes("UTF-8"));
	}

	static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
