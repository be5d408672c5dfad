/*
 * Declares how documentation objects attach named vendor extension values, with or without a type,
 * and return them as name, value and type entries.
 */
package com.ixroza.wsdl.documentation;

import com.digev.fw.exception.GException;

import java.util.List;

public interface VendorExtensible
{
	void addExtension(String name, String value) throws GException;
	
	void addExtension(String name, String value, String type) throws GException;
	
	List<VendorExtension> getExtensions() throws GException;
	
	public interface VendorExtension
	{
		String getName();
		String getValue();
		String getType();
	}
}
