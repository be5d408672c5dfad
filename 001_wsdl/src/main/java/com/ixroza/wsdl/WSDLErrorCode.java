/*
 * Typed error codes for WSDL lookup and loading failures, each a shared static instance that
 * passes its numeric code to the ErrorCode base class.
 */
package com.ixroza.wsdl;

import com.digev.fw.exception.ErrorCode;

public class WSDLErrorCode extends ErrorCode {

	public static final WSDLErrorCode ERR_WSDL_SERVICE_NOT_FOUND_BY_QNAME = new WSDLErrorCode(
			510001);
	public static final WSDLErrorCode ERR_WSDL_OPERATION_NOT_FOUND_IN_PORTTYPE = new WSDLErrorCode(
			510002);
	public static final WSDLErrorCode ERR_WSDL_PORT_NOT_FOUND = new WSDLErrorCode(
			510004);
	public static final WSDLErrorCode ERR_WSDL_LOADING_ERROR = new WSDLErrorCode(
			510005);
	
	/**
	 * Its number falls outside the 5100xx range used by the others.
	 */
	public static final WSDLErrorCode ERR_WSDL_BINDING_TRANSPORT_URL_NO_MATCH = new WSDLErrorCode(
			503018);

	public WSDLErrorCode(int numericCode) {
		super(numericCode);
	}

	public WSDLErrorCode(int numericCode, String standardDesc) {
		super(numericCode, standardDesc);
	}
}
