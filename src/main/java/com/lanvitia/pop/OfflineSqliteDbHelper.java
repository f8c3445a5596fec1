/*
 * Stores server-described forms offline in SQLite as a three-level tree, then turns that tree back
 * into model lists or JSON answer payloads. Form rows own field rows (ref type "form"). A field
 * owns option rows and child fields, both with ref type "field", and an option owns further fields
 * with ref type "value". insertPersonalizeForm, insertField and insertValues upsert the tree
 * top-down in one transaction, matching existing rows on their given ids. The export and delete
 * paths follow the same links recursively through the shared handle mSqLiteDatabase: most public
 * methods open and close it, while the private helpers and getFieldArray expect it already open.
 */
package com.lanvitia.pop;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.Value;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLiteOpenHelper calls onCreate when the database has no schema yet and onUpgrade when the
 * stored version is lower than DATABASE_VERSION, and both run before getWritableDatabase returns.
 * Every method is synchronized on this instance, so threads that share one helper cannot
 * interleave their use of the shared handle; separate helper instances do not share that lock.
 */
public class OfflineSqliteDbHelper extends SQLiteOpenHelper {

    // Database Name.
    private static final String DATABASE_NAME = "lanvitia_dp";

    // Database Version.
    private static final int DATABASE_VERSION = 11;

    // Table and column names.
    private static final String TABLE_FIELD = "field_table";
    /**
     * Field and option rows point to their parent through a ref id plus a ref type string, not
     * through a declared foreign key. SQLite therefore enforces no link, and every cascade in this
     * class is done by hand in the delete helpers.
     */
    private static final String TABLE_FORM = "form_table";
    private static final String TABLE_VALUES = "values_table";

    /**
     * field_ref_id holds the parent row's numeric id as text, and field_ref_type names the
     * parent's table: "form", "field" or "value". insertField combines field_given_id, ref id, ref
     * type and group id into the key that decides between update and insert.
     */
    private static final String COLUMN_FIELD_ID = "field_id";
    private static final String COLUMN_FIELD_GIVEN_ID = "field_given_id";
    private static final String COLUMN_FIELD_REF_ID = "field_ref_id";
    private static final String COLUMN_FIELD_REF_TYPE = "field_ref_type";
    private static final String COLUMN_FIELD_NAME = "field_name";
    private static final String COLUMN_FIELD_LBL_NAME = "field_label_name";
    private static final String COLUMN_FIELD_TYPE = "field_type";
    private static final String COLUMN_FIELD_KEY = "field_key";
    private static final String COLUMN_FIELD_FLAG = "field_flag";
    private static final String COLUMN_FIELD_MIN = "field_min";
    private static final String COLUMN_FIELD_MAX = "field_max";
    private static final String COLUMN_FIELD_TABLE_NAME = "field_table_name";
    private static final String COLUMN_FIELD_ANSWER = "field_answer";
    private static final String COLUMN_FIELD_READ_ONLY = "field_read_only_flag";
    private static final String COLUMN_FIELD_GROUP_ID = "field_group_id";
    private static final String COLUMN_FIELD_PARENT_GROUP_ID = "field_parent_group_id";
    private static final String COLUMN_FIELD_SUB_TEXT = "field_read_sub_text";
    private static final String COLUMN_FIELD_ALERT_TEXT = "field_alert_text";
    private static final String COLUMN_FIELD_DISPLAY_URL = "field_display_url";
    private static final String COLUMN_FIELD_PDF_FLAG = "field_pdf_flag";
    private static final String COLUMN_FIELD_REPROCESS_FLAG = "field_reprocess_flag";
    /**
     * This is the only non-key column declared INTEGER, so ORDER BY on it sorts numerically (2
     * before 10) and getCommonFF reads it with getInt.
     */
    private static final String COLUMN_FIELD_ORDER_FLAG = "field_order_flag";
    private static final String COLUMN_MAX_UPLOAD_LIMIT = "max_upload_limit";
    private static final String COLUMN_UPLOAD_FILE_TYPES = "upload_file_types";
    private static final String COLUMN_OCR_VALIDATION_FLAG = "ocr_validation_flag";
    private static final String COLUMN_FIELD_VERIFIED_FLAG = "field_verified_flag";
    private static final String COLUMN_FIELD_SHOW_UTILITY_FLAG = "field_show_utility_flag";
    /**
     * This column receives either a copy_to_clipboard icon URL or the form id of a
     * driving_license_config "Dob" request field, as chosen in insertField. getCommonFF hands it
     * back through setFormUtilityArrayString.
     */
    private static final String COLUMN_FIELD_CLIPBOARD_IMAGE = "field_clip_board_image";
    private static final String COLUMN_FIELD_REQUIRED_VERIFY_FLAG = "field_require_verify_flag";
    private static final String COLUMN_FIELD_VERIFY_ALERT_NAME = "field_verify_alert_name";

    /**
     * A form row is looked up by form_given_id together with form_location, so the same given id
     * can exist once per location. form_answer_flag starts as "N" on insert, and
     * getPersonalizedArray exports only rows set to "Y".
     */
    private static final String COLUMN_FORM_ID = "form_id";
    private static final String COLUMN_FORM_TYPE = "form_type";
    private static final String COLUMN_FORM_NAME = "form_name";
    private static final String COLUMN_FORM_DESC = "form_desc";
    private static final String COLUMN_FORM_IMG_URL = "form_img_url";
    private static final String COLUMN_FORM_GIVEN_ID = "form_given_id";
    private static final String COLUMN_FORM_LOCATION = "form_location";
    private static final String COLUMN_FORM_REF_ID = "form_ref_id";
    private static final String COLUMN_FORM_TOTAL_FIELD_COUNT = "form_total_field_count";
    private static final String COLUMN_FORM_TOTAL_FIELD_FILLED_COUNT = "form_total_field_filled_count";
    private static final String COLUMN_FORM_TABLE_NAME = "form_table_name";
    private static final String COLUMN_FORM_ANSWER_VALUE = "form_answer_value";
    private static final String COLUMN_FORM_STATUS_FLAG = "form_total_status_flag";
    private static final String COLUMN_FORM_STATUS_TEXT = "form_total_status_text";
    private static final String COLUMN_FORM_STATUS_COLOR = "form_total_status_color";
    private static final String COLUMN_FORM_EVENT_FLAG = "form_event_flag";
    private static final String COLUMN_FORM_EVENT_PARENT_ID = "form_event_parent_id";
    private static final String COLUMN_FORM_ANSWER_FLAG = "form_answer_flag";


    /**
     * value_flag is "Y" for a selected option and "N" otherwise, and the JSON export reads only
     * "Y" rows. When values_form_ref_id is not empty it names a form id, which getValueArray
     * appends to ContentActivity.eventArray.
     */
    private static final String COLUMN_VALUES_ID = "values_id";
    private static final String COLUMN_VALUES_KEY = "values_form_key";
    private static final String COLUMN_VALUES_VALUE = "values_form_value";
    private static final String COLUMN_VALUES_FLAG = "value_flag";
    private static final String COLUMN_VALUES_REF_ID = "values_ref_id";
    private static final String COLUMN_VALUES_REF_TYPE = "values_ref_type";
    private static final String COLUMN_VALUES_GIVEN_ID = "values_given_id";
    private static final String COLUMN_VALUES_IMAGE = "values_form_image";
    private static final String COLUMN_VALUES_PREFERRED_FLAG = "values_preferred_flag";
    private static final String COLUMN_VALUES_DESC = "values_form_desc";
    private static final String COLUMN_VALUES_FORM_REF_ID = "values_form_ref_id";

    // Table create queries
    private static final String CREATE_TABLE_FIELD =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_FIELD + "(" + COLUMN_FIELD_ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_FIELD_GIVEN_ID + " TEXT,"
                    + COLUMN_FIELD_REF_ID + " TEXT,"
                    + COLUMN_FIELD_REF_TYPE + " TEXT,"
                    + COLUMN_FIELD_NAME + " TEXT,"
                    + COLUMN_FIELD_LBL_NAME + " TEXT,"
                    + COLUMN_FIELD_TYPE + " TEXT,"
                    + COLUMN_FIELD_KEY + " TEXT,"
                    + COLUMN_FIELD_FLAG + " TEXT,"
                    + COLUMN_FIELD_MIN + " TEXT,"
                    + COLUMN_FIELD_MAX + " TEXT,"
                    + COLUMN_FIELD_READ_ONLY + " TEXT,"
                    + COLUMN_FIELD_ANSWER + " TEXT,"
                    + COLUMN_FIELD_TABLE_NAME + " TEXT,"
                    + COLUMN_FIELD_GROUP_ID + " TEXT,"
                    + COLUMN_FIELD_PARENT_GROUP_ID + " TEXT,"
                    + COLUMN_FIELD_SUB_TEXT + " TEXT,"
                    + COLUMN_FIELD_ALERT_TEXT + " TEXT,"
                    + COLUMN_FIELD_DISPLAY_URL + " TEXT,"
                    + COLUMN_FIELD_PDF_FLAG + " TEXT,"
                    + COLUMN_FIELD_REPROCESS_FLAG + " TEXT,"
                    + COLUMN_FIELD_ORDER_FLAG + " INTEGER,"
                    + COLUMN_MAX_UPLOAD_LIMIT + " TEXT,"
                    + COLUMN_UPLOAD_FILE_TYPES + " TEXT,"
                    + COLUMN_OCR_VALIDATION_FLAG + " TEXT,"
                    + COLUMN_FIELD_VERIFIED_FLAG + " TEXT,"
                    + COLUMN_FIELD_SHOW_UTILITY_FLAG + " TEXT,"
                    + COLUMN_FIELD_CLIPBOARD_IMAGE + " TEXT,"
                    + COLUMN_FIELD_REQUIRED_VERIFY_FLAG + " TEXT,"
                    + COLUMN_FIELD_VERIFY_ALERT_NAME + " TEXT" + ")";

