package com.hp.autopassj.usagehub.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The system machine details.
 *
 * <p>
 * Java class for MachineDetailsType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MachineDetailsType", propOrder = { "hostname", "ipAddressList", "timeZone", "operatingSystem", "platform", "locale" })
public class MachineDetailsType {

    // JAXB binds these fields directly. hostname and ipAddressList are mandatory only in the
    // schema, so without validation either may be null after unmarshalling.
    @XmlElement(required = true)
    protected String hostname;
    @XmlElement(required = true)
    protected IpAddressList ipAddressList;
    // These four strings are stored as given, with no format check. A null value is omitted from
    // output.
    protected String timeZone;
    protected String operatingSystem;
    protected String platform;
    protected String locale;

    /**
     * Gets the value of the hostname property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getHostname() {
        return hostname;
    }

    /**
     * Sets the value of the hostname property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setHostname(String value) {
        this.hostname = value;
    }

    /**
     * Gets the value of the ipAddressList property.
     *
     * @return possible object is {@link IpAddressList }
     *
     */
    public IpAddressList getIpAddressList() {
        // May be null. Check it before calling getIpAddresses on the result.
        return ipAddressList;
    }

    /**
     * Sets the value of the ipAddressList property.
     *
     * @param value
     *            allowed object is {@link IpAddressList }
     *
     */
    public void setIpAddressList(IpAddressList value) {
        this.ipAddressList = value;
    }

    /**
     * Gets the value of the timeZone property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Sets the value of the timeZone property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setTimeZone(String value) {
        this.timeZone = value;
    }

    /**
     * Gets the value of the operatingSystem property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getOperatingSystem() {
        return operatingSystem;
    }

    /**
     * Sets the value of the operatingSystem property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setOperatingSystem(String value) {
        this.operatingSystem = value;
    }

    /**
     * Gets the value of the platform property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * Sets the value of the platform property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setPlatform(String value) {
        this.platform = value;
    }

    /**
     * Gets the value of the locale property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLocale() {
        return locale;
    }

    /**
     * Sets the value of the locale property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setLocale(String value) {
        this.locale = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "ipAddresses" })
    public static class IpAddressList {

        // Each address is written as its own ipAddresses element inside ipAddressList. Text is
        // stored as given, with no address format check and no removal of duplicates.
        @XmlElement(required = true)
        protected List<String> ipAddresses;

        /**
         * Gets the value of the ipAddresses property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * Therefore
         * any modification you make to the returned list will be present inside the JAXB
         * object. This is why there is not a <CODE>set</CODE> method for the ipAddresses
         * property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         *
         * <pre>
         * getIpAddresses().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list {@link String }
         *
         *
         */
        public List<String> getIpAddresses() {
            // Never returns null. Callers add to this live list because there is no setter.
            if (ipAddresses == null) {
                ipAddresses = new ArrayList<String>();
            }
            return this.ipAddresses;
        }

    }

}
