package com.selvitra.activity;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
