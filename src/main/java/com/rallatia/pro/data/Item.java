/*
 * Holds one item row: its text, owning category id and type. toString returns the text, so an
 * ArrayAdapter of items shows each row as its plain text.
 */
package com.rallatia.pro.data;

/**
 * One piece of advice of a category. Types 1-5 are the bundled tabs, 0 the user's own remedies.
 */
public class Item
{
	private String text;
	private int categoryId;
	private int type;

	public Item(String text, int categoryId, int type)
	{
		this.text = text;
		this.categoryId = categoryId;
		this.type = type;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public int getCategoryId()
	{
		return categoryId;
	}

	public int getType()
	{
		return type;
	}

	@Override
	public String toString()
	{
		return text;
	}
}
