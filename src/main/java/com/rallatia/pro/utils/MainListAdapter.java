/*
 * Adapts a list of categories to rows that show a name and a star. Tapping the star flips the
 * category's favorite flag, stores it through DBHelper and redraws the rows; subclasses extend
 * onStarClick. Filtering always searches the full list captured at construction and replaces the
 * shown rows with the matches.
 */
package com.rallatia.pro.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallatia.pro.R;
import com.rallatia.pro.data.Category;
import com.rallatia.pro.data.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per category with its name and a star that marks it as favorite. The filter keeps the
 * categories whose name contains the typed text, ignoring case.
 */
public class MainListAdapter extends ArrayAdapter<Category>
{
	/**
	 * A copy of the starting list, so that both narrowing and widening a search work from every
	 * category; the Category objects themselves are shared with the shown list.
	 */
	private final List<Category> all;

	public MainListAdapter(Context context, List<Category> categories)
	{
		super(context, R.layout.list_row, categories);
		all = new ArrayList<Category>(categories);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused, so the name, star image and listener are set again for this
		// position's category every time.
		View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.list_row, parent, false);
		final Category category = getItem(position);

		((TextView)row.findViewById(R.id.name)).setText(category.getName());
		ImageView star = (ImageView)row.findViewById(R.id.star);
		star.setImageResource(category.isFavorite() ? R.drawable.star_full : R.drawable.star_empty);
		star.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onStarClick(category);
			}
		});
		return row;
	}

	/**
	 * Marks the category as favorite, or unmarks it, in the database.
	 */
	protected void onStarClick(Category category)
	{
		category.setFavorite(!category.isFavorite());
		new DBHelper(getContext()).setFavorite(category.getId(), category.isFavorite());
		notifyDataSetChanged();
	}

	private final Filter filter = new Filter()
	{
		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			// Case is ignored by lowercasing both sides: "ACHE" becomes "ache" and matches
			// "Headache", while empty or null text matches every name.
			String text = constraint == null ? "" : constraint.toString().toLowerCase();
			List<Category> found = new ArrayList<Category>();
			for(Category category : all)
			{
				if(category.getName().toLowerCase().contains(text))
				{
					found.add(category);
				}
			}
			FilterResults results = new FilterResults();
			results.values = found;
			results.count = found.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
			// Clearing and then adding replaces the shown rows with the matches.
			clear();
			addAll((List<Category>)results.values);
		}
	};

	@Override
	public Filter getFilter()
	{
		return filter;
	}
}
