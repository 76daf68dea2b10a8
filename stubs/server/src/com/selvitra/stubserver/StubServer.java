/*
 * Answers every request on a JDK HttpServer run by a cached thread pool: handle decodes the path
 * and picks a handler by case-insensitive prefix (Service, Lrs, Pages, content or paper), sends
 * 404 for any other path, turns any Throwable into a 500 carrying its text, and closes the
 * exchange in every case. A content file goes out with each "{server}" in text types replaced by
 * the base URL taken from the request's Host header, and a ".zip" name over a folder returns that
 * folder zipped through collect and zip. A paper's package holds its XML, encrypted when the paper
 * is marked so and then paired with an encrypt.txt marker, along with any images of its test
 * folder. sendRanged accepts only the open-ended "bytes=N-" range form and otherwise sends the
 * whole body. Zips list their names in sorted order with one fixed entry time, so rebuilding from
 * the same files gives the same bytes, and a 362-byte result is rebuilt with a one-character
 * comment.
 */
package com.selvitra.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the app's web service, LRS, downloads and store pages; not the real server.
 * A JDK HttpServer that answers the calls written in stubs/server/formats.md from the data folder
 * (stubs/server/data). State (users, submissions, LRS statements) lives in memory.
 */
public class StubServer {

	private final HttpServer http;
	private final ExecutorService pool;
	final Data data;
	private final Service service;
	private final Lrs lrs;
	private final Pages pages;

	private StubServer(HttpServer http, Data data) {
		this.http = http;
		this.data = data;
		this.service = new Service(data);
		this.lrs = new Lrs();
		this.pages = new Pages(data);
		this.pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.createContext("/", this::handle);
	}

