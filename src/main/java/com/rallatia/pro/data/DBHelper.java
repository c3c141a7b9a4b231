/*
 * Stores categories and their items in a SQLite file named remedies.db at schema version 1, and
 * creates both tables the first time the file is opened. Items point to their category through
 * category_id and are split by type. Reads return rows in id order, which is insertion order.
 * Because each method ends with close(), a database object obtained during one call must not be
 * used after that call returns.
 */
package com.rallatia.pro.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Categories (with their favorite flag) and their items, bundled or the user's own. Each call
 * opens the database and closes it again.
 */
public class DBHelper extends SQLiteOpenHelper
{
	public DBHelper(Context context)
	{
		super(context, "remedies.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// favorite holds 0 or 1, and new categories get 0 from the default.
		db.execSQL("CREATE TABLE categories (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, favorite INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE items (id INTEGER PRIMARY KEY AUTOINCREMENT, category_id INTEGER NOT NULL, type INTEGER NOT NULL, text TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	public long addCategory(String name)
	{
		ContentValues values = new ContentValues();
		values.put("name", name);
		// insert returns the new row id, or -1 if the row could not be written.
		long id = getWritableDatabase().insert("categories", null, values);
		close();
		return id;
	}

	public void addCategories(List<String> names)
	{
		// Each name is a separate insert with its own open and close; an empty list writes
		// nothing.
		for(String name : names)
		{
			addCategory(name);
		}
	}

	public void addItems(List<Item> items)
	{
		SQLiteDatabase db = getWritableDatabase();
		// One transaction covers the whole list: if anything throws before
		// setTransactionSuccessful, endTransaction rolls back every row of this call.
		db.beginTransaction();
		try
		{
			for(Item item : items)
			{
				ContentValues values = new ContentValues();
				values.put("category_id", item.getCategoryId());
				values.put("type", item.getType());
				values.put("text", item.getText());
				db.insert("items", null, values);
			}
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
			close();
		}
	}

	public List<Category> getCategories()
	{
		return queryCategories(null);
	}

	public List<Category> getFavorites()
	{
		return queryCategories("favorite = 1");
	}

	public void setFavorite(int categoryId, boolean favorite)
	{
		ContentValues values = new ContentValues();
		values.put("favorite", favorite ? 1 : 0);
		getWritableDatabase().update("categories", values, "id = ?", new String[] {String.valueOf(categoryId)});
		close();
	}

	public List<Item> getItems(int categoryId, int type)
	{
		List<Item> items = new ArrayList<Item>();
		Cursor cursor = getReadableDatabase().query("items", new String[] {"text"}, "category_id = ? AND type = ?",
				new String[] {String.valueOf(categoryId), String.valueOf(type)}, null, null, "id");
		while(cursor.moveToNext())
		{
			items.add(new Item(cursor.getString(0), categoryId, type));
		}
		cursor.close();
		close();
		return items;
	}

	private List<Category> queryCategories(String selection)
	{
		List<Category> categories = new ArrayList<Category>();
		Cursor cursor = getReadableDatabase().query("categories", new String[] {"id", "name", "favorite"}, selection, null, null, null, "id");
		while(cursor.moveToNext())
		{
			// The flag is true only for a stored 1.
			categories.add(new Category(cursor.getInt(0), cursor.getString(1), cursor.getInt(2) == 1));
		}
		cursor.close();
		close();
		return categories;
	}
}
