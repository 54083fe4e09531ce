/*
 * Shows the details of one finished request report whose id arrives in the "MageMent" intent
 * extra. onCreate reads the extras, initview binds and locks the views, then getData fills them.
 * Online, getData posts the id to qsbg_detail, parses the "qsbg" object into a MageMent, replaces
 * the locally cached row with that id and writes each non-null field into a view. Offline, it
 * reads the cached row for the same id instead. setData sizes the two read-only text boxes to fit
 * their content.
 */
package com.evvozo.model.management;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.evvozo.config.Constant;
import com.evvozo.entity.MageMent;
import com.evvozo.model.document.ActivityCirculation;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.ActivityBase;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.TopBar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FinishReportDetails extends ActivityBase {
	
	
	private TopBar topBar;
	private EditText baogaoneirong,shenheyijian;
	private String shtg;
	private TextView chuanyue,spinnner,qingshiren,submittime,filetime,bumen;
	private MageMent mageMent;
	/**
	 * A value of 1 makes the circulation button visible; any other value, including the default 0
	 * when the extra is missing, leaves the visibility set by the layout.
	 */
	private int flag;
	/**
	 * Report id taken from the "MageMent" extra; it is used as the server query key, as the cache
	 * key and as the extra passed on circulation.
	 */
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.finishreportdetails);
		 // The extras must be read before initview, which tests flag. initview must run before
		 // getData, which writes into the views that initview binds.
		 flag = getIntent().getIntExtra("flag", 0);
		 id = getIntent().getStringExtra("MageMent");
		initview();
		getData();
	}
	
	// Grows the text box with the length of the text
	private void setData(String str ,EditText ev){
		// Thresholds are tested from the longest down. For example, a 95-character string fails
		// >110 and >100, passes >90 and gets 9 lines. Strings of 50 characters or fewer keep the
		// line count from the layout.
		if (str.length()>110) {
			ev.setLines(15);
		} else if (str.length()>100) {
			ev.setLines(10);
		}else if (str.length()>90) {
			ev.setLines(9);
		}else if (str.length()>80) {
			ev.setLines(8);
		}else if (str.length()>70) {
			ev.setLines(7);
		}else if (str.length()>60) {
			ev.setLines(6);
		}else if (str.length()>50) {
			ev.setLines(5);
		}
		// Four leading spaces indent the first line of the shown text.
		ev.setText("    "+str);
	}
	
	private void getData() {
		XutilsTask task = new XutilsTask();
		boolean yes = task.isNetworkAvailable(this);
		if (yes) {
			String url = Constant.REAL_HOST + "/mobile/qsbg_detail";
			RequestParams params = new RequestParams(url);
			// The id goes into the query string as qsbgid even though the request is a POST.
			params.addQueryStringParameter("qsbgid", id);
			x.http().post(params, new CommonCallback<String>() {
				
				@Override
				public void onSuccess(String result) {
					System.out.println(result);
					
					if (!TextUtils.isEmpty(result)) {
						// An HTML page instead of JSON means the session is gone
						if (result.contains("<!DOCTYPE html>")) {
							Toasts.showShort(FinishReportDetails.this, "与服务器连接异常，请重新登陆！");
							Intent intent = new Intent(FinishReportDetails.this,
									Login.class);
							startActivity(intent);
							finish();
						} else {
							JSONObject object;
							try {
								object = new JSONObject(result);
								JSONObject jsonObject2= object.optJSONObject("qsbg");
								mageMent = com.alibaba.fastjson.JSONObject.parseObject(
										jsonObject2.toString(), MageMent.class);
								DbUtil dbUtil = new DbUtil();
								try {
									// Deleting any row with this id before saveOrUpdate keeps the
									// cache to the freshly fetched copy for the offline branch to
									// find. Each database failure is only logged, so the views are
									// still filled.
									dbUtil.deleteByCondition(MageMent.class,WhereBuilder.b("id", "=", id));
								} catch (DbException e1) {
									e1.printStackTrace();
								}
								try {
									dbUtil.saveOrUpdate(mageMent);
								} catch (DbException e) {
									e.printStackTrace();
								}
								// Each field is written only when it is non-null, so a missing
								// field leaves the view's layout text in place.
								if (mageMent.getTemplateid()!= null) {
									bumen.setText("请示部门："+mageMent.getTemplateid());
								}
								if ( mageMent.getPersonname()!= null) {
									qingshiren.setText("请示人："+mageMent.getPersonname());
								}
								if (mageMent.getDisexplain()!= null) {
									setData(mageMent.getDisexplain(), baogaoneirong);
								}
								if (mageMent.getSubmittime()!= null) {
									submittime.setText("请示时间："+mageMent.getSubmittime());
								}
								if (mageMent.getDisstutas()!= null) {
									spinnner.setText(mageMent.getDisstutas());
								}
								if (mageMent.getShopinion()!= null) {
									setData(mageMent.getShopinion(), shenheyijian);
								}
								if (mageMent.getFiletime()!=null) {
		                            filetime.setText("批示时间："+mageMent.getFiletime());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				}
				
				@Override
				public void onFinished() {
				}
				
				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
				}
				
				@Override
				public void onCancelled(CancelledException cex) {
				}
				
			});
		} else {
			// Offline: show the cached copy
			DbUtil dbUtil = new DbUtil();
			try {
				// findFirst yields null when no report with this id was cached.
				mageMent=dbUtil.getDbManager().selector(MageMent.class).where("id", "=", id).findFirst();
				if (mageMent==null) {
					Toasts.showShort(this, "没有相关信息");
					// Returning here skips the network toast below, so with no cached copy only
					// the no-information toast appears.
					return;
				}
				
				if ( mageMent.getPersonname()!= null) {
					qingshiren.setText("请示人："+mageMent.getPersonname());
				}
				
				if (mageMent.getDisexplain()!= null) {
					setData(mageMent.getDisexplain(), baogaoneirong);
				}
				if (mageMent.getSubmittime()!= null) {
					submittime.setText("请示时间："+mageMent.getSubmittime());
				}
				
				if (mageMent.getDisstutas()!= null) {
					spinnner.setText(mageMent.getDisstutas());
				}
				if (mageMent.getShopinion()!= null) {
					setData(mageMent.getShopinion(), shenheyijian);
				}
				if (mageMent.getFiletime()!=null) {
                    filetime.setText("批示时间："+mageMent.getFiletime());
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			// This toast appears even when cached data has just filled the views, and also after a
			// database error.
			Toasts.showShort(this, "请检查网络连接");

		}

	}

	private void initview() {
		
		chuanyue=(TextView) findViewById(R.id.chuanyue);
		filetime=(TextView) findViewById(R.id.filetime);
		submittime=(TextView) findViewById(R.id.submittime);
		bumen=(TextView) findViewById(R.id.bumen1);
		topBar = (TopBar) findViewById(R.id.topbar1);
		
		baogaoneirong=(EditText) findViewById(R.id.baogaoneirong);
		spinnner=(TextView) findViewById(R.id.spinnner);
		qingshiren=(TextView) findViewById(R.id.qingshiren);
		shenheyijian=(EditText) findViewById(R.id.shenheyijian);
		
		// Being disabled and unfocusable turns both boxes into read-only displays.
		baogaoneirong.setFocusable(false);
		baogaoneirong.setEnabled(false);
		shenheyijian.setFocusable(false);
		shenheyijian.setEnabled(false);
		
		if (flag==1) {
			chuanyue.setVisibility(View.VISIBLE);
		}
		
		chuanyue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes this report's id and the string "FinishReportDetails" as extras to
				// ActivityCirculation.
				Intent in=new Intent(FinishReportDetails.this, ActivityCirculation.class);
				in.putExtra("id", id);
				in.putExtra("flag", "FinishReportDetails");
				startActivity(in);
			}
		});
		// The top bar's getLl view acts as the back control and closes this screen.
		topBar.getLl().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	

}
