/*
 * The class-level hook points the app at a loopback server before start builds the activity; start
 * then draws the decor view into a bitmap and walks that same view tree to print what is visible.
 */
package au.com.welvafen.welvafen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.welvafen.welvafen.Activity.MainActivity;

import apiserver.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start, with Robolectric as the phone: starts the API stand-in on a free loopback port, points
 * the app at it, launches MainActivity, saves a screenshot and prints the texts on screen. Run by
 * the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartExample {

    @BeforeClass
    public static void startApi() throws Exception {
        // Port 0 lets the system pick a free port, and getUrl gives the one that was bound.
        System.setProperty("api_url", ApiServer.start(0).getUrl());
    }

    @Test
    public void start() throws Exception {
        // setup() runs the lifecycle to resumed and visible, so the window and its decor view
        // exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a missing target folder makes
        // FileOutputStream throw.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // Hidden or gone views are skipped along with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty text falls back to the hint, which prints as "(hint) null" when no hint is
            // set.
            System.out.println(textView.getText().length() > 0 ? textView.getText() : "(hint) " + textView.getHint());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
