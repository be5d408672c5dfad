package com.ixroza.wsdl.extensions.cxf;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

public class CXFJmsClient implements ExtensibilityElement {
  public static String CXF_JMS_WSDL_EXTENSION_NS = "http://cxf.apache.org/transports/jms"; //$NON-NLS-1$
  public static String CXF_JMS_WSDL_EXTENSION_CLIENT_ELEM = "client"; //$NON-NLS-1$
  public static QName CXF_JMS_WSDL_EXT_CLIENT_QNAME = new QName(CXF_JMS_WSDL_EXTENSION_NS, CXF_JMS_WSDL_EXTENSION_CLIENT_ELEM);
  private String messageType = MESSAGE_TYPE_TEXT;
  private static final String MESSAGE_TYPE_BINARY = "binary";
  private static final String MESSAGE_TYPE_TEXT = "text";
  
  /**
  * Get the JMS client message type. "text" or "binary".
  * 
  * @return The client message type
  */
  public String getMessageType() {
    return messageType;
  }

  /**
  * Set the JMS client message type to either "text" or "binary".
  * 
  * @param messageType The client message type
  */
  public void setMessageType(String messageType) {
    this.messageType = messageType;
  }

  /**
  * Check if the JMS message type is Binary
  * 
  * @return True if binary
  */
  public boolean isMessageTypeBinary() {
    return MESSAGE_TYPE_BINARY.equals(messageType);
  }

  /**
  * Check if the JMS message type is Text
  * 
  * @return True if text
  */
  public boolean isMessageTypeText() {
    return MESSAGE_TYPE_TEXT.equals(messageType);
  }

  /*
   * (non-Javadoc)
   * @see javax.wsdl.extensions.ExtensibilityElement#getElementType()
   */
  public QName getElementType() {
	return new QName(CXF_JMS_WSDL_EXTENSION_NS, CXF_JMS_WSDL_EXTENSION_CLIENT_ELEM);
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
}
