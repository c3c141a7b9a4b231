/*
 * Uses MainListAdapter's rows. Unstarring first saves the change, then removes the category from
 * the shown list, and calls the host's showNoFavText once no rows remain, so the context must be a
 * FavoritesActivity.
 */
package com.rallatia.pro.utils;

import android.content.Context;

import com.rallatia.pro.activities.FavoritesActivity;
import com.rallatia.pro.data.Category;

import java.util.List;

/**
 * The favorite categories. A tap on the star takes the category off the favorites and off this
 * list.
 */
public class FavoritesListAdapter extends MainListAdapter
{
	public FavoritesListAdapter(Context context, List<Category> categories)
	{
		super(context, categories);
	}

	@Override
	protected void onStarClick(Category category)
	{
		super.onStarClick(category);
		remove(category);

		if(getCount() == 0)
		{
			((FavoritesActivity)getContext()).showNoFavText();
		}
	}
}
