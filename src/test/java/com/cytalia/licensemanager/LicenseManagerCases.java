/*
 * These cases share one licence manager and the container's singletons. They run in name order, so
 * the prefixes a_ through z_ fix the sequence. Later cases read files and settings written by
 * earlier ones, such as config.properties, LicenseSettings.xml and the licence mode. The f_ and
 * fa_ cases switch to concurrent mode and return to seat mode before g_ starts a second process.
 * z_ shuts the engine down and must come last.
 */
package com.cytalia.licensemanager;

import static com.cytalia.licensemanager.LicenseManagerTest.PD;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.cytalia.licensej.common.MessageFactory;
import com.cytalia.licensemanager.example.LicenseManagerExample;
import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.impl.features.FeatureManager;
import com.cytalia.licensemanager.models.CheckLicenseResult;
import com.cytalia.licensemanager.models.CheckOutResult;
import com.cytalia.licensemanager.models.LicenseFeature;
import com.cytalia.licensemanager.models.PdFeature;
import com.cytalia.licensemanager.models.exceptions.LicenseException;
import com.cytalia.licensemanager.rules.LicenseToken;
import com.cytalia.licensemanager.rules.LicenseTokenChecker;
import com.cytalia.licensemanager.settings.ApplicationSettings;
import com.cytalia.licensemanager.settings.StartLicenseSettings;
import com.cytalia.licensemanager.settings.StartupFeature;
import com.cytalia.licensemanager.util.AutopassLockingCode;
import com.cytalia.licensemanager.util.LicenseTypeAvailability;
import com.cytalia.licensemanager.util.SeatLicenseChecker;
import com.cytalia.licensemanager.util.SystemUtil;

