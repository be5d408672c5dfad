/*
 * JMS server extensibility element in the CXF JMS transport namespace, carrying correlation ID,
 * durable subscriber, message selector and transaction settings. The element type and required
 * flag are fixed, and their setters do nothing.
 */
package com.ixroza.wsdl.extensions.cxf;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

public class CXFJmsServer implements ExtensibilityElement {
	  public static String CXF_JMS_WSDL_EXTENSION_NS = "http://cxf.apache.org/transports/jms"; //$NON-NLS-1$
	  public static String CXF_JMS_WSDL_EXTENSION_SERVER_ELEM = "server"; //$NON-NLS-1$
	  /**
	   * Unlike the address element, getElementType builds a new, equal QName on each call instead
	   * of returning this constant, so callers should compare the result with equals rather than
	   * ==.
	   */
	  public static QName CXF_JMS_WSDL_EXT_SERVER_QNAME = new QName(CXF_JMS_WSDL_EXTENSION_NS, CXF_JMS_WSDL_EXTENSION_SERVER_ELEM);
	  /**
	   * The booleans default to false and the strings to null, so a new element has every option
	   * off or unset.
	   */
	  private boolean useMessageIDAsCorrealationID = false;
	  private String durableSubscriberName =  null;
	  private String messageSelector = null;
	  private boolean transactional = false;
	  
	  public QName getElementType() {
		  return new QName(CXF_JMS_WSDL_EXTENSION_NS, CXF_JMS_WSDL_EXTENSION_SERVER_ELEM);
	  }
	  
	  public Boolean getRequired() {
		  return Boolean.FALSE;
	  }

	  public void setElementType(QName elementType) {
	    // Ignored; the element type is fixed
	  }

	  public void setRequired(Boolean required) {
	    // Ignored; this element is never required
	  }

	public boolean isUseMessageIDAsCorrealationID() {
		return useMessageIDAsCorrealationID;
	}

	public void setUseMessageIDAsCorrealationID(boolean useMessageIDAsCorrealationID) {
		this.useMessageIDAsCorrealationID = useMessageIDAsCorrealationID;
	}

	public String getDurableSubscriberName() {
		return durableSubscriberName;
	}

	public void setDurableSubscriberName(String durableSubscriberName) {
		this.durableSubscriberName = durableSubscriberName;
	}

	public String getMessageSelector() {
		return messageSelector;
	}

	public void setMessageSelector(String messageSelector) {
		this.messageSelector = messageSelector;
	}

	public boolean isTransactional() {
		return transactional;
	}

	public void setTransactional(boolean transactional) {
		this.transactional = transactional;
	}

}
