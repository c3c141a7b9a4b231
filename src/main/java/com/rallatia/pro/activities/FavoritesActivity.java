/*
 * Lists the categories stored as favorites and opens DetailsActivity for a tapped one. It passes
 * the same "category_id" and "category_name" extras that MainActivity sends. The list is reloaded
 * from the database in onResume as well as in onCreate, so favorites changed on another screen
 * show on return. With no favorites, the list is hidden and the no_favorites panel is shown
 * instead.
 */
package com.rallatia.pro.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.rallatia.pro.R;
import com.rallatia.pro.data.Category;
import com.rallatia.pro.data.DBHelper;
import com.rallatia.pro.utils.FavoritesListAdapter;

import java.util.List;

public class FavoritesActivity extends SherlockListActivity 
{
	private FavoritesListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);
		
        ActionBar bar = getSupportActionBar();
        bar.setTitle(" Favorites");
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.light_green)));

		populateListView();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		populateListView();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		Intent intent = new Intent(this, DetailsActivity.class);
		// position indexes the adapter built by the most recent reload.
		intent.putExtra("category_id", adapter.getItem(position).getId());
		intent.putExtra("category_name", adapter.getItem(position).getName());
		startActivity(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean consumed = true;
		
		if (item.getItemId() == android.R.id.home) 
		{
			super.onBackPressed();
		}
		else
		{
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}
	
	private void populateListView()
	{
		DBHelper dbHelper = new DBHelper(getApplicationContext());
		
		List<Category> showList = dbHelper.getFavorites();

		// Both branches set the visibility of both views, because a reload can switch from having
		// favorites to none or back.
		if(showList.size() > 0)
		{
			adapter = new FavoritesListAdapter(this, showList);
			ListView list = (ListView)findViewById(android.R.id.list);
			list.setAdapter(adapter);
			list.setVisibility(View.VISIBLE);
			findViewById(R.id.no_favorites).setVisibility(View.GONE);
		}
		else
		{
			showNoFavText();
		}
	}
	
	public void showNoFavText()
	{
		ListView list = (ListView)findViewById(android.R.id.list);
		list.setVisibility(View.GONE);
		LinearLayout noFavorites = (LinearLayout)findViewById(R.id.no_favorites);
		noFavorites.setVisibility(View.VISIBLE);
	}
}
