/*
 * Keeps SDK state in a local SQLite database named igisdk: pending top-up transactions, a log of
 * recorded txn ids, and scheduled notifications. SQLiteOpenHelper creates the three tables on
 * first open and drops and recreates them all when the stored schema version is lower than 4. No
 * table declares a key, so a notification id or a transaction token stays unique only through the
 * existence checks that insertNotification and insert run before writing. Every column is text, so
 * times are stored as decimal strings.
 */
package com.beltania.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beltania.sdk.model.IGTopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sqlite extends SQLiteOpenHelper {

	/**
	 * trans_token is the lookup key used by get, delete and isExist; _time is returned to callers
	 * under the key time.
	 */
	private static final String DATABASE_CREATE = "create table mytransaction (trans_token text, txn_id text, itemcode text, characterid text, serverid text, _time text);";
	/**
	 * Holds only txn ids. insert adds a row here alongside each new transaction, and delete does
	 * not remove it, so isTxnIDExist keeps reporting an id after its transaction is deleted.
	 */
	private static final String DATABASE_CREATE2 = "create table mytransactionlog (txn_id text);";
	/**
	 * scheduleTime is text, which insertNotification writes as the decimal form of a long.
	 */
	private static final String DATABASE_CREATE3 = "create table notifications (id text, scheduleTime text, title text, message text);";

	public Sqlite(Context context) {
		// 4 is the schema version; raising it makes onUpgrade wipe all three tables on the next
		// open.
		super(context, "igisdk", null, 4);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
		database.execSQL(DATABASE_CREATE2);
		database.execSQL(DATABASE_CREATE3);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Console.w("Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		// Drops every table, pending transactions included, and rebuilds the current schema; no
		// rows are carried over.
		db.execSQL("DROP TABLE IF EXISTS mytransaction");
		db.execSQL("DROP TABLE IF EXISTS mytransactionlog");
		db.execSQL("DROP TABLE IF EXISTS notifications");
		onCreate(db);
	}

	/**
	 * Replaces rather than duplicates: if rows with this id exist, they are deleted and the method
	 * calls itself, and that second pass finds no row and inserts. For example, inserting id n1 at
	 * 1000 and again at 2000 leaves one row with scheduleTime 2000. Any exception is swallowed and
	 * reported as false.
	 */
	public boolean insertNotification(long scheduleTime, String id, String title, String message) {
		boolean insertSuccess = false;
		SQLiteDatabase db = this.getWritableDatabase();
		try {

			boolean isNotificationExist = isNotificationExist(id);
			if (!isNotificationExist) {
				ContentValues values = new ContentValues();
				values.put("id", id);
				values.put("title", title);
				values.put("message", message);
				// Stored as text, so 1700 becomes "1700"; isNotificationExist(id, scheduleTime)
				// must be given the same decimal form to match.
				values.put("scheduleTime", scheduleTime + "");

				if (db.insert("notifications", null, values) != -1) {
					insertSuccess = true;
				} else {
					db.close();
				}
			} else {
				deleteNotification(id);
				insertSuccess = insertNotification(scheduleTime, id, title, message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return insertSuccess;
	}

	/**
	 * Returns one map per row, keyed id, title, message and scheduleTime with string values. On an
	 * empty table, moveToFirst leaves the cursor after the last row, so the list stays empty.
	 * Errors are swallowed, and the method returns whatever rows were collected before the
	 * failure.
	 */
	public List<Map<String, String>> getNotifications() {
		List<Map<String, String>> notifications = new ArrayList<Map<String, String>>();
		try {
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor c = db.query("notifications", new String[] { "id", "title", "message", "scheduleTime" }, null, null, null, null, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", c.getString(c.getColumnIndex("id")));
				map.put("title", c.getString(c.getColumnIndex("title")));
				map.put("message", c.getString(c.getColumnIndex("message")));
				map.put("scheduleTime", c.getString(c.getColumnIndex("scheduleTime")));
				notifications.add(map);
				c.moveToNext();
			}
			c.close();

		} catch (Exception e) {
		}

		return notifications;
	}

	/**
	 * Empties the table by dropping it and recreating it with the same schema.
	 */
	public void clearNotification() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("DROP TABLE IF EXISTS notifications");
		db.execSQL(DATABASE_CREATE3);
		db.close();
	}

	/**
	 * Removes every row with this id, since the table itself does not keep ids unique.
	 */
	public void deleteNotification(String id) {
		SQLiteDatabase db = this.getReadableDatabase();
		db.delete("notifications", "id=?", new String[] { id });
		db.close();
	}

	public boolean isNotificationExist(String id) {
		boolean results = false;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("notifications", new String[] { "id" }, "id=?", new String[] { id }, null, null, null);
		if (c.getCount() > 0) {
			results = true;
		}
		c.close();
		return results;
	}

	/**
	 * Matches as text, so scheduleTime must be formatted exactly as insertNotification stored it.
	 */
	public boolean isNotificationExist(String id, String scheduleTime) {
		boolean results = false;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("notifications", new String[] { "id" }, "id=? and scheduleTime=?", new String[] { id, scheduleTime }, null, null, null);
		if (c.getCount() > 0) {
			results = true;
		}
		c.close();
		return results;
	}

	/**
	 * Returns false without writing when a row with the same transaction token already exists. On
	 * success it also records txn_id in mytransactionlog; that second insert's result is only
	 * logged and does not affect the return value.
	 */
	public boolean insert(IGTopup topupinfo) {
		boolean insertSuccess = false;
		SQLiteDatabase db = this.getWritableDatabase();
		if (!isExist(topupinfo.getTransToken())) {
			ContentValues values = new ContentValues();
			values.put("trans_token", topupinfo.getTransToken());
			values.put("txn_id", topupinfo.txn_id);
			values.put("itemcode", topupinfo.itemcode);
			values.put("characterid", topupinfo.character_id);
			values.put("serverid", topupinfo.serverid);
			values.put("_time", topupinfo.getTime());

			if (db.insert("mytransaction", null, values) != -1) {

				ContentValues values2 = new ContentValues();
				values2.put("txn_id", topupinfo.txn_id);
				long result = db.insert("mytransactionlog", null, values2);
				Console.d("log txn_id : " + result);

				insertSuccess = true;
			} else {
				db.close();
			}
		}
		return insertSuccess;
	}

	/**
	 * Reads every row of mytransaction. The getString indexes follow the projection order, so
	 * index 5 is _time, and it is stored under the key time.
	 */
	public ArrayList<HashMap<String, String>> getAllPendingTransaction() {
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("mytransaction", new String[] { "trans_token", "txn_id", "itemcode", "characterid", "serverid", "_time" }, null, null, null, null, null);

		while (c.moveToNext()) {
			HashMap<String, String> h = new HashMap<String, String>();
			h.put("trans_token", c.getString(0));
			h.put("txn_id", c.getString(1));
			h.put("itemcode", c.getString(2));
			h.put("characterid", c.getString(3));
			h.put("serverid", c.getString(4));
			h.put("time", c.getString(5));
			result.add(h);
		}

		c.close();
		db.close();

		return result;

	}

	/**
	 * Checks the log table, not mytransaction, so it also finds txn ids whose transactions have
	 * been deleted.
	 */
	public boolean isTxnIDExist(String txn_id) {
		boolean results = false;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("mytransactionlog", new String[] { "txn_id" }, "txn_id=?", new String[] { txn_id }, null, null, null);
		if (c.getCount() > 0) {
			results = true;
		}
		c.close();
		db.close();

		return results;
	}

	/**
	 * Returns null when no row has this token. Otherwise it returns the first matching row in the
	 * same map form as getAllPendingTransaction.
	 */
	public HashMap<String, String> get(String trans_token) {
		HashMap<String, String> results = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("mytransaction", new String[] { "trans_token", "txn_id", "itemcode", "characterid", "serverid", "_time" }, "trans_token=?", new String[] { trans_token }, null, null,
				null);
		if (c.getCount() > 0) {
			c.moveToFirst();
			results = new HashMap<String, String>();
			results.put("trans_token", c.getString(0));
			results.put("txn_id", c.getString(1));
			results.put("itemcode", c.getString(2));
			results.put("characterid", c.getString(3));
			results.put("serverid", c.getString(4));
			results.put("time", c.getString(5));
		} else {
			c.close();
			db.close();
		}

		return results;

	}

	public void delete(String trans_token) {
		SQLiteDatabase db = this.getReadableDatabase();
		db.delete("mytransaction", "trans_token=?", new String[] { trans_token });
		db.close();
	}

	/**
	 * Used by insert to keep one row per token; returns true when at least one row has this token.
	 */
	public boolean isExist(String trans_token) {
		boolean results = false;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("mytransaction", new String[] { "trans_token" }, "trans_token=?", new String[] { trans_token }, null, null, null);
		if (c.getCount() > 0) {
			results = true;
		}
		c.close();
		return results;
	}
}
