/*
 * Reads an already parsed Definition. It finds HTTP schema extensibility elements under types,
 * looks one up by target namespace, lists services that have at least one HTTP-bound port, and
 * fetches a service by QName. Each service is wrapped in an HttpService that is given this
 * inspector's document builder source through the inherited builder accessors. Two protected
 * helpers match extensibility elements of any ElementExtensible by QName.
 */
package com.ixroza.wsdl.http;

import com.ixroza.fw.xml.DocumentBuilderSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.extensions.ElementExtensible;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.xml.namespace.QName;

/**
 * Can read WSDL definitions
 */
public class WSDLInspector
    extends WSDLManipulator
{
    public WSDLInspector(Definition wsdl) {
	super(wsdl);
    }

    public WSDLInspector(Definition wsdl, DocumentBuilderSource builder) {
	super(wsdl);
	setBuilder(builder);
    }

    /**
     * Returns null when there is no types section or no extension list, but an empty array when
     * the list exists and nothing matches, so callers must handle both.
     */
    public HttpSchema[] getSchemas() {
	Types types = getWSDL().getTypes();
	if (types != null) {
	    List exts = types.getExtensibilityElements();
	    if (exts != null) {
		List<HttpSchema> result = new ArrayList<HttpSchema>();
		for (Iterator i = exts.iterator(); i.hasNext(); ) {
		    ExtensibilityElement ext = (ExtensibilityElement) i.next();
		    // Matching uses the full QName; a match is treated as an UnknownExtensibilityElement
		    // because HttpSchema reads its raw DOM element.
		    if (ext.getElementType() != null && ext.getElementType().equals(HttpWSDLConstants.HTTP_SCHEMA_QNAME))
			result.add(new HttpSchema((UnknownExtensibilityElement) ext, getWSDL()));
		}

		return result.toArray(new HttpSchema[result.size()]);
	    }
	}

	return null;
    }

    /**
     * Returns the first schema, in list order, whose targetNamespace equals the argument. A null
     * argument never matches, since String.equals(null) is false.
     */
    public HttpSchema getSchema(String targetNamespace) {
	Types types = getWSDL().getTypes();
	if (types != null) {
	    List exts = types.getExtensibilityElements();
	    if (exts != null) {
		List<HttpSchema> result = new ArrayList<HttpSchema>();
		for (Iterator i = exts.iterator(); i.hasNext(); ) {
		    ExtensibilityElement ext = (ExtensibilityElement) i.next();
		    
		    if (ext.getElementType() != null && ext.getElementType().equals(HttpWSDLConstants.HTTP_SCHEMA_QNAME)) {
			HttpSchema schema = new HttpSchema((UnknownExtensibilityElement) ext, getWSDL());
			if (schema.getNamespace() != null && schema.getNamespace().equals(targetNamespace))
			    return schema;
		    }
		}
	    }
	}

	return null;
    }

    public HttpService[] getServices() {
	// In WSDL4J, getAllServices also includes services from imported definitions, not just this
	// document's own.
	Map allServices = getWSDL().getAllServices();
	if (allServices != null && !allServices.isEmpty()) {
	    List<HttpService> result = new ArrayList<HttpService>();
	    for (Iterator i = allServices.values().iterator(); i.hasNext(); ) {
		Service service = (Service) i.next();
		HttpService svc = new HttpService(service, getWSDL());
		// Copies this inspector's builder source onto the wrapper before its ports are read.
		svc.setBuilder(getBuilder());
		HttpPort[] ports = svc.getPorts();
		if (ports != null && ports.length > 0) {
		    for (int x = 0; x < ports.length; x++) {
			HttpPort port = ports[ x ];
			// One HTTP-bound port is enough; the break stops the scan so each qualifying service
			// is added once. For example, a service with ports [SOAP, HTTP, HTTP] is added at the
			// second port.
			if (port.getBinding() != null && port.getBinding().isHttpBinding()) {
			    result.add(svc);
			    break;
			}
		    }
		}
	    }

	    return result.toArray(new HttpService[result.size()]);
	}

	// Null here means no services at all; services that exist but have no HTTP-bound port yield an
	// empty array instead.
	return null;
    }

    /**
     * Unlike getServices, this does no HTTP-binding check; any service with that QName is wrapped.
     */
    public HttpService getService(QName name) {
	Service service = getWSDL().getService(name);
	if (service != null) {
	    HttpService result = new HttpService(service, getWSDL());
	    result.setBuilder(getBuilder());
	    return result;
	}

	return null;
    }

    /**
     * Returns the first extensibility element whose type equals the given QName, or null when
     * there is none or the list is null.
     */
    protected UnknownExtensibilityElement getExtensibilityElement(ElementExtensible extensible, QName elementType) {
	List exts = extensible.getExtensibilityElements();
	if (exts !=null ) {
	    for (Iterator i = exts.iterator(); i.hasNext(); ) {
		ExtensibilityElement ext = (ExtensibilityElement) i.next();
		if (ext.getElementType() != null && ext.getElementType().equals(elementType))
		    return (UnknownExtensibilityElement) ext;
	    }
        }
	return null;
    }

    /**
     * Collects every match in list order without casting, so known extension classes are kept as
     * well; the result is empty when nothing matches and null only when the list itself is null.
     */
    protected ExtensibilityElement[] getExtensibilityElements(ElementExtensible extensible, QName elementType) {
	List exts = extensible.getExtensibilityElements();
	if (exts != null) {
	    List<ExtensibilityElement> result = new ArrayList<ExtensibilityElement>();
	    for (Iterator i = exts.iterator(); i.hasNext(); ) {
		ExtensibilityElement ext = (ExtensibilityElement) i.next();
		if (ext.getElementType() != null && ext.getElementType().equals(elementType))
		    result.add(ext);
	    }

	    return result.toArray(new ExtensibilityElement[result.size()]);
	}

	return null;
    }
}
