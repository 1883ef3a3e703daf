/*
 * Maps a product description to and from XML through JAXB, which reads and writes the fields
 * directly. propOrder fixes the order of elements on output, and Product can be the root of a
 * document. Features and attributes sit in wrapper classes whose lists are created lazily by their
 * getters. Callers therefore add items to the returned list rather than setting a list.
 */
package com.hp.autopassj.usagehub.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access JAXB ignores the getters and setters below. Renaming a field changes its XML
 * element name, and propOrder must be updated to match.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Product", propOrder = {
    "productId",
    "description",
    "version",
    "name",
    "shortName",
    "productFamily",
    "releaseDate",
    "softwareCreator",
    "softwareLicensor",
    "entitlementRequiredIndicator",
    "extendedInformation",
    "versionDetails",
    "featureList",
    "attributeList",
    "machineDetails"
})
@XmlRootElement(name = "Product")
public class Product {

    // required=true is recorded for schema generation. JAXB does not reject a null here unless
    // validation against a schema is enabled.
    @XmlElement(required = true)
    protected String productId;
    @XmlElement(required = true)
    protected String description;
    @XmlElement(required = true)
    protected String version;
    // The plain fields from here on are optional, and a null field is left out of the XML.
    protected String name;
    protected String shortName;
    protected String productFamily;
    // A boxed Long, so a missing date stays null and is left out instead of being written as 0.
    protected Long releaseDate;
    protected String softwareCreator;
    protected String softwareLicensor;
    protected String entitlementRequiredIndicator;
    protected String extendedInformation;
    protected ProductVersionDetailsType versionDetails;
    // Required in the schema, but it stays null until setFeatureList is called.
    @XmlElement(required = true)
    protected FeatureList featureList;
    protected Product.AttributeList attributeList;
    @XmlElement(required = true)
    protected MachineDetailsType machineDetails;


    public String getProductId() {
        return productId;
    }


    public void setProductId(String value) {
        this.productId = value;
    }


    public String getDescription() {
        return description;
    }


    public void setDescription(String value) {
        this.description = value;
    }


    public String getVersion() {
        return version;
    }


    public void setVersion(String value) {
        this.version = value;
    }


    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }


    public String getShortName() {
        return shortName;
    }

    public void setShortName(String value) {
        this.shortName = value;
    }


    public String getProductFamily() {
        return productFamily;
    }

    public void setProductFamily(String value) {
        this.productFamily = value;
    }


    // Returns null when the element was missing.
    public Long getReleaseDate() {
        return releaseDate;
    }


    public void setReleaseDate(Long value) {
        this.releaseDate = value;
    }


    public String getSoftwareCreator() {
        return softwareCreator;
    }

    public void setSoftwareCreator(String value) {
        this.softwareCreator = value;
    }


    public String getSoftwareLicensor() {
        return softwareLicensor;
    }

    public void setSoftwareLicensor(String value) {
        this.softwareLicensor = value;
    }


    public String getEntitlementRequiredIndicator() {
        return entitlementRequiredIndicator;
    }

    public void setEntitlementRequiredIndicator(String value) {
        this.entitlementRequiredIndicator = value;
    }

    public String getExtendedInformation() {
        return extendedInformation;
    }


    public void setExtendedInformation(String value) { this.extendedInformation = value; }


    public ProductVersionDetailsType getVersionDetails() {
        return versionDetails;
    }


    public void setVersionDetails(ProductVersionDetailsType value) {
        this.versionDetails = value;
    }


    // Can return null, because unlike the lists inside the wrappers this field is not created
    // lazily.
    public Product.FeatureList getFeatureList() {
        return featureList;
    }


    public void setFeatureList(Product.FeatureList value) {
        this.featureList = value;
    }


    public Product.AttributeList getAttributeList() {
        return attributeList;
    }


    public void setAttributeList(Product.AttributeList value) {
        this.attributeList = value;
    }


    public MachineDetailsType getMachineDetails() {
        return machineDetails;
    }


    public void setMachineDetails(MachineDetailsType value) {
        this.machineDetails = value;
    }



    // An anonymous type (empty name), so it exists only inside Product. propOrder names its single
    // list field.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "attributes"
    })
    public static class AttributeList {

        // Required in the schema, but it stays null until getAttributes first runs. A wrapper that
        // is never read therefore writes no attribute children.
        @XmlElement(required = true)
        protected List<AttributeType> attributes;

        // Returns the live list, so adding to it changes this object; there is no setter.
        public List<AttributeType> getAttributes() {
            if (attributes == null) {
                attributes = new ArrayList<AttributeType>();
            }
            return this.attributes;
        }

    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "features"
    })
    public static class FeatureList {

        // Not marked required, unlike attributes.
        protected List<FeatureType> features;

        // Because of lazy creation, an empty list and a list that was never read both produce no
        // feature elements.
        public List<FeatureType> getFeatures() {
            if (features == null) {
                features = new ArrayList<>();
            }
            return this.features;
        }

    }

}
