/*
 * Starts the app the way a launcher would. It resolves the launch intent from the package manager,
 * loads that activity class by name and drives it through setup, and it carries on if the class is
 * absent. It then polls TbsLoader until the game page's URL is known and prints where the page was
 * unpacked and served. When an activity exists, it prints the window's view tree through the
 * recursive print and saves the window as target/screenshot.png.
 */
package com.example.x5demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.storage.files.TbsLoader;

/**
 * The README's start command: the program as a device starts it. The manifest's
 * Application, then its launcher Activity created, started and resumed; prints the
 * screen view by view and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        // The package manager returns the intent for the activity that the manifest declares with
        // the MAIN and LAUNCHER filter.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = launch.getComponent().getClassName();
        Activity activity = null;
        try {
            Class<? extends Activity> cls = Class.forName(launcher).asSubclass(Activity.class);
            // The launch intent is passed along, so the activity sees the same intent it would get
            // on a device.
            activity = Robolectric.buildActivity(cls, launch).setup().get();
            System.out.println("Launcher: " + launcher + " resumed");
        } catch (ClassNotFoundException e) {
            System.out.println("Launcher: " + launcher + " is not in the build");
        }
        // Polls up to 200 rounds of 25 ms and stops early once getPageUrl is non-null. If the URL
        // never arrives, the prints below show null.
        for (int i = 0; i < 200 && TbsLoader.getInstance().getPageUrl() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Game page unpacked to: " + new File(app.getFilesDir(), "index32"));
        System.out.println("Game page served at: " + TbsLoader.getInstance().getPageUrl());
        // Without an activity there is no window to print or draw, so the test ends after the page
        // report.
        if (activity == null) {
            return;
        }
        // Runs whatever the resumed activity posted, such as a pending layout, before the tree is
        // walked.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Prints one line per view, depth first, adding two spaces of indent per level. Each line
     * holds the class, the id's entry name, the text or loaded URL, a hidden marker and the size.
     * For example, a TextView with id title one level below the root prints as "  TextView #title
     * "Hi" [200x40]".
     */
    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
                // an id with no resource entry, such as one from View.generateViewId. In that case
                // the raw number is printed instead.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A WebView is not a TextView, so its text part is the URL that the Robolectric shadow
        // recorded last.
        if (view instanceof WebView) {
            text = " url=" + shadowOf((WebView) view).getLastLoadedUrl();
        }
        // Both INVISIBLE and GONE count as hidden.
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown
                + " [" + view.getWidth() + "x" + view.getHeight() + "]");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
