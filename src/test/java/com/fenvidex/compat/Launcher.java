/*
 * Walks the app through its own screens without assertions. Each loop turn lets the current
 * activity settle and records it, then waits up to 15 s for the next activity it starts and
 * continues there until none follows. Toasts are printed between screens, each new text once.
 */
package com.fenvidex.compat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command, not a test: starts the app as Android would (see AppHost), follows
 * each activity that it starts, and for each screen prints the activity's class and its visible
 * texts and writes target/screens/(n)-(activity).png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher extends AppHost {

    @Test
    public void start() throws Exception {
        ActivityController<?> controller = launch();
        String toast = null;
        // screen counts up from 1 and numbers the output files; the loop ends when runUntilStarted
        // returns null.
        for (int screen = 1; controller != null; screen++) {
            run(1000);
            show(controller.get(), screen);
            Intent next = runUntilStarted(controller, true, 15000);
            // Prints a toast only when its text differs from the last one printed, so a toast that
            // is still the latest on later screens appears once.
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("Toast: " + toast);
            }
            controller = next == null ? null : start(next);
        }
    }

    private static void show(Activity activity, int screen) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + screen + ": " + activity.getClass().getName());
        printTexts(root);
        // xhdpi is 2 pixels per dp, so the configured 360 x 640 dp screen is 720 x 1280 pixels;
        // native graphics mode makes draw() paint real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on first use; a file with the same name from an earlier run is
        // overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  -> " + file);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any of its ancestors is not visible, so hidden
        // branches are skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and other TextView subclasses print too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first, in child order, so texts print in the order of the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
