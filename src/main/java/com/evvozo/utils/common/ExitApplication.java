/*
 * Keeps a shared list of activities so the app can close them together. Activities are added and
 * removed through the lazily created instance from getInstance. exitApp finishes each non-null
 * listed activity and then ends the process with System.exit.
 */
package com.evvozo.utils.common;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class ExitApplication extends Application {
		public static int flag = 0;
		// 用于存放所有的activity
		private List<Activity> mList = new ArrayList<Activity>();
		private static ExitApplication mInstance;

		private ExitApplication() {
		}

		@Override
		public void onCreate() {
			super.onCreate();
		}

		// 单例模式中获取唯一ExitApplication实例
		public static ExitApplication getInstance() {
			if (null == mInstance) {
				mInstance = new ExitApplication();
			}
			return mInstance;
		}

		// 添加Activity
		public void addActivity(Activity pActivity) {
			mList.add(pActivity);
		}

		// 移除Activity
		public void removeActivity(Activity pActivity) {
			mList.remove(pActivity);
		}

		// 遍历所有Activity并finish
		public void exitApp() {
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i) != null) {
					mList.get(i).finish();
				}
			}
			System.exit(0);
		}
		public Activity currentActivity() {
			// Returns the most recently added activity; with an empty list, get(-1) throws
			// IndexOutOfBoundsException.
			Activity act = mList.get(mList.size() - 1);
			return act;
		}
}
