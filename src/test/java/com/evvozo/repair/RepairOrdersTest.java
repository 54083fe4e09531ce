/*
 * Robolectric tests of repair orders against the seeded stub server, covering what each role's
 * list shows and what it leaves out. Teacher, engineer and repair admin screens are checked for
 * their lists, and an order's detail for its photo grid and reporter dialing. Other tests cover
 * state changes made from a detail screen or a row, and FragRepairNewTasks hosted on its own. Rows
 * are located by their 派单号 text. waitRow waits for a row, while rowNow checks at once for absence
 * after the list has loaded. Assertions check both the screens' texts and the server's tables.
 * Tests that move a state read it from the server first, because an earlier test may already have
 * moved it.
 */
package com.evvozo.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evvozo.TestApp;
import com.evvozo.entity.RepairTask;
import com.evvozo.model.repair.activity.ActivityRepairImages;
import com.evvozo.model.repair.activity.FragRepairNewTasks;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.stubserver.StubServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** The order lists of each role, an order with its photos, its state. */
@RunWith(RobolectricTestRunner.class)
public class RepairOrdersTest {

    /**
     * The lists sit inside PullToRefreshListView, and rows are read from the inner ListView it
     * wraps; RepairFeedbackTest uses this too.
     */
    static ListView list(Fragment page, int id) {
        return ((PullToRefreshListView) page.getView().findViewById(id)).getRefreshableView();
    }

    /** A teacher's 报修记录 lists the orders the teacher reported, and not the others'. */
    @Test
    public void teacherSeesOwnReports() {
        Activity repair = RepairApp.repairScreen("teacher01");
        ListView lv = list(RepairApp.tab(repair, "报修记录"), R.id.lv_taskInfo2);
        int row = TestApp.waitRow(lv, "派单号：BX20240506001");
        assertTrue(row > 0);
        // The texts come from a fresh row view built by the adapter, so they reflect the adapter's
        // data, not what is drawn on screen.
        List<String> texts = TestApp.texts(RepairApp.rowView(lv, row));
        assertTrue(texts.toString(), texts.contains("工程师：钱工程师") && texts.contains("故障描述：办公室电脑无法开机"));
        assertTrue(TestApp.waitRow(lv, "派单号：BX20240510001") > 0);
        // Checked without waiting; the earlier waits show the list has loaded, so a missing row
        // means it was filtered out.
        assertEquals(-1, TestApp.rowNow(lv, "派单号：BX20240508001"));
    }

    /** An engineer's 我的新任务 lists the open orders assigned to the engineer. */
    @Test
    public void engineerSeesNewTasks() {
        Activity repair = RepairApp.engineerRepairScreen("engineer01");
        ListView lv = list(RepairApp.tab(repair, "我的新任务"), R.id.lv_taskInfo1);
        assertTrue(TestApp.waitRow(lv, "派单号：BX20240506001") > 0);
        // Each message names the reason the order must be missing: its state, its engineer, its
        // stage or its school.
        assertEquals("finished order", -1, TestApp.rowNow(lv, "派单号：BX20240510001"));
        assertEquals("another engineer's order", -1, TestApp.rowNow(lv, "派单号：BX20240508001"));
        assertEquals("another stage's order", -1, TestApp.rowNow(lv, "派单号：BX20240504001"));
        assertEquals("another school's order", -1, TestApp.rowNow(lv, "派单号：BX20240503001"));
    }

    /** The repair admin's 管理历史 lists every order of the school (every stage), whoever reported or took it. */
    @Test
    public void repairAdminSeesAllOrders() {
        Activity repair = RepairApp.engineerRepairScreen("repadmin01");
        ListView lv = list(RepairApp.tab(repair, "管理历史"), R.id.lv_taskInfo);
        assertTrue(TestApp.waitRow(lv, "派单号：BX20240508001") > 0);
        assertTrue(TestApp.waitRow(lv, "派单号：BX20240506001") > 0);
        assertTrue("every stage's orders", TestApp.waitRow(lv, "派单号：BX20240504001") > 0);
        // The admin sees every stage but stays within the school.
        assertEquals("another school's order", -1, TestApp.rowNow(lv, "派单号：BX20240503001"));
    }

