/*
 * Adds HTTP services and HTTP schema extension elements to an in-memory WSDL Definition. A caller
 * builds it around the Definition, sets a DocumentBuilderSource, then calls addService or
 * addSchema. The builder is handed on to each HttpService and is required by
 * createExtensibilityElement, which builds a DOM element for an extension QName. addSchema puts
 * that element, with its language, namespace and CDATA body, under the definition's Types.
 */
package com.ixroza.wsdl.http;

import com.digev.fw.exception.ErrorCode;
import com.digev.fw.exception.GException;
import com.ixroza.fw.xml.DocumentBuilderSource;
import com.ixroza.wsdl.WSDLConstants;
import com.ixroza.xml.CDataHelper;

import javax.wsdl.Definition;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Utility class used to add HTTP services and schemas to a WSDL definition
 */
public class WSDLManipulator
        {

    /**
     * Must be set before any schema is added, because createExtensibilityElement throws a
     * GException with CONFIG_NULL_REQUIRED_PARAMETER while it is null; addService does not check
     * it and passes it on as it is.
     */
    private DocumentBuilderSource builder;
    private Definition wsdl;

    public WSDLManipulator(Definition wsdl){
        this.wsdl = wsdl;
    }

    protected Definition getWSDL(){
        return this.wsdl;
    }

    protected DocumentBuilderSource getBuilder(){
        return this.builder;
    }

    public void setBuilder(DocumentBuilderSource builder){
        this.builder = builder;
    }

    public HttpService addService(QName name){
        // Reuses a service already registered under this name, so repeated calls with the same
        // QName wrap that one service instead of adding a duplicate.
        Service service = getWSDL().getService(name);
        if (service == null) {
            service = getWSDL().createService();
            service.setQName(name);
            getWSDL().addService(service);
        }
        HttpService result = new HttpService(service, getWSDL());
        result.setBuilder(getBuilder());
        return result;
    }

    public HttpSchema addSchema(String language, String namespace, String data) throws GException {
        Types types = this.wsdl.getTypes();
        // A definition with no types section gets one here so the new schema element has a parent.
        if (types == null){
            types = this.wsdl.createTypes();
            this.wsdl.setTypes(types);
        }

        UnknownExtensibilityElement ext = this.createExtensibilityElement(HttpWSDLConstants.HTTP_SCHEMA_QNAME);
        Element element = ext.getElement();
        element.setAttribute("language", language);
        element.setAttribute("targetNamespace", namespace);
        CDataHelper.appendCDataBlock(element, data);
        types.addExtensibilityElement(ext);

        return new HttpSchema(ext, this.wsdl);
    }

    protected Element addSchema(UnknownExtensibilityElement ext, String type, String data) throws GException {
        Element element = ext.getElement();
        // Created from the extension element's own owner document so that appendChild below
        // accepts the new child.
        Element schema = element.getOwnerDocument().createElementNS(HttpWSDLConstants.HTTP_BINDING_NS, "shttp:schema");
        schema.setAttribute("type", type);
        CDataHelper.appendCDataBlock(schema, data);
        element.appendChild(schema);
        return schema;
    }

    protected UnknownExtensibilityElement createExtensibilityElement(QName qname) throws GException {
        if (this.builder == null){
            throw new GException(ErrorCode.CONFIG_NULL_REQUIRED_PARAMETER, new Object[]{"DOM Builder Pool"});
        }
        UnknownExtensibilityElement result = new UnknownExtensibilityElement();
        result.setElementType(qname);
        // Every extension element gets a fresh Document of its own, which owns the element but
        // does not hold it as a child.
        Document dom = this.builder.getDocumentBuilder().newDocument();
        Element element = dom.createElementNS(qname.getNamespaceURI(), qname.getLocalPart());
        // Only the HTTP binding and SOA extension namespaces get a fixed prefix; for any other
        // namespace the element keeps the unprefixed name it was created with.
        if (qname.getNamespaceURI().equals(HttpWSDLConstants.HTTP_BINDING_NS)){
            element.setPrefix(HttpWSDLConstants.HTTP_DEFAULT_PREFIX);
        }
        else if (qname.getNamespaceURI().equals(HttpWSDLConstants.SOA_WSDLEXT_NS)){
            element.setPrefix(WSDLConstants.SOA_WSDLEXT_PREFIX);
        }
        result.setElement(element);
        return result;
    }
}
