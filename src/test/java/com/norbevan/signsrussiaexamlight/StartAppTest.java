/*
 * Starts the app, checks that it lands on the menu with both progress values at zero, prints every
 * visible text, and saves a PNG of the screen. The 360x640 dp xhdpi config gives a 720x1280 pixel
 * decor view. Native graphics mode makes the drawing produce real pixels.
 */
package com.norbevan.signsrussiaexamlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbevan.signsrussiaexamlight.view.MenuViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start (README): the launcher starts MainActivity, the splash runs into the menu, whose
 * texts are printed and whose picture goes to target/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void startsIntoTheMenu() throws Exception {
        AppDriver app = AppDriver.start();

        assertTrue(app.screen() instanceof MenuViewFragment);
        assertEquals("0%", app.text(R.id.ticketsProgressTextView));
        assertEquals("0%", app.text(R.id.examProgressTextView));
        // The decor view covers the whole window, so both the text dump and the picture include
        // everything on screen.
        View decor = app.activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("Screen texts:\n" + texts);

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so the target directory must already exist or
        // the test throws.
        File out = new File("target", "menu.png");
        try (OutputStream stream = new FileOutputStream(out)) {
            // compress returns false if the PNG cannot be written, which fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("Screen picture: " + out.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first and appends each non-empty TextView text on its own line. A
     * view that is not VISIBLE is skipped together with all its children.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
