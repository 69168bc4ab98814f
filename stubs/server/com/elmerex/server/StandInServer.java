/*
 * Stand-in for the servers the app calls, which are not reachable here: one small HTTP server on
 * 127.0.0.1 (the port the app's settings name). It serves plain file downloads (update APK, push
 * image: those a test puts in, then those of the folder that -Dfiles=DIR names), the IP-to-city API (its table starts from ip-cities.txt beside it) and the sign-in
 * server (SignInServer), each answer computed from the request and what it was given. The
 * sign-in server's commands are served over TLS on the next port, with a certificate for 127.0.0.1
 * made by the JDK's keytool at first start; tlsContext trusts it.
 */
package com.elmerex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer {
	public static final int PORT = 18321;
	public static final int TLS_PORT = PORT + 1;
	private static final char[] STORE_PASSWORD = "standin".toCharArray();
	private static StandInServer instance = null;

	private final HttpServer server;
	private final HttpsServer tls;
	/** TLS that holds the stand-in's key and trusts its certificate, for both ends */
	public final SSLContext tlsContext;
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, String[]> cities = new ConcurrentHashMap<String, String[]>();
	/** the sign-in server and its token check, on the same port */
	public final SignInServer signIn;

	private StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/files/", this::file);
		server.createContext("/location/ip", this::city);
		tlsContext = tlsContext();
		tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", TLS_PORT), 0);
		tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext));
		signIn = new SignInServer(server, tls, this);
		for (String line : Files.readAllLines(Paths.get("stubs/server/ip-cities.txt"))) {
			String[] place = line.trim().split("\\s+");
			if (place.length == 3 && !line.startsWith("#")) {
				putCity(place[0], place[1], place[2]);
			}
		}
		server.start();
		tls.start();
	}

	private static SSLContext tlsContext() throws IOException {
		Path store = Files.createTempDirectory("standin").resolve("standin.p12");
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
				"-validity", "2", "-storetype", "PKCS12", "-keystore", store.toString(),
				"-storepass", new String(STORE_PASSWORD)).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool made no key for the stand-in server");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store.toFile())) {
				keys.load(in, STORE_PASSWORD);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, STORE_PASSWORD);
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(keys);
			SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
			context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			return context;
		} catch (InterruptedException | GeneralSecurityException e) {
			throw new IOException(e);
		}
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
