/*
 * Robolectric tests for the teacher profile: a pager of four pages, ActivityTeaInfo1 to 4, opened
 * from 个人中心. openProfile() logs in, opens the profile and waits until page 1 shows the teacher's
 * name, which means the server's record has loaded. The pages are moved forward with their next
 * buttons or with Registration.swipeTo, and the data is saved only from page 4. The tests check
 * the stored result as the JSON doc in teacher_infos. Tests that change a user's photo restore it
 * in a finally block.
 */
package com.evvozo.newsteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvozo.DeviceMedia;
import com.evvozo.TestApp;
import com.evvozo.model.newsteacher.ActivityTeaInfo1;
import com.evvozo.model.newsteacher.ActivityTeaInfo2;
import com.evvozo.model.newsteacher.ActivityTeaInfo3;
import com.evvozo.model.newsteacher.ActivityTeaInfo4;
import com.evvozo.model.newsteacher.ActivityTeaInfo;
import com.evvozo.newstudent.Registration;
import com.evvozo.photoa.ActShowCropperedHeadTea;
import com.evvozo.photoa.ActTakePhoteHeadTea;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.frame.SPUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TeacherInfoTest {

    /** Logs the teacher in and opens the personal centre tab of the home. */
    static Activity personalCentre(String account) {
        // DeviceMedia.install is called before login, ahead of any activity the test opens.
        DeviceMedia.install();
        List<Intent> started = TestApp.login(account);
        // The last intent started by the login is the home screen.
        Activity main = TestApp.open(started.get(started.size() - 1));
        main.findViewById(R.id.gerenzhongxin).performClick();
        TestApp.waitFor(() -> main.findViewById(R.id.re_personcenter_userinfo) != null);
        return main;
    }

    /** The teacher's profile, opened from 个人中心 › 个人信息, with the server's record loaded. */
    static Activity openProfile(String account, String name) {
        Activity main = personalCentre(account);
        main.findViewById(R.id.re_personcenter_userinfo).performClick();
        Intent i = TestApp.nextStarted(main);
        assertEquals(ActivityTeaInfo.class.getName(), i.getComponent().getClassName());
        Activity wizard = TestApp.open(i);
        View p1 = Registration.page(wizard, ActivityTeaInfo1.class).getView();
        // Waiting for the name in field teainfo1_3 confirms that the record has reached page 1.
        assertTrue(TestApp.waitFor(() -> name.equals(((EditText) p1.findViewById(R.id.teainfo1_3)).getText().toString())));
        return wizard;
    }

    /** The teacher takes a head photo, walks the four pages with their "next" buttons, changes his office address and saves. */
    @Test
    public void teacherEditsProfileAndSaves() throws IOException {
        Activity wizard = openProfile("head01", "赵老师");
        View p1 = Registration.page(wizard, ActivityTeaInfo1.class).getView();
        assertEquals("T2005002", ((EditText) p1.findViewById(R.id.teainfo1_2)).getText().toString());
        // the camera screen replaces the form; the picture comes back to a new form
        Registration.choosePhotoSource(p1, R.id.teainfo1_1, R.id.item_popupwindows_camera);
        Intent take = TestApp.nextStarted(wizard);
        assertEquals(ActTakePhoteHeadTea.class.getName(), take.getComponent().getClassName());
        assertTrue(wizard.isFinishing());
        Activity camera = TestApp.open(take);
        // The capture is answered with a 300 by 400 JPEG, and the crop-confirm screen starts next.
        DeviceMedia.answerCapture(camera, DeviceMedia.jpeg(300, 400));
        Intent show = TestApp.nextStarted(camera);
        assertEquals(ActShowCropperedHeadTea.class.getName(), show.getComponent().getClassName());
        Activity confirm = TestApp.open(show);
        // button2 on the confirm screen accepts the picture and starts the profile again.
        confirm.findViewById(R.id.button2).performClick();
        Intent back = TestApp.nextStarted(confirm);
        assertEquals(ActivityTeaInfo.class.getName(), back.getComponent().getClassName());
        Activity form = TestApp.open(back);
        // The photo is kept in SPUserInfo, which page 1's save checks.
        assertTrue(TestApp.waitFor(() -> !SPUserInfo.getInstance(form).getPhoto().isEmpty()));

        View page1 = Registration.page(form, ActivityTeaInfo1.class).getView();
        // The new profile loads the record again; the code field must be filled before page 1 is
        // saved.
        assertTrue(TestApp.waitFor(() -> "T2005002".equals(((EditText) page1.findViewById(R.id.teainfo1_2)).getText().toString())));
        // Each page's next button moves the pager by one; the waits make sure each page is showing
        // before its button is clicked.
        page1.findViewById(R.id.save).performClick();
        TestApp.waitFor(() -> Registration.pager(form).getCurrentItem() == 1);
        assertEquals(1, Registration.pager(form).getCurrentItem());
        View page2 = Registration.page(form, ActivityTeaInfo2.class).getView();
        Registration.type(page2, R.id.teainfo2_11, "行政楼201");
        page2.findViewById(R.id.teainfo2_submit).performClick();
        TestApp.waitFor(() -> Registration.pager(form).getCurrentItem() == 2);
        Registration.page(form, ActivityTeaInfo3.class).getView().findViewById(R.id.save_next).performClick();
        TestApp.waitFor(() -> Registration.pager(form).getCurrentItem() == 3);
        assertEquals(3, Registration.pager(form).getCurrentItem());
        // Only page 4's save sends the profile, and 保存成功 confirms it.
        Registration.page(form, ActivityTeaInfo4.class).getView().findViewById(R.id.save).performClick();

        assertTrue(TestApp.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject doc = JSON.parseObject((String) TestApp.server().one("select doc from teacher_infos where userId = 'head1'").get("doc"));
        // The edited address is stored, while the fields not touched keep their seeded values.
        assertEquals("行政楼201", doc.getString("address"));
        assertEquals("13700000002", doc.getString("phone"));
        assertEquals("T2005002", doc.getString("userCode"));
        assertEquals("2005-09-01", doc.getString("workDate"));
        // Saving also writes the photo to the user's row.
        assertTrue(!((String) TestApp.server().one("select photo from users where id = 'head1'").get("photo")).isEmpty());
        assertEquals("sch1", SPUserInfo.getInstance(form).getSchoolId());
    }

    /** Input check: without a head photo page 1 does not go on. */
    @Test
    public void profileWithoutPhotoIsRefused() {
        // the department head has never set a head photo
        Activity wizard = openProfile("depthead01", "周主任");
        Registration.page(wizard, ActivityTeaInfo1.class).getView().findViewById(R.id.save).performClick();
        assertEquals("请您设置头像！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Registration.pager(wizard).getCurrentItem());
    }

    /** Input check: a wrong ID card number left on page 1 by swiping on is refused by page 4's save. */
    @Test
    public void wrongIdCardNumberIsRefusedOnSave() {
        // Gives this teacher a small stored photo so that the photo check does not stop the save;
        // the finally block clears it again.
        TestApp.server().update("update users set photo = ? where id = 'tea1'",
                java.util.Base64.getEncoder().encodeToString(DeviceMedia.jpeg(30, 40)));
        try {
            Activity wizard = openProfile("teacher01", "李老师");
            // The typed number differs from the stored one only in its last character, and this is
            // the value the save refuses.
            Registration.type(Registration.page(wizard, ActivityTeaInfo1.class).getView(), R.id.teainfo1_9, "110101198503021239");
            // Swiping skips page 1's own next-button checks, so the wrong number reaches page 4's
            // save.
            Registration.swipeTo(wizard, 3);
            Registration.page(wizard, ActivityTeaInfo4.class).getView().findViewById(R.id.save).performClick();
            assertEquals("请输入正确的身份证号码！", ShadowToast.getTextOfLatestToast());
            // The refusal sends the pager back to page 0, where the number was typed.
            assertEquals(0, Registration.pager(wizard).getCurrentItem());
            TestApp.settle(300);
            // After settle(300), the stored number must still be the old one, which shows that
            // nothing was saved.
            assertEquals("110101198503021238", JSON.parseObject((String) TestApp.server()
                    .one("select doc from teacher_infos where userId = 'tea1'").get("doc")).getString("idcardNo"));
        } finally {
            TestApp.server().update("update users set photo = '' where id = 'tea1'");
        }
    }

    /** 大学本科肄业 can be picked as former education and is kept when page 3 is rebuilt. */
    @Test
    public void educationDropoutIsOfferedAndKept() {
        Activity wizard = openProfile("teacher01", "李老师");
        Registration.swipeTo(wizard, 2);
        View p3 = Registration.page(wizard, ActivityTeaInfo3.class).getView();
        TestApp.select((android.widget.Spinner) p3.findViewById(R.id.teainfo3_3), "大学本科肄业");
        p3.findViewById(R.id.save_next).performClick();
        TestApp.waitFor(() -> Registration.pager(wizard).getCurrentItem() == 3);
        // Swiping to page 0 and back to page 2 rebuilds page 3, so the check below reads the value
        // the page restores.
        Registration.swipeTo(wizard, 0);
        Registration.swipeTo(wizard, 2);
        android.widget.Spinner edu = (android.widget.Spinner) Registration.page(wizard, ActivityTeaInfo3.class).getView().findViewById(R.id.teainfo3_3);
        assertEquals("大学本科肄业", edu.getSelectedItem().toString());
    }

    /** The professional title and the department are picked from the server's lists. */
    @Test
    public void teacherPicksTitleAndDepartment() {
        Activity wizard = openProfile("teacher01", "李老师");
        Registration.swipeTo(wizard, 1);
        View p2 = Registration.page(wizard, ActivityTeaInfo2.class).getView();
        p2.findViewById(R.id.teainfo2_8).performClick();
        // The title picker is a dialog that opens once the server's title list has loaded.
        assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ExpandableListView list = (ExpandableListView) d.findViewById(R.id.main_expandablelistview);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("中学教师", list.getExpandableListAdapter().getGroup(0));
        assertEquals("实验技术人员", list.getExpandableListAdapter().getGroup(1));
        list.expandGroup(0);
        TestApp.waitFor(() -> true);
        // rows: group 0, its 3 titles, group 1
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertEquals("中学高级教师", ((TextView) p2.findViewById(R.id.teainfo2_8)).getText().toString());
        // Picking a title writes it into the field and closes the dialog.
        assertTrue(!d.isShowing());

        // the department, from the school's department tree
        p2.findViewById(R.id.teainfo2_4).performClick();
        // The department dialog must be a new dialog, not the closed title one, and its tree
        // adapter must be set.
        assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != d
                && ((ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.tree_list)).getExpandableListAdapter() != null));
        AlertDialog depts = (AlertDialog) ShadowDialog.getLatestDialog();
        ExpandableListView tree = (ExpandableListView) depts.findViewById(R.id.tree_list);
        assertEquals(1, tree.getExpandableListAdapter().getGroupCount());
        assertEquals(4, tree.getExpandableListAdapter().getChildrenCount(0));
        tree.expandGroup(0);
        TestApp.waitFor(() -> true);
        // rows: the school, then 教务处, 政教处, 高一年级组, 总务处
        tree.performItemClick(tree.getChildAt(3), 3, tree.getItemIdAtPosition(3));
        assertEquals("高一年级组", ((TextView) p2.findViewById(R.id.teainfo2_4)).getText().toString());
        assertTrue(!depts.isShowing());
    }

    /** Teacher: 个人中心 › 编辑 opens the profile's pager, starting at its first page. */
    @Test
    public void teacherEditFromPersonalCentreOpensProfilePager() {
        Activity main = personalCentre("teacher01");
        // 编辑 starts the same ActivityTeaInfo as 个人信息.
        main.findViewById(R.id.re_personcenter_edit).performClick();
        Intent i = TestApp.nextStarted(main);
        assertEquals(ActivityTeaInfo.class.getName(), i.getComponent().getClassName());
        Activity wizard = TestApp.open(i);
        // The pager starts on page 0, whose fragment exists.
        assertEquals(0, Registration.pager(wizard).getCurrentItem());
        assertNotNull(Registration.page(wizard, ActivityTeaInfo1.class));
        assertTrue(TestApp.waitFor(() -> TestApp.texts(wizard).contains("李老师")));
        // Opening the profile starts no further activity.
        assertEquals(null, shadowOf(wizard).getNextStartedActivity());
    }
}
