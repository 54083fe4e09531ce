package com.evvozo.utils.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture. Blocking: call it off the main thread.
 */
public class GetBitmapUtils {
	private static final int TIMEOUT = 10000;

	private GetBitmapUtils() {
	}

	/**
	 * GETs the URL and decodes the body. Null when the request fails, the answer is not 200 or
	 * the body is not an image.
	 */
	public static Bitmap getBitmap(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoInput(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
