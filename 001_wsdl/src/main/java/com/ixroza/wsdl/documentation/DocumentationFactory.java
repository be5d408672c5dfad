/*
 * Returns a WSDL element's documentation element. If it has none, the method creates an empty
 * wsdl:documentation element in a newly built DOM document, attaches it, and hands it back, so
 * later calls return that same element.
 */
package com.ixroza.wsdl.documentation;

import com.digev.fw.exception.GException;
import com.ixroza.fw.xml.DocumentBuilderSource;
import com.ixroza.wsdl.WSDLConstants;

import javax.wsdl.WSDLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DocumentationFactory
{
	private DocumentBuilderSource builder;
	
	public DocumentationFactory(DocumentBuilderSource builder)
	{
		this.builder = builder;
	}
	
	public Element createDocumentationElement(WSDLElement element) throws GException
	{
		Element result = element.getDocumentationElement();
		if(result != null)
			return result;
		
		Document dom = builder.getDocumentBuilder().newDocument();
		result = dom.createElementNS(WSDLConstants.NAMESPACE_URI_WSDL, "wsdl:documentation");
		element.setDocumentationElement(result);
		return result;
	}
}
