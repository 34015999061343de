/*
 * Two question kinds, each holding an int index; fromInt maps a stored int back to its constant
 * and returns null for any other value.
 */
package com.norbevan.signsrussiaexamlight.model.signs;

public enum QuestionType {
    TYPE_0(0), TYPE_1(1);

    private final int index;

    private QuestionType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public static QuestionType fromInt(int index) {
        for (QuestionType type : values()) {
            if (type.getIndex() == index) {
                return type;
            }
        }
        return null;
    }
}
