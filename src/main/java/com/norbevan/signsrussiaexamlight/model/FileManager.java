/*
 * Saves and loads whole objects with Java serialization in the app's private internal storage,
 * named by the file constants below. A failed save is only printed.
 */
package com.norbevan.signsrussiaexamlight.model;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileManager {
    public static String STATISTIC = "statistic";
    public static final String EXAMING_STATISTIC = "examing_statistic";
    public static final String LOCALE = "locale";
    public static final String EXEPTIONS = "exeptions";

    public static void saveObject(Context context, String fileName, Object object) {
        try (FileOutputStream fileStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            ObjectOutputStream objectStream = new ObjectOutputStream(fileStream);
            objectStream.writeObject(object);
            objectStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller must cast the result. When the file is missing or unreadable, def comes back. A
     * readable object of another type is returned as it is.
     */
    public static Object loadObject(Context context, String fileName, Object def) {
        try (FileInputStream fileStream = context.openFileInput(fileName)) {
            ObjectInputStream objectStream = new ObjectInputStream(fileStream);
            Object statistic = objectStream.readObject();
            objectStream.close();
            return statistic;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }
}
