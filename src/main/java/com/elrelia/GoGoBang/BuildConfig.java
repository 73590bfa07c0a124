package com.elrelia.GoGoBang;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
