/*
 * Shell activity for the admin role that shows one section at a time inside a shared top and
 * bottom bar. The intent's "FragName" number selects the section, setting the title, the
 * bottom-bar state and the fragment that switchContent swaps in. A "bitmap" byte array in the
 * intent overrides FragName and opens the repair section, passing the bytes on as a fragment
 * argument. initView must run first, because initFragment uses both bars. A missing FragName
 * defaults to -1, which matches no case and leaves the content unswitched.
 */
package com.evvozo.model.frame;

import android.os.Bundle;
import android.view.View;

import com.evvozo.model.assessment.AssessmentForStudent;
import com.evvozo.model.course.CouClassCourseListMy;
import com.evvozo.model.courseschool.activity.ActivityCourseSchoolTeacher;
import com.evvozo.model.exam.ActExamTeacher;
import com.evvozo.model.login.ActivityFindPasswordAdmin;
import com.evvozo.model.login.MainActivityOfAdmin;
import com.evvozo.model.myinfo.PersonalCenter;
import com.evvozo.model.newsteacher.ActivityTeaInfo1;
import com.evvozo.model.notice.NoticeList;
import com.evvozo.model.repair.activity.ActivityRepair;
import com.evvozo.model.wage.WagesSystem;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.BottomBar;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.MyApplication;

public class MainFrameToAdmin extends ActivityFrame {
	private TopBar topBar;
	private BottomBar bottomBar;
	/**
	 * Holds the intent's image bytes, which are used only when case 7 builds the repair fragment.
	 */
	private byte[] bis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.main_frame, this);
		initView();

		// A non-null bitmap extra always wins over FragName and forces section 7.
		if (getIntent().getByteArrayExtra("bitmap") != null) {
			bis = this.getIntent().getByteArrayExtra("bitmap");
			initFragment(7);
		} else {
			initFragment(this.getIntent().getIntExtra("FragName", -1));
		}
	}

	private void initView() {
		topBar = (TopBar) findViewById(R.id.topbar);
		bottomBar = (BottomBar) findViewById(R.id.bottombar);

		topBar.getLl().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// MyApplication.clearRepairPictures is set to 1 only on the top-bar path home. The bottom home
				// button opens the same screen without setting it.
				MyApplication.clearRepairPictures = 1;
				openActivity(MainActivityOfAdmin.class, null);
			}
		});
		bottomBar.getmHome().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openActivity(MainActivityOfAdmin.class, null);
			}
		});

		// Opens the exam system and hides the bottom bar, the same as initFragment case 8.
		bottomBar.getmFind().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bottomBar.setVisibility(View.GONE);
				topBar.setMText("成绩系统");
				switchContent(new ActExamTeacher());
			}
		});

		// Only updates the selection and title; no fragment is switched in.
		bottomBar.getmGroups().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bottomBar.setSelPos(2);
				topBar.setMText("我的圈子");
			}
		});

		bottomBar.getmInfo().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bottomBar.setSelPos(3);
				topBar.setMText("个人中心");
				switchContent(new PersonalCenter());
			}
		});
	}

	private void initFragment(int value) {
		System.out.println("====================initFragment:value=" + value);
		// Cases 2, 3, 5 and 6 change only the title and the bar, so whatever content was shown
		// before stays in place.
		switch (value) {
		case 0:// 通知公告
			bottomBar.setSelPos(-1);
			topBar.setMText("通知公告");
			switchContent(new NoticeList());
			break;
		case 1:// 我的课表
			bottomBar.setSelPos(-1);
			topBar.setMText("我的课表");
			switchContent(new CouClassCourseListMy());
			break;
		case 2:// 疑难解答
			bottomBar.setSelPos(-1);
			topBar.setMText("疑难解答");
			break;
		case 3:// 我的圈子
			bottomBar.setSelPos(2);
			topBar.setMText("我的圈子");
			break;
		case 4:// 重置密码
			bottomBar.setSelPos(-1);
			topBar.setMText("重置密码");
			switchContent(new ActivityFindPasswordAdmin());
			break;
		case 5:// 学生咨询
			bottomBar.setSelPos(-1);
			topBar.setMText("学生咨询");
			break;
		case 6:// 云盘
			bottomBar.setSelPos(-1);
			topBar.setMText("云盘");
			break;
		case 7:// 报修平台
			ActivityRepair as = new ActivityRepair();
			bottomBar.setVisibility(View.GONE);
			topBar.setMText("报修平台");
			Bundle b = new Bundle();
			// When section 7 comes from FragName instead of a bitmap extra, bis is null and the
			// fragment receives a null array.
			b.putByteArray("bitmap", bis);
			as.setArguments(b);
			switchContent(as);
			break;
		case 8://成绩系统
			topBar.setMText("成绩系统");
			bottomBar.setVisibility(View.GONE);
			switchContent(new ActExamTeacher());
			break;
		case 9://校本课程
			bottomBar.setSelPos(-1);
			topBar.setMText("校本课程");
			switchContent(new ActivityCourseSchoolTeacher());
			break;
		case 10://学生评价
			bottomBar.setSelPos(-1);
			topBar.setMText("学生评价");
			switchContent(new AssessmentForStudent());
			break;
		case 11://工资系统
			bottomBar.setSelPos(-1);
			topBar.setMText("工资系统");
			switchContent(new WagesSystem());
			break;
		case 12://个人中心
			topBar.setMText("个人中心");
			bottomBar.setSelPos(3);
			switchContent(new PersonalCenter());
			break;
		// Unlike the other cases, this launches a separate activity, while still setting this
		// frame's title and selection.
		case 13://信息编辑
			topBar.setMText("信息编辑");
			bottomBar.setSelPos(3);
			openActivity(ActivityTeaInfo1.class, null);
			break;
		}
	}
}