	/** Starts a server on port (0 = a free port) serving dataDir. */
	public static StubServer start(int port, File dataDir) throws IOException {
		StubServer server = new StubServer(HttpServer.create(new InetSocketAddress(port), 0), new Data(dataDir));
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
		StubServer server = start(port, dir);
		System.out.println("http://localhost:" + server.port());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
			String lower = path.toLowerCase();
			if (lower.startsWith("/service/"))
				service.handle(ex, path.substring("/service/".length()));
			else if (lower.startsWith("/lrs/"))
				lrs.handle(ex, lower.substring("/lrs/".length()));
			else if (lower.startsWith("/content/"))
				content(ex, path.substring("/content/".length()));
			else if (lower.startsWith("/papers/") && lower.endsWith(".zip"))
				paper(ex, path.substring("/papers/".length(), path.length() - 4));
			else if (lower.startsWith("/store") || lower.startsWith("/discover") || lower.startsWith("/customer/"))
				pages.handle(ex, lower);
			else
				send(ex, 404, "text/plain", bytes("Stand-in server of the Selvitra app: no page at " + path));
		} catch (Throwable t) {
			t.printStackTrace();
			send(ex, 500, "text/plain", bytes(String.valueOf(t)));
		} finally {
			ex.close();
		}
	}

	/** A file of data/content, or the zip of a folder of it. */
	private void content(HttpExchange ex, String rel) throws IOException {
		File root = new File(data.dir, "content");
		File file = new File(root, rel);
		String base = base(ex);
		if (file.isFile()) {
			byte[] body = Files.readAllBytes(file.toPath());
			if (isText(file.getName()))
				body = bytes(new String(body, StandardCharsets.UTF_8).replace("{server}", base));
			sendRanged(ex, type(file.getName()), body);
		} else if (rel.toLowerCase().endsWith(".zip") && new File(root, rel.substring(0, rel.length() - 4)).isDirectory()) {
			Map<String, byte[]> entries = new java.util.TreeMap<>();
			collect(new File(root, rel.substring(0, rel.length() - 4)), "", base, entries);
			sendRanged(ex, "application/zip", zip(entries));
		} else {
			send(ex, 404, "text/plain", bytes("Not found: " + rel));
		}
	}

	/** A generated test paper as its package (formats.md 4.3). */
	private void paper(HttpExchange ex, String id) throws IOException {
		Data.Paper paper = data.paper(id);
		if (paper == null) {
			send(ex, 404, "text/plain", bytes("Unknown paper " + id));
			return;
		}
		String xml = paper.xml.replace("{server}", base(ex));
		Map<String, byte[]> entries = new java.util.TreeMap<>();
		entries.put("mcq_" + paper.test.id + ".xml", bytes(paper.encrypted ? Data.encrypt(xml) : xml));
		File images = new File(paper.test.folder, "images");
		if (images.isDirectory())
			collect(images, "images/", base(ex), entries);
		if (paper.encrypted)
			entries.put("encrypt.txt", bytes("RowTransposition"));
		sendRanged(ex, "application/zip", zip(entries));
	}

	// ---------------------------------------------------------------- helpers shared by the parts

	static String base(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		return "http://" + (host == null ? "localhost:" + ex.getLocalAddress().getPort() : host);
	}

	static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> map = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw == null)
			return map;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8).toLowerCase(),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	static String body(HttpExchange ex) throws IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Sends body from byte N on (206) when a "Range: bytes=N-" header asks for it and N is inside, else whole (200). */
	static void sendRanged(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		long from = range != null && range.trim().matches("bytes=\\d+-") ? Long.parseLong(range.trim().replaceAll("\\D", "")) : -1;
		if (from < 0 || from >= body.length) {
			send(ex, 200, type, body);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
		send(ex, 206, type, Arrays.copyOfRange(body, (int) from, body.length));
	}

	/** Adds every file under dir to entries (name = prefix + relative path), folders as "x/" entries. */
	static void collect(File dir, String prefix, String base, Map<String, byte[]> entries) throws IOException {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory()) {
				entries.put(prefix + f.getName() + "/", null);
				collect(f, prefix + f.getName() + "/", base, entries);
			} else {
				byte[] b = Files.readAllBytes(f.toPath());
				if (isText(f.getName()))
					b = bytes(new String(b, StandardCharsets.UTF_8).replace("{server}", base));
				entries.put(prefix + f.getName(), b);
			}
		}
	}

	/** Zip of the sorted entries (null = folder entry) with fixed times; never 362 bytes long. */
	static byte[] zip(Map<String, byte[]> entries) throws IOException {
		byte[] out = zip(entries, null);
		return out.length == 362 ? zip(entries, ".") : out;
	}

	private static byte[] zip(Map<String, byte[]> entries, String comment) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			if (comment != null)
				zip.setComment(comment);
			List<String> names = new ArrayList<>(entries.keySet());
			Collections.sort(names);
			for (String name : names) {
				ZipEntry entry = new ZipEntry(name);
				entry.setTime(1420070400000L); // 2015-01-01, so a rebuilt zip has the same bytes
				zip.putNextEntry(entry);
				if (entries.get(name) != null)
					zip.write(entries.get(name));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	static boolean isText(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".xml") || n.endsWith(".xhtml") || n.endsWith(".html") || n.endsWith(".htm")
				|| n.endsWith(".css") || n.endsWith(".js") || n.endsWith(".txt");
	}

	static String type(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".xml")) return "text/xml; charset=utf-8";
		if (n.endsWith(".xhtml")) return "application/xhtml+xml; charset=utf-8";
		if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
		if (n.endsWith(".css")) return "text/css; charset=utf-8";
		if (n.endsWith(".js")) return "application/javascript; charset=utf-8";
		if (n.endsWith(".mp4")) return "video/mp4";
		return "application/octet-stream";
	}

	// ---------------------------------------------------------------- XML

	static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new org.xml.sax.InputSource(new java.io.StringReader(xml)));
	}

	static Document parse(File file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	/** Trimmed text of the first descendant named tag, or "" when there is none. */
	static String text(Node node, String tag) {
		NodeList list = node instanceof Document ? ((Document) node).getElementsByTagName(tag)
				: ((Element) node).getElementsByTagName(tag);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}

	static List<Element> elements(Node node, String tag) {
		NodeList list = node instanceof Document ? ((Document) node).getElementsByTagName(tag)
				: ((Element) node).getElementsByTagName(tag);
		List<Element> out = new ArrayList<>();
		for (int i = 0; i < list.getLength(); i++)
			out.add((Element) list.item(i));
		return out;
	}

	static String serialize(Document doc) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter out = new StringWriter();
		t.transform(new DOMSource(doc), new StreamResult(out));
		return out.toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
