package com.norbevan.signsrussiaexamlight;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.List;
import java.util.Locale;

public class Tools {

    public static int fromDPToPX(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Scales the bitmap, keeping its proportions, so that it fits a square of the given side: a
     * 200 x 100 bitmap and 50 give 50 x 25.
     */
    public static Bitmap fitToBoundsUseMinimumLength(Bitmap bitmap, int length) {
        float scale = Math.min((float) length / bitmap.getWidth(), (float) length / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Minutes, seconds and hundredths: 125370 ms gives "02:05.37".
     */
    public static String getStringTimeFromMilisecondsWithOutHours(long miliseconds) {
        return String.format(Locale.US, "%s.%02d",
                getStringTimeFromSecondsWithOutHours((int) (miliseconds / 1000)), miliseconds % 1000 / 10);
    }

    /**
     * Minutes and seconds: 65 gives "01:05".
     */
    public static String getStringTimeFromSecondsWithOutHours(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            MainActivity.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when both lists hold the same strings, in any order.
     */
    public static boolean isEquals(List<String> first, List<String> second) {
        return first.size() == second.size() && first.containsAll(second) && second.containsAll(first);
    }
}