    /** An order opens with its details and photos (served at ;jsessionid= paths); the reporter's number dials. */
    @Test
    public void orderOpensWithPhotosAndDialsReporter() {
        Activity repair = RepairApp.repairScreen("teacher01");
        ListView lv = list(RepairApp.tab(repair, "报修记录"), R.id.lv_taskInfo2);
        int row = TestApp.waitRow(lv, "派单号：BX20240506001");
        TestApp.clickRow(lv, row);
        Intent open = TestApp.nextStarted(repair);
        assertEquals(ActivityRepairImages.class.getName(), open.getComponent().getClassName());
        Activity detail = TestApp.open(open);
        List<String> texts = TestApp.texts(detail);
        assertTrue(texts.toString(), texts.contains("派单号：BX20240506001") && texts.contains("故障描述：办公室电脑无法开机")
                && texts.contains("优先级：紧急"));
        GridView grid = (GridView) detail.findViewById(R.id.lv_repair_images);
        // The seeded order BX20240506001 has two photos; the grid waits until its adapter reports
        // both.
        assertTrue(TestApp.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        // Building the first cell starts its image request, which the server log then shows.
        View cell = grid.getAdapter().getView(0, null, grid);
        ImageView iv = (ImageView) cell.findViewById(R.id.iv);
        assertTrue(TestApp.waitFor(() -> {
            // The log is read under its own lock, the same way the request count at the end of the
            // file reads it.
            synchronized (TestApp.server().log) {
                // The image request for img1 is matched by its logged prefix.
                return TestApp.server().log.stream().anyMatch(l -> l.startsWith("GET /repairs/showImage {id=[img1]"));
            }
        }));
        // the seeded photo img1 is a 6 x 4 PNG: the cell shows it, not the placeholder
        assertTrue(TestApp.waitFor(() -> iv.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 6
                && ((android.graphics.drawable.BitmapDrawable) iv.getDrawable()).getBitmap().getHeight() == 4));
        // The phone view dials the reporter's number; the test expects the 13700000001 number in
        // the dial intent.
        detail.findViewById(R.id.phone).performClick();
        Intent dial = TestApp.nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());
    }

