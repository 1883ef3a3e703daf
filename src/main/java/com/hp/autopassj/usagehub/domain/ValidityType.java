/*
 * Lists the validity kinds, which are bound to XML by constant name.
 */
package com.hp.autopassj.usagehub.domain;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ValidityType")
@XmlEnum
public enum ValidityType {

    INSTANT_ON,
    EVALUATION,
    TEMPORARY,
    PERMANENT,
    OTHER;

    public String value() {
        return name();
    }

    /**
     * valueOf needs the exact constant name and throws IllegalArgumentException otherwise, for
     * example for permanent in lowercase.
     */
    public static ValidityType fromValue(String v) {
        return valueOf(v);
    }

}
