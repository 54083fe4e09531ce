/*
 * Holds one mutable static int, num, starting at 9, shared program-wide.
 */
package com.evvozo.photo.util;

public class PublicWay {
	
	public static int num=9;
}
