package com.evvozo.repair;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvozo.TestApp;
import com.evvozo.model.login.MainActivity;
import com.evvozo.model.login.MainActivityOfEng;
import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.List;
import java.util.Map;

/** Test helper of the repair and office-supplies tests: reaches their screens from the start as a user does. */
public final class RepairApp {
    private RepairApp() {
    }

    /**
     * Logs the account in.
     */
    public static List<Intent> login(String account) {
        return TestApp.login(account);
    }

    /** Logs the account in and opens the home (MainActivity) that Login started last. */
    public static Activity home(String account) {
        List<Intent> started = login(account);
        for (int i = started.size() - 1; i >= 0; i--) {
            if (MainActivity.class.getName().equals(started.get(i).getComponent().getClassName())) {
                return TestApp.open(started.get(i));
            }
        }
        throw new AssertionError("no home for " + account + ": " + started);
    }

    /** Logs an engineer in and opens the engineer home that Login started for the repair role. */
    public static Activity engineerHome(String account) {
        for (Intent i : login(account)) {
            if (MainActivityOfEng.class.getName().equals(i.getComponent().getClassName())) return TestApp.open(i);
        }
        throw new AssertionError("no engineer home for " + account);
    }

    /** Home › 应用中心 › the tile with this label (查看更多 first when it is among the extra tiles); the started intent. */
    public static Intent tile(Activity home, String label) {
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
        return TestApp.nextStarted(home);
    }

    private static int position(GridView grid, String label) {
        ListAdapter a = grid.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (label.equals(((Map<?, ?>) a.getItem(i)).get("item_text"))) return i;
        }
        return -1;
    }

    /** The repair screen of a staff user: home › 应用中心 › 报修平台. */
    public static Activity repairScreen(String account) {
        return TestApp.open(tile(home(account), "报修平台"));
    }

    /** The repair screen of an engineer: engineer home › 报修. */
    public static Activity engineerRepairScreen(String account) {
        Activity eng = engineerHome(account);
        eng.findViewById(R.id.eng_repair).performClick();
        return TestApp.open(TestApp.nextStarted(eng));
    }

    /** Clicks the repair tab with this label and returns its page once its view exists. */
    public static Fragment tab(Activity repair, String label) {
        CheckedTextView t = find(repair.getWindow().getDecorView(), CheckedTextView.class, label);
        assertNotNull("tab " + label + " in " + TestApp.texts(repair) + " of " + repair.getClass().getSimpleName(), t);
        t.performClick();
        ViewPager pager = find(repair.getWindow().getDecorView(), ViewPager.class, null);
        int index = (Integer) t.getTag();
        TestApp.waitFor(() -> pager.getCurrentItem() == index);
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        assertTrue("page " + label, TestApp.waitFor(() -> page.getView() != null));
        return page;
    }

    /** The first view of the type (with the text, when given) under root. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null
                || (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())))) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T v = find(g.getChildAt(i), type, text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Waits until a row of the list shows the text; returns its position (header included), or -1. */
    public static int waitRow(ListView lv, String text) {
        final int[] pos = {-1};
        TestApp.waitFor(() -> (pos[0] = row(lv, text)) >= 0);
        return pos[0];
    }

    /** The row's position now (the list already loaded), or -1. */
    public static int waitRowNow(ListView lv, String text) {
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

    /** Lets answers in flight arrive for the given time (for checks that nothing was sent or changed). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        TestApp.waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** The row view at the position, as the list's adapter draws it. */
    public static View rowView(ListView lv, int pos) {
        return lv.getAdapter().getView(pos, null, lv);
    }

    /** A user's tap on the row. */
    public static void clickRow(AdapterView<?> lv, int pos) {
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
    }
}
