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
import android.widget.ListView;

import com.evvozo.TestApp;
import com.evvozo.model.login.MainActivityOfAdmin;
import com.evvozo.model.notice.NoticeDetail;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.BottomBar;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Steps the notice, timetable, exam and personal-centre tests share: a notice opened from the list, the device's network. */
public final class Steps {
    private Steps() {
    }

    /** Home › 应用中心 › 通知公告 › the notice with the title: its detail screen, opened as the list opens it. */
    public static Activity notice(String account, String title) {
        Activity frame = TestApp.openTile(account, "通知公告");
        ListView notices = (ListView) frame.findViewById(R.id.common_listview);
        assertTrue(TestApp.waitRow(notices, title) >= 0);
        TestApp.tapRow(notices, title);
        Activity detail = TestApp.open(TestApp.nextStarted(frame));
        assertTrue(detail instanceof NoticeDetail);
        return detail;
    }

    /**
     * The administrator's home (MainActivityOfAdmin), reached the one way the app offers: Home › 应用中心 ›
     * 通知公告 › a notice › the bottom bar's 首页.
     */
    public static Activity adminHome() {
        Activity detail = notice("admin01", "运动会通知");
        ((BottomBar) detail.findViewById(R.id.bottombar)).getmHome().performClick();
        Intent admin = TestApp.nextStarted(detail);
        assertEquals(MainActivityOfAdmin.class.getName(), admin.getComponent().getClassName());
        return TestApp.open(admin);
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
}
