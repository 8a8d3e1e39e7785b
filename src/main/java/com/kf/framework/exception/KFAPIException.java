/*
 * Unchecked exception carrying only a message, so callers need not declare or catch it.
 */
package com.kf.framework.exception;

public class KFAPIException extends RuntimeException {

	public KFAPIException(String msg) {
		super(msg);
	}
}
