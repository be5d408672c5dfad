/*
 * Stores and reads a display name for a WSDL operation as a documentation element kept by the base
 * class. The name is XML-escaped when stored and unescaped when read.
 */
package com.ixroza.wsdl.documentation;

import com.digev.fw.exception.GException;

import javax.wsdl.Operation;

import org.apache.commons.lang.StringEscapeUtils;

public class OperationDocumentation extends DocumentationBase 
{
	public OperationDocumentation(Operation operation)
	{
		this(operation, null);
	}
	
	public OperationDocumentation(Operation operation, DocumentationFactory factory)
	{
		super(operation, factory);
	}
	
	public void setDisplayName(String displayName) throws GException
	{
		// Escaping keeps markup characters in the name from breaking the surrounding documentation
		// XML.
		addDocumentationElement("displayName", StringEscapeUtils.escapeXml(displayName));
	}
	
	public String getDisplayName()
	{
		return StringEscapeUtils.unescapeXml(getDocumentationElement("displayName"));
	}
}
