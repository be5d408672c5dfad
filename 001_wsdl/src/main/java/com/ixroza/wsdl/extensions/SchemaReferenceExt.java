package com.ixroza.wsdl.extensions;

import com.ibm.wsdl.extensions.schema.SchemaReferenceImpl;

import org.w3c.dom.Element;

public class SchemaReferenceExt extends SchemaReferenceImpl {	
	private Element importElement = null;
	private static final long serialVersionUID = 1L;

	
	public SchemaReferenceExt()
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
