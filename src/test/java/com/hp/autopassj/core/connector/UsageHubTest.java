/*
 * Starts engines, each on a fresh data folder, whose usage connector posts to a local HTTPS hub
 * that stores each accepted post as a numbered file in s_received. startHub prepares the key,
 * trust settings, port, hub and product definition once. start writes the mutable connector file,
 * then builds the engine. received reads the stored posts back in order, and letTimePass moves the
 * buffer and roller timestamps back so the next flush rolls over and sends. Each test exits its
 * engine, while the buffer held by APConnectorXMLBuffer carries on between tests.
 */
package com.hp.autopassj.core.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.Feature;
import com.hp.autopassj.core.connector.buffer.APConnectorXMLBuffer;
import com.hp.autopassj.core.connector.buffer.beans.FeatureUsageInfoInBuffer;
import com.hp.autopassj.core.connector.buffer.beans.FeatureUsageInfoList;
import com.hp.autopassj.core.connector.clients.CoreClient;
import com.hp.autopassj.core.events.AutopassEvent.FEATURE_TYPE;
import com.hp.autopassj.core.events.CustomEvent;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.stubs.hub.UsageHubServer;

/**
 * The engine with the usage connector reporting to the usage hub stand-in over HTTPS. The
 * connector is one per process, so the tests run in name order: discovery while no hub is known
 * yet, and the switched-off connector, whose events stay queued, last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UsageHubTest {

	/**
	 * The class-wide folder holds the keystore, the received posts, the product definition and
	 * each test's data folder.
	 */
	@ClassRule
	public static final TemporaryFolder FOLDER = new TemporaryFolder();

	/**
	 * 60 * 60 * 1000 milliseconds.
	 */
	private static final long HOUR = 3600000L;

	private static int s_port;

	private static File s_received;

	/** Makes a keystore for 127.0.0.1 that this JVM trusts, and starts the hub stand-in with it. */
	@BeforeClass
	public static void startHub() throws Exception {
		File store = new File(FOLDER.getRoot(), "hub.p12");
		assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "hub", "-keyalg", "RSA",
				"-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(),
				"-storepass", "changeit").inheritIO().start().waitFor());
		// Set before the first TLS connection, because the default SSL context reads these
		// properties when it is first made.
		System.setProperty("javax.net.ssl.trustStore", store.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		// Chosen once; the hub listens on it for every test.
		s_port = freePort();
		s_received = FOLDER.newFolder("received");
		// The hub accepts user autopassUser with password hubpass; start gives every engine that
		// password.
		new UsageHubServer(s_port, "autopassUser", "hubpass", s_received, store, "changeit".toCharArray());
		// Product 2005 has capacity feature 9503 at version 2 and feature 9504 at version 1.0; the
		// tests look for these ids in the posted XML.
		Files.write(new File(FOLDER.getRoot(), "product.pd").toPath(), ("product.code=2005\nproduct.version=1.0\nproduct.description=Demo\n"
				+ "feature.1.id=9503\nfeature.1.version=2\nfeature.1.description=Capacity\nfeature.1.capacity=true\n"
				+ "feature.2.id=9504\nfeature.2.version=1.0\nfeature.2.description=Switch\n").getBytes(StandardCharsets.ISO_8859_1));
	}

	@After
	public void exit() {
		// Exiting lets the next test build a new engine on its own data folder.
		AutopassJ.exitAutoPass();
	}

	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static void write(File argFile, String argText) throws Exception {
		Files.write(argFile.toPath(), argText.getBytes(StandardCharsets.ISO_8859_1));
	}

	/**
	 * Starts an engine over the data folder, whose connector.mutable.properties holds the text,
	 * with the hub password and the settings given in pairs.
	 */
	private static AutopassJ start(File argData, String argMutable, String... argSettings) throws Exception {
		// Written before the engine is built so that startup reads it; test c rewrites it later to
		// change the hub URL of a running engine.
		write(new File(argData, "connector.mutable.properties"), argMutable);
		Properties properties = new Properties();
		properties.setProperty("autopassj.pd.file.path", new File(FOLDER.getRoot(), "product.pd").getPath());
		properties.setProperty("autopassj.data.dir", argData.getPath());
		properties.setProperty("autopassj.usage.hub.password", "hubpass");
		// Settings come as key then value; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < argSettings.length; i += 2) {
			properties.setProperty(argSettings[i], argSettings[i + 1]);
		}
		return new AutopassJ(properties);
	}

	/** @return "path body" of each post the hub kept, oldest first */
	private static List<String> received() throws Exception {
		File[] files = s_received.listFiles();
		// Names start with a number and a dash; sorting by that number puts 10 after 9, where a
		// text sort would not.
		Arrays.sort(files, Comparator.comparingInt(argFile -> Integer.parseInt(argFile.getName().split("-")[0])));
		List<String> bodies = new ArrayList<String>();
		for (File file : files) {
			// Drops the number prefix and the .xml suffix, so 3-featureUsage.xml reads as
			// featureUsage.
			bodies.add(file.getName().replaceAll("^\\d+-|\\.xml$", "") + " " + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		}
		return bodies;
	}

	/** Lets the hour of the usage buffer and the send period of the roller pass. */
	private static void letTimePass() {
		APConnectorXMLBuffer buffer = APConnectorXMLBuffer.getInstance();
		FeatureUsageInfoList usage = buffer.getFeatureUsageInfoDetailsFromBuffer();
		// One hour back makes the next flush see the buffer's hour as passed and move usage into
		// the roller.
		usage.setLastRollOverUsageTimeInMillis(usage.getLastRollOverUsageTimeInMillis() - HOUR);
		buffer.updateFeatureUsageInfoBuffer(usage);
		FeatureUsageInfoList roller = buffer.getFeatureUsageInfoDetailsFromRoller();
		// Nine hours back makes the next flush treat the roller as due to send.
		roller.setLastSendToHubTimeInMillis(roller.getLastSendToHubTimeInMillis() - 9 * HOUR);
		buffer.updateFeatureUsageInfoRoller(roller);
	}

	private static int rolled() {
		// Entries still waiting in the roller to be sent.
		return APConnectorXMLBuffer.getInstance().getFeatureUsageInfoDetailsFromRoller().getFeatureUsageInfoInBufferList().size();
	}

	@Test
	public void a_hubDiscoveryFindsTheStandIn() throws Exception {
		// No hub URL is given, so the connector must find the hub by discovery; the loop flushes
		// once a second for up to 30 seconds until a post arrives.
		start(FOLDER.newFolder(), "", "autopassj.connector.hub.autodiscovery", "true", "autopassj.connector.usage.analytics.switch.flag", "true");
		for (int i = 0; i < 30 && received().isEmpty(); i++) {
			Thread.sleep(1000);
			new CoreClient().flush();
		}
		assertTrue(received().toString(), received().get(0).startsWith("products "));
	}

	@Test
	public void b_startedEngineReportsProductAndFeaturesToTheHub() throws Exception {
		int before = received().size();
		start(FOLDER.newFolder(), "", "autopassj.usage.hub.url", "127.0.0.1:" + s_port, "autopassj.connector.usage.analytics.switch.flag", "true");

		// Startup posts three times: the product first, then two featuresInfo posts.
		List<String> bodies = received().subList(before, received().size());
		assertEquals(bodies.toString(), 3, bodies.size());
		assertTrue(bodies.get(0), bodies.get(0).matches("products .*<Product><productId>2005</productId>.*"
				+ "<featureList><features><featureId>9503</featureId><version>2</version><description>Capacity</description>.*"
				+ "<features><featureId>9504</featureId><version>1.0</version><description>Switch</description>.*"));
		// The order of the two feature posts is not fixed, so their joined text is checked.
		String infos = bodies.get(1) + bodies.get(2);
		assertTrue(infos, infos.startsWith("featuresInfo ") && bodies.get(2).startsWith("featuresInfo ")
				&& infos.contains("<FeatureInfo><requestOrigin>AUTOPASS</requestOrigin><featureId>9503</featureId><featureVersion>2</featureVersion>")
				&& infos.contains("<featureId>9504</featureId><featureVersion>1.0</featureVersion><featureDescription>Switch</featureDescription>"));
	}

	@Test
	public void c_usageStaysBufferedWhileTheHubRefusesAndReachesItAfterAFlush() throws Exception {
		File data = FOLDER.newFolder();
		// The mutable file sets a wrong hub password, so the hub refuses the posts and the usage
		// stays rolled.
		AutopassJ engine = start(data, "autopassj.usage.hub.password=wrong\n", "autopassj.usage.hub.url", "127.0.0.1:" + s_port,
				"autopassj.connector.usage.analytics.switch.flag", "true");
		engine.getEventAccessor().useFeature(new Feature(9503, "2"), 3, new Lock());
		new CoreClient().flush();
		int before = received().size();
		letTimePass();
		new CoreClient().flush();
		assertEquals(1, rolled());

		// The rewrite drops the wrong password and points at a port nothing listens on, so sending
		// fails and nothing reaches the hub.
		write(new File(data, "connector.mutable.properties"), "autopassj.usage.hub.url=127.0.0.1:" + freePort());
		letTimePass();
		new CoreClient().flush();
		assertTrue(rolled() > 0);
		assertEquals(before, received().size());

		write(new File(data, "connector.mutable.properties"), "autopassj.usage.hub.url=127.0.0.1:" + s_port);
		letTimePass();
		new CoreClient().flush();
		// With the hub URL back, the send succeeds and the roller empties.
		assertEquals(0, rolled());
		List<String> bodies = received();
		assertTrue(bodies.toString(), bodies.get(bodies.size() - 1).matches("featureUsage .*<FeatureUsageInfoType>.*<featureId>9503</featureId>"
				+ "<featureVersion>2</featureVersion>.*<usedCapacity>3</usedCapacity>.*"));
	}

	@Test
	public void cb_numberWithATrailingSpaceInTheMutableFileStopsNoReport() throws Exception {
		int before = received().size();
		// The value 12 has a trailing space in the mutable file; the engine still starts and
		// reports.
		start(FOLDER.newFolder(), "autopassj.connector.feature.cache.update.duration.in.hours=12 \n", "autopassj.usage.hub.url", "127.0.0.1:" + s_port,
				"autopassj.connector.usage.analytics.switch.flag", "true");
		assertTrue(received().size() > before);
	}

	/** Usage events add up in the analytic total; a custom event's capacity is the one in use. */
	@Test
	public void cc_repeatedEventsOfAFeatureInOneWindow() throws Exception {
		AutopassJ engine = start(FOLDER.newFolder(), "", "autopassj.usage.hub.url", "127.0.0.1:" + s_port,
				"autopassj.connector.usage.analytics.switch.flag", "true");
		engine.getEventAccessor().useFeature(new Feature(9503, "2"), 3, new Lock());
		engine.getEventAccessor().useFeature(new Feature(9503, "2"), 4, new Lock());
		// Capacity 3, then 5.
		for (long capacity = 3; capacity <= 5; capacity += 2) {
			new CoreClient().notifyAutopassEvent(new CustomEvent(engine.getAutopassGroup(), "2005", "1.0", "Demo", 9504, "1.0",
					FEATURE_TYPE.EXPLICIT_FEATURE, new Lock(), "customer", "user", "type", "module", "activity", null, capacity, "e" + capacity, 0));
		}
		new CoreClient().flush();

		Map<String, FeatureUsageInfoInBuffer> usage = new HashMap<String, FeatureUsageInfoInBuffer>();
		for (FeatureUsageInfoInBuffer entry : APConnectorXMLBuffer.getInstance().getFeatureUsageInfoDetailsFromBuffer().getFeatureUsageInfoInBufferList()) {
			usage.put(entry.getFeatureUsageInfoType().getFeatureId(), entry);
		}
		// The two usage events add up: 3 + 4 = 7.
		assertEquals(7, usage.get("9503").getAnalyticFeatureTotalUsage());
		// The later custom event's capacity 5 replaces the earlier 3.
		assertEquals(Long.valueOf(5), usage.get("9504").getFeatureUsageInfoType().getUsedCapacity());
	}

	@Test
	public void cd_sendTimeUpdateLeavesAnUnreadableRollerAlone() throws Exception {
		File data = FOLDER.newFolder();
		start(data, "", "autopassj.usage.hub.url", "127.0.0.1:" + s_port, "autopassj.connector.usage.analytics.switch.flag", "true");
		// With the roller file removed, updating the send time must not write a new one.
		assertTrue(new File(data, "FeatureUsageInfoRoller.xml").delete());
		APConnectorXMLBuffer.getInstance().updateSendToHubTimeInRoller();
		assertFalse(new File(data, "FeatureUsageInfoRoller.xml").exists());
	}

	@Test
	public void d_switchedOffConnectorCollectsNoUsage() throws Exception {
		File data = FOLDER.newFolder();
		int before = received().size();
		AutopassJ engine = start(data, "", "autopassj.usage.hub.url", "127.0.0.1:" + s_port, "autopassj.connector.usage.analytics.switch.flag", "false");
		engine.getEventAccessor().useFeature(new Feature(9503, "2"), 3, new Lock());
		new CoreClient().flush();

		// With the switch off, no usage buffer file is written and no post reaches the hub.
		assertFalse(new File(data, "FeatureUsageInfoBuffer.xml").exists());
		assertEquals(before, received().size());
	}
}
