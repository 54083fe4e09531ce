/*
 * Robolectric tests drive the leave screen as teacher01 against the stub server. Each test opens
 * the 我的请假 list through LeaveSteps, then acts on a row or on the detail screen opened from that
 * row. It then checks toasts, row counts and the lv_leaves rows on the server. Two tests swap a
 * stub endpoint for a delaying handler and put the saved handler back in finally, so later tests
 * see the normal endpoint. Two tests build ActivityLeave through a controller so they can destroy
 * it and check what remains after it is gone.
 */
package com.evvozo.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvozo.TestApp;
import com.evvozo.model.leave.ActivityLeave;
import com.evvozo.model.leave.FragMyLeaveDetail;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** My leaves, deleting one from the list, and a leave's detail with its start, recall and delete. */
@RunWith(RobolectricTestRunner.class)
public class MyLeaveTest {

    /** Swiping a row uncovers its delete button; the user taps it. */
    private static void tapDelete(ListView lv, int row) {
        // The row is built anew through the adapter rather than found on screen. Child 1 of the
        // swipe row is taken as the part the swipe uncovers, and its first child as the delete
        // button, so these indices follow the row layout.
        ViewGroup swipeRow = (ViewGroup) lv.getAdapter().getView(row, null, lv);
        ((ViewGroup) swipeRow.getChildAt(1)).getChildAt(0).performClick();
    }

    /**
     * The reason doubles as the assertion message, so a seeded row that never appears names itself
     * in the failure.
     */
    private static Activity detail(Activity leave, ListView lv, String reason) {
        int row = TestApp.waitRow(lv, reason);
        assertTrue(reason, row >= 0);
        TestApp.clickRow(lv, row);
        Intent open = TestApp.nextStarted(leave);
        assertEquals(FragMyLeaveDetail.class.getName(), open.getComponent().getClassName());
        return TestApp.open(open);
    }

    /** 我的请假 lists the teacher's leaves with their state; a draft is deleted from the list. */
    @Test
    public void teacherDeletesDraftFromList() {
        Activity a = LeaveSteps.leave("teacher01");
        ListView lv = LeaveSteps.myLeaves(a);
        int row = TestApp.waitRow(lv, "参加亲戚婚礼");
        assertTrue(row >= 0);
        // The row's own texts must include 未提交请假, which marks it as a draft and therefore
        // deletable.
        assertTrue(TestApp.texts(lv.getAdapter().getView(row, null, lv)).contains("未提交请假"));
        assertTrue(TestApp.row(lv, "外出培训") >= 0);
        // In the seed data this reason belongs to a different user, so its absence shows the list
        // holds only the logged-in teacher's leaves.
        assertEquals("another teacher's leave", -1, TestApp.row(lv, "回老家办理证件"));
        // The count is taken before the delete so the test can check a drop of exactly one row,
        // for example 5 rows becoming 4.
        int rows = TestApp.count(lv);
        tapDelete(lv, row);
        assertTrue(TestApp.toast("删除成功"));
        assertEquals(rows - 1, TestApp.count(lv));
        assertEquals(-1, TestApp.row(lv, "参加亲戚婚礼"));
        assertTrue(TestApp.server().query("select id from lv_leaves where id = 'lvd1'").isEmpty());
    }

