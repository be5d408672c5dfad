/*
 * Reads and writes parameter metadata as sdoc-namespaced child elements. They go inside a
 * wsdl:documentation child of the wrapped element, or straight into the wrapped element when
 * createChild is false. Setters go through addDocumentationElement or addCDATAElement, which trim
 * the value, find or create the container and append a new child. Getters locate children with
 * getChildElement or getDocumentationElements and convert their text or CDATA. Writes append
 * rather than replace, so the first matching child in document order is what single-value getters
 * read back. getItems hands out a nested instance bound to an sdoc:items element, which stores its
 * metadata the same way.
 */
package com.ixroza.wsdl.documentation;

import com.digev.fw.exception.GException;
import com.ixroza.wsdl.WSDLConstants;
import com.ixroza.xml.CDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParameterDocumentation implements VendorExtensible
{
	/**
	 * The element being documented, or the container itself when createChild is false.
	 */
	private Element parameter;
	/**
	 * True means entries live under a wsdl:documentation child of parameter; false means parameter
	 * is already the container.
	 */
	private boolean createChild = true;
	
	public ParameterDocumentation(Element parameter)
	{
		this.parameter = parameter;
	}
	
	public ParameterDocumentation(Element parameter, boolean createChild)
	{
		this.parameter = parameter;
		this.createChild = createChild;
	}
	
	protected Element addDocumentationElement(String name, String value) throws GException
	{
		return addDocumentationElement(name, value, false);
	}
	
	/**
	 * With allowNull true, a blank value still yields an empty element for the caller to fill
	 * (CDATA, attributes); with it false, a blank value returns null and adds nothing.
	 */
	protected Element addDocumentationElement(String name, String value, boolean allowNull) throws GException
	{
		value = StringUtils.trimToNull(value);
		if(value == null && !allowNull)
			return null;
		
		// When createChild is false, the container is parameter itself and is never null, so the
		// fallback creation only runs for the wrapped-parameter case.
		Element documentation = createChild ? getDocumentationElement() : parameter;
		if(documentation == null)
			documentation = createDocumentationElement();
		
		// Without an owner document no child can be created, and the method returns null instead
		// of appending.
		if(documentation.getOwnerDocument() != null)
		{
			Element result = documentation.getOwnerDocument().createElementNS(DocumentationConstants.NS, "sdoc:" + name);
			if(value != null)
			{
				result.setTextContent(value);
			}
			// Appends rather than replaces: calling setType("int") then setType("long") leaves two
			// sdoc:type children, and getType returns "int".
			documentation.appendChild(result);
			return result;
		}
		
		return null;
	}
	
	/**
	 * Looks for an existing wsdl:documentation child first, so repeated calls never add a second
	 * one; when createChild is false this just returns parameter.
	 */
	public Element createDocumentationElement() throws GException
	{
		Element result = getDocumentationElement();
		if(result == null)
		{
			result = parameter.getOwnerDocument().createElementNS(WSDLConstants.NAMESPACE_URI_WSDL, "wsdl:documentation");
			parameter.appendChild(result);
		}
		return result;
	}
	
	public Element getDocumentationElement()
	{
		if(!createChild)
			return parameter;
		
		return getChildElement(parameter, WSDLConstants.NAMESPACE_URI_WSDL, "documentation");
	}
	
	/**
	 * Returns the first direct child whose namespace URI and local name both match; the prefix is
	 * ignored and deeper descendants are not searched.
	 */
	protected Element getChildElement(Element parent, String namespace, String local)
	{
		NodeList children = parent.getChildNodes();
		if(children == null || children.getLength() <= 0)
			return null;
		
		for(int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if(child.getNodeType() == Node.ELEMENT_NODE && namespace.equals(child.getNamespaceURI()) && child.getLocalName().equals(local))
				return (Element)child;
		}
		
		return null;
	}
	
	/**
	 * Only the trimmed, non-blank value is written; an empty element is created first and the text
	 * goes in as a CDATA block, so markup in the value is kept verbatim.
	 */
	protected Element addCDATAElement(String name, String value) throws GException
	{
		value = StringUtils.trimToNull(value);
		if(value == null)
			return null;
		
		Element result = addDocumentationElement(name, null, true);
		if(result != null)
			CDataHelper.appendCDataBlock(result, value);
			
		return result;
	}
	
	protected String getCDATAElement(String name)
	{
		Element element = getDocumentationElement(name);
		if(element != null)
			return CDataHelper.extractCDataBlock(element);
		return null;
	}
	
	/**
	 * Returns null when there is no container, but an empty list when the container exists with no
	 * matching children; only direct sdoc children are collected, in document order.
	 */
	protected List<Element> getDocumentationElements(String name)
	{
		Element documentation = getDocumentationElement();
		if(documentation != null)
		{
			List<Element> result = new ArrayList<Element>();
			NodeList children = documentation.getChildNodes();
			if(children != null && children.getLength() > 0)
			{
				for(int i = 0; i < children.getLength(); i++)
				{
					Node child = children.item(i);
					if(child.getNodeType() == Node.ELEMENT_NODE && DocumentationConstants.NS.equals(child.getNamespaceURI()) && child.getLocalName().equals(name))
						result.add((Element)child);
				}
			}
			return result;
		}
		return null;
	}
	
	protected Element getDocumentationElement(String name)
	{
		Element documentation = getDocumentationElement();
		if(documentation != null)
		{
			return getChildElement(documentation, DocumentationConstants.NS, name);
		}
		return null;
	}
	
	protected String getDocumentationElementText(String name)
	{
		Element element = getDocumentationElement(name);
		if(element != null)
		{
			return element.getTextContent();
		}
		
		return null;
	}
	
	/**
	 * Reuses the first existing sdoc:items child, otherwise creates one under the documentation
	 * element. The returned instance has createChild false, so its entries go directly into items,
	 * e.g. wsdl:documentation > sdoc:items > sdoc:type.
	 */
	public ParameterDocumentation getItems() throws GException
	{
		Element items = getDocumentationElement("items");
		if(items != null)
			return new ParameterDocumentation(items, false);
		
		Element docs = createDocumentationElement();
		Element result = docs.getOwnerDocument().createElementNS(DocumentationConstants.NS, "sdoc:items");
		docs.appendChild(result);
		
		return new ParameterDocumentation(result, false);
	}
	
	public void addExtension(String name, String value) throws GException
	{
		addExtension(name, value, null);
	}
	
	/**
	 * Null name or value writes nothing. The value is stored as CDATA untrimmed, and the type
	 * attribute is set only when given.
	 */
	public void addExtension(String name, String value, String type) throws GException
	{
		if(name == null || value == null)
			return;
		
		Element element = addDocumentationElement("ext", null, true);
		if(element != null)
		{
			element.setAttribute("name", name);
			CDataHelper.appendCDataBlock(element, value);
			if(type != null)
				element.setAttribute("type", type);
		}
	}
	
	/**
	 * Returns null when no ext entries exist, yet can return an empty list when every entry lacks
	 * a non-blank name or value. A missing type attribute reads as an empty string from DOM, which
	 * trimToNull turns into null.
	 */
	public List<VendorExtension> getExtensions()
	{
		List<Element> nodes = getDocumentationElements("ext");
		if(nodes == null || nodes.isEmpty())
			return null;
		
		List<VendorExtension> result = new ArrayList<VendorExtension>();
		for(Element node: nodes)
		{
			final String name = StringUtils.trimToNull(node.getAttribute("name"));
			final String value = StringUtils.trimToNull(CDataHelper.extractCDataBlock(node));
			if(name == null || value == null)
				continue;
			final String type = StringUtils.trimToNull(node.getAttribute("type"));
			result.add(new VendorExtension()
			{
				public String getName()
				{
					return name;
				}
	
				public String getValue()
				{
					return value;
				}
				
				public String getType()
				{
					return type;
				}
			});
		}
		return result;
	}
	
	/**
	 * Only lang[0] is used; any further language arguments are ignored.
	 */
	public void setDescription(String desc, String ... lang) throws GException
	{
		Element element = addCDATAElement("description", desc);
		if(element != null && lang != null && lang.length > 0)
		{
			element.setAttribute("lang", lang[0]);
		}
	}
	
	public String getDescription()
	{
		return getCDATAElement("description");
	}
	
	public void addExample(String contentType, String content) throws GException
	{
		Element element = addCDATAElement("example", content);
		if(contentType != null && element != null)
			element.setAttribute("type", contentType);
	}
	
	/**
	 * Returns the CDATA of the first example whose type attribute equals contentType exactly. DOM
	 * getAttribute gives "" for a missing attribute, so an untyped example matches contentType ""
	 * and a null contentType matches nothing.
	 */
	public String getExample(String contentType)
	{
		List<Element> examples = getDocumentationElements("example");
		if(examples == null || examples.isEmpty())
			return null;
		
		for(Element example: examples) {
			String type = example.getAttribute("type");
			if(type != null && type.equals(contentType))
				return CDataHelper.extractCDataBlock(example);
		}
		
		return null;
	}
	
	/**
	 * Untyped examples contribute "" here, since getAttribute never returns null for a missing
	 * attribute.
	 */
	public String[] getExampleTypes()
	{
		List<Element> examples = getDocumentationElements("example");
		if(examples == null || examples.isEmpty())
			return null;
		
		List<String> result = new ArrayList<String>();
		for(Element example: examples) {
			String type = example.getAttribute("type");
			if(type != null) {
				result.add(type);
			}
		}
		
		return result.toArray(new String[result.size()]);
	}
	
	public void setExample(String example) throws GException
	{
		addCDATAElement("example", example);
	}
	
	public String getExample()
	{
		return getCDATAElement("example");
	}
	
	/**
	 * The option is XML-escaped before being set as text, e.g. "a<b" is stored as the text
	 * "a&lt;b"; getOptions unescapes it back to "a<b".
	 */
	public void addOption(String option) throws GException
	{
		addDocumentationElement("option", StringEscapeUtils.escapeXml(option));
	}
	
	public String[] getOptions()
	{
		List<Element> options = getDocumentationElements("option");
		if(options == null || options.isEmpty())
			return null;
		
		List<String> result = new ArrayList<String>();
		for(Element option: options) {
			result.add(StringEscapeUtils.unescapeXml(option.getTextContent()));
		}
		
		return result.toArray(new String[result.size()]);
	}
	
	/**
	 * Absent element gives null; otherwise Boolean.parseBoolean yields true only for "true"
	 * ignoring case, so any other text reads as false.
	 */
	public Boolean isRequired()
	{
		String value = getDocumentationElementText("required");
		if(value != null) {
			return Boolean.parseBoolean(value);
		}
		return null;
	}
	
	/**
	 * A null argument writes nothing, so the getter keeps returning null rather than false; the
	 * same holds for the other Boolean and Integer setters.
	 */
	public void setAllowEmpty(Boolean empty) throws GException
	{
		if(empty == null)
			return;
		addDocumentationElement("allowEmpty", String.valueOf(empty));
	}
	
	public Boolean isAllowEmpty()
	{
		String value = getDocumentationElementText("allowEmpty");
		if(value != null) {
			return Boolean.parseBoolean(value);
		}
		return null;
	}
	
	public void setRequired(Boolean required) throws GException
	{
		if(required == null)
			return;
		addDocumentationElement("required", String.valueOf(required));
	}
	
	public Boolean isUniqueItems()
	{
		String value = getDocumentationElementText("uniqueItems");
		if(value != null) {
			return Boolean.parseBoolean(value);
		}
		return null;
	}
	
	public void setUniqueItems(Boolean unique) throws GException
	{
		if(unique == null)
			return;
		addDocumentationElement("uniqueItems", String.valueOf(unique));
	}
	
	public Boolean isMultiple()
	{
		String value = getDocumentationElementText("multiple");
		if(value != null) {
			return Boolean.parseBoolean(value);
		}
		return null;
	}
	
	public void setMultiple(Boolean multiple) throws GException
	{
		if(multiple == null)
			return;
		addDocumentationElement("multiple", String.valueOf(multiple));
	}
	
	public void setType(String type) throws GException
	{
		addDocumentationElement("type", type);
	}
	
	public String getType()
	{
		return getDocumentationElementText("type");
	}
	
	public void setDefaultValue(String defaultValue) throws GException
	{
		addDocumentationElement("default", defaultValue);
	}
	
	public String getDefaultValue()
	{
		return getDocumentationElementText("default");
	}
	
	public void setMaximumValue(String max) throws GException
	{
		addDocumentationElement("maximum", max);
	}
	
	public String getMaximumValue()
	{
		return getDocumentationElementText("maximum");
	}
	
	public void setMinimumValue(String min) throws GException
	{
		addDocumentationElement("minimum", min);
	}
	
	public String getMinimumValue()
	{
		return getDocumentationElementText("minimum");
	}
	
	public void setExclusiveMaximum(Boolean max) throws GException
	{
		if(max == null)
			return;
		addDocumentationElement("exclusiveMaximum", String.valueOf(max));
	}
	
	public Boolean getExclusiveMaximum()
	{
		String value = getDocumentationElementText("exclusiveMaximum");
		if(value != null) {
			return Boolean.parseBoolean(value);
		}
		return null;
	}
	
	public void setExclusiveMinimum(Boolean min) throws GException
	{
		if(min == null)
			return;
		addDocumentationElement("exclusiveMinimum", String.valueOf(min));
	}
	
	public Boolean getExclusiveMinimum()
	{
		String value = getDocumentationElementText("exclusiveMinimum");
		if(value != null) {
			return Boolean.parseBoolean(value);
		}
		return null;
	}
	
	public void setMinimumLength(Integer min) throws GException
	{
		if(min == null)
			return;
		addDocumentationElement("minLength", String.valueOf(min));
	}
	
	/**
	 * The stored text goes through Integer.parseInt; text that is not a plain integer, such as "
	 * 5" or "5.0", throws NumberFormatException.
	 */
	public Integer getMinimumLength()
	{
		String value = getDocumentationElementText("minLength");
		if(value != null) {
			return Integer.parseInt(value);
		}
		return null;
	}
	
	public void setMaximumLength(Integer max) throws GException
	{
		if(max == null)
			return;
		addDocumentationElement("maxLength", String.valueOf(max));
	}
	
	public Integer getMaximumLength()
	{
		String value = getDocumentationElementText("maxLength");
		if(value != null) {
			return Integer.parseInt(value);
		}
		return null;
	}
	
	public void setPattern(String pattern) throws GException
	{
		addDocumentationElement("pattern", pattern);
	}
	
	public String getPattern()
	{
		return getDocumentationElementText("pattern");
	}
	
	public void setDisplayName(String name) throws GException
	{
		addDocumentationElement("displayName", name);
	}
	
	public String getDisplayName()
	{
		return getDocumentationElementText("displayName");
	}
	
	public void setCollectionFormat(String format) throws GException
	{
		addDocumentationElement("collectionFormat", format);
	}
	
	public String getCollectionFormat()
	{
		return getDocumentationElementText("collectionFormat");
	}
	
	public void setFormat(String format) throws GException
	{
		addDocumentationElement("format", format);
	}
	
	public String getFormat()
	{
		return getDocumentationElementText("format");
	}
	
	/**
	 * Takes a primitive int, so a value is always written, including 0, unlike the Integer setters
	 * that skip null.
	 */
	public void setMaximumItems(int max) throws GException
	{
		addDocumentationElement("maxItems", String.valueOf(max));
	}
	
	public Integer getMaximumItems()
	{
		String value = getDocumentationElementText("maxItems");
		if(value != null) {
			return Integer.parseInt(value);
		}
		return null;
	}
	
	public void setMinimumItems(int min) throws GException
	{
		addDocumentationElement("minItems", String.valueOf(min));
	}
	
	public Integer getMinimumItems()
	{
		String value = getDocumentationElementText("minItems");
		if(value != null) {
			return Integer.parseInt(value);
		}
		return null;
	}
	
	public void setMultipleOf(int multipleOf) throws GException
	{
		addDocumentationElement("multipleOf", String.valueOf(multipleOf));
	}
	
	public Integer getMultipleOf()
	{
		String value = getDocumentationElementText("multipleOf");
		if(value != null) {
			return Integer.parseInt(value);
		}
		return null;
	}
}
