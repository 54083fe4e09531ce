/*
 * Lets the user pick staff to circulate a document to, or to return one chosen person to the
 * calling screen. On creation it reads the document id and a flag from the launching intent and
 * loads the school's department tree over HTTP into an expandable list. Clicking a department
 * loads its members into a second list. Tapping a member adds, toggles or replaces them in a
 * selected list that is drawn through a shared adapter. The confirm button then either returns the
 * first selected member to the caller or posts every selected id to the share endpoint, depending
 * on the flag.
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvozo.config.Constant;
import com.evvozo.entity.BaseOrganization;
import com.evvozo.entity.UserInfoEntity;
import com.evvozo.model.document.adapter.AdapterBaseOrganization;
import com.evvozo.model.document.adapter.AdapterCirculationUserInfo;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.ExpandableLVScroll;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 传阅
 */
public class ActivityCirculation extends ActivityFrame {

	private ExpandableLVScroll exlv_deptname;
	private TextView userDetail;
	private ListViewScroll lvDeptuser;
	private LinearLayout llRelation;
	private EditText etRelation;
	private ListViewScroll lvSeletedUser;
	private Button chuanyue, cancel;

	/**
	 * Source screen name from the intent; it decides whether the comment row shows, whether
	 * picking is single or multiple, and what the confirm button does.
	 */
	private String flag;

	/**
	 * 部门人员列表
	 */
	private List<UserInfoEntity> userList;
	/**
	 * 选中的人员列表
	 */
	private List<UserInfoEntity> selectedUserList;
	/**
	 * 部门集合
	 */
	private List<BaseOrganization> organizationList;
	/**
	 * 分组数据
	 */
	private List<BaseOrganization> parentOrgList;
	/**
	 * 子数据
	 */
	private List<ArrayList<BaseOrganization>> childOrgList;

	/**
	 * 选中人员列表Adapter
	 */
	private AdapterCirculationUserInfo adpter;
	/**
	 * 是否多选
	 */
	private Boolean isMultiselect;

	/**
	 * Handles of the department-tree, department-member and share requests; each callback cancels
	 * its own handle once the request errors, succeeds or finishes.
	 */
	private Callback.Cancelable cancelable1, cancelable2, cancelable3;
	/**
	 * Document id from the intent, sent as the id parameter when sharing.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_circulation, this);

		// initVariable must run before initView, because initView attaches adpter, which is
		// created in initVariable, to the selected-user list.
		initVariable();
		initView();

		// Runs after initView so that exlv_deptname exists when the tree response arrives.
		initDeptName();
	}

	/**
	 * 变量赋值
	 */
	private void initVariable() {
		// getExtras() is read directly, so the activity expects to be started with an extras
		// bundle carrying id and flag.
		id = getIntent().getExtras().getString("id");
		flag = getIntent().getExtras().getString("flag");

		// Single select by default; initView switches to multi select for some flags.
		isMultiselect = false;

		userList = new ArrayList<>();

		selectedUserList = new ArrayList<>();

		organizationList = new ArrayList<>();

		parentOrgList = new ArrayList<>();

		childOrgList = new ArrayList<>();

		// The adapter holds this same selectedUserList instance, so the list must be changed in
		// place, never reassigned, for notifyDataSetChanged to show the changes.
		adpter = new AdapterCirculationUserInfo(this, selectedUserList);
	}

	// 获取部门信息
	private void initDeptName() {

		String url = Constant.REAL_HOST + Constant.GET_ORG_CHARGETREE;

		RequestParams params = new RequestParams(url);
		// The stored school id limits the tree to the current user's school; unlike the member
		// request, no network check is made first.
		params.addQueryStringParameter("schoolid", SPUserInfo.getInstance(this).getSchoolId());

		System.out.println("请求地址======" + url);
		System.out.println("请求参数======" + params.getQueryStringParams());

		cancelable1 = x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				System.out.println("=================获取部门信息被取消:" + cex.toString());
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				cancelable1.cancel();
				System.out.println("=================获取部门信息失败:" + ex.toString());
			}

			@Override
			public void onFinished() {
				cancelable1.cancel();
			}

