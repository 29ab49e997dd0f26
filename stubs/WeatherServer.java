/*
 * Stand-in for the WeatherNow weather server, which can't be had. It serves the app's four
 * requests from the data in stubs/weather.txt and the icons in stubs/icons/.
 *
 * Run from the project's root: java stubs/WeatherServer.java [port]   (port 8765 by default)
 */
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WeatherServer {

	private final Path dir;

	/** area name to its five rows: high, low, description, icon */
	private final Map<String, List<String[]>> forecasts = new LinkedHashMap<>();

	/** area name to its alert: text, icon */
	private final Map<String, String[]> alerts = new HashMap<>();

	private String latestVersion = "";

	private final HttpServer server;

	public WeatherServer(int port, Path dir) throws IOException {
		this.dir = dir;
		for (String line : Files.readAllLines(dir.resolve("weather.txt"), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|");
			if (f[0].equals("version")) {
				latestVersion = f[1];
			} else if (f[0].equals("alert")) {
				alerts.put(f[1], new String[] { f[2], f[3] });
			} else {
				forecasts.computeIfAbsent(f[0], k -> new ArrayList<>()).add(
						new String[] { f[1], f[2], f[3], f[4] });
			}
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (InputStream body = exchange.getRequestBody()) {
			body.readAllBytes();
		}
		String path = exchange.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		String area = query(exchange.getRequestURI().getQuery(), "area");
		String reply;
		if (page.equals("area.php")) {
			reply = String.join("_", forecasts.keySet());
		} else if (page.equals("fetch.php")) {
			reply = forecast(area);
		} else if (page.equals("AlertCheck.php")) {
			String[] alert = alerts.get(area);
			reply = alert == null ? "" : alert[0] + "_" + icon(alert[1]);
		} else if (page.equals("VersionCheck.php")) {
			reply = "Latest Version: " + latestVersion;
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = reply.getBytes(StandardCharsets.ISO_8859_1);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/**
	 * Five lines, today first: day_high_low_description_base64png. Empty when the area has no
	 * data.
	 */
	private String forecast(String area) throws IOException {
		List<String[]> rows = forecasts.get(area);
		if (rows == null) {
			return "";
		}
		List<String> lines = new ArrayList<>();
		LocalDate day = LocalDate.now();
		for (String[] row : rows) {
			lines.add(day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + "_"
					+ row[0] + "_" + row[1] + "_" + row[2] + "_" + icon(row[3]));
			day = day.plusDays(1);
		}
		return String.join("\n", lines);
	}

	private String icon(String name) throws IOException {
		return Base64.getEncoder().encodeToString(
				Files.readAllBytes(dir.resolve("icons").resolve(name + ".png")));
	}

	private static String query(String query, String name) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return "";
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		new WeatherServer(port, Paths.get("stubs")).start();
		System.out.println("Weather stand-in listening on http://localhost:" + port + "/weather");
	}
}
