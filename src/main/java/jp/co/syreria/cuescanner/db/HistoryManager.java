/*
 * Stores and reads the scan history in the history table: scans are added with a 100×100 thumbnail
 * and a send flag of 0, listed newest first (optionally unsent only), counted, and deleted singly,
 * in batches or all at once. Each method builds its own DBHelper, opens the database, does one
 * operation and closes it, so no connection is shared between calls and the only state kept is the
 * Context. getHistoryList, getHistoryCnt and clearHistory catch and log SQLiteException around
 * their whole work, the two delete methods only around opening, and addHistoryItem not at all.
 */
package jp.co.syreria.cuescanner.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.syreria.cuescanner.common.util.IgssUtil;
import jp.co.syreria.cuescanner.common.util.ImageUtil;
import jp.co.syreria.cuescanner.common.util.LogUtil;
import jp.co.syreria.cuescanner.model.ScancodeModel;

/**
 * HistoryManager
 *
 */
public final class HistoryManager {

	/**
	 * アクティビティー
	 */
	private final Context activity;

	/**
	 * log TAG
	 */
	private static final String TAG = HistoryManager.class.getSimpleName();

	/**
	 * 取得するカラム名
	 */
	private static final String[] SEL_COLUMNS = {
		DBHelper.ID_COL, DBHelper.CODE_COL, DBHelper.FORMAT_COL, DBHelper.TIMESTAMP_COL,
		DBHelper.DETAILS_COL, DBHelper.PICTURE_COL, DBHelper.SEND_FLG, };

	/**
	 * コンストラクタ
	 * @param activity
	 */
	public HistoryManager(Context activity) {
		super();
		// The Context is used only to build a DBHelper per call and to format timestamps.
		this.activity = activity;
	}

	/**
	 * 履歴リスト取得処理
	 * @param searchFlg 1の場合は未送信のみ取得
	 * @return リスト
	 */
	public List<ScancodeModel> getHistoryList(int searchFlg) {

		LogUtil.i(TAG, "getHistoryList " + "searchFlg=" + searchFlg);

		/* db接続用 */
		SQLiteOpenHelper helper = new DBHelper(activity);
		Cursor cursor = null;
		SQLiteDatabase db = null;
		List<ScancodeModel> rtList = new ArrayList<ScancodeModel>();
		try {

			String searchString = null;
			// Any value other than 1 applies no filter and returns every row; 0 in the send flag
			// marks an unsent row, as addHistoryItem writes it.
			if (searchFlg == 1) {
				searchString = DBHelper.SEND_FLG + " = 0 ";
			}


			db = helper.getReadableDatabase();
			/* ソート条件 */
			String sortCond = DBHelper.TIMESTAMP_COL + " DESC";
			// Sorting by timestamp descending puts the newest scans first.
			cursor = db.query(DBHelper.TABLE_NAME, SEL_COLUMNS, searchString,
					null, null, null, sortCond);
			while (cursor.moveToNext()) {
				ScancodeModel item = new ScancodeModel();
				// Indexes follow SEL_COLUMNS order (0 id, 1 code, 3 timestamp, 5 picture, 6 send
				// flag), so reordering that array shifts these reads; format at 2 and details at 4
				// are fetched but not read.
				item.setId(cursor.getInt(0));
				item.setScancode(cursor.getString(1));
				item.setScanDate(IgssUtil.timeStampToString(this.activity, cursor.getLong(3)));
				item.setScanDate2(IgssUtil.TimeStampToYMDHMS(cursor.getLong(3)));
				item.setScanpicBitmap(ImageUtil.getBitmapImage(cursor.getBlob(5)));
				item.setSendFlg(cursor.getInt(6));
				rtList.add(item);
			}
		} catch (SQLiteException sqle) {
			// Rows read before the error stay in the returned list; a failure to open gives an
			// empty list.
			LogUtil.w(TAG, "db access error", sqle);
		} finally {

			if (cursor != null) {
				/* データベースからデータを取得した場合、閉じる */
				cursor.close();
			}
			if (db != null) {
				/* データベースを開いた場合、閉じる */
				db.close();
			}
		}

		return rtList;
	}

