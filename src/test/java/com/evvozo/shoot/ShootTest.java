/*
 * Robolectric tests of the photography device request flow reached through the staff app's 摄影管理
 * tile. Tests either fill the request form through the UI, adding device lines on a separate
 * screen, or insert requests straight into the server's photo_applies and photo_devices tables.
 * They then open a tab's list or a detail screen, act on it, and check both the toast shown and
 * the stored rows. Causes are made unique per call so that queries by cause match only the request
 * the test made.
 */
package com.evvozo.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.evvozo.TestApp;
import com.evvozo.model.shoot.AddDervice;
import com.evvozo.model.shoot.FragmentShoot1;
import com.evvozo.model.shoot.ShootDetail;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.vehiclemanagement.StaffApp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Photography device requests from the staff grid's 摄影管理 tile. */
@RunWith(RobolectricTestRunner.class)
public class ShootTest {

    /**
     * Lets pending work settle for 1000 ms after each test before the next one starts.
     */
    @After
    public void settle() {
        TestApp.settle(1000);
    }

    /**
     * Opens the 摄影管理 tile as account and returns the screen it starts.
     */
    private static Activity shoot(String account) {
        return TestApp.openTile(account, "摄影管理");
    }

    /** The list of a tab (0 我的申请, 1 摄影审核). */
    private static ListView list(Activity shoot, int tab) {
        // Both arrays are indexed by tab, pairing each tab's button with its list id; a tab
        // outside 0..1 throws ArrayIndexOutOfBoundsException.
        int[] tabs = {R.id.lineon, R.id.linesh};
        int[] lists = {R.id.shoot_risiview, R.id.photographyAudit};
        // page switches to the tab and returns its fragment; the list sits inside a
        // pull-to-refresh wrapper, so its inner ListView is returned.
        Fragment page = TestApp.page(shoot, shoot.findViewById(tabs[tab]), tab);
        return ((PullToRefreshListView) page.getView().findViewById(lists[tab])).getRefreshableView();
    }

    /** A request of the user with one device line, written straight into the server's data. */
    private static String request(String user, String name, String cause, String checkStatus) {
        // nanoTime gives each call its own id; the device line reuses it with a d suffix and links
        // to it through applyId.
        String id = "t-" + System.nanoTime();
        // The fixed use date and place are the values teacherEditsRequest expects prefilled, and
        // delStatus 0 keeps the request listed.
        TestApp.server().update("insert into photo_applies (id, applyPersonId, applyPersonName, schoolId, cause, useTime, usePlace, otherRemark,"
                + " applyTime, checkStatus, delStatus) values (?, ?, ?, 'sch1', ?, '2024-6-3', '实验楼报告厅', '备用电池', '2024-05-30 09:00:00', ?, '0')",
                id, user, name, cause, checkStatus);
        TestApp.server().update("insert into photo_devices (id, applyId, deviceType, deviceNum) values (?, ?, '数码照像机', '1')", id + "d", id);
        return id;
    }

    /**
     * Reads the whole stored request row by id so assertions can check what the server wrote after
     * a UI action.
     */
    private static Map<String, Object> row(String id) {
        return TestApp.server().one("select * from photo_applies where id = ?", id);
    }

