/*
 * JMS address extensibility element in the CXF JMS transport namespace, holding a destination
 * style plus the JNDI and connection settings used to reach a destination. Its element type is the
 * fixed address QName, and it always reports itself as not required, ignoring both matching
 * setters. All other settings are plain fields that are written and read through accessors without
 * checks, and every one except the destination style starts as null.
 */
package com.ixroza.wsdl.extensions.cxf;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

public class CXFJmsAddress implements ExtensibilityElement {
	/**
	 * The isDestinationStyle checks recognise only these two values, so any other string makes
	 * both checks return false.
	 */
	private static final String DESTINATION_STYLE_QUEUE = "queue";
	private static final String DESTINATION_STYLE_TOPIC = "topic";
	/**
	 * Defaults to queue, so isDestinationStyleQueue returns true for an address whose style is
	 * never set.
	 */
	private String destinationStyle = DESTINATION_STYLE_QUEUE;
	/**
	 * These JNDI and JMS fields start as null to mean unset, and each getter returns null until
	 * its matching setter is called.
	 */
	private String jndiConnectionFactoryName = null;
    private String jndiDestinationName = null;
    private String jndiReplyDestinationName = null;
    private String jmsConnectionUserName = null;
    private String jmsConnectionPassword = null;
    private String jndiInitialContext = null;
    private String jndiProviderUrl = null;
    private String jndiSecurityProtocol = null;
    private String jndiSecurityAuthentication = null;
    private String jndiSecurityPrincipal = null;
    private String jndiSecurityCredentials = null;
    public static String CXF_JMS_WSDL_EXTENSION_NS = "http://cxf.apache.org/transports/jms"; //$NON-NLS-1$
    public static String CXF_JMS_WSDL_EXTENSION_ADDRESS_ELEM = "address"; //$NON-NLS-1$
    /**
     * Built from the two constants above when the class loads, and getElementType returns this
     * same instance on every call.
     */
    public static QName CXF_JMS_WSDL_EXT_ADDRESS_QNAME = new QName(CXF_JMS_WSDL_EXTENSION_NS, CXF_JMS_WSDL_EXTENSION_ADDRESS_ELEM);

    public QName getElementType() {
    	return CXF_JMS_WSDL_EXT_ADDRESS_QNAME;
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

	public String getDestinationStyle() {
		return destinationStyle;
	}
	
	public boolean isDestinationStyleQueue() {
		// The constant is on the left, so a null style yields false instead of throwing.
		return DESTINATION_STYLE_QUEUE.equals(destinationStyle);
	}
	
	public boolean isDestinationStyleTopic() {
		return DESTINATION_STYLE_TOPIC.equals(destinationStyle);
	}

	/**
	 * Takes any string, including null or a value other than queue or topic, with no case folding,
	 * so a value of "Queue" matches neither check.
	 */
	public void setDestinationStyle(String destinationStyle) {
		this.destinationStyle = destinationStyle;
	}

	public String getJndiConnectionFactoryName() {
		return jndiConnectionFactoryName;
	}

	public void setJndiConnectionFactoryName(String jndiConnectionFactoryName) {
		this.jndiConnectionFactoryName = jndiConnectionFactoryName;
	}

	public String getJndiDestinationName() {
		return jndiDestinationName;
	}

	public void setJndiDestinationName(String jndiDestinationName) {
		this.jndiDestinationName = jndiDestinationName;
	}

	public String getJndiReplyDestinationName() {
		return jndiReplyDestinationName;
	}

	public void setJndiReplyDestinationName(String jndiReplyDestinationName) {
		this.jndiReplyDestinationName = jndiReplyDestinationName;
	}

	public String getJmsConnectionUserName() {
		return jmsConnectionUserName;
	}

	public void setJmsConnectionUserName(String jmsConnectionUserName) {
		this.jmsConnectionUserName = jmsConnectionUserName;
	}

	public String getJmsConnectionPassword() {
		return jmsConnectionPassword;
	}

	public void setJmsConnectionPassword(String jmsConnectionPassword) {
		this.jmsConnectionPassword = jmsConnectionPassword;
	}

	public String getJndiInitialContext() {
		return jndiInitialContext;
	}

	public void setJndiInitialContext(String jndiInitialContext) {
		this.jndiInitialContext = jndiInitialContext;
	}

	public String getJndiProviderUrl() {
		return jndiProviderUrl;
	}

	public void setJndiProviderUrl(String jndiProviderUrl) {
		this.jndiProviderUrl = jndiProviderUrl;
	}

	public String getJndiSecurityProtocol() {
		return jndiSecurityProtocol;
	}

	public void setJndiSecurityProtocol(String jndiSecurityProtocol) {
		this.jndiSecurityProtocol = jndiSecurityProtocol;
	}

	public String getJndiSecurityAuthentication() {
		return jndiSecurityAuthentication;
	}

	public void setJndiSecurityAuthentication(String jndiSecurityAuthentication) {
		this.jndiSecurityAuthentication = jndiSecurityAuthentication;
	}

	public String getJndiSecurityPrincipal() {
		return jndiSecurityPrincipal;
	}

	public void setJndiSecurityPrincipal(String jndiSecurityPrincipal) {
		this.jndiSecurityPrincipal = jndiSecurityPrincipal;
	}

	public String getJndiSecurityCredentials() {
		return jndiSecurityCredentials;
	}

	public void setJndiSecurityCredentials(String jndiSecurityCredentials) {
		this.jndiSecurityCredentials = jndiSecurityCredentials;
	}
	

}
