package com.evvozo.utils.frame;

import org.xutils.common.Callback;

/**
 * xUtils callback with default handling, so a caller overrides only the events it cares about
 * (usually onSuccess and onError) and may still call super. Errors are logged; success, cancel
 * and finish need nothing by default.
 */
public class MyCallBack<ResultType> implements Callback.CommonCallback<ResultType> {

	@Override
	public void onSuccess(ResultType result) {
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		System.out.println("=============请求失败：" + ex);
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}
}
