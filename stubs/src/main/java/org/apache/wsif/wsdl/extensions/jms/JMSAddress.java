/*
 * Stand-in for org.apache.wsif.wsdl.extensions.jms.JMSAddress of Apache WSIF, which no registry serves.
 * The WSIF JMS port address element ({http://schemas.xmlsoap.org/wsdl/jms/}address); it keeps the
 * element's attributes by name.
 */
package org.apache.wsif.wsdl.extensions.jms;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

/**
 * WSIF's JMSAddress has a getter per attribute; this stub keeps one name map instead.
 */
public class JMSAddress implements ExtensibilityElement, Serializable {

	private static final long serialVersionUID = 1L;

	private QName elementType;
	private Boolean required;
	private Map<String, String> attributes = new LinkedHashMap<String, String>();

	public QName getElementType() {
		return elementType;
	}

	public void setElementType(QName elementType) {
		this.elementType = elementType;
	}

	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}
}