/**
 * The licence manager's cases, run by LicenseManagerTest in a fresh working folder, in name order,
 * on one start-up; the engine stand-in refuses every licence.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LicenseManagerCases {

    /**
     * Taken once from the container. Every case uses the same instance and so sees the state
     * earlier cases left.
     */
    static ILicenseManager manager;

    static <T> T get(Class<T> type) {
        return SingletonContainer.INST.getSingleton(type);
    }

    @BeforeClass
    public static void startUp() {
        manager = get(ILicenseManager.class);
    }

    /**
     * Start-up must already have written config.properties. A TreeMap sorts the keys, so the
     * expected text does not depend on the order of the Properties. The locking code written there
     * must equal the one computed now.
     */
    @Test
    public void a_startUpWritesDefaultSettingsAndReadsThemBack() throws Exception {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream("config.properties")) {
            config.load(in);
        }
        String code = get(AutopassLockingCode.class).getLockingValue();
        assertFalse(code.isEmpty());
        assertEquals("{autopassDataFolder=common, autopassPropertiesFile=autopass.txt, awsEnable=false, licensePfPath="
                + Paths.get("LicensesData", PD) + ", lockingCode=" + code + ", settingsFilePath=LicenseSettings.xml, silentMode=true}",
                new TreeMap<>(config).toString());
        assertTrue(new File("LicenseSettings.xml").isFile() && new File("common", "cache.text").isFile() && new File("autopass.txt").isFile());
        assertEquals(Enums.LicenseType.Seat, manager.getLicenseMode());
    }

    @Test
    public void ab_settingsWritesLeaveNoFileEmptyOrOpen() throws Exception {
        byte[] config = Files.readAllBytes(Paths.get("config.properties"));
        // A fresh ApplicationSettings, not the container's, fails with NullPointerException on a
        // write. The file must then be byte for byte as before.
        assertThrows(NullPointerException.class, () -> new ApplicationSettings().setAwsEnable(true));
        assertArrayEquals(config, Files.readAllBytes(Paths.get("config.properties")));
        get(StartLicenseSettings.class).storeSettings();
        // Linux /proc lists this process's open descriptors. None may resolve to
        // LicenseSettings.xml after storeSettings returns.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath(), fd.getCanonicalPath().endsWith("LicenseSettings.xml"));
        }
    }

    @Test
    public void b_featureCatalogueComesFromTheProductDefinition() {
        List<PdFeature> all = manager.getAllFeatures();
        // The product definition yields 44 features, the first being 20385 version X, which is not
        // explicit.
        assertEquals(44, all.size());
        assertEquals("20385 X UFT UI Login false", describe(all.get(0)));
        FeatureManager features = get(FeatureManager.class);
        // Features are matched by "id version". Each feature FeatureManager names must appear
        // among the implicit ones.
        List<String> implicit = all.stream().filter(f -> !f.isExplicit()).map(f -> f.getId() + " " + f.getVersion()).collect(Collectors.toList());
        for (LicenseFeature named : Arrays.asList(features.getStartupFeature(), features.getDemoFeature(), features.getUFTFeature(),
                features.getSTFeature(), features.getQtpFeature(), features.getQtEssentialFeature(), features.getLeanFTFeature(),
                features.getLeanFTDesignFeature())) {
            assertTrue(named.getName(), implicit.contains(named.getId() + " " + named.getVersion()));
        }
        List<PdFeature> concurrent = manager.getFeatures(PdFeature::isConcurrent);
        assertEquals(19, concurrent.size());
        assertEquals("10594 1 UFT concurrent feature true", describe(concurrent.get(0)));
        assertTrue(manager.getSupportedFeatures().isEmpty());
    }

    /**
     * Formats a feature as "id version name explicit", for example "10594 1 UFT concurrent feature
     * true".
     */
    static String describe(PdFeature feature) {
        return feature.getId() + " " + feature.getVersion() + " " + feature.getName() + " " + feature.isExplicit();
    }

    @Test
    public void c_licenceChecksAndInstallsAreRefused() throws Exception {
        // Every check and install is refused, and nothing is consumed or effective.
        assertEquals("No License", assertThrows(LicenseException.class, manager::checkStartupLicense).getMessage());
        assertEquals("No License", assertThrows(LicenseException.class, () -> manager.checkProductLicense(20521)).getMessage());
        assertFalse(manager.checkStartupLicense("LeanFT"));
        assertFalse(manager.installSeatLicense("ABCDE-FGHIJ-KLMNO-PQRST"));
        assertFalse(manager.installSeatLicense("AB"));
        assertFalse(manager.installInstantOnLicense());
        assertTrue(manager.getConsumedLicenses().isEmpty() && manager.getEffectiveLicenses().isEmpty());

        ApplicationSettings app = get(ApplicationSettings.class);
        String code = app.getLockingCode();
        app.setLockingCode("another machine");
        // Dropping the cached AutopassLockingCode makes the container build a new one on next use.
        // The changed code in the settings then shows as "Machine Id changed".
        SingletonContainer.INST.destroyInstance(AutopassLockingCode.class);
        assertEquals("Machine Id changed", assertThrows(LicenseException.class, manager::checkStartupLicense).getMessage());
        // Restores the code and drops the cache again, so the later cases see the normal "No
        // License".
        app.setLockingCode(code);
        SingletonContainer.INST.destroyInstance(AutopassLockingCode.class);
        assertEquals("No License", assertThrows(LicenseException.class, manager::checkStartupLicense).getMessage());
    }

    @Test
    public void ca_cleanupLicenceIsRefusedWithTheEnginesReason() {
        // The cleanup install returns the engine's refusal as text instead of throwing.
        assertEquals("The licence key could not be decoded", manager.installCleanupLicense("ABCDE-FGHIJ-KLMNO-PQRST"));
    }

    @Test
    public void cb_noLocalOrExpiredLicence() {
        IAutopassApi api = get(IAutopassApi.class);
        assertTrue(api.getAllLocalLicenses().isEmpty());
        assertFalse(api.getExpieredLicenses().iterator().hasNext());
    }

    @Test
    public void d_badSeatKeyIsInvalidAndItsMessageHasText() throws Exception {
        CheckLicenseResult result = new SeatLicenseChecker().checkLicenseKey("not a licence key");
        assertEquals("WizardErrorInvalidLicenseKey", result.getErrorMessage());
        assertEquals("The license key is not valid.", MessageFactory.getMessager().getString(result.getErrorMessage()));
    }

    @Test
    public void e_noTokenIsLicensed() {
        Map<String, Boolean> tokens = get(LicenseTokenChecker.class).getTokensLicenseStatus();
        // Size equal to AllTokens.length means one distinct entry per token, and none of them is
        // licensed.
        assertEquals(LicenseToken.AllTokens.length, tokens.size());
        assertFalse(tokens.containsValue(true));
    }

    @Test
    public void f_concurrentModeFromLicenseSettingsIsRefusedAtCheckOut() throws Exception {
        StartLicenseSettings settings = get(StartLicenseSettings.class);
        IAutopassApi api = get(IAutopassApi.class);
        List<StartupFeature> features = Arrays.asList(new StartupFeature(20524, "1"), new StartupFeature(111, "1"));
        settings.setLicenseType(Enums.LicenseType.Concurrent);
        settings.setPrimaryServerName("127.0.0.1");
        settings.setFeatures(features);
        // Stores, clears the features in memory, then loads again. Equal features prove the file
        // round trip.
        settings.storeSettings();
        settings.setFeatures(null);
        settings.loadSettings();
        assertEquals(features, settings.getFeatures());
        // readSettings makes the API take up the stored concurrent mode and server name.
        api.readSettings();
        assertEquals(Enums.LicenseType.Concurrent, manager.getLicenseMode());
        CheckOutResult refused = api.checkOutExplicitFeature(20524, "1");
        assertEquals(CheckOutResult.CheckOutStatus.ServerIsNotAvailable, refused.getStatus());
        // The test expects error code 6002 together with ServerIsNotAvailable when no server
        // listens.
        assertEquals(6002, refused.getErrorCode());
        assertEquals("No License", assertThrows(LicenseException.class, manager::checkStartupLicense).getMessage());
        // Stores seat mode again, so the next cases start from seat settings on disk too.
        settings.setLicenseType(Enums.LicenseType.Seat);
        settings.storeSettings();
        api.readSettings();
        assertEquals(Enums.LicenseType.Seat, manager.getLicenseMode());
    }

    @Test
    public void fa_concurrentCheckInAndServerFeatureQueryAreRefused() throws Exception {
        StartLicenseSettings settings = get(StartLicenseSettings.class);
        IAutopassApi api = get(IAutopassApi.class);
        List<LicenseFeature> features = new ArrayList<>(manager.getFeatures(PdFeature::isConcurrent));
        settings.setLicenseType(Enums.LicenseType.Concurrent);
        try (ServerSocket server = new ServerSocket(0)) {
            settings.setPrimaryServerPort(server.getLocalPort());
            api.readSettings();
            assertEquals(CheckOutResult.CheckOutStatus.LicenseIsNotAvailable, api.checkOutExplicitFeature(20524, "1").getStatus());
            assertFalse(api.checkInExplicitFeature(20524, "1"));
            assertTrue(api.getExistingLicensesOnServer(features).isEmpty());
        }
        // Once the socket is closed, the same query throws instead of returning an empty list.
        assertEquals("The license server is not available.",
                assertThrows(LicenseException.class, () -> api.getExistingLicensesOnServer(features)).getMessage());
        // Only the mode in memory returns to seat. The file still holds seat mode from the
        // previous case.
        settings.setLicenseType(Enums.LicenseType.Seat);
        api.readSettings();
    }

    @Test
    public void g_seatLicenceIsRefusedToASecondProcessOnAServer() throws Exception {
        assertTrue(LicenseTypeAvailability.IsSeatLicenseAvailable());
        // Runs the example in a second JVM in the same working folder. Its output is read in full
        // before waitFor and serves as the message of each assertion.
        Process example = LicenseManagerTest.java(new File("."), LicenseManagerExample.class.getName(), "ABCDE-FGHIJ");
        String output = new String(example.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, example.waitFor());
        assertTrue(output, output.contains("Licence mode: Seat\n") && output.contains("Feature 20385 X UFT UI Login\n")
                && output.contains("Seat key installed: false\n") && output.contains("UftLogin=false"));
        // The expected refusal depends on whether SystemUtil counts this machine as a server.
        String refusal = SystemUtil.isServer() ? "Seat license is not allowed" : "No License";
        assertTrue(output, output.contains("Startup licence: refused: " + refusal + "\n"));
    }

    @Test
    public void y_removeLicenceAndCleanupCaches() throws Exception {
        IAutopassApi api = get(IAutopassApi.class);
        // Nothing is installed, so removal reports false.
        assertFalse(api.removeLicense(20385, "X"));
        List<File> caches = Arrays.asList(new File("common", ".FonMBttp"), new File("common", ".bmmYo8CaoYoXiFVtoyYJ"),
                new File("common/log", ".7UAVRxxoxNaS6kts"));
        // The log subfolder may not exist yet, and createNewFile would fail without it.
        new File("common/log").mkdirs();
        for (File cache : caches) {
            cache.createNewFile();
        }
        api.cleanupCaches();
        // Every created cache file must be gone, while cache.text written at start-up stays.
        assertTrue(caches.stream().noneMatch(File::exists) && new File("common", "cache.text").isFile());
    }

    @Test
    public void z_exitStopsTheEngine() {
        manager.exit();
        // A null result means exit already removed the API from the container.
        assertNull(SingletonContainer.INST.destroyInstance(IAutopassApi.class));
    }
}
