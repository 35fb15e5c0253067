/*
 * Stand-in for the ad service's settings, which are not part of this project: only the placement
 * that the viewer names.
 */
package com.mivorio.dev898163.app1027502;

public final class AdConfig {

	private AdConfig() {
	}

	public enum Placement {
		CONTENT
	}
}
