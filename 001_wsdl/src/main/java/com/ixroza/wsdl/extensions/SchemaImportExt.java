/*
 * Schema import that also holds a DOM Element, kept alongside the inherited import data.
 */
package com.ixroza.wsdl.extensions;

import com.ibm.wsdl.extensions.schema.SchemaImportImpl;

import org.w3c.dom.Element;

public class SchemaImportExt extends SchemaImportImpl {	
	/**
	 * Null until setElement is called; getElement returns the same reference that was stored.
	 */
	private Element importElement = null;
	private static final long serialVersionUID = 1L;

	
	public SchemaImportExt()
	{
		super();
	}
	
	public Element getElement()
	{
		return importElement;
	}
	
	public void setElement(Element element)
	{
		this.importElement = element;
	}
	
}
