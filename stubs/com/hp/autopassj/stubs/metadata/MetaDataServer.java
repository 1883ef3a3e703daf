/*
 * A stand-in for the cloud's instance metadata service (the HTTP service an Amazon instance
 * reads at 169.254.169.254), for use on this machine only. It serves GET /latest/meta-data/<key>
 * from its settings file, a properties file whose keys are metadata paths and whose values are
 * the answers (several lines separated by \n), for example:
 *   ami-id=ami-0123456789abcdef0
 *   product-codes=code1\ncode2
 * Every other path gets 404.
 * Start: java -cp "target/classes:target/lib/*" com.hp.autopassj.stubs.metadata.MetaDataServer <port> <settings file>
 */
package com.hp.autopassj.stubs.metadata;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class MetaDataServer {

	private static final String ROOT = "/latest/meta-data/";

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: MetaDataServer <port> <settings file>");
			System.exit(2);
		}
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(args[1])) {
			settings.load(in);
		}
		HttpServer server = start(Integer.parseInt(args[0]), settings);
		System.out.println("metadata stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}

	/**
	 * Serves the given metadata on 127.0.0.1.
	 *
	 * @param argPort the port, 0 for any free one
	 * @param argSettings metadata paths (below /latest/meta-data/) and their values
	 * @return the running server; stop it with stop(0)
	 */
	public static HttpServer start(int argPort, Properties argSettings) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), argPort), 0);
		server.createContext("/", exchange -> answer(exchange, argSettings));
		server.start();
		return server;
	}

	private static void answer(HttpExchange argExchange, Properties argSettings) throws IOException {
		String path = argExchange.getRequestURI().getPath();
		String body = null;
		if ("GET".equals(argExchange.getRequestMethod()) && path.startsWith(ROOT)) {
			body = argSettings.getProperty(path.substring(ROOT.length()));
		}
		byte[] bytes = (body == null ? "Not Found" : body).getBytes(StandardCharsets.UTF_8);
		argExchange.getResponseHeaders().set("Content-Type", "text/plain");
		argExchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = argExchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
