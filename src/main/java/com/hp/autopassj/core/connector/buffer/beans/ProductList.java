/*
 * Wraps the buffered product entries in one JAXB root element so the whole set can be saved and
 * loaded as a single document.
 */
package com.hp.autopassj.core.connector.buffer.beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Product objects stored in buffer. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductList", propOrder = {
    "productInBufferList"
})
@XmlRootElement(name = "ProductList")
public class ProductList {

    @XmlElement(required = true)
    protected List<ProductInBuffer> productInBufferList;

	/**
	 * Gets the prducts.
	 *
	 * @return the prducts
	 */
	public List<ProductInBuffer> getPrducts() {
		// The list is created lazily, so getPrducts never returns null. Entries added to the
		// returned list are stored in this bean.
		if(productInBufferList==null){
			productInBufferList = new ArrayList<ProductInBuffer>();
		}
		return this.productInBufferList;
	}
}
