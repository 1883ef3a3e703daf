package com.hp.autopassj.core.connector.buffer.beans;

import com.hp.autopassj.common.util.GuidGenerator;
import com.hp.autopassj.usagehub.domain.Product;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Product buffer object. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductInBuffer", propOrder = {
    "Product",
    "eventTimeInMillis",
    "productBufferID"
})
public class ProductInBuffer {

	// The element name comes from this field and must match "Product" in propOrder.
	@XmlElement(required = true)
    protected Product Product;
	@XmlElement(required = true)
    protected long eventTimeInMillis;
	@XmlElement(required = true)
    protected String productBufferID;
	
	
	
	public void setProductBufferID(String productBufferID) {
		this.productBufferID = productBufferID;
	}

	/**
	 * Gets the product.
	 *
	 * @return the product
	 */
	public Product getProduct() {
		return Product;
	}

	/**
	 * Sets the product.
	 *
	 * @param product the new product
	 */
	public void setProduct(Product product) {
		Product = product;
		// There is no setter for the event time; it comes from this call or from XML. A product
		// buffer ID set earlier is replaced here, so setProductBufferID must follow setProduct.
		this.eventTimeInMillis = System.currentTimeMillis();
		this.productBufferID = GuidGenerator.getGuidFromDefault();
		
	}


	/**
	 * Gets the event time in millis.
	 *
	 * @return the event time in millis
	 */
	public long getEventTimeInMillis() {
		return eventTimeInMillis;
	}
	
	/**
	 * Gets the product buffer id.
	 *
	 * @return the product buffer id
	 */
	public String getProductBufferID() {
		return productBufferID;
	}

}
