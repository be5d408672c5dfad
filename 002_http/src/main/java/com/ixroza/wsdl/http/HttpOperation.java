/*
 * Wraps one WSDL binding operation and reads its HTTP extension data: the method, one or more
 * locations, the input, output and fault serializations, and the parameter elements attached to
 * the binding input, output and faults. Most values are parsed on first request and cached in
 * fields. The nested OperationManipulator writes new elements and attributes into the same binding
 * operation and updates those caches in step, so reads after a write see the change without
 * parsing again. The port type operation behind the binding operation supplies the one-way style,
 * the fault map and the message parts.
 */
package com.ixroza.wsdl.http;

import com.digev.fw.exception.GException;
import com.ixroza.fw.xml.DocumentBuilderSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.OperationType;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A wrapper class over the underlying WSDL operation.
 */
public class HttpOperation extends WSDLInspector
{
    /**
     * Namespace of the binding's port type QName, or null when the binding had no port type at
     * construction.
     */
    private String namespaceURI;
    private String method;
    /**
     * Captured at construction. The manipulator creates and stores the input and output when they
     * are missing, so these fields can be set after the BindingOperation was wrapped.
     */
    private BindingInput bindingInput;
    private BindingOutput bindingOutput;
    private BindingOperation bop;
    /**
     * Each list is parsed from its attribute on first read and then changed in place by the
     * manipulator before being written back as one attribute.
     */
    private List<String> inSerializations;
    private List<String> outSerializations;
    private List<String> faultSerializations;
    /**
     * Holds either the single location attribute or the address child locations, as read by
     * getLocations.
     */
    private List<String> locations;
    /**
     * Parameter maps are keyed by part name. A later element with the same part replaces an
     * earlier one in the map, although both stay in the WSDL.
     */
    private Map<String, HttpParameter> parameters;
    private Map<String, HttpParameter> responseParameters;
    /**
     * Keyed first by fault name and then by part name.
     */
    private Map<String, Map<String, HttpParameter>> faultParameters;
    private DocumentBuilderSource builder;
    private Definition wsdl;
    /**
     * Copy of the port type operation's faults taken at construction; null when that operation
     * declares none.
     */
    private Map<String, Fault> faults;
    private boolean isOneWay;
    
    public HttpOperation(Binding binding, BindingOperation operation)
    {
        this(binding, operation, null);
    }
    
    /**
     * The binding operation must already reference its port type operation, because its style and
     * faults are read here.
     */
    public HttpOperation(Binding binding, BindingOperation operation, Definition wsdl)
    {
        super(wsdl);
        
        bop = operation;
        this.namespaceURI = null;
        if (binding.getPortType() != null)
        {
            this.namespaceURI = binding.getPortType().getQName().getNamespaceURI();
        }
        
        this.bindingInput = operation.getBindingInput();
        this.bindingOutput = operation.getBindingOutput();
        
        this.wsdl = wsdl;
        
        isOneWay = operation.getOperation().getStyle() == OperationType.ONE_WAY;
        
        extractFaults(operation.getOperation());
    }
    
    public HttpPortTypeOperation getOperation()
    {
        Operation op = bop.getOperation();
        if (op != null)
        {
            return new HttpPortTypeOperation(op, wsdl);
        }
        return null;
    }
    
    public BindingInput getBindingInput()
    {
        return bindingInput;
    }
    
    public BindingOutput getBindingOutput()
    {
        return bindingOutput;
    }
    
    public BindingOperation getBindingOperation()
    {
        return bop;
    }
    
    public Input getInput()
    {
        return bop.getOperation().getInput();
    }
    
    public Output getOutput()
    {
        return bop.getOperation().getOutput();
    }
    
    /**
     * Returns null both when the operation declared no faults and when the name is unknown.
     */
    public Fault getFault(String faultName)
    {
        return faults != null ? faults.get(faultName) : null;
    }
    
    /**
     * Returns the live key set of the cached map, or an immutable empty set when there are no
     * faults.
     */
    public Set<String> getFaultNames()
    {
        if (faults != null)
        {
            return faults.keySet();
        }
        return Collections.emptySet();
    }
    
    /**
     * Copies the message's ordered parts (a null order list means all parts) into a typed list.
     * Returns an empty list when there is no input, no message or no parts. getOutputParts and
     * getFaultParts follow the same steps.
     */
    public List<Part> getInputParts()
    {
        Input input = getInput();
        if (input != null && input.getMessage() != null)
        {
            List parts = input.getMessage().getOrderedParts(null);
            if (parts != null && !parts.isEmpty())
            {
                ArrayList<Part> list = new ArrayList<Part>(parts.size());
                Iterator iter = parts.iterator();
                while (iter.hasNext())
                {
                    list.add((Part)iter.next());
                }
                return list;
            }
        }
        return Collections.emptyList();
    }
    
