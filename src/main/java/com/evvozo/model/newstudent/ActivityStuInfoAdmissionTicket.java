/*
 * Fetches and shows a student's admission ticket. onCreate binds the views first, then sends one
 * GET request carrying the stored user ID, and the callback fills the views from the JSON reply.
 * The head photo and the gender come from stored user info, not from the reply. The ticket image,
 * school label, name, ticket number, site and seat all come from the reply. InitView must run
 * before initData, because the callback writes into the fields that InitView assigns.
 */
package com.evvozo.model.newstudent;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Img2Binary;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/* 入学准考证 */
public class ActivityStuInfoAdmissionTicket extends ActivityFrame {
	// 组件声明
	TextView stuLors;//学校
	TextView stuName;//姓名
	TextView stuGender;//性别
	TextView stuAdmissionTicket;//准考证号
	TextView stuExamPlace;//考试地点
	TextView stuExamPlacePosition;//座位编号
	private ImageView iv_head,iv_ticket;//头像、准考证图片
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.activity_stuinfo_admission_ticket,this);
		InitView();
		initData();
	}

	private void initData() {
		String url=XutilsTask.makeUrl(this, SPUserInfo.getInstance(this).getHost()+"/mobile/queryAdmissionCard");
		RequestParams requestParams = new RequestParams(url);
		requestParams.addQueryStringParameter("userId", SPUserInfo.getInstance(this).getUserId());
		// finish receives the raw response body as one string, and every view update below happens
		// inside it.
		XutilsTask xutilsTask = new XutilsTask(new XutilsTask.HttpCallBack() {
			@Override
			public void finish(String result) {
				// An HTML page in the reply means no JSON arrived, so the user is sent to Login to
				// sign in again. This activity is not finished.
				if(result.contains("DOCTYPE HTML")){
					Toasts.showShort(ActivityStuInfoAdmissionTicket.this, "与服务器连接异常，请重新登陆！");
					Intent intent = new Intent(ActivityStuInfoAdmissionTicket.this,Login.class);
					startActivity(intent);
				}else{
					System.out.println(result+"dfgdfgdf");
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
						// A reply that cannot be parsed leaves every view with its layout default.
						return;
					}
					JSONObject examInfo = jsonObject.optJSONObject("examInfo");
					// The ticket image is a string stored under timePhoto in the nested
					// examSubject object, and it is decoded to a bitmap.
					JSONObject examSubject = examInfo.optJSONObject("examSubject");
					iv_ticket.setImageBitmap(Img2Binary.convertStringToIcon(examSubject.optString("timePhoto")));
					iv_head.setImageBitmap(Img2Binary.convertStringToIcon(SPUserInfo.getInstance(ActivityStuInfoAdmissionTicket.this).getPhoto()));
					
					String lors = "";
					try {
						// The "lors" code picks the school label: "L" and "S" each map to their
						// own label, and any other value falls to the third. If the key is
						// missing, getString throws and lors stays empty, so only the year is
						// shown.
						if ("L".equals(jsonObject.getString("lors"))) {
							lors = "青松学校";
						} else if("S".equals(jsonObject.getString("lors"))) {
							lors = "白桦学校";
						}else{
							lors = "白桦学校国际班";
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Calendar calendar = Calendar.getInstance();
					// The label is followed by the current year taken from the device clock, not
					// from the reply.
					stuLors.setText(lors + String.valueOf(calendar.get(Calendar.YEAR)));
					try {
						stuName.setText(jsonObject.getString("userName"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String userSex = SPUserInfo.getInstance(ActivityStuInfoAdmissionTicket.this).getUserSex();
					//1 男，2 女，其他值去掉“性”字后显示
					if ("1".equals(userSex)) {
						stuGender.setText("男");
					}else if ("2".equals(userSex)) {
						stuGender.setText("女");
					}else{
						if (userSex.contains("性")) {
							userSex=userSex.replace("性", "");
						}
						stuGender.setText(userSex);
					}
					// optString returns an empty string for a missing key, so an absent field
					// blanks its view instead of throwing.
					stuAdmissionTicket.setText(examInfo.optString("zkzh"));
					stuExamPlace.setText(examInfo.optString("site"));
					stuExamPlacePosition.setText(examInfo.optString("zwh"));
				}
			}
		});
		// The request runs asynchronously, so the views stay empty until finish is called.
		xutilsTask.XUtilsGetTask(this, requestParams);
	}

	private void InitView() {
		stuLors = (TextView) findViewById(R.id.tv_stu_admission_ticket_stu_lors);
		stuName = (TextView) findViewById(R.id.tv_stu_admission_ticket_stu_name);
		stuGender = (TextView) findViewById(R.id.tv_stu_admission_ticket_stu_gender);
		stuAdmissionTicket = (TextView) findViewById(R.id.tv_stu__admission_ticket_admission_ticket);
		stuExamPlace = (TextView) findViewById(R.id.tv_stu__admission_ticket_exam_place);
		stuExamPlacePosition = (TextView) findViewById(R.id.tv_stu__admission_ticket_exam_place_position);
		iv_ticket = (ImageView) findViewById(R.id.iv_ticket);
		iv_head = (ImageView) findViewById(R.id.iv_head);
	}
}
