/*
 * Drives the console's AutopassJAPI by API number against one configuration in a class-wide
 * temporary folder, which names a sample product definition, a licence file in that folder and a
 * 200 discovery timeout. api puts the configuration path in front of the arguments, runs
 * executeAPI with the first argument as the number and returns what was printed to System.out. The
 * tests check that text, or the code of a thrown AutopassJException. All tests share one console
 * object, so tests that switch the product or add servers put them back before they end.
 */
package com.hp.autopassj.core.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.hp.autopassj.common.cloud.amazon.Amazon;
import com.hp.autopassj.common.util.Utilities;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.Feature;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.stubs.metadata.MetaDataServer;
import com.sun.net.httpserver.HttpServer;

public class AutopassJAPITest {

	@ClassRule
	public static TemporaryFolder s_folder = new TemporaryFolder();

	private static String s_config;

	private static AutopassJAPI s_console;

	/**
	 * Lets capture take lambdas that throw checked exceptions, which Runnable cannot.
	 */
	private interface Job {
		void run() throws Exception;
	}

	@BeforeClass
	public static void startConsole() throws Exception {
		s_config = write("autopassj.properties", "autopassj.pd.file.path=" + new File("samples/console/product.pd").getAbsolutePath()
				+ "\nautopassj.license.file=" + new File(s_folder.getRoot(), "licenses.txt") + "\nautopassj.data.dir=" + s_folder.getRoot()
				+ "\nautopassj.license.server.discover.timeOut=200\n");
		// Built once; every test runs its APIs through this object.
		s_console = new AutopassJAPI(s_config, null, null, null, null, null);
	}

	private static String write(String argName, String argText) throws Exception {
		File file = new File(s_folder.getRoot(), argName);
		// Written as ISO-8859-1, the encoding Properties.load reads.
		Files.write(file.toPath(), argText.getBytes("ISO-8859-1"));
		return file.getPath();
	}

	private static String capture(Job argJob) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush on; the finally block puts System.out back even when the job throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			argJob.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	/** Runs the API with its arguments as the console's command line gives them. */
	private static String api(String... argArgs) throws Exception {
		ArrayList<String> tokens = new ArrayList<String>(Arrays.asList(argArgs));
		// The tokens then read: configuration path, API number, arguments.
		tokens.add(0, s_config);
		// An AutopassJException passes through capture to the caller, so tests can check its code.
		return capture(() -> s_console.executeAPI(Integer.parseInt(argArgs[0]), tokens));
	}

	private static void assertArgumentsRefused(String... argArgs) throws Exception {
		try {
			api(argArgs);
			fail(Arrays.toString(argArgs));
		} catch (AutopassJException e) {
			// Argument refusals are told apart by this custom message, not by a code.
			assertEquals("The arguments do not fit the API", e.getAutopassJErrorDetails().getCustomMessage());
		}
	}

	@Test
	public void mainStartsTheConsoleAndApi2SwitchesTheProduct() throws Exception {
		// main takes the configuration path and then the API number; 112 prints the version and
		// the product context.
		String out = capture(() -> AutopassJAPI.main(new String[] { s_config, "112" }));
		assertTrue(out, out.contains("Product context: " + new File("samples/console/product.pd").getAbsolutePath()));
		assertTrue(out, out.contains("licensing engine stand-in, protocol 1.0"));

		// A copy of the sample definition under another name to switch to.
		String other = write("other.pd", new String(Files.readAllBytes(new File("samples/console/product.pd").toPath()), "ISO-8859-1"));
		assertTrue(api("2", other, "1").contains("The product context is now " + other));
		assertTrue(api("112").contains("Product context: " + other));
		// Switches back so later tests see the sample product.
		api("2", new File("samples/console/product.pd").getAbsolutePath());
	}

	@Test
	public void theLicenceModelIsSetAndRead() throws Exception {
		// API 400 with 3 sets the model that API 500 then reports.
		assertTrue(api("400", "3").contains("COMMUTER_CONCURRENT_LICENSE_MODEL"));
		assertTrue(api("500").contains("set to - COMMUTER_CONCURRENT_LICENSE_MODEL"));
		try {
			// Model 8 is refused with error 9505.
			api("400", "8");
			fail();
		} catch (AutopassJException e) {
			assertEquals(9505, e.getAutopassJErrorDetails().getErrorCode());
		}
	}

	@Test
	public void keysFromAFileAreRefusedAndReported() throws Exception {
		String keys = write("keys.txt", "# keys\nAAAA BBBB CCCC\n");
		// The # line is skipped and the malformed key installs nothing.
		assertTrue(api("10", keys).contains("Licences installed: 0"));
		String out = api("21", keys);
		assertTrue(out, out.contains("AAAA BBBB CCCC\nThe licence is not valid\nThe licence key could not be decoded"));
	}

