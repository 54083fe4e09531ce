package com.evvozo.photo.util;

import android.graphics.Bitmap;

/**
 * One picked picture of the album: the path of the image file and its bitmap. The bitmap is
 * decoded from the path (reduced, see Bimp.revitionImageSize) the first time it is asked for and
 * kept with the item.
 */
public class ImageItem {
	private String imagePath;
	private Bitmap bitmap;

	public ImageItem() {
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * Null when there is no path or the file cannot be decoded.
	 */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			bitmap = Bimp.revitionImageSize(imagePath);
		}
		return bitmap;
	}
}
