/*
 * Holds the startup license settings and saves them as an XML file through JAXB. The settings are
 * the primary and redundant server endpoints, the license type, the commuter mode, the explicit
 * features and an auto-release interval. The path constructor remembers the file and, when the
 * file is missing, fills in defaults and writes them at once. An existing file is read only when
 * loadSettings is called. loadSettings unmarshals a separate instance and copies its values into
 * this one with cloneFrom, so the remembered file path survives the reload.
 */
package com.cytalia.licensemanager.settings;

import com.cytalia.licensej.common.Logger;
import com.cytalia.licensemanager.Enums;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "LicenseSettings")
@XmlAccessorType(XmlAccessType.NONE)
public class StartLicenseSettings {

    @XmlElement(name = "PrimaryServerName")
    private String primaryServerName;

    /**
     * The secondary server fields are stored under Redundant element names, so the XML names and
     * the Java names differ.
     */
    @XmlElement(name = "RedundantServerName")
    private String secondaryServerName;

    @XmlElement(name = "PrimaryServerPort")
    private int primaryServerPort;

    @XmlElement(name = "RedundantServerPort")
    private int secondaryServerPort;

    @XmlElement(name = "PrimaryServerProtocol")
    private String primaryServerProtocol;

    @XmlElement(name = "RedundantServerProtocol")
    private String secondaryServerProtocol;

    @XmlElement(name = "LicenseType")
    private Enums.LicenseType licenseType;

    @XmlElement(name = "CommuterMode")
    private Enums.CommuterMode commuterMode;


    /**
     * Serialized as a StartupExplicitFeatures wrapper element holding one feature element per list
     * entry; the defaults leave it null.
     */
    @XmlElement(name = "feature")
    @XmlElementWrapper(name = "StartupExplicitFeatures")
    private List<StartupFeature> features;

    @XmlElement(name = "LicenseAutoReleaseInterval")
    private int licenseAutoReleaseInterval;

    public List<StartupFeature> getFeatures() {
        return features;
    }

    public void setFeatures(List<StartupFeature> _features) {
        this.features = _features;
    }


    public Enums.LicenseType getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(Enums.LicenseType licenseType) {
        this.licenseType = licenseType;
    }

    public Enums.CommuterMode getCommuterMode() {
        return commuterMode;
    }

    public void setCommuterMode(Enums.CommuterMode commuterMode) {
        this.commuterMode = commuterMode;
    }

    public String getPrimaryServerName() {
        return primaryServerName;
    }

    public void setPrimaryServerName(String primaryServerName) {
        this.primaryServerName = primaryServerName;
    }

    public String getSecondaryServerName() {
        return secondaryServerName;
    }

    public void setSecondaryServerName(String secondaryServerName) {
        this.secondaryServerName = secondaryServerName;
    }

    public int getPrimaryServerPort() {
        return primaryServerPort;
    }

    public void setPrimaryServerPort(int primaryServerPort) { this.primaryServerPort = primaryServerPort; }

    public int getSecondaryServerPort() { return secondaryServerPort; }

    public void setSecondaryServerPort(int secondaryServerPort) { this.secondaryServerPort = secondaryServerPort;
    }

    public String getPrimaryServerProtocol() { return primaryServerProtocol;
    }

    public void setPrimaryServerProtocol(String primaryServerProtocol) { this.primaryServerProtocol = primaryServerProtocol;
    }

    public String getSecondaryServerProtocol() { return secondaryServerProtocol;
    }

    public void setSecondaryServerProtocol(String secondaryServerProtocol) { this.secondaryServerProtocol = secondaryServerProtocol;
    }

    public int getLicenseAutoReleaseInterval() {
        return licenseAutoReleaseInterval;
    }

    /**
     * Negative values are clamped, so -5 is stored as 0 while 30 is kept. Values read from XML are
     * set on the field directly and are not clamped here.
     */
    public void setLicenseAutoReleaseInterval(int autoRelease) {
        if (autoRelease < 0)
            licenseAutoReleaseInterval = 0;
        else
            this.licenseAutoReleaseInterval = autoRelease;
    }



    /**
     * Any mode other than None counts as commuter mode, and so does a null mode, because null
     * differs from None.
     */
    public boolean isCommuterMode() {
        return commuterMode != Enums.CommuterMode.None;
    }

    /**
     * Does not read an existing file, so callers must call loadSettings to pick up stored values.
     * A missing file gets the defaults written to it, so the next run finds one.
     */
    public StartLicenseSettings(String path) {
        this.xmlFilePath = path;

        File xmlSource = new File(xmlFilePath);

        if (!xmlSource.exists()) {

            createDefaultSettings();
            storeSettings();
        }

    }

    /**
     * No-argument constructor used by JAXB to build the instance it unmarshals; such an instance
     * has no file path.
     */
    public StartLicenseSettings() {}

    /**
     * Writes every bound field to xmlFilePath, replacing the file. JAXB and I/O failures are
     * logged and swallowed, so a caller cannot tell whether the write happened.
     */
    public void storeSettings() {
        try {
            JAXBContext jc = JAXBContext.newInstance(StartLicenseSettings.class);
            Marshaller marshaller = jc.createMarshaller();
            try (OutputStream os = new FileOutputStream(xmlFilePath)) {
                marshaller.marshal(this, os);
            }
        } catch (JAXBException | IOException e) {
            _log.error("storeSettings()", e.getMessage());
        }
    }

    /**
     * Copying into this object rather than replacing it keeps xmlFilePath. An unmarshalling
     * failure is logged and leaves the current values unchanged.
     */
    public void loadSettings() {
        try {
            JAXBContext context = JAXBContext.newInstance(StartLicenseSettings.class);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            StartLicenseSettings settings = (StartLicenseSettings) unmarshaller.unmarshal(new File(xmlFilePath));
            cloneFrom(settings);
        }catch (JAXBException e) {
            _log.error("loadSettings()", e.getMessage());
        }
    }

    /**
     * Server names, features and the auto-release interval are left at null or 0; both endpoints
     * get the same default port and https.
     */
    private void createDefaultSettings() {
        licenseType = Enums.LicenseType.Seat;
        secondaryServerPort = 5814;
        primaryServerPort = 5814;
        secondaryServerProtocol = "https";
        primaryServerProtocol = "https";
        commuterMode = Enums.CommuterMode.None;
    }

    /**
     * Copies field by field without going through the setters; the features list is shared with
     * the source rather than copied.
     */
    public void cloneFrom(StartLicenseSettings settings) {
        this.primaryServerName = settings.getPrimaryServerName();
        this.primaryServerPort = settings.getPrimaryServerPort();
        this.primaryServerProtocol = settings.getPrimaryServerProtocol();

        this.secondaryServerName = settings.getSecondaryServerName();
        this.secondaryServerPort = settings.getSecondaryServerPort();
        this.secondaryServerProtocol = settings.getSecondaryServerProtocol();

        this.licenseType = settings.getLicenseType();
        this.commuterMode = settings.getCommuterMode();
        this.features = settings.getFeatures();
        this.licenseAutoReleaseInterval = settings.getLicenseAutoReleaseInterval();
    }


    private static Logger _log = Logger.getLogger(StartLicenseSettings.class.getName());
    private String xmlFilePath;
}
