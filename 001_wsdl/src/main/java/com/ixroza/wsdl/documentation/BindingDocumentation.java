/*
 * Reads and writes operation-group documentation attached to a WSDL Binding. The outer class uses
 * the DocumentationBase helpers to find or create group elements, and wraps each DOM group element
 * in a SimpleOperationGroup. That wrapper edits its element directly: operation names become child
 * operation elements with a name attribute, and vendor extensions become ext elements with the
 * value in the body. Because each wrapper holds a live DOM element, changes made through it show
 * up in later getOperationGroups calls.
 */
package com.ixroza.wsdl.documentation;

import com.digev.fw.exception.GException;
import com.ixroza.xml.CDataHelper;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.Binding;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BindingDocumentation extends DocumentationBase {
	private Binding binding = null;
	
	public BindingDocumentation(Binding binding) {
		this(binding, null);
	}

	public BindingDocumentation(Binding binding, DocumentationFactory factory) {
		super(binding, factory);
		this.binding = binding;
	}

	/**
	 * A new wrapper is built for each group element on every call, so wrappers are not cached.
	 * Returns null, not an empty array, when no group exists.
	 */
	public OperationGroup[] getOperationGroups() {
		List<Element> nodes = this.getDocumentationElements(DocumentationConstants.GROUP);
		if (nodes != null && !nodes.isEmpty()) {
			List<OperationGroup> result = new ArrayList<OperationGroup>();
			for (Element element : nodes) {
				result.add(new SimpleOperationGroup(binding, element, this.getDocumentationFactory()));
			}
			return result.toArray(new OperationGroup[result.size()]);
		}
		return null;
	}

	public OperationGroup addOperationGroup() throws GException {
		return this.addOperationGroup(null);
	}

	public OperationGroup addOperationGroup(String path) throws GException {
		// A null element from the base helper is passed on as a null result rather than an
		// exception.
		Element element = this.addDocumentationElement(DocumentationConstants.GROUP, null, true);
		if (element != null) {
			// The path is optional. When it is null no attribute is written, and getPath later
			// gets the DOM's empty string for a missing attribute.
			if (path != null) {
				element.setAttribute(DocumentationConstants.PATH_ATTRIBUTE, path);
			}
			return new SimpleOperationGroup(binding, element, this.getDocumentationFactory());
		}		
		return null;
	}
	
	/**
	 * This is a non-static inner class, so each instance also keeps a reference to its enclosing
	 * BindingDocumentation.
	 */
	protected class SimpleOperationGroup extends DocumentationBase implements OperationGroup {
		private Element element = null;
		
		public SimpleOperationGroup(Binding binding, Element element, DocumentationFactory factory) {
			super(binding, factory);
			this.element = element;
		}

		@Override 
		public String getPath() {
			return element.getAttribute(DocumentationConstants.PATH_ATTRIBUTE);
		}

		@Override 
		public String[] getOperations() {
			// getElementsByTagNameNS searches all descendants, not only direct children. It
			// matches on namespace and local name, so the prefix used when writing does not matter
			// here.
			NodeList nodes = element.getElementsByTagNameNS(DocumentationConstants.NS, DocumentationConstants.OPERATION);
			if (nodes != null && nodes.getLength() > 0) {
				List<String> result = new ArrayList<String>();
				for (int i = 0; i < nodes.getLength(); i++) {
					Element node = (Element) nodes.item(i);
					result.add(node.getAttribute(DocumentationConstants.NAME_ATTRIBUTE));
				}
				return result.toArray(new String[result.size()]);
			}
			return null;
		}		

		@Override
		public OperationGroup addOperation(String name) {
			// Returns this so calls can be chained, for example
			// addOperation("a").addOperation("b") appends two operation elements in that order.
			Element el = element.getOwnerDocument().createElementNS(DocumentationConstants.NS, DocumentationConstants.DEFAULT_PREFIX+":"+DocumentationConstants.OPERATION);
			if (el != null) {
				el.setAttribute(DocumentationConstants.NAME_ATTRIBUTE, name);
			}
			element.appendChild(el);
			return this;
		}
		
		@Override 
		public void addExtension(String name, String value) throws GException {
			this.addExtension(name, value, null);
		}

		@Override 
		public void addExtension(String name, String value, String type) throws GException {
			// A null name or value is silently ignored, so no partial entry is ever stored.
			if (name == null || value == null) {
				return;
			}
			
			Element el = element.getOwnerDocument().createElementNS(DocumentationConstants.NS, DocumentationConstants.DEFAULT_PREFIX+":"+DocumentationConstants.EXTENSION);
			if (el != null) {
				el.setAttribute(DocumentationConstants.NAME_ATTRIBUTE, name);
				// The name and type go into attributes and the value goes into the element body
				// through CDataHelper; getExtensions reads them back the same way.
				CDataHelper.appendCDataBlock(el, value);
				if (type != null) {
					el.setAttribute(DocumentationConstants.TYPE_ATTRIBUTE, type);
				}				
				element.appendChild(el);
			}
		}		
		
		@Override 
		public List<VendorExtension> getExtensions() {
			NodeList nodes = element.getElementsByTagNameNS(DocumentationConstants.NS, DocumentationConstants.EXTENSION);
			if (nodes != null && nodes.getLength() > 0) {
				List<VendorExtension> result = new ArrayList<VendorExtension>();
				for (int i = 0; i < nodes.getLength(); i++) {
					Element node = (Element) nodes.item(i);
					// trimToNull turns a missing attribute (empty string) or whitespace into null,
					// and such entries are skipped. For example, name="  " yields no extension.
					String name = StringUtils.trimToNull(node.getAttribute(DocumentationConstants.NAME_ATTRIBUTE));
					String value = CDataHelper.extractCDataBlock(node);
					if (name != null && value != null) {
						String type = StringUtils.trimToNull(node.getAttribute(DocumentationConstants.TYPE_ATTRIBUTE));
						// The anonymous class captures this iteration's name, value and type,
						// which are effectively final.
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
				// Null means no ext elements were found; the list can still be empty if every
				// entry was skipped.
				return result;
			}
			return null;			
		}
	}

	/**
	 * A set of operation names sharing a path, plus the vendor extensions inherited from
	 * VendorExtensible.
	 */
	public interface OperationGroup extends VendorExtensible {
		public String getPath();
		public String[] getOperations() throws GException;
		public OperationGroup addOperation(String name) throws GException;		
	}
}
