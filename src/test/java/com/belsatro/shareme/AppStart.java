/*
 * Boots the real launcher activity under Robolectric against the shop server, waits for the home
 * feed to fill, lays out and draws the window at 1080x1920 into a bitmap and writes it out as a
 * PNG. Native graphics mode is what makes that drawing produce real pixels. The texts of the
 * visible views are then printed for a quick check by eye.
 */
package com.belsatro.shareme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belsatro.shareme.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the shop server stand-in, boots the launcher activity, saves a PNG of
 * the screen to target/start-screen.png and prints the texts it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("shop server stand-in: " + ShopTestSupport.SERVER.baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.support.v7.widget.RecyclerView feed = activity.findViewById(R.id.mRecyclerView);
        // More than eight items means the server's feed reply has been bound; waitUntil pumps the
        // main looper meanwhile and fails after thirty seconds.
        ShopTestSupport.waitUntil("the home feed", () -> feed.getAdapter().getItemCount() > 8);
        ShopTestSupport.settle();
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out by hand at exact sizes makes the bitmap match the view tree
        // whatever screen Robolectric configured.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
        System.out.println("texts on the screen:");
        // Invisible or gone subtrees are skipped entirely, so only texts that would show on screen
        // are listed.
        for (String text : ShopTestSupport.visibleTexts(root)) {
            System.out.println("  " + text);
        }
    }
}