    /**
     * Each table's id column is INTEGER PRIMARY KEY, which SQLite treats as the rowid. insert
     * therefore returns the new id directly, and the insert helpers pass it down as the next
     * parent ref id. IF NOT EXISTS lets onCreate and dropTask run these statements without failing
     * on an existing table.
     */
    private static final String CREATE_TABLE_FORM =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_FORM + "(" + COLUMN_FORM_ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_FORM_GIVEN_ID + " TEXT,"
                    + COLUMN_FORM_TYPE + " TEXT,"
                    + COLUMN_FORM_NAME + " TEXT,"
                    + COLUMN_FORM_IMG_URL + " TEXT,"
                    + COLUMN_FORM_TABLE_NAME + " TEXT,"
                    + COLUMN_FORM_DESC + " TEXT,"
                    + COLUMN_FORM_LOCATION + " TEXT,"
                    + COLUMN_FORM_REF_ID + " TEXT,"
                    + COLUMN_FORM_EVENT_FLAG + " TEXT,"
                    + COLUMN_FORM_EVENT_PARENT_ID + " TEXT,"
                    + COLUMN_FORM_ANSWER_FLAG + " TEXT,"
                    + COLUMN_FORM_ANSWER_VALUE + " TEXT,"
                    + COLUMN_FORM_TOTAL_FIELD_COUNT + " TEXT,"
                    + COLUMN_FORM_TOTAL_FIELD_FILLED_COUNT + " TEXT,"
                    + COLUMN_FORM_STATUS_TEXT + " TEXT,"
                    + COLUMN_FORM_STATUS_COLOR + " TEXT,"
                    + COLUMN_FORM_STATUS_FLAG + " TEXT" + ")";

    /**
     * Holds the option rows of choice fields: both those sent in the server's value list and the
     * numeric range rows that insertValues generates from field_min and field_max.
     */
    private static final String CREATE_TABLE_VALUES =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_VALUES + "(" + COLUMN_VALUES_ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_VALUES_GIVEN_ID + " TEXT,"
                    + COLUMN_VALUES_REF_ID + " TEXT,"
                    + COLUMN_VALUES_REF_TYPE + " TEXT,"
                    + COLUMN_VALUES_FORM_REF_ID + " TEXT,"
                    + COLUMN_VALUES_KEY + " TEXT,"
                    + COLUMN_VALUES_VALUE + " TEXT,"
                    + COLUMN_VALUES_IMAGE + " TEXT,"
                    + COLUMN_VALUES_PREFERRED_FLAG + " TEXT,"
                    + COLUMN_VALUES_DESC + " TEXT,"
                    + COLUMN_VALUES_FLAG + " TEXT" + ")";

    /**
     * Every public method reassigns this through getWritableDatabase, and most close it in
     * finally. The private helpers and getFieldArray use it as found, so they work only while a
     * caller holds it open. insertField tests isOpen to tell a nested call from a top-level one.
     */
    private SQLiteDatabase mSqLiteDatabase;
    /**
     * These parenthesised SQL lists are concatenated after NOT IN. Fields whose type is hidden or
     * hidden_upload are left out of getFieldByRefId, getFieldByFormKeyID and
     * getMasskedFieldByGivenId.
     */
    private static final String hidden_value = "('hidden', 'hidden_upload')";
    /**
     * These are the field types for which insertValues ignores the server value list and generates
     * one option row per integer between field_min and field_max. The test is String.contains, a
     * substring test on this literal text, not a match against each quoted name.
     */
    private static final String min_max_type = "('dialog_single_row', 'dialog_single', 'dialog_multiple_row', 'dialog_multiple')";
    /**
     * Types dropped from the JSON export in getFieldArray, both for top-level fields and for the
     * child fields it nests under a parent key.
     */
    private static final String not_in_value = "('label', 'button','plain_text','plain_text_form')";


