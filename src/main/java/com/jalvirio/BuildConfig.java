package com.jalvirio;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
