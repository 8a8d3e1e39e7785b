/*
 * Unchecked exception with only a message; AESUtil wraps any cipher or encoding failure in it.
 */
package com.kf.framework.exception;

public class KFRuntimeException extends RuntimeException {

	public KFRuntimeException(String msg) {
		super(msg);
	}
}
