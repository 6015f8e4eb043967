/*
 * Stand-in for the map library's SydeDexException: a failure with a message for the user.
 */
package com.sydedex.mapapi.core;

public class SydeDexException extends Exception {
	public SydeDexException(String message) {
		super(message);
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
