/*
 * Stand-in for the SDK's sign-in dialog error; see Facebook.java.
 */
package com.facebook.android;

/**
 * Unlike the SDK's class, carries no message, error code or failing URL.
 */
public class DialogError extends Exception
{
}
