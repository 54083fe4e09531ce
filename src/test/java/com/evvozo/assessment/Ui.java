package com.evvozo.assessment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvozo.TestApp;
import com.evvozo.model.login.MainActivity;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Test steps shared by the electives, assessment, growth, study-platform, wage and teacher-evaluation tests. */
public final class Ui {
    private Ui() {
    }

    /** Logs in, opens the 应用中心 tab of the home and taps the tile with the label (via 查看更多 when needed); returns the screen it opens. */
    public static Activity tile(String account, String label) {
        List<Intent> started = TestApp.login(account);
        Activity main = TestApp.open(started.get(started.size() - 1));
        if (!(main instanceof MainActivity)) throw new AssertionError("home not reached: " + main);
        main.findViewById(R.id.yingyongzhongxin).performClick();
        TestApp.waitFor(() -> true);
        AdapterView<?> grid = visibleGrid(main.getWindow().getDecorView());
        int pos = position(grid, label);
        if (pos < 0) {
            grid.performItemClick(null, position(grid, "查看更多"), 0);
            TestApp.waitFor(() -> true);
            pos = position(grid, label);
        }
        grid.performItemClick(null, pos, 0);
        Intent next = TestApp.nextStarted(main);
        if (next == null) throw new AssertionError("tile " + label + " opened nothing");
        return TestApp.open(next);
    }

    private static AdapterView<?> visibleGrid(View root) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root.getId() == R.id.gridview && root instanceof AdapterView) return (AdapterView<?>) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                AdapterView<?> a = visibleGrid(g.getChildAt(i));
                if (a != null) return a;
            }
        }
        return null;
    }

    private static int position(AdapterView<?> grid, String label) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof Map && label.equals(((Map<?, ?>) item).get("item_text"))) return i;
        }
        return -1;
    }

    /** The shown view whose text is exactly the given one, or null. */
    public static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = text(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static TextView text(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text);
    }

    /** Waits until the screen shows the text. */
    public static boolean shows(Activity a, String text) {
        return TestApp.waitFor(() -> TestApp.texts(a).contains(text));
    }

    /** Waits until the list has at least n rows, then lays it out so that its rows exist as views. */
    public static boolean rows(ListView lv, int n) {
        boolean ok = TestApp.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= n);
        layout(lv);
        return ok;
    }

    /** Measures and lays out a list so that its rows are built (Robolectric does not draw). */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /** Taps the row of the list whose view shows the text. */
    public static void tapRow(ListView lv, String text) {
        ListAdapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            View row = ad.getView(i, null, lv);
            if (TestApp.texts(row).contains(text) || TestApp.texts(row).stream().anyMatch(t -> t.contains(text))) {
                lv.performItemClick(row, i, ad.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Waits for a toast with the text. */
    public static boolean toast(String text) {
        return TestApp.waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Opens tab n of a drop-down filter bar as a user would and picks the entry with the text. */
    public static void pick(View expandTabView, int tab, String item) {
        ViewGroup bar = (ViewGroup) expandTabView;
        int seen = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView && seen++ == tab) {
                bar.getChildAt(i).performClick();
                break;
            }
        }
        android.widget.PopupWindow pw = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup panel = (ViewGroup) ((ViewGroup) pw.getContentView()).getChildAt(0);
        ListView lv = (ListView) panel.getChildAt(0);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                TestApp.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no entry " + item);
    }

    /** The texts of every row an adapter view's adapter builds, in order. */
    public static List<String> rowTexts(AdapterView<?> av) {
        List<String> out = new java.util.ArrayList<>();
        android.widget.Adapter ad = av.getAdapter();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            out.addAll(TestApp.texts(ad.getView(i, null, (ViewGroup) av)));
        }
        return out;
    }

    /** Whether some text contains the part. */
    public static boolean has(List<String> texts, String part) {
        return texts.stream().anyMatch(t -> t.contains(part));
    }
}
