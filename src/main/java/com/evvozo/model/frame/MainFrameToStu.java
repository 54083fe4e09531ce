/*
 * Hosts one student-facing screen inside a shared frame layout. onCreate builds the frame and
 * wires the top and bottom bars. It then reads the integer extra "FragName", and initFragment uses
 * it to choose the title, the bottom bar state and the fragment that switchContent places in the
 * frame. The optional "path" extra is kept in a field and passed on only to the repair screen. The
 * bottom bar buttons later swap content the same way through the same bar fields, so initView must
 * run before any switch.
 */
package com.evvozo.model.frame;

import android.os.Bundle;
import android.view.View;

import com.evvozo.model.assessment.AssessmentForStudent;
import com.evvozo.model.courseschool.activity.ActCourseStudentNew;
import com.evvozo.model.exam.ActExamStudentNew;
import com.evvozo.model.grow.GrowToStudent;
import com.evvozo.model.login.MainActivity;
import com.evvozo.model.myinfo.PersonalCenter;
import com.evvozo.model.notice.NoticeList;
import com.evvozo.model.repair.activity.ActivityRepair;
import com.evvozo.model.studyplat.MyTeacherConsult;
import com.evvozo.model.stuevaluate.activity.ActivityStuEvaluate;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.BottomBar;
import com.evvozo.utils.common.TopBar;
import com.evvozo.utils.frame.ActivityFrame;

public class MainFrameToStu extends ActivityFrame {
    private TopBar topBar;
    private BottomBar bottomBar;
    private   int position1=0;
    private String subjectId;
    private String et_ti;
    private String et_title;
    /**
     * Holds the "path" intent extra, or null when the launching intent has none. Only value 7 in
     * initFragment reads it, and it forwards the value to the repair fragment.
     */
    private String path;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after this call and finds its views by id inside the main_frame layout
        // passed here.
        initTopBar(R.layout.main_frame, this);
        // initView must come before initFragment. It assigns topBar and bottomBar, and every case
        // in initFragment calls methods on those fields, which would still be null otherwise.
        initView();
        // Both branches make the same initFragment call and differ only in whether path is filled.
        // getInt returns 0 when "FragName" is absent, so such an intent opens the notice list. The
        // intent must carry an extras bundle, because getExtras() is used directly.
        if (getIntent().getStringExtra("path") != null) {
            path=getIntent().getStringExtra("path");
            initFragment(getIntent().getExtras().getInt("FragName"));
        } else {
            initFragment(getIntent().getExtras().getInt("FragName"));
        }
    }
    private void initView() {
        topBar = (TopBar) findViewById(R.id.topbar);
        bottomBar = (BottomBar) findViewById(R.id.bottombar);
        // Starts MainActivity through the inherited openActivity with a null bundle.
        bottomBar.getmHome().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MainActivity.class, null);
            }
        });
        // Opens the same growth-tree fragment as value 14 in initFragment. This handler only hides
        // the bottom bar and does not also pass -1 to setSelPos.
        bottomBar.getmFind().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomBar.setVisibility(View.GONE);
                topBar.setMText("成长树");
                switchContent(new GrowToStudent());
            }
        });
        // Positions 2 and 3 given to setSelPos by these two buttons match values 3 and 13 in
        // initFragment, so a screen reached either way shows the same bar state.
        bottomBar.getmGroups().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomBar.setSelPos(2);
                topBar.setMText("我的圈子");
            }
        });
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
     * Maps the launch code to a screen. Each case either hides the bottom bar, or keeps it and
     * passes a position to setSelPos: -1 for screens with no matching bottom button, and 2 or 3
     * for the screens those buttons also open. Every switchContent call gets a new fragment
     * instance. Values 5 and 16 lead to the same evaluation screen. Unlisted values, such as 1 or
     * 17, leave the title and content unchanged.
     */
    private void initFragment(int value) {
        System.out.println("====================initFragment:value=" + value);
        switch (value) {
            case 0:
                bottomBar.setSelPos(-1);
                topBar.setMText("通知公告");
                switchContent(new NoticeList());
                break;
            case 2:
                bottomBar.setSelPos(-1);
                topBar.setMText("我的老师");
                switchContent(new MyTeacherConsult());
                break;
            case 3:
                bottomBar.setSelPos(2);
                topBar.setMText("我的圈子");
                break;
            case 4:
                bottomBar.setSelPos(-1);
                topBar.setMText("疑难解答");
                break;
            case 5:
                bottomBar.setVisibility(View.GONE);
                topBar.setMText("我的评价");
                switchContent(new AssessmentForStudent());
                break;
            case 6:
                bottomBar.setVisibility(View.GONE);
                topBar.setMText("课堂练习");
                break;
            case 7:
                // The repair fragment gets the launching intent's extras as its arguments with
                // "path" added, so it also sees "FragName" and any other extra. If the intent had
                // no "path" extra, path is null here, and putString stores that null under the
                // key.
                ActivityRepair activityRepair = new ActivityRepair();
                bottomBar.setVisibility(View.GONE);
                topBar.setMText("报修平台");
                Bundle bundle = getIntent().getExtras();
                bundle.putString("path",path);
                activityRepair.setArguments(bundle);
                switchContent(activityRepair);
                break;
            case 8:
                bottomBar.setSelPos(-1);
                topBar.setMText("成绩系统");
                switchContent(new ActExamStudentNew());
                break;
            case 9:
                bottomBar.setVisibility(View.GONE);
                topBar.setMText("我的作业");
                break;
            case 10:
                bottomBar.setVisibility(View.GONE);
                topBar.setMText("校本课程");
                switchContent(new ActCourseStudentNew());
                break;
            case 11:
                bottomBar.setVisibility(View.GONE);
                topBar.setMText("教师评价");
                switchContent(new ActivityStuEvaluate());
                break;
            case 12:
                bottomBar.setVisibility(View.GONE);
                topBar.setMText("问卷调查");
                break;
            case 13:
                bottomBar.setSelPos(3);
                topBar.setMText("个人中心");
                switchContent(new PersonalCenter());
                break;
            case 14:
                // Unlike the Find button, this case also passes -1 to setSelPos after hiding the
                // bar.
                bottomBar.setVisibility(View.GONE);
                bottomBar.setSelPos(-1);
                topBar.setMText("成长树");
                switchContent(new GrowToStudent());
                break;
            case 15:
                bottomBar.setSelPos(-1);
                topBar.setMText("教学日志");
                break;
            case 16:
                bottomBar.setVisibility(View.GONE);
                topBar.setMText("我的评价");
                switchContent(new AssessmentForStudent());
                break;
            default:
                break;
        }
    }
}
