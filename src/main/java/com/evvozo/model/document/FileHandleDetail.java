/*
 * Shows the details of one outgoing document passed in the launching intent under "dispatch". The
 * header text views are filled straight from that object, while the approval-flow list and the
 * attachment list come from initData. When a network is available, initData posts the document id
 * to the detail endpoint, binds both lists from the JSON reply, and rewrites the local database
 * rows keyed by that id. When offline, it reads those stored rows instead. Both the circulate
 * button and attachment taps need a network.
 */
package com.evvozo.model.document;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evvozo.config.Constant;
import com.evvozo.entity.Gwgl_doc_dispatch;
import com.evvozo.entity.Gwgl_relation;
import com.evvozo.entity.OaSchoolFtp;
import com.evvozo.model.document.adapter.AdapterRelations;
import com.evvozo.model.document.adapter.FileAdapter;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FileHandleDetail extends ActivityFrame {

	private Button btnChuanyue;
	private TextView tvTitle, tvGwzh, tvType, tvJjcd, tvMjbs, tvFgrxm,
			tvTjsj, tvGdrq, tvGdzt, tvGwzy;
	private ListViewScroll lvChuliliucheng, lvFjlb;
	private TextView tvZw;
	private Cancelable cancelable;
	private Gwgl_doc_dispatch dispatch;
	private DbUtil dbUtil;
	/**
	 * Approval records shown in the flow list. This is replaced by the server parse or the local
	 * query, so it can become null when offline, which is why the offline path checks for null.
	 */
	private List<Gwgl_relation> spRelations;
	/**
	 * Attachment records. The item click listener indexes this list by position, so it must stay
	 * the same list the attachment adapter was built from.
	 */
	private List<OaSchoolFtp> ftpList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.incoming_handle_detail, this);
		// Must run before initView and initData, since both read dispatch, dbUtil and the lists it
		// sets up.
		initVariable();
		initView();
		initData();
	}

	/**
	 * 获取发文详情
	 */
	private void initData() {
		// The network check picks the source: the remote endpoint, whose reply is also cached
		// locally, or only the locally cached rows.
		if (DbUtil.isNetworkAvailable(this)) {
			String request_url = Constant.REAL_HOST + "/mobile/fw_detail";
			RequestParams params = new RequestParams(request_url);
			params.addQueryStringParameter("fwid", dispatch.getId());
			cancelable = x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {
					System.out.println("=================获取发文详情被取消："
							+ cex.toString());
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					cancelable.cancel();
					System.out.println("=================获取发文详情失败："
							+ ex.toString());
				}

				@Override
				public void onFinished() {
					cancelable.cancel();
				}

				@Override
				public void onSuccess(String result) {
					cancelable.cancel();
					if (TextUtils.isEmpty(result)) {
						Toasts.showShort(FileHandleDetail.this, "暂无详情信息！");
					} else if (result.contains("<!DOCTYPE html>")) {
						Toasts.showShort(FileHandleDetail.this, "与服务器连接异常,请重新登录！");
					} else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// JSONObject.get throws JSONException when "list" or "ftpList" is
							// missing. The catch below then returns before either caching block,
							// so the stored rows for this document stay as they were.
							spRelations = JSONArray.parseArray(jsonObject.get(
									"list").toString(), Gwgl_relation.class);
							ftpList = JSONArray.parseArray(jsonObject.get(
									"ftpList").toString(), OaSchoolFtp.class);
							// With no approval records, no adapter is set and the flow list stays
							// unfilled.
							if (spRelations.size() > 0) {
								lvChuliliucheng
										.setAdapter(new AdapterRelations(
												FileHandleDetail.this,
												spRelations));
							}
							// The attachment list and tvZw are shown in turn: tvZw appears only
							// when there are no attachments.
							if (ftpList.size() > 0) {
								lvFjlb.setVisibility(View.VISIBLE);
								tvZw.setVisibility(View.GONE);
								lvFjlb.setAdapter(new FileAdapter(
										FileHandleDetail.this, ftpList));
							} else {
								lvFjlb.setVisibility(View.GONE);
								tvZw.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("================解析发文详情失败："
									+ e.toString());
							return;
						}
						// 本地化审批意见
						try {
							dbUtil.deleteByCondition(Gwgl_relation.class,
									WhereBuilder.b("target", "=",
											dispatch.getId()));
							for (Gwgl_relation gwgl_relation : spRelations) {
								Gwgl_relation gwgl_relation_temp = new Gwgl_relation();
								gwgl_relation_temp
										.setTarget(dispatch.getId());
								gwgl_relation_temp.setContent(gwgl_relation
										.getContent());
								gwgl_relation_temp.setTime(gwgl_relation
										.getTime());
								gwgl_relation_temp
										.setName(gwgl_relation.getName());
								gwgl_relation_temp.setTask(gwgl_relation
										.getTask());
								dbUtil.saveOrUpdate(gwgl_relation_temp);
							}

						} catch (Exception e) {
							e.printStackTrace();
							System.out.println("============本地化审批意见失败："
									+ e.toString());
						}
						// 本地化附件信息
						try {
							// Attachments are cached the same way, linked through the flag column
							// set to the document id. Only id, oldname and newname are kept, which
							// is all the download URL and file name need. This catch covers only
							// DbException, unlike the approval block.
							dbUtil.deleteByCondition(OaSchoolFtp.class,
									WhereBuilder.b("flag", "=",
											dispatch.getId()));
							for (OaSchoolFtp oaSchoolFtp : ftpList) {
								OaSchoolFtp oaSchoolFtp_temp = new OaSchoolFtp();
								oaSchoolFtp_temp.setId(oaSchoolFtp.getId());
								oaSchoolFtp_temp.setOldname(oaSchoolFtp
										.getOldname());
								oaSchoolFtp_temp.setNewname(oaSchoolFtp
										.getNewname());
								oaSchoolFtp_temp.setFlag(dispatch.getId());
								dbUtil.saveOrUpdate(oaSchoolFtp_temp);
							}
						} catch (DbException e) {
							e.printStackTrace();
							System.out.println("===============本地化附件信息失败："
									+ e.toString());
						}
					}
				}
			});
		} else {
			// Each local query has its own try, so a failure in one still lets the other list
			// load. A failed query leaves that field at its earlier value.
			try {
				spRelations = dbUtil.getDbManager()
						.selector(Gwgl_relation.class)
						.where("target", "=", dispatch.getId()).findAll();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("===============从本地获取审批意见失败："
						+ e.toString());
			}
			try {
				ftpList = dbUtil.getDbManager()
						.selector(OaSchoolFtp.class).where("flag", "=",
								dispatch.getId()).findAll();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("=============从本地获取附件信息失败："
						+ e.toString());
			}
			// The offline result is checked for null as well as empty before binding.
			if (spRelations != null && spRelations.size() > 0) {
				lvChuliliucheng.setAdapter(new AdapterRelations(
						FileHandleDetail.this, spRelations));
			}
			if (ftpList != null && ftpList.size() > 0) {
				lvFjlb.setVisibility(View.VISIBLE);
				tvZw.setVisibility(View.GONE);
				lvFjlb.setAdapter(new FileAdapter(FileHandleDetail.this,
						ftpList));
			} else {
				lvFjlb.setVisibility(View.GONE);
				tvZw.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initVariable() {
		// Precondition: the launching intent must carry extras holding a Gwgl_doc_dispatch under
		// "dispatch". Nothing here handles its absence.
		dispatch = (Gwgl_doc_dispatch) getIntent().getExtras().getSerializable(
				"dispatch");
		dbUtil = new DbUtil();
		ftpList = new ArrayList<OaSchoolFtp>();
		spRelations = new ArrayList<Gwgl_relation>();
	}

	private void initView() {
		btnChuanyue = (Button) findViewById(R.id.btn_chuanyue);
		tvTitle = (TextView) findViewById(R.id.tv_gongwenbiaoti);
		tvGwzh = (TextView) findViewById(R.id.tv_gwzh);
		tvType = (TextView) findViewById(R.id.tv_gwleixing);
		tvJjcd = (TextView) findViewById(R.id.tv_jjcd);
		tvMjbs = (TextView) findViewById(R.id.tv_mjbs);
		tvFgrxm = (TextView) findViewById(R.id.tv_fgrxm);
		tvTjsj = (TextView) findViewById(R.id.tv_tjsj);
		tvGdrq = (TextView) findViewById(R.id.tv_gdrq);
		tvGdzt = (TextView) findViewById(R.id.tv_gdzt);
		tvGwzy = (TextView) findViewById(R.id.tv_gwzy);
		tvGwzh = (TextView) findViewById(R.id.tv_gwzh);
		lvChuliliucheng = (ListViewScroll) findViewById(R.id.listview_chuliliucheng);
		tvZw = (TextView) findViewById(R.id.tv_zw);
		lvFjlb = (ListViewScroll) findViewById(R.id.listview_fjlb);
		// The header fields use only the passed-in object, so they show even when the detail
		// request fails or there is no network.
		tvTitle.setText("公文标题：" + dispatch.getDistitle());
		tvGwzh.setText("公文字号：" + dispatch.getDisfronts());
		tvType.setText("公文类型：" + dispatch.getDistype());
		tvJjcd.setText("紧急程度：" + dispatch.getLevelcode());
		tvMjbs.setText("密级标识：" + dispatch.getDensecode());
		tvFgrxm.setText("发稿人员：" + dispatch.getPersonname());
		tvTjsj.setText("提交时间：" + dispatch.getSubmittime());
		tvGdrq.setText("归档日期：" + dispatch.getFiletime());
		tvGdzt.setText("归档状态：" + dispatch.getFilestate());
		tvGwzy.setText(dispatch.getDisexplain());

		// 传阅
		btnChuanyue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DbUtil.isNetworkAvailable(FileHandleDetail.this)) {
					Bundle bundle = new Bundle();
					// The target screen gets the document id plus a flag naming this screen.
					// finish() then closes this detail screen, so it is not left on the back
					// stack.
					bundle.putString("id", dispatch.getId());
					bundle.putString("flag", "FileHandleDetail");
					openActivity(ActivityCirculation.class, bundle);
					finish();
				} else {
					Toasts.showShort(FileHandleDetail.this, "当前网络不可用！");
				}
			}
		});
		// 附件下载
		lvFjlb.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (DbUtil.isNetworkAvailable(FileHandleDetail.this)) {
					// The URL puts newname in the path and id in the query. For example, newname
					// "a.pdf" and id "7" give REAL_HOST + "/clouddisk/download/a.pdf?id=7".
					// oldname is passed as the file name to save under.
					String fileUrl = Constant.REAL_HOST
							+ "/clouddisk/download/"
							+ ftpList.get(position).getNewname() + "?id="
							+ ftpList.get(position).getId();
					System.out.println("下载地址====="+fileUrl);
					downloadfile(fileUrl, ftpList.get(position).getOldname(), FileHandleDetail.this);
				} else {
					Toasts.showShort(FileHandleDetail.this, "当前网络不可用！");
				}
			}
		});
	}

}
