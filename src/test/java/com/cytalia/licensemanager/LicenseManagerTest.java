package com.cytalia.licensemanager;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.JUnitCore;

/**
 * The licence manager keeps its files in the working folder of its process and its singletons for
 * the life of the process, so its cases (LicenseManagerCases, AWSModeCheckerCases) run in a second
 * JVM started in a new folder holding only the product definition.
 */
public class LicenseManagerTest {

    static final String PD = "10027_1.0_HPE UFT_14.00.pd";

    static Process java(File folder, String... args) throws Exception {
        String[] command = Stream.concat(Stream.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "--add-opens", "java.management/sun.management=ALL-UNNAMED", "-cp", System.getProperty("java.class.path")),
                Stream.of(args)).toArray(String[]::new);
        return new ProcessBuilder(command).directory(folder).redirectErrorStream(true).start();
    }

    @Test
    public void casesInAFreshWorkingFolder() throws Exception {
        Path folder = Files.createTempDirectory("licmgr");
        try {
            Files.createDirectories(folder.resolve("LicensesData"));
            Files.copy(Paths.get("LicensesData", PD), folder.resolve("LicensesData").resolve(PD));
            Process cases = java(folder.toFile(), JUnitCore.class.getName(), LicenseManagerCases.class.getName(),
                    "com.cytalia.licensemanager.util.AWSModeCheckerCases");
            String output = new String(cases.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(output, 0, cases.waitFor());
        } finally {
            try (Stream<Path> files = Files.walk(folder)) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }
}
