/*
 * Tests of the teacher leave form in ActivityLeave: filling it through LeaveSteps, attaching a
 * photo from the gallery or the camera, sending it with 提交 or keeping it with 保存, and the row that
 * ends up in lv_leaves. A submitted leave gets 待部门领导审核 with step bm, a saved one gets 未提交请假 with
 * no step, and both then appear in the list on the pager's second page. The refused helper checks
 * each form rule by counting the user's leaves before and after the tap and asserting that the
 * activity stays open. MyApplication.list is cleared before each test.
 */
package com.evvozo.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvozo.DeviceMedia;
import com.evvozo.TestApp;
import com.evvozo.model.leave.ActivityLeave;
import com.evvozo.photoa.ActShowCropperedCase;
import com.evvozo.photoa.ActTakePhoteCase;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** A teacher applies for leave (a sick leave with a photo from the gallery) or saves one; the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class ApplyLeaveTest {

    @Before
    public void noPhotosLeftOver() {
        // MyApplication.list is static, so without this a photo picked in one test would still be
        // there in the next, and the size-zero check after a submit would fail.
        MyApplication.list.clear();
    }

    /** 病假 with a gallery photo; 提交 starts the approval, and 我的请假 shows it waiting for the department head. */
    @Test
    public void teacherAppliesForSickLeaveWithPhoto() throws Exception {
        // install runs before the form opens in both photo tests.
        DeviceMedia.install();
        // nanoTime makes the reason unique on each run, so the lookup of lv_leaves by reason finds
        // only this test's row.
        String reason = "急性肠胃炎就医 " + System.nanoTime();
        Activity a = LeaveSteps.leave("teacher01");
        View form = LeaveSteps.form(a);
        assertTrue(TestApp.texts(form).contains("李老师"));
        Spinner dept = (Spinner) form.findViewById(R.id.qingjia_bumen);
        // teacher01 has two departments. The default choice here stores organizationId lvo1, and
        // choosing 语文教研组 in the draft test stores lvo2.
        assertEquals(2, dept.getAdapter().getCount());
        // The span runs from day 1 at 08:00 to day 2 at 18:00 with 1 in the days field. The 1/2天
        // spinner then adds half a day, which gives the 1.5 asserted below.
        LeaveSteps.fill(form, LeaveSteps.day(1, 8), LeaveSteps.day(2, 18), "病假", "1", reason);
        TestApp.select((Spinner) form.findViewById(R.id.sptianshu), "1/2天");
        // The attachment area's tv_case is awaited after 病假 is chosen and before the photo grid is
        // touched.
        assertTrue(TestApp.waitFor(() -> form.findViewById(R.id.tv_case).getVisibility() == View.VISIBLE));

        // the add cell of the photo grid: 从相册选择 opens the device's gallery, which hands back a picture
        GridView grid = (GridView) form.findViewById(R.id.photo_gridview_1);
        // With no photos, position 0 is the add cell, and clicking it shows the popup with the
        // gallery and camera choices.
        grid.performItemClick(null, 0, 0);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        // The gallery is started for a result. The test writes a PNG under the app's external
        // files directory and answers with that file's Uri as the gallery's RESULT_OK.
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picture = new File(a.getExternalFilesDir(null), "IMG_20240512.png");
        try (FileOutputStream os = new FileOutputStream(picture)) {
            os.write(DeviceMedia.PNG);
        }
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(DeviceMedia.picture(picture)));
        assertEquals("the photo and the add cell", 2, grid.getAdapter().getCount());

        form.findViewById(R.id.btnqueren).performClick();
        assertTrue(TestApp.toast("申请成功等待审批"));
        Map<String, Object> l = TestApp.server().one("select * from lv_leaves where reason = ?", reason);
        assertEquals("tea1", l.get("userId"));
        assertEquals("病假", l.get("leaveType"));
        // 1 whole day plus the 1/2天 choice gives 1.5.
        assertEquals("1.5", l.get("leaveDayNumber"));
        assertEquals("lvo1", l.get("organizationId"));
        assertEquals("待部门领导审核", l.get("applyStatus"));
        assertEquals("bm", l.get("step"));
        // Characters 8 to 10 of startTime are taken as the day of month, as in yyyy-MM-dd, and
        // compared with the day that LeaveSteps.day(1, 8) gave.
        assertEquals(LeaveSteps.day(1, 8).get(java.util.Calendar.DAY_OF_MONTH),
                Integer.parseInt(((String) l.get("startTime")).substring(8, 10)));
        // attachment holds the id of a files row, whose data must not be empty.
        byte[] photo = (byte[]) TestApp.server().one("select data from files where id = ?", l.get("attachment")).get("data");
        assertTrue(photo.length > 0);
        // The stored name ends in .jpg even though the picked file was a .png.
        assertTrue(((String) l.get("fileName")).endsWith(".jpg"));
        // A successful submit leaves the shared photo list empty.
        assertEquals(0, MyApplication.list.size());

        // the answer switches to 我的请假, which reloads with the new leave
        ViewPager vp = (ViewPager) a.findViewById(R.id.vp_leave);
        // The pager moves to item 1 after the answer, and the new leave is then searched for on
        // that page.
        assertTrue(TestApp.waitFor(() -> vp.getCurrentItem() == 1));
        // The fragment at position 1 is taken from the FragmentPagerAdapter, and its lv_aa list
        // holds the user's own leaves.
        ListView mine = (ListView) ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(1).getView()
                .findViewById(R.id.lv_aa);
        int row = TestApp.waitRow(mine, reason);
        assertTrue(row >= 0);
        assertTrue(TestApp.texts(mine.getAdapter().getView(row, null, mine)).contains("待部门领导审核"));
    }

    /** 拍照 leaves the form for the camera; the confirmed picture comes back into the form, which is restored. */
    @Test
    public void teacherAttachesCameraPhoto() throws Exception {
        DeviceMedia.install();
        String reason = "腰伤复查 " + System.nanoTime();
        Activity a = LeaveSteps.leave("teacher01");
        View form = LeaveSteps.form(a);
        LeaveSteps.fill(form, LeaveSteps.day(1, 8), LeaveSteps.day(1, 18), "病假", "1", reason);
        // The start text is read now so it can be compared after the form is rebuilt on the new
        // ActivityLeave.
        String start = ((TextView) form.findViewById(R.id.kaishijijian)).getText().toString();
        assertTrue(TestApp.waitFor(() -> form.findViewById(R.id.tv_case).getVisibility() == View.VISIBLE));
        ((GridView) form.findViewById(R.id.photo_gridview_1)).performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        Intent take = TestApp.nextStarted(a);
        assertEquals(ActTakePhoteCase.class.getName(), take.getComponent().getClassName());
        // Choosing 拍照 finishes the leave activity, so the form's values have to come back through
        // the chain of intents that ends at ActivityLeave.
        assertTrue(a.isFinishing());

        // the device's camera writes the picture into EXTRA_OUTPUT and answers RESULT_OK
        Activity camera = TestApp.open(take);
        DeviceMedia.answerCapture(camera, DeviceMedia.PNG);
        // After the capture, the camera screen starts ActShowCropperedCase to confirm the picture.
        Activity confirm = TestApp.open(TestApp.nextStarted(camera));
        assertEquals(ActShowCropperedCase.class, confirm.getClass());
        // button2 confirms, and the next started intent is a new ActivityLeave.
        confirm.findViewById(R.id.button2).performClick();
        Intent back = TestApp.nextStarted(confirm);
        assertEquals(ActivityLeave.class.getName(), back.getComponent().getClassName());

        Activity again = TestApp.open(back);
        View form2 = LeaveSteps.form(again);
        assertEquals(start, ((TextView) form2.findViewById(R.id.kaishijijian)).getText().toString());
        assertEquals(reason, ((TextView) form2.findViewById(R.id.qingjiayuanying)).getText().toString());
        assertEquals("病假", ((Spinner) form2.findViewById(R.id.qingjialeibie)).getSelectedItem());
        GridView grid = (GridView) form2.findViewById(R.id.photo_gridview_1);
        // The rebuilt grid is awaited to hold the photo and the add cell, 2 entries.
        assertTrue(TestApp.waitFor(() -> grid.getAdapter().getCount() == 2));
        assertTrue(TestApp.waitFor(() -> form2.findViewById(R.id.tv_case).getVisibility() == View.VISIBLE));
        form2.findViewById(R.id.btnqueren).performClick();
        assertTrue(TestApp.toast("申请成功等待审批"));
        Map<String, Object> l = TestApp.server().one("select * from lv_leaves where reason = ?", reason);
        assertEquals("待部门领导审核", l.get("applyStatus"));
        assertTrue(((byte[]) TestApp.server().one("select data from files where id = ?", l.get("attachment")).get("data")).length > 0);
    }

    /** 保存 keeps the leave as a draft (未提交请假) that no leader sees. */
    @Test
    public void teacherSavesLeaveDraft() {
        String reason = "参加区教研活动 " + System.nanoTime();
        Activity a = LeaveSteps.leave("teacher01");
        View form = LeaveSteps.form(a);
        TestApp.select((Spinner) form.findViewById(R.id.qingjia_bumen), "语文教研组");
        LeaveSteps.fill(form, LeaveSteps.day(3, 8), LeaveSteps.day(3, 17), "公差", "1", reason);
        form.findViewById(R.id.btnbaocun).performClick();
        // 保存 shows the same toast as 提交, so only the stored applyStatus tells a draft from a
        // submitted leave.
        assertTrue(TestApp.toast("申请成功等待审批"));
        Map<String, Object> l = TestApp.server().one("select * from lv_leaves where reason = ?", reason);
        assertEquals("未提交请假", l.get("applyStatus"));
        // A draft has no step because no leader level is waiting on it.
        assertNull(l.get("step"));
        assertEquals("lvo2", l.get("organizationId"));
        assertEquals("公差", l.get("leaveType"));
        ListView mine = (ListView) ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.vp_leave))
                .getAdapter()).getItem(1).getView().findViewById(R.id.lv_aa);
        int row = TestApp.waitRow(mine, reason);
        assertTrue(TestApp.texts(mine.getAdapter().getView(row, null, mine)).contains("未提交请假"));
    }

    /**
     * The toast text doubles as the assertion message, so a failure names the rule that was
     * broken. An unchanged count shows that nothing was written to the server.
     */
    private static void refused(String account, String userId, java.util.function.Consumer<View> fill, String toast) {
        Activity a = LeaveSteps.leave(account);
        View form = LeaveSteps.form(a);
        int before = LeaveSteps.leavesOf(userId);
        fill.accept(form);
        form.findViewById(R.id.btnqueren).performClick();
        assertTrue(toast, TestApp.toast(toast));
        assertEquals(before, LeaveSteps.leavesOf(userId));
        assertFalse(a.isFinishing());
    }

    /** Check: no start time. */
    @Test
    public void applyWithoutStartTimeIsRefused() {
        // The fill does nothing, so the first check, the start time, is the one that fails.
        refused("teacher01", "tea1", f -> { }, "请选择开始时间！");
    }

    /** Check: the end is not after the start. */
    @Test
    public void applyEndingBeforeStartIsRefused() {
        refused("teacher01", "tea1", f -> LeaveSteps.fill(f, LeaveSteps.day(2, 8), LeaveSteps.day(1, 8), "事假", "1", "家中有事"),
                "结束日期必须比开始日期大");
    }

    /** Check: fewer days than the time span. */
    @Test
    public void applyWithTooFewDaysIsRefused() {
        // Day 1 at 08:00 to day 3 at 18:00 spans more than two days, yet only 1 is entered.
        refused("teacher01", "tea1", f -> LeaveSteps.fill(f, LeaveSteps.day(1, 8), LeaveSteps.day(3, 18), "事假", "1", "家中有事"),
                "请假天数不正确");
    }

    /** Check: 30 days or more as an ordinary 事假. */
    @Test
    public void applyLongLeaveAsShortTypeIsRefused() {
        // Day 1 to day 32 is 31 days, and 31 is entered, but the type is the ordinary 事假.
        refused("teacher01", "tea1", f -> LeaveSteps.fill(f, LeaveSteps.day(1, 8), LeaveSteps.day(32, 8), "事假", "31", "出国探亲"),
                "请假超过30天请假类别为长期事假或者长期病假");
    }

    /** Check: under 30 days as 长期事假. */
    @Test
    public void applyShortLeaveAsLongTypeIsRefused() {
        // A single day is entered as 长期事假.
        refused("teacher01", "tea1", f -> LeaveSteps.fill(f, LeaveSteps.day(1, 8), LeaveSteps.day(2, 8), "长期事假", "1", "家中有事"),
                "请假没有超过30天请假类别为事假或者病假");
    }

    /** Check: a second tap within two seconds. */
    @Test
    public void applyTwiceQuicklyIsRefused() {
        Activity a = LeaveSteps.leave("teacher01");
        View form = LeaveSteps.form(a);
        // The form is left empty, so the toast checked is the repeat guard's 请勿重复提交, brought on by
        // 保存 tapped right after 提交.
        form.findViewById(R.id.btnqueren).performClick();
        form.findViewById(R.id.btnbaocun).performClick();
        assertTrue(TestApp.toast("请勿重复提交"));
    }

    /** A staff member in no department gets 暂无部门信息！ and cannot apply (所在部门不能为空！). */
    @Test
    public void applyWithoutDepartmentIsRefused() {
        Activity a = LeaveSteps.leave("parent01");
        // page opens the first tab's page 0 for parent01, and the department toast appears on
        // opening, before anything is filled.
        View form = LeaveSteps.page(a, R.id.ll_leave_1, 0);
        assertTrue(TestApp.toast("暂无部门信息！"));
        LeaveSteps.fill(form, LeaveSteps.day(1, 8), LeaveSteps.day(1, 17), "事假", "1", "家中有事");
        form.findViewById(R.id.btnqueren).performClick();
        assertTrue(TestApp.toast("所在部门不能为空！"));
        // par1 is the user id checked for parent01, and no leave row exists for it.
        assertEquals(0, LeaveSteps.leavesOf("par1"));
    }
}
