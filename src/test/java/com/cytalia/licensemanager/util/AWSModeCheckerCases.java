/*
 * Checks cloud detection against a local metadata HTTP server that answers with an image id: the
 * machine counts as Amazon while AWS mode is on in the shared settings and the service is
 * reachable, and a locking code made then is of cloud id type.
 */
package com.cytalia.licensemanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

import com.cytalia.licensemanager.Enums;
import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.settings.ApplicationSettings;
import com.hp.autopassj.stubs.metadata.MetaDataServer;
import com.sun.net.httpserver.HttpServer;

/**
 * Cloud detection against the metadata stand-in, run by LicenseManagerTest in its working folder.
 */
public class AWSModeCheckerCases {

    @Test
    public void amazonMachineWhenAwsModeIsOnAndTheServiceGivesAnImageId() throws Exception {
        // The settings object is held for the whole process, so AWS mode is switched off again at
        // the end for later cases in this JVM.
        ApplicationSettings settings = SingletonContainer.INST.getSingleton(ApplicationSettings.class);
        Properties metadata = new Properties();
        metadata.setProperty("ami-id", "ami-0a1b2c");
        HttpServer server = MetaDataServer.start(0, metadata);
        System.setProperty("autopassj.cloud.metadata.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // With AWS mode off, the reachable service is ignored: the machine is not Amazon and
            // there is no product code.
            assertFalse(AWSModeChecker.IsAmazonMachine());
            assertNull(AWSModeChecker.getProductCode());
            settings.setAwsEnable(true);
            assertTrue(AWSModeChecker.IsAmazonMachine());
            assertEquals("", AWSModeChecker.getProductCode());
            AutopassLockingCode code = new AutopassLockingCode();
            code.generateLockingCode();
            assertEquals(Enums.LockingType.CloudId, code.getLockingType());
        } finally {
            server.stop(0);
        }
        // The settings are unchanged but the service is gone, so detection fails again.
        assertFalse(AWSModeChecker.IsAmazonMachine());
        settings.setAwsEnable(false);
    }
}
