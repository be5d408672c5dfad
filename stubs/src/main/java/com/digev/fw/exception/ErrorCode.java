/*
 * Stand-in for com.digev.fw.exception.ErrorCode of the digev framework, which no registry serves.
 * Only the members this project calls.
 */
package com.digev.fw.exception;

public class ErrorCode {

	public static final ErrorCode CONFIG_NULL_REQUIRED_PARAMETER = new ErrorCode(100001,
			"Required configuration parameter {0} is not set");

	private int numericCode;
	private String standardDesc;

	public ErrorCode(int numericCode) {
		this(numericCode, null);
	}

	public ErrorCode(int numericCode, String standardDesc) {
		this.numericCode = numericCode;
		this.standardDesc = standardDesc;
	}

	public int getNumericCode() {
		return numericCode;
	}

	public String getStandardDesc() {
		return standardDesc;
	}
}
