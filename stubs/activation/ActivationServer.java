/*
 * Stand-in for the activation server, a sign-in service that can't be had here. It serves the
 * path of ApplicationConstant.ACTIVATION_URL on this machine's loopback address, records each
 * registration it gets, and answers "success" when mobile, school, imei, email, name and city are
 * all present and non-empty, and "failed" otherwise. A run points the app at it by reassigning
 * ApplicationConstant.ACTIVATION_URL to url().
 *
 * By hand: java stubs/activation/ActivationServer.java 8080
 */
package activation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivationServer {
	public static final String PATH = "/files/registration.php";
	private static final String[] FIELDS = { "mobile", "school", "imei", "email", "name", "city" };

	private final HttpServer server;
	private final List<Map<String, String>> registrations = new CopyOnWriteArrayList<Map<String, String>>();

	/** Starts serving on the given loopback port; 0 picks a free one. */
	public ActivationServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	public String url() {
		InetSocketAddress address = server.getAddress();
		return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + PATH;
	}

	/** Every registration received so far, its query values by name, oldest first. */
	public List<Map<String, String>> registrations() {
		return registrations;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				values.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
						URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		registrations.add(values);
		String answer = "success";
		for (String field : FIELDS) {
			String value = values.get(field);
			if (value == null || value.trim().isEmpty())
				answer = "failed";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		ActivationServer server = new ActivationServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Activation stand-in at " + server.url());
	}
}
