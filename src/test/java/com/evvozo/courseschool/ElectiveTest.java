package com.evvozo.courseschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvozo.TestApp;
import com.evvozo.assessment.Ui;
import com.evvozo.model.courseschool.activity.ActCourseStudent;
import com.evvozo.model.courseschool.activity.ActivityCourseSchoolDetail;
import com.evvozo.model.courseschool.activity.ActivityCourseSchoolForMyCourseDetail;
import com.evvozo.model.courseschool.activity.ActivityCourseSchoolForStuDetail;
import com.evvozo.model.courseschool.activity.ActivityCourseSchoolStudentApplyCourse;
import com.evvozo.model.courseschool.activity.ActivityCourseTeacherMyStudentInfo;
import com.evvozo.model.frame.MainFrameToStu;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ElectiveTest {

    /** The teacher's electives from 校本课程; returns the detail of the one named. */
    private static Activity teacherCourse(String account, String name) {
        Activity a = TestApp.openTile(account, "校本课程");
        ListView lv = a.findViewById(R.id.lv);
        assertTrue(Ui.rows(lv, 2));
        TestApp.tapRow(lv, name);
        Intent next = TestApp.nextStarted(a);
        assertEquals(ActivityCourseSchoolDetail.class.getName(), next.getComponent().getClassName());
        return TestApp.open(next);
    }

    /**
     * The students' elective screens have no entry in the app (no student tile, no caller of FragName 10): they are
     * opened the way the frame hosts them, MainFrameToStu with FragName 10 (tab 0 报名选修, tab 1 我的选修).
     */
    private static Activity studentElectives(String account, int tab) {
        TestApp.login(account);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainFrameToStu.class);
        i.putExtra("FragName", 10);
        i.putExtra("flag", tab);
        return TestApp.open(i);
    }

    /** The elective lists of the screen (both tabs use the same layout). */
    private static List<ListView> lists(Activity a) {
        List<ListView> lists = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), lists);
        return lists;
    }

    private static void collect(View v, List<ListView> out) {
        if (v instanceof ListView && v.getId() == R.id.comment) out.add((ListView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Waits until one of the elective lists shows the elective, and returns that list. */
    private static ListView listShowing(Activity a, String name) {
        ListView[] found = new ListView[1];
        TestApp.waitFor(() -> {
            for (ListView lv : lists(a)) {
                if (lv.getAdapter() != null && Ui.has(Ui.rowTexts(lv), name)) found[0] = lv;
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("no list shows " + name);
        return found[0];
    }

    private static Activity openRow(Activity a, String name) {
        return TestApp.openRow(a, listShowing(a, name), name);
    }

    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        d.findViewById(R.id.btnYes).performClick();
    }

    /** A teacher opens 校本课程, sees his electives and opens one with its details. */
    @Test
    public void teacherListsElectivesAndOpensOne() {
        Activity d = teacherCourse("teacher01", "Python入门");
        assertTrue(TestApp.texts(d).contains("开启评价"));
        assertTrue(TestApp.texts(d).contains("高一"));
        assertTrue(TestApp.texts(d).contains("机房1"));
        assertEquals("2", ((TextView) d.findViewById(R.id.tv_course_apply_stu_number)).getText().toString());
        assertEquals("93", ((TextView) d.findViewById(R.id.tv_course_appr_score)).getText().toString());
    }

    /** The head teacher opens the students of 数学建模, grades one and saves; the grade is stored. */
    @Test
    public void teacherGradesEnrolledStudents() {
        Activity d = teacherCourse("head01", "数学建模");
        d.findViewById(R.id.btn_course_btn).performClick();
        Intent next = TestApp.nextStarted(d);
        assertEquals(ActivityCourseTeacherMyStudentInfo.class.getName(), next.getComponent().getClassName());
        Activity s = TestApp.open(next);
        ListView lv = s.findViewById(R.id.lv);
        assertTrue(Ui.rows(lv, 2));
        assertTrue(TestApp.texts(s).contains("姓名：李四"));
        View row = lv.getChildAt(1);
        assertTrue(TestApp.texts(row).contains("姓名：赵欠费"));
        ((RadioButton) row.findViewById(R.id.rb3)).performClick();
        s.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestApp.toast("成绩保存成功！"));
        assertEquals("C", TestApp.server().one("select scoreText from enrolments where eleId = 'ele5' and stuId = 'owe1'").get("scoreText"));
        assertEquals("A", TestApp.server().one("select scoreText from enrolments where eleId = 'ele5' and stuId = 'stu2'").get("scoreText"));
        // a second round grades only 李四; 赵欠费 keeps the stored C
        d.findViewById(R.id.btn_course_btn).performClick();
        Activity s2 = TestApp.open(TestApp.nextStarted(d));
        ListView lv2 = s2.findViewById(R.id.lv);
        assertTrue(Ui.rows(lv2, 2));
        ((RadioButton) lv2.getChildAt(0).findViewById(R.id.rb2)).performClick();
        s2.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestApp.waitFor(() -> "B".equals(TestApp.server().one("select scoreText from enrolments where eleId = 'ele5' and stuId = 'stu2'").get("scoreText"))));
        assertEquals("C", TestApp.server().one("select scoreText from enrolments where eleId = 'ele5' and stuId = 'owe1'").get("scoreText"));
    }

    /** Input check: an elective nobody joined does not open the student list. */
    @Test
    public void electiveWithoutStudentsSaysSo() {
        Activity d = teacherCourse("teacher01", "书法欣赏");
        d.findViewById(R.id.btn_course_btn).performClick();
        assertTrue(TestApp.toast("该选修课暂无学生报名！"));
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    /** A student browses the open electives, opens one and enrols after confirming. */
    @Test
    public void studentEnrolsInElective() {
        Activity a = studentElectives("student01", 0);
        Activity d = openRow(a, "机器人社");
        assertEquals(ActivityCourseSchoolForStuDetail.class, d.getClass());
        assertEquals("1", ((TextView) d.findViewById(R.id.tv_course_apply_stu_number)).getText().toString());
        d.findViewById(R.id.btn_course_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestApp.texts(dialog.getWindow().getDecorView()).contains("确认报名“机器人社”吗?"));
        confirm();
        assertTrue(TestApp.toast("报名成功"));
        assertNotNull(TestApp.server().one("select id from enrolments where eleId = 'ele3' and stuId = 'stu1'"));
    }

    /** A student opens 我的选修, an elective, and drops it after confirming. */
    @Test
    public void studentDropsElective() {
        Activity a = studentElectives("arrears01", 1);
        Activity d = openRow(a, "围棋入门");
        assertEquals(ActivityCourseSchoolForMyCourseDetail.class, d.getClass());
        assertEquals(View.GONE, d.findViewById(R.id.btn_course_appr).getVisibility());
        d.findViewById(R.id.btn_course_btn).performClick();
        confirm();
        assertTrue(TestApp.toast("退选成功"));
        assertTrue(d.isFinishing());
        assertNull(TestApp.server().one("select id from enrolments where eleId = 'ele4' and stuId = 'owe1'"));
    }

    /** A student evaluates an attended elective; the answers are stored and the enrolment is marked evaluated. */
    @Test
    public void studentEvaluatesElective() {
        Activity a = studentElectives("student01", 1);
        Activity d = openRow(a, "Python入门");
        assertEquals("B", ((TextView) d.findViewById(R.id.tv_course_my_score)).getText().toString());
        d.findViewById(R.id.btn_course_appr).performClick();
        Intent next = TestApp.nextStarted(d);
        assertEquals(ActivityCourseSchoolStudentApplyCourse.class.getName(), next.getComponent().getClassName());
        Activity q = TestApp.open(next);
        ListView lv = q.findViewById(R.id.lv_applycourse_info);
        assertTrue(Ui.rows(lv, 3));
        assertTrue(Ui.has(TestApp.texts(q), "课程内容有收获吗？"));
        ((RadioButton) lv.getChildAt(1).findViewById(R.id.rb2)).performClick();
        q.findViewById(R.id.tv_commit).performClick();
        assertTrue(TestApp.toast("评论成功！"));
        List<Map<String, Object>> answers = TestApp.server().query("select qId, answer from appr_answers where stuId = 'stu1' and eleId = 'ele1' order by qId");
        assertEquals(3, answers.size());
        assertEquals("B", answers.get(1).get("answer"));
        assertEquals("0", TestApp.server().one("select isAppr from enrolments where eleId = 'ele1' and stuId = 'stu1'").get("isAppr"));
    }

    /** Input check: evaluating an elective twice is refused on the phone. */
    @Test
    public void evaluatingTwiceIsRefused() {
        Activity a = studentElectives("student02", 1);
        Activity d = openRow(a, "Python入门");
        d.findViewById(R.id.btn_course_appr).performClick();
        assertTrue(TestApp.toast("您已经评价过该选修课，请勿重复评价"));
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    /** The older two-tab screen (no entry in the app, opened directly) lists the open and my electives. */
    @Test
    public void olderStudentScreenShowsBothTabs() {
        TestApp.login("student02");
        Activity a = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), ActCourseStudent.class));
        assertNotNull(listShowing(a, "书法欣赏"));
        a.findViewById(R.id.tv2).performClick();
        assertNotNull(listShowing(a, "数学建模"));
    }

    /** On the older two-tab screen the elective list fills the page area, not the 报名选修课 tab button. */
    @Test
    public void olderStudentScreenShowsListOutsideTabButton() {
        TestApp.login("student02");
        Activity a = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), ActCourseStudent.class));
        View tab = (View) a.findViewById(R.id.tv1).getParent();
        for (View v = listShowing(a, "书法欣赏"); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            assertNotSame("the list sits in the tab button", tab, v);
        }
    }
}
