/*
 * Element and attribute names for the documentation vocabulary that the documentation classes
 * write into and read from WSDL, all in the single namespace NS with the preferred prefix
 * DEFAULT_PREFIX. Element local names come first, then attribute names, then contact child element
 * names. Several constants share the same text, so they are interchangeable in lookups:
 * CONTACT_TYPE_ATTRIBUTE, MIME_TYPE_ATTRIBUTE and TYPE_ATTRIBUTE are all type, and NAME_ATTRIBUTE
 * and PARAM_NAME_ATTRIBUTE are both name.
 */
package com.ixroza.wsdl.documentation;

public interface DocumentationConstants {
	/**
	 * Writers build qualified names as DEFAULT_PREFIX plus a colon plus the local name, while
	 * readers match NS and the local name, so the prefix text does not matter when reading.
	 */
	public final static String NS = "http://ixroza.com/wsdl/doc";
	public final static String DEFAULT_PREFIX = "sdoc";

	public final static String ALLOW_EMPTY = "allowEmpty";
	public static final String COLLECTION_FORMAT = "collectionFormat";
	public static final String CONTACT = "contact";
	public static final String DEFAULT = "default";
	public static final String DEPRECATED = "deprecated";
	public static final String DESCRIPTION = "description";
	public static final String DISPLAY_NAME = "displayName";
	public static final String DOCUMENTATION_PAGE = "doc";
	public static final String EXAMPLE = "example";
	public static final String EXCLUSIVE_MAXIMUM = "exclusiveMaximum";
	public static final String EXCLUSIVE_MINIMUM = "exclusiveMinimum";
	/**
	 * Vendor extension entries use the short local name ext.
	 */
	public static final String EXTENSION = "ext";
	public static final String FORMAT = "format";
	public static final String GROUP = "group";
	public static final String ITEMS = "items";
	public static final String LICENSE = "license";
	public static final String LICENSE_URL = "licenseUrl";
	public static final String LINK = "link";
	public static final String MAXIMUM = "maximum";
	public static final String MAXIMUM_ITEMS = "maxItems";
	public static final String MAXIMUM_LENGTH = "maxLength";
	public static final String MINIMUM = "minimum";
	public static final String MINIMUM_ITEMS = "minItems";
	public static final String MINIMUM_LENGTH = "minLength";
	public static final String MULTIPLE = "multiple";
	public static final String MULTIPLE_OF = "multipleOf";
	public static final String NOTES = "notes";
	public static final String OPTION = "option";
	public static final String OPERATION = "operation";
	public static final String PATTERN = "pattern";
	public static final String REQUIRED = "required";
	public static final String RESOURCE = "resource";
	public static final String RESPONSE = "response";
	public static final String SCHEMA = "schema";
	public static final String SUMMARY = "summary";
	public static final String TAG = "tag";
	public static final String TERMS_OF_SERVICE_URL = "termsOfServiceUrl";
	public static final String TITLE = "title";
	public static final String TYPE = "type";
	public static final String UNIQUE_ITEMS = "uniqueItems";
	public static final String VENDOR = "vendor";
	public static final String VERSION = "version";
	
	// attributes
	public static final String CODE_ATTRIBUTE = "code";
	public static final String CONTACT_TYPE_ATTRIBUTE = "type";
	public static final String CONTENT_TYPE_ATTRIBUTE = "contentType";
	/**
	 * Same text as the DESCRIPTION element name. getResponses checks this attribute before falling
	 * back to the description child element.
	 */
	public static final String DESCRIPTION_ATTRIBUTE = "description";
	public static final String FAULT_ATTRIBUTE = "fault";
	public static final String HREF_ATTRIBUTE = "href";
	public static final String LANG_ATTRIBUTE = "lang";
	public static final String MESSAGE_ATTRIBUTE = "message";
	public static final String NAME_ATTRIBUTE = "name";
	/**
	 * getParameterDocumentation uses this to match a parameter extension element by its name
	 * attribute.
	 */
	public static final String PARAM_NAME_ATTRIBUTE = "name";
	public static final String PATH_ATTRIBUTE = "path";
	public static final String VALUE_ATTRIBUTE = "value";
	public static final String TITLE_ATTRIBUTE = "title";
	public static final String MIME_TYPE_ATTRIBUTE = "type";
	public static final String TYPE_ATTRIBUTE = "type";
	public static final String URL_ATTRIBUTE = "url";
	
	// child elements
	public static final String CONTACT_NAME = "name";
	public static final String CONTACT_URL = "url";
	public static final String CONTACT_EMAIL = "email";
}
