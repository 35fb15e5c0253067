package com.mivorio.dev898163.app1027502;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a {
	@Override
	public final void a(final f_2 builder) {
		// Prefers ARGB_8888 decoding: four bytes per pixel, full alpha and colour.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
