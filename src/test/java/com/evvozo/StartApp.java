/*
 * Starts FirstActivity under Robolectric with the app pointed at TestApp.server(), then opens the
 * screen it starts. When the user property is set and that screen is Login, it types the
 * credentials, taps the button and opens an intent Login started. Last it runs the main looper for
 * the full wait, prints the final screen's visible texts and writes its PNG under target/screens.
 */
package com.evvozo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvozo.model.login.FirstActivity;
import com.evvozo.schoolmanageshiyuanfu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (mvn -Pstart test -Duser=ACCOUNT -Dpassword=PASSWORD): starts the stand-in server, launches the
 * manifest's launcher activity under Robolectric, logs in when an account is given, prints the screen it
 * reaches and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestApp.server();
        Activity screen = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent next = TestApp.nextStarted(screen);
        screen = TestApp.open(next);
        String user = System.getProperty("user", "");
        // The property defaults to an empty string, so without -Duser the first screen reached is
        // the one shown.
        if (!user.isEmpty() && next.getComponent().getClassName().endsWith(".Login")) {
            ((EditText) screen.findViewById(R.id.login_username_input)).setText(user);
            ((EditText) screen.findViewById(R.id.login_password_input)).setText(System.getProperty("password", ""));
            ((Button) screen.findViewById(R.id.login_button)).performClick();
            Intent last = null;
            // Each nextStarted call waits up to about 10 s, so the loop ends only after a wait
            // that finds nothing new; last keeps the final intent popped.
            for (Intent i; (i = TestApp.nextStarted(screen)) != null; ) last = i;
            if (last != null) screen = TestApp.open(last);
        }
        // The condition is never true, so all 400 rounds run and late answers land before the
        // screen is read.
        TestApp.waitFor(() -> false);
        show(screen);
    }

    private static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String t : TestApp.texts(root)) System.out.println("  " + t);
        File dir = new File("target/screens");
        dir.mkdirs();
        // A view not yet laid out has a width or height of 0, which createBitmap refuses; the
        // floor of 1 yields a 1×1 image instead.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The file is named after the activity's simple class name, so each run overwrites the PNG
        // of the same screen.
        File png = new File(dir, screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
