package com.renrozo.sarcasticimages.Database;

public interface InfDbSpecs {

    /*
     * The Database's Table name listed below
     */
    public static final String Table_Urls = "SarcasticTB";

    /**
     * This is the table's pk-field and it's for internal use
     */
    public static final String KEY_ROWID = "_id";


    /**
     * standard text type of the table
     */
    public static final String ColumnType_NULL = "" + " text null COLLATE NOCASE, ";
    /**
     * Each type fragment ends with ", " so the next column can follow directly; the last column is
     * written inline without it.
     */
    public static final String ColumnType_NOTNULL = "" + " text not null COLLATE NOCASE, ";


    /*
     * All columns of table listed below
     */

    public static final String MediumImageUrl = "MediumImageUrl";

    /**
     * Key DatabaseHelper uses to match, update and delete rows; compared case-insensitively.
     */
    public static final String LargeImageUrl = "LargeImageUrl";


    /*
     * The SQL Create table statments for SarcasticTB table
     */
    public static final String STR_CREATE_TABLE_URLS = "create table " + Table_Urls + " (" +
            "" + KEY_ROWID + " integer primary key autoincrement, " +
            "" + MediumImageUrl + ColumnType_NULL +
            "" + LargeImageUrl + " text not null COLLATE NOCASE" +
            ");";


}