    /** The list refreshes while a draft's deletion is on its way; only that draft leaves the list. */
    @Test
    public void deleteAfterRefreshRemovesOnlyThatLeave() throws Exception {
        StubServer s = TestApp.server();
        // The nanoTime suffix makes both reasons unique to this run, so waitRow and the server
        // query match only these two inserted drafts.
        String kept = "看望生病的长辈 " + System.nanoTime(), gone = "接送孩子上学 " + System.nanoTime();
        for (String reason : new String[] {kept, gone}) {
            s.update("insert into lv_leaves (id, userId, userName, schoolId, organizationId, leaveType, leaveDayNumber, reason,"
                    + " applyStatus) values (?, 'tea1', '李老师', 'sch1', 'lvo1', '事假', '1.0', ?, '未提交请假')", StubServer.newId(), reason);
        }
        // The original handler is kept so the wrapper can delegate to it and so it can be restored
        // in finally.
        StubServer.Handler delete = s.handler("/mobileLeave/mDeleteLeave");
        CountDownLatch reply = new CountDownLatch(1);
        // The real delete runs first, which removes the server row at once. The reply is then held
        // for up to 10 s until the latch opens, so the app receives its answer only after the list
        // has refreshed.
        s.on("/mobileLeave/mDeleteLeave", r -> {
            Object out = delete.handle(r);
            reply.await(10, TimeUnit.SECONDS);
            return out;
        });
        try {
            Activity a = LeaveSteps.leave("teacher01");
            ListView lv = LeaveSteps.myLeaves(a);
            tapDelete(lv, TestApp.waitRow(lv, gone));
            // At this point the row is already gone on the server, while the app is still waiting
            // for the delete reply.
            assertTrue(TestApp.waitFor(() -> s.query("select id from lv_leaves where reason = ?", gone).isEmpty()));
            // This broadcast action is the list's refresh signal, so the list reloads without the
            // deleted draft while the delete is still pending.
            a.sendBroadcast(new Intent("com.leave.FragBegLeave"));
            assertTrue(TestApp.waitFor(() -> TestApp.row(lv, gone) < 0));
            // Rows are counted after the refresh. The late 删除成功 reply must then leave this count
            // unchanged and keep the other draft, rather than removing a further row.
            int rows = TestApp.count(lv);
            reply.countDown();
            assertTrue(TestApp.toast("删除成功"));
            assertEquals(rows, TestApp.count(lv));
            assertTrue(TestApp.row(lv, kept) >= 0);
        } finally {
            reply.countDown();
            s.on("/mobileLeave/mDeleteLeave", delete);
        }
    }

    /** An approved leave can't be deleted; it stays in the list and on the server. */
    @Test
    public void approvedLeaveIsNotDeleted() {
        Activity a = LeaveSteps.leave("teacher01");
        ListView lv = LeaveSteps.myLeaves(a);
        int row = TestApp.waitRow(lv, "外出培训");
        tapDelete(lv, row);
        assertTrue(TestApp.toast("删除失败,审核中或审核通过不能删除"));
        // The row stays at the same index, and the server status below stays 通过审核.
        assertEquals(row, TestApp.row(lv, "外出培训"));
        assertEquals("通过审核", LeaveSteps.status("lva1"));
    }

