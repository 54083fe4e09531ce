package com.evvozo.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.Spinner;

import com.evvozo.DeviceMedia;
import com.evvozo.TestApp;
import com.evvozo.model.task.ShowCropperedTask;
import com.evvozo.model.task.TaskDetail;
import com.evvozo.model.task.TaskTeacher;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** A teacher publishes homework for a class, with a photo from the camera; and the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class PublishHomeworkTest {
    private static final String CLASS2 = "ea556d84-d052-4403-8f92-9ed9f19fd931";

    /** 作业管理 › 布置作业 as the head teacher: the form with the classes he teaches or heads. */
    private static Activity form(String account) {
        Activity list = TestApp.open(TestApp.tile(TestApp.home(account), "作业管理"));
        list.findViewById(R.id.newtv).performClick();
        Intent open = TestApp.nextStarted(list);
        assertEquals(TaskTeacher.class.getName(), open.getComponent().getClassName());
        return TestApp.open(open);
    }

    private static Spinner classes(Activity form, int count) {
        Spinner sp = (Spinner) form.findViewById(R.id.sp_task_class);
        assertTrue(TestApp.waitFor(() -> sp.getAdapter() != null && sp.getAdapter().getCount() == count));
        return sp;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static int published(String workMain) {
        return TestApp.server().query("select id from homework where workMain = ?", workMain).size();
    }

    /** Class, content, days, a camera photo and a turned gallery photo (the form comes back after each is confirmed); 发布 stores all. */
    @Test
    public void teacherPublishesHomeworkWithPhoto() throws Exception {
        DeviceMedia.install();
        String work = "完成第五章课后习题 " + System.nanoTime();
        Activity form = form("head01");
        TestApp.select(classes(form, 2), "2024级高一2班");
        type(form, R.id.et_task_content, work);
        type(form, R.id.et_task_days, "3");

        // the add cell of the photo grid: 拍照 asks the device's camera for a picture in a file
        GridView grid = (GridView) form.findViewById(R.id.gv_task_photo);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(0);
        DeviceMedia.answerCapture(form, DeviceMedia.PNG);

        // the picture is shown to be confirmed; the confirmed picture comes back into a new form
        Intent show = TestApp.nextStarted(form);
        assertEquals(ShowCropperedTask.class.getName(), show.getComponent().getClassName());
        assertTrue(form.isFinishing());
        Activity confirm = TestApp.open(show);
        confirm.findViewById(R.id.button2).performClick();
        Intent back = TestApp.nextStarted(confirm);
        assertEquals(TaskTeacher.class.getName(), back.getComponent().getClassName());
        Activity again = TestApp.open(back);
        assertEquals(work, ((EditText) again.findViewById(R.id.et_task_content)).getText().toString());
        assertEquals("3", ((EditText) again.findViewById(R.id.et_task_days)).getText().toString());
        Spinner sp = classes(again, 2);
        assertEquals("2024级高一2班", sp.getSelectedItem());
        assertEquals("photo and the add cell", 2, ((GridView) again.findViewById(R.id.gv_task_photo)).getAdapter().getCount());

        // a second photo from the gallery, turned once before it is confirmed: the user's own file is left as it was
        ((GridView) again.findViewById(R.id.gv_task_photo)).performItemClick(null, 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File mine = DeviceMedia.answerGalleryPick(again, DeviceMedia.PNG);
        Activity turn = TestApp.open(TestApp.nextStarted(again));
        turn.findViewById(R.id.button1).performClick();
        turn.findViewById(R.id.button2).performClick();
        again = TestApp.open(TestApp.nextStarted(turn));
        assertArrayEquals(DeviceMedia.PNG, java.nio.file.Files.readAllBytes(mine.toPath()));
        assertEquals("two photos and the add cell", 3, ((GridView) again.findViewById(R.id.gv_task_photo)).getAdapter().getCount());

        again.findViewById(R.id.btn_task_publish).performClick();
        assertTrue(TestApp.toast("作业发布成功"));
        assertTrue(again.isFinishing());
        Map<String, Object> hw = TestApp.server().one("select * from homework where workMain = ?", work);
        assertEquals(CLASS2, hw.get("classId"));
        assertEquals("head1", hw.get("createuserid"));
        assertEquals("3", hw.get("qxDate"));
        List<Map<String, Object>> rows = TestApp.server().query("select stuId, stutus from homework_status where workId = ? order by stuId", hw.get("id"));
        assertEquals(2, rows.size());
        assertEquals("hwstu1", rows.get(0).get("stuId"));
        assertEquals("0", rows.get(0).get("stutus"));
        List<Map<String, Object>> photos = TestApp.server().query("select f.data from homework_img i join files f on f.id = i.fileId"
                + " where i.workId = ? order by i.seq", hw.get("id"));
        assertEquals(2, photos.size());
        // the camera's picture as it was taken (not turned), the gallery's as turned: 6x4 becomes 4x6
        assertArrayEquals(DeviceMedia.PNG, (byte[]) photos.get(0).get("data"));
        byte[] turned = (byte[]) photos.get(1).get("data");
        assertEquals(4, BitmapFactory.decodeByteArray(turned, 0, turned.length).getWidth());

        // the teacher's homework list now holds it
        Activity list = TestApp.open(new Intent(again, TaskDetail.class));
        ExpandableListView months = (ExpandableListView) list.findViewById(R.id.expandable_listview);
        String label = new SimpleDateFormat("yyyy-MM").format(new Date()) + "作业布置";
        assertTrue(TestApp.waitRow(months, label) >= 0);
        TestApp.clickRow(months, TestApp.row(months, label));
        assertTrue(TestApp.waitRow(months, work) > TestApp.row(months, label));
    }

    /** Check: no content → 请填写作业内容, nothing published. */
    @Test
    public void publishWithoutContentIsRefused() {
        Activity form = form("head01");
        classes(form, 2);
        type(form, R.id.et_task_days, "2");
        int before = TestApp.server().query("select id from homework").size();
        form.findViewById(R.id.btn_task_publish).performClick();
        assertTrue(TestApp.toast("请填写作业内容"));
        assertFalse(form.isFinishing());
        assertEquals(before, TestApp.server().query("select id from homework").size());
    }

    /** Check: no deadline → 请填写完成期限, nothing published. */
    @Test
    public void publishWithoutDeadlineIsRefused() {
        String work = "预习第六章 " + System.nanoTime();
        Activity form = form("head01");
        classes(form, 2);
        type(form, R.id.et_task_content, work);
        form.findViewById(R.id.btn_task_publish).performClick();
        assertTrue(TestApp.toast("请填写完成期限"));
        assertEquals(0, published(work));
    }

    /** Check: a teacher without classes gets 没有相关的班级信息！ and 发布 asks for a class. */
    @Test
    public void publishWithoutClassIsRefused() {
        String work = "整理错题本 " + System.nanoTime();
        Activity form = form("depthead01");
        assertTrue(TestApp.toast("没有相关的班级信息！"));
        type(form, R.id.et_task_content, work);
        type(form, R.id.et_task_days, "1");
        form.findViewById(R.id.btn_task_publish).performClick();
        assertTrue(TestApp.toast("请选择班级"));
        assertEquals(0, published(work));
    }

    /** Check: a second 发布 within two seconds → 请勿重复提交; the homework is published once. */
    @Test
    public void publishTwiceQuicklyPublishesOnce() {
        String work = "背诵古诗两首 " + System.nanoTime();
        Activity form = form("head01");
        TestApp.select(classes(form, 2), "2024级高一2班");
        type(form, R.id.et_task_content, work);
        type(form, R.id.et_task_days, "2");
        form.findViewById(R.id.btn_task_publish).performClick();
        form.findViewById(R.id.btn_task_publish).performClick();
        assertTrue(TestApp.toast("请勿重复提交"));
        assertTrue(TestApp.toast("作业发布成功"));
        assertEquals(1, published(work));
        assertEquals(2, TestApp.server().query("select s.id from homework_status s join homework h on h.id = s.workId"
                + " where h.workMain = ?", work).size());
    }
}
