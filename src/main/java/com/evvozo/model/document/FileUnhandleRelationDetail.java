/*
 * Shows a pending dispatch document passed in the launching intent, loads its processing history
 * and attachments, and lets the user submit a countersign or sign-off opinion. onCreate runs
 * initVariable, initView and initData in that order, because initView reads the dispatch and
 * initData needs the views and lists to exist. With a network, initData posts to fw_detail, sets
 * the shared flag from the response, fills the lists and rewrites their local database copies;
 * without one it reads those copies instead. The flag then decides what the commit button checks
 * and which parameters commitData posts to fw_update, while the circulation picker returns pid and
 * pname through onActivityResult.
 */
package com.evvozo.model.document;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

public class FileUnhandleRelationDetail extends ActivityFrame {

	/**
	 * cyry is the tappable text that opens the circulation picker and then shows the chosen name.
	 */
	private TextView tvTitle, tvGwzh, tvType, tvJjcd, tvMjbs, tvFgrxm, tvGwzy, cyry, tvZw,
			shenhe_title, shenhe_user;
	private ListViewScroll lvChuliliucheng, lvFjlb;
	private EditText shyj;
	private RadioButton yes, no;
	private Button commit, cancel;
	private LinearLayout ll_fgld_relation, ll_chuliliucehng, document_detail_ll_re;
	/**
	 * Set only from a parsed fw_detail response; offline or after a failed load it stays null, so
	 * neither branch of the commit handler matches and the button does nothing.
	 */
	private String flag;
	/**
	 * Handle of the latest request; fw_detail and fw_update both assign it, and their callbacks
	 * cancel it once the request ends.
	 */
	private Cancelable cancelable;
	private DbUtil dbUtil;
	private Gwgl_doc_dispatch dispatch;
	/**
	 * Filled by onActivityResult; pid must be non-empty before a countersign can be submitted.
	 */
	private String pid, pname;

	/**
	 * 保存获取的办理流程
	 */
	private List<Gwgl_relation> spRelations;
	/**
	 * The attachment click handler indexes this list by position, so it must stay the same list
	 * the attachment adapter was built from.
	 */
	private List<OaSchoolFtp> ftpList;
	/**
	 * Online it holds the entries of spRelations that have both a time and content; offline it is
	 * replaced by every stored row for this document.
	 */
	private List<Gwgl_relation> spRelationsList;
	