    public List<Part> getOutputParts()
    {
        Output output = getOutput();
        if (output != null && output.getMessage() != null)
        {
            List parts = output.getMessage().getOrderedParts(null);
            if (parts != null && !parts.isEmpty())
            {
                ArrayList<Part> list = new ArrayList<Part>(parts.size());
                Iterator iter = parts.iterator();
                while (iter.hasNext())
                {
                    list.add((Part)iter.next());
                }
                return list;
            }
        }
        return Collections.emptyList();
    }
    
    public List<Part> getFaultParts(String faultName)
    {
        Fault flt = getFault(faultName);
        if (flt != null && flt.getMessage() != null)
        {
            List parts = flt.getMessage().getOrderedParts(null);
            if (parts != null && !parts.isEmpty())
            {
                ArrayList<Part> list = new ArrayList<Part>(parts.size());
                Iterator iter = parts.iterator();
                while (iter.hasNext())
                {
                    list.add((Part)iter.next());
                }
                return list;
            }
        }
        return Collections.emptyList();
    }
    
    public boolean isOneWay()
    {
        return isOneWay;
    }
    
    /**
     * Copies the raw fault map into a typed map keyed by fault name, and leaves faults null when
     * the map is empty or missing.
     */
    private void extractFaults(Operation op)
    {
        Map flts = op.getFaults();
        if (flts != null && !flts.isEmpty())
        {
            faults = new HashMap<String, Fault>();
            
            Iterator iter = flts.entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry entry = (Map.Entry)iter.next();
                faults.put((String)entry.getKey(), (Fault)entry.getValue());
            }
        }
    }
    
    public String getName()
    {
        return bop.getName();
    }
    
    @Override
    public void setBuilder(DocumentBuilderSource builder)
    {
        this.builder = builder;
    }
    
    public String getNamespace()
    {
        return this.namespaceURI;
    }
    
    public List<String> getInputSerializations()
    {
        if (inSerializations == null)
        {
            inSerializations = new ArrayList<String>();
            String value = getBindingOpExtensibilityAttribute("inputSerialization");
            if (value != null && value.trim().length() > 0)
            {
                inSerializations = getSerializations(value);
            }
        }
        return inSerializations;
    }
    
    public List<String> getOutputSerializations()
    {
        if (outSerializations == null)
        {
            outSerializations = new ArrayList<String>();
            String value = getBindingOpExtensibilityAttribute("outputSerialization");
            if (value != null && value.trim().length() > 0)
            {
                outSerializations = getSerializations(value);
            }
        }
        return outSerializations;
    }
    
    public List<String> getFaultSerializations()
    {
        if (faultSerializations == null)
        {
            faultSerializations = new ArrayList<String>();
            String value = getBindingOpExtensibilityAttribute("faultSerialization");
            if (value != null && value.trim().length() > 0)
            {
                faultSerializations = getSerializations(value);
            }
        }
        return faultSerializations;
    }
    
    /**
     * A location attribute on the HTTP operation element takes priority. Only when that attribute
     * is absent are the location attributes of address children in the HTTP binding namespace
     * collected, in document order. The list stays empty when the operation has no HTTP element.
     */
    public List<String> getLocations()
    {
        if (locations == null)
        {
            locations = new ArrayList<String>();
            
            UnknownExtensibilityElement op = getExtensibilityElement(bop, HttpWSDLConstants.HTTP_BINDING_OPERATION_QNAME);
            if (op != null)
            {
                Element element = op.getElement();
                if (element != null)
                {
                    if (element.hasAttribute("location"))
                    {
                        String value = element.getAttribute("location");
                        if (value != null)
                        {
                            locations.add(value);
                        }
                    }
                    else
                    {
                        NodeList nodes = element.getElementsByTagNameNS(HttpWSDLConstants.HTTP_BINDING_NS, "address");
                        if (nodes.getLength() > 0)
                        {
                            for (int i = 0; i < nodes.getLength(); i++)
                            {
                                Element location = (Element)nodes.item(i);
                                String value = location.getAttribute("location");
                                if (value != null)
                                {
                                    locations.add(value);
                                }
                            }
                        }
                    }
                }
            }
        }
        return locations;
    }
    
    /**
     * Upper-cases the method attribute on first read, so "post" becomes "POST". While no value is
     * found, method stays null and the attribute is read again on the next call.
     */
    public String getHttpMethod()
    {
        if (method == null)
        {
            String result = getBindingOpExtensibilityAttribute("method");
            if (result != null)
            {
                method = result.toUpperCase();
            }
        }
        return method;
    }
    
    /**
     * Collects the binding input extensibility elements whose type is the HTTP input QName. Each
     * match is cast to UnknownExtensibilityElement, so matching elements must be of that class.
     */
    public Collection<HttpParameter> getParameters()
    {
        if (parameters == null)
        {
            parameters = new HashMap<String, HttpParameter>();
            
            if (bindingInput != null)
            {
                List<ExtensibilityElement> exts = bindingInput.getExtensibilityElements();
                if (exts != null)
                {
                    for (ExtensibilityElement ext : exts)
                    {
                        if (ext.getElementType() != null)
                        {
                            if (ext.getElementType().equals(HttpWSDLConstants.BINDING_INPUT_QNAME))
                            {
                                HttpParameter param = new HttpParameter((UnknownExtensibilityElement)ext);
                                parameters.put(param.getPart(), param);
                            }
                        }
                    }
                }
            }
        }
        return parameters.values();
    }
    
    /**
     * Same steps as getParameters, but over the binding output and the output element type.
     */
    public Collection<HttpParameter> getResponseParameters()
    {
        if (responseParameters == null)
        {
            responseParameters = new HashMap<String, HttpParameter>();
            
            if (bindingOutput != null)
            {
                List<ExtensibilityElement> exts = bindingOutput.getExtensibilityElements();
                if (exts != null)
                {
                    for (ExtensibilityElement ext : exts)
                    {
                        if (ext.getElementType() != null)
                        {
                            if (ext.getElementType().equals(HttpWSDLConstants.BINDING_OUTPUT_QNAME))
                            {
                                HttpParameter param = new HttpParameter((UnknownExtensibilityElement)ext);
                                responseParameters.put(param.getPart(), param);
                            }
                        }
                    }
                }
            }
        }
        return responseParameters.values();
    }
    
    public HttpParameter getResponseParameter(String name)
    {
        // Loads the map first, so responseParameters is non-null before the lookup.
        getResponseParameters();
        return this.responseParameters.get(name);
    }
    
    /**
     * Builds and caches one map per fault name on first request, even when the binding fault is
     * missing, so later calls for that name return the cached empty collection. Fault parameter
     * elements share the output element type with response parameters.
     */
    public Collection<HttpParameter> getFaultParameters(String faultName)
    {
        if (this.faultParameters == null)
        {
            faultParameters = new HashMap<String, Map<String, HttpParameter>>();
        }
        
        Map<String, HttpParameter> params = this.faultParameters.get(faultName);
        if (params == null)
        {
            params = new HashMap<String, HttpParameter>();
            faultParameters.put(faultName, params);
            
            BindingFault fault = bop.getBindingFault(faultName);
            if (fault != null)
            {
                List<ExtensibilityElement> exts = fault.getExtensibilityElements();
                if (exts != null)
                {
                    for (ExtensibilityElement ext : exts)
                    {
                        if (ext.getElementType() != null)
                        {
                            if (ext.getElementType().equals(HttpWSDLConstants.BINDING_OUTPUT_QNAME))
                            {
                                HttpParameter param = new HttpParameter((UnknownExtensibilityElement)ext);
                                params.put(param.getPart(), param);
                            }
                        }
                    }
                }
            }
        }
        
        return params == null ? null : params.values();
    }
    
    public HttpParameter getFaultParameter(String faultName, String name)
    {
        // Ensures the map for this fault name exists before it is read on the next line.
        getFaultParameters(faultName);
        Map<String, HttpParameter> params = this.faultParameters.get(faultName);
        if (params != null)
        {
            return params.get(name);
        }
        return null;
    }
    
    /**
     * Unlike getInputParts, this returns the message's own list, and returns null rather than an
     * empty list when there is no input or message.
     */
    public List<Part> getParameterParts() throws GException
    {
        Input input = getInput();
        if (input != null)
        {
            Message msg = input.getMessage();
            if (msg != null)
            {
                return msg.getOrderedParts(null);
            }
        }
        return null;
    }
    
    public HttpParameter getParameter(String partName)
    {
        // Loads the map first, so parameters is non-null before the lookup.
        getParameters();
        return this.parameters.get(partName);
    }
    
    /**
     * An inner, non-static class: it edits the enclosing operation's BindingOperation and keeps
     * the enclosing caches in step. For that reason each add method loads the relevant cache
     * before adding to it.
     */
    public class OperationManipulator extends WSDLManipulator
    {
        public OperationManipulator()
        {
            super(wsdl);
        }
        
        /**
         * Returns the HTTP operation element, creating and attaching one on the first write so
         * that the attribute setters always have a target.
         */
        protected UnknownExtensibilityElement getElement() throws GException
        {
            UnknownExtensibilityElement op = getOperationElement();
            if (op == null)
            {
                op = createExtensibilityElement(HttpWSDLConstants.HTTP_BINDING_OPERATION_QNAME);
                bop.addExtensibilityElement(op);
            }
            return op;
        }
        
        public HttpParameter addParameter(String type, String name) throws GException
        {
            // Uses the parameter name as its part name.
            return addParameter(type, name, name);
        }
        
        /**
         * Creates the binding input on demand, attaches a new input element to it and records the
         * element under its part name. If two parameters are added with the same part, only the
         * last one stays in the map.
         */
        public HttpParameter addParameter(String type, String name, String partName) throws GException
        {
            if (bindingInput == null)
            {
                bindingInput = wsdl.createBindingInput();
                bop.setBindingInput(bindingInput);
            }
            
            UnknownExtensibilityElement param = createExtensibilityElement(HttpWSDLConstants.BINDING_INPUT_QNAME);
            bindingInput.addExtensibilityElement(param);
            HttpParameter result = new HttpParameter(param, this);
            result.setType(type);
            result.setName(name);
            result.setPart(partName);
            
            // Loads first so the map exists and already holds the parameters parsed from the WSDL,
            // which keeps them alongside the new one.
            getParameters();
            parameters.put(result.getPart(), result);
            return result;
        }
        
        public HttpParameter addResponse() throws GException
        {
            // Passes null type, name and part to addResponseParameter.
            return addResponseParameter(null, null, null);
        }
        
        public HttpParameter addResponseParameter(String type, String name, String partName) throws GException
        {
            if (bindingOutput == null)
            {
                bindingOutput = wsdl.createBindingOutput();
                bop.setBindingOutput(bindingOutput);
            }
            
            UnknownExtensibilityElement param = createExtensibilityElement(HttpWSDLConstants.BINDING_OUTPUT_QNAME);
            bindingOutput.addExtensibilityElement(param);
            HttpParameter result = new HttpParameter(param, this);
            result.setType(type);
            result.setName(name);
            result.setPart(partName);
            
            getResponseParameters();
            responseParameters.put(result.getPart(), result);
            return result;
        }
        
        public BindingOutput addOutput()
        {
            if (bindingOutput == null)
            {
                bindingOutput = wsdl.createBindingOutput();
                bop.setBindingOutput(bindingOutput);
            }
            
            return bindingOutput;
        }
        
        /**
         * Finds or creates the named binding fault, then attaches an element of the output type to
         * it, which is the type getFaultParameters looks for.
         */
        public HttpParameter addFaultParameter(String type, String name, String partName, String faultName)
                throws GException
        {
            BindingFault bindingFault = bop.getBindingFault(faultName);
            if (bindingFault == null)
            {
                bindingFault = wsdl.createBindingFault();
                bindingFault.setName(faultName);
                bop.addBindingFault(bindingFault);
            }
            
            UnknownExtensibilityElement param = createExtensibilityElement(HttpWSDLConstants.BINDING_OUTPUT_QNAME);
            bindingFault.addExtensibilityElement(param);
            HttpParameter result = new HttpParameter(param, this);
            result.setType(type);
            result.setName(name);
            result.setPart(partName);
            
            // Ensures the map for this fault exists, so the get on the next line is non-null.
            getFaultParameters(faultName);
            faultParameters.get(faultName).put(result.getPart(), result);
            return result;
        }
        
        public BindingFault addFault(String faultName) throws GException
        {
            BindingFault bindingFault = bop.getBindingFault(faultName);
            if (bindingFault == null)
            {
                bindingFault = wsdl.createBindingFault();
                bindingFault.setName(faultName);
                bop.addBindingFault(bindingFault);
            }
            
            return bindingFault;
        }
        
        /**
         * Adds the value to the cached list and rewrites the whole attribute as a comma-joined
         * list, ignoring values already present. For example, adding application/json to
         * [text/xml] writes "text/xml,application/json".
         */
        public OperationManipulator addInputSerialization(String serialization) throws DOMException, GException
        {
            List<String> consumes = getInputSerializations();
            if (!consumes.contains(serialization))
            {
                consumes.add(serialization);
                getElement().getElement().setAttribute("inputSerialization",
                        StringUtils.join(consumes, ','));
            }
            return this;
        }
        
        public OperationManipulator addOutputSerialization(String serialization) throws DOMException, GException
        {
            List<String> produces = getOutputSerializations();
            if (!produces.contains(serialization))
            {
                produces.add(serialization);
                getElement().getElement().setAttribute("outputSerialization",
                        StringUtils.join(produces, ','));
            }
            return this;
        }
        
        public OperationManipulator addFaultSerialization(String serialization) throws DOMException, GException
        {
            List<String> serializations = getFaultSerializations();
            if (!serializations.contains(serialization))
            {
                serializations.add(serialization);
                getElement().getElement().setAttribute("faultSerialization",
                        StringUtils.join(serializations, ','));
            }
            return this;
        }
        
        /**
         * The first location goes into the location attribute. The second moves it into an address
         * child and appends the new one as another child, and any later locations are appended.
         * For example, adding a, then b, then c leaves children a, b and c and no attribute.
         */
        public OperationManipulator addLocation(String location) throws DOMException, GException
        {
            List<String> locations = getLocations();
            if (locations.isEmpty())
            {
                getElement().getElement().setAttribute("location", location);
            }
            else
            {
                if (locations.size() == 1)
                {
                    // Remove and make children
                    getElement().getElement().removeAttribute("location");
                    // Runs only once, for the single location stored so far.
                    for (String loc : locations)
                    {
                        appendLocation(loc);
                    }
                }
                appendLocation(location);
            }
            // Keeps the cached list in step with the DOM so getLocations does not need to parse it
            // again.
            locations.add(location);
            
            return this;
        }
        
        protected void appendLocation(String location) throws GException
        {
            Document dom = getElement().getElement().getOwnerDocument();
            // getLocations finds these children by namespace and local name, so the prefix plays
            // no part in reading them.
            Element element = dom.createElementNS(HttpWSDLConstants.HTTP_BINDING_NS, "shttp:address");
            element.setAttribute("location", location);
            getElement().getElement().appendChild(element);
        }
        
        public OperationManipulator setMethod(String httpMethod) throws DOMException, GException
        {
            // Caches the value exactly as given, so getHttpMethod returns it without upper-casing.
            method = httpMethod;
            getElement().getElement().setAttribute("method", method);
            return this;
        }
    }
    
    public OperationManipulator manipulator()
    {
        // Each call returns a new manipulator that carries this operation's builder and edits this
        // same operation.
        OperationManipulator result = new OperationManipulator();
        result.setBuilder(builder);
        return result;
    }
    
    /**
     * 
     * <br>
     * <b>Function:</b><br>
     * Returns the unknown extensibility element for this operation.
     * 
     * @return The unknown extensibility element for this operation.
     * @throws GException
     */
    protected UnknownExtensibilityElement getOperationElement() throws GException
    {
        // Returns the first match cast to UnknownExtensibilityElement, or null when none is found.
        List<ExtensibilityElement> exts = bop.getExtensibilityElements();
        if (exts != null)
        {
            for (ExtensibilityElement ext : exts)
            {
                if (ext.getElementType() != null)
                {
                    if (ext.getElementType().equals(HttpWSDLConstants.HTTP_BINDING_OPERATION_QNAME))
                    {
                        return (UnknownExtensibilityElement)ext;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * 
     * <br>
     * <b>Function:</b><br>
     * Returns the value of the attribute from the extensibility element.
     * 
     * @param attributeName
     *            The name of the attribute.
     * @return The value of the attribute from the extensibility element.
     */
    protected String getBindingOpExtensibilityAttribute(String attributeName)
    {
        // Uses the first HTTP operation element that yields a value for the attribute, and trims
        // that value.
        List<?> elements = bop.getExtensibilityElements();
        if (elements != null && !elements.isEmpty())
        {
            Iterator<?> i = elements.iterator();
            
            while (i.hasNext())
            {
                ExtensibilityElement element = (ExtensibilityElement)i.next();
                if (element.getElementType().equals(HttpWSDLConstants.HTTP_BINDING_OPERATION_QNAME))
                {
                    UnknownExtensibilityElement uee = (UnknownExtensibilityElement)element;
                    String value = uee.getElement().getAttribute(attributeName);
                    if (value != null)
                    {
                        return value.trim();
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * 
     * <br>
     * <b>Function:</b><br>
     * Returns the list of serializations at a given attribute.
     * 
     * @param serializationAttribute
     *            The name of the attribute.
     * @return List of serializations at a given attribute.
     */
    protected List<String> getSerializations(String serializationAttribute)
    {
        List<String> result = new ArrayList<String>();
        for (String s : serializationAttribute.split(","))
        {
            String val = s.trim();
            if (val.equals("*"))
            {
                val = "*/*";
            }
            result.add(val);
        }
        return result;
    }
}
