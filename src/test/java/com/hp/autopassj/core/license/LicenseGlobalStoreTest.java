/*
 * Tests LicenseGlobalStore on a key file in a temporary folder, written in US-ASCII by keyFile. A
 * plain file with one key per line is read back as raw licence entries, and the file is then
 * rewritten as an XML licence list. On that list, persist adds entries and removeLicenseSet drops
 * them. Each test makes a store from the file path and 0L, and the tests that persist call
 * getLicenses first. The last test shows that, on a missing file, the first persist returns false
 * and the next one succeeds.
 */
package com.hp.autopassj.core.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseGlobalStoreTest {

	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	/**
	 * Wraps a key the way the store reports a plain key line: raw("KEY-ONE") gives <RawLicense
	 * type="OvKey4">KEY-ONE</RawLicense>.
	 */
	private static String raw(String argKey) {
		return "<RawLicense type=\"OvKey4\">" + argKey + "</RawLicense>";
	}

	private File keyFile(String argText) throws Exception {
		// The TemporaryFolder rule makes a new file for each call and deletes it after the test.
		File file = m_folder.newFile();
		Files.write(file.toPath(), argText.getBytes(StandardCharsets.US_ASCII));
		return file;
	}

	@Test
	public void plainKeyLinesComeBackOneEntryALineAndTheFileBecomesXml() throws Exception {
		// The comment line and the empty line give no entry, and "  KEY-TWO  " comes back trimmed,
		// so exactly two entries are expected.
		File file = keyFile("KEY-ONE\n# a comment\n\n  KEY-TWO  \n");
		LicenseGlobalStore store = new LicenseGlobalStore(file.getPath(), 0L);
		List<String> expected = Arrays.asList(raw("KEY-ONE"), raw("KEY-TWO"));
		assertEquals(expected, store.getLicenses());
		// After the first read the file holds a LicenseList, and a new store reading that list
		// gives the same two entries.
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).contains("<LicenseList>"));
		assertEquals(expected, new LicenseGlobalStore(file.getPath(), 0L).getLicenses());
	}

	@Test
	public void persistAddsRawAndXmlLicencesKeepingTheirContent() throws Exception {
		LicenseGlobalStore store = new LicenseGlobalStore(keyFile("KEY-ONE\n").getPath(), 0L);
		store.getLicenses();
		String hpLicense = "<HPLicense><LicenseID>L-1</LicenseID><Feature id=\"7\">x</Feature></HPLicense>";
		// The string that is neither a raw licence nor an HPLicense is left out, yet persist still
		// returns true; the HPLicense comes back with its text unchanged, after the existing
		// entries.
		assertTrue(store.persist(Arrays.asList(raw("KEY-TWO"), "not a licence entry", hpLicense)));
		assertEquals(Arrays.asList(raw("KEY-ONE"), raw("KEY-TWO"), hpLicense), store.getLicenses());
	}

	@Test
	public void removeLicenseSetMatchesXmlLicencesByIdAndRawOnesByValue() throws Exception {
		LicenseGlobalStore store = new LicenseGlobalStore(keyFile("KEY-ONE\nKEY-TWO\n").getPath(), 0L);
		store.getLicenses();
		store.persist(Arrays.asList("<HPLicense><LicenseID>L-1</LicenseID><Body/></HPLicense>"));
		// The HPLicense given here has only its LicenseID and no Body, so it matches by ID;
		// KEY-NONE matches nothing and removeLicenseSet still returns true.
		assertTrue(store.removeLicenseSet(Arrays.asList("<HPLicense><LicenseID>L-1</LicenseID></HPLicense>", raw("KEY-ONE"), raw("KEY-NONE"))));
		assertEquals(Arrays.asList(raw("KEY-TWO")), store.getLicenses());
	}

	@Test
	public void missingFileHoldsNoLicencesAndTakesNoneBeforeItIsAList() throws Exception {
		LicenseGlobalStore store = new LicenseGlobalStore(new File(m_folder.getRoot(), "missing.txt").getPath(), 0L);
		assertTrue(store.getLicenses().isEmpty());
		// Nothing is stored by this refused call, as the next line checks.
		assertFalse(store.persist(Arrays.asList(raw("KEY-ONE"))));
		assertTrue(store.getLicenses().isEmpty());
		assertTrue(store.persist(Arrays.asList(raw("KEY-ONE"))));
		assertEquals(Arrays.asList(raw("KEY-ONE")), store.getLicenses());
	}
}
