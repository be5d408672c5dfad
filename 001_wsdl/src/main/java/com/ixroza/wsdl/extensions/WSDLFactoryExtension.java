/*
 * Contract for a pluggable WSDL extension that names the parent type, maps extensibility element
 * classes to their element QNames, and supplies the deserializer and serializer for them.
 */
package com.ixroza.wsdl.extensions;

import java.util.Map;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionSerializer;
import javax.xml.namespace.QName;

public interface WSDLFactoryExtension {
	   public Class getParentType();

	   public Map<Class<? extends ExtensibilityElement>,QName> getExtensions();

	   public ExtensionDeserializer getDeserializer();

	   public ExtensionSerializer getSerializer();
}
