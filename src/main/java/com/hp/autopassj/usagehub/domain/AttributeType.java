/*
 * JAXB-bound name and value pair. Field access with this propOrder writes a name element, then a
 * value element.
 */
package com.hp.autopassj.usagehub.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An attribute sent to the usage hub: <code>&lt;name/&gt;&lt;value/&gt;</code>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeType", propOrder = {
    "name",
    "value"
})
public class AttributeType {

    // The required flag only shapes the schema JAXB derives; the field can still be null.
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
