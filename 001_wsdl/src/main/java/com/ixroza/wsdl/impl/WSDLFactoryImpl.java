/*
 * Builds WSDL definitions and readers on top of a wsdl4j factory, all sharing one extension
 * registry that is populated once per factory with the stock wsdl4j extensions plus JMS address
 * and CXF JMS address, client and server port elements. Later extensions can be added to that same
 * registry at runtime through extensionAdded. Readers receive the registry, an optional entity
 * resolver, and the verbose and importDocuments features, but each feature only when it was
 * explicitly chosen. A synchronized static holder returns the instance stored with setInstance, or
 * a default factory when none has been stored.
 */
package com.ixroza.wsdl.impl;

import com.digev.fw.log.Log;
import com.ixroza.wsdl.extensions.WSDLFactoryExtension;
import com.ixroza.wsdl.extensions.cxf.CXFJmsAddress;
import com.ixroza.wsdl.extensions.cxf.CXFJmsClient;
import com.ixroza.wsdl.extensions.cxf.CXFJmsPortSerializerDeserializer;
import com.ixroza.wsdl.extensions.cxf.CXFJmsServer;

import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.wsdl.xml.WSDLWriter;
import javax.xml.namespace.QName;

import org.apache.wsif.wsdl.extensions.jms.JMSAddress;
import org.apache.wsif.wsdl.extensions.jms.JMSAddressSerializer;
import org.xml.sax.EntityResolver;

public class WSDLFactoryImpl extends WSDLFactory implements com.ixroza.wsdl.WSDLFactory {
   private static final Log            log = Log.getLog(WSDLFactoryImpl.class);
	
	/**
	 * Stays null until setInstance is called; newInstance reads it.
	 */
	private static WSDLFactoryImpl _instance = null;
    
	private WSDLFactory wsdl4jFactory = null;
	private ExtensionRegistry extRegistry = null;
	private EntityResolver entityResolver = null;
	
	/**
	 * Each value is paired with a flag so that an unset value leaves the reader's own default in
	 * place instead of forcing false or true onto it.
	 */
	private boolean verbose = false, verbosePropertySet = false;
	private boolean importDocuments = true, importDocumentsPropertySet = false;
	
	public WSDLFactoryImpl(EntityResolver entityResolver, boolean verbose, boolean importDocuments) throws WSDLException {
		wsdl4jFactory = WSDLFactory.newInstance();
		setupExtensionRegistry();
		
		this.entityResolver = entityResolver;  
		
		this.verbose = verbose;
		verbosePropertySet = true;
		
		this.importDocuments = importDocuments;
		importDocumentsPropertySet = true;
	}
	
	/**
	 * Both flags stay false, so readers from this factory keep their default verbose and
	 * importDocuments behaviour until a setter is called.
	 */
	public WSDLFactoryImpl(EntityResolver entityResolver) throws WSDLException {
		wsdl4jFactory = WSDLFactory.newInstance();
		setupExtensionRegistry();
		
		this.entityResolver = entityResolver;  
		
		verbosePropertySet = false;
		importDocumentsPropertySet = false;
	}
	
	public WSDLFactoryImpl() throws WSDLException {
		wsdl4jFactory = WSDLFactory.newInstance();
		setupExtensionRegistry();
		
		verbosePropertySet = false;
		importDocumentsPropertySet = false;
	}
	
    /**
     * Runs once per factory. newDefinition, newWSDLReader and newPopulatedExtensionRegistry all
     * hand out this same registry object, so anything registered later is seen through each of
     * them.
     */
    private void setupExtensionRegistry() {
        extRegistry = wsdl4jFactory.newPopulatedExtensionRegistry();
        
        //JMS support
        extRegistry.mapExtensionTypes(Port.class, WSIF_JMS_ADDRESS_QNAME, JMSAddress.class);
        // Reading and writing use two separate JMSAddressSerializer instances registered under the
        // same Port/QName key.
        extRegistry.registerDeserializer(Port.class, WSIF_JMS_ADDRESS_QNAME, new JMSAddressSerializer());
        extRegistry.registerSerializer(Port.class, WSIF_JMS_ADDRESS_QNAME, new JMSAddressSerializer());
        
        //CXF JMS support
        registerCXFJmsExtensions();
    }
    
