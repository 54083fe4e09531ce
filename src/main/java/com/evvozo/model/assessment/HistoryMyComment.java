/*
 * Activity that shows one student's assessment, passed in as the serializable extra "Comment1": a
 * flat list of "name:value" lines and an expandable list of four comment groups. onCreate sets up
 * the top bar and layout, reads the extra, then calls initView before initData, since initData
 * needs both list views and the comment. getAssessOtherByStuIdPIdNew builds the same kind of lines
 * from a server reply instead of the comment's own fields and appends them to slist1.
 */
package com.evvozo.model.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evvozo.entity.StudentInfoComment1;
import com.evvozo.model.assessment.adapter.AdapterMyCommentDetail;
import com.evvozo.model.assessment.adapter.AdapterTeaCommentStu;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.control.listview.ExpandableLVScroll;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class HistoryMyComment extends ActivityFrame{
	private static Boolean isNetworkAvailable;
	private ExpandableLVScroll expandableLVScroll;
	private List<String> list;
	private List<List<String>> childList;
	private TextView jiangcheng,zhiwu,caoxing;
	private StudentInfoComment1 comment;
	private ListViewScroll lv;
	private List<String> slist=new ArrayList<String>();
	private List<String> slist1=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.mycommentdetail1,this);
		comment=(StudentInfoComment1) getIntent().getSerializableExtra("Comment1");
		initView();
		initData();
	}

	private void initView(){
		expandableLVScroll=(ExpandableLVScroll)findViewById(R.id.jibenpingjia1);
		lv=(ListViewScroll)findViewById(R.id.jibenpingjia2);
	}

	
	private void initData(){
		// Names and scores are paired by index: RNAME "x,y" with RSCORE "3,4" gives "x:3" and
		// "y:4". A name with no matching RSCORE entry is shown with an empty score.
		String[] strName=comment.getRNAME().split(",");
		String[] strScore=comment.getRSCORE().split(",");
		for(int i=0;i<strName.length;i++){
			// Extra scores beyond the last name are ignored, since the loop runs over names only.
			slist1.add(strName[i]+":"+(i<strScore.length?strScore[i]:""));
		}
		// These three fixed lines follow the scored lines, in this order.
		slist1.add("任何职务:"+comment.getDuties());
		slist1.add("奖惩记录:"+comment.getDisciplinaryrecords());
		slist1.add("操行等级:"+comment.getBehaviorGrade());
		lv.setAdapter(new AdapterTeaCommentStu(HistoryMyComment.this,slist1));
		list = new ArrayList<String>();
		childList = new ArrayList<List<String>>();
		List<String> strings = new ArrayList<String>();
		List<String> strings1 = new ArrayList<String>();
		List<String> strings2 = new ArrayList<String>();
		List<String> strings3 = new ArrayList<String>();
		List<String> strings4 = new ArrayList<String>();
		List<String> strings5 = new ArrayList<String>();
		List<String> strings6 = new ArrayList<String>();

		// Groups and children are matched by index, so each add to list must be paired with an add
		// to childList in the same order; each group here holds exactly one line.
		list.add("操行评语");
		list.add("小组评语");
		list.add("个人评语");
		list.add("家长意见");
	
		strings.add(comment.getBehaviorComment());
		childList.add(strings);
		strings1.add(comment.getGrouprComment());
		childList.add(strings1);
		strings2.add(comment.getPersonalComment());
		childList.add(strings2);
		strings3.add(comment.getParentsOpinions());
		childList.add(strings3);
		expandableLVScroll.setAdapter(new AdapterMyCommentDetail(list, childList,HistoryMyComment.this));
	}
	
	private void getAssessOtherByStuIdPIdNew() {
		isNetworkAvailable = new XutilsTask().isNetworkAvailable(this);
		if (isNetworkAvailable) {
			String host = SPUserInfo.getInstance(this).getHost()
					+ "/mobile/getAssessOtherByStuIdPIdNew";
			// The request goes to the stored host plus the fixed path, passed through makeUrl,
			// with planId and stuId from the comment as query parameters.
			String url = XutilsTask.makeUrl(this, host);
			RequestParams params = new RequestParams(url);
			params.addQueryStringParameter("planId", comment.getPID());
			params.addQueryStringParameter("stuId", comment.getStudentId());
			XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
				@Override
				public void finish(String result) {
					
					System.out.println("素质评价:"+ result);
					// A reply containing an HTML doctype is taken as a page rather than data, so
					// the user is told to log in again and sent to Login.
					if (result.contains("DOCTYPE HTML")) {
						Toasts.showShort(HistoryMyComment.this, "与服务器连接异常，请重新登陆！");
						Intent _intent = new Intent(HistoryMyComment.this,
								Login.class);
						startActivity(_intent);
					} else {
						if (!TextUtils.isEmpty(result)) {
							try {
								// The reply must be an array of two arrays, key names then
								// objects; with [["A","B"],[{"A":"1","B":"2"}]] it adds "A:1" and
								// "B:2", one line per key for each object.
								JSONArray array = new JSONArray(result);
								JSONArray array1 = array.getJSONArray(0);
								JSONArray array2 = array.getJSONArray(1);
								for (int i = 0; i < array1.length(); i++) {
									
									slist.add(array1.get(i).toString());
								}
								
								
								for (int i = 0; i < array2.length(); i++) {

									JSONObject json = array2.getJSONObject(i);

									// getString throws when an object lacks a key; the catch then
									// skips the remaining lines and the adapter update, while
									// lines already added stay in slist1.
									for (int j = 0; j < slist.size(); j++) {
										slist1.add(slist.get(j)
												+":"
												+ json.getString(slist.get(j)));
									}

								}
							 slist1.add("任何职务:"+comment.getDuties());
							 slist1.add("奖惩记录:"+comment.getDisciplinaryrecords());
							 slist1.add("操行等级:"+comment.getBehaviorGrade());
								lv.setAdapter(new AdapterTeaCommentStu(HistoryMyComment.this,slist1));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
			xutilsTask.XUtilsGetTask(this, params);
		} else {
			// When offline nothing is requested, and a notice appears only if isFirstOpen returns
			// true.
			if (SPUserInfo.getInstance(this).isFirstOpen()) {
				Toasts.showShort(this, "当前网络不可用");
			}
		}
	}
	
}
