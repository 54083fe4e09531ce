/*
 * Shows one purchase application passed in through the launching intent and fills its header
 * fields at once. Warehouse, goods and attachment details then load from the server, or from the
 * local database when offline. A successful online load writes those details back to the database
 * under the application id, which is the key the offline branch reads. When the bean's flag is 1,
 * the review section and buttons appear, and commit posts an agree or reject request according to
 * the checked radio button. Tapping an attachment downloads it into a fixed external-storage
 * folder, unless it is already there, and opens it with a viewer chosen by its extension.
 */
package com.evvozo.model.applyres;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evvozo.config.Constant;
import com.evvozo.entity.HouseInfo;
import com.evvozo.entity.MyApplyBuyBean;
import com.evvozo.entity.OaSchoolFtp;
import com.evvozo.entity.ResInfo;
import com.evvozo.model.applyres.adapter.ResInfoAdapter;
import com.evvozo.model.document.adapter.FileAdapter;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.MyCallBack;
import com.evvozo.utils.frame.SPUserInfo;
import com.evvozo.utils.update.VersionUpdate;

import java.io.File;
import java.io.IOException;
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

/**
 * 我的采购申请/预算申请详情，审核申请
 */
public class MyApplyBuyDetail extends ActivityFrame {
	private TextView caigoudanhao, caigoumingcheng, caigouleixing,
			rukucanghao, shenqingbumen, shenqingren, hejishuliang, hejizongjia,
			applybuyfj;// 采购单号，采购名称，采购类型，入库仓号，申请部门，申请人，合计数量，合计总价，无附件提示
	private RadioButton tongguo, butongguo;// 审核是否同意单选按钮
	private LinearLayout riview, llcommit;// 审核日志，审核提交布局
	private Button commit, cancel;// 提交，取消按钮
	/**
	 * Set in initVariable before initView and initData read it; its id is the key for every
	 * request and local row in this screen.
	 */
	private MyApplyBuyBean incoming;// 传递过来的bean
	/**
	 * Holds the running audit submit request so its callbacks can call cancel on it once an
	 * outcome arrives.
	 */
	private Cancelable cancelable;
	/**
	 * Holds the running detail request; the callbacks below read it, so it must be assigned before
	 * any of them runs.
	 */
	private Cancelable detailCancelable;
	/**
	 * fjlb shows ftpList through a FileAdapter and its item clicks index into ftpList; wpxx shows
	 * resList through resInfoAdapter.
	 */
	private ListViewScroll fjlb, wpxx;
	private ResInfoAdapter resInfoAdapter;
	/**
	 * resList is the adapter's backing list and is only ever appended to; resListadd holds the
	 * batch just parsed or read from the database.
	 */
	private List<ResInfo> resList, resListadd;
	private List<HouseInfo> houseList;
	private List<OaSchoolFtp> ftpList;
	private DbUtil dbUtil;
	/**
	 * Set on each attachment tap and read again by the apk branch of getFileIntent.
	 */
	private String fileUrl;
	private File filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initVariable supplies incoming and dbUtil, initView reads incoming
		// and creates resList and the adapter, and initData fills both.
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.applybuy_detail, this);
		initVariable();
		initView();
		initData();
	}

	// 获取详情数据
	private void initData() {
		// Online fetches and caches the details; offline rebuilds the same three sections from the
		// rows an earlier online load saved.
		if (DbUtil.isNetworkAvailable(MyApplyBuyDetail.this)) {
			String url = Constant.REAL_HOST + "/mobile/bgypPurchaseInfoInfo";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("bgypPurchaseInfoID",
					incoming.getId());
			System.out.println("bgypPurchaseInfoID:" + incoming.getId());
			params.addQueryStringParameter("schoolId",
					SPUserInfo.getInstance(getApplicationContext())
							.getSchoolId());
			System.out.println("详情url：" + url);
			// The callbacks run on the UI thread, so they update views directly.
			detailCancelable = x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException cancelledException) {
					System.out.println("=================获取未处理收文详情被取消："
							+ cancelledException.toString());
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					detailCancelable.cancel();
					System.out.println("=================获取未处理收文详情失败："
							+ throwable.toString());
				}

				@Override
				public void onFinished() {
					// cancel is called in every outcome callback, so the handle is released
					// whichever way the request ends.
					detailCancelable.cancel();
				}

				@Override
				public void onSuccess(String result) {
					detailCancelable.cancel();
					if (TextUtils.isEmpty(result)) {
						Toasts.showShort(MyApplyBuyDetail.this, "暂无详情信息！");
					} else {
						// An HTML page in place of JSON is taken to mean the session has lapsed,
						// and the user is asked to log in again.
						if (result.contains("<!DOCTYPE html>")) {
							Toasts.showShort(MyApplyBuyDetail.this, "与服务器连接异常,请重新登录！");
						} else {
							try {
								JSONObject jsonObject = new JSONObject(result);
								System.out.println(result);
								// The application object is read as a string and parsed a second
								// time to reach its number and totalPrice fields.
								String str = jsonObject.get("bgypPurchaseInfo")
										.toString();
								JSONObject jsonObject1 = new JSONObject(str);
								// The casts require string values; any other type throws, and the
								// catch below ends parsing.
								String totalNumber = (String) jsonObject1
										.get("number");
								String totalPrice = (String) jsonObject1
										.get("totalPrice");
								// A missing houseList, ftpList or goodinfosList key makes get
								// throw, which sends control to the catch and skips both caching
								// steps.
								houseList = JSONArray.parseArray(
										jsonObject.get("houseList").toString(),
										HouseInfo.class);
								ftpList = JSONArray.parseArray(
										jsonObject.get("ftpList").toString(),
										OaSchoolFtp.class);
								resListadd = JSONArray
										.parseArray(
												jsonObject.get("goodinfosList")
														.toString(),
												ResInfo.class);
								// Either the attachment list or the no-attachment text is visible,
								// never both.
								if (ftpList.size() > 0) {
									fjlb.setVisibility(View.VISIBLE);
									applybuyfj.setVisibility(View.GONE);
									fjlb.setAdapter(new FileAdapter(
											MyApplyBuyDetail.this, ftpList));
								} else {
									fjlb.setVisibility(View.GONE);
									applybuyfj.setVisibility(View.VISIBLE);
								}
								hejishuliang.setText("合计数量：" + totalNumber);
								hejizongjia.setText("合计总价：" + totalPrice);
								if (houseList.size() > 0) {
									// Only the first warehouse is kept. Its old row is deleted,
									// and it is re-keyed by the application id and given the
									// totals, so the offline view can restore the warehouse name
									// and both totals from this one row.
									dbUtil.deleteByCondition(HouseInfo.class,
											WhereBuilder.b("id", "=",incoming.getId()));
									rukucanghao.setText("入库仓号：" + houseList.get(0).getName());
									houseList.get(0).setId(incoming.getId());
									houseList.get(0).setNumber(totalNumber);
									houseList.get(0).setPrice(totalPrice);
									dbUtil.saveOrUpdate(houseList.get(0));
								}
								// Appended rather than replaced; resList starts empty in initView,
								// so after one load it holds just this application's goods.
								if (resListadd.size() > 0) {
									resList.addAll(resListadd);
									resInfoAdapter.notifyDataSetChanged();
								}
							} catch (Exception e) {
								e.printStackTrace();
								System.out
										.println("===============解析收文详情信息失败："
												+ e.toString());
								// Returning here leaves the cached goods and attachments from any
								// earlier load untouched.
								return;
							}
							// 物品信息本地化
							try {
								// This runs only when the parse above succeeded. Each goods row is
								// saved under the application id, which is the key the offline
								// selector uses.
								dbUtil.deleteByCondition(ResInfo.class,
										WhereBuilder.b("id", "=",
												incoming.getId()));
								// Fresh ResInfo objects copy only the displayed fields and take
								// the application id as their id, replacing whatever id the server
								// sent.
								for (ResInfo bean : resList) {
									ResInfo relation = new ResInfo();
									relation.setId(incoming.getId());
									relation.setGoodName(bean.getGoodName());
									relation.setNumber(bean.getNumber());
									relation.setTotalPrice(bean
											.getTotalPrice());
									relation.setPrice(bean.getPrice());
									relation.setUnit(bean.getUnit());
									relation.setCategoryName(bean
											.getCategoryName());
									dbUtil.saveOrUpdate(relation);
								}
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println("============本地化审批意见失败："
										+ e.toString());
							}
							// 附件信息本地化
							try {
								// Attachments are keyed by flag = application id and keep their
								// own id. This runs only after parsing succeeded.
								dbUtil.deleteByCondition(OaSchoolFtp.class,
										WhereBuilder.b("flag", "=",
												incoming.getId()));
								// Each copy keeps its own id and names, while flag holds the
								// application id so the offline query can find it.
								for (OaSchoolFtp sf : ftpList) {
									OaSchoolFtp schoolFtp = new OaSchoolFtp();
									schoolFtp.setId(sf.getId());
									schoolFtp.setOldname(sf.getOldname());
									schoolFtp.setNewname(sf.getNewname());
									schoolFtp.setFlag(incoming.getId());
									dbUtil.saveOrUpdate(schoolFtp);
								}
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println("============本地化附件信息失败："
										+ e.toString());
							}
						}
					}
				}
			});
		} else {
			// 从本地数据库获取附件信息
			try {
				// If the query throws, ftpList keeps its previous value, which is null on first
				// entry; the check below covers that.
				ftpList = dbUtil.getDbManager().selector(OaSchoolFtp.class)
						.where("flag", "=", incoming.getId()).findAll();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("=============从本地获取附件信息失败："
						+ e.toString());
			}
			if (ftpList != null && ftpList.size() > 0) {
				fjlb.setVisibility(View.VISIBLE);
				applybuyfj.setVisibility(View.GONE);
				fjlb.setAdapter(new FileAdapter(MyApplyBuyDetail.this, ftpList));
			} else {
				fjlb.setVisibility(View.GONE);
				applybuyfj.setVisibility(View.VISIBLE);
			}
			try {
				// The single cached warehouse row also holds the totals that the online path
				// stored on it.
				houseList = dbUtil.getDbManager().selector(HouseInfo.class)
						.where("id", "=", incoming.getId()).findAll();
			} catch (DbException e) {
				e.printStackTrace();
				System.out.println("=============从本地获取仓库信息失败："
						+ e.toString());
			}
			// With no cached row, the warehouse label keeps the empty placeholder set in initView
			// and the totals stay unset.
			if (houseList != null && houseList.size() > 0) {
				rukucanghao.setText("入库仓号：" + houseList.get(0).getName());
				hejishuliang.setText("合计数量：" + houseList.get(0).getNumber());
				hejizongjia.setText("合计总价：" + houseList.get(0).getPrice());
			}
			// 从本地数据库获取物品信息
			try {
				// Goods rows were saved with id set to the application id, so this query returns
				// every goods row of this application.
				resListadd = dbUtil.getDbManager().selector(ResInfo.class)
						.where("id", "=", incoming.getId()).findAll();
			} catch (DbException e) {
				e.printStackTrace();
				System.out.println("=============从本地获取仓库信息失败："
						+ e.toString());
			}
			if (resListadd != null && resListadd.size() > 0) {
				resList.addAll(resListadd);
				resInfoAdapter.notifyDataSetChanged();
			}
		}

	}

	private void initVariable() {
		dbUtil = new DbUtil();
		// The launching intent must carry extras with a MyApplyBuyBean under "dispatch"; missing
		// extras fail here before any view is set up.
		incoming = (MyApplyBuyBean) getIntent().getExtras().getSerializable(
				"dispatch");
	}

	// 初始化界面
	private void initView() {
		caigoudanhao = (TextView) findViewById(R.id.tv_caigoudanhao);
		caigoumingcheng = (TextView) findViewById(R.id.tv_caigoumingcheng);
		caigouleixing = (TextView) findViewById(R.id.tv_caigouleixing);
		rukucanghao = (TextView) findViewById(R.id.tv_rukucanghao);
		shenqingbumen = (TextView) findViewById(R.id.tv_shenqingbumen);
		shenqingren = (TextView) findViewById(R.id.tv_shenqingren);
		hejishuliang = (TextView) findViewById(R.id.tv_hejishuliang);
		hejizongjia = (TextView) findViewById(R.id.tv_hejizongjia);
		applybuyfj = (TextView) findViewById(R.id.tv_applybuy_option);
		fjlb = (ListViewScroll) findViewById(R.id.listview_applyfjlb);
		wpxx = (ListViewScroll) findViewById(R.id.lv_wupinxinxi);
		riview = (LinearLayout) findViewById(R.id.ll_apply_riview);
		llcommit = (LinearLayout) findViewById(R.id.ll_commit_cancel);
		tongguo = (RadioButton) findViewById(R.id.applybuy_yes);
		butongguo = (RadioButton) findViewById(R.id.applybuy_no);
		commit = (Button) findViewById(R.id.applybuy_commit);
		cancel = (Button) findViewById(R.id.applybuy_cancel);
		// 设置数据
		caigoudanhao.setText("采购单号：" + incoming.getCode());
		caigoumingcheng.setText("采购名称：" + incoming.getName());
		caigouleixing.setText("采购类型：" + incoming.getType());
		// Placeholder label until initData finds a warehouse name.
		rukucanghao.setText("入库仓号：");
		shenqingbumen.setText("申请部门：" + incoming.getOrgName());
		shenqingren.setText("申  请  人：" + incoming.getCreatorName());
		// Flag 0 hides review and buttons and flag 1 shows them; any other value leaves the
		// layout's default visibility.
		if (incoming.getFlag() == 0) {
			riview.setVisibility(View.GONE);
			llcommit.setVisibility(View.GONE);
		} else if (incoming.getFlag() == 1) {
			riview.setVisibility(View.VISIBLE);
			llcommit.setVisibility(View.VISIBLE);
		}
		// The adapter keeps this same list object, so later addAll plus notifyDataSetChanged
		// refreshes the goods list without a new adapter.
		resList = new ArrayList<ResInfo>();
		System.out.println(resList.size());
		resInfoAdapter = new ResInfoAdapter(getApplicationContext(), resList);
		wpxx.setAdapter(resInfoAdapter);

		fjlb.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// For example, newname "abc.pdf" with id "7" gives REAL_HOST +
				// "/clouddisk/download/abc.pdf?id=7"; oldname becomes the local file name.
				fileUrl = Constant.REAL_HOST + "/clouddisk/download" + "/"
						+ ftpList.get(position).getNewname() + "?id="
						+ ftpList.get(position).getId();
				downloadfile(fileUrl, ftpList.get(position).getOldname());
			}
		});
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commitData();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 提交数据
	protected void commitData() {
		// Nothing is sent when neither radio button is checked; the agree and reject requests
		// differ only in their endpoint.
		if (DbUtil.isNetworkAvailable(MyApplyBuyDetail.this)) {
			if (tongguo.isChecked()) {
				String url = Constant.REAL_HOST
						+ "/mobile/submitAuditAgree";
				RequestParams params = new RequestParams(url);
				params.addQueryStringParameter("bgypPurchaseInfoID",
						incoming.getId());
				cancelable = x.http().post(params,
						new CommonCallback<String>() {
							@Override
							public void onCancelled(
									CancelledException cancelledException) {
								System.out
										.println("=================提交收文处理被取消:"
												+ cancelledException.toString());
							}

							@Override
							public void onError(Throwable throwable, boolean b) {
								cancelable.cancel();
								System.out
										.println("=================提交收文处理失败:"
												+ throwable.toString());
							}

							@Override
							public void onFinished() {
								cancelable.cancel();
							}

							@Override
							public void onSuccess(String result) {
								cancelable.cancel();
								// An HTML reply means the session has lapsed; otherwise the JSON
								// "success" flag decides between the server's msg and a fixed
								// failure message.
								if (result.contains("<!DOCTYPE html>")) {
									Toasts.showShort(MyApplyBuyDetail.this,
											"与服务器连接异常,请重新登录！");
								} else {
									try {
										JSONObject jsonObject = new JSONObject(
												result);
										// A missing "success" key throws JSONException. It is logged
										// and reported with a failure message.
										if (jsonObject.getBoolean("success")) {
											Toasts.showShort(
													MyApplyBuyDetail.this,
													jsonObject.getString("msg"));
											// The screen closes only after the server confirms the
											// submission.
											finish();
										} else {
											Toasts.showShort(
													MyApplyBuyDetail.this,
													"提交失败，请稍后重试！");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										System.out
												.println("==============解析收文处理提交返回信息失败："
														+ e.toString());
										Toasts.showShort(MyApplyBuyDetail.this,
												"提交失败，请稍后重试！");
									}
								}
							}
						});
			} else if (butongguo.isChecked()) {
				String url = Constant.REAL_HOST
						+ "/mobile/submitAuditNoAgree";
				RequestParams params = new RequestParams(url);
				params.addQueryStringParameter("bgypPurchaseInfoID",
						incoming.getId());
				cancelable = x.http().post(params,
						new CommonCallback<String>() {
							@Override
							public void onCancelled(
									CancelledException cancelledException) {
								System.out
										.println("=================提交收文处理被取消:"
												+ cancelledException.toString());
							}

							@Override
							public void onError(Throwable throwable, boolean b) {
								cancelable.cancel();
								System.out
										.println("=================提交收文处理失败:"
												+ throwable.toString());
							}

							@Override
							public void onFinished() {
								cancelable.cancel();
							}

							@Override
							public void onSuccess(String result) {
								cancelable.cancel();
								if (result.contains("<!DOCTYPE html>")) {
									Toasts.showShort(MyApplyBuyDetail.this,
											"与服务器连接异常,请重新登录！");
								} else {
									try {
										JSONObject jsonObject = new JSONObject(
												result);
										if (jsonObject.getBoolean("success")) {
											Toasts.showShort(
													MyApplyBuyDetail.this,
													jsonObject.getString("msg"));
											finish();
										} else {
											Toasts.showShort(
													MyApplyBuyDetail.this,
													"提交失败，请稍后重试！");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										System.out
												.println("==============解析收文处理提交返回信息失败："
														+ e.toString());
										Toasts.showShort(MyApplyBuyDetail.this,
												"提交失败，请稍后重试！");
									}
								}
							}
						});
			}
		} else {
			Toasts.showShort(MyApplyBuyDetail.this, "当前网络不可用！");
		}
	}

	/**
	 * @param url
	 *            程序下载地址 files.example/file/test/sample.doc
	 * @param name
	 *            保存的名字为： sample.doc
	 */
	public void downloadfile(final String url, final String name) {
		// Takes the text after the last dot: "report.v2.docx" gives "docx", and a name with no dot
		// yields the whole name, since lastIndexOf returns -1.
		final String extName = name.substring(name.lastIndexOf(".") + 1,
				name.length());
		filePath = Environment.getExternalStorageDirectory();// 获取外部存储根目录
		File myDir = new File(filePath, "myLvDownLoad");
		if (!myDir.exists()) {
			// The folder is created on first use; all downloads share it.
			myDir.mkdirs();// 不存在就创建它
		}
		// The name comes from the server's oldname, so it may hold path parts; the check below
		// rejects one such as "../x.pdf" that resolves outside myDir.
		final File file = new File(myDir, name);
		if (!isInsideDir(myDir, file)) {
			Toasts.showShort(MyApplyBuyDetail.this, "下载附件失败！");
			return;
		}
		// A file already present is opened as is, with no new download.
		if (file.exists()) {
			getFileIntent(file.getAbsolutePath(), extName);
		} else {
			if (DbUtil.isNetworkAvailable(MyApplyBuyDetail.this)) {
				// The file is written to this path and opened from the same path once the download
				// succeeds.
				DownLoadFile(url, file.getAbsolutePath(),
						new MyCallBack<File>() {
							@Override
							public void onSuccess(File result) {
								super.onSuccess(result);
								Toasts.showShort(MyApplyBuyDetail.this,
										"下载附件成功！");
								getFileIntent(file.getAbsolutePath(), extName);
							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								super.onError(ex, isOnCallback);
								Toasts.showShort(MyApplyBuyDetail.this,
										"下载附件失败！");
								System.out
										.println("=============请求失败的原因是："
												+ ex.toString());
							}

						});
			} else {
				Toasts.showShort(MyApplyBuyDetail.this, "当前网络不可用！");
			}
		}
	}

	// 判断文件是否位于指定目录之内
	private static boolean isInsideDir(File dir, File file) {
		try {
			// The trailing separator keeps a sibling such as "myLvDownLoadX/a.pdf" from passing
			// the prefix test, and it rejects myDir itself.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside the folder.
			return false;
		}
	}

	// 点击附件文件，打开相对应的文件
	@Override
	public void getFileIntent(String param, String extName) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// file：param
		Uri uri = Uri.fromFile(new File(param));
		// Extensions are matched exactly and case-sensitively, so "PDF" or "Docx" reach the final
		// else branch.
		if ("pdf".equals(extName)) {
			intent.setDataAndType(uri, "application/pdf");
		} else if ("xls".equals(extName)) {
			// application/vnd.ms-excel 指的是xls
			intent.setDataAndType(uri, "application/vnd.ms-excel");
		} else if ("xlsx".equals(extName)) {
			// xlsx
			intent.setDataAndType(uri,
					"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		} else if ("doc".equals(extName)) {
			// doc
			intent.setDataAndType(uri, "application/msword");

		} else if ("docx".equals(extName)) {
			// docx
			intent.setDataAndType(uri,
					"application/vnd.openxmlformats-officedocument.wordprocessingml.document");

		} else if ("rtf".equals(extName)) {
			intent.setDataAndType(uri, "application/rtf");
		} else if ("jpeg".equals(extName) || "jpg".equals(extName)) {
			intent.setDataAndType(uri, "image/jpeg");
		} else if ("png".equals(extName)) {
			intent.setDataAndType(uri, "image/png");
		} else if ("bpmn".equals(extName)) {
			// A bpmn file is offered to image viewers as PNG.
			intent.setDataAndType(uri, "image/png");
		} else if ("apk".equals(extName)) {
			// The apk branch hands fileUrl to the updater and returns without starting the intent.
			if (chechNewWorkState()) {
				// The updater gets the last tapped attachment URL and is told again whether Wi-Fi
				// is up.
				VersionUpdate veUpdate = new VersionUpdate(
						MyApplyBuyDetail.this, fileUrl);
				veUpdate.checkUpdateInfo("下载APP", chechNewWorkState());
			} else {
				Toasts.showShort(MyApplyBuyDetail.this, "请检查当前网络！");
			}
			return;
		} else {
			// Any unknown extension is opened as a PDF.
			intent.setDataAndType(uri, "application/pdf");
		}
		try {
			// When no installed app accepts the type, the exception is caught and the user is told
			// no app supports the format.
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("--------------打开失败：" + e.toString());
			Toasts.showShort(MyApplyBuyDetail.this, "设备中没有安装支持该格式的程序");
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 *            下载连接
	 * @param filepath
	 *            下载文件储存路径
	 * @param callback
	 *            下载回调
	 * @return 可取消的下载请求
	 */
	public static <T> Cancelable DownLoadFile(String url, String filepath,
			CommonCallback<T> callback) {
		// A static helper; it returns the request handle, which downloadfile does not keep.
		RequestParams params = new RequestParams(url);
		params.setAutoResume(true);// 设置断点续传
		// Cached replies stay valid for 60000 ms, that is one minute.
		params.setCacheMaxAge(60000L);// 设置缓存有效时间
		params.setSaveFilePath(filepath); // 下载文件的本地保存路径。该参数不为空时，下载的结果文件将被保存到该路径。
		Cancelable cancelable = x.http().get(params, callback);
		return cancelable;
	}

	// 检查WiFi网络状态
	private boolean chechNewWorkState() {
		// Stays false unless Wi-Fi reports connected or connecting; an exception such as a missing
		// Wi-Fi network info also yields false.
		boolean flag = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			State state = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();
			// A Wi-Fi link that is still connecting already counts as available.
			if (state == State.CONNECTED || state == State.CONNECTING) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

}
