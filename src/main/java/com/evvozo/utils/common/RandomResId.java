/*
 * Picks a drawable id at random from resId; with its single entry, every call returns that same
 * id.
 */
package com.evvozo.utils.common;

import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.Random;

public class RandomResId {
	
	public static int [] resId = new  int[]{R.drawable.aaa3};

	/**
	 * 得到随机图片的Id
	 * @return
	 */
	public static  int getRandomResId(){
		Random ra = new Random();
		int id = ra.nextInt(resId.length);
		return resId[id];
	}
}
