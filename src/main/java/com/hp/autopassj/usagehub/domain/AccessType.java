package com.hp.autopassj.usagehub.domain;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Used to specify whether the license grants access to a feature or denies (blocks) access to a feature.
 */
@XmlType(name = "AccessType")
@XmlEnum
public enum AccessType {
    ALLOW,
    BLOCK;
    public String value() {
        return name();
    }
    /**
     * Matching is exact and case-sensitive; an unknown name throws IllegalArgumentException and
     * null throws NullPointerException.
     */
    public static AccessType fromValue(String v) {
        return valueOf(v);
    }
}
