package com.evvozo.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * Shared state of the photo picker: the pictures picked so far (in order) and how many of them
 * the report grid has already shown (max, counted up by its loader).
 */
public class Bimp {
	/** Largest side of a picked picture once decoded */
	private static final int MAX_SIDE = 1000;

	public static int max = 0;

	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	private Bimp() {
	}

	/**
	 * Decodes the image file at a power-of-two reduction so that neither side exceeds MAX_SIDE,
	 * which keeps a grid of picked photos within memory. Null when the file cannot be decoded.
	 */
	public static Bitmap revitionImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
