/*
 * Stand-in for com.digev.fw.exception.GException of the digev framework, which no registry serves.
 * Only the members this project calls.
 */
package com.digev.fw.exception;

import java.text.MessageFormat;

public class GException extends Exception {

	private static final long serialVersionUID = 1L;

	public GException(Throwable cause) {
		super(cause);
	}

	public GException(ErrorCode errorCode, Object[] args) {
		super(format(errorCode, args));
	}

	private static String format(ErrorCode errorCode, Object[] args) {
		String desc = errorCode.getStandardDesc() == null ? "" : MessageFormat.format(errorCode.getStandardDesc(), args);
		return "[" + errorCode.getNumericCode() + "] " + desc;
	}
}
