/*
 * Lists lock kinds for JAXB-bound XML, converting each constant to and from its exact name.
 */
package com.hp.autopassj.usagehub.domain;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LockType.
 *
 */
@XmlType(name = "LockType")
@XmlEnum
public enum LockType {

    IP_ADDRESS,
    HOST_NAME,
    DEVICE_ID,
    CLOUD_ID,
    MAC_ADDRESS,
    OTHER;

    public String value() {
        return name();
    }

    /**
     * Null input throws NullPointerException rather than returning null.
     */
    public static LockType fromValue(String v) {
        return valueOf(v);
    }

}