	/**
	 * 是否通过
	 */
	private String isTongguo = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initTopBar(R.layout.file_unhandle_detail_relation, this);
		// initVariable must come first, since initView dereferences dispatch.
		this.initVariable();
		this.initView();
		this.initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 0 with result code 0 is handled; 0 is also Activity.RESULT_CANCELED, which
		// a back press returns, so the missing-extras check below keeps that case from clearing
		// the choice.
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case 0:
				// 返回键取消时没有返回数据
				if (data == null || data.getExtras() == null) {
					break;
				}
				// A new pick overwrites any earlier pid and pname.
				pid = data.getExtras().getString("pid");
				pname = data.getExtras().getString("pname");
				cyry.setText(pname);
				break;
			}
		}
	}
	
	/**
	 * 联网获取发文未处理详情、意见和附件列表，并保存到本地；无网络时从本地读取
	 */
	private void initData() {
		if (DbUtil.isNetworkAvailable(this)) {
			String url = Constant.REAL_HOST
					+ "/mobile/fw_detail";
			RequestParams params = new RequestParams(url);
			// The same document id is the key for the local relation rows (target) and attachment
			// rows (flag) written below.
			params.addQueryStringParameter("fwid", dispatch.getId());
			cancelable = x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {
					System.out.println("=================获取发文未处理详情被取消：" + cex.toString());
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					cancelable.cancel();
					System.out.println("=================获取发文未处理详情失败：" + ex.toString());
				}

				@Override
				public void onFinished() {
					cancelable.cancel();
				}

				@Override
				public void onSuccess(String result) {
					cancelable.cancel();
					// On an empty reply the lists keep their empty initial state and the layout is
					// left as inflated.
					if (TextUtils.isEmpty(result)) {
						Toasts.showShort(FileUnhandleRelationDetail.this, "暂无详情信息！");
					} else {
						// An HTML page in place of JSON is treated as an expired session.
						if (result.contains("<!DOCTYPE html>")) {
							Toasts.showShort(FileUnhandleRelationDetail.this, "与服务器连接异常,请重新登录！");
						} else {
							try {
								JSONObject jso = new JSONObject(result);
								// A missing flag, ftpList or list key throws JSONException, which
								// leads to the early return below.
								flag = jso.getString("flag");
								ftpList = JSONArray.parseArray(jso.get("ftpList").toString(), OaSchoolFtp.class);
								spRelations = JSONArray.parseArray(jso.get("list").toString(), Gwgl_relation.class);
								// 会签 shows the approve/reject row and the document_detail_ll_re
								// block and relabels the fields; 签发 hides both blocks and the
								// circulation picker. Any other flag leaves the layout as
								// inflated.
								if ("会签".equals(flag)) {
									ll_fgld_relation.setVisibility(View.VISIBLE);
									document_detail_ll_re.setVisibility(View.VISIBLE);
									shenhe_title.setText("会签意见：");
									shenhe_user.setText("会签人员：");
								} else if ("签发".equals(flag)) {
									document_detail_ll_re.setVisibility(View.GONE);
									ll_fgld_relation.setVisibility(View.GONE);
									cyry.setVisibility(View.GONE);
									shenhe_title.setText("办理情况：");
								}
								// Example: entries (time, content), (time, "") and (null, content)
								// give a one-item list. Entries are appended, which relies on
								// spRelationsList starting empty from initVariable.
								for (int i = 0; i < spRelations.size(); i++) {
									if (!TextUtils.isEmpty(spRelations.get(i).getTime()) && !TextUtils.isEmpty(spRelations.get(i).getContent())) {
										spRelationsList.add(spRelations.get(i));
									}
								}
								if (spRelationsList.size() > 0) {
									lvChuliliucheng.setAdapter(new AdapterRelations(FileUnhandleRelationDetail.this, spRelationsList));
									ll_chuliliucehng.setVisibility(View.VISIBLE);
								} else {
									ll_chuliliucehng.setVisibility(View.GONE);
								}
								if (ftpList.size() > 0) {
									lvFjlb.setVisibility(View.VISIBLE);
									tvZw.setVisibility(View.GONE);
									lvFjlb.setAdapter(new FileAdapter(FileUnhandleRelationDetail.this, ftpList));
								} else {
									lvFjlb.setVisibility(View.GONE);
									tvZw.setVisibility(View.VISIBLE);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("================解析发文未处理详情失败：" + e.toString());
								// Returning here skips the local save, so the copies from an
								// earlier load stay in the database.
								return;
							}
							
							// This runs only after the parse block succeeded, so spRelations and
							// ftpList hold the values from this response.
							try {
								// Old rows for this document are deleted before saving. The save
								// filter checks content only, so an entry with content but no time
								// is stored, and appears offline, even though the online list hid
								// it.
								dbUtil.deleteByCondition(Gwgl_relation.class, WhereBuilder.b("target", "=", dispatch.getId()));
								for (Gwgl_relation relation : spRelations) {
									if (!TextUtils.isEmpty(relation.getContent())) {
										// A fresh entity with target set to the document id is
										// what the offline query on target finds.
										Gwgl_relation spRelation = new Gwgl_relation();
										spRelation.setTarget(dispatch.getId());
										spRelation.setContent(relation.getContent());
										spRelation.setTime(relation.getTime());
										spRelation.setName(relation.getName());
										spRelation.setTask(relation.getTask());
										dbUtil.saveOrUpdate(spRelation);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println("============本地化审批意见失败：" + e.toString());
							}
							try {
								// The flag column of OaSchoolFtp holds the document id here,
								// unrelated to the activity's flag field.
								dbUtil.deleteByCondition(OaSchoolFtp.class, WhereBuilder.b("flag", "=", dispatch.getId()));
								for (OaSchoolFtp oaSchoolFtp : ftpList) {
									OaSchoolFtp ftp = new OaSchoolFtp();
									ftp.setId(oaSchoolFtp.getId());
									ftp.setOldname(oaSchoolFtp.getOldname());
									ftp.setNewname(oaSchoolFtp.getNewname());
									ftp.setFlag(dispatch.getId());
									dbUtil.saveOrUpdate(ftp);
								}
							} catch (DbException e) {
								e.printStackTrace();
								System.out.println("===============本地化附件信息失败：" + e.toString());
							}
						}
					}
				}
			});
		} else {
			try {
				// If findAll yields null it is replaced by an empty list below; an exception
				// leaves the list from initVariable in place.
				spRelationsList = dbUtil.getDbManager().selector(Gwgl_relation.class).where("target", "=", dispatch.getId()).findAll();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("===============从本地获取审批意见失败：" + e.toString());
			}
			try {
				ftpList = dbUtil.getDbManager().selector(OaSchoolFtp.class).where("flag", "=", dispatch.getId()).findAll();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("=============从本地获取附件信息失败：" + e.toString());
			}
			if (spRelationsList == null) {
				spRelationsList = new ArrayList<Gwgl_relation>();
			}
			if (ftpList == null) {
				ftpList = new ArrayList<OaSchoolFtp>();
			}
			// Offline, flag is never set, so the labels and block visibility stay as inflated and
			// the commit button has no effect.
			if (spRelationsList.size() > 0) {
				lvChuliliucheng.setAdapter(new AdapterRelations(FileUnhandleRelationDetail.this, spRelationsList));
			}
			if (ftpList.size() > 0) {
				lvFjlb.setVisibility(View.VISIBLE);
				tvZw.setVisibility(View.GONE);
				lvFjlb.setAdapter(new FileAdapter(this, ftpList));
			} else {
				lvFjlb.setVisibility(View.GONE);
				tvZw.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 初始化变量
	 */
	private void initVariable() {
		// The launching intent must carry a Gwgl_doc_dispatch under "dispatch"; every label and
		// request uses it.
		dispatch = (Gwgl_doc_dispatch) getIntent().getExtras().getSerializable("dispatch");
		dbUtil = new DbUtil();
		// Starting with empty lists lets the offline, failed-load and click paths use them without
		// null checks.
		spRelations = new ArrayList<Gwgl_relation>();
		spRelationsList = new ArrayList<Gwgl_relation>();
		ftpList = new ArrayList<OaSchoolFtp>();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_re_gongwenbiaoti);
		tvGwzh = (TextView) findViewById(R.id.tv_re_gwzh);
		tvType = (TextView) findViewById(R.id.tv_re_gwleixing);
		tvJjcd = (TextView) findViewById(R.id.tv_re_jjcd);
		tvMjbs = (TextView) findViewById(R.id.tv_re_mjbs);
		tvFgrxm = (TextView) findViewById(R.id.tv_re_fgrxm);
		tvGwzy = (TextView) findViewById(R.id.tv_re_gwzy);
		tvGwzh = (TextView) findViewById(R.id.tv_re_gwzh);
		cyry = (TextView) findViewById(R.id.et_re_cyry);
		lvChuliliucheng = (ListViewScroll) findViewById(R.id.unhandle_re_lv_chuliliucheng);
		tvZw = (TextView) findViewById(R.id.tv_re_zw);
		lvFjlb = (ListViewScroll) findViewById(R.id.listview_re_fjlb);
		shyj = (EditText) findViewById(R.id.et_re_shyj);
		ll_fgld_relation = (LinearLayout) findViewById(R.id.fw_ll_re_istongguo_relation);
		yes = (RadioButton) findViewById(R.id.fw_unhandled_re_yes);
		no = (RadioButton) findViewById(R.id.fw_unhandled_re_no);
		commit = (Button) findViewById(R.id.btn_re_unhandle_commit);
		cancel = (Button) findViewById(R.id.btn_re_unhandle_cancel);
		ll_chuliliucehng = (LinearLayout) findViewById(R.id.ll_re_chuliliucehng);
		shenhe_title = (TextView) findViewById(R.id.tv_shenhe_re_title);
		shenhe_user = (TextView) findViewById(R.id.tv_shenhe_re_user);
		document_detail_ll_re = (LinearLayout) findViewById(R.id.document_detail_ll_re);
		// The header labels come from the intent object, so they show even when the detail request
		// fails.
		tvTitle.setText("公文标题：" + dispatch.getDistitle());
		tvGwzh.setText("公文字号：" + dispatch.getDisfronts());
		tvType.setText("公文类型：" + dispatch.getDistype());
		tvJjcd.setText("紧急程度：" + dispatch.getLevelcode());
		tvMjbs.setText("密级标识：" + dispatch.getDensecode());
		tvFgrxm.setText("发稿人员：" + dispatch.getPersonname());
		tvGwzy.setText(dispatch.getDisexplain());
		
		
		lvFjlb.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: newname "a.pdf" and id "7" give REAL_HOST +
				// "/clouddisk/download/a.pdf?id=7"; oldname is passed to downloadfile alongside.
				String url = Constant.REAL_HOST
						+ "/clouddisk/download/"
						+ ftpList.get(position).getNewname() + "?id="
						+ ftpList.get(position).getId();
				downloadfile(url, ftpList.get(position).getOldname(), FileUnhandleRelationDetail.this);
			}
		});
		// isTongguo starts as "1", so approval is sent unless the reject button gets checked.
		yes.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// "1" means approved and "0" means rejected. The value is sent as hqtg or qftg.
				// Only the button being checked sets it.
				if (isChecked) isTongguo = "1";
			}
		});
		no.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) isTongguo = "0";
			}
		});
		/**
		 * 传阅人员选择
		 */
		cyry.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the document id and the marker "FileUnhandleDetail"; request code 0 is the
				// one onActivityResult handles.
				Bundle bundle = new Bundle();
				bundle.putString("id", dispatch.getId());
				bundle.putString("flag", "FileUnhandleDetail");
				Intent intent = new Intent(FileUnhandleRelationDetail.this, ActivityCirculation.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opinions are trimmed, so whitespace-only text is rejected. Only 会签 requires a
				// chosen person; 签发 needs just the opinion.
				if ("会签".equals(flag)) {
					if (TextUtils.isEmpty(pid)) {
						Toasts.showShort(FileUnhandleRelationDetail.this, "请选择此次授权人员！");
					} else if (TextUtils.isEmpty(shyj.getText().toString().trim())) {
						Toasts.showShort(FileUnhandleRelationDetail.this, "会签意见不能为空！");
					} else {
						commitData();
					}
				} else if ("签发".equals(flag)) {
					if (TextUtils.isEmpty(shyj.getText().toString().trim())) {
						Toasts.showShort(FileUnhandleRelationDetail.this, "办理情况不能为空！");
					} else {
						commitData();
					}
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes without submitting anything.
				finish();
			}
		});
	
	}

	/**
	 * 审批意见提交
	 */
	protected void commitData() {
		// Even after validation passed, the network is checked again here before posting.
		System.out.println("================flag:" + flag);
		if (DbUtil.isNetworkAvailable(this)) {
			String url = Constant.REAL_HOST
					+ "/mobile/fw_update";
			RequestParams params = new RequestParams(url);
			// id and processid are always sent; 会签 adds hqtg, pid and hqopinion, while 签发 adds
			// qftg and qfopinion.
			params.addQueryStringParameter("id", dispatch.getId());
			params.addQueryStringParameter("processid", dispatch.getProcessid());
			if ("会签".equals(flag)) {
				params.addQueryStringParameter("hqtg", isTongguo);
				params.addQueryStringParameter("pid", pid);
				params.addQueryStringParameter("hqopinion", shyj.getText().toString().trim());
			} else if ("签发".equals(flag)) {
				params.addQueryStringParameter("qftg", isTongguo);
				params.addQueryStringParameter("qfopinion", shyj.getText().toString().trim());
			}
			cancelable = x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {
					System.out.println("=================提交发文处理被取消:" + cex.toString());
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					cancelable.cancel();
					System.out.println("=================提交发文处理失败:" + ex.toString());
				}

				@Override
				public void onFinished() {
					cancelable.cancel();
				}

				@Override
				public void onSuccess(String result) {
					cancelable.cancel();
					if (result.contains("<!DOCTYPE html>")) {
						Toasts.showShort(FileUnhandleRelationDetail.this, "与服务器连接异常,请重新登录！");
					} else {
						try {
							JSONObject jso = new JSONObject(result);
							// On success the server's msg is shown and the screen closes; a false
							// success or a missing key keeps the screen open with a generic
							// failure message so the user can retry.
							if (jso.getBoolean("success")) {
								Toasts.showShort(FileUnhandleRelationDetail.this, jso.getString("msg"));
								finish();
							} else {
								Toasts.showShort(FileUnhandleRelationDetail.this, "提交失败，请稍后重试！");
							}

						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("==============解析发文处理提交返回信息失败：" + e.toString());
							Toasts.showShort(FileUnhandleRelationDetail.this, "提交失败，请稍后重试！");
						}
					}
				}
			});
		} else {
			Toasts.showShort(this, "当前网络不可用！");
		}
	}
}
