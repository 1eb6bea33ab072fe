/*
 * Drives the app from its launcher intent through up to five screens, each time waiting up to four
 * seconds for the current activity to start another one and then creating that one from the intent
 * it sent. It prints the class and visible texts of the screen it ends on and draws that screen's
 * decor view into a PNG file. The server setup and the launch, start and waitUntil helpers come
 * from AppRun.
 */
package com.garrilia.telematics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start (`mvn -B test -Dtest=AppStart`, not part of the test run): the app from its
 * launcher intent against the server stand-in, through the splash to the screen it settles on,
 * which is printed and written to target/app-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppRun {
    @Test
    public void start() throws Exception {
        Activity screen = launch();
        // Five hops bound the walk, so a chain of screens that keeps starting new ones still ends.
        // The loop breaks early once a screen sends nothing within its four-second window.
        for (int hop = 0; hop < 5; hop++) {
            Intent[] sent = new Intent[1];
            long end = System.currentTimeMillis() + 4000;
            while (sent[0] == null && System.currentTimeMillis() < end) {
                // The condition is always true, so waitUntil idles the main looper once and
                // returns. Posted work, such as the splash timer, runs before the started-activity
                // queue is checked.
                waitUntil("idle", () -> true);
                sent[0] = shadowOf(screen).getNextStartedActivity();
                // Real time passes between checks so timers, threads and network answers can
                // progress.
                Thread.sleep(100);
            }
            if (sent[0] == null) break;
            // The class is resolved from the intent's component name, so the walk needs no list of
            // expected screens. asSubclass throws if that class is not an Activity.
            screen = start(sent[0], Class.forName(sent[0].getComponent().getClassName()).asSubclass(Activity.class));
        }
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("Screen: " + screen.getClass().getName() + "\nTexts on screen:" + texts);
        // Math.max keeps both sizes at least 1, because createBitmap throws on a zero width or
        // height when the view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/app-start.png");
    }

    /**
     * Unlike AppRun's collector, this skips empty texts and starts each text on a new indented
     * line, so the printed list begins below the header.
     */
    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append("\n  ").append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
