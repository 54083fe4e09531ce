package com.evvozo.utils.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Photos travel and are stored as text: a JPEG of the bitmap, Base64-encoded. These methods turn
 * a Bitmap into that text and back.
 */
public class Img2Binary {
	// JPEG quality used for every encoded photo
	private static final int QUALITY = 80;
	// Largest side of a decoded full image; bigger images are decoded at a reduced size
	private static final int MAX_IMAGE_SIDE = 2048;

	private Img2Binary() {
	}

	/**
	 * Bitmap to Base64 text (no line breaks). A null bitmap gives "".
	 */
	public static String getBitmapByte(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Base64 text to Bitmap, for head photos and other small images. Empty or undecodable text
	 * gives null.
	 */
	public static Bitmap convertStringToIcon(String st) {
		byte[] bytes = decode(st);
		if (bytes == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * Base64 text to Bitmap, for large pictures such as an exam timetable. The picture is decoded
	 * at a power-of-two reduction so that no side exceeds MAX_IMAGE_SIDE. Empty or undecodable
	 * text gives null.
	 */
	public static Bitmap convertStringToImage(String st) {
		byte[] bytes = decode(st);
		if (bytes == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		int sample = 1;
		while (options.outWidth / sample > MAX_IMAGE_SIDE
				|| options.outHeight / sample > MAX_IMAGE_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	private static byte[] decode(String st) {
		if (TextUtils.isEmpty(st)) {
			return null;
		}
		try {
			return Base64.decode(st, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}
}
