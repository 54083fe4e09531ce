/*
 * Plain holder for one album: its name, image count and item list.
 */
package com.evvozo.photo.util;

import java.util.List;

/**
 * 相册实体
 * 
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

}
