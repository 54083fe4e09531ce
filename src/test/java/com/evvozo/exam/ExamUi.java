package com.evvozo.exam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.evvozo.TestApp;
import com.evvozo.notice.Steps;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.BottomBar;
import com.evvozo.utils.frame.ActivityFrame;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Small steps the exam tests share: reaching the exam screens the way the app does, tapping chart points. */
final class ExamUi {
    private ExamUi() {
    }

    /**
     * The generic bottom bar's 发现 (Find), the app's only way to the exam lists: it sits on a notice's detail,
     * so a notice is opened from the home's notice list, and Find is tapped. Returns the frame it opens.
     */
    static Activity examsFromBottomBar(String account) {
        Activity detail = Steps.notice(account, "期中考试安排");
        ((BottomBar) detail.findViewById(R.id.bottombar)).getmFind().performClick();
        return TestApp.open(TestApp.nextStarted(detail));
    }

    /** Hosts a screen that nothing in the app opens in a frame activity of the role, as the frames host their screens. */
    static Activity host(Class<? extends ActivityFrame> frame, int fragName, Fragment screen) {
        Bundle b = new Bundle();
        b.putInt("FragName", fragName);
        ActivityFrame a = Robolectric.buildActivity(frame, new Intent(RuntimeEnvironment.getApplication(), frame).putExtras(b)).setup().get();
        a.switchContent(screen);
        TestApp.waitFor(() -> screen.getView() != null);
        return a;
    }

    /** Lays the view out (a chart inside a scroll view gets no height of its own under the test runner). */
    static void layout(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
    }

    /** The first chart under the view, once drawn. */
    static GraphicalView chart(Activity a, int containerId) {
        TestApp.waitFor(() -> ((ViewGroup) a.findViewById(containerId)).getChildCount() > 0);
        GraphicalView v = (GraphicalView) ((ViewGroup) a.findViewById(containerId)).getChildAt(0);
        layout(v, 720, 480);
        return v;
    }

    /** A finger tap on the chart where the point (x, y) is drawn; returns the point the chart selected. */
    static SeriesSelection tap(GraphicalView v, double x, double y) {
        double[] p = v.toScreenPoint(x, y);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float) p[0], (float) p[1], 0);
        v.dispatchTouchEvent(down);
        SeriesSelection sel = v.getCurrentSeriesAndPoint();
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, (float) p[0], (float) p[1], 0);
        v.dispatchTouchEvent(up);
        TestApp.waitFor(() -> true);
        return sel;
    }

    /** The screen the application context started (the charts start their screens from it). */
    static Intent startedByApp() {
        Intent[] got = new Intent[1];
        TestApp.waitFor(() -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return got[0];
    }

    /** Lays out a list or grid so that its rows exist, and gives the texts of every row. */
    static List<String> rows(AdapterView<?> list) {
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> out = new ArrayList<>();
        Adapter ad = list.getAdapter();
        if (ad == null) return out;
        for (int i = 0; i < ad.getCount(); i++) {
            out.add(String.join("|", TestApp.texts(ad.getView(i, null, list))));
        }
        return out;
    }

    /** Clicks the row whose texts satisfy the test. */
    static void clickRow(AdapterView<?> list, Predicate<String> which) {
        List<String> r = rows(list);
        for (int i = 0; i < r.size(); i++) {
            if (which.test(r.get(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                TestApp.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no row in " + r);
    }

    /** The view with this id in the newest window that holds one (a popup window's list). */
    static View inWindows(int id) {
        View[] got = new View[1];
        TestApp.waitFor(() -> {
            android.view.WindowManagerGlobal wm = android.view.WindowManagerGlobal.getInstance();
            for (String name : wm.getViewRootNames()) {
                View v = wm.getRootView(name).findViewById(id);
                if (v != null) got[0] = v;
            }
            return got[0] != null;
        });
        return got[0];
    }

    /** The server's requests to the path so far. */
    static List<String> requests(String path) {
        List<String> out = new ArrayList<>();
        synchronized (TestApp.server().log) {
            for (String l : TestApp.server().log) {
                if (l.contains(" " + path + " ")) out.add(l);
            }
        }
        return out;
    }
}
