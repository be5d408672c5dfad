/*
 * Stores and reads named child elements inside a WSDL element's documentation node, all in the
 * DocumentationConstants.NS namespace. Writers create the documentation node through the factory
 * on first use, append a prefixed child, and fill it with plain text or a CDATA block. Readers
 * match children by namespace and local name and use only the first match. Vendor extensions are
 * EXTENSION children that carry name and optional type attributes, with the value held in CDATA.
 */
package com.ixroza.wsdl.documentation;

import com.digev.fw.exception.GException;
import com.ixroza.fw.xml.DocumentBuilderSource;
import com.ixroza.xml.CDataHelper;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.WSDLElement;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DocumentationBase implements VendorExtensible {
	private WSDLElement element;
	private DocumentationFactory factory;

	protected DocumentationBase(WSDLElement element, DocumentationFactory factory) {
		this.element = element;
		// A null factory is replaced by one built on a default DocumentBuilderSource, so the field
		// is never null.
		this.factory = factory != null ? factory : new DocumentationFactory(new DocumentBuilderSource());
	}

	protected WSDLElement getWSDLElement() {
		return element;
	}

	protected DocumentationFactory getDocumentationFactory() {
		return factory;
	}

	protected Element addDocumentationElement(String name, String value) throws GException {
		return addDocumentationElement(name, value, false);
	}

	protected Element addDocumentationElement(String name, String value, boolean allowNull) throws GException {
		// A null value adds nothing unless allowNull is set; the CDATA and extension writers set
		// it because they add content after the element is created.
		if (value == null && !allowNull) return null;
		if (name != null) {
			Element documentation = element.getDocumentationElement();
			if (documentation == null) {
				documentation = factory.createDocumentationElement(element);			
			}
			// Without an owner document no child can be created, so the call falls through and
			// returns null.
			if (documentation.getOwnerDocument() != null) {
				Element element = documentation.getOwnerDocument().createElementNS(DocumentationConstants.NS, DocumentationConstants.DEFAULT_PREFIX+":"+name);
				if (value != null) {
					element.setTextContent(value);
				}
				documentation.appendChild(element);
				return element;
			}
		}
		return null;
	}

	protected boolean removeDocumentationElement(String name) {
		List<Element> elements = this.getDocumentationElements(name);
		if (elements != null && !elements.isEmpty()) {
			Element documentation = element.getDocumentationElement();
			// Only the first match is removed, so duplicate entries need one call each.
			documentation.removeChild(elements.get(0));
			return true;
		}
		return false;
	}

	protected String getDocumentationElement(String name) {
		List<Element> elements = this.getDocumentationElements(name);
		if (elements != null && !elements.isEmpty()) {
			return elements.get(0).getTextContent();
		}
		return null;
	}

	/**
	 * Null means there is no documentation node; an empty list means there are children but none
	 * match, so callers check both.
	 */
	protected List<Element> getDocumentationElements(String name) {
		Element documentation = element.getDocumentationElement();
		if (documentation != null) {
			return getChildElements(documentation, DocumentationConstants.NS, name);		
		}
		return null;
	}

	protected List<Element> getChildElements(Element element, String namespace, String name) {
		NodeList children = element.getChildNodes();
		if (children != null && children.getLength() > 0) {

			List<Element> result = new ArrayList<Element>();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				// The namespace must match exactly, so children with no namespace never match.
				if (child.getNodeType() == Node.ELEMENT_NODE && child.getNamespaceURI() != null && 
						child.getNamespaceURI().equals(namespace) && child.getLocalName().equals(name)) {
					result.add((Element) child);
				}
			}
			return result;
		}
		return null;
	}

	protected Element addCDATAElement(String name, String value) throws GException {
		// Whitespace-only text counts as absent; for example, "  x " is stored as "x" and "   "
		// stores nothing.
		value = StringUtils.trimToNull(value);
		if (value == null) return null;
		Element result = addDocumentationElement(name, null, true);
		if (result != null) {
			CDataHelper.appendCDataBlock(result, value);
		}
		return result;
	}

	protected String getCDATAElement(String name) {
		List<Element> elements = this.getDocumentationElements(name);
		if (elements != null && !elements.isEmpty()) {
			return CDataHelper.extractCDataBlock(elements.get(0));
		}
		return null;			
	}

	@Override 
	public void addExtension(String name, String value) throws GException {
		this.addExtension(name, value, null);
	}

	@Override 
	public void addExtension(String name, String value, String type) throws GException {
		// A null name or value is ignored silently rather than raising GException.
		if (name == null || value == null) {
			return;
		}

		Element element = addDocumentationElement(DocumentationConstants.EXTENSION, null, true);	
		if (element != null) {
			element.setAttribute(DocumentationConstants.NAME_ATTRIBUTE, name);
			CDataHelper.appendCDataBlock(element, value);
			if (type != null) {
				element.setAttribute(DocumentationConstants.TYPE_ATTRIBUTE, type);
			}
		}
	}		

	@Override 
	public List<VendorExtension> getExtensions() {
		List<Element> nodes = this.getDocumentationElements(DocumentationConstants.EXTENSION);
		if (nodes != null && !nodes.isEmpty()) {
			List<VendorExtension> result = new ArrayList<VendorExtension>();
			for (Element node : nodes) {
				// DOM returns an empty string for a missing attribute, and trimToNull turns that
				// into null; entries with a blank name or no CDATA value are skipped, and a blank
				// type becomes null.
				String name = StringUtils.trimToNull(node.getAttribute(DocumentationConstants.NAME_ATTRIBUTE));
				String value = CDataHelper.extractCDataBlock(node);
				if (name != null && value != null) {
					String type = StringUtils.trimToNull(node.getAttribute(DocumentationConstants.TYPE_ATTRIBUTE));
					result.add(new VendorExtension() {
						public String getName() {
							return name;
						}

						public String getValue() {
							return value;
						}

						public String getType() {
							return type;
						}						
					});			
				}
			}
			return result;
		}
		// Null when there are no EXTENSION children; the list may still be empty if every entry
		// was skipped.
		return null;			
	}	
}
