/*
 * Shows the details of one incoming document passed in the launching intent and lets the user
 * submit a decision on it. onCreate runs initVariable, initView and initData in that order: the
 * document must be read from the intent before the views are filled, and the views must exist
 * before the data callbacks set adapters. When the network is available, initData fetches the
 * approval steps and attachments and caches them in the local database. When it is not, initData
 * reads the cached rows back. commitData posts the review or instruction opinion, and the
 * recipient chosen in ActivityCirculation is carried through pid and pname.
 */
package com.evvozo.model.document;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evvozo.config.Constant;
import com.evvozo.entity.Gwgl_dis_incoming;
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
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 文件收文界面
 *
 */
public class IncomingUnhandleDetail extends ActivityFrame {
    /**
     * Local database helper, shared by the cache writes in initData, the offline reads, and the
     * row delete after a successful submit.
     */
    private DbUtil dbUtil;
	private TextView gongwenbiaoti, gwzh, gwleixing, jjcd, mjbs, fgrxm, gwzy,
			zw, shenheTitle;
	private ListViewScroll fjlb, lvSpRelation;
	private EditText shyj;
	private Button commit, cancel;

	/**
	 * Document being shown, deserialized from the "incoming" extra. Its id keys every server
	 * request and every cached row, and its filestates value picks the layout and the submit
	 * parameters.
	 */
	private Gwgl_dis_incoming incoming;
	/**
	 * spRelations holds every approval step the server returns. spRelationsList keeps only the
	 * steps with a non-empty time when online, or the cached rows when offline.
	 */
	private List<Gwgl_relation> spRelations, spRelationsList;
	/**
	 * Attachment list. It is the same instance handed to FileAdapter, so a clicked list position
	 * indexes it directly.
	 */
	private List<OaSchoolFtp> ftpList;
	private LinearLayout ll, ll_liucheng;
	private TextView cyry;

	private String pid;// 传阅选中的人员id
	private String pname;// 传阅选中的人员名称

