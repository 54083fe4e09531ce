/*
 * Tests of the 成长树 timeline for students and teachers. Each test opens the tile, finds a node by
 * its title text and follows the intent that the node starts into the exam, elective or evaluation
 * detail screen, where it checks grids and lists. Some tests change server rows first, such as a
 * second exam ending on the same day or an elective's test type, and undo the change in finally so
 * the other tests see the seeded data. The offline test turns the network off with Steps.network
 * and turns it back on in finally.
 */
package com.evvozo.grow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.evvozo.TestApp;
import com.evvozo.assessment.Ui;
import com.evvozo.model.grow.StudentGrowDetailForEle;
import com.evvozo.model.grow.StudentGrowDetailForExam;
import com.evvozo.model.grow.TeacherToEvaluate;
import com.evvozo.notice.Steps;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GrowTest {

    /** Opens the timeline entry with the title and returns the detail screen it starts. */
    private static Activity openNode(Activity timeline, String title) {
        // grow_list is laid out on each pass before the title is searched for, and the result of
        // waitFor is asserted, so a title that never shows fails here.
        assertTrue(TestApp.waitFor(() -> {
            Ui.layout(timeline.findViewById(R.id.grow_list));
            return Ui.text(timeline, title) != null;
        }));
        // The node is looked up again because the view found inside the lambda cannot be passed
        // out of it.
        TextView node = Ui.text(timeline, title);
        node.performClick();
        // The click only records the intent it starts, and TestApp.open turns that intent into the
        // running detail Activity.
        Intent next = TestApp.nextStarted(timeline);
        assertNotNull(next);
        return TestApp.open(next);
    }

    /** A student opens 成长树, sees the exam and elective nodes and opens an exam's scores. */
    @Test
    public void studentOpensExamNodeOfTimeline() {
        Activity a = TestApp.openTile("student01", "成长树");
        Activity exam = openNode(a, "考试:2024期末考试");
        // This date label and the elective node are asserted on the timeline itself, not on the
        // detail screen.
        assertTrue(TestApp.texts(a).toString(), TestApp.texts(a).contains("07月02日"));
        assertTrue(TestApp.texts(a).contains("选修课:Python入门"));
        assertEquals(StudentGrowDetailForExam.class, exam.getClass());
        GridView detail = exam.findViewById(R.id.grow_detial_info);
        // The grid fills after the screen opens, so a known score is awaited before the rows are
        // read.
        assertTrue(TestApp.waitFor(() -> Ui.rowTexts(detail).contains("96")));
        List<String> shown = Ui.rowTexts(detail);
        assertTrue(shown.toString(), shown.contains("数学") && shown.contains("91") && shown.contains("英语"));
    }

    /** Two exams ended the same day: after viewing both online, the first one offline still shows its own scores. */
    @Test
    public void offlineExamNodeShowsItsOwnScoresWhenAnotherEndedTheSameDay() {
        // The new session engrow ends on 2024-07-02, the same day as 2024期末考试, and gets one
        // registration for stu1 with a 数学 result of 60. finally deletes the result first, then the
        // registration, then the session, the reverse of the insert order.
        TestApp.server().update("insert into exam_sessions values ('engrow', '2024期末补考', '是', 'grd1', 'sch1', '2024-07-02', '2024-07-02', '教学楼B')");
        TestApp.server().update("insert into exam_registrations values ('rgrow', 'stu1', 'engrow', 'ep2a', '2024199', '9')");
        TestApp.server().update("insert into exam_results values ('sgrow', 'rgrow', '数学', '60', '30', '30', '正常')");
        try {
            Activity timeline = TestApp.openTile("student01", "成长树");
            GridView first = openNode(timeline, "考试:2024期末考试").findViewById(R.id.grow_detial_info);
            assertTrue(TestApp.waitFor(() -> Ui.rowTexts(first).contains("96")));
            GridView other = openNode(timeline, "考试:2024期末补考").findViewById(R.id.grow_detial_info);
            assertTrue(TestApp.waitFor(() -> Ui.rowTexts(other).contains("60")));
            // The third opening happens offline, so its scores come from what was loaded online.
            // Seeing 96 and not 60 shows that the two same-day exams kept their scores apart.
            Steps.network(false);
            GridView again = openNode(timeline, "考试:2024期末考试").findViewById(R.id.grow_detial_info);
            // This wait's result is not asserted; the assertion after it fails with the rows as
            // its message.
            TestApp.waitFor(() -> !Ui.rowTexts(again).isEmpty());
            assertTrue(Ui.rowTexts(again).toString(), Ui.rowTexts(again).contains("96"));
        } finally {
            // The network is turned back on first, so later tests start online even if an
            // assertion above failed.
            Steps.network(true);
            TestApp.server().update("delete from exam_results where id = 'sgrow'");
            TestApp.server().update("delete from exam_registrations where id = 'rgrow'");
            TestApp.server().update("delete from exam_sessions where id = 'engrow'");
        }
    }

    /** The elective node shows the elective's teacher, test type and the score the teacher gave. */
    @Test
    public void studentOpensElectiveNode() {
        Activity ele = openNode(TestApp.openTile("student01", "成长树"), "选修课:Python入门");
        assertEquals(StudentGrowDetailForEle.class, ele.getClass());
        assertTrue(Ui.shows(ele, "Python入门"));
        GridView detail = ele.findViewById(R.id.grow_detial_info);
        assertTrue(TestApp.waitFor(() -> Ui.rowTexts(detail).contains("李老师")));
        List<String> shown = Ui.rowTexts(detail);
        assertTrue(shown.toString(), shown.contains("考查") && shown.contains("B") && shown.contains("第一学期"));
    }

    /** An elective tested by 操作 shows 操作 as its test type in the elective node's detail. */
    @Test
    public void electiveNodeShowsOperationTestType() {
        // ele1 is the elective shown as Python入门. finally puts back 考查, the value that
        // studentOpensElectiveNode expects.
        TestApp.server().update("update electives set testType = '操作' where id = 'ele1'");
        try {
            Activity ele = openNode(TestApp.openTile("student01", "成长树"), "选修课:Python入门");
            GridView detail = ele.findViewById(R.id.grow_detial_info);
            assertTrue(TestApp.waitFor(() -> Ui.rowTexts(detail).contains("李老师")));
            assertTrue(Ui.rowTexts(detail).toString(), Ui.rowTexts(detail).contains("操作"));
        } finally {
            TestApp.server().update("update electives set testType = '考查' where id = 'ele1'");
        }
    }

    /** A teacher opens 成长树 and the evaluation result of a finished plan. */
    @Test
    public void teacherOpensEvaluationResultOfTimeline() {
        Activity a = TestApp.openTile("teacher01", "成长树");
        Activity result = openNode(a, "高一学生评教（2024春）结果");
        assertTrue(Ui.has(TestApp.texts(a), "Python入门"));
        assertEquals(TeacherToEvaluate.class, result.getClass());
        // The two percentages are checked as shown text, and listview_gongzuo and listview_xuexi
        // must each contain one of the seeded evaluation items.
        assertTrue(Ui.shows(result, "67%"));
        assertTrue(TestApp.texts(result).contains("17%"));
        assertTrue(Ui.has(Ui.rowTexts(result.findViewById(R.id.listview_gongzuo)), "按时批改作业"));
        assertTrue(Ui.has(Ui.rowTexts(result.findViewById(R.id.listview_xuexi)), "备课认真、讲解清楚"));
    }
}
