package com.hp.autopassj.core.hplicense;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

/**
 * A licence key kept as its text, with the name of its key format:
 * <code>&lt;RawLicense type="OvKey4"&gt;key&lt;/RawLicense&gt;</code>.
 */
@XmlRootElement(name = "RawLicense")
@XmlAccessorType(XmlAccessType.FIELD)
public class RawLicenseType {

    @XmlValue
    protected String value;

    @XmlAttribute(name = "type")
    protected String type;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(String value) {
        this.type = value;
    }
}
