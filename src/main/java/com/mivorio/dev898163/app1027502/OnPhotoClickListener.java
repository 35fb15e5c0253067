/*
 * Callback for a tap on a photo, given the tapped item's position.
 */
package com.mivorio.dev898163.app1027502;

public interface OnPhotoClickListener {
	void onPhotoClick(int position);
}
