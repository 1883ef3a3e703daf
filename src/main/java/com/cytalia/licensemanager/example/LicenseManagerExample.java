package com.cytalia.licensemanager.example;

import com.cytalia.licensemanager.ILicenseManager;
import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.models.PdFeature;
import com.cytalia.licensemanager.rules.LicenseTokenChecker;

import java.util.Map;
import java.util.TreeMap;

/**
 * How a host application uses the licence manager. Run it in the working folder that holds (or
 * gets) the settings files and LicensesData; the argument, if any, is a seat licence key.
 */
public class LicenseManagerExample {

    public static void main(String[] args) {
        ILicenseManager manager = SingletonContainer.INST.getSingleton(ILicenseManager.class);
        System.out.println("Licence mode: " + manager.getLicenseMode());
        for (PdFeature feature : manager.getAllFeatures()) {
            System.out.println(String.format("Feature %d %s %s%s", feature.getId(), feature.getVersion(), feature.getName(),
                    feature.isExplicit() ? (feature.isConcurrent() ? " (concurrent)" : " (seat)") : ""));
        }
        try {
            manager.checkStartupLicense();
            System.out.println("Startup licence: granted");
        } catch (Exception e) {
            System.out.println("Startup licence: refused: " + e.getMessage());
        }
        if (args.length > 0) {
            System.out.println("Seat key installed: " + manager.installSeatLicense(args[0]));
        }
        Map<String, Boolean> tokens = SingletonContainer.INST.getSingleton(LicenseTokenChecker.class).getTokensLicenseStatus();
        System.out.println("Tokens: " + new TreeMap<>(tokens));
        manager.exit();
    }
}
