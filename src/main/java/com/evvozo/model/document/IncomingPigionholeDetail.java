/*
 * Shows one archived incoming document, received as the "gwg" intent extra, plus the names,
 * opinions and times of its review (审核) and instruction (批示) steps. onCreate sets the layout,
 * reads the extra, binds the views and calls setData, which first calls getData and then fills the
 * document fields from the extra. Offline, getData fills the step rows from ListDetails records
 * cached locally and shows a toast. Online, it requests the detail endpoint with the document id,
 * fills the rows and replaces the cache with the response.
 */
package com.evvozo.model.document;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evvozo.entity.Gwgl_dis_incoming;
import com.evvozo.entity.ListDetails;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

// 已签发收文归档详情
public class IncomingPigionholeDetail extends ActivityFrame {
	private TextView title, // 公文标题
			disfront, // 来文字号
			distype, // 公文类型
			dispersonname, // 发稿人
			sumbitTime, // 提交时间
			dense, // 密级
			disabstract, // 摘要
			filetime, // 归档时间
			filestates, // 归档状态
			// 下面为 审核处理环节
			tvSHname, shyj, tvSHtime, tvPSname, psyj, tvPStime; // 批示 意见批示名
																// 意见批示内容 意见批示时间

	private org.xutils.common.Callback.Cancelable cancelable;
	/**
	 * Document passed in by the caller; setData and getData dereference it without a null check,
	 * so a missing extra fails there.
	 */
	private Gwgl_dis_incoming gwg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_incomingpigeonhole_deltal, this);

		gwg = (Gwgl_dis_incoming) getIntent().getSerializableExtra("gwg");

		// Views must be bound before setData, which writes to them.
		initView();
		setData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_gongwenbiaoti);
		disfront = (TextView) findViewById(R.id.tv_laiwenzihao);
		distype = (TextView) findViewById(R.id.tv_gongwenleixing);
		dispersonname = (TextView) findViewById(R.id.tv_fagaorenxingming);
		sumbitTime = (TextView) findViewById(R.id.tv_tijiaoshijian);
		dense = (TextView) findViewById(R.id.tv_mijigongshi);
		disabstract = (TextView) findViewById(R.id.tv_gongwenzhaiyao);
		filetime = (TextView) findViewById(R.id.tv_guidangriqi);
		filestates = (TextView) findViewById(R.id.tv_guidangzhuangtai);

		tvSHname = (TextView) findViewById(R.id.tv_shenghe_chuliren);
		shyj = (TextView) findViewById(R.id.tv_shenghe_shengheyijian);
		tvSHtime = (TextView) findViewById(R.id.tv_shenghe_tijiaoshijian);

		tvPSname = (TextView) findViewById(R.id.tv_pishi_chuliren);
		psyj = (TextView) findViewById(R.id.tv_pishi_shengheyijian);
		tvPStime = (TextView) findViewById(R.id.tv_pishi_tijiaoshijian);
	}

	private void setData() {
		// Offline, the step rows are filled before this returns; online, the request is
		// asynchronous, so they fill later in onSuccess while the fields below are already shown.
		getData();

		title.setText("公文标题  : " + gwg.getTitle());
		disfront.setText("来文字号  : " + gwg.getDisfront());
		distype.setText("公文类型  : " + gwg.getDistype());
		dispersonname.setText("发  稿  人 : " + gwg.getDispersonname()); // 这个是带空格的
		dense.setText("密级标识  : " + gwg.getDense());

		// 按摘要长度控制摘要的行数
		if (gwg.getDisabstract().length() > 110) {
			// Only the first matching branch applies, checked from the largest threshold down. A
			// 95-character abstract fails >110 and >100, matches >90 and gets 9 lines; 50
			// characters or fewer keeps the layout's own line count.
			disabstract.setLines(15);
		} else if (gwg.getDisabstract().length() > 100) {
			disabstract.setLines(10);
		} else if (gwg.getDisabstract().length() > 90) {
			disabstract.setLines(9);
		} else if (gwg.getDisabstract().length() > 80) {
			disabstract.setLines(8);
		} else if (gwg.getDisabstract().length() > 70) {
			disabstract.setLines(7);
		} else if (gwg.getDisabstract().length() > 60) {
			disabstract.setLines(6);
		} else if (gwg.getDisabstract().length() > 50) {
			disabstract.setLines(5);
		}

		disabstract.setText(gwg.getDisabstract()); // 摘要

		sumbitTime.setText("提交时间  : " + gwg.getSubmittime());

		filetime.setText("归档时间  : " + gwg.getFiletime());
		filestates.setText(gwg.getFilestates());
	}

	/**
	 * Shared by the offline branch and the network callback; each reassigns it with the rows it
	 * loaded.
	 */
	private List<ListDetails> list = new ArrayList<ListDetails>();

	private void getData() {
		// Network availability alone picks the source: local cache or server.
		boolean flag = new XutilsTask().isNetworkAvailable(this);
		if (!flag) {
			try {
				DbUtil dbUtil = new DbUtil();
				// If the read throws, list keeps its previous value, initially empty, so the loop
				// below fills nothing.
				list = dbUtil.findAll(ListDetails.class);
			} catch (Exception e) {

				e.printStackTrace();
			}
			for (int i = 0; i < list.size(); i++) {

				// Rows are matched by task text and any other task is ignored. When several rows
				// share a task, each overwrites the same views, so the last one is shown.
				if (list.get(i).getTask().equals("审核")) {
					tvSHname.setText(list.get(i).getName());
					// The opinion view gets 6 lines when the document abstract exceeds 51
					// characters.
					if (gwg.getDisabstract().length() > 51) {
						shyj.setLines(6);
					}
					shyj.setText(list.get(i).getContent());
					tvSHtime.setText(list.get(i).getTime());
					System.out.println(list.get(i).getName());
				} else if (list.get(i).getTask().equals("批示")) {
					tvPSname.setText(list.get(i).getName());
					if (gwg.getDisabstract().length() > 51) {
						psyj.setLines(6);
					}
					psyj.setText(list.get(i).getContent());
					tvPStime.setText(list.get(i).getTime());
				}

			}
			// The toast follows the cached data, and the return skips the network request.
			Toasts.showShort(IncomingPigionholeDetail.this, "请连接网络，目前网络已断开！");
			return;
		}
		// The address starts from the host stored in the user's saved settings.
		String url = XutilsTask.makeUrl(this, SPUserInfo.getInstance(this)
				.getHost()
				+ "/mobile/getSWDetail");

        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("gwgl_dis_incomingID", gwg.getId());
        // The handle is kept in a field so the callbacks below can cancel the request.
        cancelable = x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cancelledException) {
                System.out.println("===========请求被取消的原因是：" + cancelledException.getMessage());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                System.out.println("=============请求失败的原因是：" + throwable.toString());
                cancelable.cancel();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success or error, so this runs at the end of every
                // completed request.
                cancelable.cancel();
            }

            @Override
            public void onSuccess(String s) {
                // Stays empty when the body isn't JSON or has no "list" key, since getString
                // throws; the check below then leaves views and cache untouched.
                String list2 = "";
                try {
                    JSONObject object = new JSONObject(s);
                    list2 = object.getString("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!list2.equals("")) {

                    list = JSONArray.parseArray(list2, ListDetails.class);
                    DbUtil dbUtil = new DbUtil();
                    try {
                        // The old cache is cleared before new rows are saved, so offline mode
                        // shows only the latest response. If the delete fails, the new rows are
                        // still saved on top.
                        dbUtil.deleteAll(ListDetails.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < list.size(); i++) {

                        if (list.get(i).getTask().equals("审核")) {
                            tvSHname.setText(list.get(i).getName());
                            Log.e("TAG", list.get(i).getName());
                            if (gwg.getDisabstract().length() > 51) {
                                shyj.setLines(6);
                            }
                            shyj.setText(list.get(i).getContent());
                            tvSHtime.setText(list.get(i).getTime());
                            System.out.println(list.get(i).getName());
                        } else if (list.get(i).getTask().equals("批示")) {
                            tvPSname.setText(list.get(i).getName());
                            if (gwg.getDisabstract().length() > 51) {
                                psyj.setLines(6);
                            }
                            psyj.setText(list.get(i).getContent());
                            tvPStime.setText(list.get(i).getTime());
                        }
                        // A fresh object gets only content, name, task and time, so stored rows
                        // carry just these four fields.
                        ListDetails listDetails = new ListDetails();
                        listDetails.setContent(list.get(i).getContent());
                        listDetails.setName(list.get(i).getName());
                        listDetails.setTask(list.get(i).getTask());
                        listDetails.setTime(list.get(i).getTime());
                        try {
                            dbUtil.saveOrUpdate(listDetails);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Cancelled again after success, as in onError and onFinished.
                cancelable.cancel();
            }
        });
	}

}
