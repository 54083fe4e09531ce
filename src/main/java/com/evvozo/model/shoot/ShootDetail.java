/*
 * Shows one photography-device application, received in the launching Intent under "dispatch", and
 * lets the user act on it depending on its flag. initVariable reads the application, and initView
 * binds the views, fills the text from that object and wires the buttons. initData then asks the
 * server for fresh detail fields and the device rows. Rows are cached in the local database under
 * the application id and read back from there when there is no network. onResume empties the
 * shared device list and reloads it whenever the screen returns. Review goes through getAudit and
 * deletion through deleteData; both post to the server and close the screen when it reports
 * success.
 */
package com.evvozo.model.shoot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvozo.config.Constant;
import com.evvozo.entity.Photographt;
import com.evvozo.entity.ShootDevice;
import com.evvozo.model.shoot.adapter.ShootDeviceAdapter;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShootDetail extends ActivityFrame {

	private TopBar topBar;
	private TextView shiyongshijian,shootdelete,shiyongdidian,shenqingyuanyin,shenqingshijian,beizhu,sheherenyijian,fushuyijian;
	private ListViewScroll fjlb,shebeiinfo;
	/**
	 * The application being shown. initData's detail callback replaces it with the server's parsed
	 * copy, so later button actions use that copy once it has arrived.
	 */
	private Photographt incoming;
	private DbUtil dbUtil;
	/**
	 * Backing list of shootDeviceAdapter. It is only cleared and refilled in place, because the
	 * adapter holds this exact instance. It is an ArrayList so the edit button can pass it as a
	 * Serializable extra.
	 */
	private ArrayList<ShootDevice> shootDeviceList;
	/**
	 * Holds the rows just parsed from the server or read from the cache before they are copied
	 * into shootDeviceList.
	 */
	private List<ShootDevice> shootDeviceListadd;
	private ShootDeviceAdapter shootDeviceAdapter;
	private LinearLayout riview,llcommit,shoot_suggest;
	/**
	 * One handle per request kind; each request's callbacks call cancel on their own handle.
	 */
	private Callback.Cancelable cancelable,cancelable1,cancelable2,cancelable3;
	private RadioButton tongguo,butongguo;
	private Button commit,cancel;
	/**
	 * Set from the radio buttons just before getAudit(1) and sent as checkStatus.
	 */
	private String status = "";
	private EditText shoot_content;
	private TextView shoot_yijian;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initVariable must run before initView, which reads incoming. initData needs the views
		// and adapter that initView creates.
		initTopBar(R.layout.shoot_detail, ShootDetail.this);
		initVariable();
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		// Emptying the list first makes the reload below rebuild the rows instead of appending to
		// the ones already shown. The adapter is notified so the ListView matches its emptied
		// list.
		shootDeviceList.clear();
		shootDeviceAdapter.notifyDataSetChanged();
		initData();
		super.onResume();
	}

	private void initData() {
		if (DbUtil.isNetworkAvailable(this)) {
			// First request: refreshes the application's own fields by id.
			String url1 = Constant.REAL_HOST+ "/mobile/show_detailPhotographDeviceApply";
			RequestParams params1 = new RequestParams(url1);
			params1.addQueryStringParameter("photographDeviceApplyID",
			    	 incoming.getId());
	        cancelable1 = x.http().post(params1, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {
					
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					cancelable1.cancel();
					System.out.println("=================获取未处理收文详情失败："+ex.toString());
				}

				@Override
				public void onFinished() {
					cancelable1.cancel();
				}

				@Override
				public void onSuccess(String result) {
					if (TextUtils.isEmpty(result)) {
						Toasts.showShort(ShootDetail.this, "暂无详情信息！");
					} else if (result.contains("<!DOCTYPE html>")) {
						Toasts.showShort(ShootDetail.this, "与服务器连接异常,请重新登录！");
					} else {
						try {
							// Replaces incoming with the parsed response. Only these five text
							// fields are redrawn; the suggestion texts and the flag-based layout
							// set in initView stay as they were.
							incoming = com.alibaba.fastjson.JSONArray
									.parseObject(result, Photographt.class);
							shiyongshijian.setText("使用时间："+incoming.getUseTime());
							shiyongdidian.setText("使用地点："+incoming.getUsePlace());
							shenqingyuanyin.setText("使用原因："+incoming.getCause());
							shenqingshijian.setText("申请时间："+incoming.getApplyTime());
							beizhu.setText("备注："+incoming.getOtherRemark());
							
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println("===============解析收文详情信息失败："
									+ e.toString());
						}
					}
				}
			});
	        
	        // Second request: loads the device rows for this application, first page only.
	        String url = Constant.REAL_HOST+ "/mobile/photographDeviceRequestData";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("page", "1");
			params.addQueryStringParameter("derviceApplyId", incoming.getId());
			cancelable = x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {
					
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					cancelable.cancel();
					System.out.println("=================获取未处理收文详情失败："+ex.toString());
				}

				@Override
				public void onFinished() {
					cancelable.cancel();
				}

				@Override
				public void onSuccess(String result) {
					if (TextUtils.isEmpty(result)) {
						Toasts.showShort(ShootDetail.this, "暂无详情信息！");
					} else if (result.contains("<!DOCTYPE html>")) {
						Toasts.showShort(ShootDetail.this, "与服务器连接异常,请重新登录！");
					} else {
						try {
						 	JSONObject jsonObject = new JSONObject(result);
						 	System.out.println("摄影详情："+result);
                    		// The device rows are taken from the response's "rows" array. A
                    		// missing key makes get throw JSONException, which the catch below
                    		// only logs.
                    		shootDeviceListadd = com.alibaba.fastjson.JSONObject.parseArray(jsonObject
                    				.get("rows").toString(), ShootDevice.class);
                    		// Cached rows for this application are dropped before the fresh ones
                    		// are saved, so the cache holds only the latest response. When "rows"
                    		// is empty, the cache stays emptied and the list on screen is left
                    		// untouched.
                    		dbUtil.deleteByCondition(ShootDevice.class, WhereBuilder.b("id", "=", incoming.getId()));
                    		if (shootDeviceListadd.size() > 0) {
                    			shootDeviceList.clear();
                    			shootDeviceList.addAll(shootDeviceListadd);
                    			for (int i = 0; i < shootDeviceList.size(); i++) {
                    				// Each row's id is overwritten with the application id. That
                    				// value is the key the delete above and the offline query
                    				// below both match on.
                    				shootDeviceList.get(i).setId(incoming.getId());
                    				dbUtil.saveOrUpdate(shootDeviceList.get(i));
								}
							}
							shootDeviceAdapter.notifyDataSetChanged();
			        	} catch (Exception e) {
							e.printStackTrace();
							System.out.println("===============解析收文详情信息失败："+ e.toString());
						}
					}
				}
			});
		}else {
			try {
					// Offline path: reads the rows cached under this application id. The null
					// check covers findAll returning no list.
					shootDeviceListadd = dbUtil.getDbManager()
	                        .selector(ShootDevice.class)
	                        .where("id", "=",incoming.getId())
	                        .findAll();
					if(shootDeviceListadd != null && shootDeviceListadd.size()>0){
						shootDeviceList.addAll(shootDeviceListadd);
					}
					shootDeviceAdapter.notifyDataSetChanged();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	
/***
 * 初始化变量
 */
	private void initVariable() {
		dbUtil = new DbUtil();
		// Requires an extras Bundle holding a Photographt under "dispatch"; with no extras,
		// getExtras returns null and this line throws.
		incoming = (Photographt) getIntent().getExtras().getSerializable("dispatch");
	}


	private void initView() {
		topBar = (TopBar) findViewById(R.id.topbarshootdetail);
		shiyongshijian = (TextView) findViewById(R.id.tv_shoot_shiyongshijian);
		shootdelete= (TextView) findViewById(R.id.tv_shootdelete);
		shiyongdidian = (TextView) findViewById(R.id.tv_shoot_shiyongdidian);
		shenqingyuanyin = (TextView) findViewById(R.id.tv_shoot_sheqingyuanyin);
		shenqingshijian = (TextView) findViewById(R.id.tv_shoot_shenqingshijian);
		beizhu = (TextView) findViewById(R.id.tv_shoot_beizhu);
		sheherenyijian = (TextView) findViewById(R.id.tv_shoot_shenherenyijian);
		fushuyijian = (TextView) findViewById(R.id.tv_shoot_fushuyijian);
		shebeiinfo = (ListViewScroll) findViewById(R.id.lv_shoot_shebeiinfo);
		riview = (LinearLayout) findViewById(R.id.ll_shoot_riview);
		llcommit = (LinearLayout) findViewById(R.id.ll_commit_cancel);
		tongguo = (RadioButton) findViewById(R.id.shoot_yes);
		butongguo = (RadioButton) findViewById(R.id.shoot_no);
		commit = (Button) findViewById(R.id.shoot_commit);
		cancel = (Button) findViewById(R.id.shoot_cancel);
		shoot_suggest = (LinearLayout) findViewById(R.id.shoot_suggest);
		shoot_yijian = (TextView) findViewById(R.id.shoot_yijian);
		shoot_content = (EditText) findViewById(R.id.shoot_content);
		
		shootdelete.setVisibility(View.GONE);
		// The list and adapter are created here, so initData and onResume depend on initView
		// having run.
		shootDeviceList = new ArrayList<ShootDevice>();
		shootDeviceAdapter = new ShootDeviceAdapter(shootDeviceList,
				getApplicationContext());
		shebeiinfo.setAdapter(shootDeviceAdapter);
		
		//初始化详情值
		shiyongshijian.setText("使用时间："+incoming.getUseTime());
		shiyongdidian.setText("使用地点："+incoming.getUsePlace());
		shenqingyuanyin.setText("使用原因："+incoming.getCause());
		shenqingshijian.setText("申请时间："+incoming.getApplyTime());
		beizhu.setText("备注："+incoming.getOtherRemark());

		// The null checks keep the literal text "null" out of the view, since string concatenation
		// would append it. For example, a null provost suggestion shows just the label.
		if (incoming.getProvostSuggest()==null) {
			sheherenyijian.setText("审核人意见：");
		}else {
			sheherenyijian.setText("审核人意见："+incoming.getProvostSuggest());
		}
		if (incoming.getDepHeadSuggest()==null) {
			fushuyijian.setText("附属意见：");
		}else {
			fushuyijian.setText("附属意见："+incoming.getDepHeadSuggest());
		}
		/**
		 * 根据flag设置不同的布局
		 */
		if (incoming.getFlag()==0) {
			riview.setVisibility(View.GONE);
			llcommit.setVisibility(View.VISIBLE);
			commit.setText("编辑");
			cancel.setText("删除");
			commit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Passes the application and its current device rows, so FragmentShoot1 opens
					// pre-filled; the new-application button in ShootMActivity passes no extras.
					Bundle bundle = new Bundle();
					bundle.putSerializable("shoot", incoming);
					bundle.putSerializable("shootdevicelist", shootDeviceList);
					Intent intent = new Intent(getApplicationContext(), FragmentShoot1.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					deleteData();
				}
			});
		}else if (incoming.getFlag()==1) {
			shootdelete.setVisibility(View.GONE);
			System.out.println("====="+incoming.getCheckStatus());
			// A null status or the pending status shows the review form (pass/fail radios plus
			// opinion text). Any other status offers only an attached opinion, sent through
			// getAudit(2).
			if (incoming.getCheckStatus()==null || incoming.getCheckStatus().equals("待审核")) {
				sheherenyijian.setVisibility(View.GONE);
				commit.setText("提交");
				cancel.setText("取消");
				fushuyijian.setVisibility(View.GONE);
				shoot_suggest.setVisibility(View.VISIBLE);
				shoot_yijian.setText("审核意见：");
				riview.setVisibility(View.VISIBLE);
				llcommit.setVisibility(View.VISIBLE);
				commit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Any state other than the pass radio being checked, including neither
						// being checked, sends the fail status.
						if (tongguo.isChecked()) {
							status = "通过";
						}else {
							status = "未通过";
						}
						getAudit(1);
					}
				});
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}else {
				commit.setText("添加附属意见");
				cancel.setText("取消");
				shoot_suggest.setVisibility(View.VISIBLE);
				shoot_yijian.setText("附属意见：");
				riview.setVisibility(View.GONE);
				llcommit.setVisibility(View.VISIBLE);
				commit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getAudit(2);
					}
				});
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}
		// The delete text shares deleteData with the flag-0 delete button. Nothing in this class
		// makes it visible.
		shootdelete.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				deleteData();
			}
		});
		topBar.getLl().setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 审核
	 * @param checkTypes
	 */
	public void getAudit(int checkTypes) {
		// Every request sends uid, userName and id. checkTypes 1 adds provostSuggest and
		// checkStatus, and any other value adds only depHeadSuggest. For example, getAudit(2) with
		// "ok" typed sends checkTypes=2 and depHeadSuggest=ok.
		if (DbUtil.isNetworkAvailable(this)) {	
			String id[] = new String[1];
			id[0] = incoming.getId();
			String url = Constant.REAL_HOST + "/mobile/updatePhotographDeviceApply";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("uid", SPUserInfo.getInstance(this)
					.getUserId());
			params.addQueryStringParameter("userName",
					SPUserInfo.getInstance(this).getUserName());
			
			if (checkTypes==1) {
				params.addQueryStringParameter("checkTypes", checkTypes+"");
				params.addQueryStringParameter("provostSuggest", shoot_content.getText().toString());
				params.addQueryStringParameter("checkStatus", status);
			}else {
				params.addQueryStringParameter("checkTypes", checkTypes+"");
				params.addQueryStringParameter("depHeadSuggest", shoot_content.getText().toString());
			}
			params.addQueryStringParameter("id", incoming.getId());
			
			System.out.println("请求地址======" + url);
			System.out.println("请求参数======" + params.getQueryStringParams());
			
			cancelable2 = x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException cex) {
					System.out.println("=================提交收文处理被取消:"
							+ cex.toString());
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					cancelable2.cancel();
					System.out.println("=================提交收文处理失败:"
							+ ex.toString());
				}

				@Override
				public void onFinished() {
					cancelable2.cancel();
				}

				@Override
				public void onSuccess(String result) {
					System.out.println("返回数据："+result);
					if (result.contains("<!DOCTYPE html>")) {
						Toasts.showShort(ShootDetail.this,
								"与服务器连接异常,请重新登录！");
					} else {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							// If success is true, the server's msg is shown and the screen closes.
							// If it is false, a generic retry toast is shown and the screen stays
							// open. A missing key throws JSONException, which is only logged.
							if (jsonObject.getBoolean("success")) {
								Toasts.showShort(ShootDetail.this,
										jsonObject.getString("msg"));
								finish();
							} else {
								Toasts.showShort(ShootDetail.this,
										"提交失败，请稍后重试！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							System.out
									.println("==============解析收文处理提交返回信息失败："
											+ e.toString());
						}
					}
				}
			});
		} else {
			// Nothing is queued when offline; the user only sees a toast.
			Toasts.showShort(this, "当前网络不可用！");
		}
	}
	
	
	
	/**
	 * 删除
	 */
		protected void deleteData() {
			// Deletes this application by sending its id as the single value of "ids". The
			// response is handled the same way as in getAudit.
			if (DbUtil.isNetworkAvailable(this)) {
				String id[] = new String[1];
				id[0] = incoming.getId();
				String url = Constant.REAL_HOST + "/mobile/deletePhotographDeviceApply";
				RequestParams params = new RequestParams(url);
				params.addQueryStringParameter("ids", id[0]);
				
				cancelable3 = x.http().post(params, new CommonCallback<String>() {
					@Override
					public void onCancelled(CancelledException cex) {
						System.out.println("=================提交收文处理被取消:"
								+ cex.toString());
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						cancelable3.cancel();
						System.out.println("=================提交收文处理失败:"
								+ ex.toString());
					}

					@Override
					public void onFinished() {
						cancelable3.cancel();
					}

					@Override
					public void onSuccess(String result) {
						if (result.contains("<!DOCTYPE html>")) {
							Toasts.showShort(ShootDetail.this,
									"与服务器连接异常,请重新登录！");
						} else {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);
								// On success the screen closes, so the stale detail is not left on
								// screen.
								if (jsonObject.getBoolean("success")) {
									Toasts.showShort(ShootDetail.this,
											jsonObject.getString("msg"));
									finish();
								} else {
									Toasts.showShort(ShootDetail.this,
											"提交失败，请稍后重试！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								System.out
										.println("==============解析收文处理提交返回信息失败："
												+ e.toString());
							}
						}
					}
				});
			} else {
				Toasts.showShort(this, "当前网络不可用！");
			}
		}

}
