/*
 * Stand-in for the SDK's error answer; see Facebook.java.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException
{
	/**
	 * Only a message; the SDK's class also offers error type and code.
	 */
	public FacebookError(String message)
	{
		super(message);
	}
}
