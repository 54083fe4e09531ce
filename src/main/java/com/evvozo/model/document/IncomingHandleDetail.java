/*
 * Shows the details of one incoming document, handed over as a serializable extra, with its
 * approval history and attachment list. onCreate runs four steps in order: inflate the layout,
 * read the extra and set up fields, bind views and fill the header text, then load the two lists.
 * Online, the lists come from the sw_detail endpoint and replace the rows cached in the local
 * database under this document's id. Offline, the screen shows those cached rows instead. Sending
 * the document on for circulation and downloading an attachment both need the network.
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

import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * spRelations and ftpList are replaced wholesale by each load, and the adapters are built on those
 * same list objects.
 */
public class IncomingHandleDetail extends ActivityFrame {

	private ListViewScroll lvChuliliucheng, lvFjlb;
	private TextView tvTitle, tvGwzh, tvType, tvJjcd, tvMjbs, tvFgrxm, tvTjsj, tvGdrq, tvGdzt, tvGwzy, tvZw;
	private Button btnChuanyue;
	private List<Gwgl_relation> spRelations;
	private Gwgl_dis_incoming incoming;
	private DbUtil dbUtil;
	private Cancelable cancelable;
	/**
	 * The attachment click handler indexes this list by row position, so it must stay the list the
	 * lvFjlb adapter was built from.
	 */
	private List<OaSchoolFtp> ftpList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.incoming_handle_detail, this);
		// Must run before initView and initData, because both read incoming and dbUtil.
		initVariable();
		initView();
		initData();
	}
    private void initData() {
    	// 从服务器获取收文详情（包括审批意见、附件信息）
        String url = Constant.REAL_HOST + "/mobile/sw_detail";
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("swid", incoming.getId());
		// The network check decides the source: the server (which also refreshes the cache) or the
		// local database alone.
		if (DbUtil.isNetworkAvailable(this)) {
			cancelable = x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException cex) {
					System.out.println("=================获取收文详情被取消：" + cex.toString());
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					cancelable.cancel();
					System.out.println("=================获取收文详情失败：" + ex.toString());
				}

				@Override
				public void onFinished() {
					cancelable.cancel();
				}

				@Override
				public void onSuccess(String result) {
					cancelable.cancel();
					if (TextUtils.isEmpty(result)) {
						Toasts.showShort(IncomingHandleDetail.this, "暂无详情信息！");
					}
					else {
						// An HTML page instead of JSON is taken to mean the session is gone, so
						// nothing is parsed or cached.
						if (result.contains("<!DOCTYPE html>")) {
							Toasts.showShort(IncomingHandleDetail.this, "与服务器连接异常,请重新登录！");
						}
						else {
							// 将服务器返回的json数据进行解析
							try {
								JSONObject jsonObject = new JSONObject(result);
								// A missing "list" or "ftpList" key makes get() throw, which lands
								// in the catch below.
								spRelations = JSONArray.parseArray(jsonObject.get("list").toString(), Gwgl_relation.class);
								ftpList = JSONArray.parseArray(jsonObject.get("ftpList").toString(), OaSchoolFtp.class);
								// 设置审批意见适配器
								if (spRelations.size() > 0) {
									// With no approval records no adapter is set, so the list
									// keeps whatever it showed before.
									lvChuliliucheng.setAdapter(new AdapterRelations(IncomingHandleDetail.this, spRelations));
								}
								// 判断公文是否有附件
								if (ftpList.size() > 0) {
									// The attachment list and tvZw are shown one at a time, so
									// exactly one of them is visible.
									lvFjlb.setVisibility(View.VISIBLE);
									tvZw.setVisibility(View.GONE);
									// 设置附件列表适配器
									lvFjlb.setAdapter(new FileAdapter(IncomingHandleDetail.this, ftpList));
								}
								else {
									lvFjlb.setVisibility(View.GONE);
									tvZw.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println("===============解析收文详情信息失败：" + e.toString());
								// Returning here skips both cache updates, so the old cached rows
								// stay untouched when parsing fails.
								return;
							}
							// 将服务器获取的审批意见本地化
							try {
								// Delete-then-save makes the cache match the latest response
								// exactly; an empty server list leaves no cached approvals for
								// this document.
								dbUtil.deleteByCondition(Gwgl_relation.class, WhereBuilder.b("target", "=", incoming.getId()));
								for (Gwgl_relation oldRelation : spRelations) {
									// Only content, time, name and task are copied to a fresh
									// object, and target is set to the document id so the offline
									// query can find it.
									Gwgl_relation relation = new Gwgl_relation();
									relation.setTarget(incoming.getId());
									relation.setContent(oldRelation.getContent());
									relation.setTime(oldRelation.getTime());
									relation.setName(oldRelation.getName());
									relation.setTask(oldRelation.getTask());
									dbUtil.saveOrUpdate(relation);
								}
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println("============本地化审批意见失败：" + e.toString());
							}
							// 将服务器获取的附件信息本地化
							try {
								// Attachments are keyed by flag rather than target; the server's
								// id and newname are kept because the download URL needs both
								// offline as well.
								dbUtil.deleteByCondition(OaSchoolFtp.class, WhereBuilder.b("flag", "=", incoming.getId()));
								for (OaSchoolFtp oaSchoolFtpOld : ftpList) {
									OaSchoolFtp oaSchoolFtp = new OaSchoolFtp();
									oaSchoolFtp.setId(oaSchoolFtpOld.getId());
									oaSchoolFtp.setOldname(oaSchoolFtpOld.getOldname());
									oaSchoolFtp.setNewname(oaSchoolFtpOld.getNewname());
									oaSchoolFtp.setFlag(incoming.getId());
									dbUtil.saveOrUpdate(oaSchoolFtp);
								}
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println("============本地化附件信息失败：" + e.toString());
							}
						}
					}
				}
			});
		}
		else {
			// 从本地数据库读取审批意见
			try {
				// If either query throws, the field keeps its earlier value, which is the empty
				// list from initVariable.
				spRelations = dbUtil.getDbManager().selector(Gwgl_relation.class).where("target", "=", incoming.getId()).findAll();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("===============从本地获取审批意见失败：" + e.toString());
			}
			// 从本地数据库读取公文附件信息
			try {
				ftpList = dbUtil.getDbManager().selector(OaSchoolFtp.class).where("flag", "=", incoming.getId()).findAll();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("=============从本地获取附件信息失败：" + e.toString());
			}
			// 本地表尚不存在时查询结果为null
			if (spRelations == null) {
				spRelations = new ArrayList<Gwgl_relation>();
			}
			if (ftpList == null) {
				ftpList = new ArrayList<OaSchoolFtp>();
			}
			// Same display rules as the online path, applied to the cached rows.
			if (spRelations.size() > 0) {
				lvChuliliucheng.setAdapter(new AdapterRelations(IncomingHandleDetail.this, spRelations));
			}
			if (ftpList.size() > 0) {
				lvFjlb.setVisibility(View.VISIBLE);
				tvZw.setVisibility(View.GONE);
				lvFjlb.setAdapter(new FileAdapter(IncomingHandleDetail.this, ftpList));
			}
			else {
				lvFjlb.setVisibility(View.GONE);
				tvZw.setVisibility(View.VISIBLE);
			}
		}
	}
	private void initVariable() {
		dbUtil = new DbUtil();
		// The launching intent must carry extras holding a Gwgl_dis_incoming under "incoming"; its
		// id is the key for every request and cache query here.
		incoming = (Gwgl_dis_incoming) getIntent().getExtras().getSerializable("incoming");
		spRelations = new ArrayList<Gwgl_relation>();
		ftpList = new ArrayList<OaSchoolFtp>();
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
		// Each label is followed by the raw getter value; a null field shows as the text "null"
		// through string concatenation.
		tvTitle.setText("公文标题：" + incoming.getTitle());
		tvGwzh.setText("公文字号：" + incoming.getDisfront());
		tvType.setText("公文类型：" + incoming.getDistype());
		tvJjcd.setText("紧急程度：" + incoming.getLevel());
		tvMjbs.setText("密级标识：" + incoming.getDense());
		tvFgrxm.setText("发稿人员：" + incoming.getDispersonname());
		tvTjsj.setText("提交时间：" + incoming.getSubmittime());
		tvGdrq.setText("归档日期：" + incoming.getFiletime());
		tvGdzt.setText("归档状态：" + incoming.getFilestates());
		tvGwzy.setText(incoming.getDisabstract());
		btnChuanyue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DbUtil.isNetworkAvailable(IncomingHandleDetail.this)) {
					Bundle bundle = new Bundle();
					// The receiving screen gets the document id plus a flag naming this screen as
					// the caller.
					bundle.putString("id", incoming.getId());
					bundle.putString("flag", "IncomingHandleDetail");
					openActivity(ActivityCirculation.class, bundle);
				}
				else {
					Toasts.showShort(IncomingHandleDetail.this, "当前网络不可用！");
				}
			}
		});
		lvFjlb.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Even when cached attachments are listed offline, tapping one only shows a toast.
				if (DbUtil.isNetworkAvailable(IncomingHandleDetail.this)) {
					// For newname "a.pdf" and id "7", this gives REAL_HOST +
					// "/clouddisk/download/a.pdf?id=7"; oldname is passed separately to
					// downloadfile.
					String fileUrl = Constant.REAL_HOST + "/clouddisk/download/" + ftpList.get(position).getNewname() + "?id=" + ftpList.get(position).getId();
					downloadfile(fileUrl, ftpList.get(position).getOldname(), IncomingHandleDetail.this);
				}
				else {
					Toasts.showShort(IncomingHandleDetail.this, "当前网络不可用！");
				}
			}
		});
	}
}
