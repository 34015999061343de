/*
 * Seven sign themes numbered 0 to 6, each index equal to the constant's position; fromInt scans
 * values() in order and returns null for an index outside that range.
 */
package com.norbevan.signsrussiaexamlight.model.signs;

public enum SignTheme {
    THEME_0(0), THEME_1(1), THEME_2(2), THEME_3(3), THEME_4(4), THEME_5(5), THEME_6(6);

    private final int index;

    private SignTheme(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public static SignTheme fromInt(int index) {
        for (SignTheme theme : values()) {
            if (theme.getIndex() == index) {
                return theme;
            }
        }
        return null;
    }
}
