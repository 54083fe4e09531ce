package com.evvozo.assessment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvozo.TestApp;

import java.util.List;

/** Test steps shared by the electives, assessment, growth, study-platform, wage and teacher-evaluation tests. */
public final class Ui {
    private Ui() {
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
