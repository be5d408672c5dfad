/*
 * Defines shared names for an HTTP binding extension to WSDL. These cover one namespace with a
 * default prefix, element local names each paired with a QName built from them, attribute names,
 * parameter kinds and wildcard values. WSDLInspector and HttpSchema use these names to match
 * extensibility elements and read attributes. A QName here must therefore equal an element's type
 * in both namespace and local part for lookup to succeed. A second namespace covers a connection
 * property extension.
 */
package com.ixroza.wsdl.http;

import javax.xml.namespace.QName;

/**
 * Constants related to the HTTP WSDL extension
 */
public interface HttpWSDLConstants {

    /**
     * Every HTTP QName below is built in this namespace, so changing it changes which elements
     * WSDLInspector's QName comparisons recognise.
     */
    public static final String HTTP_BINDING_NS = "http://ixroza.com/wsdl/http";
    /**
     * The prefix only affects how names are written out; QName.equals compares namespace URI and
     * local part alone, so matching does not depend on the prefix a document uses.
     */
    public static final String HTTP_DEFAULT_PREFIX = "shttp";

    //端口地址元素名称
    public static final String PORT_ADDRESS_NAME = "address";
    // 端口地址元素
    public static final QName PORT_ADDRESS_QNAME = new QName(HTTP_BINDING_NS, PORT_ADDRESS_NAME, HTTP_DEFAULT_PREFIX);


    // http binding元素名称
    public static final String HTTP_BINDING_NAME = "binding";
    // http binding元素qname
    public static final QName HTTP_BINDING_QNAME = new QName(HTTP_BINDING_NS, HTTP_BINDING_NAME, HTTP_DEFAULT_PREFIX);



    // http binding operation元素名称
    public static final String HTTP_BINDING_OPERATION_NAME = "operation";
    // http binding operation元素qname
    public static final QName HTTP_BINDING_OPERATION_QNAME = new QName(HTTP_BINDING_NS, HTTP_BINDING_OPERATION_NAME, HTTP_DEFAULT_PREFIX);


    // binding元素内部定义的http的location元素
    public static final String BINDING_LOCATION_NAME = "location";
    // binding元素内部定义的http的location元素
    public static final QName BINDING_LOCATION_QNAME = new QName(HTTP_BINDING_NS, BINDING_LOCATION_NAME, HTTP_DEFAULT_PREFIX);


    // binding元素内部定义的http的input元素
    public static final String BINDING_INPUT_NAME = "input";
    // binding元素内部定义的http的input元素
    public static final QName BINDING_INPUT_QNAME = new QName(HTTP_BINDING_NS, BINDING_INPUT_NAME, HTTP_DEFAULT_PREFIX);


    // binding元素内部定义的http的output元素
    public static final String BINDING_OUTPUT_NAME = "output";
    // binding元素内部定义的http的output元素
    public static final QName BINDING_OUTPUT_QNAME = new QName(HTTP_BINDING_NS, BINDING_OUTPUT_NAME, HTTP_DEFAULT_PREFIX);

    // Schema元素名称
    public static final String HTTP_SCHEMA_NAME = "schema";
    // Schema元素QName
    public static final QName HTTP_SCHEMA_QNAME = new QName(HTTP_BINDING_NS, HTTP_SCHEMA_NAME, HTTP_DEFAULT_PREFIX);


    // 输入对象的序列化方式属性名称
    public static final String INPUT_SERIALIZATION_ATTR = "inputSerialization";
    // 输出对象的序列化方式属性名称
    public static final String OUTPUT_SERIALIZATION_ATTR = "outputSerialization";
    // 故障信息对象的序列化方式属性名称
    public static final String FAULT_SERIALIZATION_ATTR = "faultSerialization";

    // binding方法的HTTP方法属性定义
    public static final String BINDING_METHOD_ATTR = "method";
    // binding方法的名称属性定义
    public static final String NAME_ATTR = "name";
    // binding方法的part属性定义
    public static final String PART_ATTR = "part";
    // binding方法的type属性定义
    public static final String TYPE_ATTR = "type";
    // Message属性定义
    public static final String MESSAGE_ATTR = "message";
    // selector属性定义
    public static final String SELECTOR_ATTR = "selector";
    // targetNamespace属性定义
    public static final String TARGET_NAMESPACE_ATTR = "targetNamespace";
    // language属性定义
    public static final String SCHEMA_LANGUAGE_ATTR = "language";

    /**
     * String values naming where a parameter is carried: header, query, form, path, cookie, matrix
     * or entity body.
     */
    public static final String HEADER_PARAM_TYPE = "header";
    public static final String QUERY_PARAM_TYPE = "query";
    public static final String FORM_PARAM_TYPE = "form";
    public static final String PATH_PARAM_TYPE = "path";
    public static final String COOKIE_PARAM_TYPE = "cookie";
    public static final String MATRIX_PARAM_TYPE = "matrix";
    public static final String ENTITY_PARAM_TYPE = "entity";
    /**
     * A media range that matches any content type.
     */
    public static final String ANY_CONTENT_TYPE = "*/*";

    /**
     * Wildcard verb value, distinct from concrete HTTP method names.
     */
    public static final String ANY_VERB = "any";

    /**
     * Attribute names read from a connection property element; they share the plain string "name"
     * with NAME_ATTR but belong to the separate extension namespace below.
     */
    public static final String SOA_WSDLEXT_NAME = "name";
    public static final String SOA_WSDLEXT_VALUE = "value";
    // SOAWSDLExtension Namespace URI
    public static final String SOA_WSDLEXT_NS = "http://ixroza.com/uri/products/wsdlext/1.0";
    public static final String SOA_WSDLEXT_CONNECTIONPROPERTY = "connectionProperty";
    /**
     * Built without a prefix, unlike the HTTP QNames above; equality still holds against prefixed
     * names because QName ignores the prefix.
     */
    public static final QName SOA_WSDLEXT_CONNECTIONPROPERTY_QNAME = new QName(SOA_WSDLEXT_NS, SOA_WSDLEXT_CONNECTIONPROPERTY);

}
