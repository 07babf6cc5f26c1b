/*
 * Uses native graphics mode so that drawing the decor view fills the bitmap with real pixels. The
 * test logs in and settles first, then starts MainActivity with a launcher intent. For 1.5 s of
 * wall time it repeatedly calls waitFor with a condition that already holds and sleeps 50 ms,
 * giving replies time to arrive before the texts are read and the picture is taken.
 */
package com.norsavia.zbj;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavia.zbj.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): logs the seeded user in, then launches MainActivity as the launcher would, over
 * the stand-in server, prints the texts on screen and writes a picture of the window to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        logIn(PHONE, PASSWORD);
        settle();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.norsavia.zbj", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            waitFor("the screen", () -> true);
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The size is the decor view's laid-out size; Bitmap.createBitmap throws if either
        // dimension is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }

    /**
     * Walks the tree depth first, skips any view that is not shown together with its children, and
     * prints the text of each non-empty TextView, buttons included, indented by two spaces.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
