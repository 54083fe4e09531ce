package com.evvozo.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvozo.TestApp;
import com.evvozo.model.login.MainActivity;
import com.evvozo.model.login.MainActivityOfAdmin;
import com.evvozo.model.notice.NoticeDetail;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.BottomBar;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Steps the notice, timetable and personal-centre tests share: reaching screens from the start as a user does. */
public final class Steps {
    private Steps() {
    }

    /**
     * Logs the account in through the Login screen.
     */
    public static List<Intent> login(String account) {
        return TestApp.login(account);
    }

    /** The screen of this class that the login started (the last one). */
    public static Intent started(List<Intent> started, Class<?> screen) {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (screen.getName().equals(started.get(i).getComponent().getClassName())) return started.get(i);
        }
        throw new AssertionError("no " + screen.getSimpleName() + " in " + started);
    }

    /** Logs in and opens the home (MainActivity) that Login started last. */
    public static Activity home(String account) {
        return TestApp.open(started(login(account), MainActivity.class));
    }

    /** Home › 应用中心 › the tile with this label (查看更多 first when it is among the extra tiles); the started intent. */
    public static Intent tile(Activity home, String label) {
        home.findViewById(R.id.yingyongzhongxin).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.gridview) != null);
        GridView grid = (GridView) home.findViewById(R.id.gridview);
        int pos = position(grid.getAdapter(), label);
        if (pos < 0) {
            grid.performItemClick(null, position(grid.getAdapter(), "查看更多"), 0);
            TestApp.waitFor(() -> true);
            pos = position(grid.getAdapter(), label);
        }
        assertTrue("tile " + label, pos >= 0);
        grid.performItemClick(null, pos, 0);
        return TestApp.nextStarted(home);
    }

    private static int position(ListAdapter a, String label) {
        for (int i = 0; i < a.getCount(); i++) {
            if (label.equals(((Map<?, ?>) a.getItem(i)).get("item_text"))) return i;
        }
        return -1;
    }

    /**
     * The administrator's home (MainActivityOfAdmin), reached the one way the app offers: Home › 应用中心 ›
     * 通知公告 › a notice › the bottom bar's 首页.
     */
    public static Activity adminHome() {
        Activity home = home("admin01");
        Activity frame = TestApp.open(tile(home, "通知公告"));
        ListView notices = (ListView) frame.findViewById(R.id.common_listview);
        assertTrue(TestApp.waitFor(() -> notices.getAdapter() != null && row(notices, "运动会通知") >= 0));
        tapRow(notices, "运动会通知");
        Activity detail = TestApp.open(TestApp.nextStarted(frame));
        assertTrue(detail instanceof NoticeDetail);
        ((BottomBar) detail.findViewById(R.id.bottombar)).getmHome().performClick();
        Intent admin = TestApp.nextStarted(detail);
        assertEquals(MainActivityOfAdmin.class.getName(), admin.getComponent().getClassName());
        return TestApp.open(admin);
    }

    /** The row of a list whose shown texts contain the text, or -1. */
    public static int row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (TestApp.texts(list.getAdapter().getView(i, null, list)).toString().contains(text)) return i;
        }
        return -1;
    }

    /** Taps the row of a list that shows the text. */
    public static void tapRow(AdapterView<?> list, String text) {
        int i = row(list, text);
        assertTrue("row " + text, i >= 0);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** The visible fragment of a frame activity that holds the view id. */
    public static Fragment fragmentWith(Activity a, int id) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().findViewById(id) != null) return f;
        }
        return null;
    }

    /** Switches the device's network off or on (what the app's network checks read). */
    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Waits until the toast shows the text. */
    public static boolean toast(String text) {
        return TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
