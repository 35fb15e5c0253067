/*
 * An empty Parcelable: writeToParcel writes nothing and CREATOR returns a fresh instance for each
 * read, so a parcel round trip carries no data. The private constructor leaves CREATOR as the only
 * way to create instances outside the class.
 */
package com.mivorio.dev898163.app1027502;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

	// Holds no state; nothing is written to or read from the parcel
	public static final Parcelable.Creator<AudioItem> CREATOR
			= new Parcelable.Creator<AudioItem>() {

		@Override
		public final AudioItem createFromParcel(final Parcel in) {
			return new AudioItem();
		}

		@Override
		public final AudioItem[] newArray(final int size) {
			return new AudioItem[size];
		}
	};

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel parcel, final int flags) {
	}

	private AudioItem() {
	}
}
