/*
 * Robolectric tests cover the home screens reached after login against the stub server. Each test
 * logs in an account through TestApp and then checks what the home produced: values in the shared
 * preferences read through prefs(), rows in the local database, shown text, toasts, dialogs and
 * started intents. Tests that change server rows, such as a password or the version row, restore
 * them in finally, so later tests and the login tests still find the seed values. Screens that no
 * navigation reaches are built directly with Robolectric after a login has filled the preferences.
 */
package com.evvozo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.evvozo.TestApp;
import com.evvozo.entity.Guanxi;
import com.evvozo.entity.Teachers;
import com.evvozo.model.frame.MainFrameToAdmin;
import com.evvozo.model.login.MainActivityOfParent;
import com.evvozo.notice.Steps;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.Xutil.DbUtil;
import com.evvozo.utils.common.AppErrorActivity;
import com.evvozo.utils.common.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Reads go through the app's own preference helper, so the tests see the same store the app
     * writes.
     */
    private static SharedPreferences prefs() {
        return new SharePreferenceUtil(RuntimeEnvironment.getApplication()).getSP();
    }

    /**
     * All visible texts are joined into one string, so a contains check can match a piece of any
     * single text, for example 密码： at the start of a longer text that also holds the password.
     */
    private static String all(Activity a) {
        return String.join("|", TestApp.texts(a));
    }

    /** The student's application centre caches the class and the teachers. */
    @Test
    public void studentApplicationCentreCachesClassAndTeachers() throws Exception {
        Activity main = TestApp.home("student01");
        main.findViewById(R.id.yingyongzhongxin).performClick();
        // The class name is stored only after the network reply arrives, so the test polls for it
        // instead of asserting once.
        assertTrue(TestApp.waitFor(() -> "2024级高一1班".equals(prefs().getString("className", ""))));
        assertTrue(TestApp.waitFor(() -> {
            try {
                // findAll can throw before the teacher table exists. Such an exception counts as
                // not yet cached, and the loop keeps polling until exactly the two seeded teachers
                // are present.
                List<Teachers.Teacher> t = new DbUtil().findAll(Teachers.Teacher.class);
                return t != null && t.size() == 2;
            } catch (Exception e) {
                return false;
            }
        }));
    }

    /** The staff grid shows 8 tiles, "查看更多" expands it to 17 and "收起" collapses it again. */
    @Test
    public void staffGridExpandsAndCollapses() {
        Activity main = TestApp.home("teacher01");
        main.findViewById(R.id.yingyongzhongxin).performClick();
        TestApp.waitFor(() -> main.findViewById(R.id.gridview) != null);
        GridView grid = main.findViewById(R.id.gridview);
        assertEquals(8, grid.getAdapter().getCount());
        // Position and id 7 refer to the eighth and last tile of the collapsed grid, which is
        // 查看更多. Clicking it grows the adapter from 8 to 17 entries.
        grid.performItemClick(null, 7, 7);
        assertTrue(TestApp.waitFor(() -> grid.getAdapter().getCount() == 17));
        // Once the grid is expanded, this text view becomes visible and acts as 收起.
        TextView collapse = main.findViewById(R.id.tv_main_login);
        assertEquals(android.view.View.VISIBLE, collapse.getVisibility());
        collapse.performClick();
        // The grid is looked up again rather than reused, so the check holds even if the collapse
        // rebuilds it.
        assertTrue(TestApp.waitFor(() -> ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount() == 8));
    }

    /** The class circle's contact book lists classmates and the class's teachers. */
    @Test
    public void contactBookListsClassmatesAndTeachers() {
        Activity main = TestApp.home("student01");
        main.findViewById(R.id.xiaoyuangailuang).performClick();
        // The wait covers both the view and its adapter, because the expandable list appears
        // before its data is set.
        assertTrue(TestApp.waitFor(() -> main.findViewById(R.id.expand) != null
                && ((ExpandableListView) main.findViewById(R.id.expand)).getExpandableListAdapter() != null));
        android.widget.ExpandableListAdapter a = ((ExpandableListView) main.findViewById(R.id.expand)).getExpandableListAdapter();
        List<String> names = new java.util.ArrayList<>();
        // Children are collected group by group in adapter order, so the expected list fixes both
        // the members and their order: classmates first, then teachers.
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) names.add(((Guanxi) a.getChild(g, c)).getUserName());
        }
        assertEquals(java.util.Arrays.asList("李四", "赵欠费", "李老师", "赵老师"), names);
    }

    /** The admin reaches the admin home through the frame's bottom bar and resets a password. */
    @Test
    public void adminHomeResetsAPassword() {
        Activity admin = Steps.adminHome();
        admin.findViewById(R.id.ketangceshi_to_teacher).performClick();
        Intent reset = TestApp.nextStarted(admin);
        assertEquals(MainFrameToAdmin.class.getName(), reset.getComponent().getClassName());
        // Extra FragName 4 selects the password-reset page of the admin frame. The next test
        // builds that same intent directly.
        assertEquals(4, reset.getIntExtra("FragName", -1));
        Activity tool = TestApp.open(reset);
        ((EditText) tool.findViewById(R.id.et_userName)).setText("student02");
        tool.findViewById(R.id.btn_query).performClick();
        try {
            assertTrue(TestApp.waitFor(() -> all(tool).contains("密码：")));
            // The new password is read from the server after the reset, and the screen must show
            // it right after 密码：.
            String pwd = (String) TestApp.server().one("select passwd from users where id = 'stu2'").get("passwd");
            assertTrue(all(tool).contains("密码：" + pwd));
        } finally {
            // The seed password is restored so that later logins as student02 still succeed.
            TestApp.server().update("update users set passwd = '123456' where id = 'stu2'");
        }
    }

    /** The admin's reset asks for a name or an account first. */
    @Test
    public void adminResetNeedsANameOrAccount() {
        Activity main = TestApp.home("admin01");
        Intent frame = new Intent(main, MainFrameToAdmin.class).putExtra("FragName", 4);
        Activity tool = TestApp.open(frame);
        tool.findViewById(R.id.btn_query).performClick();
        // With both fields empty, the query stops at the input check and only shows this toast.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
    }

    /** The parent home (no route in the code) keeps the child's class and admission state. */
    @Test
    public void parentHomeKeepsTheChildsClass() {
        TestApp.login("parent01");
        // The parent home is built directly. The login before it stored the parent's profile that
        // this home reads.
        Activity parent = Robolectric.buildActivity(MainActivityOfParent.class).setup().get();
        assertTrue(TestApp.waitFor(() -> "cls1".equals(prefs().getString("classId", ""))));
        assertEquals("2024级高一1班", prefs().getString("className", ""));
        assertTrue(TestApp.waitFor(() -> prefs().getBoolean("islq", false)));
        // the child's section and saved archive
        assertTrue(TestApp.waitFor(() -> "L".equals(prefs().getString("iors", "")) && prefs().getBoolean("isSave", false)));
        assertNotNull(parent.findViewById(R.id.lvMenu));
    }

    /** Back once warns; back again goes to the device's home and ends the process. */
    @Test
    @SuppressWarnings("removal")
    public void doubleBackLeaves() {
        Activity main = TestApp.home("student01");
        // The same ACTION_DOWN event is used for both presses. The first press only shows the
        // warning toast.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        // checkExit turns System.exit into an exception that carries its status. The empty
        // checkPermission lets every other check pass, including the call that puts the old
        // manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // This line is reached only if the second back press did not call System.exit.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Before exiting, the activity started an intent in the home category.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /** Version check: a newer version shows its change text and the package is downloaded for the installer. */
    @Test
    public void newerVersionIsShownAndDownloaded() {
        // versionCode 99 is above the installed version, so the check offers an update, and
        // modifyContent is the text the dialog must show.
        TestApp.server().update("update versions set versionCode = 99, modifyContent = '新增请假审批' where id = '1'");
        try {
            List<Intent> started = TestApp.login("engineer01");
            Activity eng = TestApp.open(started.get(0));
            assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(shadowOf(dialog).getMessage().toString().contains("新增请假审批"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent install = null;
            // The loop polls at most 40 started intents and skips any that are not ACTION_VIEW, so
            // other screens started along the way do not stop the search.
            for (int i = 0; i < 40 && install == null; i++) {
                Intent next = TestApp.nextStarted(eng);
                if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) install = next;
            }
            assertNotNull(install);
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().getPath().endsWith("app.apk"));
        } finally {
            // Version 1 is restored. The offline test below expects the stored currentVersion to
            // be 1.
            TestApp.server().update("update versions set versionCode = 1 where id = '1'");
        }
    }

    /** Offline the engineer home shows the notices saved on the last visit; its version check does not stop that. */
    @Test
    public void engineerHomeShowsSavedNoticesOffline() {
        Activity eng = TestApp.open(TestApp.login("engineer01").get(0));
        // The first visit runs online and must both store currentVersion 1 and show the notice,
        // which is then saved for the offline visit.
        assertTrue(TestApp.waitFor(() -> prefs().getInt("currentVersion", 0) == 1 && all(eng).contains("运动会通知")));
        Steps.network(false);
        try {
            // A copy of the first intent reopens the same home with the network switched off.
            Activity again = TestApp.open(new Intent(eng.getIntent()));
            assertTrue(TestApp.waitFor(() -> all(again).contains("运动会通知")));
            assertFalse(ShadowToast.showedToast("没有匹配的数据！"));
        } finally {
            Steps.network(true);
        }
    }

    /** Error screen (section 3.4, no route in the code): "restart" opens the role's home. */
    @Test
    public void errorScreenRestartsToTheRoleHome() {
        TestApp.login("parent01");
        // The parent login makes the parent home the role home that restart must open.
        Activity error = Robolectric.buildActivity(AppErrorActivity.class).setup().get();
        error.findViewById(R.id.error_restart).performClick();
        assertEquals(MainActivityOfParent.class.getName(), TestApp.nextStarted(error).getComponent().getClassName());
        assertTrue(error.isFinishing());
        // A second error screen checks that the report button routes to the same home.
        Activity report = Robolectric.buildActivity(AppErrorActivity.class).setup().get();
        report.findViewById(R.id.error_report).performClick();
        assertEquals(MainActivityOfParent.class.getName(), TestApp.nextStarted(report).getComponent().getClassName());
    }
}
