/*
 * Wraps the DOM element of a WSDL parameter extension, copying its name, type and part attributes
 * into fields when it is built; each setter updates both the field and the DOM attribute so the
 * two stay in step. Schema fragments are descendant elements in the HTTP binding namespace, looked
 * up by their type attribute, and adding one is handed to the optional WSDLManipulator.
 */
package com.ixroza.wsdl.http;

import com.digev.fw.exception.GException;
import com.ixroza.xml.CDataHelper;

import javax.wsdl.extensions.UnknownExtensibilityElement;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Represents a parameter of a WSDL operation input/output/fault
 */
public class HttpParameter {

    private String part;
    private String type;
    private String name;
    private WSDLManipulator manipulator;


    private UnknownExtensibilityElement element;
    /**
     * Without a manipulator, addSchema does nothing.
     */
    public HttpParameter(UnknownExtensibilityElement element) {
	this(element, null);
    }

    public HttpParameter(UnknownExtensibilityElement element, WSDLManipulator manipulator) {
	this.element = element;
	this.manipulator = manipulator;
	// DOM getAttribute gives an empty string, not null, when the attribute is absent.
	name = element.getElement().getAttribute("name");
	type = element.getElement().getAttribute("type");
	part = element.getElement().getAttribute("part");
    }

    public UnknownExtensibilityElement getElement() {
        return element;
    }

    public void addSchema(String type, String content)
	throws GException
    {
	if (manipulator != null)
	    manipulator.addSchema(element, type, content);
    }

    public String[] getSchemaTypes() {
	// getElementsByTagNameNS matches descendants at any depth, in document order; null rather than
	// an empty array is returned when none exist.
	NodeList nl = element.getElement().getElementsByTagNameNS(HttpWSDLConstants.HTTP_BINDING_NS, HttpWSDLConstants.HTTP_SCHEMA_NAME);
	if (nl != null && nl.getLength() > 0) {
	    String[] result = new String[nl.getLength()];
	    for (int i = 0; i < nl.getLength(); i++) {
		Element schema = (Element) nl.item(i);
		result[i] = schema.getAttribute("type");
	    }

	    return result;
	}

	return null;
    }

    public String getSchema(String type) {
	NodeList nl = element.getElement().getElementsByTagNameNS(HttpWSDLConstants.HTTP_BINDING_NS, HttpWSDLConstants.HTTP_SCHEMA_NAME);
	if (nl != null && nl.getLength() > 0) {
	    for (int i = 0; i < nl.getLength(); i++) {
		Element schema = (Element) nl.item(i);
		// type must not be null; if several schemas share a type, the first in document order is
		// returned.
		if (type.equals(schema.getAttribute("type"))) {
		    return CDataHelper.extractCDataBlock(schema);
		}
	    }
	}

	return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
	element.getElement().setAttribute("name", name);
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
	element.getElement().setAttribute("part", part);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
	element.getElement().setAttribute("type", type);
    }
}
