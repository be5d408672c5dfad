/*
 * Reads and writes human-oriented documentation for one WSDL BindingOperation. Long text fields
 * such as summary, notes, description and example go through the base-class CDATA helpers. Short
 * values such as resource and display name are XML-escaped on write and unescaped on read, so the
 * pair round-trips. Repeatable items (tags, links, responses) are added as separate documentation
 * elements and read back as arrays, where null means none. Parameter docs are found by scanning
 * the binding input's unknown extensibility elements for a matching name attribute.
 */
package com.ixroza.wsdl.documentation;

import com.digev.fw.exception.GException;
import com.ixroza.xml.CDataHelper;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BindingOperationDocumentation extends DocumentationBase {
	/**
	 * Kept so getParameterDocumentation can reach the binding input; the base class receives the
	 * same object.
	 */
	private BindingOperation operation;
	
	public BindingOperationDocumentation(BindingOperation operation) {
		this(operation, null);
	}

	public BindingOperationDocumentation(BindingOperation operation, DocumentationFactory factory) {
		super(operation, factory);
		this.operation = operation;
	}

	public void setSummary(String summary) throws GException {
		this.addCDATAElement(DocumentationConstants.SUMMARY, summary);
	}

	public String getSummary() {
		return this.getCDATAElement(DocumentationConstants.SUMMARY);
	}

	public void setNotes(String notes) throws GException {
		this.addCDATAElement(DocumentationConstants.NOTES, notes);
	}

	public String getNotes() {
		return this.getCDATAElement(DocumentationConstants.NOTES);
	}

	public void setDescription(String desc) throws GException {
		this.addCDATAElement(DocumentationConstants.DESCRIPTION, desc);
	}

	public String getDescription() {
		return this.getCDATAElement(DocumentationConstants.DESCRIPTION);
	}

	public void setExample(String example) throws GException {
		this.addCDATAElement(DocumentationConstants.EXAMPLE, example);
	}

	public String getExample() {
		return this.getCDATAElement(DocumentationConstants.EXAMPLE);
	}

	public void setResource(String resource) throws GException {
		// escapeXml turns characters such as & and < into entity references, and getResource
		// reverses this. For example, "a&b" is stored as "a&amp;b" and read back as "a&b".
		this.addDocumentationElement(DocumentationConstants.RESOURCE, StringEscapeUtils.escapeXml(resource));
	}

	public String getResource() {
		return StringEscapeUtils.unescapeXml(this.getDocumentationElement(DocumentationConstants.RESOURCE));
	}

	public void setDisplayName(String displayName) throws GException {
		this.addDocumentationElement(DocumentationConstants.DISPLAY_NAME, StringEscapeUtils.escapeXml(displayName));
	}

	public String getDisplayName() {
		return StringEscapeUtils.unescapeXml(this.getDocumentationElement(DocumentationConstants.DISPLAY_NAME));
	}

	public void setDeprecated(Boolean deprecated) throws GException {
		// A null flag writes nothing, so isDeprecated can still return null when the flag was
		// never set.
		if (deprecated == null) return;
		this.addDocumentationElement(DocumentationConstants.DEPRECATED, String.valueOf(deprecated));
	}

	public Boolean isDeprecated() {
		String value = this.getDocumentationElement(DocumentationConstants.DEPRECATED);
		if (value != null) {
			// parseBoolean ignores case and treats any other text as false. For example, "TRUE"
			// gives true and "yes" gives false.
			return Boolean.parseBoolean(value);
		}
		return null;
	}
	
	public ParameterDocumentation getParameterDocumentation(String name) {
		// Only the input side is searched; output and fault extensibility elements are not
		// consulted.
		BindingInput input = operation.getBindingInput();
		List<ExtensibilityElement> exts = input.getExtensibilityElements();
		if (exts != null && !exts.isEmpty()) {
			for (ExtensibilityElement ext : exts) {
				// Only UnknownExtensibilityElement entries carry a raw DOM element to inspect, so
				// other extension types are skipped. The first element whose name attribute equals
				// the requested name wins, and later duplicates are ignored.
				if (ext instanceof UnknownExtensibilityElement) {
					Element element = ((UnknownExtensibilityElement) ext).getElement();
					if (element != null) {
						String param = element.getAttribute(DocumentationConstants.PARAM_NAME_ATTRIBUTE);
						if (param != null && param.equals(name)) {
							return new ParameterDocumentation(element);
						}
					}
				}
			}
		}		
		return null;		
	}
	
	public void addTag(String value) throws GException {
		this.addDocumentationElement(DocumentationConstants.TAG, value, false);
	}
	
	public String[] getTags() {
		List<Element> nodes = this.getDocumentationElements(DocumentationConstants.TAG);
		if (nodes != null && !nodes.isEmpty()) {
			List<String> result = new ArrayList<String>();
			for (Element element : nodes) {
				// getTextContent joins all descendant text of the tag element.
				result.add(element.getTextContent());
			}
			return result.toArray(new String[result.size()]);
		}
		return null;
	}

	public void addLink(String href) throws GException {
		// The element is created empty, and the link goes into its href attribute rather than its
		// text.
		Element element = this.addDocumentationElement(DocumentationConstants.LINK, null, true);
		if (element != null) {
			element.setAttribute(DocumentationConstants.HREF_ATTRIBUTE, href);
		}
	}	

	public String[] getLinks() {
		List<Element> nodes = this.getDocumentationElements(DocumentationConstants.LINK);
		if (nodes != null && !nodes.isEmpty()) {
			List<String> result = new ArrayList<String>();
			for (Element element : nodes) {
				String href = element.getAttribute(DocumentationConstants.HREF_ATTRIBUTE);
				if (href != null) {
					result.add(href);
				}
			}
			return result.toArray(new String[result.size()]);
		}
		return null;
	}	
	
	public void addResponse(String responseCode, String description, String message, String contentType) throws GException {
		this.addResponse(responseCode, description, message, contentType, null);
	}
	
	public void addResponse(String responseCode, String description, String message, String contentType, String fault) throws GException {
		// Each call appends a new response element. Blank parts are trimmed to null and left out.
		// For example, addResponse(" 200 ", "", null, "text/xml") writes code=200 and
		// contentType=text/xml, with no message and no description child.
		Element element = this.addDocumentationElement(DocumentationConstants.RESPONSE, null, true);
		if (element != null) {		
			responseCode = StringUtils.trimToNull(responseCode);
			if (responseCode != null) {
				element.setAttribute(DocumentationConstants.CODE_ATTRIBUTE, responseCode);
			}
			message = StringUtils.trimToNull(message);
			if (message != null) {
				element.setAttribute(DocumentationConstants.MESSAGE_ATTRIBUTE, message);
			}
			contentType = StringUtils.trimToNull(contentType);
			if (contentType != null) {
				element.setAttribute(DocumentationConstants.CONTENT_TYPE_ATTRIBUTE, contentType);
			}
			description = StringUtils.trimToNull(description);
			if (description != null) {
				// The description is written as a CDATA child element, which getResponses reads as
				// its fallback.
				Element child = element.getOwnerDocument().createElementNS(DocumentationConstants.NS, DocumentationConstants.DEFAULT_PREFIX+":"+DocumentationConstants.DESCRIPTION);
				element.appendChild(child);
				CDataHelper.appendCDataBlock(child, description);
			}
			fault = StringUtils.trimToNull(fault);
			if (fault != null) {
				element.setAttribute(DocumentationConstants.FAULT_ATTRIBUTE, fault);
			}
		}
	}	
	
	/**
	 * Each Response reads from the captured DOM node only when called, so later edits to that node
	 * show up. Missing attributes come back as the DOM's empty string.
	 */
	public Response[] getResponses() {
		List<Element> nodes = this.getDocumentationElements(DocumentationConstants.RESPONSE);
		if (nodes != null && !nodes.isEmpty()) {
			List<Response> result = new ArrayList<Response>();
			for (Element node : nodes) {
				result.add(new Response() {
					public String getCode() {
						return node.getAttribute(DocumentationConstants.CODE_ATTRIBUTE);
					}

					public String getMessage() {
						return node.getAttribute(DocumentationConstants.MESSAGE_ATTRIBUTE);
					}

					public String getContenType() {
						return node.getAttribute(DocumentationConstants.CONTENT_TYPE_ATTRIBUTE);
					}
					
					public String getDescription() {
						// A non-blank description attribute takes precedence. Only when it is
						// absent or blank is the first description child, as written by
						// addResponse, read through CDataHelper.
						String result = StringUtils.trimToNull(node.getAttribute(DocumentationConstants.DESCRIPTION_ATTRIBUTE));
						if (result == null) {
							NodeList children = node.getElementsByTagNameNS(DocumentationConstants.NS, DocumentationConstants.DESCRIPTION);
							if (children != null && children.getLength() > 0) {
								result = CDataHelper.extractCDataBlock(children.item(0));
							}
						}
						return result;
					}

					public String getFault() {
						return node.getAttribute(DocumentationConstants.FAULT_ATTRIBUTE);
					}
				});
			}
			return result.toArray(new Response[result.size()]);
		}
		return null;
	}	
	
	/**
	 * Read-only view of one response element as built by addResponse.
	 */
	public interface Response {
		public String getCode();
		public String getMessage();
		public String getDescription();
		public String getContenType();
		public String getFault();
	}
}
