package com.evvozo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evvozo.config.Constant;
import com.evvozo.model.login.Login;
import com.evvozo.model.login.MainActivity;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.stubserver.StubServer;
import com.evvozo.utils.frame.MyApplication;
import com.evvozo.utils.frame.SPUserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared test helper: the stand-in server, the app pointed at it, a bounded wait for xUtils answers, and the
 * steps every module's tests take as a user (the home and its tiles, list rows, pages, dialogs, toasts).
 */
public final class TestApp {
    private static StubServer server;

    private TestApp() {
    }

    /** Starts the stand-in server once, points the app at it and keeps the app's database in its files dir. */
    public static StubServer server() {
        if (server == null) {
            server = new StubServer();
            server.start();
        }
        Constant.REAL_HOST = server.baseUrl;
        forgetPreferences();
        DbManager.DaoConfig config = new DbManager.DaoConfig().setDbName("schoolonline").setDbVersion(1)
                .setDbDir(new File(RuntimeEnvironment.getApplication().getFilesDir(), "dbutils"));
        MyApplication.setDaoConfig(config);
        return server;
    }

    /**
     * SPUserInfo keeps the preferences of the first application it saw; each Robolectric test has a new
     * application, so the holder is emptied to read the current test's preferences.
     */
    private static void forgetPreferences() {
        try {
            java.lang.reflect.Field f = SPUserInfo.class.getDeclaredField("instance");
            f.setAccessible(true);
            if (!RuntimeEnvironment.getApplication().equals(application)) {
                f.set(null, null);
                // bound now, so that a late answer of the previous test cannot bind it to that test's application
                SPUserInfo.getInstance(RuntimeEnvironment.getApplication());
                // xUtils keeps its cookies in a process-wide store: a new test starts with no session
                org.xutils.http.cookie.DbCookieStore.INSTANCE.removeAll();
            }
            application = RuntimeEnvironment.getApplication();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object application;

    /** Runs the main looper, its clock moving on with real time, until the condition holds (at most about 10 s). */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Waits until the activity starts another one and returns that intent. */
    public static Intent nextStarted(Activity from) {
        final Intent[] got = new Intent[1];
        waitFor(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
        return got[0];
    }

    /** Every activity the given one starts within the time, in start order (waits for the first one up to 10 s). */
    public static List<Intent> allStarted(Activity from, long settleMillis) {
        List<Intent> out = new ArrayList<>();
        if (!waitFor(() -> shadowOf(from).peekNextStartedActivity() != null)) return out;
        long end = System.currentTimeMillis() + settleMillis;
        while (System.currentTimeMillis() < end) {
            waitFor(() -> true);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) out.add(0, i);
        return out;
    }

    /**
     * Logs in through the Login screen as a user would; the profile lands in the app's preferences.
     * Returns the screens Login started, in order.
     */
    public static List<Intent> login(String account, String password) {
        server();
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username_input)).setText(account);
        ((EditText) login.findViewById(R.id.login_password_input)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return allStarted(login, 1500);
    }

    /** Logs in with the seeded password. */
    public static List<Intent> login(String account) {
        return login(account, "123456");
    }

    /** Opens the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            waitFor(() -> true);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of every shown TextView (and subclass) under the view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The last of the started intents that opens the screen. */
    public static Intent started(List<Intent> started, Class<?> screen) {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (screen.getName().equals(started.get(i).getComponent().getClassName())) return started.get(i);
        }
        throw new AssertionError("no " + screen.getSimpleName() + " in " + started);
    }

    /** Logs the account in and opens the home (MainActivity) that Login started last. */
    public static Activity home(String account) {
        return open(started(login(account), MainActivity.class));
    }

    /** Home › 应用中心 › the tile with the label (查看更多 first when it is among the extra tiles); the intent it starts. */
    public static Intent tile(Activity home, String label) {
        home.findViewById(R.id.yingyongzhongxin).performClick();
        waitFor(() -> visibleGrid(home.getWindow().getDecorView()) != null);
        AdapterView<?> grid = visibleGrid(home.getWindow().getDecorView());
        int pos = tilePosition(grid, label);
        if (pos < 0) {
            grid.performItemClick(null, tilePosition(grid, "查看更多"), 0);
            waitFor(() -> true);
            pos = tilePosition(grid, label);
        }
        if (pos < 0) throw new AssertionError("no tile " + label);
        grid.performItemClick(null, pos, 0);
        Intent next = nextStarted(home);
        if (next == null) throw new AssertionError("tile " + label + " opened nothing");
        return next;
    }

    /** Logs the account in, taps the home's tile and opens the screen it starts. */
    public static Activity openTile(String account, String label) {
        return open(tile(home(account), label));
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

    private static int tilePosition(AdapterView<?> grid, String label) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof Map && label.equals(((Map<?, ?>) item).get("item_text"))) return i;
        }
        return -1;
    }

    /** Clicks the tab (when given) and returns the screen's pager page at the index once its view exists. */
    public static Fragment page(Activity a, View tab, int index) {
        if (tab != null) tab.performClick();
        ViewPager pager = find(a.getWindow().getDecorView(), ViewPager.class, null);
        waitFor(() -> pager.getCurrentItem() == index);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        if (!waitFor(() -> page.getView() != null)) throw new AssertionError("page " + index);
        return page;
    }

    /** The first view of the type (with the text, when given) under root. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null
                || (root instanceof TextView && text.equals(((TextView) root).getText().toString())))) {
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

    /** Waits until a row of the list shows a text that contains the given one; its position (headers included), or -1. */
    public static int waitRow(AdapterView<?> list, String text) {
        int[] pos = {-1};
        waitFor(() -> (pos[0] = row(list, text)) >= 0);
        return pos[0];
    }

    /** The row's position once the answers in flight have landed, or -1. */
    public static int rowNow(AdapterView<?> list, String text) {
        waitFor(() -> true);
        return row(list, text);
    }

    /** The row's position now, or -1. */
    public static int row(AdapterView<?> list, String text) {
        Adapter a = list.getAdapter();
        if (a == null) return -1;
        int first = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int end = a.getCount() - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
        for (int i = first; i < end; i++) {
            for (String t : texts(a.getView(i, null, list))) {
                if (t.contains(text)) return i;
            }
        }
        return -1;
    }

    /** The number of rows of the list. */
    public static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** A user's tap on the row. */
    public static void clickRow(AdapterView<?> list, int pos) {
        Adapter a = list.getAdapter();
        list.performItemClick(a.getView(pos, null, list), pos, a.getItemId(pos));
    }

    /** Taps the row that shows the text now. */
    public static void tapRow(AdapterView<?> list, String text) {
        int pos = row(list, text);
        if (pos < 0) throw new AssertionError("no row shows " + text);
        clickRow(list, pos);
    }

    /** Taps the row showing the text (once it does) and opens the screen the tap starts. */
    public static Activity openRow(Activity host, AdapterView<?> list, String text) {
        int pos = waitRow(list, text);
        if (pos < 0) throw new AssertionError("no row shows " + text);
        clickRow(list, pos);
        Intent next = nextStarted(host);
        if (next == null) throw new AssertionError("nothing started for " + text);
        return open(next);
    }

    /** Taps the date field and commits the day (and the hour, where the dialog asks for a time) in its dialog. */
    public static void pickDate(View field, Calendar c) {
        field.performClick();
        waitFor(() -> true);
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.date)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker t = (TimePicker) d.findViewById(R.id.time);
        if (t != null) {
            t.setHour(c.get(Calendar.HOUR_OF_DAY));
            t.setMinute(c.get(Calendar.MINUTE));
        }
        d.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> true);
    }

    /** Selects the spinner's entry whose text (trimmed) is the label, as a user's pick does. */
    public static void select(Spinner sp, String label) {
        for (int i = 0; sp.getAdapter() != null && i < sp.getAdapter().getCount(); i++) {
            if (label.equals(sp.getAdapter().getItem(i).toString().trim())) {
                sp.setSelection(i);
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** Confirms (确定) or cancels the app's yes/no dialog shown last. */
    public static void answer(boolean yes) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) throw new AssertionError("no dialog");
        d.findViewById(yes ? R.id.btnToExit : R.id.btnToquxiaoExit).performClick();
    }

    /** Waits until a toast with the text was shown. */
    public static boolean toast(String text) {
        return waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Lets the answers in flight land for the given time (for checks that nothing was sent or changed). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) waitFor(() -> true);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
