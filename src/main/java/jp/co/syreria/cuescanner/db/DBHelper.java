/*
 * SQLiteOpenHelper for the app's database file, which holds a history table of scans (code,
 * millisecond timestamp, format, details, picture blob, send flag) and a log table of messages
 * with timestamps. HistoryManager builds its queries from the package-private column constants, so
 * renaming one here changes both sides.
 */
package jp.co.syreria.cuescanner.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database データーベースヘルパー
 *
 */
 final class DBHelper extends SQLiteOpenHelper {

	/**
	 * テーブル名
	 */
	static final String TABLE_NAME = "history";

	/**
	 * ログテーブル名
	 */
	private static final String LOG_TABLE_NAME = "log";

	/**
	 * ID列名
	 */
	static final String ID_COL = "id";

	/**
	 * バーコード情報列名
	 */
	static final String CODE_COL = "code";

	/**
	 * タイムスタンプ列名
	 */
	static final String TIMESTAMP_COL = "timestamp";

	/**
	 * フォーマット列名
	 */
	static final String FORMAT_COL = "format";

	/**
	 * 拡張情報列名
	 */
	static final String DETAILS_COL = "details";

	/**
	 * ログID列名
	 */
	private static final String LOG_ID_COL = "id";

	/**
	 * ログタイムスタンプ列名
	 */
	private static final String LOG_TIMESTAMP_COL = "timestamp";

	/**
	 * ログエラー情報列名
	 */
	private static final String LOG_MESSAGE_COL = "errormessage";

	/**
	 * SQLite データーベース名
	 */
	private static final String DB_NAME = "barcode_scanner_history.db";

	/**
	 * 画像列名
	 */
	static final String PICTURE_COL = "picture";

	/**
	 * 送信済み、未送信FLG
	 */
	static final String SEND_FLG = "sendFlg";

	/**
	 * データーベースバージョン
	 */
	private static final int DB_VERSION = 9;

	/**
	 * データーベースHelper
	 * @param context コンテキスト
	 */
	DBHelper(Context context) {
		// Nothing is opened yet; the file is created or upgraded on the first getReadableDatabase
		// or getWritableDatabase call, which compares its stored version with DB_VERSION.
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * SQLite onCreate
	 * @param db データーベース
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file does not exist yet; an INTEGER PRIMARY KEY id is SQLite's row
		// id, so inserts get an id assigned without supplying one.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + ID_COL +
				" INTEGER PRIMARY KEY, " + CODE_COL + " TEXT, " + TIMESTAMP_COL +
				" INTEGER, " + FORMAT_COL + " TEXT, " + DETAILS_COL + " INTEGER, " +
				PICTURE_COL + " BLOB, " + SEND_FLG + " INTEGER" +
				" );");
		db.execSQL("CREATE TABLE " + LOG_TABLE_NAME + " (" + LOG_ID_COL +
				" INTEGER PRIMARY KEY, " + LOG_MESSAGE_COL + " TEXT, " + LOG_TIMESTAMP_COL +
				" INTEGER );");
	}

	/**
	 * SQliteバージョンアップ対応
	 * @param db データーベース
	 * @param oldVersion バージョン
	 * @param newVersion バージョン
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade drops both tables and recreates them empty, so every stored history and log
		// row is lost; a schema change must raise DB_VERSION to reach installed copies.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + LOG_TABLE_NAME);
		onCreate(db);
	}

}
