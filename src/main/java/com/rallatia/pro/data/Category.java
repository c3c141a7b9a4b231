/*
 * Holds one categories row: its id, name and favorite flag. setFavorite changes only this object;
 * DBHelper.setFavorite writes the flag to the table.
 */
package com.rallatia.pro.data;

public class Category
{
	private int id;
	private String name;
	private boolean favorite;

	public Category(int id, String name, boolean favorite)
	{
		this.id = id;
		this.name = name;
		this.favorite = favorite;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public boolean isFavorite()
	{
		return favorite;
	}

	public void setFavorite(boolean favorite)
	{
		this.favorite = favorite;
	}
}