	@Test
	public void reportsAndStatusOfAnEmptyStoreFindNoLicence() throws Exception {
		// Each row is an API number followed by its arguments.
		for (String[] args : new String[][] { { "7" }, { "5", "1" }, { "3", "2", "myhost" }, { "4", "100", "1.0" }, { "35", "2", "100", "1.0" } }) {
			assertTrue(Arrays.toString(args), api(args).contains("No licence found"));
		}
	}

	@Test
	public void featuresComeFromTheProductDefinition() throws Exception {
		String out = api("14");
		// The product definition lists features 100 and 200 for API 14; API 67 shows that 300
		// depends on them.
		assertTrue(out, out.contains("100: [1.0]") && out.contains("200: [1.0]") && !out.contains("300"));
		assertTrue(api("15", "300", "1.0", "01/31/2030", "10:00:00").contains("Result: false"));
		assertTrue(api("16", "100", "1.0", "01/31/2030").contains("Result: true"));
		assertTrue(api("16", "999", "1.0", "01/31/2030").contains("Result: false"));
		out = api("67", "300", "1.0");
		assertTrue(out, out.contains("Feature needs all following feature licenses\nFeatureID        : 100\tFeatureVersion : 1.0\n"
				+ "FeatureID        : 200\tFeatureVersion : 1.0\nFollowing single featire is required to enable this feature\n"
				+ "FeatureID        : 200\tFeatureVersion : 1.0"));
	}

	@Test
	public void aConcurrentCheckOutIsRefused() throws Exception {
		String out = api("100", "1", "2", "myhost", "100", "1.0", "1", "60");
		// 6002 is the code that API 40 below gives as "The licence server is not available".
		assertTrue(out, out.contains("FeatureID        : 100\nFeatureVersion   : 1.0\nError Code       : 6002"));
	}

	@Test
	public void licenceServerJobsAreRefusedWhenNoServerIsConfigured() throws Exception {
		api("50");
		for (String[] args : new String[][] { { "29", "desc", "1", "2", "myhost", "100", "1.0", "1", "3" }, { "300", "1", "2", "myhost", "100", "1.0" } }) {
			String out = api(args);
			assertTrue(out, out.contains("FeatureID        : 100\nFeatureVersion   : 1.0\nError Code       : 6002"));
		}
		for (String[] args : new String[][] { { "30", "1", "2", "myhost", "desc" }, { "43", "0", "2", "myhost" } }) {
			String out = api(args);
			assertTrue(out, out.contains("Error Code       : 6002\nError Message    : The licence server is not available"));
		}
		assertTrue(api("37", "0", "2", "myhost", "desc").contains("No licence found"));
		assertTrue(api("64").contains("NO LICENSES ARE RELEASED"));
		assertTrue(api("151", "2", "myhost", "100", "1.0", "1").contains("No Capacity to release"));
		try {
			api("150", "300", "1.0", "2", "myhost", "1", "100", "1.0");
			fail();
		} catch (AutopassJException e) {
			assertEquals(6002, e.getAutopassJErrorDetails().getErrorCode());
		}
	}

	@Test
	public void activationIsRefusedTheLicenceFileIsBackedUpAndNoLicenceIsRemoved() throws Exception {
		assertTrue(api("68", "KEY", "1").contains("Error Code       : 5991"));
		write("licenses.txt", "KEY1\n");
		String backup = new File(s_folder.getRoot(), "backup.txt").getPath();
		assertTrue(api("12", backup).contains("The licence file was backed up"));
		// With 1 as the third argument the backup is appended to, so the file holds the key twice.
		api("12", backup, "1");
		assertEquals("KEY1\nKEY1\n", new String(Files.readAllBytes(new File(backup).toPath()), "ISO-8859-1"));
		assertTrue(api("8", "100", "1.0", "2", "myhost").contains("No licence found"));
		assertTrue(api("9", "2", "myhost").contains("No licence found"));
	}

	@Test
	public void discoveryWithNoResponderFindsNoServer() throws Exception {
		String out = api("127");
		// No responder answers and no server is configured, so neither list is printed.
		assertTrue(out, out.contains("No License Servers discoverd") && !out.contains("Configured"));
	}

	@Test
	public void cloudMetadataComesFromTheMetadataService() throws Exception {
		Properties settings = new Properties();
		settings.setProperty("ami-id", "ami-0a1b2c");
		// The service knows ami-id only, so instance-id finds no value.
		HttpServer server = MetaDataServer.start(0, settings);
		System.setProperty(Amazon.METADATA_URL, "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			api("101");
			String out = api("102", "ami-id", "instance-id");
			assertTrue(out, out.contains("Meta data for the cloud id  : ami-id\nami-0a1b2c\n") && out.contains("No Meta data found for cloud id : instance-id"));
		} finally {
			server.stop(0);
			api("101");
			System.clearProperty(Amazon.METADATA_URL);
		}
	}