    /** A draft opens with 启用 and 删除; 启用 (confirmed) starts its approval. */
    @Test
    public void teacherStartsDraftLeave() {
        Activity a = LeaveSteps.leave("teacher01");
        Activity d = detail(a, LeaveSteps.myLeaves(a), "赴市教研室交流");
        List<String> texts = TestApp.texts(d);
        assertTrue(texts.toString(), texts.contains("李老师") && texts.contains("公差") && texts.contains("2.0")
                && texts.contains("2024-04-21 10:00:00"));
        // In a draft, the action bar holding 启用 and 删除 is shown and the recall bar is hidden.
        assertEquals(View.VISIBLE, d.findViewById(R.id.leave_ll).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.recall_ll).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_bm).getVisibility());
        d.findViewById(R.id.leave_commit).performClick();
        // The confirm text is read from the decor view of the latest AlertDialog's window.
        assertTrue(TestApp.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("确认要启用假条吗？"));
        TestApp.answer(true);
        assertTrue(TestApp.toast("流程启动成功。"));
        assertTrue(d.isFinishing());
        // Confirming moves the leave to the department head's review, recorded on the server as
        // status 待部门领导审核 with step bm.
        assertEquals("待部门领导审核", LeaveSteps.status("lvd2"));
        assertEquals("bm", TestApp.server().one("select step from lv_leaves where id = 'lvd2'").get("step"));
    }

    /** A leave under review offers 撤回; it goes back to a draft. */
    @Test
    public void teacherWithdrawsLeaveUnderReview() {
        Activity a = LeaveSteps.leave("teacher01");
        Activity d = detail(a, LeaveSteps.myLeaves(a), "发烧就医");
        assertEquals(View.GONE, d.findViewById(R.id.leave_ll).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.recall_ll).getVisibility());
        d.findViewById(R.id.recall_button).performClick();
        TestApp.answer(true);
        assertTrue(TestApp.toast("撤回成功"));
        assertTrue(d.isFinishing());
        assertEquals("未提交请假", LeaveSteps.status("lvp1"));
        // Recalling returns the status to the draft value and clears the step, so the leave leaves
        // the approval flow.
        assertNull(TestApp.server().one("select step from lv_leaves where id = 'lvp1'").get("step"));
    }

    /** 删除 asks first; 取消 keeps the draft, 确定 deletes it. */
    @Test
    public void teacherDeletesDraftFromDetailAfterConfirming() {
        Activity a = LeaveSteps.leave("teacher01");
        Activity d = detail(a, LeaveSteps.myLeaves(a), "办理房产手续");
        d.findViewById(R.id.leave_delete).performClick();
        // Cancelling must keep the screen open and leave the draft's status unchanged. A second
        // click then confirms the delete.
        TestApp.answer(false);
        assertFalse(d.isFinishing());
        assertEquals("未提交请假", LeaveSteps.status("lvd3"));
        d.findViewById(R.id.leave_delete).performClick();
        TestApp.answer(true);
        assertTrue(TestApp.toast("删除成功"));
        assertTrue(d.isFinishing());
        assertTrue(TestApp.server().query("select id from lv_leaves where id = 'lvd3'").isEmpty());
    }

    /** An approved leave shows the department's and the charge leader's opinions and no action. */
    @Test
    public void approvedLeaveShowsOpinions() {
        Activity a = LeaveSteps.leave("teacher01");
        Activity d = detail(a, LeaveSteps.myLeaves(a), "外出培训");
        List<String> texts = TestApp.texts(d);
        assertTrue(texts.toString(), texts.contains("同意") && texts.contains("同意，注意安全"));
        // An approved leave hides ll_y and both action bars, so no action is offered.
        assertEquals(View.GONE, d.findViewById(R.id.ll_y).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.leave_ll).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.recall_ll).getVisibility());
    }

    /** Closing the leave screen leaves nothing listening for its refresh broadcast, neither the screen nor 我的请假. */
    @Test
    public void closingLeaveScreenDropsListListener() {
        Intent open = TestApp.tile(TestApp.home("teacher01"), "请假系统");
        // Building through a controller, rather than TestApp.open, gives the test the handle it
        // needs to drive pause, stop and destroy.
        ActivityController<ActivityLeave> c = Robolectric.buildActivity(ActivityLeave.class, open).setup();
        LeaveSteps.myLeaves(c.get());
        // The settle gives the list page time to load and register its refresh receiver before the
        // screen is closed.
        TestApp.settle(1000);
        c.pause().stop().destroy();
        // Every receiver still registered with the application is checked. None may filter the
        // refresh action once the screen is destroyed.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.getBroadcastReceiver().toString(), w.getIntentFilter().hasAction("com.leave.FragBegLeave"));
        }
    }

    /** Leaving the leave screen while 我的请假 and the departments are still loading: their late answers don't crash the app. */
    @Test
    public void leavingWhileListLoadsDoesNotCrash() throws Exception {
        StubServer s = TestApp.server();
        StubServer.Handler list = s.handler("/mobileLeave/mGetHistoryLeaveList");
        StubServer.Handler depts = s.handler("/mobileLeave/mGetMyOrgList");
        CountDownLatch answered = new CountDownLatch(2);
        // Both requests are delayed 800 ms so they are still pending when the screen is destroyed.
        // The list request gets an HTML page instead of its usual reply, while the departments
        // request gets its normal answer.
        s.on("/mobileLeave/mGetHistoryLeaveList", r -> {
            Thread.sleep(800);
            answered.countDown();
            return "<!DOCTYPE html><html><body>登录</body></html>";
        });
        s.on("/mobileLeave/mGetMyOrgList", r -> {
            Thread.sleep(800);
            answered.countDown();
            return depts.handle(r);
        });
        try {
            Intent open = TestApp.tile(TestApp.home("teacher01"), "请假系统");
            ActivityController<ActivityLeave> c = Robolectric.buildActivity(ActivityLeave.class, open).setup();
            LeaveSteps.myLeaves(c.get());
            c.pause().stop().destroy();
            // The latch reaches zero once both handlers have run. The settle then lets their
            // replies reach the destroyed screen, and the test passes if nothing throws.
            assertTrue(answered.await(5, TimeUnit.SECONDS));
            TestApp.settle(1500);
        } finally {
            s.on("/mobileLeave/mGetHistoryLeaveList", list);
            s.on("/mobileLeave/mGetMyOrgList", depts);
        }
    }
}