    /**
     * Counts data rows only, because the adapter count includes header and footer views; for
     * example an adapter count of 2 with one header and one footer gives 0.
     */
    private static int rows(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** A device line added on AddDervice, a use date, place and reason are stored as a request awaiting review. */
    @Test
    public void teacherAppliesForDevices() {
        Activity shoot = shoot("teacher01");
        Activity form = StaffApp.click(shoot, R.id.tv_shenqingsheying);
        assertEquals(FragmentShoot1.class, form.getClass());
        assertEquals("李老师", TestApp.text(form, R.id.sqr1_1));
        Activity add = StaffApp.click(form, R.id.shoot1_upload);
        assertEquals(AddDervice.class, add.getClass());
        // Waits for the device type spinner to hold 2 entries before choosing the second one.
        Spinner types = StaffApp.waitSpinner(add, R.id.sbmc1_add, 2);
        StaffApp.select(types, 1);
        ((EditText) add.findViewById(R.id.gs1_add)).setText("2");
        add.findViewById(R.id.btnToSettingEmail_1).performClick();
        // Saving the line closes AddDervice and hands the line back to the form's list, checked
        // below as one row showing the count 2.
        assertTrue(add.isFinishing());
        ListView devices = (ListView) form.findViewById(R.id.leave_file_listview_add);
        assertEquals(1, devices.getAdapter().getCount());
        assertTrue(TestApp.texts(devices.getAdapter().getView(0, null, devices)).contains("2个"));
        // The second line keeps the spinner's default choice with count 1, so the stored lines are
        // expected in order: the chosen type with 2, then a line with 1.
        Activity add2 = StaffApp.click(form, R.id.shoot1_upload);
        StaffApp.waitSpinner(add2, R.id.sbmc1_add, 2);
        ((EditText) add2.findViewById(R.id.gs1_add)).setText("1");
        add2.findViewById(R.id.btnToSettingEmail_1).performClick();

        // 提交 without a place only says so: both device lines stay
        StaffApp.pickDate(form, R.id.qssj1, 6);
        form.findViewById(R.id.butone).performClick();
        assertTrue(TestApp.toast("请填写地点 "));
        assertEquals(2, devices.getAdapter().getCount());
        // Waits more than 250 ms before the next 提交, keeping it out of the window in which the
        // form refuses a repeated tap, as doubleTapSubmitsOnce shows.
        long t = System.currentTimeMillis();
        TestApp.waitFor(() -> System.currentTimeMillis() - t > 250);
        ((EditText) form.findViewById(R.id.dd1)).setText("体育馆");
        String cause = StaffApp.unique("拍摄篮球联赛决赛");
        ((EditText) form.findViewById(R.id.sqyy1)).setText(cause);
        ((EditText) form.findViewById(R.id.et_beizhu_shoot1)).setText("需要长焦镜头");
        form.findViewById(R.id.butone).performClick();

        assertTrue(TestApp.toast("申请成功"));
        assertTrue(form.isFinishing());
        // The unique cause picks out this test's request among all stored ones.
        Map<String, Object> r = TestApp.server().one("select * from photo_applies where cause = ?", cause);
        assertEquals("待审核", r.get("checkStatus"));
        assertEquals("tea1", r.get("applyPersonId"));
        assertEquals(StaffApp.date(6), r.get("useTime"));
        assertEquals("体育馆", r.get("usePlace"));
        assertEquals("需要长焦镜头", r.get("otherRemark"));
        // Ordering by seq returns the device lines in the order they were added on the form.
        List<Map<String, Object>> d = TestApp.server().query("select deviceType, deviceNum from photo_devices where applyId = ? order by seq", r.get("id"));
        assertEquals(2, d.size());
        assertEquals("专业摄影机", d.get(0).get("deviceType"));
        assertEquals("2", d.get(0).get("deviceNum"));
        assertEquals("1", d.get(1).get("deviceNum"));
        // A fresh screen for the same teacher lists the new request on tab 0.
        assertTrue(TestApp.waitRow(list(shoot("teacher01"), 0), cause) > 0);
    }

    /** Input check: without a use date the form says so and sends nothing. */
    @Test
    public void applyWithoutUseTimeIsRefused() {
        // Place and cause are filled but no date is picked, so the refusal can only come from the
        // missing use time.
        Activity form = StaffApp.click(shoot("teacher01"), R.id.tv_shenqingsheying);
        ((EditText) form.findViewById(R.id.dd1)).setText("操场");
        String cause = StaffApp.unique("没有日期的申请");
        ((EditText) form.findViewById(R.id.sqyy1)).setText(cause);
        form.findViewById(R.id.butone).performClick();
        assertTrue(TestApp.toast("请选择使用时间"));
        assertTrue(!form.isFinishing());
        // one returns null when no row matches, showing nothing was sent.
        assertNull(TestApp.server().one("select id from photo_applies where cause = ?", cause));
    }

    /** Input check: a second tap on 提交 right after the first is refused, so one request is stored. */
    @Test
    public void doubleTapSubmitsOnce() {
        Activity form = StaffApp.click(shoot("teacher01"), R.id.tv_shenqingsheying);
        Activity add = StaffApp.click(form, R.id.shoot1_upload);
        StaffApp.waitSpinner(add, R.id.sbmc1_add, 2);
        ((EditText) add.findViewById(R.id.gs1_add)).setText("1");
        add.findViewById(R.id.btnToSettingEmail_1).performClick();
        StaffApp.pickDate(form, R.id.qssj1, 2);
        ((EditText) form.findViewById(R.id.dd1)).setText("操场");
        String cause = StaffApp.unique("连点两次的摄影申请");
        ((EditText) form.findViewById(R.id.sqyy1)).setText(cause);
        // The two clicks run back to back with no wait, so the second falls inside the refusal
        // window; its toast is read at once, before waiting for the first submit's success toast.
        form.findViewById(R.id.butone).performClick();
        form.findViewById(R.id.butone).performClick();
        assertEquals("请勿重复提交", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.toast("申请成功"));
        // Exactly one stored row shows the second tap sent nothing.
        assertEquals(1, TestApp.server().query("select id from photo_applies where cause = ?", cause).size());
    }

    /** 我的申请 lists the teacher's requests; a row opens the detail with its device lines and 编辑/删除. */
    @Test
    public void teacherViewsRequestDetail() {
        Activity shoot = shoot("teacher01");
        ListView lv = list(shoot, 0);
        // These causes belong to requests already in the server's starting data.
        assertTrue(TestApp.waitRow(lv, "运动会开幕式摄影") > 0);
        Activity detail = TestApp.openRow(shoot, lv, "拍摄语文公开课");
        assertEquals(ShootDetail.class, detail.getClass());
        // The detail loads asynchronously, so the test waits for the place text before reading the
        // other fields.
        assertTrue(TestApp.waitFor(() -> "使用地点：三楼录播教室".equals(TestApp.text(detail, R.id.tv_shoot_shiyongdidian))));
        assertEquals("使用时间：2024-5-14", TestApp.text(detail, R.id.tv_shoot_shiyongshijian));
        ListView devices = (ListView) detail.findViewById(R.id.lv_shoot_shebeiinfo);
        assertTrue(TestApp.waitFor(() -> devices.getAdapter().getCount() == 2));
        assertTrue(TestApp.texts(devices.getAdapter().getView(0, null, devices)).contains("专业摄影机"));
        assertEquals("编辑", TestApp.text(detail, R.id.shoot_commit));
        assertEquals("删除", TestApp.text(detail, R.id.shoot_cancel));
        // The 编辑/删除 bar is shown on the teacher's own request.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_commit_cancel).getVisibility());
    }

    /** 编辑 opens the form filled with the request; 提交 stores the changes and the device lines. */
    @Test
    public void teacherEditsRequest() {
        String cause = StaffApp.unique("待编辑的申请");
        // A fresh pending request with one device line, so the edit starts from known values.
        String id = request("tea1", "李老师", cause, "待审核");
        Activity shoot = shoot("teacher01");
        Activity detail = TestApp.openRow(shoot, list(shoot, 0), cause);
        ListView devices = (ListView) detail.findViewById(R.id.lv_shoot_shebeiinfo);
        assertTrue(TestApp.waitFor(() -> devices.getAdapter().getCount() == 1));
        // On the teacher's own pending request shoot_commit reads 编辑 and reopens FragmentShoot1
        // filled with the stored values.
        Activity form = StaffApp.click(detail, R.id.shoot_commit);
        assertEquals(FragmentShoot1.class, form.getClass());
        assertEquals("2024-6-3", TestApp.text(form, R.id.qssj1));
        assertEquals("实验楼报告厅", TestApp.text(form, R.id.dd1));
        assertEquals(cause, TestApp.text(form, R.id.sqyy1));
        assertEquals(1, ((ListView) form.findViewById(R.id.leave_file_listview_add)).getAdapter().getCount());
        String changed = cause + " 改到周六";
        ((EditText) form.findViewById(R.id.sqyy1)).setText(changed);
        form.findViewById(R.id.butone).performClick();
        assertTrue(TestApp.toast("修改成功"));
        assertTrue(form.isFinishing());
        assertEquals(changed, row(id).get("cause"));
        // The device line survives the edit: one line of the original type is still stored under
        // the same request id.
        assertEquals(1, TestApp.server().query("select id from photo_devices where applyId = ? and deviceType = '数码照像机'", id).size());
    }

    /** 删除 on the detail removes the request from 我的申请. */
    @Test
    public void teacherDeletesRequest() {
        String cause = StaffApp.unique("待删除的申请");
        String id = request("tea1", "李老师", cause, "待审核");
        Activity shoot = shoot("teacher01");
        Activity detail = TestApp.openRow(shoot, list(shoot, 0), cause);
        // shoot_cancel is the 删除 button.
        detail.findViewById(R.id.shoot_cancel).performClick();
        assertTrue(TestApp.toast("删除成功"));
        assertTrue(detail.isFinishing());
        // Deletion sets delStatus to 1 instead of removing the row, so row(id) still finds it.
        assertEquals("1", row(id).get("delStatus"));
        ListView lv = list(shoot("teacher01"), 0);
        assertTrue(TestApp.waitRow(lv, "拍摄语文公开课") > 0);
        // The earlier seed row shows the list has loaded, so -1 here means the deleted request is
        // no longer listed.
        assertEquals(-1, TestApp.waitRow(lv, cause));
    }

    /** The deputy head reviews a pending request: 通过 with an opinion; a teacher has no review list. */
    @Test
    public void leaderReviewsRequest() {
        String cause = StaffApp.unique("待审核的摄影申请");
        // A pending request for leader01 to open on the review tab.
        String id = request("head1", "赵老师", cause, "待审核");
        Activity shoot = shoot("leader01");
        Activity detail = TestApp.openRow(shoot, list(shoot, 1), cause);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_shoot_riview).getVisibility());
        assertEquals("审核意见：", TestApp.text(detail, R.id.shoot_yijian));
        // shoot_yes selects 通过 before the opinion is typed; shoot_commit then sends both.
        detail.findViewById(R.id.shoot_yes).performClick();
        ((EditText) detail.findViewById(R.id.shoot_content)).setText("同意借用");
        detail.findViewById(R.id.shoot_commit).performClick();
        assertTrue(TestApp.toast("提交成功"));
        assertTrue(detail.isFinishing());
        Map<String, Object> r = row(id);
        assertEquals("通过", r.get("checkStatus"));
        assertEquals("同意借用", r.get("provostSuggest"));
        // The reviewer's name stored is that of the logged-in leader01 account.
        assertEquals("吴副校长", r.get("provostPersonName"));

