/*
 * Reads and writes service-level documentation through the DocumentationBase helpers: title,
 * description, vendor, license, terms, version, contacts, tags and titled documentation pages.
 * Single-value setters trim the input, return early when it is blank, and otherwise call
 * removeDocumentationElement before adding the new entry. The multi-value adders (contacts, tags,
 * pages) append without removing. Plain strings are XML-escaped on write and unescaped on read.
 * Longer text such as descriptions and pages goes in CDATA.
 */
package com.ixroza.wsdl.documentation;

import com.digev.fw.exception.GException;
import com.ixroza.xml.CDataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.wsdl.Service;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServiceDocumentation extends DocumentationBase
{
	/**
	 * Kept so getDescription can read text placed directly in the service's own WSDL documentation
	 * element.
	 */
	private Service service;
	
	public ServiceDocumentation(Service service)
	{
		this(service, null);
	}
	
	/**
	 * The factory is passed to the base class unchanged and may be null, as the one-argument
	 * constructor shows.
	 */
	public ServiceDocumentation(Service service, DocumentationFactory factory)
	{
		super(service, factory);
		this.service = service;
	}
	
	/**
	 * A blank title returns before the remove call, so an existing title stays in place.
	 */
	public void setTitle(String title) throws GException
	{
		title = StringUtils.trimToNull(title);
		if(title == null)
			return;
		
		removeDocumentationElement("title");
		// Escaped before storing, e.g. "A & B" becomes "A &amp; B"; getTitle unescapes it back.
		addDocumentationElement("title", StringEscapeUtils.escapeXml(title));
	}
	
	public String getTitle()
	{
		return StringEscapeUtils.unescapeXml(getDocumentationElement("title"));
	}
	
	public void setDescription(String desc, String ... lang) throws GException
	{
		desc = StringUtils.trimToNull(desc);
		if(desc == null)
			return;
		
		removeDocumentationElement("description");
		Element element = addCDATAElement("description", desc);
		if(element != null && lang != null && lang.length > 0)
		{
			element.setAttribute("lang", lang[0]);
		}
	}
	
	public String getDescription()
	{
		// plain text directly inside the documentation element takes precedence
		Element element = service.getDocumentationElement();
		if(element != null)
		{
			NodeList children = element.getChildNodes();
			if(children != null && children.getLength() > 0)
			{
				for(int i = 0; i < children.getLength(); i++)
				{
					Node child = children.item(i);
					// CDATA sections have node type CDATA_SECTION_NODE, not TEXT_NODE, so they are
					// skipped here; only the first non-blank plain text child is returned,
					// trimmed.
					if(child.getNodeType() == Node.TEXT_NODE)
					{
						String value = StringUtils.trimToNull(child.getNodeValue());
						if(value != null)
							return value;
					}
				}
			}
		}
		
		// Reached when there is no documentation element or it has no non-blank plain text.
		return getCDATAElement("description");
	}
	
	public void setVendor(String vendor) throws GException
	{
		vendor = StringUtils.trimToNull(vendor);
		if(vendor == null)
			return;
		
		removeDocumentationElement("vendor");
		addDocumentationElement("vendor", StringEscapeUtils.escapeXml(vendor));
	}
	
	public String getVendor()
	{
		return StringEscapeUtils.unescapeXml(getDocumentationElement("vendor"));
	}
	
	public void setTermsOfService(String url) throws GException
	{
		url = StringUtils.trimToNull(url);
		if(url == null)
			return;
		
		removeDocumentationElement("termsOfServiceUrl");
		addDocumentationElement("termsOfServiceUrl", StringEscapeUtils.escapeXml(url));
	}
	
	public String getTermsOfService()
	{
		return StringEscapeUtils.unescapeXml(getDocumentationElement("termsOfServiceUrl"));
	}
	
	public void setLicenseURL(String url) throws GException
	{
		url = StringUtils.trimToNull(url);
		if(url == null)
			return;
		
		removeDocumentationElement("licenseUrl");
		addDocumentationElement("licenseUrl", StringEscapeUtils.escapeXml(url));
	}
	
	public String getLicenseURL()
	{
		return StringEscapeUtils.unescapeXml(getDocumentationElement("licenseUrl"));
	}
	
	public void setLicense(String license) throws GException
	{
		license = StringUtils.trimToNull(license);
		if(license == null)
			return;
		
		removeDocumentationElement("license");
		addDocumentationElement("license", StringEscapeUtils.escapeXml(license));
	}
	
	public String getLicense()
	{
		return StringEscapeUtils.unescapeXml(getDocumentationElement("license"));
	}
	
	/**
	 * Both title and content must be non-blank after trimming; the content is stored as CDATA with
	 * the title as an attribute, and pages with the same title are all kept.
	 */
	public void addDocumentationPage(String title, String content) throws GException
	{
		content = StringUtils.trimToNull(content);
		title = StringUtils.trimToNull(title);
		if(content == null || title == null)
			return;
		
		Element element = addCDATAElement("doc", content);
		if(element != null)
		{
			element.setAttribute("title", title);
		}
	}
	
	/**
	 * Returns the page titles in document order, or null when no pages exist.
	 */
	public String[] getDocumentationPages()
	{
		List<Element> nodes = getDocumentationElements("doc");
		if(nodes == null || nodes.isEmpty())
			return null;
		
		List<String> result = new ArrayList<String>();
		for(Element node: nodes)
		{
			NamedNodeMap attributes = node.getAttributes();
			if(attributes != null)
			{
				Node attr = attributes.getNamedItem("title");
				if(attr != null && attr.getTextContent() != null)
				{
					result.add(attr.getTextContent());
				}
			}
		}
		
		return result.toArray(new String[result.size()]);
	}
	
	/**
	 * The title comparison ignores case and the first matching page wins; a null type matches
	 * nothing.
	 */
	public String getDocumentationPage(String type) 
	{
		List<Element> nodes = getDocumentationElements("doc");
		if(nodes == null || nodes.isEmpty())
			return null;
		
		for(Element node: nodes)
		{
			NamedNodeMap attributes = node.getAttributes();
			if(attributes != null)
			{
				Node attr = attributes.getNamedItem("title");
				if(attr != null && attr.getTextContent() != null && attr.getTextContent().equalsIgnoreCase(type))
				{
					return CDataHelper.extractCDataBlock(node);
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Appends a new contact each call. The type attribute is set on whatever element comes back,
	 * and getContactTypes and getContact(String) later look contacts up by that attribute.
	 */
	public void addContact(String contact, String type) throws GException
	{
		Element element = addDocumentationElement("contact", 
				StringEscapeUtils.escapeXml(contact));
		if(element != null)
		{
			element.setAttribute("type", type);
		}
	}
	
	public String[] getContactTypes()
	{
		List<Element> nodes = getDocumentationElements("contact");
		if(nodes == null || nodes.isEmpty())
			return null;
		
		List<String> result = new ArrayList<String>();
		for(Element node: nodes)
		{
			NamedNodeMap attributes = node.getAttributes();
			if(attributes != null)
			{
				Node attr = attributes.getNamedItem("type");
				if(attr != null && attr.getTextContent() != null)
				{
					result.add(attr.getTextContent());
				}
			}
		}
		
		return result.toArray(new String[result.size()]);
	}
	
	/**
	 * Matches the type attribute ignoring case and returns the first match's text, unescaped.
	 */
	public String getContact(String type) 
	{
		List<Element> nodes = getDocumentationElements("contact");
		if(nodes == null || nodes.isEmpty())
			return null;
		
		for(Element node: nodes)
		{
			NamedNodeMap attributes = node.getAttributes();
			if(attributes != null)
			{
				Node attr = attributes.getNamedItem("type");
				if(attr != null && attr.getTextContent() != null && attr.getTextContent().equalsIgnoreCase(type))
				{
					return StringEscapeUtils.unescapeXml(node.getTextContent());
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Adds a contact without a type attribute, so getContactTypes and getContact(String) never see
	 * it. Unlike the other single-value setters, it appends without removing earlier contacts.
	 */
	public void setContact(String contact) throws GException
	{
		contact = StringUtils.trimToNull(contact);
		if(contact == null)
			return;
		
		addDocumentationElement("contact", StringEscapeUtils.escapeXml(contact));
	}
	
	/**
	 * Reads the first contact entry, whether or not it carries a type.
	 */
	public String getContact()
	{
		return StringEscapeUtils.unescapeXml(getDocumentationElement("contact"));
	}
	
	public void addTag(String name, String description) throws GException
	{
		addTag(name, description, null);
	}
	
	/**
	 * An empty tag element is created first, then filled through attributes. Blank description and
	 * url are left out, and non-blank ones are XML-escaped.
	 */
	public void addTag(String name, String description, String url) throws GException
	{
		Element element = addDocumentationElement("tag", null, true);
		if(element != null)
		{
			element.setAttribute("name", name);
			description = StringUtils.trimToNull(description);
			if(description != null) {
				element.setAttribute("description", StringEscapeUtils.escapeXml(description));
			}
			
			url = StringUtils.trimToNull(url);
			if(url != null) {
				element.setAttribute("url", StringEscapeUtils.escapeXml(url));
			}
		}
	}
	
	/**
	 * Each tag's attributes are copied into a map keyed by attribute name before the anonymous Tag
	 * is built, so the returned objects keep those values even if the DOM changes later. A missing
	 * description or url comes back as null.
	 */
	public Tag [] getTags()
	{
		List<Element> nodes = getDocumentationElements("tag");
		if(nodes == null || nodes.isEmpty())
			return null;
		
		List<Tag> result = new ArrayList<Tag>();
		for(Element node: nodes)
		{
			NamedNodeMap attributes = node.getAttributes();
			if(attributes != null)
			{
				final Map<String, String> attrs = new HashMap<String, String>();
				for(int j = 0; j < attributes.getLength(); j++)
				{
					Node attr = attributes.item(j);
					if(attr != null && attr.getTextContent() != null)
					{
						attrs.put(attr.getNodeName(), attr.getTextContent());
					}
				}
				
				result.add(new Tag()
				{
					public String getName()
					{
						return StringEscapeUtils.unescapeXml(attrs.get("name"));
					}

					public String getDescription()
					{
						return StringEscapeUtils.unescapeXml(attrs.get("description"));
					}
					
					public String getDocumentationURL()
					{
						return StringEscapeUtils.unescapeXml(attrs.get("url"));
					}
				});
			}
		}
		
		return result.toArray(new Tag[result.size()]);
	}
	
	public void setVersion(String version) throws GException
	{
		version = StringUtils.trimToNull(version);
		if(version == null)
			return;
		
		removeDocumentationElement("version");
		addDocumentationElement("version", StringEscapeUtils.escapeXml(version));
	}
	
	public String getVersion()
	{
		return StringEscapeUtils.unescapeXml(getDocumentationElement("version"));
	}
	
	/**
	 * Read-only view of one tag entry as getTags returns it.
	 */
	public interface Tag
	{
		String getName();
		String getDescription();
		String getDocumentationURL();
	}
}
