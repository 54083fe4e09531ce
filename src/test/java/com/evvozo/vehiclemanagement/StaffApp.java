package com.evvozo.vehiclemanagement;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.evvozo.TestApp;

import java.util.Calendar;
import java.util.List;

/** Test helper of the vehicle, meeting and photography tests: the staff forms' buttons, dates, spinners and requests. */
public final class StaffApp {
    private StaffApp() {
    }

    /** Clicks the view and opens the activity it starts. */
    public static Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        Intent next = TestApp.nextStarted(a);
        assertNotNull("nothing started by " + a.getResources().getResourceEntryName(id), next);
        return TestApp.open(next);
    }

    /** Opens the date dialog of the field and commits a date some days from today. */
    public static void pickDate(Activity a, int fieldId, int daysAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        TestApp.pickDate(a.findViewById(fieldId), c);
    }

    /** The date the picker gives some days from today, as the forms write it (unpadded). */
    public static String date(int daysAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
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

    /** Waits for a new request to the path by the user (after the given log size), then lets its answer land. */
    public static void answered(int logSizeBefore, String path, String userParam) {
        List<String> log = TestApp.server().log;
        assertTrue("request " + path, TestApp.waitFor(() -> {
            synchronized (log) {
                return log.subList(logSizeBefore, log.size()).stream().anyMatch(l -> l.contains(path) && l.contains(userParam));
            }
        }));
        TestApp.settle(1000);
    }

    /** A unique text for rows a test writes. */
    public static String unique(String prefix) {
        return prefix + " " + Long.toString(System.nanoTime(), 36);
    }
}
