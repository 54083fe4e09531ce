package com.evvozo.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.evvozo.DeviceMedia;
import com.evvozo.TestApp;
import com.evvozo.model.frame.MainFrameToTeacher;
import com.evvozo.model.repair.activity.FragRepairReport;
import com.evvozo.photoa.ShowCropperedRepair;
import com.evvozo.photoa.TakePhoteRepair;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** A teacher reports a fault (type, area, engineers, time, description, a photo) and phones an engineer. */
@RunWith(RobolectricTestRunner.class)
public class RepairReportTest {
    /** The form fills from the server; a photo from the camera; 提交 stores the order with its engineers and photo. */
    @Test
    public void teacherReportsFaultWithPhoto() throws Exception {
        Activity repair = RepairApp.repairScreen("teacher01");
        Spinner type = waitSpinner(repair, R.id.sp_type, "网络故障");
        assertTrue(waitSpinner(repair, R.id.sp_area, "教学楼").getCount() >= 3);
        assertTrue(TestApp.waitFor(() -> "语文教研组".equals(text(repair, R.id.et_department))));
        assertEquals("李老师", text(repair, R.id.et_contact));
        TestApp.select((Spinner) repair.findViewById(R.id.sp_area), "实验楼");
        TestApp.select(type, "网络故障");
        ((RadioButton) repair.findViewById(R.id.numPerson_2)).performClick();
        assertTrue(twoNetworkEngineers(repair));
        String desc = "三楼会议室投影仪连不上网络 " + System.nanoTime();
        ((EditText) repair.findViewById(R.id.et_detail)).setText(desc);
        ((RadioButton) repair.findViewById(R.id.state_rb1)).performClick();

        // the add tile of the photo grid opens the popup; 拍照 hands the form to the camera screen
        GridView grid = (GridView) repair.findViewById(R.id.noScrollgridview);
        grid.performItemClick(null, 0, 0);
        PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        Intent take = TestApp.nextStarted(repair);
        DeviceMedia.install();
        assertEquals(TakePhoteRepair.class.getName(), take.getComponent().getClassName());
        Activity camera = TestApp.open(take);
        // the device's camera app writes the picture into EXTRA_OUTPUT and answers RESULT_OK
        DeviceMedia.answerCapture(camera, DeviceMedia.PNG);
        Intent show = TestApp.nextStarted(camera);
        assertEquals(ShowCropperedRepair.class.getName(), show.getComponent().getClassName());
        Activity confirm = TestApp.open(show);
        confirm.findViewById(R.id.button2).performClick();
        Intent back = TestApp.nextStarted(confirm);
        assertEquals(MainFrameToTeacher.class.getName(), back.getComponent().getClassName());

        // the form comes back with what was typed and the photo
        Activity form = TestApp.open(back);
        assertTrue(TestApp.waitFor(() -> desc.equals(text(form, R.id.et_detail))));
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv).getVisibility());
        assertTrue(twoNetworkEngineers(form));
        pickTime(form);
        awaitSubmitWindow();
        form.findViewById(R.id.btn_commit).performClick();
        assertTrue(TestApp.waitFor(() -> !TestApp.server().query("select logId from repair_logs where logCreateDesc = ?", desc).isEmpty()));
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("提交成功！")));
        assertTrue(form.isFinishing());

        Map<String, Object> log = TestApp.server().one("select * from repair_logs where logCreateDesc = ?", desc);
        assertEquals("网络故障", log.get("logCreateType"));
        assertEquals("tea1", log.get("logCreateUid"));
        assertEquals("紧急", log.get("createUrgent"));
        assertEquals("已派单", log.get("createState"));
        assertEquals("语文教研组", log.get("logCreateUnit"));
        List<Map<String, Object>> engs = TestApp.server().query("select e.engName, e.engPhone from repair_log_engineers le"
                + " join repair_engineers e on e.userId = le.engId where le.logId = ?", log.get("logId"));
        assertEquals(2, engs.size());
        for (Map<String, Object> e : engs) {
            String shown = e.get("engName") + "：" + e.get("engPhone");
            assertTrue(shown, shown.equals(text(form, R.id.btn_person1)) || shown.equals(text(form, R.id.btn_person2)));
        }
        List<Map<String, Object>> photos = TestApp.server().query("select fileName, data from repair_images where annexId = ?", log.get("logAnnexId"));
        assertEquals(1, photos.size());
        assertTrue(((String) photos.get(0).get("fileName")).startsWith("IMG_"));
    }

    /** With pictures of the gallery: 从相册中选择 picks two; both are uploaded with the order. */
    @Test
    public void teacherReportsFaultWithAlbumPictures() throws Exception {
        File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        DeviceMedia.install();
        for (String name : new String[] {"IMG_20240506_1.png", "IMG_20240506_2.png", "IMG_20240506_3.png"}) {
            File f = new File(dir, name);
            try (FileOutputStream os = new FileOutputStream(f)) {
                os.write(DeviceMedia.PNG);
            }
            DeviceMedia.picture(f);
        }
        com.evvozo.photo.util.Bimp.tempSelectBitmap.clear();
        com.evvozo.photo.util.Bimp.max = 0;
        Activity repair = RepairApp.repairScreen("teacher01");
        TestApp.select(waitSpinner(repair, R.id.sp_type, "电脑故障"), "电脑故障");
        assertTrue(TestApp.waitFor(() -> text(repair, R.id.btn_person1).contains("：")));
        String desc = "机房两台电脑蓝屏 " + System.nanoTime();
        ((EditText) repair.findViewById(R.id.et_detail)).setText(desc);
        pickTime(repair);

        GridView grid = (GridView) repair.findViewById(R.id.noScrollgridview);
        grid.performItemClick(null, 0, 0);
        PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = TestApp.nextStarted(repair);
        assertEquals(com.evvozo.photo.activity.AlbumActivity.class.getName(), pick.getComponent().getClassName());
        Activity album = TestApp.open(pick);
        GridView pictures = (GridView) album.findViewById(R.id.album_grid);
        assertEquals(3, pictures.getAdapter().getCount());
        pictures.performItemClick(null, 0, 0);
        pictures.performItemClick(null, 2, 2);
        album.findViewById(R.id.album_ok).performClick();
        assertTrue(album.isFinishing());
        // the grid shows the two picks and the add tile
        assertTrue(TestApp.waitFor(() -> grid.getAdapter().getCount() == 3));

        awaitSubmitWindow();
        repair.findViewById(R.id.btn_commit).performClick();
        assertTrue(TestApp.waitFor(() -> !TestApp.server().query("select logId from repair_logs where logCreateDesc = ?", desc).isEmpty()));
        Map<String, Object> log = TestApp.server().one("select logAnnexId from repair_logs where logCreateDesc = ?", desc);
        List<Map<String, Object>> photos = TestApp.server().query("select fileName from repair_images where annexId = ? order by seq",
                log.get("logAnnexId"));
        assertEquals(2, photos.size());
        assertEquals("IMG_20240506_1.png", photos.get(0).get("fileName"));
        assertEquals("IMG_20240506_3.png", photos.get(1).get("fileName"));
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("提交成功！")));
        assertTrue(com.evvozo.photo.util.Bimp.tempSelectBitmap.isEmpty());
    }

    /** The engineer button of the form opens the dialer with that engineer's number. */
    @Test
    public void teacherPhonesAssignedEngineer() {
        Activity repair = RepairApp.repairScreen("teacher01");
        List<String> plumbers = new java.util.ArrayList<>();
        for (Map<String, Object> e : TestApp.server().query("select e.engName from repair_engineers e join repair_skills k"
                + " on k.userId = e.userId where k.typeName = '水电维修'")) plumbers.add((String) e.get("engName"));
        // the lookups of each change answer in any order (the last answer wins): as a user would, pick the
        // type again until the button shows a 水电维修 engineer
        boolean shownPlumber = false;
        for (int attempt = 0; attempt < 3 && !shownPlumber; attempt++) {
            Spinner types = waitSpinner(repair, R.id.sp_type, "水电维修");
            if (attempt > 0) {
                types.setSelection((index(types, "水电维修") + 1) % types.getAdapter().getCount());
                TestApp.waitFor(() -> true);
            }
            TestApp.select(types, "水电维修");
            shownPlumber = TestApp.waitFor(() -> plumbers.contains(text(repair, R.id.btn_person1).split("：")[0]));
        }
        assertTrue(shownPlumber);
        String[] shown = text(repair, R.id.btn_person1).split("：");
        Map<String, Object> eng = TestApp.server().one("select engPhone from repair_engineers e join repair_skills k on k.userId = e.userId"
                + " where e.engName = ? and k.typeName = '水电维修'", shown[0]);
        assertNotNull(eng);
        assertEquals(eng.get("engPhone"), shown[1]);
        repair.findViewById(R.id.btn_person1).performClick();
        Intent dial = TestApp.nextStarted(repair);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + shown[1], dial.getDataString());
    }

    /** Input checks: no description, no service time, a fault type no engineer handles, a repeated tap; nothing is stored. */
    @Test
    public void reportInputMistakesAreRefused() throws Exception {
        Activity repair = RepairApp.repairScreen("teacher01");
        TestApp.select(waitSpinner(repair, R.id.sp_type, "电脑故障"), "电脑故障");
        assertTrue(TestApp.waitFor(() -> text(repair, R.id.btn_person1).contains("：")));
        int before = TestApp.server().query("select logId from repair_logs").size();

        repair.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入故障描述", ShadowToast.getTextOfLatestToast());

        String desc = "无人处理的空调 " + System.nanoTime();
        ((EditText) repair.findViewById(R.id.et_detail)).setText(desc);
        repair.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());

        // 空调维修: no engineer handles it, the buttons go and the order is refused
        TestApp.select((Spinner) repair.findViewById(R.id.sp_type), "空调维修");
        assertTrue(TestApp.waitFor(() -> repair.findViewById(R.id.btn_person1).getVisibility() == View.GONE));
        pickTime(repair);
        awaitSubmitWindow();
        repair.findViewById(R.id.btn_commit).performClick();
        assertTrue(TestApp.waitFor(() -> ShadowToast.showedToast("没有维修人员")));
        // a second tap within 5 s of the last one is refused as a repeat
        repair.findViewById(R.id.btn_commit).performClick();
        assertEquals("正在提交，请勿重复提交...", ShadowToast.getTextOfLatestToast());
        TestApp.settle(1000);
        assertEquals(before, TestApp.server().query("select logId from repair_logs").size());
        assertTrue(TestApp.server().query("select logId from repair_logs where logCreateDesc = ?", desc).isEmpty());
    }

    /**
     * Waits until both engineer buttons show the two 网络故障 engineers. The form sends a lookup on every change and
     * shows whichever answer comes last, so an older lookup can answer after the newest one; then the user picks
     * the count again, as one would on seeing the wrong engineers.
     */
    private static boolean twoNetworkEngineers(Activity a) {
        for (int attempt = 0; attempt < 3; attempt++) {
            if (TestApp.waitFor(() -> networkEngineers(a))) {
                TestApp.settle(500);
                if (networkEngineers(a)) return true;
            }
            ((RadioButton) a.findViewById(R.id.numPerson_1)).performClick();
            TestApp.settle(500);
            ((RadioButton) a.findViewById(R.id.numPerson_2)).performClick();
        }
        return false;
    }

    /** Both engineer buttons show engineers who handle 网络故障 (钱工程师, 孙主管). */
    private static boolean networkEngineers(Activity a) {
        String one = text(a, R.id.btn_person1);
        String two = text(a, R.id.btn_person2);
        return (one.startsWith("钱工程师：") && two.startsWith("孙主管：")) || (one.startsWith("孙主管：") && two.startsWith("钱工程师："));
    }

    static String text(Activity a, int id) {
        CharSequence t = ((android.widget.TextView) a.findViewById(id)).getText();
        return t == null ? "" : t.toString();
    }

    /** Waits until the spinner offers the item. */
    static Spinner waitSpinner(Activity a, int id, String item) {
        Spinner sp = (Spinner) a.findViewById(id);
        assertTrue(TestApp.waitFor(() -> index(sp, item) >= 0));
        return sp;
    }

    private static int index(Spinner sp, String item) {
        if (sp.getAdapter() == null) return -1;
        for (int i = 0; i < sp.getAdapter().getCount(); i++) {
            if (item.equals(sp.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    /** 服务时间: the field opens the date and time dialog; 确定 writes the picked time. */
    static void pickTime(Activity a) {
        a.findViewById(R.id.et_time).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((Button) d.findViewById(R.id.btn_commit)).performClick();
        assertTrue(text(a, R.id.et_time).matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:00"));
    }

    /** The form refuses a second order within 5 s of the last one (of any test in this JVM): wait that out. */
    static void awaitSubmitWindow() throws Exception {
        Field f = FragRepairReport.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        long wait = (Long) f.get(null) + FragRepairReport.INTERVAL + 100 - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);
    }
}
