package com.evvozo.document;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvozo.TestApp;
import com.evvozo.model.login.MainActivity;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

/** Test helper of the document and request-report tests: reaches their screens from the start as a user does. */
public final class DocApp {
    private DocApp() {
    }

    /**
     * Logs the account in.
     */
    public static List<Intent> login(String account) {
        return TestApp.login(account);
    }

    /** Logs in and opens the home (MainActivity) that Login started last. */
    public static Activity home(String account) {
        List<Intent> started = login(account);
        for (int i = started.size() - 1; i >= 0; i--) {
            if (MainActivity.class.getName().equals(started.get(i).getComponent().getClassName())) {
                return TestApp.open(started.get(i));
            }
        }
        throw new AssertionError("no home for " + account + ": " + started);
    }

    /** Home › 应用中心 › 查看更多 (when needed) › the tile with this label; the screen it opens. */
    public static Activity tile(String account, String label) {
        Activity home = home(account);
        home.findViewById(R.id.yingyongzhongxin).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.gridview) != null);
        GridView grid = (GridView) home.findViewById(R.id.gridview);
        int pos = position(grid, label);
        if (pos < 0) {
            grid.performItemClick(null, position(grid, "查看更多"), 0);
            TestApp.waitFor(() -> true);
            pos = position(grid, label);
        }
        assertTrue("tile " + label, pos >= 0);
        grid.performItemClick(null, pos, 0);
        return TestApp.open(TestApp.nextStarted(home));
    }

    private static int position(GridView grid, String label) {
        ListAdapter a = grid.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (label.equals(((Map<?, ?>) a.getItem(i)).get("item_text"))) return i;
        }
        return -1;
    }

    /** Clicks the tab of a 发文管理/收文管理 screen and returns the list of its page. */
    public static ListView page(Activity a, int tabId, int index) {
        a.findViewById(tabId).performClick();
        ViewPager vp = find(a.getWindow().getDecorView(), ViewPager.class);
        assertTrue(TestApp.waitFor(() -> vp.getCurrentItem() == index));
        Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(index);
        assertTrue(TestApp.waitFor(() -> f.getView() != null));
        return ((PullToRefreshListView) f.getView().findViewById(R.id.pulllistview_document)).getRefreshableView();
    }

    /** The first view of the type under root. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T v = find(g.getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Waits until a row of the list shows the text; returns its position (headers included), or -1. */
    public static int waitRow(ListView lv, String text) {
        final int[] pos = {-1};
        TestApp.waitFor(() -> (pos[0] = row(lv, text)) >= 0);
        return pos[0];
    }

    /** The row's position now (after the looper idled), or -1. */
    public static int rowNow(ListView lv, String text) {
        TestApp.waitFor(() -> true);
        return row(lv, text);
    }

    private static int row(ListView lv, String text) {
        ListAdapter a = lv.getAdapter();
        if (a == null) return -1;
        for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) {
            if (TestApp.texts(a.getView(i, null, lv)).contains(text)) return i;
        }
        return -1;
    }

    /** A user's tap on the row. */
    public static void clickRow(AdapterView<?> lv, int pos) {
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
    }

    /** Taps the row showing the text and opens the screen the tap started. */
    public static Activity openRow(Activity a, ListView lv, String text) {
        int row = waitRow(lv, text);
        assertTrue(text, row > 0);
        clickRow(lv, row);
        Intent next = TestApp.nextStarted(a);
        assertTrue("nothing started for " + text, next != null);
        return TestApp.open(next);
    }

    /** Opens the 发文管理 (outgoing) or 收文管理 (incoming) screen of the account. */
    public static Activity dispatch(String account) {
        return tile(account, "发文管理");
    }

    public static Activity incoming(String account) {
        return tile(account, "收文管理");
    }
}
