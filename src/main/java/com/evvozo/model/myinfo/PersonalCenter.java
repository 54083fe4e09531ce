/*
 * A profile screen fragment that shows the signed-in user's details from SPUserInfo and lets the
 * user change the password or email, log out, or open the profile, QR and technical support
 * screens. onCreateView inflates the layout and wires every listener through initView, and
 * onResume refills the fields through initData so the values are current each time the screen
 * comes back. A password change goes from the updateUserPwd dialog to checkIsOldPwdData, which
 * posts the old password and calls getDataEx only on a positive numeric reply. An email change
 * goes from updateUserEmail straight to getDataEx. The shared btnOrderNow field tells getDataEx
 * which value to send and which dialog to close, so it must be set before either dialog opens.
 */
package com.evvozo.model.myinfo;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvozo.entity.ClassEntity;
import com.evvozo.entity.ClassInfo;
import com.evvozo.entity.CommentInfo;
import com.evvozo.entity.CouClassCourse;
import com.evvozo.entity.CouClassTeacher;
import com.evvozo.entity.CourseCore;
import com.evvozo.entity.DbArea;
import com.evvozo.entity.EngineerInfo;
import com.evvozo.entity.ExamAreaInfo;
import com.evvozo.entity.ExamInfo;
import com.evvozo.entity.ExamName;
import com.evvozo.entity.ExamSubject;
import com.evvozo.entity.ExamSubjectInformation;
import com.evvozo.entity.ExamTime;
import com.evvozo.entity.Grow;
import com.evvozo.entity.GrowEleInfo;
import com.evvozo.entity.GrowExamInfo;
import com.evvozo.entity.Gwgl_dis_incoming;
import com.evvozo.entity.Gwgl_doc_dispatch;
import com.evvozo.entity.MyTeacher;
import com.evvozo.entity.Notice;
import com.evvozo.entity.OaNotice;
import com.evvozo.entity.RepairType;
import com.evvozo.entity.Repair;
import com.evvozo.entity.ResultClassName;
import com.evvozo.entity.RepairTask;
import com.evvozo.entity.EngineerTaskCount;
import com.evvozo.entity.StuGrade;
import com.evvozo.entity.StudentInfo;
import com.evvozo.entity.StudentInfo1;
import com.evvozo.entity.SubSubject;
import com.evvozo.entity.SubjectInfo;
import com.evvozo.entity.TeachClassInfo;
import com.evvozo.entity.TeacherGrow;
import com.evvozo.entity.TeacherInfo;
import com.evvozo.entity.TeacherWageEntity;
import com.evvozo.entity.Teachers;
import com.evvozo.entity.UserInfoEntity;
import com.evvozo.entity.Work;
import com.evvozo.entity.WorkData;
import com.evvozo.entity.XueNian;
import com.evvozo.model.login.ActTwoDimension;
import com.evvozo.model.login.Login;
import com.evvozo.model.login.TechnicalActivity;
import com.evvozo.model.newsteacher.ActivityTeaInfo;
import com.evvozo.model.newsteacher.ActivityTeaInfo1;
import com.evvozo.model.newstudent.ActivityStuInfo;
import com.evvozo.model.newstudent.ActivityStuInfo1;
import com.evvozo.model.newstudent.ActivityStuInfo1_1;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.Xutil.XutilsTask;
import com.evvozo.utils.common.Img2Binary;
import com.evvozo.utils.common.SharePreferenceUtil;
import com.evvozo.utils.common.Toasts;
import com.evvozo.utils.common.circleimageview.CircleImageView;
import com.evvozo.utils.frame.FragementFrame;
import com.evvozo.utils.frame.SPUserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class PersonalCenter extends FragementFrame{
	private View view;
	private RelativeLayout re_userInfo,re_userPwd,re_userEmail, re_edit;
	private RelativeLayout erweima;//二维码
	private CircleImageView userImg;
	private Button btnExit; // 退出登录
	private SharedPreferences.Editor editor;
	private TextView username;// 用户名
	private TextView userAccount;// 登录账号
	private TextView userPhone;// 手机号
	private TextView userEmail;// 邮箱
	private TextView userInfo;// 个人信息
	private TextView userCard;// 身份证
	private TextView edit;// 设置
	/**
	 * Dialog input is held here between the click handler and the async request and its reply; pwd
	 * and email are also what get saved to preferences after a successful update.
	 */
	private String oldPwd, pwd, email;
	/**
	 * Both dialogs are kept as fields so the getDataEx callback can dismiss whichever one is open.
	 */
	private AlertDialog dialog,dialogEmail;
	/**
	 * Mode flag: 0 means password and 1 means email. getDataEx reads it when it builds the request
	 * and again when the reply arrives, so it reflects the dialog opened most recently.
	 */
	private int btnOrderNow = 0;
	/**
	 * Overwritten on every request and only read right after the check.
	 */
	private boolean isNetworkAvailable;
	private RelativeLayout jishuzhichi;//技术支持

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.personal_center, null);
		// This editor is used by the user-info click handler to store the "number" value.
		editor = new SharePreferenceUtil(getActivity()).getEditor();
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreateView lets changes made on the edit screens appear
		// when the user returns.
		initData();
	}

	private void initView() {
		userImg = (CircleImageView) view.findViewById(R.id.personcenter_img);
		username = (TextView) view.findViewById(R.id.personcenter_username);
		userAccount = (TextView) view.findViewById(R.id.personcenter_useraccount);
		re_userInfo = (RelativeLayout) view.findViewById(R.id.re_personcenter_userinfo);
		userInfo = (TextView) view.findViewById(R.id.personcenter_userinfo);
		userPhone = (TextView) view.findViewById(R.id.personcenter_userphone);
		userCard = (TextView) view.findViewById(R.id.personcenter_usercard);
		re_userPwd = (RelativeLayout) view.findViewById(R.id.re_personcenter_userpwd);
		re_userEmail = (RelativeLayout) view.findViewById(R.id.re_personcenter_useremail);
		userEmail = (TextView) view.findViewById(R.id.personcenter_useremail);
		btnExit = (Button) view.findViewById(R.id.personcenter_exit);
		re_edit = (RelativeLayout) view.findViewById(R.id.re_personcenter_edit);
		edit = (TextView) view.findViewById(R.id.personcenter_edit);
		erweima = (RelativeLayout) view.findViewById(R.id.re_personcenter_erweima);
		jishuzhichi = (RelativeLayout) view.findViewById(R.id.re_personcenter_jishuzhichi);
		
		erweima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//二维码
					Intent intent = new Intent(getActivity(), ActTwoDimension.class);
					intent.putExtra("flag", 0);
					startActivity(intent);
			}
		});
		jishuzhichi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//技术支持
				Intent intent = new Intent(getActivity(), TechnicalActivity.class);
				intent.putExtra("flag", 0);
				startActivity(intent);
			}
		});
		re_userPwd.setOnClickListener(new View.OnClickListener() {// 修改密码
					@Override
					public void onClick(View v) {
						// The mode is set before the dialog is built so that the later getDataEx
						// call sends userPwd.
						btnOrderNow = 0;
						updateUserPwd();
					}
				});
		re_userEmail.setOnClickListener(new View.OnClickListener() {// 修改邮箱
					@Override
					public void onClick(View v) {
						// The mode is set to email so that getDataEx sends userEmail and dismisses
						// dialogEmail.
						btnOrderNow = 1;
						updateUserEmail();
					}
				});
		btnExit.setOnClickListener(new View.OnClickListener() { //退出登录
					@Override
					public void onClick(View v) {
						// Stored user info is cleared first, then every local table is emptied.
						SPUserInfo.getInstance(getActivity()).clear();
						//退出登录的时候删除数据库所有数据
						DbUtil dbUtil= new DbUtil();
						// If any deleteAll throws, the remaining deletes are skipped and the
						// exception is only printed.
						try {
							dbUtil.deleteAll(ClassEntity.class);
							dbUtil.deleteAll(ClassInfo.class);
							dbUtil.deleteAll(CommentInfo.class);
							dbUtil.deleteAll(CouClassCourse.class);
							dbUtil.deleteAll(CouClassTeacher.class);
							dbUtil.deleteAll(CourseCore.class);
							dbUtil.deleteAll(DbArea.class);
							dbUtil.deleteAll(EngineerInfo.class);
							dbUtil.deleteAll(ExamAreaInfo.class);
							dbUtil.deleteAll(ExamInfo.class);
							dbUtil.deleteAll(ExamName.class);
							dbUtil.deleteAll(ExamSubject.class);
							dbUtil.deleteAll(ExamSubjectInformation.class);
							dbUtil.deleteAll(ExamTime.class);
							dbUtil.deleteAll(Grow.class);
							dbUtil.deleteAll(GrowEleInfo.class);
							dbUtil.deleteAll(GrowExamInfo.class);
							dbUtil.deleteAll(MyTeacher.class);
							dbUtil.deleteAll(Notice.class);
							dbUtil.deleteAll(OaNotice.class);
							dbUtil.deleteAll(RepairType.class);
							dbUtil.deleteAll(Repair.class);
							dbUtil.deleteAll(ResultClassName.class);
							dbUtil.deleteAll(RepairTask.class);
							dbUtil.deleteAll(EngineerTaskCount.class);
							dbUtil.deleteAll(StudentInfo.class);
							dbUtil.deleteAll(StudentInfo1.class);
							dbUtil.deleteAll(StuGrade.class);
							dbUtil.deleteAll(SubjectInfo.class);
							dbUtil.deleteAll(SubSubject.class);
							dbUtil.deleteAll(TeachClassInfo.class);
							dbUtil.deleteAll(TeacherGrow.class);
							dbUtil.deleteAll(TeacherInfo.class);
							dbUtil.deleteAll(Teachers.class);
							dbUtil.deleteAll(TeacherWageEntity.class);
							dbUtil.deleteAll(UserInfoEntity.class);
							dbUtil.deleteAll(Work.class);
							dbUtil.deleteAll(WorkData.class);
							dbUtil.deleteAll(XueNian.class);
							dbUtil.deleteAll(Gwgl_doc_dispatch.class);
							dbUtil.deleteAll(Gwgl_dis_incoming.class);
						} catch (DbException e1) {
							e1.printStackTrace();
						}
						
						// The login screen is opened whether or not the deletions succeeded.
						Intent intent = new Intent(getActivity(), Login.class);
						startActivity(intent);
					}
				});
		re_userInfo.setOnClickListener(new View.OnClickListener() { // 查看个人信息
					@Override
					public void onClick(View v) {
						// User type "T" opens the teacher info screen and "A" opens the student
						// info screen; any other type does nothing.
						if ("T".equals(SPUserInfo.getInstance(getActivity())
								.getUserType())) {
							Intent intent2 = new Intent(getActivity(), ActivityTeaInfo.class);
							startActivity(intent2);
						} else if ("A".equals(SPUserInfo.getInstance(
								getActivity()).getUserType())) {
							// commit writes synchronously, so "number" is stored as 2 before the
							// student screen starts.
							editor.putInt("number", 2).commit();
							Intent intent2 = new Intent(getActivity(),
									ActivityStuInfo.class);
							startActivity(intent2);
						}
					}
				});
		re_edit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { // 编辑个人信息

						// Routing for students: senior students go to ActivityStuInfo. Other
						// students go to ActivityStuInfo1_1 when no classId is stored, and to
						// ActivityStuInfo otherwise. Teachers always go to ActivityTeaInfo.
						if ("A".equals(SPUserInfo.getInstance(getActivity())
								.getUserType())) {
							if (SPUserInfo.getInstance(getActivity())
									.isSeniorStu()) {
								Intent intent = new Intent(getActivity(),
										ActivityStuInfo.class);
								startActivity(intent);
							} else {
								if (TextUtils.isEmpty(SPUserInfo.getInstance(getActivity()).getClassId())) {
									Intent intent = new Intent(getActivity(),
											ActivityStuInfo1_1.class);
									startActivity(intent);
								} else {
									Intent intent = new Intent(getActivity(),
											ActivityStuInfo.class);
									startActivity(intent);
								}

							}
						} else if ("T".equals(SPUserInfo.getInstance(
								getActivity()).getUserType())) {
							Intent intent = new Intent(getActivity(),
									ActivityTeaInfo.class);
							startActivity(intent);

						}

					}
				});
	}

	private void initData() {
		// A non-empty photo string is decoded by Img2Binary into a bitmap and the userInfo hint is
		// hidden. Otherwise a default image is chosen by sex and the hint is shown; if sex is
		// neither value, the current image is left as it is.
		if (!TextUtils.isEmpty(SPUserInfo.getInstance(getActivity()).getPhoto())) {
			userImg.setImageBitmap(Img2Binary.convertStringToIcon(SPUserInfo
					.getInstance(getActivity()).getPhoto()));
			userInfo.setVisibility(View.GONE);
		} else {
			if ("女".equals(SPUserInfo.getInstance(getActivity()).getUserSex())) {
				userImg.setImageResource(R.drawable.userinfo_girl);
			} else if ("男".equals(SPUserInfo.getInstance(getActivity())
					.getUserSex())) {
				userImg.setImageResource(R.drawable.userinfo_boy);
			}
			userInfo.setVisibility(View.VISIBLE);
		}

		username.setText(SPUserInfo.getInstance(getActivity()).getUserName());
		userAccount.setText(SPUserInfo.getInstance(getActivity()).getUserAccount());
		userPhone.setText(SPUserInfo.getInstance(getActivity()).getUserPhone());
		userCard.setText(SPUserInfo.getInstance(getActivity()).getIdcardNo());
		// An empty email shows the placeholder "未完善", and the email dialog later uses that text as
		// its hint.
		if (!TextUtils.isEmpty(SPUserInfo.getInstance(getActivity()).getUserEmail())) {
			userEmail.setText(SPUserInfo.getInstance(getActivity()).getUserEmail());
		} else
			userEmail.setText("未完善");
	}

	private void updateUserPwd() {


		// The dialog is shown and then its window content is replaced by setContentView. Because
		// of that, every widget below is looked up on the dialog rather than on the inflated view
		// passed to setView. This local view shadows the fragment's view field.
		dialog = new AlertDialog.Builder(getActivity()).create();
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.personal_update_pwd, null);
		dialog.setView(view);
		// Not cancelable, so only the cancel button or a successful update closes it.
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setContentView(R.layout.personal_update_pwd);

		final TextView msg = (TextView) dialog.findViewById(R.id.tv_msg);


		final EditText oldPWd = (EditText) dialog
				.findViewById(R.id.etOldLoginPWD);

		final EditText newPwd1 = (EditText) dialog
				.findViewById(R.id.etSettingLoginPWD);

		final EditText newPwd2 = (EditText) dialog
				.findViewById(R.id.etSettingLoginPWDAgain);

		Button btnYes = (Button) dialog
				.findViewById(R.id.btnToSettingPWD);

		Button btnNo = (Button) dialog
				.findViewById(R.id.btnToCancelSettingPWD);

		btnYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

		           // The checks run in this order and only the first failing one is shown in msg.
		           // For example, an empty old password is reported before anything about the new
		           // one.
		           if(TextUtils.isEmpty(oldPWd.getText().toString().trim())){
		                msg.setText("旧密码不能为空!");
                   }else if(oldPWd.getText().toString().trim().equals(newPwd1.getText().toString())){
                       msg.setText("新密码不能与旧密码一致！");
                   }else if(TextUtils.isEmpty(newPwd1.getText().toString().trim())){
                       msg.setText("新密码不能为空!");
                   }else if(TextUtils.isEmpty(newPwd2.getText().toString().trim())){
                        msg.setText("确认新密码不能为空!");
                   }else if(!newPwd1.getText().toString().trim().equals(newPwd2.getText().toString().trim())){
                       msg.setText("两次密码不一致!");
                   }else{
					msg.setText( "");

				// These are stored in fields because checkIsOldPwdData and getDataEx read oldPwd
				// and pwd from there rather than taking parameters.
				oldPwd = oldPWd.getText().toString().trim();// 旧密码
				pwd = newPwd1.getText().toString().trim();// 新密码
				checkIsOldPwdData(); //判读是否为旧密码
					}
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	private void updateUserEmail() {

		dialogEmail = new AlertDialog.Builder(getActivity()).create();
		View _view = LayoutInflater.from(getActivity()).inflate(R.layout.personal_update_email, null);
		dialogEmail.setView(_view);
		dialogEmail.setCancelable(false);
		dialogEmail.show();
		// This uses the same show-then-setContentView sequence as the password dialog, so widgets
		// must be found through dialogEmail.
		dialogEmail.getWindow().setContentView(R.layout.personal_update_email);


		final TextView msg = (TextView) dialogEmail.findViewById(R.id.tv_msg_email);
		final EditText oldEmail = (EditText) dialogEmail.findViewById(R.id.etOldEmail);
		Button btnYes = (Button) dialogEmail.findViewById(R.id.btnToSettingEmail);
		Button btnNo = (Button) dialogEmail.findViewById(R.id.btnToCancelSettingEmail);
		// The hint shows the currently displayed email, or the placeholder text when none is set.
		oldEmail.setHint(userEmail.getText().toString().trim());
		btnYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				email = oldEmail.getText().toString().trim();

				// An empty field stops here without any request; a non-empty field must also pass
				// isEmail.
				if(TextUtils.isEmpty(oldEmail.getText().toString().trim())){
					msg.setText("邮箱不能为空！");
				}else{
				msg.setText( "");
					email = oldEmail.getText().toString().trim();
				if (isEmail(email)) {
					// Unlike the password flow, there is no server pre-check, so the update
					// request is sent directly.
					getDataEx();
				} else {
					msg.setText("邮箱格式有误！");
				}
				}
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialogEmail.dismiss();
			}
		});

	}
	//判读是否为旧密码
	public void checkIsOldPwdData() {
		XutilsTask XUtilsTaskObject = new XutilsTask(new XutilsTask.HttpCallBack() {

			@Override
			public void finish(String result) {
				// Only a non-empty, all-digit reply above zero counts as a match. For example, "1"
				// proceeds to getDataEx, while "0" or any text shows the error toast and leaves
				// the dialog open. isDigitsOnly keeps non-digit text away from parseInt.
				if (!TextUtils.isEmpty(result) && TextUtils.isDigitsOnly(result) && Integer.parseInt(result) > 0) {
					getDataEx();
				} else {
					Toasts.showShort(getActivity(), "旧密码有误！");
				}
			}
		});
		// Without a network no request is made and no callback fires, so the dialog stays open
		// after the toast.
		isNetworkAvailable = XUtilsTaskObject.isNetworkAvailable(getActivity());
		if (isNetworkAvailable) {
			// The URL is the stored host plus the endpoint path, passed through makeUrl.
			String Url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() + "/mobile/isOldPwd");

			RequestParams params = new RequestParams(Url);
			params.addBodyParameter("oldPwd", oldPwd);
			params.addBodyParameter("userId", SPUserInfo.getInstance(getActivity()).getUserId());
			XUtilsTaskObject.XUtilsPostTask(getActivity(), params);
		} else {
			Toasts.showShort(getActivity(), "没有网络连接请检网络！");
		}
	}
	/**
	* 判断是不是邮箱
	* 
	* @param email
	*/
	public boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

		Pattern p = Pattern.compile(str);

		Matcher m = p.matcher(email);

		// matches() requires the whole string to fit the pattern, not just a part of it.
		return m.matches();

		}

