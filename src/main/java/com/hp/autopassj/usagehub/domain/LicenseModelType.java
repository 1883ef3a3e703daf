package com.hp.autopassj.usagehub.domain;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LicenseModelType.
 *
 */
@XmlType(name = "LicenseModelType")
@XmlEnum
public enum LicenseModelType {

    /**
     * A seat-based license model enables a user to consume a particular number of
     * instances which will be consumed on a per-seat basis by an infinite number of
     * license consumers.
     */
    SEAT,

    /**
     * A floating license model enables a particular number of instances to be
     * consumed simultaneously by an infinite number of users on the system (this
     * license model does not honor seat restriction).
     */
    FLOATING,

    /**
     * Offline consumable license model lets a user borrow a particular amount of
     * units and return them. No peak usage restrictions.
     */
    CONSUMABLE,

    /**
     * A VUD license model is used when an externally visible (but internally
     * licensed) user uses the solution. A VUD specifies a duration.
     *
     */
    VUD,

    /**
     * A local concurrent license model enables a user to consume a particular
     * number of instances simultaneously within the enterprise.
     *
     */
    LOCAL_CONCURRENT,

    /**
     * A subscription is typically purchased for a fixed period of time at a
     * predetermined rate.
     *
     */
    SUBSCRIPTION,

    /**
     * An on/off license model accepts input parameters in the form of on/off.
     *
     */
    ON_OFF,

    /**
     * <p>
     * AutoPass license model, which does not have the required attributes to be
     * fulfilled as per AutoPass
     *
     */
    NON_LICENSABLE;

    public String value() {
        return name();
    }

    /**
     * valueOf is exact and case-sensitive. "seat" or any unknown name throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static LicenseModelType fromValue(String v) {
        return valueOf(v);
    }

}
