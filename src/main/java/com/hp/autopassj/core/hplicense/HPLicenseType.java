package com.hp.autopassj.core.hplicense;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * A licence in XML form, known by its <code>LicenseID</code>. Its other content is kept as it is,
 * so an entry is written back unchanged.
 */
@XmlRootElement(name = "HPLicense")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "licenseID", "any" })
public class HPLicenseType {

    @XmlElement(name = "LicenseID")
    protected String licenseID;

    @XmlAnyElement
    protected List<Element> any = new ArrayList<Element>();

    @XmlAnyAttribute
    protected Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public String getLicenseID() {
        return licenseID;
    }
}
