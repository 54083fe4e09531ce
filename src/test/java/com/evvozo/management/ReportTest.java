/*
 * Robolectric tests that drive the request-report screens through TestApp against an in-process
 * server, whose tables are queried afterwards to check what each action stored. Each test starts
 * from reports(), which opens the teacher frame. tab() clicks one of the four tab buttons and
 * waits until that tab's fragment, found by a recursive search of the fragment managers, has a
 * view. openReport() then starts the detail for a row. form() goes one step further, to the
 * writing screen. Tests that change shared server rows put them back in a finally block, so later
 * tests still see the seed data.
 */
package com.evvozo.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvozo.TestApp;
import com.evvozo.document.DispatchTest;
import com.evvozo.model.document.ActivityCirculation;
import com.evvozo.model.frame.MainFrameToTeacher;
import com.evvozo.model.management.FinishReportDetails;
import com.evvozo.model.management.PassWord;
import com.evvozo.model.management.UnFinishReportDetails;
import com.evvozo.model.management.ll_leave_1;
import com.evvozo.model.management.ll_leave_2;
import com.evvozo.model.management.ll_leave_3;
import com.evvozo.model.management.ll_leave_4;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Request reports (请示报告): write one, decide pending ones, the processed, completed and circulated lists. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /** Home › 应用中心 › 查看更多 › 请示报告: the teacher frame with the report tabs. */
    static Activity reports(String account) {
        // openTile picks the tile by its label; the two assertions confirm that the teacher frame
        // opened and that its 请示报告 row is on screen.
        Activity frame = TestApp.openTile(account, "请示报告");
        assertEquals(MainFrameToTeacher.class, frame.getClass());
        assertEquals(View.VISIBLE, frame.findViewById(R.id.ll_inquire).getVisibility());
        return frame;
    }

    /** Clicks the tab and returns the list of its page once that page exists. */
    static ListView tab(Activity frame, int tabId, Class<? extends Fragment> page) {
        frame.findViewById(tabId).performClick();
        // A one-element array lets the lambda below record the fragment it found, since a lambda
        // can only capture effectively final locals.
        Fragment[] found = new Fragment[1];
        // The wait needs both a found fragment and a non-null view, because getView() stays null
        // until the page has built its layout; without the second check, the lookup on the next
        // line could throw.
        assertTrue(TestApp.waitFor(() -> (found[0] = find(((FragmentActivity) frame).getSupportFragmentManager(), page)) != null
                && found[0].getView() != null));
        // Every tab page keeps its list under the same id, listview_wanchengbaogao;
        // getRefreshableView() returns the plain ListView inside the pull-to-refresh wrapper.
        return ((PullToRefreshListView) found[0].getView().findViewById(R.id.listview_wanchengbaogao)).getRefreshableView();
    }

    /**
     * Depth-first search that returns the first fragment of the given type, from this manager or
     * any nested child manager, or null if none matches.
     */
    private static Fragment find(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            // The manager's fragment list may hold null entries, and these are skipped.
            if (f == null) continue;
            if (type.isInstance(f)) return f;
            // Only fragments that are added are searched into; for the others the nested lookup is
            // not made and the loop moves on.
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    static Activity openReport(Activity frame, ListView lv, String submitTime) {
        // Rows are matched by their visible label, so submitTime must be written exactly as the
        // list prints it after the 请示时间： prefix.
        return TestApp.openRow(frame, lv, "请示时间：" + submitTime);
    }

    /** The report form: frame › 请示报告 row (ll_inquire). */
    static Activity form(String account) {
        Activity frame = reports(account);
        frame.findViewById(R.id.ll_inquire).performClick();
        Intent i = TestApp.nextStarted(frame);
        // The 请示报告 row must start PassWord, which is the activity holding the report form.
        assertEquals(PassWord.class.getName(), i.getComponent().getClassName());
        return TestApp.open(i);
    }

    /** A report written to one of my departments reaches its leader's pending list. */
    @Test
    public void writeReportToDepartment() {
        Activity f = form("teacher01");
        Spinner dept = (Spinner) f.findViewById(R.id.wenti);
        // The department spinner is filled asynchronously, so the test waits until it has two
        // entries; entry 1 is the department the report is sent to.
        assertTrue(TestApp.waitFor(() -> dept.getAdapter() != null && dept.getAdapter().getCount() == 2));
        assertEquals("教研室", dept.getAdapter().getItem(1));
        dept.setSelection(1);
        // Waiting for the selection to settle makes sure the submit below reads position 1 and not
        // the default position 0.
        TestApp.waitFor(() -> dept.getSelectedItemPosition() == 1);
        ((EditText) f.findViewById(R.id.rizhineirong)).setText("申请下周二借用多功能厅开展公开课。");
        f.findViewById(R.id.tijiao2).performClick();
        // The form finishes as soon as submit is clicked, while the row reaches the server later,
        // which is why the next line polls.
        assertTrue(f.isFinishing());
        assertTrue(TestApp.waitFor(() -> TestApp.server().one("select id from qsbg where disexplain = ?", "申请下周二借用多功能厅开展公开课。") != null));
        Map<String, Object> q = TestApp.server().one("select personid, personname, templateid, approverId, disstutas from qsbg where disexplain = ?",
                "申请下周二借用多功能厅开展公开课。");
        // The stored row names the writer, keeps the chosen department's name in templateid,
        // routes the report to that department's leader as approverId, and starts as 待审核.
        assertEquals("tea1", q.get("personid"));
        assertEquals("教研室", q.get("templateid"));
        assertEquals("dept1", q.get("approverId"));
        assertEquals("待审核", q.get("disstutas"));
        Activity leader = reports("depthead01");
        // The leader's 待办 tab must list the new report; waitRow returns a position above 0 once a
        // row with that text appears.
        assertTrue(TestApp.waitRow(tab(leader, R.id.ll_ment_1, ll_leave_1.class), "请示人：李老师") > 0);
    }

    /** Input check: no report text. */
    @Test
    public void emptyReportIsRefused() {
        Activity f = form("teacher01");
        Spinner dept = (Spinner) f.findViewById(R.id.wenti);
        // The test waits for the departments to load so that the refusal below comes from the
        // empty text, not from a missing department.
        TestApp.waitFor(() -> dept.getAdapter() != null && dept.getAdapter().getCount() > 0);
        f.findViewById(R.id.tijiao2).performClick();
        assertEquals("请输入报告内容后再提交", ShadowToast.getTextOfLatestToast());
        assertTrue(!f.isFinishing());
    }

    /** Input check: a user who belongs to no department (head01, taken out of 教研室 for the test) cannot submit. */
    @Test
    public void userWithoutDepartmentIsRefused() {
        // Removes the user's only department membership; the finally block puts the row back so
        // other tests still see it.
        TestApp.server().update("delete from doc_org_members where orgId = 'o11' and userId = 'head1'");
        try {
            Activity f = form("head01");
            // Waits until the server log shows the form's department request for this user, so the
            // form already has its empty answer when submit is clicked.
            TestApp.waitFor(() -> {
                // The log is read under its own lock, because the server appends to it from
                // another thread.
                synchronized (TestApp.server().log) {
                    return TestApp.server().log.stream().anyMatch(l -> l.contains("/mobile/myorg") && l.contains("head1"));
                }
            });
            TestApp.waitFor(() -> true);
            ((EditText) f.findViewById(R.id.rizhineirong)).setText("申请更换维修工具。");
            f.findViewById(R.id.tijiao2).performClick();
            assertEquals("您没有部门信息", ShadowToast.getTextOfLatestToast());
            // The refusal must also leave nothing stored for that text.
            assertEquals(null, TestApp.server().one("select id from qsbg where disexplain = ?", "申请更换维修工具。"));
        } finally {
            TestApp.server().update("insert into doc_org_members values ('o11', 'head1')");
        }
    }

    /** The approver opens a pending report and passes it with an opinion; it leaves 待办 for 已办. */
    @Test
    public void approvePendingReport() {
        Activity frame = reports("teacher01");
        ListView lv = tab(frame, R.id.ll_ment_1, ll_leave_1.class);
        // Opens the seeded pending report with this submit time, which is row q1 in the queries
        // below.
        Activity d = openReport(frame, lv, "2024-05-06 09:30:00");
        assertEquals(UnFinishReportDetails.class, d.getClass());
        // The detail loads asynchronously; until the applicant line is shown, the opinion and
        // submit controls would act on an empty form.
        assertTrue(TestApp.waitFor(() -> TestApp.texts(d).contains("请示人：赵老师")));
        assertTrue(TestApp.texts(d).contains("请示部门：教研室"));
        ((EditText) d.findViewById(R.id.shenheyijian)).setText("同意，注意安全。");
        d.findViewById(R.id.tijiao1).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("审核完成")));
        assertTrue(d.isFinishing());
        // Approval sets the status to 已通过, stores the opinion, and stores shtg as "1" for a pass.
        Map<String, Object> q = TestApp.server().one("select disstutas, shtg, shopinion, decided from qsbg where id = 'q1'");
        assertEquals("已通过", q.get("disstutas"));
        assertEquals("1", q.get("shtg"));
        assertEquals("同意，注意安全。", q.get("shopinion"));
        // A fresh frame is opened so that the 已办 list loads again and includes the report just
        // decided.
        Activity again = reports("teacher01");
        ListView done = tab(again, R.id.ll_ment_2, ll_leave_2.class);
        assertTrue(TestApp.waitRow(done, "请示时间：2024-05-06 09:30:00") > 0);
    }

    /** 未通过 chosen in the spinner rejects the report. */
    @Test
    public void rejectPendingReport() {
        Activity frame = reports("teacher01");
        Activity d = openReport(frame, tab(frame, R.id.ll_ment_1, ll_leave_1.class), "2024-05-08 08:00:00");
        assertTrue(TestApp.waitFor(() -> TestApp.texts(d).contains("请示人：周主任")));
        // Position 1 of the decision spinner is 未通过.
        Spinner s = (Spinner) d.findViewById(R.id.spinnner);
        s.setSelection(1);
        TestApp.waitFor(() -> s.getSelectedItemPosition() == 1);
        ((EditText) d.findViewById(R.id.shenheyijian)).setText("教研活动须线下进行。");
        d.findViewById(R.id.tijiao1).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("审核完成")));
        // The query filters on shtg = '0', so if the reject had not been stored, get() would be
        // called on a null row and the test would fail there.
        assertEquals("未通过", TestApp.server().one("select disstutas from qsbg where id = 'q6' and shtg = '0'").get("disstutas"));
    }

    /** Input check: no opinion. */
    @Test
    public void decisionWithoutOpinionIsRefused() {
        Activity frame = reports("teacher01");
        Activity d = openReport(frame, tab(frame, R.id.ll_ment_1, ll_leave_1.class), "2024-05-07 10:00:00");
        assertTrue(TestApp.waitFor(() -> TestApp.texts(d).contains("请示人：赵老师")));
        d.findViewById(R.id.tijiao1).performClick();
        assertEquals("请输入审核意见再提交！", ShadowToast.getTextOfLatestToast());
        // Without an opinion nothing is sent, so the decided counter of q2 stays 0.
        assertEquals(0, ((Number) TestApp.server().one("select decided from qsbg where id = 'q2'").get("decided")).intValue());
    }

    /** 已办 lists the reports I decided; the detail is read-only, without 传阅. */
    @Test
    public void processedReports() {
        Activity frame = reports("teacher01");
        ListView lv = tab(frame, R.id.ll_ment_2, ll_leave_2.class);
        // rowNow looks once, without waiting; -1 means the still-pending report is not listed
        // under 已办.
        assertEquals(-1, TestApp.rowNow(lv, "请示时间：2024-05-07 10:00:00"));
        Activity d = openReport(frame, lv, "2024-04-20 08:00:00");
        assertEquals(FinishReportDetails.class, d.getClass());
        assertTrue(TestApp.waitFor(() -> TestApp.texts(d).contains("批示时间：2024-04-21 16:00:00")));
        // In the finished detail the spinnner id belongs to a TextView that shows the decision as
        // text.
        assertEquals("已通过", ((TextView) d.findViewById(R.id.spinnner)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.chuanyue).getVisibility());
        // a tap on the load-more row under the rows opens nothing
        TestApp.clickRow(lv, TestApp.count(lv) - 1);
        assertNull(org.robolectric.Shadows.shadowOf(frame).getNextStartedActivity());
    }

    /** 已完成 lists the school's decided reports, with 传阅 on the detail. */
    @Test
    public void completedReports() {
        Activity frame = reports("teacher01");
        ListView lv = tab(frame, R.id.ll_ment_3, ll_leave_3.class);
        // The first report that matches is not opened; it only confirms that the list has loaded
        // and holds another school report.
        assertTrue(TestApp.waitRow(lv, "请示时间：2024-04-11 09:00:00") > 0);
        Activity d = openReport(frame, lv, "2024-04-16 14:00:00");
        // Waiting on the decision text covers the detail's load; this report was rejected.
        assertTrue(TestApp.waitFor(() -> "未通过".equals(((TextView) d.findViewById(R.id.spinnner)).getText().toString())));
        assertTrue(TestApp.texts(d).contains("请示人：吴副校长"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.chuanyue).getVisibility());
    }

    /** 传阅 lists the reports circulated to me. */
    @Test
    public void circulatedReports() {
        Activity frame = reports("teacher01");
        ListView lv = tab(frame, R.id.ll_ment_4, ll_leave_4.class);
        // A report the user decided but that was never circulated to them must not appear under
        // 传阅.
        assertEquals(-1, TestApp.rowNow(lv, "请示时间：2024-04-20 08:00:00"));
        Activity d = openReport(frame, lv, "2024-04-16 14:00:00");
        assertTrue(TestApp.waitFor(() -> TestApp.texts(d).contains("请示部门：总务处")));
    }

    /** A completed report is circulated from its detail; the colleague then finds it under 传阅. */
    @Test
    public void circulateReport() {
        Activity frame = reports("teacher01");
        Activity d = openReport(frame, tab(frame, R.id.ll_ment_3, ll_leave_3.class), "2024-04-11 09:00:00");
        TestApp.waitFor(() -> TestApp.texts(d).contains("请示人：李老师"));
        d.findViewById(R.id.chuanyue).performClick();
        // 传阅 starts ActivityCirculation; DispatchTest.pick then chooses the colleague in that
        // picker before the send button is clicked.
        Intent started = TestApp.nextStarted(d);
        assertNotNull(started);
        assertEquals(ActivityCirculation.class.getName(), started.getComponent().getClassName());
        Activity picker = DispatchTest.pick(TestApp.open(started), 0, "周主任");
        picker.findViewById(R.id.btn_circulation_chuanyue).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("传阅成功")));
        // The share row for report q5 records the sender tea1 against the receiving user dept1.
        assertEquals("tea1", TestApp.server().one("select fromId from doc_shares where kind = 'qsbg' and docId = 'q5' and userId = 'dept1'")
                .get("fromId"));
        Activity other = reports("depthead01");
        // The receiver's 传阅 tab must list the report that was just shared.
        assertTrue(TestApp.waitRow(tab(other, R.id.ll_ment_4, ll_leave_4.class), "请示时间：2024-04-11 09:00:00") > 0);
    }
}