// 修改个人信息
	private void getDataEx() {
		// This method serves both flows, and btnOrderNow decides the parameter sent, the dialog
		// dismissed and the preference key written.
		XutilsTask XUtilsTaskObject = new XutilsTask(new XutilsTask.HttpCallBack() {

			@Override
			public void finish(String result) {
				// Success uses the same rule as the old-password check. On failure only a toast is
				// shown and the dialog stays open for another try.
				if (!TextUtils.isEmpty(result) && TextUtils.isDigitsOnly(result) && Integer.parseInt(result) > 0) {
				if (btnOrderNow == 0) {
					dialog.dismiss();
				} else if(btnOrderNow == 1) {
					dialogEmail.dismiss();
				}
					
				Toasts.showShort(getActivity(), "修改成功！");
				// A fresh editor is created here; this local one shadows the field of the same
				// name.
				SharePreferenceUtil sp = new SharePreferenceUtil(getActivity());
				SharedPreferences.Editor editor = sp.getEditor();
				if (btnOrderNow == 0) {
					// The new password is saved under "userPwd"; the email branch saves under
					// "userEmail" and also updates the on-screen email text.
					editor.putString("userPwd", pwd).commit();
				} else if (btnOrderNow == 1) {
					editor.putString("userEmail", email).commit();
					userEmail.setText(email);
						}

					} else {
					Toasts.showShort(getActivity(), "修改失败！");
					}
			}
		});
		isNetworkAvailable = XUtilsTaskObject.isNetworkAvailable(getActivity());
		if (isNetworkAvailable) {
			String Url = XutilsTask.makeUrl(getActivity(), SPUserInfo.getInstance(getActivity()).getHost() + "/mobile/personalSetting");

			RequestParams params = new RequestParams(Url);
			// Exactly one of userPwd or userEmail is sent, always together with userId.
			if (btnOrderNow == 0)
				params.addBodyParameter("userPwd", pwd);
			else if (btnOrderNow == 1)
				params.addBodyParameter("userEmail", email);
			params.addBodyParameter("userId", SPUserInfo.getInstance(getActivity()).getUserId());
			XUtilsTaskObject.XUtilsPostTask(getActivity(), params);
		} else {
			Toasts.showShort(getActivity(), "没有网络连接请检网络！");
		}
}

}
