/*
 * A stand-in for the usage hub server the usage connector reports to, for use on this machine only.
 * It serves HTTPS on 127.0.0.1 with the certificate of its keystore (which must name 127.0.0.1),
 * takes POSTs below /app/rest/connector/ (products, featuresInfo, featureUsage) with the Basic
 * credentials it is given, keeps each body as <folder>/<n>-<last path part>.xml and answers 200;
 * wrong or missing credentials get 401, other requests 404. It also answers the hub discovery
 * query (a datagram ending in ~USAGE_HUB sent to the multicast group 224.1.2.3, port 7990) with
 * USAGE_HUB~<protocol version>~https://127.0.0.1:<port> sent back to the query's sender.
 * Start: java -cp "target/classes:target/lib/*" com.hp.autopassj.stubs.hub.UsageHubServer
 *        <port> <user> <password> <folder> <keystore> <keystore password>
 */
package com.hp.autopassj.stubs.hub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.hp.autopassj.cp.CommunicationProtocolFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class UsageHubServer {

	private static final String ROOT = "/app/rest/connector/";

	private final AtomicInteger m_count = new AtomicInteger();

	public static void main(String[] args) throws Exception {
		if (args.length != 6) {
			System.err.println("usage: UsageHubServer <port> <user> <password> <folder> <keystore> <keystore password>");
			System.exit(2);
		}
		new UsageHubServer(Integer.parseInt(args[0]), args[1], args[2], new File(args[3]), new File(args[4]), args[5].toCharArray());
	}

	/**
	 * Starts the hub and its discovery answerer.
	 *
	 * @param argPort the HTTPS port
	 * @param argUser the user the posts must name
	 * @param argPassword their password
	 * @param argFolder the folder the bodies are kept in (made when missing)
	 * @param argKeyStore the keystore (PKCS12 or JKS) holding the server's key and certificate
	 * @param argKeyStorePassword its password
	 */
	public UsageHubServer(int argPort, String argUser, String argPassword, File argFolder, File argKeyStore, char[] argKeyStorePassword) throws Exception {
		KeyStore keyStore = KeyStore.getInstance(argKeyStore, argKeyStorePassword);
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, argKeyStorePassword);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		argFolder.mkdirs();
		String authorization = "Basic " + Base64.getEncoder().encodeToString((argUser + ":" + argPassword).getBytes(StandardCharsets.UTF_8));
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), argPort), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", exchange -> answer(exchange, authorization, argFolder));
		server.start();
		String url = "https://127.0.0.1:" + argPort;
		MulticastSocket discovery = new MulticastSocket(7990);
		discovery.joinGroup(new InetSocketAddress(InetAddress.getByName("224.1.2.3"), 0), null);
		Thread answerer = new Thread(() -> answerDiscovery(discovery, url), "hub discovery");
		answerer.setDaemon(true);
		answerer.start();
		System.out.println("usage hub stand-in on " + url + ", keeping bodies in " + argFolder);
	}

	private void answer(HttpExchange argExchange, String argAuthorization, File argFolder) throws IOException {
		String path = argExchange.getRequestURI().getPath();
		int status = 404;
		try (InputStream in = argExchange.getRequestBody()) {
			byte[] body = in.readAllBytes();
			if (!argAuthorization.equals(argExchange.getRequestHeaders().getFirst("Authorization"))) {
				status = 401;
			} else if ("POST".equals(argExchange.getRequestMethod()) && path.matches(ROOT + "(products|featuresInfo|featureUsage)")) {
				File kept = new File(argFolder, m_count.incrementAndGet() + "-" + path.substring(path.lastIndexOf('/') + 1) + ".xml");
				Files.write(kept.toPath(), body);
				status = 200;
			}
		}
		System.out.println(argExchange.getRequestMethod() + " " + path + " " + status);
		argExchange.sendResponseHeaders(status, -1);
		argExchange.close();
	}

	private static void answerDiscovery(MulticastSocket argSocket, String argUrl) {
		byte[] reply = ("USAGE_HUB~" + CommunicationProtocolFactory.PROTOCOL_VERSION + "~" + argUrl).getBytes(StandardCharsets.UTF_8);
		while (true) {
			try {
				DatagramPacket query = new DatagramPacket(new byte[512], 512);
				argSocket.receive(query);
				if (new String(query.getData(), 0, query.getLength(), StandardCharsets.UTF_8).trim().endsWith("~USAGE_HUB")) {
					argSocket.send(new DatagramPacket(reply, reply.length, query.getSocketAddress()));
				}
			} catch (Exception e) {
				System.err.println("discovery: " + e);
				return;
			}
		}
	}
}
