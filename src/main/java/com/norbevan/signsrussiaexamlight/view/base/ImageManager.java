package com.norbevan.signsrussiaexamlight.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Reads pictures from the assets: "signs/1_1" is the asset signs/1_1.png.
 */
public class ImageManager {

    /**
     * Returns null when the picture cannot be read.
     */
    public static Bitmap getImage(Context context, String name) {
        try {
            InputStream stream = context.getAssets().open(name + ".png");
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
