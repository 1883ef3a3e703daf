/*
 * Drives HttpClient against a loopback HttpServer that records each request's headers and unzipped
 * body, answers GET with 200 and other methods with 201, and sets a cookie numbered by the count
 * of requests so far. One client carries that cookie from each reply into the next request.
 * Request parameters go out as headers on GET and as a URL-encoded form on POST.
 */
package com.hp.autopassj.common.cf.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.hp.autopassj.common.util.StringUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

public class HttpClientTest {

	private HttpServer m_server;
	/**
	 * The server thread appends to both lists in arrival order, so index 0 is the first request of
	 * the test; JUnit 4 makes a new instance per test, so they start empty.
	 */
	private final List<Headers> m_headers = new ArrayList<Headers>();
	private final List<String> m_bodies = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		m_server.createContext("/", exchange -> {
			Headers in = exchange.getRequestHeaders();
			// Gzip bodies are unpacked here, so m_bodies holds plain text whether or not the
			// client zipped the post.
			InputStream body = "gzip".equals(in.getFirst("Content-Encoding")) ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody();
			m_headers.add(in);
			m_bodies.add(StringUtils.convertStreamToString(body));
			byte[] reply = (exchange.getRequestMethod() + " ok").getBytes(StandardCharsets.UTF_8);
			// The first reply sets sid=s1 and the second sid=s2; the test checks that the client
			// sends the latest value.
			exchange.getResponseHeaders().add("Set-Cookie", "sid=s" + m_bodies.size() + "; Path=/");
			exchange.sendResponseHeaders(exchange.getRequestMethod().equals("GET") ? 200 : 201, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		m_server.start();
	}

	@After
	public void stopServer() {
		m_server.stop(0);
	}

	private URL url(String argPath) throws Exception {
		return new URL("http://127.0.0.1:" + m_server.getAddress().getPort() + argPath);
	}

	/**
	 * Puts every value on one named parameter and wraps it in a one-element list, the form the
	 * client methods take.
	 */
	private static List<RequestParam> param(String argName, String... argValues) {
		RequestParam param = new RequestParam(argName);
		for (String value : argValues) {
			param.addParamValue(value);
		}
		return Arrays.asList(param);
	}

	@Test
	public void getThenZippedFormPostCarriesHeadersAndCookies() throws Exception {
		HttpClient client = new HttpClient();
		HttpResponse get = client.executeGetMethod(url("/a"), param("X-Tenant", "t1"));
		assertEquals(200, get.getStatusCode());
		assertEquals("GET ok", StringUtils.convertStreamToString(get.getInputStream()));
		assertEquals("t1", m_headers.get(0).getFirst("X-Tenant"));
		assertEquals("HP AutopassJ Client", m_headers.get(0).getFirst("User-Agent"));
		// No reply has set a cookie yet, so the first request carries none.
		assertNull(m_headers.get(0).getFirst("Cookie"));

		HttpResponse post = client.executePostMethod(url("/b"), param("who", "a b", "c&d"));
		assertEquals(201, post.getStatusCode());
		Headers sent = m_headers.get(1);
		assertEquals("sid=s1", sent.getFirst("Cookie"));
		assertEquals("application/x-www-form-urlencoded", sent.getFirst("Content-Type"));
		assertEquals("PLAIN", sent.getFirst("Content-Encryption"));
		// The two values of one parameter become repeated pairs, with the space encoded as + and
		// the & as %26.
		assertEquals("who=a+b&who=c%26d", m_bodies.get(1));

		client.executeGetMethod(url("/c"));
		// The second reply's cookie has replaced the first one.
		assertEquals("sid=s2", m_headers.get(2).getFirst("Cookie"));
	}

	@Test
	public void fileBodyIsPostedAndAFailedPostThrowsItsOwnError() throws Exception {
		File body = File.createTempFile("body", ".xml");
		body.deleteOnExit();
		Files.write(body.toPath(), "<a/>".getBytes(StandardCharsets.UTF_8));
		int closedPort;
		// Binding port 0 and closing at once yields a port on which nothing listens.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		HttpClient client = new HttpClient();
		client.setZipEnable(false);
		try (InputStream in = new FileInputStream(body)) {
			assertEquals(201, client.executePostMethod(url("/d"), HttpClient.XML_CONTENT_TYPE, in).getStatusCode());
		}
		assertEquals("<a/>", m_bodies.get(0));
		try (InputStream in = new FileInputStream(body)) {
			// The refused connection reaches the caller as a ConnectException.
			assertThrows(ConnectException.class, () -> client.executePostMethod(new URL("http://127.0.0.1:" + closedPort + "/"), HttpClient.XML_CONTENT_TYPE, in));
		}
	}
}
