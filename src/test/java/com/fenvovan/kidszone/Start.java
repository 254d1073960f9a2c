/*
 * Starts the app's first screen and reports what it shows. After the backend starts and the
 * Picasso provider is set up, the launcher activity is built and the main looper is advanced by
 * half a second. The test then prints the class of the fragment in fragmain and every visible text
 * of the view tree. Finally it measures and lays out the decor view at 480 by 800 and draws it
 * into a bitmap that is saved as a PNG. print walks the tree depth first in child index order, so
 * the texts come out in that order.
 */
package com.fenvovan.kidszone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the stand-in backend, then the manifest's application (Parent) and launcher
 * (MainActivity) under Robolectric; prints the first screen's texts and saves target/start.png.
 * Run with: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Backend.ensureStarted();
        Robolectric.setupContentProvider(PicassoProvider.class); // a device's start creates the manifest's provider
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs main-looper tasks posted with delays of up to 500 ms, so what is printed reflects
        // the screen after that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        // Throws a NullPointerException if no fragment is in fragmain.
        System.out.println("First screen: " + activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragmain).getClass().getSimpleName());
        print(root);
        // EXACTLY specs and a layout at 0,0 give the tree the same 480 by 800 size as the bitmap,
        // so the drawing fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory; if the target folder does
        // not exist, the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void print(View view) {
        // Only the view's own visibility is checked, so a visible TextView inside a hidden parent
        // is still printed.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Empty text falls back to the hint in brackets; with neither, nothing is printed for
            // that view.
            if (text.length() > 0) System.out.println("  " + text);
            else if (hint != null) System.out.println("  [" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