	@Test
	public void licenceServersAreAddedListedValidatedWithTheirStatusAndRemoved() throws Exception {
		int closed;
		// Bound and closed at once, so nothing listens on this port.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		try (ServerSocket open = new ServerSocket(0)) {
			String reachable = "https://127.0.0.1:" + open.getLocalPort(), unreachable = "https://127.0.0.1:" + closed;
			// The list is comma-separated; bad:x:y is reported and skipped, and the others are
			// stored with an https prefix.
			String out = api("45", "127.0.0.1:" + open.getLocalPort() + ",bad:x:y,127.0.0.1:" + closed);
			assertTrue(out, out.contains("Could not add - bad:x:y") && out.contains("Successfully Added servers : \n" + reachable + "\n" + unreachable));
			assertTrue(api("46").contains("\t" + reachable + "\n\t" + unreachable));
			api("60");
			// After API 60, API 47 lists only the unreachable server and gives each server its
			// status.
			out = api("47");
			assertTrue(out, out.contains("\t" + unreachable) && !out.contains("\t" + reachable));
			assertTrue(out, out.contains("Licence server status: " + unreachable + " INACTIVE") && out.contains(reachable + " ACTIVE"));
			// Removing both servers leaves none configured for later tests.
			api("49", reachable, unreachable);
			assertTrue(api("46").contains("No License Servers Configured"));
			assertTrue(api("54").contains("PRIMARY"));
		}
	}

	@Test
	public void usageRecordedByApi1300IsReadBack() throws Exception {
		// Records 3 units of feature 100 under lock type 2 with host usagehost; the lock built
		// below matches those arguments, so a second engine on the same configuration reads the
		// total back.
		api("1300", "100", "1.0", "2", "usagehost", "3");
		Properties config = Utilities.getProperties(s_config);
		Lock lock = new Lock();
		lock.putValue(2, "usagehost");
		assertEquals(3, new AutopassJ(config).getEventAccessor().getFeatureUsage(new Feature(100, "1.0"), lock).getAggregatedCapacity());
	}

	@Test
	public void errorDetailsAreGivenByCodeAndByApi() throws Exception {
		// API 40 looks up an error by its code, 41 by an API number, and 42 gives the general
		// error 9999.
		assertTrue(api("40", "6002").contains("Error Code : 6002\nError Message : The licence server is not available"));
		assertTrue(api("41", "100").contains("Error Code : 304\n"));
		assertTrue(api("42").contains("Error Code : 9999\nError Message : General error"));
	}

	@Test
	public void aBatchFileRunsEachLineAndGoesOnPastErrors() throws Exception {
		// Each line is "api" with a number and its arguments and # lines are skipped; the unknown
		// number, the missing arguments and the failing API 1104 are each reported, and the run
		// still reaches the last line.
		String batch = write("batch.txt", "# comment\napi 112\napi 999\napi 10\napi 1104\napi 40 6002\n");
		String out = api("3663", batch);
		assertTrue(out, out.contains("Running API getAutoPassVersion\nProduct context: "));
		assertTrue(out, out.contains("Running API 999\n") && out.contains("There is no API with this number"));
		assertTrue(out, out.contains("Running API installLicense\n") && out.contains("Arguments are missing or wrong.\nUsage: ")
				&& out.contains("\t10\tinstallLicense\n"));
		assertTrue(out, out.contains("The API failed:\nError Code       : 5990"));
		assertTrue(out, out.endsWith("Error Code : 6002\nError Message : The licence server is not available\n"));
	}

	@Test
	public void badApiNumbersAndMissingArgumentsAreRefused() throws Exception {
		// For an unknown number, main prints a message rather than throwing.
		String out = capture(() -> AutopassJAPI.main(new String[] { s_config, "999" }));
		assertTrue(out, out.contains("There is no API with this number"));
		assertFalse(out, out.contains("Result"));
		assertArgumentsRefused("10");
		assertArgumentsRefused("200", "1", "1", "0");
		assertArgumentsRefused("34", "out.txt", "2", "myhost", "1");
		assertArgumentsRefused("65");
		assertArgumentsRefused("35", "1", "100", "1.0");
		try {
			// A configuration file that does not exist is refused with error 2011.
			new AutopassJAPI(new File(s_folder.getRoot(), "none.properties").getPath(), null, null, null, null, null);
			fail();
		} catch (AutopassJException e) {
			assertEquals(2011, e.getAutopassJErrorDetails().getErrorCode());
		}
	}
}