    private void registerCXFJmsExtensions() {
        //Register CXF JMS address, client and server
        extRegistry.mapExtensionTypes(Port.class, CXFJmsAddress.CXF_JMS_WSDL_EXT_ADDRESS_QNAME, CXFJmsAddress.class);
        extRegistry.mapExtensionTypes(Port.class, CXFJmsClient.CXF_JMS_WSDL_EXT_CLIENT_QNAME, CXFJmsClient.class);
        extRegistry.mapExtensionTypes(Port.class, CXFJmsServer.CXF_JMS_WSDL_EXT_SERVER_QNAME, CXFJmsServer.class);
        // One instance handles all three CXF element QNames in both directions.
        CXFJmsPortSerializerDeserializer serializer = new CXFJmsPortSerializerDeserializer();
        extRegistry.registerSerializer(Port.class, CXFJmsAddress.CXF_JMS_WSDL_EXT_ADDRESS_QNAME, serializer);
        extRegistry.registerSerializer(Port.class, CXFJmsClient.CXF_JMS_WSDL_EXT_CLIENT_QNAME, serializer);
        extRegistry.registerSerializer(Port.class, CXFJmsServer.CXF_JMS_WSDL_EXT_SERVER_QNAME, serializer);
        extRegistry.registerDeserializer(Port.class, CXFJmsAddress.CXF_JMS_WSDL_EXT_ADDRESS_QNAME, serializer);
        extRegistry.registerDeserializer(Port.class, CXFJmsClient.CXF_JMS_WSDL_EXT_CLIENT_QNAME, serializer);
        extRegistry.registerDeserializer(Port.class, CXFJmsServer.CXF_JMS_WSDL_EXT_SERVER_QNAME, serializer);
    }
    
    /**
     * For each element class and QName pair, the serializer and deserializer are registered under
     * the extension's parent type only when non-null, then the QName is mapped to the class. For
     * example, two entries and a null serializer give two deserializer registrations, two type
     * mappings and no serializer.
     */
    public void extensionAdded(WSDLFactoryExtension extension, Map props){
		Map<Class<? extends ExtensibilityElement>, QName> qnames = extension.getExtensions();
		
		for(Map.Entry<Class<? extends ExtensibilityElement>, QName> ext : qnames.entrySet()) {
			//register the serializer/deserializer
			if(extension.getSerializer() != null) { 
				extRegistry.registerSerializer(extension.getParentType(), ext.getValue(), extension.getSerializer());
			}
			
			if(extension.getDeserializer() != null) {
				extRegistry.registerDeserializer(extension.getParentType(), ext.getValue(), extension.getDeserializer());
			}
			
			//map element types
			extRegistry.mapExtensionTypes(extension.getParentType(), ext.getValue(), ext.getKey());
		}
	}
    
    public Definition newDefinition() {
    	Definition definition = wsdl4jFactory.newDefinition();
    	definition.setExtensionRegistry(extRegistry);
    	return definition; 
    }
    
    /**
     * Returns the shared registry rather than a fresh one, so changes a caller makes to it reach
     * every definition and reader of this factory.
     */
    public ExtensionRegistry newPopulatedExtensionRegistry() {
        return extRegistry;
    }
    
    public WSDLReader newWSDLReader() { 
    	WSDLReader reader = new WSDLReaderImpl();
    	reader.setExtensionRegistry(extRegistry);
    	
    	// Feature names are the standard javax.wsdl keys. They are set only when the matching flag
    	// is true.
    	if(verbosePropertySet) reader.setFeature("javax.wsdl.verbose", verbose);
    	if(importDocumentsPropertySet) reader.setFeature("javax.wsdl.importDocuments", importDocuments);
    	
    	// A null resolver leaves the reader's default entity resolution untouched.
    	if(entityResolver != null && reader instanceof WSDLReaderImpl) { 
    		((WSDLReaderImpl)reader).setEntityResolver(entityResolver);
    	}
    	
    	
    	return reader;
    }
    
    /**
     * Delegates to wsdl4j without passing extRegistry to the writer.
     */
    public WSDLWriter newWSDLWriter() {
        return wsdl4jFactory.newWSDLWriter();
    }
    
    /**
     * When no instance has been stored, each call builds a new default factory and does not cache
     * it, so two calls return different objects.
     */
    public static synchronized WSDLFactory newInstance() throws WSDLException {
        if (null == WSDLFactoryImpl._instance) {
            log.debug("WSDLFactoryImpl.newInstance() is invoked before setting the WSDLFactoryImpl instance. So, creating one with default parameters until an instance is set");
            return new WSDLFactoryImpl();
        }
        return WSDLFactoryImpl._instance;
    }
    
    /**
     * Passing null makes newInstance go back to building default factories.
     */
    public static synchronized void setInstance(WSDLFactoryImpl instance) {
    	WSDLFactoryImpl._instance = instance;
    }

	/**
	 * Only readers created after this call get the new resolver.
	 */
	public void setEntityResolver(EntityResolver entityResolver) {
		this.entityResolver = entityResolver;
	}
	
	/**
	 * Also marks the value as chosen, so readers created afterwards receive the feature even on a
	 * factory built without it.
	 */
	public void setImportDocuments(boolean importDocuments) {
		this.importDocumentsPropertySet = true;
		this.importDocuments = importDocuments;
	}
	
	public void setVerbose(boolean verbose) {
		this.verbosePropertySet = true;
		this.verbose = verbose;
	}
}
