/*
 * Produces new DOM parsers from one factory created with namespace awareness switched on, so every
 * builder it hands out shares that setting.
 */
package com.ixroza.fw.xml;

import com.digev.fw.exception.GException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Source of namespace aware DOM builders.
 */
public class DocumentBuilderSource {

	private DocumentBuilderFactory factory;

	public DocumentBuilderSource() {
		factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
	}

	/**
	 * Each call returns a new builder; configuration failures are rethrown wrapped in GException.
	 */
	public DocumentBuilder getDocumentBuilder() throws GException {
		try {
			return factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new GException(e);
		}
	}
}
