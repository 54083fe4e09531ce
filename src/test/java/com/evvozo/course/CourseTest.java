/*
 * Robolectric tests that log in as a student, a teacher or the administrator, reach a timetable
 * screen and check which lessons sit in which period cells. The student and teacher tests go
 * through timetable(), which follows a home tile, checks that it starts StuCourse and waits for
 * Monday's column to fill. The administrator test starts at Steps.adminHome, follows the started
 * intent into MainFrameToAdmin and switches weekday tabs, using day() to find the list of the tab
 * now visible. Cell contents are always read through cell(), which asks the adapter for a fresh
 * row view.
 */
package com.evvozo.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.evvozo.TestApp;
import com.evvozo.model.course.CouClassCourseListMy;
import com.evvozo.model.course.FragClassCourse;
import com.evvozo.model.course.StuCourse;
import com.evvozo.model.frame.MainFrameToAdmin;
import com.evvozo.notice.Steps;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /** The texts of row i of a day column, drawn by its adapter. */
    private static List<String> cell(ListView day, int i) {
        // The row view is built from the adapter with no convert view, so it can be read even when
        // the list was never laid out and has no child views; row i is period i + 1.
        return TestApp.texts(day.getAdapter().getView(i, null, day));
    }

    /**
     * Returns only after Monday's column holds exactly nine rows, so callers can read cells at
     * once without waiting again.
     */
    private static Activity timetable(String account, String tile) {
        Intent i = TestApp.tile(TestApp.home(account), tile);
        // Checking the target before opening makes a tile that leads elsewhere fail here rather
        // than later as a missing view.
        assertEquals(StuCourse.class.getName(), i.getComponent().getClassName());
        Activity a = TestApp.open(i);
        ListView monday = (ListView) a.findViewById(R.id.course_list);
        // The count must equal 9, not merely reach it; a column with any other number of rows
        // makes waitFor give up and the assertion fail.
        assertTrue(TestApp.waitFor(() -> monday.getAdapter() != null && monday.getAdapter().getCount() == 9));
        return a;
    }

    /** A student's 我的课程 shows the class's week, one column per weekday and nine periods. */
    @Test
    public void studentSeesClassTimetable() {
        Activity a = timetable("student01", "我的课程");
        ListView monday = (ListView) a.findViewById(R.id.course_list);
        assertTrue(cell(monday, 0).toString(), cell(monday, 0).contains("语文"));
        assertTrue(cell(monday, 1).contains("数学"));
        ListView wednesday = (ListView) a.findViewById(R.id.course_list3);
        assertTrue(cell(wednesday, 2).contains("数学"));
        // Wednesday's first period must be free of both subjects that fill Monday's first two
        // periods.
        assertTrue(cell(wednesday, 0).stream().noneMatch(t -> t.contains("语文") || t.contains("数学")));
    }

    /** A teacher's 我的课表 shows, in each period the teacher teaches, the class taught. */
    @Test
    public void teacherSeesOwnLessons() {
        Activity a = timetable("teacher01", "我的课表");
        ListView monday = (ListView) a.findViewById(R.id.course_list);
        // The list is turned into one string so the class name also matches when it is only part
        // of a row text.
        assertTrue(cell(monday, 0).toString(), cell(monday, 0).toString().contains("高一1班"));
        // An empty list means the row built no text at all: the teacher has no lesson in period 2
        // on Monday.
        assertTrue(cell(monday, 1).isEmpty());
        assertTrue(cell((ListView) a.findViewById(R.id.course_list4), 1).toString().contains("高一1班"));
    }

    /**
     * The administrator reaches the admin home through a notice's bottom bar (首页), taps 课表 and sees
     * the lessons by weekday tabs (periods 1 to 10).
     */
    @Test
    public void adminSeesTimetableByWeekdayTabs() {
        Activity admin = Steps.adminHome();
        admin.findViewById(R.id.kebiao_to_teacher).performClick();
        Intent i = TestApp.nextStarted(admin);
        assertEquals(MainFrameToAdmin.class.getName(), i.getComponent().getClassName());
        // FragName 1 is the value the admin home puts in the intent for the timetable page of the
        // frame.
        assertEquals(1, i.getExtras().getInt("FragName"));
        Activity a = TestApp.open(i);
        assertTrue(TestApp.waitFor(() -> day(a) != null));
        a.findViewById(R.id.tv1).performClick();
        // After the first weekday tab is clicked, the visible day list must show ten periods.
        assertTrue(TestApp.waitFor(() -> day(a) != null && day(a).getAdapter().getCount() == 10));
        assertTrue(cell(day(a), 2).toString(), cell(day(a), 2).contains("信息技术") && cell(day(a), 2).contains("2024级高一2班"));
        a.findViewById(R.id.tv5).performClick();
        // day(a) is looked up again on every poll because tv5 makes a different FragClassCourse
        // the visible one.
        assertTrue(TestApp.waitFor(() -> day(a) != null && cell(day(a), 9).contains("通用技术")));
    }

    /** The list of the weekday tab shown. */
    private static ListView day(Activity a) {
        // Searches the child fragment manager of CouClassCourseListMy first, then the manager it
        // is attached to, and takes the first visible FragClassCourse in either.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof CouClassCourseListMy) {
                for (Fragment d : f.getChildFragmentManager().getFragments()) {
                    if (d instanceof FragClassCourse && d.isVisible()) return (ListView) d.getView().findViewById(R.id.listviewscoll);
                }
                for (Fragment d : f.getFragmentManager().getFragments()) {
                    if (d instanceof FragClassCourse && d.isVisible()) return (ListView) d.getView().findViewById(R.id.listviewscoll);
                }
            }
        }
        // Null until some FragClassCourse is visible, which is why callers poll through waitFor.
        return null;
    }
}
