/*
 * Schema reference that also holds a DOM Element in its own field; getElement returns null until
 * setElement is called.
 */
package com.ixroza.wsdl.extensions;

import com.ibm.wsdl.extensions.schema.SchemaReferenceImpl;

import org.w3c.dom.Element;

public class SchemaReferenceExt extends SchemaReferenceImpl {	
	private Element referenceElement = null;
	private static final long serialVersionUID = 1L;

	
	public SchemaReferenceExt()
	{
		super();
	}
	
	public Element getElement()
	{
		return referenceElement;
	}
	
	public void setElement(Element element)
	{
		this.referenceElement = element;
	}
	
}
