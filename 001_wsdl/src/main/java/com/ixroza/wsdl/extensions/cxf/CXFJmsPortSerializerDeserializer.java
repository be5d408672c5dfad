/*
 * Reads CXF JMS transport extension elements from a WSDL DOM into CXFJmsAddress, CXFJmsClient and
 * CXFJmsServer objects. unmarshall picks a private helper by the QName it is given. Each helper
 * checks the DOM element's local name and namespace again, builds the object, and copies only
 * non-blank attributes onto it, so absent attributes keep whatever defaults the object already
 * has. Writing is a no-op, because marshall emits nothing for these extensions.
 */
package com.ixroza.wsdl.extensions.cxf;

import java.io.PrintWriter;
import java.io.Serializable;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.ExtensionSerializer;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CXFJmsPortSerializerDeserializer implements ExtensionSerializer, ExtensionDeserializer, Serializable {

  //Serializer
  public void marshall(Class parentType, QName elementType, ExtensibilityElement extension, PrintWriter pw, Definition def, ExtensionRegistry extReg) throws WSDLException {
    // Writing these extensions is not supported
  }
  
  /**
   * Returns null when the element is not a client element in the CXF JMS namespace. Otherwise it
   * returns a client whose message type stays "text" unless a non-blank messageType attribute is
   * present.
   */
  private CXFJmsClient unmarshallJmsClient(Element el) {
    CXFJmsClient client = null;
    if(el.getLocalName().equals(CXFJmsClient.CXF_JMS_WSDL_EXTENSION_CLIENT_ELEM) && CXFJmsClient.CXF_JMS_WSDL_EXTENSION_NS.equals(el.getNamespaceURI())) {
    	client = new CXFJmsClient();
    	// DOM getAttribute returns an empty string for a missing attribute, so the blank test
    	// below is what detects absence. The value is stored untrimmed, so " binary " would make
    	// isMessageTypeBinary false.
    	String messageType = el.getAttribute("messageType");
    	if(messageType != null && !messageType.trim().equals("")) {
    		client.setMessageType(messageType);
    	}
    }
    return client;
  }
  
  /**
   * Same guard as the client: a mismatched name or namespace yields null, and each of the four
   * attributes is applied only when it is non-blank.
   */
  private CXFJmsServer unmarshallJmsServer(Element el) {
	  CXFJmsServer server = null;
	    if(el.getLocalName().equals(CXFJmsServer.CXF_JMS_WSDL_EXTENSION_SERVER_ELEM) && CXFJmsServer.CXF_JMS_WSDL_EXTENSION_NS.equals(el.getNamespaceURI())) {
	    	server = new CXFJmsServer();
	    	String useMessageIDAsCorrealationID = el.getAttribute("useMessageIDAsCorrealationID");
	    	if(useMessageIDAsCorrealationID != null && !useMessageIDAsCorrealationID.trim().equals("")) {
	    		// Boolean.valueOf is true only for "true" in any letter case, so a value such as
	    		// "yes" or "1" sets false rather than leaving the default.
	    		server.setUseMessageIDAsCorrealationID(Boolean.valueOf(useMessageIDAsCorrealationID));
	    	}
	    	String durableSubscriberName = el.getAttribute("durableSubscriberName");
	    	if(durableSubscriberName != null && !durableSubscriberName.trim().equals("")) {
	    		server.setDurableSubscriberName(durableSubscriberName);
	    	}
	    	String messageSelector = el.getAttribute("messageSelector");
	    	if(messageSelector != null && !messageSelector.trim().equals("")) {
	    		server.setMessageSelector(messageSelector);
	    	}
	    	String transactional = el.getAttribute("transactional");
	    	if(transactional != null && !transactional.trim().equals("")) {
	    		server.setTransactional(Boolean.valueOf(transactional));
	    	}
	    }
	    return server;
	  }
  
  /**
   * Copies six address attributes and then scans the direct children for JMSNamingProperty
   * entries. It returns null on a name or namespace mismatch.
   */
  private CXFJmsAddress unmarshallJmsAddress(Element el) {
    CXFJmsAddress address = null;
    if(el.getLocalName().equals(CXFJmsAddress.CXF_JMS_WSDL_EXTENSION_ADDRESS_ELEM) && CXFJmsAddress.CXF_JMS_WSDL_EXTENSION_NS.equals(el.getNamespaceURI())) {
    	address = new CXFJmsAddress();
    	String jmsDestinationStyle = el.getAttribute("destinationStyle"); //$NON-NLS-1$
        if(jmsDestinationStyle != null && !jmsDestinationStyle.trim().equals("")) { //$NON-NLS-1$
      	
        	address.setDestinationStyle(jmsDestinationStyle);
        }
    	String jmsConnectionFactoryName =  el.getAttribute("jndiConnectionFactoryName"); //$NON-NLS-1$
        if(jmsConnectionFactoryName != null && !jmsConnectionFactoryName.trim().equals("")) { //$NON-NLS-1$
        	address.setJndiConnectionFactoryName(jmsConnectionFactoryName);
        }
    	String jmsDestinationName =  el.getAttribute("jndiDestinationName"); //$NON-NLS-1$
        if(jmsDestinationName != null && !jmsDestinationName.trim().equals("")) { //$NON-NLS-1$
        	address.setJndiDestinationName(jmsDestinationName);
        }
    	String jmsReplyDestinationName =  el.getAttribute("jndiReplyDestinationName"); //$NON-NLS-1$
        if(jmsReplyDestinationName != null && !jmsReplyDestinationName.trim().equals("")) { //$NON-NLS-1$
        	address.setJndiReplyDestinationName(jmsReplyDestinationName);
        }
    	String connectionUserName =  el.getAttribute("connectionUserName"); //$NON-NLS-1$
        if(connectionUserName != null && !connectionUserName.trim().equals("")) { //$NON-NLS-1$
        	address.setJmsConnectionUserName(connectionUserName);
        }
    	String connectionPassword =  el.getAttribute("connectionPassword"); //$NON-NLS-1$
        if(connectionPassword != null && !connectionPassword.trim().equals("")) { //$NON-NLS-1$
        	address.setJmsConnectionPassword(connectionPassword);
        }
        //Get JMSNamingProperty values
        NodeList childNodes = el.getChildNodes(); 
        // Only direct children are visited. Text, whitespace and comment nodes are skipped by the
        // node type test, and nested elements are not searched.
        if(childNodes != null ) {
        	for(int i=0; i < childNodes.getLength(); i++) {
            	Node n = childNodes.item(i);
            	if(n.getNodeType() == Node.ELEMENT_NODE) {
            		Element childEl = (Element) n;
            		// Children from another namespace, or with another local name, are ignored
            		// even if they carry name and value attributes.
            		if(CXFJmsAddress.CXF_JMS_WSDL_EXTENSION_NS.equals(n.getNamespaceURI())) {
                		if(n.getLocalName().equals("JMSNamingProperty")) { //$NON-NLS-1$
                	    	String name = childEl.getAttribute("name"); //$NON-NLS-1$
                	    	String value = childEl.getAttribute("value"); //$NON-NLS-1$
                            // A blank name skips the entry, but the value is passed on as read, so
                            // a missing value attribute gives an empty string to the setter.
                            if(name != null && !name.trim().equals("")) { //$NON-NLS-1$
                          	// Six standard JNDI keys are recognised and any other name is dropped.
                          	// If the same key appears twice, the later child's setter call comes
                          	// last.
                          	if(name.equals("java.naming.factory.initial")) { //$NON-NLS-1$
                          		address.setJndiInitialContext(value);
                          	} else if (name.equals("java.naming.provider.url")) { //$NON-NLS-1$
                          		address.setJndiProviderUrl(value);
                          	} else if (name.equals("java.naming.security.protocol")) { //$NON-NLS-1$
                          		address.setJndiSecurityProtocol(value);
                          	} else if (name.equals("java.naming.security.authentication")) { //$NON-NLS-1$
                          		address.setJndiSecurityAuthentication(value);
                          	} else if (name.equals("java.naming.security.principal")) { //$NON-NLS-1$
                          		address.setJndiSecurityPrincipal(value);
                          	} else if (name.equals("java.naming.security.credentials")) { //$NON-NLS-1$
                          		address.setJndiSecurityCredentials(value);
                          	}
                            }
                		}
                	}
            	}
            }
        }
    }
    return address;
  }
  
  //Unmarshal
  public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el, Definition def, ExtensionRegistry extReg)
      throws WSDLException {
    // Dispatch is by the QName the registry passed in, not by the element itself. The helper then
    // checks the element too, so a matching QName on a mismatched element still yields null.
    if(elementType.equals(CXFJmsAddress.CXF_JMS_WSDL_EXT_ADDRESS_QNAME)) {
      return unmarshallJmsAddress(el);
    } else if(elementType.equals(CXFJmsClient.CXF_JMS_WSDL_EXT_CLIENT_QNAME)) {
      return unmarshallJmsClient(el);
    } else if(elementType.equals(CXFJmsServer.CXF_JMS_WSDL_EXT_SERVER_QNAME)) {
    	return unmarshallJmsServer(el);
      }
    // Any other element type also returns null.
    return null;
  }
}
