package com.cytalia.licensemanager.util;

import com.cytalia.licensemanager.Enums;
import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.settings.ApplicationSettings;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

/**
 * The code that locks licences to this machine: on a cloud instance (AWS mode on) its product
 * code as a cloud id, otherwise a device id. It is compared with the code stored in
 * config.properties when it is generated.
 */
public class AutopassLockingCode {
    private String _lockingValue;
    private Enums.LockingType _lockingType;
    private boolean _changed;

    public void generateLockingCode() {
        if (AWSModeChecker.IsAmazonMachine()) {
            _lockingType = Enums.LockingType.CloudId;
            _lockingValue = AWSModeChecker.getProductCode();
        } else {
            _lockingType = Enums.LockingType.DeviceId;
            _lockingValue = getDeviceId();
        }
        String stored = SingletonContainer.INST.getSingleton(ApplicationSettings.class).getLockingCode();
        // Nothing stored yet counts as unchanged; InstanceCreator then stores this code.
        _changed = stored != null && !stored.isEmpty() && !stored.equals(_lockingValue);
    }

    public String getLockingValue() {
        return _lockingValue;
    }

    public Enums.LockingType getLockingType() {
        return _lockingType;
    }

    /**
     * True when config.properties held another machine's code at generation.
     */
    public boolean isLockingCodeChanged() {
        return _changed;
    }

    /**
     * The machine id the OS keeps (/etc/machine-id), else the host name, as a name-based UUID.
     */
    private static String getDeviceId() {
        String machine;
        try {
            Path machineId = Paths.get("/etc/machine-id");
            machine = Files.isReadable(machineId) ? new String(Files.readAllBytes(machineId), StandardCharsets.UTF_8).trim() : InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            machine = SystemUtil.getComputerName();
        }
        return UUID.nameUUIDFromBytes(machine.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
