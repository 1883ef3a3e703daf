package com.hp.autopassj.core.connector.xml;

import java.io.File;

import com.hp.autopassj.xml.APJAXBContextFactory;

/**
 * Binds one XML file to its JAXB root class: unmarshall reads the file, marshall overwrites it.
 */
public class JaxbXmlTransformer implements XmlTransformer {

	private final Class<?> m_rootClass;

	private final File m_file;

	/**
	 * @param argRootClass the JAXB class of the file's root element
	 * @param argXmlFilePath the file
	 */
	public JaxbXmlTransformer(Class<?> argRootClass, String argXmlFilePath) {
		m_rootClass = argRootClass;
		m_file = new File(argXmlFilePath);
	}

	@Override
	public Object unmarshall() throws Exception {
		return APJAXBContextFactory.getInstance().getJaxBContext(m_rootClass).createUnmarshaller().unmarshal(m_file);
	}

	@Override
	public void marshall(Object argObject) throws Exception {
		APJAXBContextFactory.getInstance().getJaxBContext(m_rootClass).createMarshaller().marshal(argObject, m_file);
	}
}
