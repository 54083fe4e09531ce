/*
 * Shell activity for the parent role that shows one section at a time between a top bar and a
 * bottom bar. The intent's "FragName" picks the section, its title and whether the bottom bar
 * stays visible. When the intent carries a "bitmap" byte array, the frame first stores it along
 * with title, subject and position extras. It then forces section 7 (repair) and hands the bytes
 * to that fragment. initView runs before initFragment because every case uses both bars.
 */
package com.evvozo.model.frame;

import android.os.Bundle;
import android.view.View;

import com.evvozo.model.assessment.AssessmentForStudent;
import com.evvozo.model.course.CouClassCourseListMy;
import com.evvozo.model.courseschool.activity.ActCourseStudentNew;
import com.evvozo.model.exam.ActExamStudentNew;
import com.evvozo.model.grow.GrowToStudent;
import com.evvozo.model.login.MainActivityOfParent;
import com.evvozo.model.myinfo.PersonalCenter;
import com.evvozo.model.notice.NoticeList;
import com.evvozo.model.repair.activity.ActivityRepair;
import com.evvozo.model.studyplat.MyTeacherConsult;
import com.evvozo.model.stuevaluate.activity.ActivityStuEvaluate;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.BottomBar;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.ActivityFrame;

public class MainFrameToParent extends ActivityFrame {
	private TopBar topBar;
	private BottomBar bottomBar;
	private byte[] bis;
	/**
	 * Keeps 0 when the launching intent has no "position1" extra.
	 */
	private int position1 = 0;
	private String et_title;
	private String et_ti;
	private String subjectId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopBar(R.layout.main_frame, this);
		initView();
		// A non-null bitmap extra always wins over FragName.
		if (getIntent().getByteArrayExtra("bitmap") != null) {
			bis = this.getIntent().getByteArrayExtra("bitmap");
			et_title = this.getIntent().getStringExtra("et_title");
			et_ti = this.getIntent().getStringExtra("et_ti");
			subjectId = this.getIntent().getStringExtra("subjectId");
			position1 = this.getIntent().getIntExtra("position1", position1); 
			initFragment(7);
		} else {
			initFragment(this.getIntent().getIntExtra("FragName", -1));
		}	
	}

	private void initView() {
		topBar = (TopBar) findViewById(R.id.topbar);
		bottomBar = (BottomBar) findViewById(R.id.bottombar);

		// Unlike the admin and engineer frames, this path home leaves MyApplication.clearRepairPictures unchanged.
		topBar.getLl().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openActivity(MainActivityOfParent.class, null);
			}
		});
		bottomBar.getmHome().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openActivity(MainActivityOfParent.class, null);
			}
		});

		// The find button opens the growth tree and hides the bottom bar, while case 14 below
		// opens it with the bar kept but deselected.
		bottomBar.getmFind().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bottomBar.setVisibility(View.GONE);
				topBar.setMText("成长树");
				switchContent(new GrowToStudent());
			}
		});

		bottomBar.getmGroups().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bottomBar.setSelPos(2);
				topBar.setMText("我的圈子");			}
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
		// Cases 3, 4, 5, 6, 9 and 12 change only the title and bar state without switching
		// content. Number 15, values above 16 and the default -1 match nothing.
		switch (value) {
		case 0:// 通知公告
			bottomBar.setSelPos(-1);
			topBar.setMText("通知公告");
			switchContent(new NoticeList());
			break;
		case 1:// 我的课表
			bottomBar.setVisibility(View.GONE);
			topBar.setMText("我的课表");
			switchContent(new CouClassCourseListMy());
			break;
		case 2:// 我的老师
			bottomBar.setSelPos(-1);
			topBar.setMText("我的老师");
			switchContent(new MyTeacherConsult());
			break;
		case 3:// 我的圈子
			bottomBar.setSelPos(2);
			topBar.setMText("我的圈子");
			break;
		case 4:// 疑难解答
			bottomBar.setSelPos(-1);
			topBar.setMText("疑难解答");
			break;
		case 5:// 在线考试
			bottomBar.setVisibility(View.GONE);
			topBar.setMText("在线考试");	
			
			break;
		case 6:// 课堂练习
			bottomBar.setVisibility(View.GONE);
			topBar.setMText("课堂练习");
			break;
		case 7:// 报修平台
			ActivityRepair as = new ActivityRepair();
			bottomBar.setVisibility(View.GONE);
			topBar.setMText("报修平台");
			Bundle b = new Bundle();
			// bis is null when section 7 is reached through FragName rather than the bitmap extra.
			b.putByteArray("bitmap", bis);
			as.setArguments(b);
			switchContent(as);
			break;
		// Keeps the bottom bar visible with no selection, whereas the admin frame's case 8 hides
		// it.
		case 8:// 成绩查询
			bottomBar.setSelPos(-1);
			topBar.setMText("成绩系统");
			switchContent(new ActExamStudentNew());
			break;
		case 9:// 我的作业
			bottomBar.setVisibility(View.GONE);
			topBar.setMText("我的作业");			
			break;
		case 10:// 校本课程
			bottomBar.setVisibility(View.GONE);
			topBar.setMText("校本课程");
			switchContent(new ActCourseStudentNew());
			break;
		case 11://评教
			bottomBar.setVisibility(View.GONE);
			topBar.setMText("教师评价");
			switchContent(new ActivityStuEvaluate());
			break;
		case 12:// 问卷调查
			bottomBar.setVisibility(View.GONE);
			topBar.setMText("问卷调查");
			break;
		case 13:// 个人中心
			bottomBar.setSelPos(3);
			topBar.setMText("个人中心");
			switchContent(new PersonalCenter());
			break;
		case 14:// 学生成长树
			bottomBar.setSelPos(-1);
			topBar.setMText("学生成长树");
			switchContent(new GrowToStudent());
			break;
		case 16:// 我的评价
			bottomBar.setVisibility(View.GONE);
			topBar.setMText("我的评价");
			switchContent(new AssessmentForStudent());
			break;
		}
	}
}
