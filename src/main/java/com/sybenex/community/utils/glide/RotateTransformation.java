/*
 * Glide bitmap transformation that rotates each decoded bitmap by a fixed angle in degrees. The
 * angle is folded into the disk cache key, so each rotation is cached separately.
 */
package com.sybenex.community.utils.glide;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * @brief 이미지를 회전시킴<br/>
 *  Glide 이미지 로딩시 transform 하기 위함
 */
public class RotateTransformation extends BitmapTransformation {

	private float degrees = 0;

	public RotateTransformation(float degrees) {
		super();

		this.degrees = degrees;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);

		// Rotates the whole source bitmap. The output size follows the rotated bounds, so a 100x50
		// bitmap rotated by 90 comes out as 50x100. outWidth, outHeight and pool are ignored.
		return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		// For 90 degrees the key bytes come from "rotate90.0".
		messageDigest.update(("rotate" + degrees).getBytes());
	}
}
