package com.mivorio.dev898163.app1027502;

public final class StyleResources {

	private StyleResources() {
	}

	public static final class AspectRatioStyleable {

		/**
		 * Read by index: 0 adjustSides, 1 heightRatio, 2 parentId, 3 widthRatio.
		 */
		public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

		private AspectRatioStyleable() {
		}
	}
}
