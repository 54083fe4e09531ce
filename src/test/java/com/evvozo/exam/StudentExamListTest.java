package com.evvozo.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.evvozo.TestApp;
import com.evvozo.model.exam.ActStuExamDetail;
import com.evvozo.model.exam.FragStuExamResult;
import com.evvozo.model.frame.MainFrameToStu;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.CustomProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StudentExamListTest {

    private static Activity detailOf(String account, String exam) {
        Activity frame = ExamUi.examsFromBottomBar(account);
        assertEquals(MainFrameToStu.class, frame.getClass());
        ExamUi.clickRow((AdapterView<?>) frame.findViewById(R.id.gv_exam_list), exam::equals);
        Intent i = TestApp.nextStarted(frame);
        assertEquals(ActStuExamDetail.class.getName(), i.getComponent().getClassName());
        return TestApp.open(i);
    }

    /** The bottom bar's 发现 lists the student's exams; one opens with its room, ticket, seat, times and scores. */
    @Test
    public void studentListsExamsAndOpensOne() {
        Activity frame = ExamUi.examsFromBottomBar("student01");
        assertEquals(List.of("2025期中考试", "2024期末考试", "2024期中考试"), ExamUi.rows((AdapterView<?>) frame.findViewById(R.id.gv_exam_list)));

        Activity d = detailOf("student01", "2024期中考试");
        AdapterView<?> times = (AdapterView<?>) d.findViewById(R.id.lv);
        List<String> rows = ExamUi.rows(times);
        List<String> texts = TestApp.texts(d);
        for (String t : new String[] {"2024期中考试", "第1考场", "2024001", "张三", "高一", "2024级高一1班", "教学楼A 101"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        assertEquals(3, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("科目：语文") && rows.get(0).contains("成绩: 95"));
        assertTrue(rows.toString(), rows.get(2).contains("科目：英语") && rows.get(2).contains("成绩: 90.5"));
    }

    /** An exam whose scores are not released shows its times and says there are no scores yet. */
    @Test
    public void unreleasedExamShowsNoScores() {
        Activity d = detailOf("student01", "2025期中考试");
        assertTrue(TestApp.toast("暂无成绩信息！"));
        assertEquals(View.GONE, d.findViewById(R.id.tvCores).getVisibility());
        assertTrue(TestApp.texts(d).contains("2025001"));
        assertEquals(3, ExamUi.rows((AdapterView<?>) d.findViewById(R.id.lv)).size());
    }

    /** A parent's list and detail are the child's. */
    @Test
    public void parentSeesTheChildsExams() {
        Activity d = detailOf("parent01", "2024期末考试");
        assertTrue(TestApp.texts(d).containsAll(List.of("张三", "2024101")));
        assertTrue(ExamUi.rows((AdapterView<?>) d.findViewById(R.id.lv)).get(1).contains("成绩: 96"));
    }

    /** A student registered for no exam is told so (newstu01, given a class so that login opens the home). */
    @Test
    public void studentWithoutExamsIsToldSo() {
        TestApp.server().update("update users set stuClassId = 'cls1' where id = 'new1'");
        try {
            ExamUi.examsFromBottomBar("newstu01");
            assertTrue(TestApp.toast("没有考试信息"));
        } finally {
            TestApp.server().update("update users set stuClassId = '' where id = 'new1'");
        }
    }

    /** No entry in the app (hosted directly in the student frame): released exams in a picker, each with its scores and total. */
    @Test
    public void olderResultScreenShowsReleasedScoresWithTotal() {
        TestApp.home("student01");
        FragStuExamResult screen = new FragStuExamResult();
        ExamUi.host(MainFrameToStu.class, 3, screen);
        Spinner exams = (Spinner) screen.getView().findViewById(R.id.exam_name);
        assertTrue(TestApp.waitFor(() -> exams.getAdapter() != null && exams.getAdapter().getCount() == 2));
        assertEquals("2024期末考试", exams.getAdapter().getItem(0));
        AdapterView<?> gv = (AdapterView<?>) screen.getView().findViewById(R.id.gv);
        assertTrue(TestApp.waitFor(() -> ExamUi.rows(gv).contains("总分：272.0")));
        assertEquals(List.of("语文:91", "数学:96", "英语:85", "总分：272.0"), ExamUi.rows(gv));
        exams.setSelection(1);
        assertTrue(TestApp.waitFor(() -> ExamUi.rows(gv).contains("总分：273.5")));
        // the picker may report the new choice twice under the test runner; each answer then lists the same scores
        assertEquals(List.of("语文:95", "数学:88", "英语:90.5", "总分：273.5"), ExamUi.rows(gv).subList(0, 4));
    }

    /** No entry in the app (hosted directly in the student frame): its loading dialog is gone once the student's exams are listed. */
    @Test
    public void olderResultScreenStopsLoadingOnceAnswered() {
        TestApp.home("student01");
        int before = ShadowDialog.getShownDialogs().size();
        FragStuExamResult screen = new FragStuExamResult();
        ExamUi.host(MainFrameToStu.class, 3, screen);
        Spinner exams = (Spinner) screen.getView().findViewById(R.id.exam_name);
        assertTrue(TestApp.waitFor(() -> exams.getAdapter() != null && exams.getAdapter().getCount() == 2));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        List<Dialog> loading = shown.subList(before, shown.size()).stream().filter(d -> d instanceof CustomProgressDialog).collect(Collectors.toList());
        assertEquals(1, loading.size());
        assertFalse(loading.get(0).isShowing());
    }
}
