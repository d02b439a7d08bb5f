/*
 * Tests GetUrl against two local JDK HttpServers: a site serving a text page and a binary file,
 * and a proxy that answers with the request target it received. Both bind port 0 so the system
 * picks free ports, and the real ports are read back after start. GetUrl's proxy constructor and
 * methods leave the proxy in the JVM's http.proxyHost and http.proxyPort properties, so tests
 * clear them between calls and stop clears both at the end.
 */
package com.dalribex.basic.util;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GetUrlTest {
	/**
	 * saveUrlFile must write these bytes back unchanged; the carriage return and line feed among
	 * them would be altered by any line-by-line reading.
	 */
	static final byte[] BYTES = {0, 1, (byte) 0xE4, (byte) 0xB8, '\r', '\n', (byte) 0xFF};
	static HttpServer site;
	static HttpServer proxy;
	static String base;
	static String proxyPort;

	@TempDir
	Path dir;

	static void answer(HttpExchange ex, byte[] body) throws java.io.IOException {
		// The exact length is sent, so the body goes out with a fixed length.
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	@BeforeAll
	static void start() throws Exception {
		site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/page.htm", ex -> answer(ex, "第一行\nsecond line\n".getBytes()));
		site.createContext("/files/data.bin", ex -> answer(ex, BYTES));
		site.start();
		base = "http://127.0.0.1:" + site.getAddress().getPort();
		// 代理只回答它收到的完整地址
		proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", ex -> answer(ex, ("proxied " + ex.getRequestURI()).getBytes()));
		proxy.start();
		proxyPort = String.valueOf(proxy.getAddress().getPort());
	}

	@AfterAll
	static void stop() {
		site.stop(0);
		proxy.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	void pageLinesAreJoined() {
		// Lines are joined with no separator, so 第一行, a line break, then second line comes back as
		// 第一行second line.
		assertEquals("第一行second line", new GetUrl().getHtml(base + "/page.htm"));
	}

	@Test
	void nothingListeningGivesEmptyText() {
		// Nothing listens on port 1; the failed connection gives an empty string.
		assertEquals("", new GetUrl().getHtml("http://127.0.0.1:1/page.htm"));
	}

	@Test
	void savesExactBytesUnderLastSegment() throws Exception {
		assertTrue(new GetUrl().saveUrlFile(base + "/files/data.bin", dir.toString()));
		assertArrayEquals(BYTES, Files.readAllBytes(dir.resolve("data.bin")));
		// The file is named after the URL's last path segment; a target folder that doesn't exist
		// gives false.
		assertFalse(new GetUrl().saveUrlFile(base + "/files/data.bin", dir.resolve("missing").toString()));
	}

	@Test
	void requestsGoThroughTheGivenProxy() throws Exception {
		String url = "http://www.lawsite.example/html/lawsearch.htm";
		// The constructor alone sends later requests of a plain GetUrl through the proxy; a
		// request sent through a proxy carries the full URL, which the proxy echoes back.
		new GetUrl("127.0.0.1", proxyPort);
		assertEquals("proxied " + url, new GetUrl().getHtml(url));
		// Cleared so the next call has to set the proxy itself.
		System.clearProperty("http.proxyHost");
		assertEquals("proxied " + url, new GetUrl().getHtml("127.0.0.1", proxyPort, url));
		System.clearProperty("http.proxyHost");
		assertTrue(new GetUrl().saveUrlFile("127.0.0.1", proxyPort, "http://www.lawsite.example/doc/a.txt", dir.toString()));
		assertEquals("proxied http://www.lawsite.example/doc/a.txt", Files.readString(dir.resolve("a.txt")));
	}

	@Test
	void logLinesAreAppended() throws Exception {
		File log = dir.resolve("site.log").toFile();
		new GetUrl().writeLog(log.getPath(), "第一条");
		new GetUrl().writeLog(log.getPath(), "second");
		List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
		assertEquals(2, lines.size());
		// Each line is a yyyy-MM-dd HH:mm:ss timestamp, four spaces, then the text, and the second
		// call appends rather than overwriting.
		assertTrue(lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d    第一条"), lines.get(0));
		assertTrue(lines.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d    second"), lines.get(1));
	}
}
