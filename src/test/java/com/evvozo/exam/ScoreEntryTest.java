package com.evvozo.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.EditText;

import com.evvozo.TestApp;
import com.evvozo.model.exam.ExamFragExamInfo;
import com.evvozo.model.exam.ExamFragName;
import com.evvozo.model.frame.MainFrameToTeacher;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Nothing in the app opens ExamFragName or ExamFragExamInfo, so both are hosted directly in the teacher frame. */
@RunWith(RobolectricTestRunner.class)
public class ScoreEntryTest {

    /** The score entry of one room and course, as ExamFragName#openFragment would open it. */
    private static AdapterView<?> seats(String siteId, String course) {
        TestApp.home("teacher01");
        ExamFragExamInfo screen = new ExamFragExamInfo();
        Bundle b = new Bundle();
        b.putString("siteId", siteId);
        b.putString("courseName", course);
        b.putString("examName", "2025期中考试");
        screen.setArguments(b);
        ExamUi.host(MainFrameToTeacher.class, 4, screen);
        return (AdapterView<?>) screen.getView().findViewById(R.id.exam_info_list);
    }

    private static Dialog open(AdapterView<?> seats, String row) {
        ExamUi.clickRow(seats, row::equals);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Types into a field and moves on to the next one, as a user does (the total is summed when a score field loses focus). */
    private static void type(Dialog d, int field, String text, int next) {
        EditText e = (EditText) d.findViewById(field);
        e.requestFocus();
        e.setText(text);
        d.findViewById(next).requestFocus();
    }

    private static Map<String, Object> stored(String infoId, String course) {
        return TestApp.server().one("select id, fraction, fractionz, fractionk, type from exam_results where infoid = ? and courseName = ?", infoId, course);
    }

    /** The teacher picks a seat, types the subjective and objective scores, the total adds up and is saved. */
    @Test
    public void teacherEntersASeatsScore() {
        TestApp.home("teacher01");
        ExamFragName names = new ExamFragName();
        ExamUi.host(MainFrameToTeacher.class, 4, names);
        assertTrue(TestApp.waitFor(() -> !ExamUi.requests("/mobile/teacherStage").isEmpty()));

        AdapterView<?> seats = seats("ep3a", "数学");
        assertEquals(List.of("1|未录入", "2|未录入"), ExamUi.rows(seats));
        Dialog d = open(seats, "2|未录入");
        type(d, R.id.tv_r_4, "60", R.id.tv_r_5);
        type(d, R.id.tv_r_5, "31", R.id.tv_r_6);
        assertEquals("91.0", ((EditText) d.findViewById(R.id.tv_r_6)).getText().toString());
        d.findViewById(R.id.btn_confirm).performClick();

        assertTrue(TestApp.toast("保存成功"));
        Map<String, Object> row = stored("r32", "数学");
        assertEquals("91.0", row.get("fraction"));
        assertEquals("60", row.get("fractionz"));
        assertEquals("31", row.get("fractionk"));
        assertEquals("正常", row.get("type"));
        assertEquals("2|已录入", ExamUi.rows(seats).get(1));
    }

    /** An entered seat opens filled in; the corrected score replaces the stored one. */
    @Test
    public void enteredScoreIsCorrected() {
        AdapterView<?> seats = seats("ep3a", "语文");
        assertEquals("1|已录入", ExamUi.rows(seats).get(0));
        Dialog d = open(seats, "1|已录入");
        assertEquals("60", ((EditText) d.findViewById(R.id.tv_r_4)).getText().toString());
        assertEquals("89", ((EditText) d.findViewById(R.id.tv_r_6)).getText().toString());
        type(d, R.id.tv_r_5, "30", R.id.tv_r_6);
        assertEquals("90.0", ((EditText) d.findViewById(R.id.tv_r_6)).getText().toString());
        d.findViewById(R.id.btn_confirm).performClick();

        assertTrue(TestApp.toast("保存成功"));
        Map<String, Object> row = stored("r31", "语文");
        assertEquals("s311", row.get("id"));
        assertEquals("90.0", row.get("fraction"));
        assertEquals("30", row.get("fractionk"));
    }

    /** Confirming while the objective score still has the cursor saves the sum of both scores. */
    @Test
    public void confirmStraightAfterTypingSavesTheSum() {
        AdapterView<?> seats = seats("ep3a", "英语");
        Dialog d = open(seats, "2|未录入");
        type(d, R.id.tv_r_4, "50", R.id.tv_r_5);
        ((EditText) d.findViewById(R.id.tv_r_5)).setText("40");
        d.findViewById(R.id.btn_confirm).performClick();
        assertTrue(TestApp.toast("保存成功"));
        assertEquals("90.0", stored("r32", "英语").get("fraction"));
    }

    /** Failed request: when the score submission's GET fails, the seat is not shown as entered and the dialog stays open. */
    @Test
    public void failedSubmissionIsNotShownAsEntered() {
        StubServer s = TestApp.server();
        StubServer.Handler old = s.handler("/mobile/addExamResult");
        s.on("/mobile/addExamResult", null); // not served: the GET ends in an HTTP error
        try {
            AdapterView<?> seats = seats("ep3a", "数学");
            Dialog d = open(seats, "1|未录入");
            type(d, R.id.tv_r_4, "55", R.id.tv_r_5);
            type(d, R.id.tv_r_5, "30", R.id.tv_r_6);
            d.findViewById(R.id.btn_confirm).performClick();
            assertTrue(TestApp.toast("与服务器连接异常，请重新登陆！"));
            assertEquals("1|未录入", ExamUi.rows(seats).get(0));
            assertTrue(d.isShowing());
        } finally {
            s.on("/mobile/addExamResult", old);
        }
    }

    /** Input check: with no subjective score the dialog says so and nothing is saved. */
    @Test
    public void missingSubjectiveScoreIsRefused() {
        AdapterView<?> seats = seats("ep3a", "英语");
        Dialog d = open(seats, "1|未录入");
        ((EditText) d.findViewById(R.id.tv_r_5)).setText("30");
        d.findViewById(R.id.btn_confirm).performClick();
        assertTrue(TestApp.toast("请输入主观分！"));
        assertTrue(d.isShowing());
        assertNull(stored("r31", "英语"));
    }
}