	/**
	 * 履歴データを追加 処理
	 * @param code コード情報
	 * @param format フォーマット
	 * @param showPicBitmap イメージビットマップ
	 */
	public void addHistoryItem(String code, String format, Bitmap showPicBitmap) {
		LogUtil.i(TAG, "addHistoryItem ");
		Bitmap copyBitmap = null;
		if (showPicBitmap != null) {
			// Scaled to exactly 100×100 without keeping the aspect ratio.
			copyBitmap = Bitmap.createScaledBitmap(showPicBitmap, 100, 100, false);
		}
		ContentValues values = new ContentValues();
		values.put(DBHelper.CODE_COL, code);
		values.put(DBHelper.FORMAT_COL, format);
		values.put(DBHelper.TIMESTAMP_COL, System.currentTimeMillis());
		// With no bitmap the picture column is left out and stored as NULL.
		if (showPicBitmap != null) {
			values.put(DBHelper.PICTURE_COL, ImageUtil.getByteImage(copyBitmap));
		}
		// New rows always start as unsent (0), which is what the unsent filter in getHistoryList
		// matches.
		values.put(DBHelper.SEND_FLG, 0);
		// An error opening the database is not caught and reaches the caller; try-with-resources
		// closes the database after the insert.
		try (SQLiteDatabase db = new DBHelper(activity).getWritableDatabase()) {
			// The timestamp column is given as the null-column hack; a failed insert returns -1
			// rather than throwing.
			db.insert(DBHelper.TABLE_NAME, DBHelper.TIMESTAMP_COL, values);
		}
	}

	/**
	 * データ削除処理 ID指定
	 * @param id ID
	 */
	public void deleteRecordById(Integer id) {
		LogUtil.i(TAG, "deleteRecordById id=" + id);
		/* db接続用 */
		SQLiteOpenHelper helper = new DBHelper(activity);
		SQLiteDatabase db;
		try {
			db = helper.getWritableDatabase();
		} catch (SQLiteException sqle) {
			LogUtil.w(TAG, "db access error", sqle);
			// If the database cannot be opened, the delete is skipped after logging.
			return;
		}
		try {

			/* 指定条件 */
			String condition = DBHelper.ID_COL + "=?";
			// The id goes in as a bind argument, so its text never becomes part of the SQL.
			db.delete(DBHelper.TABLE_NAME, condition, new String[] { id.toString() });
		} finally {
			db.close();
		}
	}

	/**
	 * データ削除処理 ID 複数指定
	 * @param ids ID
	 */
	public void deleteRecordByIds(String... ids) {
		// Built only for the log line; a null id shows as "null" there.
		String joinIds = join(ids, ",");
		LogUtil.i(TAG, "deleteRecordByIds ids=" + joinIds);
		/* db接続用 */
		SQLiteOpenHelper helper = new DBHelper(activity);
		SQLiteDatabase db;
		try {
			db = helper.getWritableDatabase();
		} catch (SQLiteException sqle) {
			LogUtil.w(TAG, "db access error", sqle);
			return;
		}
		try {

			/* 指定条件（IDはバインド変数で渡す。nullは一致しないため除外） */
			List<String> args = new ArrayList<String>();
			for (String id : ids) {
				if (id != null) {
					args.add(id);
				}
			}
			String[] marks = new String[args.size()];
			Arrays.fill(marks, "?");
			// One '?' per non-null id: ids "3", null, "7" give "id in (?,?)" with arguments "3"
			// and "7".
			String condition = DBHelper.ID_COL + " in (" + join(marks, ",") + ")";
			db.delete(DBHelper.TABLE_NAME, condition, args.toArray(new String[0]));
		} finally {
			db.close();
		}
	}

	/**
	 * 区切り文字を入れてつなげる処理
	 * @param array 配列
	 * @param joinString 区切り文字
	 * @return 文字列
	 */
	private String join(String[] array, String joinString) {
		// Example: ["a","b","c"] with "," gives "a,b,c"; an empty array gives an empty string.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				builder.append(joinString);
			}
			builder.append(array[i]);
		}
		return builder.toString();
	}

	/**
	 * データの件数取得処理
	 * @return int 件数
	 */
	public int getHistoryCnt() {
		LogUtil.i(TAG, "getHistoryCnt activity_start");
		// -1 is returned when the database cannot be read, a value no real count can take.
		int cnt = -1;
		// Counts every history row, sent or unsent.
		String sql = "select count(*) from " + DBHelper.TABLE_NAME;
		SQLiteOpenHelper helper = new DBHelper(activity);
		try (SQLiteDatabase db = helper.getReadableDatabase()) {
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			cnt = cursor.getInt(0);
			cursor.close();
		} catch (SQLiteException sqle) {
			LogUtil.w(TAG, "db access error", sqle);
		}
		LogUtil.i(TAG, "getHistoryCnt end [ " + cnt + " ]");
		return cnt;
	}

	/**
	 * テーブルクリア処理
	 */
	public void clearHistory() {

		LogUtil.i(TAG, "clearHistory activity_start");

		SQLiteOpenHelper helper = new DBHelper(activity);
		try (SQLiteDatabase db = helper.getWritableDatabase()) {
			// A null where clause deletes all history rows; the log table is left as is.
			db.delete(DBHelper.TABLE_NAME, null, null);
		} catch (SQLiteException sqle) {
			LogUtil.w(TAG, "db access error", sqle);
		}

		LogUtil.i(TAG, "clearHistory end");
	}

}
