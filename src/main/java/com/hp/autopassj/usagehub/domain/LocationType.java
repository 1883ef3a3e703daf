/*
 * Lists location kinds for JAXB-bound XML, and each constant is written and read by its exact
 * name.
 */
package com.hp.autopassj.usagehub.domain;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LocationType.
 *
 */
@XmlType(name = "LocationType")
@XmlEnum
public enum LocationType {

    COUNTRY,
    REGION,
    CONTINENT,
    OTHER;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive valueOf, so unknown text throws IllegalArgumentException.
     */
    public static LocationType fromValue(String v) {
        return valueOf(v);
    }

}
