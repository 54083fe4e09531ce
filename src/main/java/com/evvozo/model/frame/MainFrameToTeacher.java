/*
 * Hosts one teacher-facing screen inside the shared frame layout, using the same launch flow as
 * the student frame. onCreate wires the bars, then initFragment turns the integer "FragName" extra
 * into a title, a bottom bar state and a fragment for switchContent. The view returned by the top
 * bar's getLl sets a flag in MyApplication and closes the frame. A RelativeLayout opens the
 * password screen and is made visible only for the management screen. The "path" extra is kept in
 * a field for the repair screen.
 */
package com.evvozo.model.frame;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.evvozo.model.assessment.AssessmentForStudent;
import com.evvozo.model.course.CouClassCourseListMy;
import com.evvozo.model.courseschool.activity.ActivityCourseSchoolTeacher;
import com.evvozo.model.exam.ActExamTeacher;
import com.evvozo.model.grow.GrowToTeacher;
import com.evvozo.model.login.MainActivity;
import com.evvozo.model.management.ManageMent;
import com.evvozo.model.management.PassWord;
import com.evvozo.model.myinfo.PersonalCenter;
import com.evvozo.model.notice.NoticeList;
import com.evvozo.model.repair.activity.ActivityRepair;
import com.evvozo.model.wage.WagesSystem;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.BottomBar;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.ActivityFrame;
import com.evvozo.utils.frame.MyApplication;

public class MainFrameToTeacher extends ActivityFrame {
    private TopBar topBar;
    private BottomBar bottomBar;
    /**
     * Opens PassWord when tapped. Within this class, only value 14 in initFragment sets it to
     * VISIBLE.
     */
    private RelativeLayout ll_inquire;
    /**
     * Holds the "path" extra, or null when it is absent. Only value 7 in initFragment uses it.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar(R.layout.main_frame, this);
        // initView must run first because it assigns topBar, bottomBar and ll_inquire, and
        // initFragment uses all three.
        initView();
        // Both branches make the same call and differ only in path. A missing "FragName" reads as
        // 0 and opens the notice list. The intent must carry an extras bundle, because getExtras()
        // is used directly.
        if (getIntent().getStringExtra("path") != null) {
            path = getIntent().getStringExtra("path");
            initFragment(getIntent().getExtras().getInt("FragName"));
        } else {
            initFragment(getIntent().getExtras().getInt("FragName"));
        }
    }

    private void initView() {
        // The listener is attached whether or not the view is shown, so it already works when
        // value 14 makes the view visible.
        ll_inquire = (RelativeLayout) findViewById(R.id.ll_inquire);
        ll_inquire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(PassWord.class, null);
            }
        });
        topBar = (TopBar) findViewById(R.id.topbar);
        bottomBar = (BottomBar) findViewById(R.id.bottombar);
        // Tapping the view returned by getLl ends this activity with finish(); it does not switch
        // fragments.
        topBar.getLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyApplication.clearRepairPictures is set to 1 before finish(), so the value is already in place
                // once this frame closes.
                MyApplication.clearRepairPictures=1;
                finish();
            }
        });
        bottomBar.getmHome().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MainActivity.class, null);
            }
        });
        // Unlike the student frame, Find keeps the bottom bar visible and passes -1 to setSelPos.
        // Value 13 opens the same fragment but hides the bar.
        bottomBar.getmFind().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomBar.setSelPos(-1);
                topBar.setMText("成长树");
                switchContent(new GrowToTeacher());
            }
        });
        bottomBar.getmGroups().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomBar.setSelPos(2);
                topBar.setMText("我的圈子");
            }
        });
        // Position 3 and the PersonalCenter fragment here match value 12 in initFragment.
        bottomBar.getmInfo().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomBar.setSelPos(3);
                topBar.setMText("个人中心");
                switchContent(new PersonalCenter());
            }
        });
    }

    /**
     * Maps the launch code to a teacher screen. Values 0 through 14 are all handled, and any other
     * value leaves the title and content unchanged. The position passed to setSelPos is -1 except
     * for value 3, which passes 2 like the Groups button, and value 12, which passes 3 like the
     * Info button. Value 14 leaves the bottom bar as it is and is the only case that touches
     * ll_inquire.
     */
    private void initFragment(int value) {
        System.out.println("====================initFragment:value=" + value);
        switch (value) {
            case 0:
                bottomBar.setSelPos(-1);
                topBar.setMText("通知公告");
                switchContent(new NoticeList());
                break;
            case 1:
                bottomBar.setVisibility(View.GONE);
                topBar.setMText("我的课表");
                switchContent(new CouClassCourseListMy());
                break;
            case 2:
                bottomBar.setSelPos(-1);
                topBar.setMText("疑难解答");
                break;
            case 3:
                bottomBar.setSelPos(2);
                topBar.setMText("我的圈子");
                break;
            case 4:
                bottomBar.setVisibility(View.GONE);
                topBar.setMText("课堂测试");
                break;
            case 5:
                bottomBar.setVisibility(View.GONE);
                topBar.setMText("学生咨询");
                break;
            case 6:

                bottomBar.setVisibility(View.GONE);
                topBar.setMText("云盘");
                break;
            case 7:
                // The repair fragment gets the launching intent's extras with "path" added, so it
                // also sees "FragName". When the intent had no "path" extra, the value stored
                // under the key is null.
                ActivityRepair activityRepair = new ActivityRepair();
                bottomBar.setVisibility(View.GONE);
                topBar.setMText("报修平台");
                Bundle bundle = getIntent().getExtras();
                bundle.putString("path", path);
                activityRepair.setArguments(bundle);
                switchContent(activityRepair);
                break;
            case 8:
                // Cases 8 and 13 set the title before touching the bottom bar. The order does not
                // change the result, because the calls affect different views.
                topBar.setMText("成绩系统");
                bottomBar.setVisibility(View.GONE);
                switchContent(new ActExamTeacher());
                break;
            case 9:
                bottomBar.setSelPos(-1);
                topBar.setMText("校本课程");
                switchContent(new ActivityCourseSchoolTeacher());
                break;
            case 10:
                bottomBar.setVisibility(View.GONE);
                topBar.setMText("学生评价");
                switchContent(new AssessmentForStudent());
                break;
            case 11:
                bottomBar.setSelPos(-1);
                topBar.setMText("工资系统");
                switchContent(new WagesSystem());
                break;
            case 12:
                topBar.setMText("个人中心");
                bottomBar.setSelPos(3);
                switchContent(new PersonalCenter());
                break;
            case 13:
                topBar.setMText("成长树");
                bottomBar.setSelPos(-1);
                bottomBar.setVisibility(View.GONE);
                switchContent(new GrowToTeacher());
                break;
            case 14:
                topBar.setMText("请示管理");
                ll_inquire.setVisibility(View.VISIBLE);
                switchContent(new ManageMent());
                break;
            default:
                break;
        }
    }
}
