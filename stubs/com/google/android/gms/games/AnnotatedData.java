// Stand-in for Play Games' AnnotatedData (Play Games is not served here): the data read on the
// device.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;

    public AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
