package com.evvozo.leave;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evvozo.DeviceMedia;
import com.evvozo.TestApp;
import com.evvozo.model.leave.FragAuditLeaveAll;
import com.evvozo.model.leave.LeaveAudit;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Leaders audit leave at their own level, one at a time (with attachments) or several at once. */
@RunWith(RobolectricTestRunner.class)
public class AuditLeaveTest {

    /** The 请假审核 page's list of a department head or charge leader (third tab). */
    private static ListView auditList(Activity leave) {
        return (ListView) LeaveSteps.page(leave, R.id.ll_leave_3, 2).findViewById(R.id.mlistleave);
    }

    private static Activity open(Activity leave, ListView lv, String reason) {
        int row = TestApp.waitRow(lv, "请假原因 : " + reason);
        assertTrue(reason, row >= 0);
        TestApp.clickRow(lv, row);
        Intent open = TestApp.nextStarted(leave);
        assertEquals(LeaveAudit.class.getName(), open.getComponent().getClassName());
        return TestApp.open(open);
    }

    private static Map<String, Object> leave(String id) {
        return TestApp.server().one("select * from lv_leaves where id = ?", id);
    }

    /** The department head opens a half-day leave, gives the department's opinion and approves it. */
    @Test
    public void deptHeadApprovesLeave() {
        Activity a = LeaveSteps.leave("depthead01");
        ListView lv = auditList(a);
        Activity d = open(a, lv, "参加孩子家长会");
        List<String> texts = TestApp.texts(d);
        assertTrue(texts.toString(), texts.contains("李老师") && texts.contains("事假") && texts.contains("0.5")
                && texts.contains("参加孩子家长会"));
        // only the department's opinion is asked of a department head
        assertTrue(TestApp.waitFor(() -> d.findViewById(R.id.chargeleader).getVisibility() == View.GONE));
        assertEquals(View.GONE, d.findViewById(R.id.schoolleaders).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.leave_file_layout).getVisibility());
        ((EditText) d.findViewById(R.id.mdepartment)).setText("同意，请安排好代课");
        d.findViewById(R.id.tongyi).performClick();
        d.findViewById(R.id.mButton).performClick();
        assertTrue(TestApp.waitFor(d::isFinishing));
        assertEquals("通过审核", leave("lvp2").get("applyStatus"));
        assertEquals("同意，请安排好代课", leave("lvp2").get("bmSuggestion"));
        assertNull(leave("lvp2").get("step"));
        // the list reloads without it
        assertEquals(-1, TestApp.row(auditList(LeaveSteps.leave("depthead01")), "请假原因 : 参加孩子家长会"));
    }

    /** A two-day leave approved without an opinion goes on to the charge leader, who sees the department's opinion. */
    @Test
    public void longerLeaveGoesOnToChargeLeader() {
        Activity a = LeaveSteps.leave("depthead01");
        Activity d = open(a, auditList(a), "回老家办理证件");
        // the leader's level has arrived once the other levels' opinions are hidden
        assertTrue(TestApp.waitFor(() -> d.findViewById(R.id.chargeleader).getVisibility() == View.GONE));
        d.findViewById(R.id.tongyi).performClick();
        d.findViewById(R.id.mButton).performClick();
        assertTrue(TestApp.waitFor(d::isFinishing));
        assertEquals("待分管领导审核", leave("lvp3").get("applyStatus"));
        assertEquals("已批准请假，但没输入意见", leave("lvp3").get("bmSuggestion"));

        Activity b = LeaveSteps.leave("leader01");
        Activity e = open(b, auditList(b), "回老家办理证件");
        assertTrue(TestApp.waitFor(() -> e.findViewById(R.id.schoolleaders).getVisibility() == View.GONE));
        EditText dept = (EditText) e.findViewById(R.id.mdepartment);
        assertEquals("已批准请假，但没输入意见", dept.getText().toString());
        assertFalse(dept.isEnabled());
        assertEquals(View.VISIBLE, e.findViewById(R.id.chargeleader).getVisibility());
    }

    /** The school leader rejects a leave with the school's opinion. */
    @Test
    public void schoolLeaderRejectsLeave() {
        Activity a = LeaveSteps.leave("dean01");
        // a school leader only audits: one page, under the second tab
        assertEquals(View.GONE, a.findViewById(R.id.ll_leave_1).getVisibility());
        ListView lv = (ListView) LeaveSteps.page(a, R.id.ll_leave_2, 0).findViewById(R.id.mlistleave);
        Activity d = open(a, lv, "赴外省调研");
        assertTrue(TestApp.waitFor(() -> !d.findViewById(R.id.chargeleader).isEnabled()));
        assertFalse(d.findViewById(R.id.mdepartment).isEnabled());
        ((EditText) d.findViewById(R.id.schoolleaders)).setText("行程过长，请压缩后再报");
        d.findViewById(R.id.butongyi).performClick();
        d.findViewById(R.id.mButton).performClick();
        assertTrue(TestApp.waitFor(d::isFinishing));
        assertEquals("审核未通过", leave("lvy2").get("applyStatus"));
        assertEquals("行程过长，请压缩后再报", leave("lvy2").get("ySuggestion"));
        assertEquals("同意", leave("lvy2").get("fgSuggestion"));
    }

    /** Check: 提交 without 同意 or 不同意 → 请选择是否通过; nothing is sent. 不同意 with no opinion then rejects it, saying so. */
    @Test
    public void auditWithoutChoiceIsRefused() {
        Activity a = LeaveSteps.leave("depthead01");
        Activity d = open(a, auditList(a), "陪同家人体检");
        ((EditText) d.findViewById(R.id.mdepartment)).setText("同意");
        d.findViewById(R.id.mButton).performClick();
        assertTrue(TestApp.toast("请选择是否通过"));
        assertFalse(d.isFinishing());
        assertEquals("待部门领导审核", leave("lvp4").get("applyStatus"));
        assertNull(leave("lvp4").get("bmSuggestion"));
        assertTrue(TestApp.waitFor(() -> d.findViewById(R.id.chargeleader).getVisibility() == View.GONE));
        ((EditText) d.findViewById(R.id.mdepartment)).setText("");
        d.findViewById(R.id.butongyi).performClick();
        d.findViewById(R.id.mButton).performClick();
        assertTrue(TestApp.waitFor(d::isFinishing));
        assertEquals("审核未通过", leave("lvp4").get("applyStatus"));
        assertEquals("未批准请假，但没输入意见", leave("lvp4").get("bmSuggestion"));
    }

    /** The network drops after the list has loaded; a tapped row still opens its leave. */
    @Test
    public void leaveOpensAfterNetworkDrops() {
        Activity a = LeaveSteps.leave("depthead01");
        ListView lv = auditList(a);
        assertTrue(TestApp.waitRow(lv, "请假原因 : 胃炎复诊") >= 0);
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity d = open(a, lv, "胃炎复诊");
        assertTrue(TestApp.texts(d).contains("胃炎复诊"));
    }

    /** The leave's attachment downloads and opens in the device's viewer. */
    @Test
    public void deptHeadOpensAttachment() throws Exception {
        Activity a = LeaveSteps.leave("depthead01");
        Activity d = open(a, auditList(a), "胃炎复诊");
        assertEquals(View.VISIBLE, d.findViewById(R.id.leave_file_layout).getVisibility());
        ListView files = (ListView) d.findViewById(R.id.leave_file_listview);
        int row = TestApp.waitRow(files, "1、诊断证明.png");
        assertTrue(row >= 0);
        TestApp.clickRow(files, row);
        Intent view = TestApp.nextStarted(d);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        Uri uri = view.getData();
        assertArrayEquals(DeviceMedia.PNG, Files.readAllBytes(new File(uri.getPath()).toPath()));
    }

    /** The charge leader selects all waiting leaves, 同意 with one opinion: each is approved. */
    @Test
    public void chargeLeaderApprovesAllAtOnce() {
        Activity a = LeaveSteps.leave("leader01");
        ListView lv = auditList(a);
        assertTrue(TestApp.waitRow(lv, "请假原因 : 参加省级骨干教师培训") >= 0);
        assertTrue(TestApp.row(lv, "请假原因 : 外出学习交流") >= 0);
        int rows = TestApp.count(lv);
        // the leader's own application reloads 我的请假 after the audit list has arrived
        String reason = "参加市级教研会 " + System.nanoTime();
        LeaveSteps.fill(LeaveSteps.form(a), LeaveSteps.day(1, 8), LeaveSteps.day(1, 18), "公差", "1", reason);
        a.findViewById(R.id.btnqueren).performClick();
        assertTrue(TestApp.waitRow(LeaveSteps.myLeaves(a), reason) >= 0);
        a.findViewById(R.id.audit_all).performClick();
        Intent open = TestApp.nextStarted(a);
        assertEquals(FragAuditLeaveAll.class.getName(), open.getComponent().getClassName());
        Activity all = TestApp.open(open);
        ListView list = (ListView) all.findViewById(R.id.audit_listview);
        assertEquals(rows, TestApp.count(list));
        assertTrue(TestApp.row(list, "请假原因 : 外出学习交流") >= 0);
        all.findViewById(R.id.audit_selectall).performClick();
        TestApp.waitFor(() -> true);
        all.findViewById(R.id.audit_agree).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.opinion_edit)).setText("同意，按时返岗");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(TestApp.waitFor(all::isFinishing));
        for (String id : new String[] {"lvf1", "lvf2"}) {
            assertEquals(id, "通过审核", leave(id).get("applyStatus"));
            assertEquals(id, "同意，按时返岗", leave(id).get("fgSuggestion"));
        }
        assertTrue(TestApp.server().query("select id from lv_leaves where step = 'fg'").isEmpty());
        TestApp.server().update("delete from lv_leaves where reason = ?", reason);
    }

    /** Check: a department head with nothing waiting gets 没有匹配的数据！ and no 全部审核 button. */
    @Test
    public void auditAllWithNothingWaitingIsRefused() {
        Activity a = LeaveSteps.leave("depthead02");
        View page = LeaveSteps.page(a, R.id.ll_leave_3, 2);
        assertTrue(TestApp.toast("没有匹配的数据！"));
        View auditAll = page.findViewById(R.id.audit_all);
        assertEquals(View.GONE, auditAll.getVisibility());
    }
}
