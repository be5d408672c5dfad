/*
 * Wraps a WSDL Binding and its owning Definition so callers can mark the binding as HTTP, attach a
 * port type and manage the binding's operations. The HTTP marker is an extensibility element,
 * found by its element type and added or removed on demand. Port type and operation wrappers are
 * cached in fields after first access, and every operation wrapper built here gets this object's
 * document builder source. Adding an operation by name also creates the matching port type
 * operation.
 */
package com.ixroza.wsdl.http;

import com.digev.fw.exception.GException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.PortType;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

/**
 * A wrapper class over Binding that uses HTTP extensibility elements.
 */
public class HttpBinding extends WSDLManipulator
{
    private Binding binding;
    private Definition wsdl;
    /**
     * Filled from the binding's operations on the first getOperations call; null means the cache
     * has not been built yet.
     */
    private List<HttpOperation> operations;
    /**
     * Cached wrapper, set by addPortType or built on the first getPortType call.
     */
    private HttpPortType portType;
    
    public HttpBinding(Binding binding, Definition wsdl)
    {
        super(wsdl);
        this.binding = binding;
        this.wsdl = wsdl;
    }
    
    public Binding getBinding()
    {
        return binding;
    }
    
    public QName getName()
    {
        return binding.getQName();
    }
    
    public void setName(QName name)
    {
        binding.setQName(name);
    }
    
    /**
     * Returns the first extensibility element whose element type equals the HTTP binding QName, or
     * null when there is none or the binding has no extension list.
     */
    protected ExtensibilityElement getBindingElement()
    {
        List<ExtensibilityElement> exts = binding.getExtensibilityElements();
        if (exts != null)
        {
            for (ExtensibilityElement ext : exts)
            {
                if (ext.getElementType() != null && ext.getElementType().equals(HttpWSDLConstants.HTTP_BINDING_QNAME))
                {
                    return ext;
                }
            }
        }
        return null;
    }
    
    /**
     * Works as an idempotent toggle: true adds the HTTP binding element only when it is missing,
     * and false removes it only when present, so calling setHttpBinding(true) twice leaves a
     * single element. Returns this for chaining.
     */
    public HttpBinding setHttpBinding(boolean flag) throws GException
    {
        ExtensibilityElement ext = getBindingElement();
        
        if (flag && ext == null)
        {
            binding.addExtensibilityElement(createExtensibilityElement(HttpWSDLConstants.HTTP_BINDING_QNAME));
        }
        
        if (!flag && ext != null)
        {
            binding.removeExtensibilityElement(ext);
        }
        
        return this;
    }
    
    public boolean isHttpBinding()
    {
        if (binding != null)
        {
            return (getBindingElement() != null);
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Reuses the Definition's port type with this name if one exists; otherwise it creates,
     * defines and registers one. Either way it becomes the binding's port type and replaces the
     * cached wrapper.
     */
    public HttpPortType addPortType(QName portTypeName)
    {
        PortType portType = wsdl.getPortType(portTypeName);
        
        if (portType == null)
        {
            portType = wsdl.createPortType();
            portType.setQName(portTypeName);
            portType.setUndefined(false);
            wsdl.addPortType(portType);
        }
        binding.setPortType(portType);
        
        this.portType = new HttpPortType(portType, wsdl);
        return this.portType;
    }
    
    public HttpPortType getPortType()
    {
        if (portType == null)
        {
            PortType portType = binding.getPortType();
            this.portType = new HttpPortType(portType, wsdl);
        }
        return this.portType;
    }
    
    /**
     * The list is built only once, so operations added to the Binding directly afterwards are not
     * picked up. Each call returns a new array snapshot of the cache.
     */
    public HttpOperation[] getOperations()
    {
        if (operations == null)
        {
            operations = new ArrayList<HttpOperation>();
            List<BindingOperation> ops = binding.getBindingOperations();
            if (ops != null)
            {
                for (BindingOperation bop : ops)
                {
                    HttpOperation operation = new HttpOperation(binding, bop, wsdl);
                    operation.setBuilder(getBuilder());
                    operations.add(operation);
                }
            }
        }
        return operations.toArray(new HttpOperation[operations.size()]);
    }
    
    /**
     * Replaces only the cached wrapper list; the underlying Binding is left as it is.
     */
    public HttpBinding setOperations(HttpOperation[] operations)
    {
        this.operations = new ArrayList<HttpOperation>(Arrays.asList(operations));
        return this;
    }
    
    public HttpOperation addOperation(HttpOperation operation)
    {
        // Loads the cache first, because operations stays null until the first load.
        getOperations();
        operations.add(operation);
        return operation;
    }
    
    public HttpOperation addOperation(String name)
    {
        // Matches on the name alone; passing null input and output names does not narrow the
        // search.
        BindingOperation op = binding.getBindingOperation(name, null, null);
        
        if (op == null)
        {
            op = wsdl.createBindingOperation();
            op.setName(name);
            // Loads the cache before the new operation joins the Binding, so the later
            // addOperation(result) adds it exactly once instead of also picking it up through the
            // lazy load.
            getOperations();
            binding.addBindingOperation(op);
            
            // Create corresponding port type operation
            HttpPortType portType = getPortType();
            if (portType != null)
            {
                HttpPortTypeOperation operation = portType.addOperation(name);
                op.setOperation(operation.getOperation());
            }
            
            HttpOperation result = new HttpOperation(binding, op, wsdl);
            result.setBuilder(getBuilder());
            return addOperation(result);
        }
        else
        {
            // An existing operation is returned from the cache rather than created again.
            return getOperation(name);
        }
    }
    
    /**
     * Searches the cached wrappers in order; the first name match wins, and null is returned when
     * none matches.
     */
    public HttpOperation getOperation(String name)
    {
        HttpOperation[] operations = getOperations();
        if (operations != null)
        {
            for (HttpOperation op : operations)
            {
                if (op.getName() != null && op.getName().equals(name))
                {
                    return op;
                }
            }
        }
        return null;
    }
    
}
