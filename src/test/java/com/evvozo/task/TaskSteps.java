package com.evvozo.task;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.evvozo.TestApp;
import com.evvozo.model.login.MainActivity;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Steps of the homework and leave tests: the home, its application tiles, list rows, toasts. */
public final class TaskSteps {
    /** A small PNG picture, as a camera or the gallery would leave in a file. */
    public static final byte[] PNG = hex("89504e470d0a1a0a0000000d49484452000000060000000408020000002266d914000000114944415478"
            + "9c63382127878618c8150200aea918619762bc1e0000000049454e44ae426082");

    private TaskSteps() {
    }

    /** Logs the account in and opens the home Login started last. */
    public static Activity home(String account) {
        List<Intent> started = TestApp.login(account);
        for (int i = started.size() - 1; i >= 0; i--) {
            if (MainActivity.class.getName().equals(started.get(i).getComponent().getClassName())) {
                return TestApp.open(started.get(i));
            }
        }
        throw new AssertionError("no home for " + account + ": " + started);
    }

    /** Home › 应用中心 › the tile with the label (after 查看更多 when it is one of the extra tiles): the intent it starts. */
    public static Intent tile(Activity home, String label) {
        home.findViewById(R.id.yingyongzhongxin).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.gridview) != null);
        GridView grid = (GridView) home.findViewById(R.id.gridview);
        int pos = tilePosition(grid, label);
        if (pos < 0) {
            grid.performItemClick(null, tilePosition(grid, "查看更多"), 0);
            TestApp.waitFor(() -> true);
            pos = tilePosition(grid, label);
        }
        assertTrue("tile " + label, pos >= 0);
        grid.performItemClick(null, pos, 0);
        return TestApp.nextStarted(home);
    }

    private static int tilePosition(GridView grid, String label) {
        ListAdapter a = grid.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (label.equals(((Map<?, ?>) a.getItem(i)).get("item_text"))) return i;
        }
        return -1;
    }

    /** Waits until a row of the list shows the text; its position, or -1. */
    public static int row(AdapterView<?> list, String text) {
        int[] pos = {-1};
        TestApp.waitFor(() -> (pos[0] = rowNow(list, text)) >= 0);
        return pos[0];
    }

    /** The position of the row showing the text now, or -1. */
    public static int rowNow(AdapterView<?> list, String text) {
        Adapter a = list.getAdapter();
        if (a == null) return -1;
        for (int i = 0; i < a.getCount(); i++) {
            if (TestApp.texts(a.getView(i, null, list)).contains(text)) return i;
        }
        return -1;
    }

    /** The number of rows of the list. */
    public static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** A user's tap on the row. */
    public static void click(AdapterView<?> list, int pos) {
        Adapter a = list.getAdapter();
        list.performItemClick(a.getView(pos, null, list), pos, a.getItemId(pos));
    }

    /** Waits until a toast with the text was shown. */
    public static boolean toast(String text) {
        return TestApp.waitFor(() -> ShadowToast.showedToast(text));
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return out;
    }
}