    /** An order whose photo the server lists as a plain path (no "?" part) opens and shows that photo in its grid. */
    @Test
    public void orderPhotoWithPlainPathIsShown() {
        StubServer s = TestApp.server();
        // The current queryLog handler is saved so the finally block can restore the seeded answer
        // for other tests.
        StubServer.Handler photos = s.handler("/repairs/queryLog");
        // queryLog now answers with one plain path that has no query part.
        s.on("/repairs/queryLog", r -> Collections.singletonMap("list", Collections.singletonList("/repairs/photos/IMG_0001.png")));
        // That path serves img1's stored bytes as a raw PNG, so the cell's bitmap can be checked
        // for the 6-pixel width.
        s.on("/repairs/photos/IMG_0001.png", r -> new StubServer.Raw((byte[]) s.one("select data from repair_images where id = 'img1'").get("data"), "image/png"));
        try {
            Activity repair = RepairApp.repairScreen("teacher01");
            ListView lv = list(RepairApp.tab(repair, "报修记录"), R.id.lv_taskInfo2);
            TestApp.clickRow(lv, TestApp.waitRow(lv, "派单号：BX20240506001"));
            Activity detail = TestApp.open(TestApp.nextStarted(repair));
            GridView grid = (GridView) detail.findViewById(R.id.lv_repair_images);
            assertTrue(TestApp.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
            ImageView iv = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv);
            assertTrue(TestApp.waitFor(() -> iv.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    && ((android.graphics.drawable.BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 6));
        } finally {
            // Restores the saved handler, and passing null drops the added photo route, even if an
            // assertion failed.
            s.on("/repairs/queryLog", photos);
            s.on("/repairs/photos/IMG_0001.png", null);
        }
    }

    /** An engineer moves an open order on (已派单 → 处理中, 处理中 → 已处理) from its detail. */
    @Test
    public void engineerChangesOrderState() {
        Activity repair = RepairApp.engineerRepairScreen("engineer01");
        ListView lv = list(RepairApp.tab(repair, "我的新任务"), R.id.lv_taskInfo1);
        int row = TestApp.waitRow(lv, "派单号：BX20240509001");
        assertTrue(row > 0);
        // The expected state follows one step on: 已派单 becomes 处理中, and any other starting state is
        // expected to become 已处理.
        String before = (String) TestApp.server().one("select createState from repair_logs where logId = 'rl4'").get("createState");
        String expected = "已派单".equals(before) ? "处理中" : "已处理";
        TestApp.clickRow(lv, row);
        Activity detail = TestApp.open(TestApp.nextStarted(repair));
        detail.findViewById(R.id.btn_change).performClick();
        // The state dialog is the latest alert dialog shown after the 修改状态 click.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.findViewById(R.id.btn_commit).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("修改成功！")));
        // The detail screen updates its own state text, not only the server's record.
        assertTrue(TestApp.texts(detail).contains("状态：" + expected));
        assertEquals(expected, TestApp.server().one("select createState from repair_logs where logId = 'rl4'").get("createState"));
    }

    /** A finished order (已处理) is not moved back; 修改状态 on its detail changes nothing. */
    @Test
    public void finishedOrderStaysFinished() {
        Activity repair = RepairApp.repairScreen("teacher01");
        ListView lv = list(RepairApp.tab(repair, "报修记录"), R.id.lv_taskInfo2);
        TestApp.clickRow(lv, TestApp.waitRow(lv, "派单号：BX20240510001"));
        Activity detail = TestApp.open(TestApp.nextStarted(repair));
        detail.findViewById(R.id.btn_change).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog may not appear for a finished order; commit is clicked only if it shows, so
        // both outcomes pass as long as nothing changes.
        if (d != null && d.isShowing()) d.findViewById(R.id.btn_commit).performClick();
        // Waits for any request to finish before the server's state of rl5 is read.
        TestApp.settle(1000);
        assertEquals("已处理", TestApp.server().one("select createState from repair_logs where logId = 'rl5'").get("createState"));
    }

    /** From the list: the 修改状态 button of a row of 任务 (repair admin) moves the order on. */
    @Test
    public void repairAdminChangesStateFromRow() {
        Activity repair = RepairApp.engineerRepairScreen("repadmin01");
        // The admin's 任务 tab uses the same list id, lv_taskInfo2, as the teacher's 报修记录.
        ListView lv = list(RepairApp.tab(repair, "任务"), R.id.lv_taskInfo2);
        int row = TestApp.waitRow(lv, "派单号：BX20240507001");
        assertTrue(row > 0);
        String before = (String) TestApp.server().one("select createState from repair_logs where logId = 'rl2'").get("createState");
        String expected = "已派单".equals(before) ? "处理中" : "已处理";
        // The state button on the row opens the same commit dialog as the one on the detail
        // screen.
        RepairApp.rowView(lv, row).findViewById(R.id.change_stage_).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_commit).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("修改成功！")));
        assertEquals(expected, TestApp.server().one("select createState from repair_logs where logId = 'rl2'").get("createState"));
        // A freshly built row shows the new state, so the adapter's data was updated after the
        // change.
        assertTrue(TestApp.texts(RepairApp.rowView(lv, row)).contains(expected));
    }

    /** The older new-task list (no entry in the app; opened directly) lists the engineer's open orders. */
    @Test
    public void olderNewTaskListShowsOpenOrders() {
        // The login is used only for its effect; the page is then hosted in a bare
        // FragmentActivity, without any app screen.
        TestApp.login("engineer01");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragRepairNewTasks page = new FragRepairNewTasks();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // This page uses a plain ListView, with no pull-to-refresh wrapper.
        ListView lv = (ListView) page.getView().findViewById(R.id.lv_taskInfo);
        int row = TestApp.waitRow(lv, "派单号：BX20240506001");
        assertTrue(row >= 0);
        assertEquals(-1, TestApp.rowNow(lv, "派单号：BX20240510001"));
        // A click on the row view itself, not on a button in it, opens the detail.
        RepairApp.rowView(lv, row).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityRepairImages.class.getName(), open.getComponent().getClassName());
        // The order travels as a serialized RepairTask under the ListRow key.
        assertEquals("BX20240506001", ((RepairTask) open.getSerializableExtra("ListRow")).getLogNo());
    }

    /** A second tap on "查看更多" while a page is loading asks for no further page. */
    @Test
    public void loadMoreTappedTwiceAsksForOnePage() {
        TestApp.login("engineer01");
        // The log size is taken before the page exists, so the sublist below counts only this
        // test's requests.
        int before = TestApp.server().log.size();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragRepairNewTasks page = new FragRepairNewTasks();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView lv = (ListView) page.getView().findViewById(R.id.lv_taskInfo);
        // The 查看更多 control is found in the adapter's last position.
        View more = TestApp.find(lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv), View.class, "查看更多");
        more.performClick();
        // Tapped twice in a row, while the first load is still running.
        more.performClick();
        assertTrue(TestApp.waitRow(lv, "派单号：BX20240506001") >= 0);
        // Leaves time for a late second request to show up in the log.
        TestApp.settle(500);
        synchronized (TestApp.server().log) {
            // Requests with page=[1] are excluded; of the rest, the two taps must produce exactly
            // one MyTaskData request.
            assertEquals(1, TestApp.server().log.subList(before, TestApp.server().log.size()).stream()
                    .filter(l -> l.contains("/repairs/MyTaskData") && !l.contains("page=[1]")).count());
        }
    }
}
