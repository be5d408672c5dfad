/*
 * Reads an HTTP schema declaration from the DOM element behind an unknown extensibility element.
 * Each getter returns null when that element is absent. Otherwise the namespace, type and language
 * come from attributes, which under DOM rules read as an empty string when missing, and the schema
 * body comes from a CDATA block.
 */
package com.ixroza.wsdl.http;

import com.ixroza.xml.CDataHelper;

import javax.wsdl.Definition;
import javax.wsdl.extensions.UnknownExtensibilityElement;

import org.w3c.dom.Element;

/**
 * A representation of the http schema element.
 */
public class HttpSchema
    extends WSDLManipulator
{

    public static final String JSON_SCHEMA = "json";

    private UnknownExtensibilityElement ext;

    public HttpSchema(UnknownExtensibilityElement ext, Definition wsdl) {
	super(wsdl);
	this.ext = ext;
    }

    public String getNamespace() {
	Element element = ext.getElement();
	if (element != null)
	    return element.getAttribute(HttpWSDLConstants.TARGET_NAMESPACE_ATTR);

	return null;
    }

    public String getType() {
	Element element = ext.getElement();
	if (element != null)
	    return element.getAttribute(HttpWSDLConstants.TYPE_ATTR);

	return null;
    }

    public String getLanguage() {
	Element element = ext.getElement();
	if (element != null)
	    return element.getAttribute(HttpWSDLConstants.SCHEMA_LANGUAGE_ATTR);

	return null;
    }

    /**
     * The body is taken from the element's CDATA content via CDataHelper, not from an attribute.
     */
    public String getSchema() {
	Element element = ext.getElement();
	if (element != null)
	    return CDataHelper.extractCDataBlock(element);

	return null;
    }
}
