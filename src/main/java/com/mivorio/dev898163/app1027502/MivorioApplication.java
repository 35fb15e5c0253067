/*
 * Stores the application context in a static field when the application is created, for code that
 * has no context of its own. The field is null until onCreate runs.
 */
package com.mivorio.dev898163.app1027502;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the static helpers and providers that have no context of
 * their own.
 */
public class MivorioApplication extends Application {

	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}
}
