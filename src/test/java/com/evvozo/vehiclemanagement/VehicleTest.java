/*
 * Runs the car-request flow of the 车辆管理 screen against the test server. A teacher fills and
 * submits the form, then 上报, 删除, 撤回 and 归还 move a request through the statuses 待上报, 待审核, 已审核 and
 * 已归还, while the leader accounts audit from the 我的审核 tab and can set 未通过. Most tests write a
 * request straight into clgl_sends with request(). They then open the row from the matching tab's
 * list through list() and check both the toast and the stored status through status(). StaffApp
 * supplies the clicks, dates and spinner picks, and TestApp.settle(1000) runs after each test.
 */
package com.evvozo.vehiclemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.evvozo.TestApp;
import com.evvozo.model.vehiclemanagement.ActivityVehicleLeave;
import com.evvozo.model.vehiclemanagement.FragAuditVeAll;
import com.evvozo.model.vehiclemanagement.FragBegVehicle;
import com.evvozo.model.vehiclemanagement.FragMyVehicleAduitDetail;
import com.evvozo.model.vehiclemanagement.FragMyVehicleCaseDetail;
import com.evvozo.model.vehiclemanagement.FragMyVehicleDetail;
import com.evvozo.model.vehiclemanagement.FragMyVehicleReturnDetail;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Map;

