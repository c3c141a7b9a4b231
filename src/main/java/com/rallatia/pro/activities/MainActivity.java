/*
 * Main screen listing all categories from the database, with a search field that filters the list
 * as the user types. On start, a stored currentVersion is compared with updateVersion, which is
 * rewritten to 4 on every launch. When it is lower, ReadFileAsyncTask imports the bundled data.txt
 * into the database. While the import runs, the loading flag holds back the Favorite and Search
 * actions. A disclaimer must be accepted first, and pressing back asks for a rating until the user
 * either rates the app or declines.
 */
package com.rallatia.pro.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.rallatia.pro.R;
import com.rallatia.pro.data.Category;
import com.rallatia.pro.data.DBHelper;
import com.rallatia.pro.data.Item;
import com.rallatia.pro.data.Utils;
import com.rallatia.pro.utils.MainListAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends SherlockListActivity implements SearchView.OnQueryTextListener
{	
	/**
	 * Replaced by every populateListView call; the search callbacks filter whichever instance is
	 * current.
	 */
	private MainListAdapter adapter;
	/**
	 * Set in onPreExecute and cleared in onPostExecute; while true, Favorite does not open and
	 * Search is consumed without passing on.
	 */
	private boolean loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        ActionBar bar = getSupportActionBar();
        bar.setTitle(" " + getString(R.string.app_name));
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.light_green)));
        
        final SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        
        // Writing the target on every launch is what triggers imports. A stored currentVersion of
        // 3 is below 4, so one import runs, after which currentVersion becomes 4 and later
        // launches skip it.
        editor.putInt("updateVersion", 4);
        editor.commit();
        
		// Defaults to true, so the disclaimer shows on first launch and on every later launch
		// until Agree is tapped.
		boolean disclaimer = prefs.getBoolean("disclaimer", true);
		final int currentVersion = prefs.getInt("currentVersion", 0);
		final int updateVersion = prefs.getInt("updateVersion", 1);
		
		if(disclaimer)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			
			builder.setTitle("Disclaimer")
			.setMessage("This App and its services are for informational purposes only and are not a substitute for professional medical or health advice, examination, diagnosis, or treatment. Always seek the advice of your physician or other qualified health professional before starting any treatment.")
  			.setNegativeButton("Agree", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("disclaimer", false);
					editor.commit();
					
					dialog.dismiss();
					
					if(currentVersion < updateVersion)
					{
						ReadFileAsyncTask task = new ReadFileAsyncTask();
						task.execute();
						// The task runs asynchronously, so currentVersion is stored before the
						// import has finished; from then on, launches take the no-import branch.
						editor.putInt("currentVersion", prefs.getInt("updateVersion", 1));
						editor.commit();
						
					}
					else
					{
						loading = false;
						populateListView();
					}
				}
			})
			.setPositiveButton("Disagree", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
					MainActivity.this.finish();
				}
			});
			
			builder.create().show();
		}
		else
		{
			if(currentVersion < updateVersion)
			{
				ReadFileAsyncTask task = new ReadFileAsyncTask();
				task.execute();
				editor.putInt("currentVersion", prefs.getInt("updateVersion", 1));
				editor.commit();
			}
			else
			{
				loading = false;
				populateListView();
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// This also runs right after onCreate, so the list shows whatever the database holds, even
		// while the disclaimer is open or before an import starts. onPostExecute reloads it once
		// the import ends.
		populateListView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// The menu resource supplies menu_dt_que and menu_dt_more, matched by id below; the two
		// items added in code are matched by title.
		getSupportMenuInflater().inflate(R.menu.menu, menu);
		
		final MenuItem searchItem = menu.add("Search");
		SearchView searchView = new SearchView(this);
		searchItem.setActionView(searchView);
		searchItem.setIcon(R.drawable.search_icon);
		// COLLAPSE_ACTION_VIEW shows only the icon until it is tapped, then expands it into the
		// search field.
		searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		
	    searchView.setOnQueryTextListener(this);
	    
	    menu.add("Favorite").setIcon(R.drawable.star_full).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean consumed = true;

		if (item.getItemId() == R.id.menu_dt_que) 
		{
			Utils.createAskQuestionIntent(MainActivity.this);
		}
		else if (item.getItemId() == R.id.menu_dt_more)
		{
			Intent intent = new Intent(this, MoreOptionsActivity.class);
			startActivity(intent);
		}
		else if(item.getTitle().equals("Favorite"))
		{
			if(!loading)
			{
				Intent intent = new Intent(this, FavoritesActivity.class);
				startActivity(intent);
			}
			else
			{
				consumed = super.onOptionsItemSelected(item);
			}
		}
		else if(item.getTitle().equals("Search"))
		{
			if(loading)
			{
				return consumed;
			}
			else
			{
				consumed = super.onOptionsItemSelected(item);
			}
		}
		else
		{
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		Intent intent = new Intent(this, DetailsActivity.class);
		intent.putExtra("category_id", adapter.getItem(position).getId());
		intent.putExtra("category_name", adapter.getItem(position).getName());
		startActivity(intent);
	}
	
	@Override
	public boolean onQueryTextChange(String newText) 
	{
		// Change and submit filter the same way, so results follow each keystroke and submitting
		// adds nothing.
		adapter.getFilter().filter(newText);
		
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) 
	{
		adapter.getFilter().filter(query);
		
		return true;
	}
	
	@Override
	public void onBackPressed() 
	{
		final SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// Stays true after "Rate Later", so the rating dialog comes back on the next back press.
		boolean askToRate = prefs.getBoolean("askToRate", true);
		
		if(askToRate)
		{
			// setCancelable(false) forces a button choice, and every button finishes the activity,
			// so answering the dialog also leaves the screen.
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			
			builder.setMessage("Please rate us, it inspires us to improve this App for you. Thank you!")
				   .setTitle("Rate " + getResources().getString(R.string.app_name))
				   .setIcon(R.drawable.ic_launcher)
				   .setCancelable(false)
		  		   .setNegativeButton("Rate App", new DialogInterface.OnClickListener()
		  		   {
		  			 @Override
		  			 public void onClick(DialogInterface dialog, int id)
		  			 {
		  				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.rallatia.pro");
		  				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		  				
		  				startActivity(intent);
		  				
		  				SharedPreferences.Editor editor = prefs.edit();
					    // Rating and "No, Thanks" both store false, so the dialog never appears
					    // again and back press falls through to the default.
					    editor.putBoolean("askToRate", false);
					    editor.commit();
		  				
		  				dialog.dismiss();
		  				MainActivity.this.finish();
		  			 }
		  		   })
		  		   .setNeutralButton("No, Thanks", new DialogInterface.OnClickListener()
		  		   {
		  			 @Override
		  			 public void onClick(DialogInterface dialog, int id)
		  			 {
		  				SharedPreferences.Editor editor = prefs.edit();
				        editor.putBoolean("askToRate", false);
				        editor.commit();
		  				
		  				dialog.dismiss();
		  				MainActivity.this.finish();
		  			 }
		  		   })
		  		   .setPositiveButton("Rate Later", new DialogInterface.OnClickListener()
		  		   {
		  			@Override
		  			public void onClick(DialogInterface dialog, int which) 
		  			{
						dialog.dismiss();
						MainActivity.this.finish();
					}
				   });
		  	
		  	builder.create().show();
		}
	    else
	    {
	    	super.onBackPressed();	
	    }
	}
	
	private void populateListView()
	{
		//load categories from DB
		DBHelper dbHelper = new DBHelper(getApplicationContext());
		// Called from onResume, from the disclaimer's Agree path and after the import, each time
		// building a fresh adapter.
		List<Category> showList = dbHelper.getCategories();
		
		adapter = new MainListAdapter(this, showList);
		setListAdapter(adapter);
	}
	
	/**
	 * onPreExecute and onPostExecute run on the main thread and toggle the progress panel and the
	 * list. doInBackground reads the asset and writes the database off the main thread.
	 */
	private class ReadFileAsyncTask extends AsyncTask<String, Integer, String> 
	{
		@Override
		protected void onPreExecute()
		{
			LinearLayout progressBar = (LinearLayout)findViewById(R.id.progress_bar);
			progressBar.setVisibility(View.VISIBLE);
			
			ListView list = (ListView)findViewById(android.R.id.list);
			list.setVisibility(View.GONE);
			
			loading = true;
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			try
			{
				// Holds the row id of the latest "#" line; item lines before any category line get
				// 0.
				int categoryId = 0;
				DBHelper dbHelper = new DBHelper(getApplicationContext());
				InputStream inputStream = getResources().getAssets().open("data.txt");
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
				
				String category = null;
				ArrayList<String> categories = new ArrayList<String>();
				List<Item> items = new ArrayList<Item>();
				String line = null;
				String type = null;
				String text = null;
				
				while((line = reader.readLine()) != null)
				{
					// Each line is a one-character type, one skipped separator character, then the
					// text. For example, "3 Headache" gives type "3" and text "Headache". Types
					// other than "#" and "1" to "5" are dropped.
					type = line.substring(0, 1);
					text = line.substring(2);

					if(type.equals("#"))
					{
						category = text;
						// Each category is inserted at once because the following items need its
						// row id. Items are only collected, then passed to addItems together after
						// the whole file is read.
						categoryId = (int)dbHelper.addCategory(category);
					}
					else
					{
						if(type.equals("1"))
						{
							items.add(new Item(text, categoryId, 1));
						}
						else if(type.equals("2"))
						{
							items.add(new Item(text, categoryId, 2));
						}
						else if(type.equals("3"))
						{
							items.add(new Item(text, categoryId, 3));
						}
						else if(type.equals("4"))
						{
							items.add(new Item(text, categoryId, 4));
						}
						else if(type.equals("5"))
						{
							items.add(new Item(text, categoryId, 5));
						}
					}
				}
				reader.close();
				
				dbHelper.addCategories(categories);
				dbHelper.addItems(items);
				
			}
			catch (IOException e) 
			{
				// On a read error addItems is skipped, but any categories already inserted stay in
				// the database.
				e.printStackTrace();
			}
			return "";
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			LinearLayout progressBar = (LinearLayout)findViewById(R.id.progress_bar);
			progressBar.setVisibility(View.GONE);
			
			ListView list = (ListView)findViewById(android.R.id.list);
			list.setVisibility(View.VISIBLE);
			
			// loading is cleared only after the list is rebuilt, so the menu actions unlock
			// against the imported data.
			populateListView();
			loading = false;
		}
	}
}