        // Notes the log length so answered looks only at requests made after this point.
        int before = TestApp.server().log.size();
        ListView teacher = list(shoot("teacher01"), 1);
        // Waits until the review list request with listType 2 and the teacher's uid has been
        // answered, so an empty list below means the server returned no rows rather than a list
        // still loading.
        StaffApp.answered(before, "listType=[2]", "uid=[tea1]");
        assertEquals(0, rows(teacher));
    }

    /** The department head adds a supplementary opinion to a reviewed request. */
    @Test
    public void departmentHeadAddsSupplementaryOpinion() {
        String cause = StaffApp.unique("已审核的摄影申请");
        // Stored already as 未通过, so the detail offers a supplementary opinion instead of a review.
        String id = request("tea1", "李老师", cause, "未通过");
        Activity shoot = shoot("depthead01");
        Activity detail = TestApp.openRow(shoot, list(shoot, 1), cause);
        assertEquals("添加附属意见", TestApp.text(detail, R.id.shoot_commit));
        assertEquals("附属意见：", TestApp.text(detail, R.id.shoot_yijian));
        // The pass or fail choice is hidden because the request is already reviewed.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_shoot_riview).getVisibility());
        ((EditText) detail.findViewById(R.id.shoot_content)).setText("建议下周再申请");
        detail.findViewById(R.id.shoot_commit).performClick();
        assertTrue(TestApp.toast("提交成功"));
        Map<String, Object> r = row(id);
        assertEquals("建议下周再申请", r.get("depHeadSuggest"));
        assertEquals("周主任", r.get("depHeadPersonName"));
        // Adding an opinion leaves the review result as it was.
        assertEquals("未通过", r.get("checkStatus"));
    }
}