/** Car requests from the staff grid's 车辆管理 screen. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

    @After
    public void settle() {
        TestApp.settle(1000);
    }

    /** The vehicle screen of the account: home › 应用中心 › 查看更多 › 车辆管理. */
    private static Activity vehicles(String account) {
        return TestApp.openTile(account, "车辆管理");
    }

    /** The list of a tab (0 我的申请, 1 我的审核, 2 我的归还, 3 出车情况). */
    private static ListView list(Activity vehicles, int tab) {
        // The tab index maps to a tab header view in this order; an index outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        int[] tabs = {R.id.ll_vehicle_1, R.id.ll_vehicle_2, R.id.ll_vehicle_3, R.id.ll_vehicle_4};
        // Each tab's page uses the same list id, listview_wodeshenqing, so the lookup goes through
        // the Fragment's own view instead of the activity, where it could hit another tab's list.
        Fragment page = TestApp.page(vehicles, vehicles.findViewById(tabs[tab]), tab);
        // getRefreshableView gives the plain ListView inside the pull-to-refresh wrapper, which
        // the row helpers work on.
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.getView().findViewById(R.id.listview_wodeshenqing))
                .getRefreshableView();
    }

    /** A request of teacher01 in the given status, written straight into the server's data. */
    private static String request(String cause, String status) {
        // The nanoTime suffix gives each call its own id, so a test can find and change exactly
        // its own row.
        String id = "t-" + System.nanoTime();
        // The fixed fields belong to teacher01 (personId tea1, as the form test's personId check
        // shows), so the row appears in that account's lists; only cause and status vary.
        TestApp.server().update("insert into clgl_sends (id, personId, personName, schoolId, carId, carnum, trvaler, usetime, returntime, cause,"
                + " applytime, status) values (?, 'tea1', '李老师', 'sch1', 'car3', '京B·24680', '王师傅', '2024-6-1', '2024-6-2', ?,"
                + " '2024-05-30 08:00:00', ?)", id, cause, status);
        return id;
    }

    private static String status(String id) {
        Map<String, Object> row = TestApp.server().one("select status from clgl_sends where id = ?", id);
        // Returns null once the row is gone, which teacherDeletesApplication relies on.
        return row == null ? null : (String) row.get("status");
    }

    /** The form fills its cars and drivers from the server; 提交 stores a 待上报 request and the list shows it. */
    @Test
    public void teacherAppliesForCar() {
        Activity vehicles = vehicles("teacher01");
        Activity form = StaffApp.click(vehicles, R.id.tv_cheliangshenqing);
        assertEquals(FragBegVehicle.class, form.getClass());
        assertEquals("李老师", TestApp.text(form, R.id.tvqingjiaren_ve));
        // Cars and drivers come from the server, so at least 3 cars and 2 drivers must arrive
        // before index 1 is picked in each spinner.
        Spinner cars = StaffApp.waitSpinner(form, R.id.chepaihao_bumen, 3);
        Spinner drivers = StaffApp.waitSpinner(form, R.id.jiashiyuan, 2);
        // StaffApp.select also runs the listener, so the form records the pick; index 1 gives
        // car2, 京A·67890 and 王师傅, as the row checks below show.
        StaffApp.select(cars, 1);
        StaffApp.select(drivers, 1);
        // The start is 3 days ahead and the end 4 days ahead, so the end follows the start;
        // StaffApp.date(3) and date(4) rebuild the same unpadded texts for the row checks.
        StaffApp.pickDate(form, R.id.kaishijijian_ve, 3);
        StaffApp.pickDate(form, R.id.jiesushijian_ve, 4);
        String cause = StaffApp.unique("带队参加市艺术节");
        ((EditText) form.findViewById(R.id.qingjiayuanying_ve)).setText(cause);
        form.findViewById(R.id.btnqueren_ve).performClick();

        assertTrue(TestApp.toast("申请成功"));
        assertTrue(form.isFinishing());
        Map<String, Object> row = TestApp.server().one("select * from clgl_sends where cause = ?", cause);
        // A new request starts as 待上报 and must be 上报ed before anyone audits it.
        assertEquals("待上报", row.get("status"));
        assertEquals("京A·67890", row.get("carnum"));
        assertEquals("car2", row.get("carId"));
        assertEquals("王师傅", row.get("trvaler"));
        assertEquals(StaffApp.date(3), row.get("usetime"));
        assertEquals(StaffApp.date(4), row.get("returntime"));
        assertEquals("tea1", row.get("personId"));
        // the broadcast reloads 我的申请
        assertTrue(TestApp.waitRow(list(vehicles, 0), cause) > 0);
    }

    /** Input check: without a start date the form says so and sends nothing. */
    @Test
    public void applyWithoutStartTimeIsRefused() {
        Activity form = StaffApp.click(vehicles("teacher01"), R.id.tv_cheliangshenqing);
        // Only the driver spinner is awaited, so the form is loaded; no date is picked, which is
        // the case being refused.
        StaffApp.waitSpinner(form, R.id.jiashiyuan, 2);
        String cause = StaffApp.unique("没有时间的申请");
        ((EditText) form.findViewById(R.id.qingjiayuanying_ve)).setText(cause);
        form.findViewById(R.id.btnqueren_ve).performClick();
        assertTrue(TestApp.toast("请选择开始时间！"));
        assertTrue(!form.isFinishing());
        // The form stays open, and no row holds the unique cause.
        assertNull(TestApp.server().one("select id from clgl_sends where cause = ?", cause));
    }

    /** Input check: a second tap on 提交 within 2 s is refused, so one request is stored. */
    @Test
    public void doubleTapSubmitsOnce() {
        Activity form = StaffApp.click(vehicles("teacher01"), R.id.tv_cheliangshenqing);
        StaffApp.waitSpinner(form, R.id.chepaihao_bumen, 3);
        StaffApp.waitSpinner(form, R.id.jiashiyuan, 2);
        // The spinners and both dates are filled so that the first tap passes every check and only
        // the second tap meets the repeat guard.
        StaffApp.pickDate(form, R.id.kaishijijian_ve, 1);
        StaffApp.pickDate(form, R.id.jiesushijian_ve, 1);
        String cause = StaffApp.unique("连点两次的申请");
        ((EditText) form.findViewById(R.id.qingjiayuanying_ve)).setText(cause);
        form.findViewById(R.id.btnqueren_ve).performClick();
        form.findViewById(R.id.btnqueren_ve).performClick();
        // The latest toast is read at once instead of being awaited: the refusal comes from the
        // second tap itself, before 申请成功 is awaited.
        assertEquals("请勿重复提交", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.toast("申请成功"));
        // A single stored row shows that the second tap sent nothing.
        assertEquals(1, TestApp.server().query("select id from clgl_sends where cause = ?", cause).size());
    }

    /** Input check: 取消 in the confirm dialog keeps the request and sends nothing. */
    @Test
    public void cancelledDeleteKeepsApplication() {
        String cause = StaffApp.unique("取消删除");
        String id = request(cause, "待上报");
        Activity vehicles = vehicles("teacher01");
        Activity detail = TestApp.openRow(vehicles, list(vehicles, 0), cause);
        detail.findViewById(R.id.apply_ve_delete).performClick();
        // getLatestDialog is the confirm dialog that 删除 just opened; its message is checked before
        // 取消 is pressed.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("确认要删除吗？", ((android.widget.TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        d.findViewById(R.id.btnToquxiaoExit).performClick();
        TestApp.waitFor(() -> true);
        assertTrue(!d.isShowing());
        assertTrue(!detail.isFinishing());
        assertEquals("待上报", status(id));
        // The server log is a shared list, so it is read while holding its own lock, as
        // StaffApp.answered does; no logged request may name deleteClglSend with this id.
        synchronized (TestApp.server().log) {
            assertTrue(TestApp.server().log.stream().noneMatch(l -> l.contains("deleteClglSend") && l.contains(id)));
        }
    }

    /** Input check: 取消 in the confirm dialog keeps the car out. */
    @Test
    public void cancelledReturnKeepsCarOut() {
        String cause = StaffApp.unique("取消归还");
        String id = request(cause, "已审核");
        Activity vehicles = vehicles("teacher01");
        // Tab 2 is 我的归还, which lists 已审核 requests; its confirm text differs from the one 删除 shows.
        Activity detail = TestApp.openRow(vehicles, list(vehicles, 2), cause);
        detail.findViewById(R.id.apply_ve_commit_aduit).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("确认要归还吗？", ((android.widget.TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        d.findViewById(R.id.btnToquxiaoExit).performClick();
        TestApp.waitFor(() -> true);
        assertTrue(!detail.isFinishing());
        // An unchanged 已审核 means no return was stored.
        assertEquals("已审核", status(id));
    }

    /** 我的申请 lists the teacher's requests; a row opens its detail with 上报/删除 for 待上报. */
    @Test
    public void teacherViewsApplicationDetail() {
        String cause = StaffApp.unique("外出参观科技馆");
        request(cause, "待上报");
        Activity vehicles = vehicles("teacher01");
        ListView lv = list(vehicles, 0);
        // The pull-to-refresh list keeps a header at index 0, so a real row is above 0; waiting
        // for a seeded request loads the list before openRow looks for the new one.
        assertTrue(TestApp.waitRow(lv, "到教育局报送材料") > 0);
        Activity detail = TestApp.openRow(vehicles, lv, cause);
        assertEquals(FragMyVehicleDetail.class, detail.getClass());
        assertEquals("李老师", TestApp.text(detail, R.id.tv_ve_shenqingren));
        assertEquals("京B·24680", TestApp.text(detail, R.id.tv_ve_his_chepaihao));
        assertEquals("王师傅", TestApp.text(detail, R.id.tv_ve_jiashiren));
        assertEquals(cause, TestApp.text(detail, R.id.tv_ve_his_shenqingyuanyin));
        // For 待上报 the leave_ll_ve bar is shown; the withdraw test checks it is hidden for 待审核.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.leave_ll_ve).getVisibility());
    }

    /** 上报 from the detail moves the request to 待审核. */
    @Test
    public void teacherSubmitsApplication() {
        String cause = StaffApp.unique("上报测试");
        String id = request(cause, "待上报");
        Activity vehicles = vehicles("teacher01");
        Activity detail = TestApp.openRow(vehicles, list(vehicles, 0), cause);
        detail.findViewById(R.id.apply_ve_commit).performClick();
        // TestApp.answer(true) confirms the dialog that the tap opened.
        TestApp.answer(true);
        assertTrue(TestApp.toast("上报成功，共上报1条申请"));
        assertTrue(detail.isFinishing());
        assertEquals("待审核", status(id));
    }

    /** 删除 from the detail removes a 待上报 request. */
    @Test
    public void teacherDeletesApplication() {
        String cause = StaffApp.unique("删除测试");
        String id = request(cause, "待上报");
        Activity vehicles = vehicles("teacher01");
        Activity detail = TestApp.openRow(vehicles, list(vehicles, 0), cause);
        detail.findViewById(R.id.apply_ve_delete).performClick();
        TestApp.answer(true);
        assertTrue(TestApp.toast("删除成功"));
        assertTrue(detail.isFinishing());
        // A null from status() means the row was deleted.
        assertNull(status(id));
    }

    /** 撤回 (through the leave path) takes a 待审核 request back to 待上报. */
    @Test
    public void teacherWithdrawsApplication() {
        String cause = StaffApp.unique("撤回测试");
        String id = request(cause, "待审核");
        Activity vehicles = vehicles("teacher01");
        ListView lv = list(vehicles, 0);
        Activity detail = TestApp.openRow(vehicles, lv, cause);
        // For 待审核 the bar is hidden and recall_button is the way back.
        assertEquals(View.GONE, detail.findViewById(R.id.leave_ll_ve).getVisibility());
        detail.findViewById(R.id.recall_button).performClick();
        TestApp.answer(true);
        assertTrue(TestApp.toast("撤回成功"));
        // 撤回 returns the request to 待上报, the status it can be 上报ed from again.
        assertEquals("待上报", status(id));
    }

    /** 上报 on 我的申请 lists the cached 待上报 requests; the ticked ones are submitted together. */
    @Test
    public void teacherBatchSubmits() {
        String a = StaffApp.unique("批量上报甲");
        String b = StaffApp.unique("批量上报乙");
        String idA = request(a, "待上报");
        String idB = request(b, "待上报");
        Activity vehicles = vehicles("teacher01");
        ListView lv = list(vehicles, 0);
        // The batch screen lists cached 待上报 requests, so b must first appear in 我的申请.
        assertTrue(TestApp.waitRow(lv, b) > 0);
        Activity all = StaffApp.click(vehicles, R.id.audit_ve_all);
        assertEquals(FragAuditVeAll.class, all.getClass());
        ListView check = (ListView) all.findViewById(R.id.audit_listview);
        int pa = TestApp.waitRow(check, a);
        int pb = TestApp.waitRow(check, b);
        assertTrue(pa >= 0 && pb >= 0);
        // performItemClick with a freshly built row view ticks the item as a tap would; a and b
        // are both ticked.
        check.performItemClick(check.getAdapter().getView(pa, null, check), pa, pa);
        check.performItemClick(check.getAdapter().getView(pb, null, check), pb, pb);
        all.findViewById(R.id.audit_agree).performClick();
        // The 2 in the toast counts both ticked rows.
        assertTrue(TestApp.toast("上报成功，共上报2条申请"));
        assertTrue(all.isFinishing());
        assertEquals("待审核", status(idA));
        assertEquals("待审核", status(idB));
    }

    /** 上报 of one ticked request, with the connection lost right after: 上报 still lists the unticked cached one. */
    @Test
    public void batchSubmitKeepsUntickedRequestCached() {
        String a = StaffApp.unique("只上报这条");
        String b = StaffApp.unique("留在本地这条");
        String idA = request(a, "待上报");
        String idB = request(b, "待上报");
        try {
            Activity vehicles = vehicles("teacher01");
            assertTrue(TestApp.waitRow(list(vehicles, 0), b) > 0);
            Activity all = StaffApp.click(vehicles, R.id.audit_ve_all);
            ListView check = (ListView) all.findViewById(R.id.audit_listview);
            int pa = TestApp.waitRow(check, a);
            check.performItemClick(check.getAdapter().getView(pa, null, check), pa, pa);
            all.findViewById(R.id.audit_agree).performClick();
            // the connection drops before 我的申请 reloads, so it shows the local cache
            shadowOf((android.net.ConnectivityManager) vehicles.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
            // The submit of a still succeeds; with no active network, the reload that follows
            // reports 网络已断.
            assertTrue(TestApp.toast("上报成功，共上报1条申请"));
            assertTrue(TestApp.toast("网络已断,请重新连接"));
            assertEquals("待审核", status(idA));

            Activity again = StaffApp.click(vehicles, R.id.audit_ve_all);
            ListView cached = (ListView) again.findViewById(R.id.audit_listview);
            // rowNow reads the list as it stands: the unticked b stays cached and the sent a is
            // gone.
            assertTrue(TestApp.rowNow(cached, b) >= 0);
            assertEquals(-1, TestApp.row(cached, a));
        } finally {
            // Both rows are deleted however the test ends, because leftover 待上报 rows of teacher01
            // would appear on other tests' batch screens.
            TestApp.server().update("delete from clgl_sends where id in (?, ?)", idA, idB);
        }
    }

    /** Input check: with nothing 待上报 cached, the batch screen says there is nothing to submit. */
    @Test
    public void batchSubmitWithNothingPending() {
        // head01 has no 待上报 cached; 家访 is one of its seeded requests and is awaited so the list
        // has loaded.
        Activity vehicles = vehicles("head01");
        ListView lv = list(vehicles, 0);
        assertTrue(TestApp.waitRow(lv, "家访") > 0);
        Activity all = StaffApp.click(vehicles, R.id.audit_ve_all);
        assertTrue(TestApp.toast("没有可上报的申请"));
        // An adapter count of 0 means the batch list holds no rows at all.
        assertEquals(0, ((ListView) all.findViewById(R.id.audit_listview)).getAdapter().getCount());
    }

    /** The department head audits a 待审核 request: 通过 with an opinion makes it 已审核. */
    @Test
    public void departmentHeadAuditsRequest() {
        String cause = StaffApp.unique("审核测试");
        String id = request(cause, "待审核");
        Activity vehicles = vehicles("depthead01");
        // Tab 1 is 我的审核, where depthead01 sees teacher01's 待审核 requests.
        Activity detail = TestApp.openRow(vehicles, list(vehicles, 1), cause);
        assertEquals(FragMyVehicleAduitDetail.class, detail.getClass());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_ve_tongguo).getVisibility());
        // tongyi_ve chooses 通过; the typed opinion is stored as verifyMemo.
        detail.findViewById(R.id.tongyi_ve).performClick();
        ((EditText) detail.findViewById(R.id.mdepartment_aduit)).setText("同意，按时归还");
        detail.findViewById(R.id.apply_ve_commit_aduit).performClick();
        TestApp.answer(true);
        assertTrue(TestApp.toast("审核成功"));
        assertTrue(detail.isFinishing());
        Map<String, Object> row = TestApp.server().one("select * from clgl_sends where id = ?", id);
        assertEquals("已审核", row.get("status"));
        // verifyName holds the auditing account's name, 周主任, stored with the result.
        assertEquals("周主任", row.get("verifyName"));
        assertEquals("同意，按时归还", row.get("verifyMemo"));
    }

    /** 不通过 makes the request 未通过; a teacher (no leader role) has nothing to audit. */
    @Test
    public void deanRejectsRequestAndTeacherHasNoAudits() {
        String cause = StaffApp.unique("驳回测试");
        String id = request(cause, "待审核");
        Activity vehicles = vehicles("dean01");
        Activity detail = TestApp.openRow(vehicles, list(vehicles, 1), cause);
        // butongyi_ve chooses 不通过; no opinion is typed and the audit still succeeds.
        detail.findViewById(R.id.butongyi_ve).performClick();
        detail.findViewById(R.id.apply_ve_commit_aduit).performClick();
        TestApp.answer(true);
        assertTrue(TestApp.toast("审核成功"));
        assertEquals("未通过", status(id));

        // The log size before opening marks where to look, so only requests made after this point
        // count.
        int before = TestApp.server().log.size();
        Activity teacher = vehicles("teacher01");
        ListView audits = list(teacher, 1);
        // Waits for teacher01's own audit-list request (userId1=[tea1]) and lets its answer land
        // before counting.
        StaffApp.answered(before, "/mobile/clglSendData", "userId1=[tea1]");
        // Only header and footer views are left in the adapter, so the audit list has no data
        // rows.
        assertEquals(audits.getHeaderViewsCount() + audits.getFooterViewsCount(), audits.getAdapter().getCount());
    }

    /** Input check: 提交 without choosing 通过 or 不通过 asks for the choice and sends nothing. */
    @Test
    public void auditWithoutChoiceIsRefused() {
        String cause = StaffApp.unique("未选择审核结果");
        String id = request(cause, "待审核");
        Activity vehicles = vehicles("leader01");
        Activity detail = TestApp.openRow(vehicles, list(vehicles, 1), cause);
        detail.findViewById(R.id.apply_ve_commit_aduit).performClick();
        TestApp.answer(true);
        // With neither 通过 nor 不通过 chosen, the confirmed submit is refused and the status stays
        // 待审核.
        assertTrue(TestApp.toast("请选择是否通过"));
        assertEquals("待审核", status(id));
    }

    /** 我的归还 lists approved requests; 归还 makes one 已归还. */
    @Test
    public void teacherReturnsCar() {
        String cause = StaffApp.unique("归还测试");
        String id = request(cause, "已审核");
        Activity vehicles = vehicles("teacher01");
        Activity detail = TestApp.openRow(vehicles, list(vehicles, 2), cause);
        assertEquals(FragMyVehicleReturnDetail.class, detail.getClass());
        // leave_ll_ve_aduit holds the 归还 button; the read-only 出车情况 detail hides it.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.leave_ll_ve_aduit).getVisibility());
        detail.findViewById(R.id.apply_ve_commit_aduit).performClick();
        TestApp.answer(true);
        assertTrue(TestApp.toast("归还成功"));
        assertTrue(detail.isFinishing());
        Map<String, Object> row = TestApp.server().one("select status, returnedTime from clgl_sends where id = ?", id);
        assertEquals("已归还", row.get("status"));
        // The seeded row has no returnedTime, so a value here was written by the 归还.
        assertNotNull(row.get("returnedTime"));
    }

    /** 出车情况 lists the teacher's approved and returned requests; a row opens a read-only detail. */
    @Test
    public void teacherViewsUsageRecords() {
        Activity vehicles = vehicles("teacher01");
        ListView lv = list(vehicles, 3);
        assertTrue(TestApp.waitRow(lv, "到教育局报送材料") > 0);
        // 接送外校专家 is a seeded request of teacher01 that has been approved or returned.
        Activity detail = TestApp.openRow(vehicles, lv, "接送外校专家");
        assertEquals(FragMyVehicleCaseDetail.class, detail.getClass());
        assertEquals("京A·67890", TestApp.text(detail, R.id.tv_ve_his_aduit_chepaihao));
        assertEquals("通过", TestApp.text(detail, R.id.mdepartment_aduit));
        assertEquals(View.GONE, detail.findViewById(R.id.leave_ll_ve_aduit).getVisibility());
    }

    /** Closing the vehicle screen leaves no listener for its tab switches behind. */
    @Test
    public void closingVehicleScreenDropsTabListener() {
        // The screen is built through an ActivityController so the test can drive it through
        // pause, stop and destroy.
        ActivityController<ActivityVehicleLeave> c = Robolectric.buildActivity(ActivityVehicleLeave.class,
                TestApp.tile(TestApp.home("teacher01"), "车辆管理")).setup();
        // Lets the screen's startup work finish before it is torn down.
        TestApp.settle(1000);
        c.pause().stop().destroy();
        // Every receiver still registered with the application is checked, and none may listen for
        // com.vehiclemanagement.FragMyReturn after destroy.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.getBroadcastReceiver().toString(), w.getIntentFilter().hasAction("com.vehiclemanagement.FragMyReturn"));
        }
    }
}
