package com.rallatia.pro;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
