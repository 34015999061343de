/*
 * Holds one road sign record, built from explicit values or from the current row of a database
 * cursor. It can turn itself into a lowercase search string or an XML fragment, and its identity
 * is the numeric id alone.
 */
package com.norbevan.signsrussiaexamlight.model.signs;

import android.database.Cursor;

public class Sign {
    private int id;
    private String image;
    private String meaning;
    private SignTheme theme;
    private String description;
    private String index;

    /**
     * The int theme goes through SignTheme.fromInt, so a value outside 0 to 6 leaves theme null.
     */
    public Sign(int id, String image, String meaning, int theme, String description, String index) {
        this(id, image, meaning, SignTheme.fromInt(theme), description, index);
    }

    public Sign(int id, String image, String meaning, SignTheme theme, String description, String index) {
        this.id = id;
        this.image = image;
        this.meaning = meaning;
        this.theme = theme;
        this.description = description;
        this.index = index;
    }

    /**
     * Reads the row the cursor points at now, so the caller must position the cursor first;
     * columns are found by name, with the id in _id and the index in _index.
     */
    public Sign(Cursor cursor){
        this(cursor.getInt(cursor.getColumnIndex("_id")),
                cursor.getString(cursor.getColumnIndex("image")),
                cursor.getString(cursor.getColumnIndex("meaning")),
                cursor.getInt(cursor.getColumnIndex("theme")),
                cursor.getString(cursor.getColumnIndex("description")),
                cursor.getString(cursor.getColumnIndex("_index")));
    }

    /**
     * Two signs are equal when their ids match, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof Sign)) return false;
        Sign sign = (Sign) obj;
        return this.id == sign.getId();
    }

    public String getMeaning() {return meaning;}
    public int getId() {return id;}
    public SignTheme getTheme() {return theme;}
    public String getImage() {return image;}
    public String getIndex() {return index;}

    public String getSearchingString(){
        // A null field appears in the result as the text null.
        return (index + " " + meaning + " " + description).toLowerCase();
    }

    public String getDescription() {
        return description;
    }

    public String toXml(){
        String ret = "";
        // The theme attribute uses the enum's default toString, so it holds the constant name such
        // as THEME_2, not the number.
        ret += "<sign id=\"" + id + "\" img=\"" + image + "\" theme=\"" + theme + "\" index=\"" + index + "\">\n";
        ret += "<meaning>" + meaning + "</meaning>\n";
        // A null or empty description produces no description element at all.
        if (description != null && !description.equals("")){
            ret += "<description>" + description + "</description>\n";
        }
        ret += "</sign>\n";
        return ret;
    }

    public boolean isNew() {
        return false;
    }
}