			@Override
			public void onSuccess(String result) {
				System.out.println("返回的数据======" + result);

				cancelable1.cancel();
				if (TextUtils.isEmpty(result)) {
					Toasts.showShort(ActivityCirculation.this, "暂无部门信息！");
				} else {

					// An HTML page instead of JSON is treated as a lost session, and the user is
					// asked to log in again.
					if (result.contains("<!DOCTYPE html>")) {
						Toasts.showShort(ActivityCirculation.this, "与服务器连接异常,请重新登录！");
					} else {

						// 使用FastJson进行解析json数据
						organizationList = JSON.parseArray(result, BaseOrganization.class);

						if (organizationList.size() > 0) {

							// parentOrgList and childOrgList stay index-aligned: group i's
							// children sit at childOrgList.get(i), so group and child click
							// positions map back to the right BaseOrganization.
							for (BaseOrganization org : organizationList) {

								parentOrgList.add(org);
								if (org.getChildren().size() > 0) {
									childOrgList.add((ArrayList<BaseOrganization>) org.getChildren());
								} else {
									// A department without children still gets an empty entry,
									// which keeps later groups at matching indices.
									childOrgList.add(new ArrayList<BaseOrganization>());
								}
							}

							exlv_deptname
									.setAdapter(new AdapterBaseOrganization(parentOrgList, childOrgList, ActivityCirculation.this));
						} else {
							Toasts.showShort(ActivityCirculation.this, "暂无部门信息！");
						}
					}
				}
			}
		});

	}

	// 获取部门人员
	private void initDeptUser(String deptId) {

		if (DbUtil.isNetworkAvailable(this)) {

			String url = Constant.REAL_HOST + Constant.GET_ORG_USERLIST;

			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("orgid", deptId);

			System.out.println("请求地址======" + url);
			System.out.println("请求参数======" + params.getQueryStringParams());

			cancelable2 = x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					System.out.println("=================获取部门人员信息被取消:" + cex.toString());
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					cancelable2.cancel();
					System.out.println("=================获取部门人员信息失败:" + ex.toString());
				}

				@Override
				public void onFinished() {
					cancelable2.cancel();
				}

				@Override
				public void onSuccess(String result) {
					System.out.println("返回的数据======" + result);

					cancelable2.cancel();
					if (TextUtils.isEmpty(result)) {
						Toasts.showShort(ActivityCirculation.this, "暂无部门信息！");
					} else {

						if (result.contains("<!DOCTYPE html>")) {
							Toasts.showShort(ActivityCirculation.this, "与服务器连接异常,请重新登录！");
						} else {

							// 使用FastJson进行解析json数据
							userList = JSON.parseArray(result, UserInfoEntity.class);

							if (userList.size() > 0) {
								// Swaps the placeholder text for the member list; an empty
								// department swaps them back.
								userDetail.setVisibility(View.GONE);
								lvDeptuser.setVisibility(View.VISIBLE);
								lvDeptuser.setAdapter(new AdapterCirculationUserInfo(ActivityCirculation.this, userList));
							} else {
								Toasts.showShort(ActivityCirculation.this, "暂无人员信息！");
								userDetail.setVisibility(View.VISIBLE);
								lvDeptuser.setVisibility(View.GONE);
							}
						}
					}
				}
			});
		} else {
			Toasts.showShort(ActivityCirculation.this, "当前网络不可用！");
		}

	}

	private void initView() {
		exlv_deptname = (ExpandableLVScroll) findViewById(R.id.exlv_document_deptname);
		userDetail = (TextView) findViewById(R.id.document_deptuser_detail);
		lvDeptuser = (ListViewScroll) findViewById(R.id.lv_document_deptuser);
		llRelation = (LinearLayout) findViewById(R.id.ll_circulation_relation);
		etRelation = (EditText) findViewById(R.id.et_circulation_relation);
		lvSeletedUser = (ListViewScroll) findViewById(R.id.lv_document_seleted_user);
		chuanyue = (Button) findViewById(R.id.btn_circulation_chuanyue);
		cancel = (Button) findViewById(R.id.btn_circulation_cancel);

		lvSeletedUser.setAdapter(adpter);

		// IncomingHandleDetail shows the comment row and allows several picks;
		// IncomingUnhandleDetail hides it and allows one; FileHandleDetail and FinishReportDetails
		// hide it and allow several. Any other flag keeps the layout's visibility and single
		// select.
		if ("IncomingHandleDetail".equals(flag)) {
			llRelation.setVisibility(View.VISIBLE);
			isMultiselect = true;

		} else if ("IncomingUnhandleDetail".equals(flag)) {
			llRelation.setVisibility(View.GONE);
			isMultiselect = false;

		} else if ("FileHandleDetail".equals(flag)) {
			llRelation.setVisibility(View.GONE);
			isMultiselect = true;

		} else if ("FinishReportDetails".equals(flag)) {
			llRelation.setVisibility(View.GONE);
			isMultiselect = true;
		}

		//部门名称点击事件
		exlv_deptname.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				initDeptUser(parentOrgList.get(groupPosition).getId());
				// Returning false lets the list still expand or collapse the group after the
				// members are requested.
				return false;
			}
		});

		//部门名称点击事件
		exlv_deptname.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				// The child is looked up through the index-aligned childOrgList built from the
				// tree response.
				initDeptUser(childOrgList.get(groupPosition).get(childPosition).getId());
				return false;
			}
		});

		//部门人员点击事件
		lvDeptuser.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				//判断是单选还是多选
				if (isMultiselect) {
					// The clicked user is compared by id with each selected entry. For example,
					// with [A] selected, clicking A leaves u_info=[A] and u_info1 empty, so A is
					// removed; clicking B leaves u_info1=[B], giving [A, B].
					if (selectedUserList.size() != 0) {
						//已选中的该教师与待添加的该教师
						List<UserInfoEntity> u_info = new ArrayList<>();
						List<UserInfoEntity> u_info1 = new ArrayList<>();

						// A matching entry is put in u_info for removal, and any non-matching
						// entry puts the clicked user in u_info1 for adding; each list is cleared
						// first, so each holds at most one item.
						for (UserInfoEntity user : selectedUserList) {
							if (user.getId().equals(userList.get(position).getId())) {
								u_info.clear();
								u_info.add(user);

							} else {
								u_info1.clear();
								u_info1.add(userList.get(position));
							}
						}

						// Additions are applied before removals.
						selectedUserList.addAll(u_info1);
						selectedUserList.removeAll(u_info);

					} else {
						selectedUserList.add(userList.get(position));
					}

				} else {
					//单选
					selectedUserList.clear();
					// Single select keeps at most one entry, replacing any earlier pick.
					selectedUserList.add(userList.get(position));

				}

				// Redraws the selected list through the adapter that shares selectedUserList.
				adpter.notifyDataSetChanged();
			}
		});

		//删除所选教师
		lvSeletedUser.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping an entry in the selected list removes it.
				selectedUserList.remove(selectedUserList.get(position));
				adpter.notifyDataSetChanged();
			}
		});

		chuanyue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unhandled flags return a pick to the caller; handled flags share with every
				// selected user. FileUnhandleDetail is matched here but sets no mode in initView,
				// so it runs in single select.
				if ("IncomingUnhandleDetail".equals(flag) || "FileUnhandleDetail".equals(flag)) {
					// 将选中的人员返回给上一页面
					if (selectedUserList.isEmpty()) {
						Toasts.showShort(ActivityCirculation.this, "请选择要传阅的教师！");
						return;
					}
					Intent intent = getIntent();
					// Only the first selected user is returned; in single select it is the only
					// one.
					intent.putExtra("pid", selectedUserList.get(0).getId());
					intent.putExtra("pname", selectedUserList.get(0).getUserName());
					// The caller gets pid and pname on the original intent, with RESULT_CANCELED
					// as the result code.
					setResult(RESULT_CANCELED, intent);
					finish();
				} else if ("IncomingHandleDetail".equals(flag) || "FileHandleDetail".equals(flag) || "FinishReportDetails".equals(flag)) {
					// 传阅
					if (selectedUserList.size() > 0) {
						// Ids are joined with a comma after each one; for example, ids 3 and 7
						// give "3,7,".
						String userIds = "";

						for (UserInfoEntity user : selectedUserList) {
							userIds = userIds + user.getId() + ",";
						}

						commitCirculation(userIds);
					} else {
						Toasts.showShort(ActivityCirculation.this, "请选择要传阅的教师！");
					}

				}
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Posts the share request for document id from the current user to the given comma-joined ids,
	 * together with the comment text; it is reached from the confirm button in handled modes.
	 */
	protected void commitCirculation(String userIds) {

		if (DbUtil.isNetworkAvailable(this)) {

			String url = Constant.REAL_HOST + "/mobile/share";
			RequestParams params = new RequestParams(url);

			params.addQueryStringParameter("id", id);
			params.addQueryStringParameter("tid", SPUserInfo.getInstance(this).getUserId());
			params.addQueryStringParameter("userIds", userIds);
			// The trimmed comment is sent in every mode, including when the comment row is hidden.
			params.addQueryStringParameter("comment", etRelation.getText().toString().trim());

			System.out.println("===请求地址===" + url);
			System.out.println("===参数===" + params.getQueryStringParams());

			cancelable3 = x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					System.out.println("=================传阅被取消:" + cex.toString());
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					cancelable3.cancel();
					System.out.println("=================传阅失败:" + ex.toString());
				}

				@Override
				public void onFinished() {
					cancelable3.cancel();
				}

				@Override
				public void onSuccess(String result) {
					System.out.println("===返回的数据===" + result);
					// Unlike the other callbacks, there is no empty check before this HTML test.
					if (result.contains("<!DOCTYPE html>")) {
						Toasts.showShort(ActivityCirculation.this, "与服务器连接异常,请重新登录！");
					} else {

						try {
							JSONObject jsonObject = new JSONObject(result);
							// When success is true, the server's msg is shown and the screen
							// closes; otherwise a generic failure toast appears and the screen
							// stays open. Parse errors are only logged.
							if (jsonObject.getBoolean("success")) {
								Toasts.showShort(ActivityCirculation.this, jsonObject.getString("msg"));
								ActivityCirculation.this.finish();
							} else {
								Toasts.showShort(ActivityCirculation.this, "提交失败，请稍后重试！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("==============解析传阅提交返回信息失败：" + e.toString());
						}

					}
				}
			});
		} else {
			Toasts.showShort(ActivityCirculation.this, "当前网络不可用！");
		}
	}

}
