/*
 * Shows a student's registration voucher. Most fields are read synchronously from saved
 * preferences in setData. Two GET requests started from initView fill the class name and the
 * voucher title asynchronously. The next-step button opens MainActivity. initView runs before
 * setData, so both requests are already in flight while the stored values are written.
 */
package com.evvozo.model.newstudent;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvozo.model.login.MainActivity;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Img2Binary;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivityStuRegVoucher extends ActivityFrame{
	private TextView address;//现居住址
	private TextView admissionTime;//入学时间
	private TextView birthday;//出生日期
	/**
	 * This field is assigned only in setData from the stored photo, and is used only to set the
	 * image.
	 */
	private Bitmap bitmap;
	/**
	 * Handles for the class request and the year request. Each callback calls cancel on its own
	 * handle once a result arrives.
	 */
	private Callback.Cancelable cancelable;
	private Callback.Cancelable yearCancelable;
	private TextView card;//身份证号
	private TextView classes;//班级
	private TextView name;//姓名
	private TextView nation;//民族
	private TextView nextStep;//下一步
	private ImageView photo;//照片
	private TextView sex;//性别
	private TextView studentNumber;//学籍号
	private TextView voucher;//凭证
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_voucher,this);
		initView();
		setData();
	}

	private void initView() {
		voucher = (TextView) findViewById(R.id.tv_xuenianzhuce);
		name = (TextView) findViewById(R.id.tv_chucepingzheng_name);
		sex = (TextView) findViewById(R.id.tv_chucepingzheng_sex);
		nation = (TextView) findViewById(R.id.tv_chucepingzheng_minzu);
		birthday = (TextView) findViewById(R.id.tv_chucepingzheng_chushengdate);
		classes = (TextView) findViewById(R.id.tv_chucepingzheng_banji);
		studentNumber = (TextView) findViewById(R.id.tv_chucepingzheng_xuejihao);
		card = (TextView) findViewById(R.id.tv_chucepingzheng_shenfenzhenghao);
		admissionTime = (TextView) findViewById(R.id.tv_chucepingzheng_ruxueshijian);
		address = (TextView) findViewById(R.id.tv_chucepingzheng_xianzhuzhi);
		nextStep = (TextView) findViewById(R.id.tv_xiayibu);
		photo = (ImageView) findViewById(R.id.tv_chucepingzheng_zhaopian);
		nextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(MainActivity.class, null);
			}
		});
		// Both requests start only after every view is bound, because their callbacks write into
		// classes and voucher.
		getClassName();
		getCurrentYear();
	}

	private void setData() {
		 // The decoded photo is applied only when it is non-null; otherwise the layout's image
		 // stays.
		 bitmap = Img2Binary.convertStringToIcon(SPUserInfo.getInstance(this).getPhoto());
		if(bitmap!=null){
			photo.setImageBitmap(bitmap);
		}
		// Each value is read from preferences under its key, with an empty string when the key is
		// absent.
		name.setText(SharePreferenceUtil.get(this, "stuinfo1_2", ""));
		sex.setText(SharePreferenceUtil.get(this, "stuinfo1_3", ""));
		nation.setText(SharePreferenceUtil.get(this, "stuinfo2_1", ""));
		birthday.setText(SharePreferenceUtil.get(this, "stuinfo1_4", ""));
		card.setText(SharePreferenceUtil.get(this, "stuinfo1_7", ""));
		admissionTime.setText(SharePreferenceUtil.get(this, "stuinfo3_9", ""));
		studentNumber.setText(SharePreferenceUtil.get(this, "stuinfo3_8", ""));
		address.setText(SharePreferenceUtil.get(this, "stuinfo1_9", ""));
	}
	private void getClassName(){
		String href = SPUserInfo.getInstance(this).getHost()+"/mobile/getStuClass";
		String url = XutilsTask.makeUrl(this, href);
		RequestParams params = new RequestParams(url);
		String userType = SPUserInfo.getInstance(this).getUserType();
		// User type "C" sends the child ID and "A" sends the user's own ID. Any other type sends
		// the request with no id parameter.
		if("C".equals(userType)){
			params.addQueryStringParameter("id", SPUserInfo.getInstance(this).getChildId());
		}else if("A".equals(userType)){
			params.addQueryStringParameter("id", SPUserInfo.getInstance(this).getUserId());
		}
		cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				System.out
						.println("===========请求被取消的原因是："+cex.getMessage());
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out
				.println("=============请求失败的原因是："+ex.toString());
			}

			@Override
			public void onFinished() {
				// onFinished runs after success, error or cancellation, and calls cancel on the
				// handle in each case.
				cancelable.cancel();
			}

			@Override
			public void onSuccess(String result) {
				System.out.println("班级名称:"+result);
				cancelable.cancel();
				// An empty reply leaves the class text unchanged. A reply without a "name" key
				// throws, and the exception is only logged.
				if(TextUtils.isEmpty(result)){
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					String name = json.getString("name");
					classes.setText(name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void getCurrentYear(){
		String href = SPUserInfo.getInstance(this).getHost()+"/mobile/GetYearList";
		String url = XutilsTask.makeUrl(this, href);
		RequestParams params = new RequestParams(url);
		// The request carries no query parameters, and the reply is parsed as a JSON array of
		// school years.
		yearCancelable = x.http().get(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				System.out
						.println("===========请求被取消的原因是："+cex.getMessage());
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out
				.println("=============请求失败的原因是："+ex.toString());
			}

			@Override
			public void onFinished() {
				yearCancelable.cancel();
			}

			@Override
			public void onSuccess(String result) {
				System.out.println("班级名称:"+result);
				yearCancelable.cancel();
				try {
					JSONArray arr = new JSONArray(result);
					// The scan stops at the first entry whose currentState is "是", and the title
					// becomes that entry's name plus the suffix. For example, with three entries
					// where only the second is marked, the second's name is used and the third is
					// never read. If no entry matches, the title keeps its layout text. An entry
					// missing a key throws and ends the scan.
					for (int i = 0; i < arr.length(); i++) {
						JSONObject jsonObject = arr.getJSONObject(i);
						if(jsonObject.getString("currentState").equals("是")){
							voucher.setText(jsonObject.getString("name")+"学年学籍注册凭证");
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
}
