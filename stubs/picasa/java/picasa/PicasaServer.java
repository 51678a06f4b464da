// Stand-in for the Picasa Web Albums data API: serves photo feeds and images from photos.txt beside it.
package picasa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Answers GET /data/feed/api/user/{account}, GET /data/feed/api/all?bbox=west,south,east,north and
 * GET /images/{file} on 127.0.0.1:443, as https://picasaweb.google.com once the hosts file points
 * that name here. The feeds honour kind and max-results and ignore key. Surefire starts it as a
 * listener, before Robolectric puts its own security providers first.
 */
public class PicasaServer extends RunListener implements HttpHandler {

	static final File DIR = new File("stubs/picasa");
	static final String BASE = "https://picasaweb.google.com";

	@Override
	public void testRunStarted(Description description) throws Exception {
		start();
	}

	public static HttpsServer start() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
		keys.load(new FileInputStream(new File(DIR, "picasaweb.p12")), password);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		// Sets up the JDK's TLS tables now, while its own providers still serve them.
		ssl.createSSLEngine();
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", new PicasaServer());
		server.start();
		return server;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		HashMap<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		// Images are served from this same host, whereas real Picasa feeds pointed media content
		// at separate image servers.
		if (path.startsWith("/images/")) {
			File image = new File(DIR, "images/" + new File(path).getName());
			if (!image.isFile()) {
				send(exchange, 404, "text/plain", "No such image".getBytes());
			} else {
				send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
			}
			return;
		}
		String account = null;
		double[] box = null;
		if (path.startsWith("/data/feed/api/user/")) {
			account = path.substring("/data/feed/api/user/".length());
		} else if (path.equals("/data/feed/api/all")) {
			box = parseBox(query.get("bbox"));
			if (box == null) {
				send(exchange, 400, "text/plain", "Invalid bbox".getBytes());
				return;
			}
		} else {
			send(exchange, 404, "text/plain", "Not found".getBytes());
			return;
		}

		int max = query.containsKey("max-results") ? Integer.parseInt(query.get("max-results")) : Integer.MAX_VALUE;
		// Any kind other than photo yields an empty feed here, while the real API also served
		// albums, tags and comments.
		boolean photos = !query.containsKey("kind") || query.get("kind").equals("photo");
		boolean known = false;
		int count = 0;
		StringBuilder entries = new StringBuilder();
		for (String line : Files.readAllLines(new File(DIR, "photos.txt").toPath())) {
			if (line.startsWith("#") || line.isBlank())
				continue;
			// account|latitude|longitude|image|title|summary
			String[] f = line.split("\\|");
			double lat = Double.parseDouble(f[1]);
			double lng = Double.parseDouble(f[2]);
			if (account != null) {
				if (!f[0].equals(account))
					continue;
				known = true;
			} else if (lng < box[0] || lat < box[1] || lng > box[2] || lat > box[3]) {
				continue;
			}
			if (!photos || count == max)
				continue;
			count++;
			// Entries carry no gphoto elements, which real photo entries had, so a client reading
			// those gets nothing.
			entries.append("<entry><id>").append(BASE).append("/data/entry/api/photoid/").append(f[3])
					.append("</id><updated>2026-01-01T00:00:00.000Z</updated>")
					.append("<category scheme='http://schemas.google.com/g/2005#kind'")
					.append(" term='http://schemas.google.com/photos/2007#photo'/>")
					.append("<title>").append(escape(f[4])).append("</title>")
					.append("<summary>").append(escape(f[5])).append("</summary>")
					.append("<author><name>").append(escape(f[0])).append("</name></author>")
					.append("<media:group><media:content url='").append(BASE).append("/images/").append(f[3])
					.append("' type='image/png' medium='image'/></media:group></entry>");
		}
		if (account != null && !known) {
			send(exchange, 404, "text/plain", ("Unknown user: " + account).getBytes());
			return;
		}
		String feed = "<?xml version='1.0' encoding='UTF-8'?>"
				+ "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:media='http://search.yahoo.com/mrss/'>"
				+ "<id>" + BASE + escape(path) + "</id><updated>2026-01-01T00:00:00.000Z</updated>"
				+ "<title>Photos</title>" + entries + "</feed>";
		send(exchange, 200, "application/atom+xml; charset=UTF-8", feed.getBytes(StandardCharsets.UTF_8));
	}

	/** west,south,east,north, or null when it is missing or not four numbers. */
	static double[] parseBox(String bbox) {
		String[] parts = bbox == null ? new String[0] : bbox.split(",");
		if (parts.length != 4)
			return null;
		double[] box = new double[4];
		try {
			for (int i = 0; i < 4; i++)
				box[i] = Double.parseDouble(parts[i]);
		} catch (NumberFormatException e) {
			return null;
		}
		return box;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
