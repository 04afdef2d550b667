package com.pelnefen.sandbox.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrenex.leto.game.base.model.TasksManagerModel;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

/**
 * The download tasks of the games, one row a game (keyed by the game id), in SQLite.
 * The row id is FileDownloader's task id for the url and the default save path.
 */
public class TaskDao extends SQLiteOpenHelper {
	private static final String TABLE = "leto_download_task";
	private static final String[] COLUMNS = {"id", "game_id", "url", "path", "name", "icon", "size", "package_name", "status"};

	public TaskDao(Context context) {
		super(context.getApplicationContext(), "leto_download_task.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, game_id TEXT UNIQUE, url TEXT, path TEXT,"
				+ " name TEXT, icon TEXT, size TEXT, package_name TEXT, status INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The task of a game, by its game id. */
	public TasksManagerModel findByGameId(String gameId) {
		return findBy("game_id", gameId);
	}

	public TasksManagerModel findBy(String column, String value) {
		String col = null;
		for (String c : COLUMNS) {
			if (c.equals(column)) {
				col = c;
			}
		}
		if (col == null) {
			return null;
		}
		try (Cursor c = getReadableDatabase().query(TABLE, COLUMNS, col + "=?", new String[]{value}, null, null, null)) {
			return c.moveToFirst() ? toModel(c) : null;
		}
	}

	/** The task of a game, made on first use for the game's download url. */
	public TasksManagerModel queryModel(String gameId, String name, String icon, String url) {
		TasksManagerModel model = findByGameId(gameId);
		if (model != null) {
			return model;
		}
		String path = FileDownloadUtils.getDefaultSaveFilePath(url);
		ContentValues values = new ContentValues();
		values.put("id", FileDownloadUtils.generateId(url, path));
		values.put("game_id", gameId);
		values.put("url", url);
		values.put("path", path);
		values.put("name", name);
		values.put("icon", icon);
		values.put("status", 0);
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		return findByGameId(gameId);
	}

	public boolean delete(int id) {
		return getWritableDatabase().delete(TABLE, "id=?", new String[]{String.valueOf(id)}) > 0;
	}

	public boolean hasTask(String gameId) {
		return findByGameId(gameId) != null;
	}

	public boolean update(TasksManagerModel model) {
		ContentValues values = new ContentValues();
		values.put("size", model.getGameSize());
		values.put("package_name", model.getPackageName());
		values.put("status", model.getStatus());
		return getWritableDatabase().update(TABLE, values, "id=?", new String[]{String.valueOf(model.getId())}) > 0;
	}

	private static TasksManagerModel toModel(Cursor c) {
		TasksManagerModel model = new TasksManagerModel();
		model.setId(c.getInt(0));
		model.setUrl(c.getString(2));
		model.setPath(c.getString(3));
		model.setGameName(c.getString(4));
		model.setGameSize(c.getString(6));
		model.setPackageName(c.getString(7));
		model.setStatus(c.getInt(8));
		return model;
	}
}