	/**
	 * Handles for the detail request and the submit request. Each callback cancels its own handle
	 * once a result, error or finish arrives.
	 */
	private Callback.Cancelable cancelable, cancelable1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.incoming_unhandle_detail, this);
		initVariable();
		initView();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only request code 0, the code used when ActivityCirculation is started, with result code
		// 0 and a non-null intent is accepted. The chosen id and name are kept for commitData, and
		// the name is shown in cyry, which the commit button checks for.
		if (requestCode == 0 && resultCode == 0 && intent != null) {
			pid = intent.getExtras().getString("pid");
			pname = intent.getExtras().getString("pname");
			cyry.setText(pname);
		}
	}

	/**
	 * Online, the result arrives asynchronously, so the views keep their layout defaults until
	 * onSuccess runs. Offline, the cached rows are read and shown at once.
	 */
	private void initData() {
		if (DbUtil.isNetworkAvailable(this)) {
			String url = Constant.REAL_HOST + "/mobile/sw_detail";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("swid", incoming.getId());
			cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					cancelable.cancel();
					// An empty body means there are no details. A body containing an HTML doctype
					// is taken as a login page instead of JSON, so the user is told to log in
					// again.
					if (TextUtils.isEmpty(result)) {
						Toasts.showShort(IncomingUnhandleDetail.this, "暂无详情信息！");
					} else if (result.contains("<!DOCTYPE html>")) {
						Toasts.showShort(IncomingUnhandleDetail.this, "与服务器连接异常,请重新登录！");
					} else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// If "list" or "ftpList" is missing or unparsable, the catch below
							// returns, so the cached rows are left as they were.
							spRelations = JSONArray.parseArray(jsonObject.get("list").toString(),Gwgl_relation.class);
							ftpList = JSONArray.parseArray(jsonObject.get("ftpList").toString() ,OaSchoolFtp.class);
							
							// Only steps with a time are shown as the process. For example, if the
							// list has three steps and one has an empty time, two rows appear and
							// the process section becomes visible.
							for(int i=0;i<spRelations.size();i++) {
								//判断是否要显示流程
								if(!TextUtils.isEmpty(spRelations.get(i).getTime())) {
									spRelationsList.add(spRelations.get(i));
								}
							}
							
							if (spRelationsList.size() > 0) {  //审批流程
								lvSpRelation.setAdapter(new AdapterRelations(IncomingUnhandleDetail.this,spRelationsList));
								ll_liucheng.setVisibility(View.VISIBLE);
							} else {
								ll_liucheng.setVisibility(View.GONE);
							}
							// When there are attachments, the list is shown and zw is hidden; with
							// none, zw is shown in their place.
							if (ftpList.size() > 0) {
								fjlb.setVisibility(View.VISIBLE);
								zw.setVisibility(View.GONE);
								fjlb.setAdapter(new FileAdapter(IncomingUnhandleDetail.this, ftpList));
							} else {
								fjlb.setVisibility(View.GONE);
								zw.setVisibility(View.VISIBLE);
							}

						} catch (Exception e) {
							e.printStackTrace();
							System.out.println("===============解析收文详情信息失败："+e.toString());
							return;
						}

						// 本地化审批意见
						try {
							// Old opinions for this document are deleted before saving, so
							// repeated visits replace the cache instead of adding to it. Only
							// steps with non-empty content are stored, so the offline view lists
							// the steps with content, whereas the online view filters on time.
							dbUtil.deleteByCondition(Gwgl_relation.class,WhereBuilder.b("target", "=", incoming.getId()));
							for (Gwgl_relation var : spRelations) {
								if (!TextUtils.isEmpty(var.getContent())) {
									Gwgl_relation relation = new Gwgl_relation();
									relation.setTarget(incoming.getId());
									relation.setContent(var.getContent());
									relation.setTime(var.getTime());
									relation.setName(var.getName());
									relation.setTask(var.getTask());
									dbUtil.saveOrUpdate(relation);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println("============本地化审批意见失败："+e.toString());
						}
						// 本地化附件信息
						try {

							// Attachment rows are keyed by storing the document id in the flag
							// column. They are cleared and rewritten here just like the opinions
							// above.
							dbUtil.deleteByCondition(OaSchoolFtp.class,WhereBuilder.b("flag", "=", incoming.getId()));
							for (OaSchoolFtp var : ftpList) {
								OaSchoolFtp schoolFtp = new OaSchoolFtp();
								schoolFtp.setId(var.getId());
								schoolFtp.setOldname(var.getOldname());
								schoolFtp.setNewname(var.getNewname());
								schoolFtp.setFlag(incoming.getId());
								dbUtil.saveOrUpdate(schoolFtp);
							}
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println("============本地化附件信息失败："+e.toString());
						}
					}
				}
				
				@Override
				public void onFinished() {
					cancelable.cancel();
				}
				
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					cancelable.cancel();
					System.out.println("=================获取未处理收文详情失败："+arg0.toString());
				}
				
				@Override
				public void onCancelled(Callback.CancelledException arg0) {
					System.out.println("=================获取未处理收文详情被取消："+arg0.toString());
				}
			});
		} else {

			// If this query throws, spRelationsList keeps the empty list from initVariable. The
			// null check below covers a query that finds nothing.
			try {
				spRelationsList = dbUtil.getDbManager()
						.selector(Gwgl_relation.class)
						.where("target", "=", incoming.getId()).findAll();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("===============从本地获取审批意见失败："+e.toString());
			}
			try {
				ftpList = dbUtil
						.getDbManager()
						.selector(OaSchoolFtp.class)
						.where("flag", "=", incoming.getId()).findAll();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("=============从本地获取附件信息失败："+e.toString());
			}
			if (spRelationsList != null && spRelationsList.size() > 0) {
				lvSpRelation.setAdapter(new AdapterRelations(this,
						spRelationsList));
			}
			// The attachment display here follows the same show-or-hide rule as the online branch,
			// using the cached rows.
			if (ftpList != null && ftpList.size() > 0) {
				fjlb.setVisibility(View.VISIBLE);
				zw.setVisibility(View.GONE);
				fjlb.setAdapter(new FileAdapter(IncomingUnhandleDetail.this,
						ftpList));
			} else {
				fjlb.setVisibility(View.GONE);
				zw.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initVariable() {
		dbUtil = new DbUtil();
		// The "incoming" extra must be present. Every later step dereferences incoming without a
		// null check.
		incoming = (Gwgl_dis_incoming) getIntent().getExtras().getSerializable("incoming");
		spRelations = new ArrayList<Gwgl_relation>();
		spRelationsList = new ArrayList<Gwgl_relation>();
		ftpList = new ArrayList<OaSchoolFtp>();
	}

	private void initView() {
		gongwenbiaoti = (TextView) findViewById(R.id.tv_gongwenbiaoti);
		gwzh = (TextView) findViewById(R.id.tv_gwzh);
		gwleixing = (TextView) findViewById(R.id.tv_gwleixing);
		jjcd = (TextView) findViewById(R.id.tv_jjcd);
		mjbs = (TextView) findViewById(R.id.tv_mjbs);
		fgrxm = (TextView) findViewById(R.id.tv_fgrxm);
		gwzy = (TextView) findViewById(R.id.tv_gwzy);
		zw = (TextView) findViewById(R.id.tv_zw);
		shenheTitle = (TextView) findViewById(R.id.tv_shenhe_title);
		fjlb = (ListViewScroll) findViewById(R.id.listview_fjlb);
		shyj = (EditText) findViewById(R.id.et_shyj);
		ll = (LinearLayout) findViewById(R.id.document_detail_ll);
		ll_liucheng = (LinearLayout) findViewById(R.id.ll_chuliliucehng);
		lvSpRelation = (ListViewScroll) findViewById(R.id.unhandle_lv_chuliliucheng);
		cyry = (TextView) findViewById(R.id.et_cyry);
		commit = (Button) findViewById(R.id.btn_unhandle_commit);
		cancel = (Button) findViewById(R.id.btn_unhandle_cancel);
		gongwenbiaoti.setText("公文标题：" + incoming.getTitle());
		gwzh.setText("公文字号：" + incoming.getDisfront());
		gwleixing.setText("公文类型：" + incoming.getDistype());
		jjcd.setText("紧急程度：" + incoming.getLevel());
		mjbs.setText("密级标识：" + incoming.getDense());
		fgrxm.setText("提交人：" + incoming.getDispersonname());
		gwzy.setText(incoming.getDisabstract());
		// 未处理 shows the recipient section ll and titles the opinion box as a review opinion. 审核中
		// hides ll and titles it as an instruction. Any other state leaves both as the layout
		// defines them.
		if ("未处理".equals(incoming.getFilestates())) {
			ll.setVisibility(View.VISIBLE);
			shenheTitle.setText("审核意见：");
		} else if ("审核中".equals(incoming.getFilestates())) {
			ll.setVisibility(View.GONE);
			shenheTitle.setText("批示意见：");
		}
		fjlb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Builds the download address from the stored new name and the attachment id. For
				// example, newname "a.pdf" and id "7" give REAL_HOST +
				// "/clouddisk/download/a.pdf?id=7". The original name is then passed to
				// downloadfile.
				String fileUrl = Constant.REAL_HOST
						+ "/clouddisk/download/"
						+ ftpList.get(position)
						.getNewname()
						+ "?id="
						+ ftpList.get(position).getId();
				downloadfile(fileUrl, ftpList
						.get(position).getOldname(), IncomingUnhandleDetail.this);
			}
		});
		cyry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The document id and a flag naming this screen go to ActivityCirculation. Request
				// code 0 is what onActivityResult matches on.
				Bundle bundle = new Bundle();
				bundle.putString("id", incoming.getId());
				bundle.putString("flag", "IncomingUnhandleDetail");
				Intent intent = new Intent(IncomingUnhandleDetail.this,
						ActivityCirculation.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A recipient is required only while ll is visible, which happens in the 未处理
				// state. A state that hides ll can submit without one.
				if (ll.getVisibility() == View.VISIBLE
						&& TextUtils.isEmpty(cyry.getText().toString().trim())) {
					Toasts.showShort(IncomingUnhandleDetail.this, "请选择授权人员！");
					return;
				}
				commitData();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 提交收文
	 */
	protected void commitData() {
		// The parameters depend on the state. 未处理 sends the chosen recipient and the opinion as
		// shyj. 审核中 sends the opinion as psyj. Any other state posts with no parameters.
		if (DbUtil.isNetworkAvailable(this)) {
			String url = Constant.REAL_HOST + "/mobile/sw_update";
			RequestParams params = new RequestParams(url);
			if ("未处理".equals(incoming.getFilestates())) {
				params.addQueryStringParameter("id", incoming.getId());
				params.addQueryStringParameter("processid",
						incoming.getProcessid());
				params.addQueryStringParameter("filestates",
						incoming.getFilestates());
				params.addQueryStringParameter("personid", pid);
				params.addQueryStringParameter("personname", pname);
				params.addQueryStringParameter("shyj", shyj.getText().toString().trim());
			} else if ("审核中".equals(incoming.getFilestates())) {
				params.addQueryStringParameter("id", incoming.getId());
				params.addQueryStringParameter("processid",
						incoming.getProcessid());
				params.addQueryStringParameter("filestates",
						incoming.getFilestates());
				params.addQueryStringParameter("psyj", shyj.getText().toString().trim());
			}
			cancelable1 = x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					cancelable1.cancel();
					// As with the detail request, an HTML page in the reply means the session is
					// no longer valid.
					if (result.contains("<!DOCTYPE html>")) {
						Toasts.showShort(IncomingUnhandleDetail.this, "与服务器连接异常,请重新登录！");
					} else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Only a reply whose "success" is true shows the server's msg and
							// closes the screen. A false flag or a reply that cannot be parsed
							// shows the generic failure toast.
							if (jsonObject.getBoolean("success")) {
								Toasts.showShort(IncomingUnhandleDetail.this, jsonObject.getString("msg"));
								// 处理完成后，删除收文信息
								if ("审核中".equals(incoming.getFilestates())) {
									try {
										dbUtil.deleteByCondition(Gwgl_dis_incoming.class, WhereBuilder.b("id", "=", incoming.getId()));
									} catch (DbException e) {
										e.printStackTrace();
										System.out.println("================根据id删除收文信息失败："+e.toString());
									}
								}
								finish();
							} else {
								Toasts.showShort(IncomingUnhandleDetail.this, "提交失败，请稍后重试！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("==============解析收文处理提交返回信息失败："+e.toString());
							Toasts.showShort(IncomingUnhandleDetail.this, "提交失败，请稍后重试！");
						}
					}
				}
				
				@Override
				public void onFinished() {
					cancelable1.cancel();
				}
				
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					// A network or server error is logged and reported with the same generic
					// failure toast as a rejected submit.
					cancelable1.cancel();
					System.out.println("=================提交收文处理失败:"+arg0.toString());
					Toasts.showShort(IncomingUnhandleDetail.this, "提交失败，请稍后重试！");
				}
				
				@Override
				public void onCancelled(Callback.CancelledException arg0) {
					System.out.println("=================提交收文处理被取消:"+arg0.toString());
				}
			});
		} else {
			// Submitting needs the network. Offline, only the cached details can be viewed.
			Toasts.showShort(IncomingUnhandleDetail.this, "当前网络不可用！");
		}
	}
}
