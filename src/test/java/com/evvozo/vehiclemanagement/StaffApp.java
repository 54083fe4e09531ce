package com.evvozo.vehiclemanagement;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvozo.TestApp;
import com.evvozo.model.login.MainActivity;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Test helper of the vehicle, meeting and photography tests: reaches the staff screens from the start as a user does. */
public final class StaffApp {
    private StaffApp() {
    }

    /** Logs the account in and opens the home (MainActivity) that Login started last. */
    public static Activity home(String account) {
        List<Intent> started = TestApp.login(account);
        for (int i = started.size() - 1; i >= 0; i--) {
            if (MainActivity.class.getName().equals(started.get(i).getComponent().getClassName())) {
                return TestApp.open(started.get(i));
            }
        }
        throw new AssertionError("no home for " + account + ": " + started);
    }

    /** Home › 应用中心 › the tile with this label (查看更多 first when it is among the extra tiles), opened. */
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

    /** Clicks the view (a tab) and returns the pager's page at the index once its view exists. */
    public static Fragment page(Activity a, int pagerId, View tab, int index) {
        if (tab != null) tab.performClick();
        ViewPager pager = (ViewPager) a.findViewById(pagerId);
        TestApp.waitFor(() -> pager.getCurrentItem() == index);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        assertTrue("page " + index, TestApp.waitFor(() -> page.getView() != null));
        return page;
    }

    /** Clicks the view and opens the activity it starts. */
    public static Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        Intent next = TestApp.nextStarted(a);
        assertNotNull("nothing started by " + a.getResources().getResourceEntryName(id), next);
        return TestApp.open(next);
    }

    /** Waits until a row of the list shows the text; returns its position (headers included), or -1. */
    public static int waitRow(ListView lv, String text) {
        final int[] pos = {-1};
        TestApp.waitFor(() -> (pos[0] = row(lv, text)) >= 0);
        return pos[0];
    }

    private static int row(ListView lv, String text) {
        ListAdapter a = lv.getAdapter();
        if (a == null) return -1;
        for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) {
            for (String t : TestApp.texts(a.getView(i, null, lv))) {
                if (t.contains(text)) return i;
            }
        }
        return -1;
    }

    /** Taps the list row showing the text and opens the screen the tap starts. */
    public static Activity openRow(Activity host, ListView lv, String text) {
        int pos = waitRow(lv, text);
        assertTrue("row " + text, pos >= 0);
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
        return TestApp.open(TestApp.nextStarted(host));
    }

    /** Opens the date dialog of the field and commits a date some days from today. */
    public static void pickDate(Activity a, int fieldId, int daysAhead) {
        a.findViewById(fieldId).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        DatePicker dp = (DatePicker) d.findViewById(R.id.date);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        dp.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.findViewById(R.id.btn_commit).performClick();
        TestApp.waitFor(() -> true);
    }

    /** The date the picker gives some days from today, as the forms write it (unpadded). */
    public static String date(int daysAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /** Confirms the app's yes/no dialog (personal_exit) shown last. */
    public static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        d.findViewById(R.id.btnToExit).performClick();
    }

    /** Waits until the spinner has at least n items. */
    public static Spinner waitSpinner(Activity a, int id, int n) {
        Spinner sp = (Spinner) a.findViewById(id);
        assertTrue("spinner items", TestApp.waitFor(() -> sp.getAdapter() != null && sp.getAdapter().getCount() >= n));
        return sp;
    }

    /** Selects a spinner item as a user's pick does (the listener runs). */
    public static void select(Spinner sp, int pos) {
        sp.setSelection(pos);
        AdapterView.OnItemSelectedListener l = sp.getOnItemSelectedListener();
        if (l != null) l.onItemSelected(sp, sp.getSelectedView(), pos, sp.getItemIdAtPosition(pos));
    }

    /** Waits until the latest toast shows the text. */
    public static boolean toast(String text) {
        return TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a new request to the path by the user (after the given log size), then lets its answer land. */
    public static void answered(int logSizeBefore, String path, String userParam) {
        List<String> log = TestApp.server().log;
        assertTrue("request " + path, TestApp.waitFor(() -> {
            synchronized (log) {
                return log.subList(logSizeBefore, log.size()).stream().anyMatch(l -> l.contains(path) && l.contains(userParam));
            }
        }));
        settle();
    }

    /** Lets the answers still in flight land on the main looper (about 1 s), so none reaches the next test. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) TestApp.waitFor(() -> true);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A unique text for rows a test writes. */
    public static String unique(String prefix) {
        return prefix + " " + Long.toString(System.nanoTime(), 36);
    }
}
