package com.ixroza.wsdl.impl;

import com.ixroza.fw.xml.DocumentBuilderSource;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * wsdl4j's reader, parsing the documents it reads with the given entity resolver.
 */
public class WSDLReaderImpl extends com.ibm.wsdl.xml.WSDLReaderImpl {
	private EntityResolver entityResolver = null;

	public void setEntityResolver(EntityResolver entityResolver) {
		this.entityResolver = entityResolver;
	}

	/**
	 * Parses the document with a namespace aware builder that uses the entity resolver.
	 * Reading through a WSDLLocator comes here as well.
	 */
	@Override
	public Definition readWSDL(String documentBaseURI, InputSource inputSource) throws WSDLException {
		Document doc = null;
		try {
			DocumentBuilder builder = new DocumentBuilderSource().getDocumentBuilder();
			builder.setEntityResolver(entityResolver);
			doc = builder.parse(inputSource);
		} catch (Exception e) {
			throw new WSDLException(WSDLException.PARSER_ERROR, "Problem parsing '"
					+ (inputSource.getSystemId() != null ? inputSource.getSystemId() : "- WSDL Document -") + "'.", e);
		}
		return readWSDL(documentBaseURI, doc);
	}
}
