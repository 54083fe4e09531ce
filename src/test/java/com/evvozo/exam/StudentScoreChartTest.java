package com.evvozo.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.evvozo.TestApp;
import com.evvozo.model.exam.chart.ui.ColorLevelMultiLineActivity;
import com.evvozo.model.exam.chart.ui.ExamStuAchievementDetail;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StudentScoreChartTest {

    /** The student's total in a session, summed by the server's database. */
    private static double total(String user, String exam) {
        Map<String, Object> m = TestApp.server().one("select sum(cast(x.fraction as decimal(8,2))) as t from exam_results x"
                + " join exam_registrations g on g.id = x.infoid where g.userId = ? and g.examId = ?", user, exam);
        return ((Number) m.get("t")).doubleValue();
    }

    /** The student's 成绩系统 tile draws the total per released exam and, per course tile, that course's line. */
    @Test
    public void studentSeesTotalAndCourseTrends() {
        Activity main = TestApp.home("student01");
        Intent i = TestApp.tile(main, "成绩系统");
        assertEquals(ColorLevelMultiLineActivity.class.getName(), i.getComponent().getClassName());
        Activity a = TestApp.open(i);

        GraphicalView totals = ExamUi.chart(a, R.id.linearLayout_line);
        SeriesSelection first = ExamUi.tap(totals, 0, total("stu1", "en1"));
        assertNotNull(first);
        assertEquals(273.5, first.getValue(), 0.01);
        SeriesSelection second = ExamUi.tap(totals, 1, total("stu1", "en2"));
        assertEquals(272, second.getValue(), 0.01);

        AdapterView<?> courses = (AdapterView<?>) a.findViewById(R.id.gridview_exam_course_1);
        List<String> tiles = ExamUi.rows(courses);
        assertEquals(List.of("语文", "数学", "英语"), tiles);
        // the first course is drawn at once: 语文 95 then 91
        assertEquals(91, ExamUi.tap(ExamUi.chart(a, R.id.linearLayout_line_course), 1, 91).getValue(), 0.01);
        ExamUi.clickRow(courses, "数学"::equals);
        SeriesSelection maths = ExamUi.tap(ExamUi.chart(a, R.id.linearLayout_line_course), 1, 96);
        assertEquals(96, maths.getValue(), 0.01);
        assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.linearLayout_line_course)).getChildCount());
    }

    /** A tap on an exam's total opens that exam's detail: total, ticket, room, seat, address and each course with its time. */
    @Test
    public void tappingAnExamTotalOpensItsDetail() {
        Activity a = TestApp.open(TestApp.tile(TestApp.home("student01"), "成绩系统"));
        ExamUi.tap(ExamUi.chart(a, R.id.linearLayout_line), 0, 273.5);
        Intent detail = ExamUi.startedByApp();
        assertEquals(ExamStuAchievementDetail.class.getName(), detail.getComponent().getClassName());
        Activity d = TestApp.open(detail);
        List<String> texts = TestApp.texts(d);
        assertTrue(texts.toString(), texts.contains("2024期中考试  273.5"));
        assertTrue(texts.contains("2024001"));
        assertTrue(texts.contains("第1考场"));
        assertTrue(texts.contains("教学楼A 101"));
        assertTrue(texts.contains("张三"));
        List<String> rows = ExamUi.rows((AdapterView<?>) d.findViewById(R.id.gridview_exam_course_1));
        assertEquals(3, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("语文") && rows.get(0).contains("95.0") && rows.get(0).contains("(2024-04-20 08:00)"));
        assertTrue(rows.toString(), rows.get(2).contains("英语") && rows.get(2).contains("90.5"));
        // each course's bar is filled to its score, in its band's colour: 语文 95 (90 and up), 数学 88 (60 to 89)
        ClipDrawable chinese = bar(d, 0), maths = bar(d, 1);
        assertEquals(9500, chinese.getLevel(), 1);
        assertEquals(8800, maths.getLevel(), 1);
        assertNotEquals(((GradientDrawable) chinese.getDrawable()).getColor().getDefaultColor(),
                ((GradientDrawable) maths.getDrawable()).getColor().getDefaultColor());
    }

    /** The filled part of the score bar of the detail's course row. */
    private static ClipDrawable bar(Activity detail, int row) {
        AdapterView<?> grid = (AdapterView<?>) detail.findViewById(R.id.gridview_exam_course_1);
        ProgressBar bar = (ProgressBar) grid.getAdapter().getView(row, null, grid).findViewById(R.id.progressBar5);
        return (ClipDrawable) ((LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
    }

    /** With no scores yet, a student without exam results is told there is no data and no chart is drawn. */
    @Test
    public void studentWithoutScoresSeesNoData() {
        // newstu01 is given a class so that login opens the home
        TestApp.server().update("update users set stuClassId = 'cls1' where id = 'new1'");
        try {
            Activity a = TestApp.open(TestApp.tile(TestApp.home("newstu01"), "成绩系统"));
            assertTrue(TestApp.toast("暂时没有数据"));
            assertEquals(0, ((android.view.ViewGroup) a.findViewById(R.id.linearLayout_line)).getChildCount());
        } finally {
            TestApp.server().update("update users set stuClassId = '' where id = 'new1'");
        }
    }
}
