/*
 * Robolectric tests of the score query screen that a teacher reaches from the bottom bar. The
 * class and exam spinners fill, and then the names grid and the totals list show one row per
 * student. Tapping a total starts QueryResultDetail with that student's per-course scores, which
 * are checked against exam_results on the server. A second test moves a head teacher to a class
 * without scores and then back.
 */
package com.evvozo.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.evvozo.TestApp;
import com.evvozo.model.exam.QueryResultDetail;
import com.evvozo.model.frame.MainFrameToTeacher;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TeacherScoreQueryTest {

    /** The bottom bar's 发现 opens the score query: the class's totals and ranks for the first exam, then one student's scores. */
    @Test
    public void teacherQueriesClassScoresAndOpensAStudent() {
        // teacher01 lands on MainFrameToTeacher, and every later view lookup in this test reads
        // from this frame.
        Activity frame = ExamUi.examsFromBottomBar("teacher01");
        assertEquals(MainFrameToTeacher.class, frame.getClass());
        Spinner classes = (Spinner) frame.findViewById(R.id.res_class_name);
        Spinner exams = (Spinner) frame.findViewById(R.id.res_exam_name);
        assertEquals(List.of("2024级高一1班"), ExamUi.rows(classes));
        // The exam list is awaited, but the class list is read at once, so reading the exam rows
        // here without the wait could find fewer than the three exams.
        assertTrue(TestApp.waitFor(() -> exams.getAdapter().getCount() == 3));
        assertEquals(List.of("2024期中考试", "2024期末考试", "2025期中考试"), ExamUi.rows(exams));

        AdapterView<?> names = (AdapterView<?>) frame.findViewById(R.id.gv_query_person_name);
        AdapterView<?> totals = (AdapterView<?>) frame.findViewById(R.id.gaulist_expandableListView);
        assertEquals(List.of("张三", "李四", "赵欠费"), ExamUi.rows(names));
        // Each totals row reads as total|rank, and it lines up with the names grid above: 张三 273.5
        // rank 1, 李四 249 rank 2, 赵欠费 207 rank 3.
        assertEquals(List.of("273.5|1", "249|2", "207|3"), ExamUi.rows(totals));

        // The row is matched by its exact text, and the intent it starts is opened with
        // TestApp.open to reach the detail screen.
        ExamUi.clickRow(totals, "273.5|1"::equals);
        Intent i = TestApp.nextStarted(frame);
        assertEquals(QueryResultDetail.class.getName(), i.getComponent().getClassName());
        Activity d = TestApp.open(i);
        List<String> texts = TestApp.texts(d);
        // containsAll is used because the detail screen shows more text than these four values,
        // and the failure message prints everything that is shown.
        assertTrue(texts.toString(), texts.containsAll(List.of("2024期中考试", "张三", "273.5", "1")));
        assertEquals(List.of("语文:95", "数学:88", "英语:90.5"), ExamUi.rows((AdapterView<?>) d.findViewById(R.id.lv_query_detail_exam_lishi)));
        // The 英语 90.5 listed on the screen is the same as the stored fraction for infoid r11, so
        // the detail shows the server's value unchanged.
        assertEquals("90.5", TestApp.server().one("select x.fraction from exam_results x where x.infoid = 'r11' and x.courseName = '英语'").get("fraction"));
    }

    /** A head teacher switching to a class without scores is told there are none. */
    @Test
    public void classWithoutScoresSaysSo() {
        Activity frame = ExamUi.examsFromBottomBar("head01");
        Spinner classes = (Spinner) frame.findViewById(R.id.res_class_name);
        // head01 sees two classes, and index 1, the second one, has no scores.
        assertEquals(List.of("2024级高一1班", "2024级高一2班"), ExamUi.rows(classes));
        AdapterView<?> totals = (AdapterView<?>) frame.findViewById(R.id.gaulist_expandableListView);
        assertEquals(3, ExamUi.rows(totals).size());
        classes.setSelection(1);
        assertTrue(TestApp.toast("暂时没有成绩"));
        // back to the class with scores: its names grid shows again
        classes.setSelection(0);
        AdapterView<?> names = (AdapterView<?>) frame.findViewById(R.id.gv_query_person_name);
        // Both the visibility and the count of three are awaited, so a grid that is still hidden
        // or not yet refilled does not pass.
        assertTrue(TestApp.waitFor(() -> names.getVisibility() == android.view.View.VISIBLE
                && names.getAdapter().getCount() == 3));
        assertEquals(List.of("张三", "李四", "赵欠费"), ExamUi.rows(names));
    }
}
