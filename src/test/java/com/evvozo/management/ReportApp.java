package com.evvozo.management;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvozo.TestApp;
import com.evvozo.model.login.MainActivity;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.List;
import java.util.Map;

/** Test helper of the request-report tests: reaches their screens from the start as a user does. */
public final class ReportApp {
    private ReportApp() {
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

    /** The person picker (传阅): taps the department group, then the user; returns the picker. */
    public static Activity pick(Activity picker, int group, String userName) {
        ExpandableListView groups = (ExpandableListView) picker.findViewById(R.id.exlv_document_deptname);
        assertTrue(TestApp.waitFor(() -> groups.getExpandableListAdapter() != null
                && groups.getExpandableListAdapter().getGroupCount() > group));
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        ListView users = (ListView) picker.findViewById(R.id.lv_document_deptuser);
        int row = waitRow(users, userName);
        assertTrue(userName, row >= 0);
        clickRow(users, row);
        return picker;
    }
}
