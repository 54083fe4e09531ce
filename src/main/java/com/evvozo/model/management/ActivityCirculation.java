/*
 * Lets the user pick recipients for circulating a document. A department tree is fetched from the
 * server into an expandable list, tapping a department or sub-department loads its users, and
 * tapping users fills a selected-users list. The intent's "flag" decides three things: single or
 * multiple selection, whether the comment box shows, and what the confirm button does. The button
 * either hands the first chosen user back to the caller as a result, or posts all chosen ids with
 * the comment to the share endpoint. The three requests keep their cancelable handles in separate
 * fields, and each callback cancels its own handle when it ends.
 */
package com.evvozo.model.management;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvozo.config.Constant;
import com.evvozo.entity.BaseOrganization;
import com.evvozo.entity.UserInfoEntity;
import com.evvozo.model.document.adapter.AdapterBaseOrganization;
import com.evvozo.model.management.adapter.AdapterCirculationUserInfo;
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

public class ActivityCirculation extends ActivityFrame{
	private ExpandableLVScroll exlvDeptname;
	private TextView userDetail;
	private ListViewScroll lvDeptuser;
	private ListViewScroll lvSeletedUser;
	private Button chuanyue;
	private Button cancel;
	private LinearLayout llRelation;
	private EditText etRelation;
	private AdapterCirculationUserInfo adpter;
	private List<UserInfoEntity> selectedUserList;
	private String id;
	private List<UserInfoEntity> userList;
	private String flag;
	private org.xutils.common.Callback.Cancelable cancelable1;
	private List<BaseOrganization> organizationList;
	private List<ArrayList<BaseOrganization>> childOrgList;
	private List<BaseOrganization> parentOrgList;
	private org.xutils.common.Callback.Cancelable cancelable2;
	private Boolean isMultiselect;
	private org.xutils.common.Callback.Cancelable cancelable3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_circulation, this);
		// initVariable must run before initView, since initView installs the adapter built there
		// and reads flag; initDeptName runs last because its success callback sets the adapter on
		// the list view found in initView.
		initVariable();
		initView();
		initDeptName();
	}

	private void initVariable() {
		// Requires the launching intent to carry extras; without them getExtras() returns null and
		// this throws. "id" names the document later sent to the share endpoint.
		id = getIntent().getExtras().getString("id");
		flag = getIntent().getExtras().getString("flag");
		// Stays false for any flag that initView does not switch to true.
		isMultiselect = false;
		userList = new ArrayList<UserInfoEntity>();
		selectedUserList = new ArrayList<UserInfoEntity>();
		organizationList = new ArrayList<BaseOrganization>();
		parentOrgList = new ArrayList<BaseOrganization>();
		childOrgList = new ArrayList<ArrayList<BaseOrganization>>();
		// The selected-users adapter holds this same list object, so the code below edits
		// selectedUserList in place and then calls notifyDataSetChanged rather than replacing the
		// list.
		adpter = new AdapterCirculationUserInfo(this, selectedUserList);
	}

	private void initDeptName() {
		String url = Constant.REAL_HOST + Constant.GET_ORG_CHARGETREE;
		RequestParams params = new RequestParams(url);
		// The department tree is requested for the school id from the stored user info; unlike the
		// other two requests, this one is sent without a network check.
		params.addQueryStringParameter("schoolid", SPUserInfo.getInstance(this).getSchoolId());
		cancelable1 = x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {
				Toasts.showShort(ActivityCirculation.this,"获取部门信息被取消！");
				System.out.println("=================获取部门信息被取消:" + cancelledException.toString());
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				cancelable1.cancel();
				Toasts.showShort(ActivityCirculation.this,"获取部门信息失败！");
				System.out.println("=================获取部门信息失败:" + throwable.toString());

			}

			@Override
			public void onFinished() {
				cancelable1.cancel();
			}

			@Override
			public void onSuccess(String result) {
				cancelable1.cancel();
				if(TextUtils.isEmpty(result)){
					Toasts.showShort(ActivityCirculation.this,"暂无部门信息！");
				}else if(result.contains("<!DOCTYPE html>")) {
					Toasts.showShort(ActivityCirculation.this,"与服务器连接异常,请重新登录！");
				}else {
					organizationList = JSON.parseArray(result, BaseOrganization.class);
					if (organizationList.size() > 0) {
						// parentOrgList and childOrgList are filled in step, so index i of one
						// matches index i of the other, and the click listeners rely on that. An
						// organisation without children still gets an empty list to keep the
						// indices aligned. Each org's children must be non-null and must be an
						// ArrayList for the cast to hold.
						for (BaseOrganization org : organizationList) {
							parentOrgList.add(org);
							if (org.getChildren().size() > 0) {
								childOrgList.add((ArrayList<BaseOrganization>) org.getChildren());
							} else {
								childOrgList.add(new ArrayList<BaseOrganization>());
							}
						}
						exlvDeptname.setAdapter(new AdapterBaseOrganization(parentOrgList, childOrgList, ActivityCirculation.this));
					} else {
						Toasts.showShort(ActivityCirculation.this,"暂无部门信息！");
					}
				}
			}
		});
	}

	private void initDeptUser(String deptId) {
		if(DbUtil.isNetworkAvailable(this)){
			String url = Constant.REAL_HOST + Constant.GET_ORG_USERLIST;
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("orgid", deptId);
			cancelable2 = x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cancelledException) {
					Toasts.showShort(ActivityCirculation.this,"获取部门人员信息被取消！");
					System.out.println("=================获取部门人员信息被取消:" + cancelledException.toString());
				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					cancelable2.cancel();
					Toasts.showShort(ActivityCirculation.this,"获取部门人员信息失败！");
					System.out.println("=================获取部门人员信息失败:" + throwable.toString());

				}

				@Override
				public void onFinished() {
					cancelable2.cancel();
				}

				@Override
				public void onSuccess(String result) {
					cancelable2.cancel();
					if(TextUtils.isEmpty(result)){
						Toasts.showShort(ActivityCirculation.this,"暂无部门信息！");
					}else if(result.contains("<!DOCTYPE html>")) {
						Toasts.showShort(ActivityCirculation.this,"与服务器连接异常,请重新登录！");
					}else {
						// userList is replaced, not updated, and the new user adapter is built on
						// this same object, so the position passed to the item click listener
						// indexes the list currently on screen.
						userList = JSON.parseArray(result, UserInfoEntity.class);
						if(userList.size()>0) {
							userDetail.setVisibility(View.GONE);
							lvDeptuser.setVisibility(View.VISIBLE);
							lvDeptuser.setAdapter(new AdapterCirculationUserInfo(ActivityCirculation.this, userList));
						}else{
							Toasts.showShort(ActivityCirculation.this,"暂无人员信息！");
							userDetail.setVisibility(View.VISIBLE);
							lvDeptuser.setVisibility(View.GONE);
						}

					}
				}
			});
		}else{
			Toasts.showShort(this,"当前网络不可用！");
		}

	}

	private void initView() {
		exlvDeptname = (ExpandableLVScroll)findViewById(R.id.exlv_document_deptname);
		userDetail = (TextView)findViewById(R.id.document_deptuser_detail);
		lvDeptuser = (ListViewScroll)findViewById(R.id.lv_document_deptuser);
		llRelation = (LinearLayout)findViewById(R.id.ll_circulation_relation);
		etRelation = (EditText)findViewById(R.id.et_circulation_relation);
		lvSeletedUser = (ListViewScroll)findViewById(R.id.lv_document_seleted_user);
		chuanyue = (Button)findViewById(R.id.btn_circulation_chuanyue);
		cancel = (Button)findViewById(R.id.btn_circulation_cancel);
		lvSeletedUser.setAdapter(adpter);

		if("IncomingHandleDetail".equals(flag)) { //已经处理情况下的传阅
			llRelation.setVisibility(View.VISIBLE);
			isMultiselect = true;
		}else if("IncomingUnhandleDetail".equals(flag)) {//未处理情况下的传阅
			llRelation.setVisibility(View.GONE);
			isMultiselect = false;
		}else if("FileHandleDetail".equals(flag)) { //已经处理情况下的传阅
			llRelation.setVisibility(View.GONE);
			isMultiselect = true;
		}else if("FinishReportDetails".equals(flag)) { //已经处理情况下的传阅
			llRelation.setVisibility(View.GONE);
			isMultiselect = true;
		}

		exlvDeptname.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning false lets the view still expand or collapse the group after its users
				// are requested.
				initDeptUser(parentOrgList.get(groupPosition).getId());
				return false;
			}
		});

		exlvDeptname.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				initDeptUser(childOrgList.get(groupPosition).get(childPosition).getId());
				return false;
			}
		});

		lvDeptuser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// In multiple mode a tap toggles the user. Each temp list is cleared before every
				// add, so it holds at most one entry. With [A] selected, tapping B puts B in the
				// add list and gives [A, B]; tapping A instead puts A in the remove list, adds
				// nothing, and gives [].
				if(isMultiselect){
					if(selectedUserList.size()==0){ //当已选择人员的列表个数为0的话，则直接加入
						selectedUserList.add(userList.get(position));
					}else{
						List<UserInfoEntity> tempUserListTrue = new ArrayList<UserInfoEntity>();
						List<UserInfoEntity> tempUserListFalse = new ArrayList<UserInfoEntity>();
						for(UserInfoEntity user : selectedUserList) {
							if(user.getId().equals(userList.get(position).getId())) { //如果用户已经在列表中，则加入到带删除列表
								tempUserListTrue.clear();
								tempUserListTrue.add(user);
							}else{ //如果用户不在列表中，则加入到待添加列表
								tempUserListFalse.clear();
								tempUserListFalse.add(userList.get(position));
							}
						}
						selectedUserList.addAll(tempUserListFalse);
						selectedUserList.removeAll(tempUserListTrue);
					}

				}else{
					// In single mode the list always ends with just the tapped user.
					selectedUserList.clear();
					selectedUserList.add(userList.get(position));
				}
				adpter.notifyDataSetChanged();
			}
		});

		lvSeletedUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a chosen user removes that entry from the shared list, then the adapter
				// is told to redraw.
				selectedUserList.remove(selectedUserList.get(position));
				adpter.notifyDataSetChanged();
			}
		});

		chuanyue.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Unhandled flows hand back only the first chosen user, as extras "pid" and
				// "pname" on the launching intent with result code 0, then close; no request is
				// sent. "FileUnhandleDetail" reaches this branch although initView has no case for
				// it, so it keeps single selection.
				if("IncomingUnhandleDetail".equals(flag)||"FileUnhandleDetail".equals(flag)) {
					if(selectedUserList.size()>0) {
						Intent intent = getIntent();
						intent.putExtra("pid", selectedUserList.get(0).getId());
						intent.putExtra("pname", selectedUserList.get(0).getUserName());
						ActivityCirculation.this.setResult(0,intent);
						finish();
					}else{
						Toasts.showShort(ActivityCirculation.this, "请选择要传阅的教师！");
					}
				}else if("IncomingHandleDetail".equals(flag)||"FileHandleDetail".equals(flag)||"FinishReportDetails".equals(flag)) {
					if(selectedUserList.size()>0) {
						// Ids are joined with a comma after each one, so users 3 and 7 give "3,7,"
						// including the trailing comma.
						String userIds = "";
						for(UserInfoEntity user : selectedUserList) {
							userIds = userIds + user.getId()+",";
						}
						commitCirculation(userIds);
					}else{
						Toasts.showShort(ActivityCirculation.this, "请选择要传阅的教师！");
					}
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void commitCirculation(String userIds) {
		if(DbUtil.isNetworkAvailable(this)){
			String url = Constant.REAL_HOST + "/mobile/share";
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("id", id);
			params.addQueryStringParameter("tid", SPUserInfo.getInstance(this).getUserId());
			params.addQueryStringParameter("userIds", userIds);
			// The comment is sent trimmed even when its box is hidden.
			params.addQueryStringParameter("comment", etRelation.getText().toString().trim());
			System.out.println("===请求地址==="+url);
			System.out.println("===参数==="+params.getQueryStringParams());
			cancelable3 = x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cancelledException) {
					Toasts.showShort(ActivityCirculation.this,"传阅被取消！");
					System.out.println("=================传阅被取消:" + cancelledException.toString());
				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					cancelable3.cancel();
					Toasts.showShort(ActivityCirculation.this,"传阅失败！");
					System.out.println("=================传阅失败:" + throwable.toString());

				}

				@Override
				public void onFinished() {
					cancelable3.cancel();
				}

				@Override
				public void onSuccess(String result) {
					System.out.println("===返回的数据==="+result);
					// Unlike the earlier callbacks, this one does not check for an empty body; an
					// empty string reaches JSONObject, which throws and lands in the catch.
					if(result.contains("<!DOCTYPE html>")) {
						Toasts.showShort(ActivityCirculation.this,"与服务器连接异常,请重新登录！");
					}else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// A response without "success" makes getBoolean throw JSONException.
							// That is logged, a failure toast is shown, and the screen stays open.
							if(jsonObject.getBoolean("success")) {
								// Only a true "success" closes the screen, after showing the
								// server's "msg" text; false leaves it open for another try.
								Toasts.showShort(ActivityCirculation.this,jsonObject.getString("msg"));
								finish();
							}else{
								Toasts.showShort(ActivityCirculation.this,"提交失败，请稍后重试！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toasts.showShort(ActivityCirculation.this,"提交失败，请稍后重试！");
							System.out.println("==============解析传阅提交返回信息失败："+e.toString());
						}
					}
				}
			});
		}else{
			Toasts.showShort(this,"当前网络不可用！");
		}

	}
}