    /**
     * Records only the file name, version and a null cursor factory, which means the default.
     * SQLiteOpenHelper opens or creates the file lazily on the first getWritableDatabase call.
     */
    public OfflineSqliteDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates the three empty tables. Their order doesn't matter because no foreign keys are
     * declared between them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        NativeUtils.ErrorLog("DB ---->", "onCreate");
        db.execSQL(CREATE_TABLE_FORM);
        db.execSQL(CREATE_TABLE_FIELD);
        db.execSQL(CREATE_TABLE_VALUES);
    }

    /**
     * The schema is changed by dropping and recreating: every stored form, field and option is
     * discarded when DATABASE_VERSION rises, so the offline copy has to be fetched and inserted
     * again afterward.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NativeUtils.ErrorLog("DB ---->", "onUpgrade");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FORM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FIELD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VALUES);
        onCreate(db);
    }

    /**
     * Empties the database by dropping and recreating all three tables on a writable handle.
     * Unlike the other public writers it leaves the handle open, so an insertField call made right
     * after sees an open handle and does not begin or end a transaction of its own.
     */
    public void dropTask(){

        mSqLiteDatabase = this.getWritableDatabase();
        mSqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_FORM);
        mSqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_FIELD);
        mSqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_VALUES);
        mSqLiteDatabase.execSQL(CREATE_TABLE_FORM);
        mSqLiteDatabase.execSQL(CREATE_TABLE_FIELD);
        mSqLiteDatabase.execSQL(CREATE_TABLE_VALUES);
    }

    /**
     * Upserts one form and its whole field and option tree inside one transaction. It returns the
     * form's row id, or -1 when a SQLiteException is raised by this method's own statements.
     * Because the nested insertField call finds the handle open, it joins this transaction instead
     * of starting one. The nested helpers catch their own SQLiteExceptions and return -1, and this
     * method does not check that result.
     */
    public synchronized long insertPersonalizeForm(Personalize mPersonalize, String formLocation, String formRefId) {
        NativeUtils.ErrorLog("insert", "form " + mPersonalize.getFormName());
        long mForm_id = -1;
        mSqLiteDatabase = this.getWritableDatabase();
        mSqLiteDatabase.beginTransaction();
        Cursor mCursor = null;
        try {
            // Given id plus location identify a stored form, so whether this cursor has rows
            // decides between update and insert.
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FORM + " WHERE " + COLUMN_FORM_GIVEN_ID + " = ? AND " + COLUMN_FORM_LOCATION + " = ?",
                    new String[]{String.valueOf(mPersonalize.getFormGivenId()), formLocation});
            ContentValues values = new ContentValues();
            values.put(COLUMN_FORM_GIVEN_ID, mPersonalize.getFormGivenId());
            values.put(COLUMN_FORM_TYPE, mPersonalize.getFormType());
            values.put(COLUMN_FORM_NAME, mPersonalize.getFormName());
            values.put(COLUMN_FORM_DESC, mPersonalize.getFormDesc());
            values.put(COLUMN_FORM_IMG_URL, mPersonalize.getFormImageUrl());
            values.put(COLUMN_FORM_TABLE_NAME, mPersonalize.getFormTableName());
            values.put(COLUMN_FORM_EVENT_FLAG, mPersonalize.getEventFormFlag());
            values.put(COLUMN_FORM_TOTAL_FIELD_COUNT, mPersonalize.getTotalFieldCount());
            values.put(COLUMN_FORM_TOTAL_FIELD_FILLED_COUNT, mPersonalize.getTotalFieldFilledCount());
            // encryptData may throw. The empty catch then leaves the answer column out of values,
            // so an update keeps the previously stored answer and an insert leaves the column
            // NULL.
            try {
                values.put(COLUMN_FORM_ANSWER_VALUE, NativeUtils.encryptData(mPersonalize.getFormFieldAnswer()));
            } catch (Exception e) {
            }
            values.put(COLUMN_FORM_STATUS_TEXT, mPersonalize.getFormStatusText());
            values.put(COLUMN_FORM_STATUS_COLOR, mPersonalize.getFormStatusColor());
            values.put(COLUMN_FORM_STATUS_FLAG, mPersonalize.getFormStatusFlag());
            // Each upsert clears the event parent id. setFormEventParentByFormId must therefore
            // run after the form has been stored again, or the link is lost.
            values.put(COLUMN_FORM_EVENT_PARENT_ID, "");

            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                // The existing row id is read as text and parsed. It becomes the parent ref id for
                // the fields, even though the update below matches on given id and location rather
                // than on this id.
                mForm_id = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_ID)));
                mSqLiteDatabase.update(TABLE_FORM, values, COLUMN_FORM_GIVEN_ID + " = ? AND " + COLUMN_FORM_LOCATION + " = ? ",
                        new String[]{mPersonalize.getFormGivenId(), formLocation});
            } else {
                // insert row
                values.put(COLUMN_FORM_ANSWER_FLAG, "N");
                // Location, ref id and the initial "N" answer flag are written only on insert.
                // Re-syncing a form therefore never moves it and never resets an answer flag set
                // by setFormAnswerFlagByFormId.
                values.put(COLUMN_FORM_LOCATION, formLocation);
                values.put(COLUMN_FORM_REF_ID, formRefId);
                mForm_id = mSqLiteDatabase.insert(TABLE_FORM, null, values);
            }
            // insert returns -1 on failure; fields are written only under a real parent id.
            if (mForm_id > -1) {
                insertField(mPersonalize.getFormFields(), String.valueOf(mForm_id), "form", false, -1);
            }
            // Reached only when no SQLiteException escaped this method's own statements. A nested
            // helper's -1 does not prevent the commit.
            mSqLiteDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
            mForm_id = -1;
        } finally {
            if (mCursor != null)
                mCursor.close();
            // endTransaction commits if the transaction was marked successful and rolls back
            // otherwise. Closing the shared handle means the helpers that reuse mSqLiteDatabase
            // need another public method to reopen it before they can run.
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.endTransaction();
                mSqLiteDatabase.close();
            }
        }
        return mForm_id;
    }

    /**
     * Upserts each field of the list under the given parent, then recurses into that field's
     * options and child fields. It returns the row id of the last field handled, or -1 for an
     * empty list or a SQLiteException. Because the match key includes group id, the same server
     * field can be stored once per group under one parent.
     */
    public synchronized long insertField(List<FormField> mFormFieldList, String mRefId, String mRefType, boolean callFromFieldCall, int mOrder) {
        long mField_id = -1;
        boolean tranLocalFlag = false;
        // A transaction is begun only when no open handle is held. tranLocalFlag records that this call
        // owns it, so only the outermost call marks it successful, ends it and closes the handle.
        // Nested calls from insertPersonalizeForm, insertValues or insertField itself reuse the
        // caller's open transaction.
        if (mSqLiteDatabase == null || !mSqLiteDatabase.isOpen()) {
            mSqLiteDatabase = this.getWritableDatabase();
            mSqLiteDatabase.beginTransaction();
            tranLocalFlag = true;
        }
        NativeUtils.ErrorLog("insert", mRefType + " field " + mRefId);
        Cursor mCursor = null;
        try {
            for (int i = 0; i < mFormFieldList.size(); i++) {
                FormField mFormField = mFormFieldList.get(i);
                // Joins the allowed upload types with commas, so ["pdf", "jpg"] becomes "pdf,jpg".
                // A null or empty list stores "". getCommonFF reads the joined text back through
                // setUploadFileTypeAllowedString.
                String mUploadFileAllowed = "";
                if (mFormField.getUploadFileTypeAllowed() != null && mFormField.getUploadFileTypeAllowed().size() != 0) {
                    StringBuffer arraylist = new StringBuffer();

                    for (int mj = 0; mj < mFormField.getUploadFileTypeAllowed().size(); mj++) {
                        if (arraylist.length() == 0) {
                            arraylist.append(mFormField.getUploadFileTypeAllowed().get(mj));
                        } else {
                            arraylist.append("," + mFormField.getUploadFileTypeAllowed().get(mj));
                        }
                    }
                    if (arraylist.length() > 0)
                        mUploadFileAllowed = arraylist.toString();
                }
                ContentValues values = new ContentValues();
                values.put(COLUMN_FIELD_REF_ID, String.valueOf(mRefId));
                values.put(COLUMN_FIELD_REF_TYPE, mRefType);
                values.put(COLUMN_FIELD_GIVEN_ID, mFormField.getFieldGivenId());
                values.put(COLUMN_FIELD_NAME, mFormField.getFormFieldName());
                values.put(COLUMN_FIELD_LBL_NAME, mFormField.getFormHintName());
                values.put(COLUMN_FIELD_TYPE, mFormField.getFormFieldType());
                values.put(COLUMN_FIELD_KEY, mFormField.getFormFieldKey());
                values.put(COLUMN_FIELD_FLAG, mFormField.getRequiredFlag());
                values.put(COLUMN_FIELD_MIN, mFormField.getMinValue());
                values.put(COLUMN_FIELD_MAX, mFormField.getMaxValue());
                values.put(COLUMN_FIELD_TABLE_NAME, mFormField.getFormTableName());
                values.put(COLUMN_FIELD_GROUP_ID, mFormField.getGroupId());
                values.put(COLUMN_FIELD_PARENT_GROUP_ID, mFormField.getParentGroupId());
                // If encryption throws, field_answer is left out of values: an update keeps the
                // old encrypted answer and an insert leaves the column NULL.
                try {
                    values.put(COLUMN_FIELD_ANSWER, NativeUtils.encryptData(mFormField.getAnswerValue()));
                } catch (Exception e) {
                }
                values.put(COLUMN_FIELD_READ_ONLY, mFormField.getReadOnlyFlag());
                values.put(COLUMN_FIELD_SUB_TEXT, mFormField.getSubText());
                values.put(COLUMN_FIELD_ALERT_TEXT, mFormField.getFormAlertName());
                values.put(COLUMN_FIELD_DISPLAY_URL, mFormField.getDisplayUrl());
                values.put(COLUMN_FIELD_PDF_FLAG, mFormField.getPDFIconFlag());
                values.put(COLUMN_FIELD_REPROCESS_FLAG, mFormField.getReprocessFlag());
                values.put(COLUMN_FIELD_VERIFIED_FLAG, mFormField.getVerifiedFlag());
                values.put(COLUMN_FIELD_SHOW_UTILITY_FLAG, mFormField.getShowUtilityFlag());
                // getFormUtilityArray must not be null here. Each copy_to_clipboard action stores
                // its icon URL, and each driving_license_config action stores the form id of its
                // "Dob" request field; later matches overwrite earlier ones. If no action matches,
                // the column is omitted: NULL on insert, old text on update. An empty utility list
                // stores "".
                if (mFormField.getFormUtilityArray().size() > 0) {
                    for (int ml = 0; ml < mFormField.getFormUtilityArray().size(); ml++) {
                        if (mFormField.getFormUtilityArray().get(ml).getActionName().equals("copy_to_clipboard")) {
                            values.put(COLUMN_FIELD_CLIPBOARD_IMAGE, mFormField.getFormUtilityArray().get(ml).getIconUrl());
                        } else if (mFormField.getFormUtilityArray().get(ml).getActionName().equals("driving_license_config")) {
                            for (int mk = 0; mk < mFormField.getFormUtilityArray().get(ml).config.getRequestFields().size(); mk++) {
                                if (mFormField.getFormUtilityArray().get(ml).config.getRequestFields().get(mk).getParamName().equals("Dob")) {
                                    values.put(COLUMN_FIELD_CLIPBOARD_IMAGE, mFormField.getFormUtilityArray().get(ml).config.getRequestFields().get(mk).getFormId());
                                }
                            }
                        }
                    }
                } else {
                    values.put(COLUMN_FIELD_CLIPBOARD_IMAGE, "");
                }

                values.put(COLUMN_FIELD_REQUIRED_VERIFY_FLAG, mFormField.getRequireVerifyFlag());
                values.put(COLUMN_FIELD_VERIFY_ALERT_NAME, mFormField.getVerifyAlertName());


                // A positive mOrder is stored as it is; otherwise the field's 1-based position in
                // the list is used. With mOrder -1, the third field in the list gets order 3, and
                // the readers sort a parent's fields on this value.
                values.put(COLUMN_FIELD_ORDER_FLAG, mOrder > 0 ? mOrder : i + 1);
                values.put(COLUMN_MAX_UPLOAD_LIMIT, mFormField.getMaxUploadLimit());

                values.put(COLUMN_UPLOAD_FILE_TYPES, mUploadFileAllowed);

                // Given id, parent ref id, ref type and group id together identify an existing
                // row. Every other column may change between syncs and is simply overwritten.
                mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FIELD + " WHERE " + COLUMN_FIELD_GIVEN_ID + " = ? AND " + COLUMN_FIELD_REF_ID + " = ? AND " + COLUMN_FIELD_REF_TYPE + " = ? AND " + COLUMN_FIELD_GROUP_ID + " = ?",
                        new String[]{String.valueOf(mFormField.getFieldGivenId()), mRefId, mRefType, String.valueOf(mFormField.getGroupId())});

                if (mCursor != null && mCursor.getCount() > 0) {
                    mCursor.moveToFirst();
                    mField_id = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_ID)));
                    mSqLiteDatabase.update(TABLE_FIELD, values, COLUMN_FIELD_GIVEN_ID + " = ? AND " + COLUMN_FIELD_REF_ID + " = ? AND " + COLUMN_FIELD_REF_TYPE + " = ? AND " + COLUMN_FIELD_GROUP_ID + " = ? ",
                            new String[]{mFormField.getFieldGivenId(), String.valueOf(mRefId), mRefType, mFormField.getGroupId()});
                } else {
                    // insert row
                    mField_id = mSqLiteDatabase.insert(TABLE_FIELD, null, values);
                }
                // Closed on each iteration because the next iteration reassigns mCursor; the
                // finally block only ever sees the last cursor.
                if (mCursor != null)
                    mCursor.close();
                // Children are written after the parent row exists so that they can reference its
                // id. Options go to the values table under ref type "field", and nested fields go
                // to the field table under the same ref type and id.
                if (mField_id > -1) {
                    insertValues(mFormField.getValues(), String.valueOf(mField_id), "field", mFormField.getFormFieldType(), mFormField.getMinValue(), mFormField.getMaxValue(), mFormField.getAnswerValue());
                    List<FormField> mFormFieldList1 = mFormField.getFormFields();
                    insertField(mFormFieldList1, String.valueOf(mField_id), "field", true, -1);
                }
            }
            if (tranLocalFlag)
                mSqLiteDatabase.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
            // On a SQLiteException the loop stops at the failing field, rows already written stay
            // in the transaction, and -1 is returned. A nested call's exception never reaches its
            // caller's catch block.
            mField_id = -1;
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (tranLocalFlag) {
                if (mSqLiteDatabase != null) {
                    mSqLiteDatabase.endTransaction();
                    mSqLiteDatabase.close();
                }
            }
        }
        return mField_id;
    }

    /**
     * Writes the option rows of one field under mRefId and mRefType, then recurses into the fields
     * nested under each listed option. It never opens, commits or closes the handle, so it must
     * run inside insertField while mSqLiteDatabase is open. min and max must not be null. For
     * range types both must parse as integers, because NumberFormatException is not a
     * SQLiteException and propagates to the caller.
     */
    private synchronized long insertValues(List<Value> mValuesList, String mRefId, String mRefType, String mType, String min, String max, String mAnswer) {
        NativeUtils.ErrorLog("insert", mRefType + " values " + mRefId);
        Cursor mCursor = null;
        long mValues_id = -1;
        try {
            int number_min = 0;
            int number_max = 0;
            // Range mode applies only when both bounds are non-empty and the type passes the
            // substring test against min_max_type; otherwise the server's value list is stored.
            // Equal bounds enter range mode but match neither loop below, so no rows are written
            // and the value list is skipped as well.
            if (!min.equals("") && !max.equals("") && min_max_type.contains(mType)) {
                number_min = Integer.parseInt(min);
                number_max = Integer.parseInt(max);

                // Descending range: with min 5 and max 3 the loop writes given ids 5, 4 and 3, in
                // that order, stopping once number_min falls below number_max.
                if (number_min > number_max) {
                    while (number_min >= number_max) {
                        ContentValues values = new ContentValues();
                        values.put(COLUMN_VALUES_REF_ID, mRefId);
                        values.put(COLUMN_VALUES_REF_TYPE, mRefType);
                        // The number serves as given id, key and display value, so the lookup
                        // below finds the same row when the same range is synced again.
                        values.put(COLUMN_VALUES_GIVEN_ID, String.valueOf(number_min));
                        values.put(COLUMN_VALUES_KEY, String.valueOf(number_min));
                        values.put(COLUMN_VALUES_VALUE, String.valueOf(number_min));
                        values.put(COLUMN_VALUES_IMAGE, "");
                        values.put(COLUMN_VALUES_PREFERRED_FLAG, "");
                        values.put(COLUMN_VALUES_DESC, "");
                        values.put(COLUMN_VALUES_FORM_REF_ID, "");
                        // mAnswer is the field's plain answer text. The row whose number equals it
                        // is flagged "Y": with answer "4", the row for 4 is selected and every
                        // other row in the range is set to "N".
                        if (String.valueOf(number_min).equals(mAnswer)) {
                            values.put(COLUMN_VALUES_FLAG, "Y");
                        } else {
                            values.put(COLUMN_VALUES_FLAG, "N");
                        }

                        // The lookup key is given id, ref id and ref type. A matching row is
                        // updated in place and keeps its values_id.
                        mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_VALUES + " WHERE " + COLUMN_VALUES_GIVEN_ID + " = ? AND " + COLUMN_VALUES_REF_ID + " = ? AND " + COLUMN_VALUES_REF_TYPE + " = ?",
                                new String[]{String.valueOf(number_min), mRefId, mRefType});

                        if (mCursor != null && mCursor.getCount() > 0) {
                            mCursor.moveToFirst();
                            mValues_id = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_ID)));
                            mSqLiteDatabase.update(TABLE_VALUES, values, COLUMN_VALUES_GIVEN_ID + " = ? AND " + COLUMN_VALUES_REF_ID + " = ? AND " + COLUMN_VALUES_REF_TYPE + " = ? ",
                                    new String[]{String.valueOf(number_min), String.valueOf(mRefId), mRefType});
                        } else {
                            // insert row
                            mValues_id = mSqLiteDatabase.insert(TABLE_VALUES, null, values);
                        }
                        if (mCursor != null)
                            mCursor.close();
                        number_min = number_min - 1;
                    }
                } else if (number_min < number_max) {
                    while (number_min <= number_max) {
                        ContentValues values = new ContentValues();
                        values.put(COLUMN_VALUES_REF_ID, mRefId);
                        values.put(COLUMN_VALUES_REF_TYPE, mRefType);
                        values.put(COLUMN_VALUES_GIVEN_ID, String.valueOf(number_min));
                        values.put(COLUMN_VALUES_KEY, String.valueOf(number_min));
                        values.put(COLUMN_VALUES_VALUE, String.valueOf(number_min));
                        values.put(COLUMN_VALUES_IMAGE, "");
                        values.put(COLUMN_VALUES_PREFERRED_FLAG, "");
                        values.put(COLUMN_VALUES_DESC, "");
                        values.put(COLUMN_VALUES_FORM_REF_ID, "");
                        if (String.valueOf(number_min).equals(mAnswer)) {
                            values.put(COLUMN_VALUES_FLAG, "Y");
                        } else {
                            values.put(COLUMN_VALUES_FLAG, "N");
                        }

                        mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_VALUES + " WHERE " + COLUMN_VALUES_GIVEN_ID + " = ? AND " + COLUMN_VALUES_REF_ID + " = ? AND " + COLUMN_VALUES_REF_TYPE + " = ?",
                                new String[]{String.valueOf(number_min), mRefId, mRefType});

                        if (mCursor != null && mCursor.getCount() > 0) {
                            mCursor.moveToFirst();
                            mValues_id = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_ID)));
                            mSqLiteDatabase.update(TABLE_VALUES, values, COLUMN_VALUES_GIVEN_ID + " = ? AND " + COLUMN_VALUES_REF_ID + " = ? AND " + COLUMN_VALUES_REF_TYPE + " = ? ",
                                    new String[]{String.valueOf(number_min), String.valueOf(mRefId), mRefType});
                        } else {
                            // insert row
                            mValues_id = mSqLiteDatabase.insert(TABLE_VALUES, null, values);
                        }
                        if (mCursor != null)
                            mCursor.close();
                        number_min = number_min + 1;
                    }
                }

            } else {
                // Server value list: each option is upserted by its given id under this field,
                // taking its selection flag from the model. Its own nested fields are then stored
                // with ref type "value" and the option's row id as their parent.
                for (Value mValues : mValuesList) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_VALUES_REF_ID, mRefId);
                    values.put(COLUMN_VALUES_REF_TYPE, mRefType);
                    values.put(COLUMN_VALUES_GIVEN_ID, mValues.getValueGivenId());
                    values.put(COLUMN_VALUES_KEY, mValues.getFormKey());
                    values.put(COLUMN_VALUES_VALUE, mValues.getFormValue());
                    values.put(COLUMN_VALUES_IMAGE, mValues.getFormImageUrl());
                    values.put(COLUMN_VALUES_PREFERRED_FLAG, mValues.getPreferredFlag());
                    values.put(COLUMN_VALUES_DESC, mValues.getFormValueDescription());
                    values.put(COLUMN_VALUES_FORM_REF_ID, mValues.getValueFormRefId());
                    values.put(COLUMN_VALUES_FLAG, mValues.getAnswerFlag());

                    mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_VALUES + " WHERE " + COLUMN_VALUES_GIVEN_ID + " = ? AND " + COLUMN_VALUES_REF_ID + " = ? AND " + COLUMN_VALUES_REF_TYPE + " = ?",
                            new String[]{String.valueOf(mValues.getValueGivenId()), mRefId, mRefType});

                    if (mCursor != null && mCursor.getCount() > 0) {
                        mCursor.moveToFirst();
                        mValues_id = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_ID)));
                        mSqLiteDatabase.update(TABLE_VALUES, values, COLUMN_VALUES_GIVEN_ID + " = ? AND " + COLUMN_VALUES_REF_ID + " = ? AND " + COLUMN_VALUES_REF_TYPE + " = ? ",
                                new String[]{mValues.getValueGivenId(), String.valueOf(mRefId), mRefType});
                    } else {
                        // insert row
                        mValues_id = mSqLiteDatabase.insert(TABLE_VALUES, null, values);
                    }
                    if (mCursor != null)
                        mCursor.close();
                    // The recursion back into insertField finds the handle open, so it joins the
                    // current transaction instead of beginning one.
                    if (mValues_id > -1) {
                        insertField(mValues.getFormFields(), String.valueOf(mValues_id), "value", false, -1);
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            mValues_id = -1;
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        // Returns the id of the last option row written, or -1 if no row was written or a
        // SQLiteException occurred.
        return mValues_id;
    }

    /**
     * Builds the answer payload: one object {FormTypeId, FormTableName, FormFields} per answered
     * form (answer flag "Y") at this location with this ref id. An empty mFormId selects all such
     * forms; otherwise only the form with that row id is returned. mFormId must not be null. A
     * SQLiteException yields an empty array, and a JSONException is thrown to the caller.
     */
    public synchronized JSONArray getPersonalizedArray(String formLocation, String mRefId, String mFormId) throws JSONException {
        JSONArray mFormArray = new JSONArray();
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {
            if (mFormId.equals(""))
                mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FORM + " WHERE " + COLUMN_FORM_LOCATION + " = ? AND " + COLUMN_FORM_ANSWER_FLAG + " = 'Y' AND " + COLUMN_FORM_REF_ID + " = ?",
                        new String[]{formLocation, mRefId});
            else
                mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FORM + " WHERE " + COLUMN_FORM_LOCATION + " = ? AND " + COLUMN_FORM_ANSWER_FLAG + " = 'Y' AND " + COLUMN_FORM_REF_ID + " = ? AND " + COLUMN_FORM_ID + " = ?",
                        new String[]{formLocation, mRefId, mFormId});

            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    JSONObject mForm = new JSONObject();
                    mForm.put("FormTypeId", mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_GIVEN_ID)));
                    mForm.put("FormTableName", mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_TABLE_NAME)));
                    // getFieldArray and its recursion depend on the handle opened above, so they
                    // all finish before the finally block closes it.
                    mForm.put("FormFields", getFieldArray(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_ID)), "form"));
                    mFormArray.put(mForm);
                } while (mCursor.moveToNext());
                NativeUtils.ErrorLog("formArray", mFormArray.toString());
            }
        } catch (SQLiteException e) {
            mFormArray = new JSONArray();
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mFormArray;
    }


    /**
     * Runs the same two queries and builds the same {FormTypeId, FormTableName, FormFields}
     * objects as getPersonalizedArray. It handles the shared handle the same way, opening it first
     * and closing it in finally.
     */
    public synchronized JSONArray getPersonalizedArrayvalue(String formLocation, String mRefId, String mFormId) throws JSONException {
        JSONArray mFormArray = new JSONArray();
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {
            if (mFormId.equals(""))
                mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FORM + " WHERE " + COLUMN_FORM_LOCATION + " = ? AND " + COLUMN_FORM_ANSWER_FLAG + " = 'Y' AND " + COLUMN_FORM_REF_ID + " = ?",
                        new String[]{formLocation, mRefId});
            else
                mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FORM + " WHERE " + COLUMN_FORM_LOCATION + " = ? AND " + COLUMN_FORM_ANSWER_FLAG + " = 'Y' AND " + COLUMN_FORM_REF_ID + " = ? AND " + COLUMN_FORM_ID + " = ?",
                        new String[]{formLocation, mRefId, mFormId});

            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    JSONObject mForm = new JSONObject();
                    mForm.put("FormTypeId", mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_GIVEN_ID)));
                    mForm.put("FormTableName", mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_TABLE_NAME)));
                    mForm.put("FormFields", getFieldArray(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_ID)), "form"));
                    mFormArray.put(mForm);
                } while (mCursor.moveToNext());
                NativeUtils.ErrorLog("formArray", mFormArray.toString());
            }
        } catch (SQLiteException e) {
            mFormArray = new JSONArray();
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mFormArray;
    }

    /**
     * Turns the fields under one parent into JSON objects {FormId, FormTableName, GroupId,
     * FormFieldValue}, skipping label, button and plain text types. It uses mSqLiteDatabase as
     * found, so a caller must hold it open. It recurses through getValueArray for fields nested
     * under selected options. Any exception ends the walk, and the objects built so far are
     * returned.
     */
    public synchronized JSONArray getFieldArray(String mRefId, String mRefType) {
        JSONArray mFieldArray = new JSONArray();
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FIELD + " WHERE " + COLUMN_FIELD_REF_ID + " = ? AND " + COLUMN_FIELD_REF_TYPE + " = ? AND " + COLUMN_FIELD_TYPE + " NOT IN " + not_in_value,
                    new String[]{mRefId, mRefType});

            if (mCursor != null && mCursor.moveToFirst()) {
                do {

                    if (!mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_TYPE)).equals("label")) {
                        JSONObject mField = new JSONObject();
                        mField.put("FormId", mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_GIVEN_ID)));
                        mField.put("FormTableName", mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_TABLE_NAME)));
                        mField.put("GroupId", mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_GROUP_ID)));
                        // A field with child fields gets a nested value of the shape [{parentKey:
                        // [{childKey: answer, ...}]}]. For example, key "address" with children
                        // "city" and "zip" gives [{"address":[{"city":…,"zip":…}]}]. The count
                        // includes excluded types, so if every child is a label or similar, the
                        // inner array stays empty.
                        if (getFieldCountByRefIdOutput(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_ID)), "field") > 0) {
                            JSONArray mValueArray = new JSONArray();
                            JSONObject mValue = new JSONObject();
                            JSONArray mFieldValueArray = new JSONArray();
                            JSONObject mFieldValue = new JSONObject();
                            Cursor mFieldCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FIELD + " WHERE " + COLUMN_FIELD_REF_ID + " = ? AND " + COLUMN_FIELD_REF_TYPE + " = 'field' AND " + COLUMN_FIELD_TYPE + " NOT IN " + not_in_value,
                                    new String[]{mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_ID))});

                            if (mFieldCursor != null && mFieldCursor.moveToFirst()) {
                                do {
                                    try {
                                        // Each child answer comes from the three-argument
                                        // getValueArray: the key of a selected option, or the
                                        // decrypted stored answer when no option is selected. An
                                        // exception on one child skips only that child's key.
                                        mFieldValue.put(mFieldCursor.getString(mFieldCursor.getColumnIndex(COLUMN_FIELD_KEY)),
                                                getValueArray(mFieldCursor.getString(mFieldCursor.getColumnIndex(COLUMN_FIELD_ID)), "field", NativeUtils.decryptData(mFieldCursor.getString(mFieldCursor.getColumnIndex(COLUMN_FIELD_ANSWER)))));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } while (mFieldCursor.moveToNext());
                                mFieldValueArray.put(mFieldValue);
                            }
                            if (mFieldCursor != null)
                                mFieldCursor.close();
                            mValue.put(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_KEY)), mFieldValueArray);
                            mValueArray.put(mValue);
                            mField.put("FormFieldValue", mValueArray);
                        } else {
                            // A field without child fields uses the four-argument getValueArray.
                            // That returns one object per selected option, each with its nested
                            // FormFields, or a single {key: answer} object when nothing is
                            // selected. If decryption throws, FormFieldValue is omitted but the
                            // field object is still added.
                            try {
                                mField.put("FormFieldValue", getValueArray(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_ID)),
                                        "field", mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_KEY)),
                                        NativeUtils.decryptData(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_ANSWER)))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mFieldArray.put(mField);
                    }
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return mFieldArray;
    }

    /**
     * Returns [{key: optionKey, FormFields: [...]}, ...], one entry per option of the field
     * flagged "Y", and recurses into getFieldArray with ref type "value" for the fields under each
     * option. With no selected option it returns [{key: mDefaultAnswer}]. Any exception is caught
     * and ignored, and whatever array was built so far is returned.
     */
    private synchronized JSONArray getValueArray(String mRefId, String mRefType, String mValueKey, String mDefaultAnswer) {
        JSONArray mValueArray = new JSONArray();
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_VALUES + " WHERE " + COLUMN_VALUES_REF_ID + " = ? AND " + COLUMN_VALUES_FLAG + " = 'Y' AND " + COLUMN_VALUES_REF_TYPE + " = ?",
                    new String[]{mRefId, mRefType});
            if (mCursor != null) {
                if (mCursor.getCount() > 0) {
                    if (mCursor.moveToFirst()) {
                        do {
                            JSONObject mValue = new JSONObject();
                            mValue.put(mValueKey, mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_KEY)));
                            mValue.put("FormFields", getFieldArray(mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_ID)), "value"));
                            mValueArray.put(mValue);
                            // This changes shared state: each selected option that names a form in
                            // values_form_ref_id appends that form id to the static
                            // ContentActivity.eventArray. Running the export again appends the
                            // same ids again.
                            if (!mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_FORM_REF_ID)).equals("")) {
                                ContentActivity.eventArray.put(mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_FORM_REF_ID)));
                            }
                        } while (mCursor.moveToNext());
                    }
                } else {
                    JSONObject mValue = new JSONObject();
                    mValue.put(mValueKey, mDefaultAnswer);
                    mValueArray.put(mValue);
                }
            }
        } catch (Exception e) {
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return mValueArray;
    }

    /**
     * The single-string variant returns the key of the last selected option the cursor yields, so
     * when several are selected only one survives. With none selected it returns mDefaultAnswer,
     * and when the query fails it returns "".
     */
    private synchronized String getValueArray(String mRefId, String mRefType, String mDefaultAnswer) {
        String mValueArray = "";
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_VALUES + " WHERE " + COLUMN_VALUES_REF_ID + " = ? AND " + COLUMN_VALUES_FLAG + " = 'Y' AND " + COLUMN_VALUES_REF_TYPE + " = ?",
                    new String[]{mRefId, mRefType});
            if (mCursor != null) {
                if (mCursor.getCount() > 0) {
                    if (mCursor.moveToFirst()) {
                        do {
                            mValueArray = mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_KEY));
                        } while (mCursor.moveToNext());
                    }
                } else {
                    mValueArray = mDefaultAnswer;
                }
            }
        } catch (Exception e) {
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return mValueArray;
    }

    /**
     * Searches the field table, not the form table, for rows with this field given id. It returns
     * the field_id of the last row read, or "" when none match or the query fails.
     */
    public synchronized String getFormIdByFormGivenId(String mFormGivenId) {
        String mFormId = "";
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FIELD + " WHERE " + COLUMN_FIELD_GIVEN_ID + " = ?", new String[]{mFormGivenId});

            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    mFormId = mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_ID));
                } while (mCursor.moveToNext());
            }
        } catch (SQLiteException e) {
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mFormId;
    }

    /**
     * Lists forms at a location for one ref id as Personalize models marked added "N". With mType
     * "ALL" it returns every form except those whose given id is in the excludedFormId preference.
     * Any other mType returns only forms whose event flag is "0". A SQLiteException yields an
     * empty list.
     */
    public synchronized List<Personalize> getFormByType(String formLocation, String mType, String mRefId) {
        List<Personalize> mPersonalizedArray = new ArrayList<>();
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {
            // The preference holds a JSON array of given ids. An empty string or unparsable text
            // falls back to an empty exclusion list.
            String mExcludeFormId = LanvitiaPreferenceManager.getString("excludedFormId", "[]");
            if (mExcludeFormId.equals(""))
                mExcludeFormId = "[]";
            JSONArray mExcludeFormArray = new JSONArray();
            try {
                mExcludeFormArray = new JSONArray(mExcludeFormId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<String> mExcludeEditFormId = new ArrayList<>();
            String mExcludeFormIdString = "";
            try {
                for (int mIm = 0; mIm < mExcludeFormArray.length(); mIm++) {
                    mExcludeEditFormId.add(mExcludeFormArray.getString(mIm));
                    if (mExcludeFormIdString.equals(""))
                        mExcludeFormIdString = mExcludeFormArray.getString(mIm);
                    else
                        mExcludeFormIdString = mExcludeFormIdString + "," + mExcludeFormArray.getString(mIm);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mType.equals("ALL")) {
                // One ? per excluded id keeps the ids as bound arguments: exclusions ["12","15"]
                // give NOT IN (?,?) with arguments [location, refId, "12", "15"]. With no
                // exclusions the clause becomes NOT IN (), which SQLite accepts and which excludes
                // nothing.
                StringBuilder mExcludePlaceholders = new StringBuilder();
                List<String> mQueryArgs = new ArrayList<>();
                mQueryArgs.add(formLocation);
                mQueryArgs.add(mRefId);
                for (String mExcludeId : mExcludeEditFormId) {
                    if (mExcludePlaceholders.length() > 0)
                        mExcludePlaceholders.append(",");
                    mExcludePlaceholders.append("?");
                    mQueryArgs.add(mExcludeId);
                }
                mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FORM + " WHERE " + COLUMN_FORM_LOCATION + " = ? AND " + COLUMN_FORM_REF_ID + " = ? AND " + COLUMN_FORM_GIVEN_ID + " NOT IN (" + mExcludePlaceholders + ")",
                        mQueryArgs.toArray(new String[0]));
            } else
                mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FORM + " WHERE " + COLUMN_FORM_LOCATION + " = ? AND " + COLUMN_FORM_REF_ID + " = ? AND " + COLUMN_FORM_EVENT_FLAG + " = '0'",
                        new String[]{formLocation, mRefId});

            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    Personalize mPersonalize = new Personalize();
                    mPersonalize.setFormId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_ID)));
                    mPersonalize.setFormGivenId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_GIVEN_ID)));
                    mPersonalize.setFormName(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_NAME)));
                    mPersonalize.setFormType(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_TYPE)));
                    mPersonalize.setFormImageUrl(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_IMG_URL)));
                    mPersonalize.setFormDesc(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_DESC)));
                    mPersonalize.setFormTableName(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_TABLE_NAME)));
                    // The field count comes from getFieldCountByRefId, which counts every direct
                    // child field of the form regardless of its type.
                    mPersonalize.setFormFieldsCount(String.valueOf(getFieldCountByRefId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_ID)), "form")));
                    mPersonalize.setFormLocation(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_LOCATION)));
                    mPersonalize.setEventFormFlag(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_EVENT_FLAG)));
                    mPersonalize.setEventParentId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_EVENT_PARENT_ID)));
                    try {
                        // If decryption throws, the form's answer is left unset on the model and
                        // the row is still added.
                        mPersonalize.setFormFieldAnswer(NativeUtils.decryptData(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_ANSWER_VALUE))));
                    } catch (Exception e) {
                    }
                    mPersonalize.setTotalFieldCount(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_TOTAL_FIELD_COUNT)));
                    mPersonalize.setTotalFieldFilledCount(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_TOTAL_FIELD_FILLED_COUNT)));
                    mPersonalize.setFormStatusText(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_STATUS_TEXT)));
                    mPersonalize.setFormStatusColor(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_STATUS_COLOR)));
                    mPersonalize.setFormStatusFlag(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_STATUS_FLAG)));
                    mPersonalize.setAddedFlag("N");
                    mPersonalizedArray.add(mPersonalize);
                } while (mCursor.moveToNext());
            }
        } catch (SQLiteException e) {
            mPersonalizedArray.clear();
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mPersonalizedArray;
    }

    /**
     * Sets the status flag, text and colour of the form with this row id. An unknown id updates
     * nothing, and errors are only logged.
     */
    public synchronized void updateFormStatus(String mFormId, String mFormStatusFlag, String mFormStatusText, String mFormStatusColor) {
        mSqLiteDatabase = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_FORM_STATUS_FLAG, mFormStatusFlag);
            values.put(COLUMN_FORM_STATUS_TEXT, mFormStatusText);
            values.put(COLUMN_FORM_STATUS_COLOR, mFormStatusColor);
            mSqLiteDatabase.update(TABLE_FORM, values, COLUMN_FORM_ID + " = ? ",
                    new String[]{mFormId});
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
    }

    /**
     * Returns the form at this location with this given id, as a Personalize marked added "Y".
     * When no row matches, a new Personalize is returned with none of its fields set here. When
     * several rows match, the last one's values win.
     */
    public synchronized Personalize getFormByFormGivenId(String mFormGivenId, String formLocation) {
        Personalize mPersonalize = new Personalize();
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FORM + " WHERE " + COLUMN_FORM_LOCATION + " = ? AND " + COLUMN_FORM_GIVEN_ID + " = ?",
                    new String[]{formLocation, mFormGivenId});

            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    mPersonalize.setFormId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_ID)));
                    mPersonalize.setFormGivenId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_GIVEN_ID)));
                    mPersonalize.setFormName(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_NAME)));
                    mPersonalize.setFormType(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_TYPE)));
                    mPersonalize.setFormDesc(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_DESC)));
                    mPersonalize.setFormImageUrl(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_IMG_URL)));
                    mPersonalize.setFormTableName(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_TABLE_NAME)));
                    mPersonalize.setFormFieldsCount(String.valueOf(getFieldCountByRefId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_ID)), "form")));
                    mPersonalize.setFormLocation(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_LOCATION)));
                    mPersonalize.setEventFormFlag(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_EVENT_FLAG)));
                    mPersonalize.setEventParentId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_EVENT_PARENT_ID)));
                    try {
                        mPersonalize.setFormFieldAnswer(NativeUtils.decryptData(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_ANSWER_VALUE))));
                    } catch (Exception e) {
                    }
                    mPersonalize.setTotalFieldCount(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_TOTAL_FIELD_COUNT)));
                    mPersonalize.setTotalFieldFilledCount(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_TOTAL_FIELD_FILLED_COUNT)));
                    mPersonalize.setFormStatusText(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_STATUS_TEXT)));
                    mPersonalize.setFormStatusColor(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_STATUS_COLOR)));
                    mPersonalize.setFormStatusFlag(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_STATUS_FLAG)));
                    mPersonalize.setAddedFlag("Y");
                } while (mCursor.moveToNext());
            }
        } catch (SQLiteException e) {
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mPersonalize;
    }

    /**
     * The reverse lookup: returns form_given_id for this form row id, or "" when the id is unknown
     * or the query fails.
     */
    public synchronized String getFormGivenIdByFormId(String mFormId) {
        String mFormGivenId = "";
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FORM + " WHERE " + COLUMN_FORM_ID + " = ?", new String[]{mFormId});

            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    mFormGivenId = mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_GIVEN_ID));
                } while (mCursor.moveToNext());
            }
        } catch (SQLiteException e) {
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mFormGivenId;
    }

    /**
     * Sets form_answer_flag on one form row; only rows set to "Y" are picked up by
     * getPersonalizedArray. It always returns 0, whether or not a row changed.
     */
    public synchronized int setFormAnswerFlagByFormId(String mFormId, String mAnswerFlag) {
        mSqLiteDatabase = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_FORM_ANSWER_FLAG, mAnswerFlag);
            mSqLiteDatabase.update(TABLE_FORM, values, COLUMN_FORM_ID + " = ? ",
                    new String[]{mFormId});
        } catch (SQLiteException e) {
        } finally {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return 0;
    }

    /**
     * Deletes forms at a location along with their whole field and option trees. A non-empty
     * mFormId takes priority, then a non-empty mFormGivenId; with both empty, every form at the
     * location is deleted. It always returns 0.
     */
    public synchronized int deleteFormByType(String formLocation, String mFormId, String mFormGivenId) {
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {
            if (!mFormId.equals(""))
                mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FORM + " WHERE " + COLUMN_FORM_LOCATION + " = ? AND " + COLUMN_FORM_ID + " = ?",
                        new String[]{formLocation, mFormId});
            else if (!mFormGivenId.equals(""))
                mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FORM + " WHERE " + COLUMN_FORM_LOCATION + " = ? AND " + COLUMN_FORM_GIVEN_ID + " = ?",
                        new String[]{formLocation, mFormGivenId});
            else
                mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FORM + " WHERE " + COLUMN_FORM_LOCATION + " = ?",
                        new String[]{formLocation});

            // Children are deleted first, while the form ids can still be read from the cursor.
            // deleteFieldByRefId removes the fields, their options and everything nested below
            // them.
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    deleteFieldByRefId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FORM_ID)), "form");
                } while (mCursor.moveToNext());
            }
            // The delete repeats the selection's order of precedence, so it removes exactly the
            // forms whose trees were just cleared.
            if (!mFormId.equals(""))
                mSqLiteDatabase.delete(TABLE_FORM, COLUMN_FORM_LOCATION + " = ? AND " + COLUMN_FORM_ID + " = ? ", new String[]{formLocation, mFormId});
            else if (!mFormGivenId.equals(""))
                mSqLiteDatabase.delete(TABLE_FORM, COLUMN_FORM_LOCATION + " = ? AND " + COLUMN_FORM_GIVEN_ID + " = ? ", new String[]{formLocation, mFormGivenId});
            else
                mSqLiteDatabase.delete(TABLE_FORM, COLUMN_FORM_LOCATION + " = ? ", new String[]{formLocation});
        } catch (SQLiteException e) {
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return 0;
    }

    /**
     * Counts the forms at a location whose event flag is "0", across all ref ids; getFormByType,
     * by contrast, also filters by ref id.
     */
    public synchronized int getFormCountByType(String formLocation) {
        mSqLiteDatabase = this.getWritableDatabase();
        int mCount = 0;
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FORM + " WHERE " + COLUMN_FORM_LOCATION + " = ? AND " + COLUMN_FORM_EVENT_FLAG + " = '0'",
                    new String[]{formLocation});
            if (mCursor != null) {
                mCount = mCursor.getCount();
            }
        } catch (SQLiteException e) {
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mCount;
    }

    /**
     * The value is matched against form_given_id, so every form row with that given id, at any
     * location, receives the parent id. insertPersonalizeForm resets this column to "" on each
     * upsert. It always returns 0.
     */
    public synchronized int setFormEventParentByFormId(String mFormId, String mEventParentId) {
        mSqLiteDatabase = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_FORM_EVENT_PARENT_ID, mEventParentId);
            mSqLiteDatabase.update(TABLE_FORM, values, COLUMN_FORM_GIVEN_ID + " = ? ",
                    new String[]{mFormId});
        } catch (SQLiteException e) {
        } finally {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return 0;
    }

    /**
     * Maps every row of a field cursor owned by the caller into FormField models, starting from
     * the first row, and does not close the cursor. For each row it also looks up the number of
     * child fields and the number of options, both by ref type "field".
     */
    private synchronized List<FormField> getCommonFF(Cursor mCursor) {
        List<FormField> mFormFieldList = new ArrayList<>();
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                FormField mFormField = new FormField();
                mFormField.setFieldRefId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_REF_ID)));
                mFormField.setFieldRefType(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_REF_TYPE)));
                mFormField.setFieldId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_ID)));
                mFormField.setFieldGivenId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_GIVEN_ID)));
                mFormField.setFormFieldName(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_NAME)));
                mFormField.setFormHintName(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_LBL_NAME)));
                mFormField.setFormFieldType(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_TYPE)));
                mFormField.setFormFieldKey(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_KEY)));
                mFormField.setRequiredFlag(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_FLAG)));
                mFormField.setMinValue(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_MIN)));
                mFormField.setMaxValue(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_MAX)));
                // If decryption throws, the answer is left unset and the rest of the row is still
                // mapped.
                try {
                    mFormField.setAnswerValue(NativeUtils.decryptData(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_ANSWER))));
                } catch (Exception e) {
                }
                mFormField.setGroupId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_GROUP_ID)));
                mFormField.setParentGroupId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_PARENT_GROUP_ID)));
                mFormField.setReadOnlyFlag(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_READ_ONLY)));
                mFormField.setSubText(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_SUB_TEXT)));
                mFormField.setFormAlertName(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_ALERT_TEXT)));
                mFormField.setDisplayUrl(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_DISPLAY_URL)));
                mFormField.setPDFIconFlag(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_PDF_FLAG)));
                mFormField.setFormFieldsCount(String.valueOf(getFieldCountByRefId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_ID)), "field")));
                mFormField.setValuesCount(String.valueOf(getValueCountByFieldId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_ID)), "field")));
                mFormField.setReprocessFlag(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_REPROCESS_FLAG)));
                mFormField.setOrderFlag(mCursor.getInt(mCursor.getColumnIndex(COLUMN_FIELD_ORDER_FLAG)));
                mFormField.setMaxUploadLimit(mCursor.getString(mCursor.getColumnIndex(COLUMN_MAX_UPLOAD_LIMIT)));
                mFormField.setUploadFileTypeAllowedString(mCursor.getString(mCursor.getColumnIndex(COLUMN_UPLOAD_FILE_TYPES)));
                mFormField.setOcrValidationFlag(mCursor.getString(mCursor.getColumnIndex(COLUMN_OCR_VALIDATION_FLAG)));
                mFormField.setVerifiedFlag(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_VERIFIED_FLAG)));
                mFormField.setShowUtilityFlag(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_SHOW_UTILITY_FLAG)));
                mFormField.setFormUtilityArrayString(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_CLIPBOARD_IMAGE)));
                mFormField.setRequireVerifyFlag(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_REQUIRED_VERIFY_FLAG)));
                mFormField.setVerifyAlertName(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_VERIFY_ALERT_NAME)));


                mFormFieldList.add(mFormField);
            } while (mCursor.moveToNext());
        }
        return mFormFieldList;
    }

    /**
     * Returns the direct child fields of one parent, minus hidden and hidden_upload types, sorted
     * by order flag. The ref id sort key is constant here because the WHERE clause fixes it.
     */
    public synchronized List<FormField> getFieldByRefId(String mRefId, String mRefType) {
        List<FormField> mFormFieldList = new ArrayList<>();
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {
            String mQueryString = "SELECT * FROM " + TABLE_FIELD + " WHERE " + COLUMN_FIELD_REF_ID + " = ? AND " + COLUMN_FIELD_REF_TYPE + " = ? AND " + COLUMN_FIELD_TYPE + " NOT IN " + hidden_value + " ORDER BY " + COLUMN_FIELD_REF_ID + "," + COLUMN_FIELD_ORDER_FLAG + " ASC";
            mCursor = mSqLiteDatabase.rawQuery(mQueryString, new String[]{mRefId, mRefType});
            mFormFieldList.addAll(getCommonFF(mCursor));
        } catch (SQLiteException e) {
            mFormFieldList.clear();
            e.printStackTrace();
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mFormFieldList;
    }

    /**
     * Returns all fields that share a given id under any parent, hidden types included. Rows are
     * sorted by field_ref_id as text first, so parent "10" comes before parent "9", and then by
     * order flag.
     */
    public synchronized List<FormField> getFieldGivenID(String mGivenId) {
        List<FormField> mFormFieldList = new ArrayList<>();
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {
            String mQueryString = "SELECT * FROM " + TABLE_FIELD + " WHERE " + COLUMN_FIELD_GIVEN_ID + " = ? ORDER BY " + COLUMN_FIELD_REF_ID + "," + COLUMN_FIELD_ORDER_FLAG + " ASC";
            mCursor = mSqLiteDatabase.rawQuery(mQueryString, new String[]{mGivenId});
            mFormFieldList.addAll(getCommonFF(mCursor));
        } catch (SQLiteException e) {
            mFormFieldList.clear();
            e.printStackTrace();
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mFormFieldList;
    }

    /**
     * Returns the fields of one type under one parent, optionally narrowed to rows whose field_min
     * equals min. Because the type must also not be hidden or hidden_upload, asking for either of
     * those types returns nothing. min must not be null; "" means no min filter.
     */
    public synchronized List<FormField> getFieldByFormKeyID(String mFormId, String mRefType, String mType, String min) {
        List<FormField> mFormFieldList1 = new ArrayList<>();
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {
            String mQueryString = "SELECT * FROM " + TABLE_FIELD + " WHERE " + COLUMN_FIELD_REF_ID + " = ? AND " + COLUMN_FIELD_REF_TYPE + " = ? AND " + COLUMN_FIELD_TYPE + " = ? AND " + COLUMN_FIELD_TYPE + " NOT IN " + hidden_value;
            List<String> mQueryArgs = new ArrayList<>();
            mQueryArgs.add(mFormId);
            mQueryArgs.add(mRefType);
            mQueryArgs.add(mType);

            if (!min.isEmpty()) {
                mQueryString = mQueryString + " AND " + COLUMN_FIELD_MIN + " = ?";
                mQueryArgs.add(min);
            }
            mQueryString = mQueryString + " ORDER BY " + COLUMN_FIELD_REF_ID + "," + COLUMN_FIELD_ORDER_FLAG + " ASC";
            // The logged text contains the SQL with its ? placeholders, not the argument values.
            NativeUtils.ErrorLog("query", mQueryString);
            mCursor = mSqLiteDatabase.rawQuery(mQueryString, mQueryArgs.toArray(new String[0]));
            mFormFieldList1.addAll(getCommonFF(mCursor));
        } catch (SQLiteException e) {
            mFormFieldList1.clear();
            e.printStackTrace();
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mFormFieldList1;
    }

    /**
     * Returns all fields with this given id under any parent, hidden types excluded, with no ORDER
     * BY, so row order is left to SQLite.
     */
    public synchronized List<FormField> getMasskedFieldByGivenId(String mFormId) {
        List<FormField> mFormFieldList1 = new ArrayList<>();
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {
            String mQueryString = "SELECT * FROM " + TABLE_FIELD + " WHERE " + COLUMN_FIELD_GIVEN_ID + " = ? AND " + COLUMN_FIELD_TYPE + " NOT IN " + hidden_value;
            mCursor = mSqLiteDatabase.rawQuery(mQueryString, new String[]{mFormId});
            mFormFieldList1.addAll(getCommonFF(mCursor));
        } catch (SQLiteException e) {
            mFormFieldList1.clear();
            e.printStackTrace();
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mFormFieldList1;
    }

    /**
     * This overload also requires the group id and table name to match, and it does not sort. A
     * SQLiteException yields an empty list without logging.
     */
    public synchronized List<FormField> getFieldByRefId(String mFormId, String mRefType, String mGroup, String mFormTable) {
        List<FormField> mFormFieldList = new ArrayList<>();
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FIELD + " WHERE " + COLUMN_FIELD_REF_ID + " = ? AND " + COLUMN_FIELD_REF_TYPE + " = ? AND " + COLUMN_FIELD_GROUP_ID + " = ? AND " + COLUMN_FIELD_TABLE_NAME + " = ? AND " + COLUMN_FIELD_TYPE + " NOT IN " + hidden_value,
                    new String[]{mFormId, mRefType, mGroup, mFormTable});
            mFormFieldList.addAll(getCommonFF(mCursor));
        } catch (SQLiteException e) {
            mFormFieldList.clear();
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mFormFieldList;
    }

    /**
     * Returns the fields with an exact type inside one group of one parent group. It searches
     * across every form, since no ref id is given.
     */
    public synchronized List<FormField> getFieldForUploadHidden(String mParentGroup, String mGroup, String mType) {
        List<FormField> mFormFieldList = new ArrayList<>();
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FIELD + " WHERE " + COLUMN_FIELD_PARENT_GROUP_ID + " = ? AND " + COLUMN_FIELD_GROUP_ID + " = ? AND " + COLUMN_FIELD_TYPE + " = ?",
                    new String[]{mParentGroup, mGroup, mType});
            mFormFieldList.addAll(getCommonFF(mCursor));
        } catch (SQLiteException e) {
            mFormFieldList.clear();
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mFormFieldList;
    }

    /**
     * Returns one field row per group id within a parent group of one parent. With GROUP BY and no
     * aggregate, SQLite takes the other columns from some row of each group, so which field
     * represents a group is not fixed. The INTEGER cast sorts groups numerically: "2" before "10".
     */
    public synchronized List<FormField> getFieldForAddMore(String mParentGroup, String mFormId, String mRefType) {
        List<FormField> mFormFieldList = new ArrayList<>();
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FIELD + " WHERE " + COLUMN_FIELD_PARENT_GROUP_ID + " = ? AND " + COLUMN_FIELD_REF_ID + " = ? AND " + COLUMN_FIELD_REF_TYPE + " = ? GROUP BY " + COLUMN_FIELD_GROUP_ID + " ORDER BY CAST(" + COLUMN_FIELD_GROUP_ID + " AS INTEGER) ASC",
                    new String[]{mParentGroup, mFormId, mRefType});
            mFormFieldList.addAll(getCommonFF(mCursor));
        } catch (SQLiteException e) {
            mFormFieldList.clear();
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mFormFieldList;
    }

    /**
     * Counts every direct child field of a parent, whatever its type, opening and then closing the
     * shared handle itself.
     */
    private synchronized int getFieldCountByRefId(String mRefId, String mRefType) {
        mSqLiteDatabase = this.getWritableDatabase();
        int mCount = 0;
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FIELD + " WHERE " + COLUMN_FIELD_REF_ID + " = ? AND " + COLUMN_FIELD_REF_TYPE + " = ?",
                    new String[]{mRefId, mRefType});
            if (mCursor != null) {
                mCount = mCursor.getCount();
            }
        } catch (SQLiteException e) {
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mCount;
    }

    /**
     * Gives the same count as getFieldCountByRefId, but on the handle already open and without
     * closing it. getFieldArray can therefore call it mid-export and keep using mSqLiteDatabase.
     */
    private synchronized int getFieldCountByRefIdOutput(String mRefId, String mRefType) {
        int mCount = 0;
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FIELD + " WHERE " + COLUMN_FIELD_REF_ID + " = ? AND " + COLUMN_FIELD_REF_TYPE + " = ?",
                    new String[]{mRefId, mRefType});
            if (mCursor != null) {
                mCount = mCursor.getCount();
            }
        } catch (SQLiteException e) {
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return mCount;
    }

    /**
     * Counts child fields whose stored answer text is not empty; NULL answers fail the <> '' test
     * as well. It uses the caller's open handle.
     */
    private synchronized int getFieldSelectedCountByRefId(String mRefId, String mRefType) {
        int mCount = 0;
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FIELD + " WHERE " + COLUMN_FIELD_REF_ID + " = ? AND " + COLUMN_FIELD_REF_TYPE + " = ? AND " + COLUMN_FIELD_ANSWER + " <> ''",
                    new String[]{mRefId, mRefType});
            if (mCursor != null) {
                mCount = mCursor.getCount();
            }
        } catch (SQLiteException e) {
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return mCount;
    }

    /**
     * Deletes depth-first every field under one parent. For each field it removes its options and
     * their fields, then its child fields, and finally the parent's field rows. It uses the
     * caller's open handle. A SQLiteException is caught and ignored, and 0 is always returned.
     */
    private synchronized int deleteFieldByRefId(String mRefId, String mRefType) {
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FIELD + " WHERE " + COLUMN_FIELD_REF_ID + " = ? AND " + COLUMN_FIELD_REF_TYPE + " = ?",
                    new String[]{mRefId, mRefType});

            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    deleteValueByRefId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_ID)), "field");
                    deleteFieldByRefId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_ID)), "field");
                } while (mCursor.moveToNext());
            }
            // Runs after the loop, once every child subtree has been removed.
            mSqLiteDatabase.delete(TABLE_FIELD, COLUMN_FIELD_REF_ID + " = ? AND " + COLUMN_FIELD_REF_TYPE + " = ? ", new String[]{mRefId, mRefType});
        } catch (SQLiteException e) {
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return 0;
    }

    /**
     * Deletes one field by row id, together with its options and nested fields, and then the row
     * itself. It always returns 0.
     */
    public synchronized int deleteFieldByFieldId(String mField) {
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FIELD + " WHERE " + COLUMN_FIELD_ID + " = ?", new String[]{mField});

            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    deleteValueByRefId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_ID)), "field");
                    deleteFieldByRefId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_ID)), "field");
                } while (mCursor.moveToNext());
            }
            mSqLiteDatabase.delete(TABLE_FIELD, COLUMN_FIELD_ID + " = ? ", new String[]{mField});
        } catch (SQLiteException e) {
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return 0;
    }

    /**
     * Deletes the fields of one group in a parent group whose type differs from mType, along with
     * their subtrees. Passing "hidden_upload", for example, clears the group but keeps its hidden
     * upload rows.
     */
    public synchronized int deleteFieldByParentId(String mParentGroup, String mGroup, String mType) {
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_FIELD + " WHERE " + COLUMN_FIELD_PARENT_GROUP_ID + " = ? AND " + COLUMN_FIELD_GROUP_ID + " = ? AND " + COLUMN_FIELD_TYPE + " <> ?",
                    new String[]{mParentGroup, mGroup, mType});

            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    deleteValueByRefId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_ID)), "field");
                    deleteFieldByRefId(mCursor.getString(mCursor.getColumnIndex(COLUMN_FIELD_ID)), "field");
                } while (mCursor.moveToNext());
            }
            mSqLiteDatabase.delete(TABLE_FIELD, COLUMN_FIELD_PARENT_GROUP_ID + " = ? AND " + COLUMN_FIELD_GROUP_ID + " = ? AND " + COLUMN_FIELD_TYPE + " <> ?", new String[]{mParentGroup, mGroup, mType});
        } catch (SQLiteException e) {
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return 0;
    }

    /**
     * Returns the options of one parent as Value models, each carrying the count of fields nested
     * under it (ref type "value"). There is no ORDER BY, so row order is left to SQLite.
     */
    public synchronized List<Value> getValueByRefId(String mRefId, String mType) {
        List<Value> mValuesList = new ArrayList<>();
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {
            String mQueryString = "SELECT * FROM " + TABLE_VALUES + " WHERE " + COLUMN_VALUES_REF_ID + " = ? AND " + COLUMN_VALUES_REF_TYPE + " = ?";
            mCursor = mSqLiteDatabase.rawQuery(mQueryString, new String[]{mRefId, mType});

            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    Value mValues = new Value();
                    mValues.setValueId(mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_ID)));
                    mValues.setValueGivenId(mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_GIVEN_ID)));
                    mValues.setFormKey(mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_KEY)));
                    mValues.setFormValue(mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_VALUE)));
                    mValues.setValueFormRefId(mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_FORM_REF_ID)));
                    mValues.setFormImageUrl(mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_IMAGE)));
                    mValues.setPreferredFlag(mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_PREFERRED_FLAG)));
                    mValues.setFormValueDescription(mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_DESC)));
                    mValues.setAnswerFlag(mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_FLAG)));

                    mValues.setFormFieldsCount(String.valueOf(getFieldCountByRefId(mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_ID)), "value")));
                    mValuesList.add(mValues);
                } while (mCursor.moveToNext());
            }
        } catch (SQLiteException e) {
            mValuesList.clear();
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mValuesList;
    }

    /**
     * Counts all option rows under a parent, selected or not, opening and closing the shared
     * handle itself.
     */
    private synchronized int getValueCountByFieldId(String mFieldId, String mType) {
        mSqLiteDatabase = this.getWritableDatabase();
        int mCount = 0;
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_VALUES + " WHERE " + COLUMN_VALUES_REF_ID + " = ? AND " + COLUMN_VALUES_REF_TYPE + " = ?",
                    new String[]{mFieldId, mType});
            if (mCursor != null) {
                mCount = mCursor.getCount();
            }
        } catch (SQLiteException e) {
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mCount;
    }

    /**
     * Counts only the options flagged "Y", for example how many choices of a multi-select field
     * are picked.
     */
    public synchronized int getValueSelectedCountByFieldId(String mFieldId, String mType) {
        mSqLiteDatabase = this.getWritableDatabase();
        int mCount = 0;
        Cursor mCursor = null;
        try {
            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_VALUES + " WHERE " + COLUMN_VALUES_REF_ID + " = ? AND " + COLUMN_VALUES_REF_TYPE + " = ? AND " + COLUMN_VALUES_FLAG + " = 'Y'",
                    new String[]{mFieldId, mType});
            if (mCursor != null) {
                mCount = mCursor.getCount();
            }
        } catch (SQLiteException e) {
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return mCount;
    }

    /**
     * Removes the fields nested under each option first, then all option rows of the parent. It
     * does not close the handle, so deleteFieldByRefId can keep using it after this returns.
     */
    private synchronized int deleteValueByRefId(String mRefId, String mType) {
        mSqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = null;
        try {

            mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_VALUES + " WHERE " + COLUMN_VALUES_REF_ID + " = ? AND " + COLUMN_VALUES_REF_TYPE + " = ?",
                    new String[]{mRefId, mType});

            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    deleteFieldByRefId(mCursor.getString(mCursor.getColumnIndex(COLUMN_VALUES_ID)), "value");
                } while (mCursor.moveToNext());
            }
            mSqLiteDatabase.delete(TABLE_VALUES, COLUMN_VALUES_REF_ID + " = ? AND " + COLUMN_VALUES_REF_TYPE + " = ? ", new String[]{mRefId, mType});
        } catch (SQLiteException e) {
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return 0;
    }

    /**
     * Writes an encrypted answer to every field row with this given id, under any parent. If
     * encryption fails, nothing is written and false is returned. True means the update ran, even
     * if no row matched.
     */
    public synchronized boolean updateFieldValueByGivenId(String mFieldId, String mValue) {

        try {
            mSqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            try {
                values.put(COLUMN_FIELD_ANSWER, NativeUtils.encryptData(mValue));
            } catch (Exception e) {
            }
            // values is empty only when encryptData threw. Returning from inside the try block
            // still runs the finally block, which closes the handle.
            if (values.size() == 0)
                return false;
            mSqLiteDatabase.update(TABLE_FIELD, values, COLUMN_FIELD_GIVEN_ID + " = ? ",
                    new String[]{mFieldId});
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return true;
    }

    /**
     * Single-choice selection: it first resets to "N" every option whose values_ref_id equals
     * mValueId, then flags "Y" the option whose values_id equals mAnswerFlag. An empty mAnswerFlag
     * leaves no option selected. The two updates do not run in a transaction.
     */
    public synchronized boolean updateSingleValuesFlag(String mValueId, String mType, String mAnswerFlag) {
        try {
            mSqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_VALUES_FLAG, "N");
            mSqLiteDatabase.update(TABLE_VALUES, values, COLUMN_VALUES_REF_ID + " = ? AND " + COLUMN_VALUES_REF_TYPE + " = ? ",
                    new String[]{mValueId, mType});
            if (!mAnswerFlag.equals("")) {
                values.put(COLUMN_VALUES_FLAG, "Y");
                mSqLiteDatabase.update(TABLE_VALUES, values, COLUMN_VALUES_ID + " = ? ",
                        new String[]{mAnswerFlag});
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return true;
    }

    /**
     * Writes an encrypted answer to one field chosen by row id. It returns false without writing
     * if encryption fails.
     */
    public synchronized boolean updateFieldValue(String mFieldId, String mType, String mValue) {

        try {
            mSqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            try {
                values.put(COLUMN_FIELD_ANSWER, NativeUtils.encryptData(mValue));
            } catch (Exception e) {
            }
            if (values.size() == 0)
                return false;
            mSqLiteDatabase.update(TABLE_FIELD, values, COLUMN_FIELD_ID + " = ? ",
                    new String[]{mFieldId});
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return true;
    }

    /**
     * Stores plain text in field_min of one field. insertValues' range mode and
     * getFieldByFormKeyID's min filter both read this column.
     */
    public synchronized boolean updateMinValue(String mFieldId, String mType, String mValue) {

        try {
            mSqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_FIELD_MIN, mValue);
            mSqLiteDatabase.update(TABLE_FIELD, values, COLUMN_FIELD_ID + " = ? ",
                    new String[]{mFieldId});
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return true;
    }

    /**
     * Sets the OCR validation flag on every field with this given id, under any parent.
     */
    public synchronized boolean updateOCRflag(String mFieldId, String mValue) {

        try {
            mSqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_OCR_VALIDATION_FLAG, mValue);
            mSqLiteDatabase.update(TABLE_FIELD, values, COLUMN_FIELD_GIVEN_ID + " = ? ",
                    new String[]{mFieldId});
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return true;
    }

    /**
     * Marks every field with this given id as verified ("Y") and read-only ("1") in a single
     * update.
     */
    public synchronized boolean updateVerificationAndReadonly(String mFieldId) {

        try {
            mSqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_FIELD_VERIFIED_FLAG, "Y");
            values.put(COLUMN_FIELD_READ_ONLY, "1");
            mSqLiteDatabase.update(TABLE_FIELD, values, COLUMN_FIELD_GIVEN_ID + " = ? ",
                    new String[]{mFieldId});
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return true;
    }

    /**
     * Moves one field, chosen by row id, to another group id. insertField's lookup key includes
     * group id, so a later sync that still sends the old group inserts a new row instead of
     * updating this one.
     */
    public synchronized boolean updateFieldGroupId(String mFieldId, String mValue) {

        try {
            mSqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_FIELD_GROUP_ID, mValue);
            mSqLiteDatabase.update(TABLE_FIELD, values, COLUMN_FIELD_ID + " = ? ",
                    new String[]{mFieldId});
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return true;
    }

    /**
     * Stores an uploaded file's answer and display URL together. It does not test values.size(),
     * so if encryption fails, the display URL alone is written and true is returned.
     */
    public synchronized boolean updateFieldValueForImageUpload(String mFieldId, String mType, String mValue, String mDisplayUrl) {

        try {
            mSqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            try {
                values.put(COLUMN_FIELD_ANSWER, NativeUtils.encryptData(mValue));
            } catch (Exception e) {
            }
            values.put(COLUMN_FIELD_DISPLAY_URL, mDisplayUrl);
            mSqLiteDatabase.update(TABLE_FIELD, values, COLUMN_FIELD_ID + " = ? ",
                    new String[]{mFieldId});
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return true;
    }

    /**
     * Writes one encrypted answer to every field under the parent whose field_type equals mKey, so
     * mKey selects rows by type, not by field key.
     */
    public synchronized boolean updateFieldValueByKey(String mFormId, String mRefType, String mKey, String mValue) {
        try {
            mSqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            try {
                values.put(COLUMN_FIELD_ANSWER, NativeUtils.encryptData(mValue));
            } catch (Exception e) {
            }
            if (values.size() == 0)
                return false;
            mSqLiteDatabase.update(TABLE_FIELD, values, COLUMN_FIELD_REF_ID + " = ? AND " + COLUMN_FIELD_REF_TYPE + " = ? AND " + COLUMN_FIELD_TYPE + " = ? ",
                    new String[]{mFormId, mRefType, mKey});
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return true;
    }

    /**
     * Writes the field's answer if it encrypts, then recomputes the selection flag of option
     * mValuesIid. The flag becomes "Y" if any field nested under that option has a non-empty
     * stored answer, else "N". For example, if one of three nested fields holds an answer, the
     * option becomes "Y".
     */
    public synchronized boolean updateLanguageValue(String mFieldId, String mValue, String mValuesIid) {

        try {
            mSqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            try {
                values.put(COLUMN_FIELD_ANSWER, NativeUtils.encryptData(mValue));
            } catch (Exception e) {
            }
            // A failed encryption skips only the field update; the option flag below is still
            // recomputed.
            if (values.size() > 0)
                mSqLiteDatabase.update(TABLE_FIELD, values, COLUMN_FIELD_ID + " = ? ",
                        new String[]{mFieldId});

            ContentValues values1 = new ContentValues();
            // getFieldSelectedCountByRefId uses the handle opened above, so it runs before the
            // finally block closes it.
            if (getFieldSelectedCountByRefId(mValuesIid, "value") > 0) {
                values1.put(COLUMN_VALUES_FLAG, "Y");
            } else {
                values1.put(COLUMN_VALUES_FLAG, "N");
            }
            mSqLiteDatabase.update(TABLE_VALUES, values1, COLUMN_VALUES_ID + " = ? ",
                    new String[]{mValuesIid});
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return true;
    }

    /**
     * Multi-select toggle for one option: only the exact text "Y" selects it, and any other value,
     * including "y" or "", clears it.
     */
    public synchronized boolean updateMultipleValuesFlag(String mValueId, String mFlag) {
        try {
            mSqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (mFlag.equals("Y")) {
                values.put(COLUMN_VALUES_FLAG, "Y");
            } else {
                values.put(COLUMN_VALUES_FLAG, "N");
            }
            mSqLiteDatabase.update(TABLE_VALUES, values, COLUMN_VALUES_ID + " = ? ",
                    new String[]{mValueId});
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.close();
            }
        }
        return true;
    }
}
