/*
 * Shows the details of one teacher, passed in the starting intent as a serialized MyTeacher under
 * "couClassTeacher". onCreate sets the layout, reads the teacher and binds every view once. Each
 * onResume then fills the views from that object. Empty values show a placeholder label, and a
 * missing photo falls back to a default avatar chosen by sex. The phone row opens the dialer only
 * when a number is present.
 */
package com.evvozo.model.studyplat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.entity.MyTeacher;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.Img2Binary;
import com.evvozo.utils.common.circleimageview.CircleImageView;
import com.evvozo.utils.control.listview.ListViewScroll;
import com.evvozo.utils.frame.ActivityFrame;

/**
 * @category 教师具体信息
 * @category MyTeacherDetail
 */

public class MyTeacherDetail extends ActivityFrame{
	
	private CircleImageView teacherImg;
	private TextView teacherName,teacherSubject;
	private ImageView teacherSex,teacherPhoneImg;
	private TextView teacherPhone,teacherEmail,teacherCode,teacherPolitics,teacherEducation,teacherWorkDate;
	private static Boolean isNetworkAvailable;
	private int page=1;
	private Button btnAskTeacher,btnAskHistory;
	private MyTeacher myTeacher;
	private ListViewScroll myHomeWork;
	private LinearLayout teacherPhoneLayout;
	private TextView showMore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initTopBar sets the content layout, so it must run before initView looks up views by id.
		initTopBar(R.layout.myteacher_consult_detail, this);
		// This is null when the activity is started without the extra. initData and the ask button
		// both check for that and then do nothing.
		myTeacher=(MyTeacher) getIntent().getSerializableExtra("couClassTeacher");
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	
	private void initView(){
		teacherImg=(CircleImageView) findViewById(R.id.teacher_detail_teacher_img);
		teacherName=(TextView) findViewById(R.id.consult_teacher_name);
		teacherSubject=(TextView) findViewById(R.id.consult_teacher_subject);
		teacherSex=(ImageView) findViewById(R.id.consult_teacher_sex);
		teacherPhone=(TextView) findViewById(R.id.teacher_consult_teacher_phone);
		teacherEmail=(TextView) findViewById(R.id.teacher_consult_teacher_email);
		teacherCode=(TextView) findViewById(R.id.teacher_consult_teacher_code);
		teacherPolitics=(TextView) findViewById(R.id.teacher_consult_teacher_politics);
		teacherEducation=(TextView) findViewById(R.id.teacher_consult_teacher_education);
		teacherWorkDate=(TextView) findViewById(R.id.teacher_consult_teacher_workDate);
		btnAskTeacher=(Button) findViewById(R.id.teacher_consult_to_ask_teacher);
		btnAskHistory=(Button) findViewById(R.id.teacher_consult_to_ask_history);
		myHomeWork=(ListViewScroll) findViewById(R.id.teacher_consult_my_homework);
		teacherPhoneLayout=(LinearLayout) findViewById(R.id.teacher_phone);
		teacherPhoneImg=(ImageView) findViewById(R.id.img_teacher_consult_teacher_phone);
		
		showMore=(TextView) findViewById(R.id.show_more);
		
		btnAskTeacher.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a teacher there is nothing to put in the bundle, so the click is
				// ignored.
				if(myTeacher==null){
					return;
				}
				Bundle bundle=new Bundle();
				bundle.putString("teachername",myTeacher.getUserName());
				bundle.putString("subject", myTeacher.getCourseName());
				bundle.putString("creatorName", myTeacher.getCreatorName());
				bundle.putString("appointUserId", myTeacher.getId());
			}
		});
		
		btnAskHistory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		showMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	private void initData(){
		if(myTeacher!=null){
				// A non-empty photo string is decoded into a bitmap by Img2Binary. Otherwise the
				// avatar depends on sex, and with no sex value the layout's default image stays.
				if(!TextUtils.isEmpty(myTeacher.getPhoto())){
					teacherImg.setImageBitmap(Img2Binary.convertStringToIcon(myTeacher.getPhoto()));
				}else{
					if(!TextUtils.isEmpty(myTeacher.getUserSex())){
						// Only the exact value "女" picks the female drawables. Any other non-empty
						// value, such as "男" or "1", gets the male ones.
						if(myTeacher.getUserSex().equals("女")){
							teacherImg.setImageResource(R.drawable.teacher_women);
						}else{
							teacherImg.setImageResource(R.drawable.teacher_man);
						}
					}
				}
				teacherName.setText(myTeacher.getUserName());
				teacherSubject.setText(myTeacher.getCourseName());
				if(!TextUtils.isEmpty(myTeacher.getUserSex())){
					if(myTeacher.getUserSex().equals("女")){
						teacherSex.setImageResource(R.drawable.teacher_sex_women);
					}else{
						teacherSex.setImageResource(R.drawable.teacher_sex_man);
					}
				}
				// The click listener is attached only when there is a number. The empty branch
				// hides the phone icon so the row does not look tappable.
				if(!TextUtils.isEmpty(myTeacher.getPhone())){
					teacherPhone.setText("联系电话："+myTeacher.getPhone());
					teacherPhoneImg.setVisibility(View.VISIBLE);
					teacherPhoneLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// ACTION_DIAL opens the dialer with the number filled in and does not
							// place the call itself.
							Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+myTeacher.getPhone()));
							startActivity(intent);
						}
					});
				}else{
					teacherPhone.setText("联系电话：暂无");
					teacherPhoneImg.setVisibility(View.GONE);
				}
				if(!TextUtils.isEmpty(myTeacher.getEmail())){
					teacherEmail.setText("电子邮箱："+myTeacher.getEmail());
				}else{
					teacherEmail.setText("电子邮箱：暂无");
				}
				// The remaining fields follow the same pattern: the label plus the value, or the
				// label with a placeholder when the value is null or empty.
				if(!TextUtils.isEmpty(myTeacher.getUserCode())){
					teacherCode.setText("教师编号： "+myTeacher.getUserCode());
				}else{
					teacherCode.setText("教师编号：无");
				}
				if(!TextUtils.isEmpty(myTeacher.getPoliticalId())){
					teacherPolitics.setText("政治面貌： "+myTeacher.getPoliticalId());
				}else{
					teacherPolitics.setText("政治面貌： 无");
				}
				if(!TextUtils.isEmpty(myTeacher.getPreviousEducation())){
					teacherEducation.setText("最高学历： "+myTeacher.getPreviousEducation());
				}else{
					teacherEducation.setText("最高学历： 无");
				}
				if(!TextUtils.isEmpty(myTeacher.getTeachWorkDate())){
					teacherWorkDate.setText("从教时间： "+myTeacher.getTeachWorkDate());
				}else{
					teacherWorkDate.setText("从教时间： 无");
				}
		 }
	}
	
}
