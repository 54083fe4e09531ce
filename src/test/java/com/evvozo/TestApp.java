package com.evvozo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvozo.config.Constant;
import com.evvozo.model.login.Login;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.stubserver.StubServer;
import com.evvozo.utils.frame.MyApplication;
import com.evvozo.utils.frame.SPUserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xutils.DbManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared test helper: the stand-in server, the app pointed at it, and a bounded wait for xUtils answers. */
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
}
