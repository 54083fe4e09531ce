/*
 * Wraps a CustomProgressDialog for one Context: the dialog is created on the first start call and
 * reused afterwards. Stop dismisses it if it exists, printing any error rather than throwing it.
 */
package com.evvozo.utils.common;

import android.content.Context;

public class CustomPD {

	private CustomProgressDialog mProgressDialog;
	private Context mContext;
	
	public CustomPD(Context pContext){
		mContext = pContext;
	}
	
	public void startProgressDialog(){
		if (mProgressDialog == null){
			mProgressDialog = CustomProgressDialog.createDialog(mContext);
			mProgressDialog.setMessage("正在加载中...");
		}
		mProgressDialog.show();
	}
	
    /** 
     * 停止加载数据显示进度 
     */
	public void stopProgressDialog(){
		try{
            if (mProgressDialog != null){
            	mProgressDialog.dismiss();
            }
        }catch (Exception e){
        	e.printStackTrace();
        }
	}
}
