/*
 * Keeps one login account in the SQLite table business_account, with id, login_name and
 * login_password columns. getInstance hands out one helper per application context. addUser
 * replaces every saved row in a single transaction, queryUser reads back at most one row, and
 * deleteUserByEntity removes the row by id, or by login name when the id is null. The data methods
 * are synchronized on the helper, so calls from different threads run one after another.
 */
package com.quavaza.control.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavaza.config.DatabaseConfig;
import com.quavaza.pojo.BusinessAccount;

/**
 * Keeps the logged-in account in the local database, so that LoadAppActivity can log in again at
 * the next start. One account is saved at a time.
 */
public class BusinessHelper extends SQLiteOpenHelper {
    /**
     * Raising this runs onUpgrade, which drops the table and loses the saved account.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "business_account";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_LOGIN_NAME = "login_name";
    private static final String COLUMN_LOGIN_PASSWORD = "login_password";

    /**
     * Shared helper, replaced only inside the synchronized getInstance.
     */
    private static BusinessHelper instance;
    private final Context appContext;

    private BusinessHelper(Context appContext) {
        super(appContext, DatabaseConfig.DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    public static synchronized BusinessHelper getInstance(Context context) {
        // The application context is used, so the helper never holds an activity.
        Context appContext = context.getApplicationContext();
        // A new application (e.g. a restarted process) gets a helper of its own.
        if (instance == null || instance.appContext != appContext) {
            instance = new BusinessHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or unique constraint exists; addUser keeps the table at one row by deleting
        // before it inserts.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER, "
                + COLUMN_LOGIN_NAME + " TEXT, " + COLUMN_LOGIN_PASSWORD + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading keeps no data: the table is rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * The saved account, or null when none is saved.
     */
    public synchronized BusinessAccount queryUser() {
        // The limit "1" returns at most one row, which with a single saved row is that account.
        Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{COLUMN_ID, COLUMN_LOGIN_NAME, COLUMN_LOGIN_PASSWORD},
                null, null, null, null, null, "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            BusinessAccount businessAccount = new BusinessAccount();
            // An account saved with a null id reads back as null, not as 0.
            businessAccount.setId(cursor.isNull(0) ? null : cursor.getInt(0));
            businessAccount.setLoginName(cursor.getString(1));
            businessAccount.setLoginPassword(cursor.getString(2));
            return businessAccount;
        } finally {
            cursor.close();
        }
    }

    /**
     * Saves businessAccount in place of any account saved before.
     */
    public synchronized void addUser(BusinessAccount businessAccount) {
        // A null account leaves the saved account unchanged.
        if (businessAccount == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // The delete and the insert commit together; if either throws, endTransaction rolls back
        // and the old account stays.
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, businessAccount.getId());
            values.put(COLUMN_LOGIN_NAME, businessAccount.getLoginName());
            values.put(COLUMN_LOGIN_PASSWORD, businessAccount.getLoginPassword());
            db.insert(TABLE, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the saved account matching businessAccount's id (its login name when the id is
     * null).
     */
    public synchronized void deleteUserByEntity(BusinessAccount businessAccount) {
        if (businessAccount == null) {
            return;
        }
        // The id wins over the name: id 7 deletes where id = "7". If both are null, nothing is
        // deleted.
        if (businessAccount.getId() != null) {
            getWritableDatabase().delete(TABLE, COLUMN_ID + " = ?",
                    new String[]{String.valueOf(businessAccount.getId())});
        } else if (businessAccount.getLoginName() != null) {
            getWritableDatabase().delete(TABLE, COLUMN_LOGIN_NAME + " = ?",
                    new String[]{businessAccount.getLoginName()});
        }
    }
}
