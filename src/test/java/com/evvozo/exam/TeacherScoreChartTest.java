/*
 * Drives the teacher's score charts through the app's own way in: the home's 成绩系统 tile opens the
 * class chart, a tap on an exam's average opens the per-course chart, and a tap on a student in
 * either grid opens that student's line. The helpers chain: classChart feeds courseChart and
 * studentTotals, so each test starts from a fresh login through TestApp.home. average() supplies
 * the y value to tap at, while the asserted results are literal numbers. The listener test counts
 * receivers registered on the application for the chart-tap action across the activity lifecycle.
 */
package com.evvozo.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvozo.TestApp;
import com.evvozo.model.exam.chart.ui.ColorLevelMultiLineTeaActivity;
import com.evvozo.model.exam.chart.ui.ColorLevelTeaCourseActivity;
import com.evvozo.model.exam.chart.ui.TeaSeeStuAchievementActivity;
import com.evvozo.model.exam.chart.ui.TeaSeeStuCourseAchievementActivity;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TeacherScoreChartTest {

    /** The class's average of the students' totals (or of one course) in a session, from the server's database. */
    private static double average(String exam, String course) {
        // Dividing the summed scores by the count of distinct registrations gives a per-student
        // average; with three registrations, a sum of 729.5 gives 243.17. coalesce(?,
        // x.courseName) makes a null course match every row, so null averages the totals and a
        // name keeps one course.
        Map<String, Object> m = TestApp.server().one("select sum(cast(x.fraction as decimal(8,2))) / count(distinct g.id) as a from exam_results x"
                + " join exam_registrations g on g.id = x.infoid join users u on u.id = g.userId where u.stuClassId = 'cls1' and g.examId = ?"
                + " and x.courseName = coalesce(?, x.courseName)", exam, course);
        // If no row matches, the sum and the quotient are null, so this cast ends the test with an
        // exception; callers pass only sessions with results.
        return ((Number) m.get("a")).doubleValue();
    }

    /**
     * The class chart and the course chart both show their heading under this id, so one helper
     * reads either.
     */
    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_exam_classnamelists_select_name)).getText().toString();
    }

    /**
     * Asserting the target first makes a role whose tile opens another screen fail here rather
     * than at a missing view.
     */
    private static Activity classChart(String account) {
        Intent i = TestApp.tile(TestApp.home(account), "成绩系统");
        assertEquals(ColorLevelMultiLineTeaActivity.class.getName(), i.getComponent().getClassName());
        return TestApp.open(i);
    }

    private static Activity courseChart() {
        Activity a = classChart("teacher01");
        // Index 1 is the second session, en2; the chart starts the next screen from the
        // application context, so startedByApp reads it there and not from the activity.
        ExamUi.tap(ExamUi.chart(a, R.id.linearLayout_line_sorce), 1, average("en2", null));
        Intent i = ExamUi.startedByApp();
        assertEquals(ColorLevelTeaCourseActivity.class.getName(), i.getComponent().getClassName());
        return TestApp.open(i);
    }

    /** The teacher's 成绩系统 tile draws the class's average total per exam, lists its students and offers its classes. */
    @Test
    public void teacherSeesClassAverageTrend() {
        Activity a = classChart("teacher01");
        // The heading is set only once the class list has been answered, so the test waits for it.
        assertTrue(TestApp.waitFor(() -> "2024级高一1班总分平均分折线图".equals(title(a))));
        // Index 0 is the first session, en1.
        assertEquals(243.17, ExamUi.tap(ExamUi.chart(a, R.id.linearLayout_line_sorce), 0, average("en1", null)).getValue(), 0.01);
        assertEquals(List.of("张三", "李四", "赵欠费"), ExamUi.rows((AdapterView<?>) a.findViewById(R.id.gridview_exam_course_1_class)));

        // The picker's list lives in a popup window, so it is found through the window roots
        // rather than the activity.
        a.findViewById(R.id.rl_exam_classnamelists_select).performClick();
        AdapterView<?> classes = (AdapterView<?>) ExamUi.inWindows(R.id.lv_pop_party_major);
        assertEquals(List.of("2024级高一1班"), ExamUi.rows(classes));
        // Choosing the only class again redraws the chart and keeps the heading.
        ExamUi.clickRow(classes, "2024级高一1班"::equals);
        assertEquals("2024级高一1班总分平均分折线图", title(a));
        assertEquals(249.33, ExamUi.tap(ExamUi.chart(a, R.id.linearLayout_line_sorce), 1, average("en2", null)).getValue(), 0.01);
        // The chart shows the tapped value as a toast, with two decimals.
        assertTrue(TestApp.toast("249.33"));
    }

    /** A tap on an exam's average opens the class's per-course averages; the picker switches the course. */
    @Test
    public void tappingAnAverageOpensTheCourseAverages() {
        Activity c = courseChart();
        assertEquals("2024级高一1班语文平均分折线图", title(c));
        assertEquals(82.33, ExamUi.tap(ExamUi.chart(c, R.id.linearLayout_line_sorce), 0, average("en1", "语文")).getValue(), 0.01);

        c.findViewById(R.id.rl_exam_classnamelists_select).performClick();
        AdapterView<?> courses = (AdapterView<?>) ExamUi.inWindows(R.id.lv_pop_party_major);
        assertEquals(List.of("语文", "数学", "英语"), ExamUi.rows(courses));
        ExamUi.clickRow(courses, "数学"::equals);
        assertEquals("2024级高一1班数学平均分折线图", title(c));
        assertEquals(83.67, ExamUi.tap(ExamUi.chart(c, R.id.linearLayout_line_sorce), 1, average("en2", "数学")).getValue(), 0.01);
        assertTrue(TestApp.toast("83.67"));
    }

    /** The teacher taps a student of the class grid; the intent of the screen showing that student's totals. */
    private static Intent studentTotals(String name) {
        Activity a = classChart("teacher01");
        ExamUi.clickRow((AdapterView<?>) a.findViewById(R.id.gridview_exam_course_1_class), name::equals);
        Intent i = TestApp.nextStarted(a);
        assertEquals(TeaSeeStuAchievementActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The screen's listeners for taps on its chart points. */
    private static long chartTapReceivers() {
        // Filtering by the action string keeps the count to chart-tap listeners, whatever else the
        // screen registers.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("com.evvozo.model.exam.chart.logic")).count();
    }

    /** A student of the class grid shows that student's totals and course scores; a tap on a total lists only that exam's courses. */
    @Test
    public void tappingAStudentShowsTheirTotals() {
        Activity s = TestApp.open(studentTotals("张三"));
        assertEquals("张三总分折线图", ((TextView) s.findViewById(R.id.tv_tea_detail_stu_name)).getText().toString());
        AdapterView<?> list = (AdapterView<?>) s.findViewById(R.id.gridview_tea_detail_stu_course_1);
        List<String> rows = ExamUi.rows(list);
        assertEquals(6, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("语文") && rows.get(0).contains("95.0") && rows.get(0).contains("( 2024-04-20 )"));
        Adapter before = list.getAdapter();
        assertEquals(272, ExamUi.tap(ExamUi.chart(s, R.id.linearLayout_tea_detail_stu), 1, 272).getValue(), 0.01);
        // The tap swaps in a new adapter rather than changing the old one, so identity is what the
        // test waits on.
        assertTrue(TestApp.waitFor(() -> list.getAdapter() != before));
        assertNotSame(before, list.getAdapter());
        rows = ExamUi.rows(list);
        assertEquals(3, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("语文") && rows.get(0).contains("91.0"));
        // Each remaining row carries the tapped exam's date, showing the list was cut to that
        // exam.
        for (String r : rows) assertTrue(rows.toString(), r.contains("( 2024-07-01 )"));
    }

    /** The student's total chart labels each point with its exam's name, in exam order. */
    @Test
    public void studentTotalsChartLabelsPointsWithExamNames() {
        Activity s = TestApp.open(studentTotals("张三"));
        GraphicalView chart = ExamUi.chart(s, R.id.linearLayout_tea_detail_stu);
        List<String> drawn = new ArrayList<>();
        // Overriding drawText records every label the chart draws onto an off-screen bitmap.
        chart.draw(new Canvas(Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // The pattern also matches the empty string, so axis numbers and blank labels are dropped
        // and only exam names remain.
        drawn.removeIf(t -> t.matches("[-0-9.]*"));
        assertEquals(List.of("2024期中考试", "2024期末考试"), drawn);
    }

    /** The teacher leaves the student's totals and comes back, then closes them: one tap listener while shown, none after. */
    @Test
    public void leavingAndReturningKeepsOneChartListener() {
        ActivityController<TeaSeeStuAchievementActivity> c = Robolectric.buildActivity(TeaSeeStuAchievementActivity.class, studentTotals("张三")).setup();
        assertEquals(1, chartTapReceivers());
        // The count can stay at one only if each registration on the way back is paired with a
        // removal on the way out.
        c.pause().stop().restart().start().resume();
        // An always-true wait lets queued main-looper work run before counting.
        TestApp.waitFor(() -> true);
        assertEquals(1, chartTapReceivers());
        c.pause().stop().destroy();
        // After destroy no registration may remain on the application.
        assertEquals(0, chartTapReceivers());
    }

    /** A student of the course view shows that student's line in the chosen course. */
    @Test
    public void tappingAStudentInTheCourseViewShowsTheirCourseLine() {
        Activity c = courseChart();
        c.findViewById(R.id.rl_exam_classnamelists_select).performClick();
        // The course is chosen before the student, so the started screen is built for 英语.
        ExamUi.clickRow((AdapterView<?>) ExamUi.inWindows(R.id.lv_pop_party_major), "英语"::equals);
        ExamUi.clickRow((AdapterView<?>) c.findViewById(R.id.gridview_exam_course_1_class), "李四"::equals);
        Intent i = TestApp.nextStarted(c);
        assertEquals(TeaSeeStuCourseAchievementActivity.class.getName(), i.getComponent().getClassName());
        Activity s = TestApp.open(i);
        assertEquals("李四英语分数折线图", ((TextView) s.findViewById(R.id.tv_tea_detail_stu_name)).getText().toString());
        // Index 1 is the second session, where the student scored 92.
        assertEquals(92, ExamUi.tap(ExamUi.chart(s, R.id.linearLayout_tea_detail_stu), 1, 92).getValue(), 0.01);
        List<String> rows = ExamUi.rows((AdapterView<?>) s.findViewById(R.id.gridview_tea_detail_stu_course_1));
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("2024期中考试") && rows.get(0).contains("88.0"));
    }

    /** Input check: a staff member without classes gets no chart, and the class picker says there is no class data. */
    @Test
    public void classPickerWithoutDataSaysSo() {
        // depthead01 has no class, so the chart request returns nothing and the screen says there
        // is no data.
        Activity a = classChart("depthead01");
        assertTrue(TestApp.toast("暂时没有数据"));
        a.findViewById(R.id.rl_exam_classnamelists_select).performClick();
        // The picker checks its own list and refuses to open empty, with a separate message.
        assertTrue(TestApp.toast("暂时没有班级数据"));
    }
}
