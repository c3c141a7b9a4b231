/*
 * Shows one category's content as eight swipeable pages: a user page, five data pages and two feed
 * pages. All eight fragments are built once in onCreate and held in the fragments array, which the
 * pager adapter serves. The category id and name arrive as intent extras from the list screens.
 * They drive the action bar title and the text prefix added in getListItem. The indicator relays
 * page changes so setActionBarTitle can switch between the category name and the app name.
 * getListItem hands out an item of the visible page, tagged with that page's title and the
 * category name.
 */
package com.rallatia.pro.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.rallatia.pro.R;
import com.rallatia.pro.data.Item;
import com.rallatia.pro.data.Utils;
import com.rallatia.pro.fragments.DataTab1Fragment;
import com.rallatia.pro.fragments.DataTab2Fragment;
import com.rallatia.pro.fragments.DataTab3Fragment;
import com.rallatia.pro.fragments.DataTab4Fragment;
import com.rallatia.pro.fragments.DataTab5Fragment;
import com.rallatia.pro.fragments.RSSDataFragment;
import com.rallatia.pro.fragments.RSSDataFragmentBlog;
import com.rallatia.pro.fragments.UserDataFragment;
import com.viewpagerindicator.TitlePageIndicator;

public class DetailsActivity extends SherlockFragmentActivity {
	/**
	 * Page titles in pager order: entry i pairs with fragments[i], getListItem uses entries 0 to 5
	 * as text prefixes, and setActionBarTitle treats index 6 onward as non-category pages, so
	 * reordering here means changing all three.
	 */
	public static final String CONTENTS[] = new String[] {"My Remedies", 
														  "Home Remedies", 
														  "Symptoms", 
														  "Do's", 
														  "Don'ts", 
														  "See Doctor", 
														  "Blog", 
														  "Questions"};
	
	/**
	 * Taken from the "category_id" extra and left at 0 when the extra is absent.
	 */
	public int category = 0;
	public String categoryName = null;
	/**
	 * One fragment per page, indexed like CONTENTS; instantiateItem overwrites entries with the
	 * instances the pager actually shows, and getListItem casts them by index.
	 */
	private SherlockFragment[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		
		// Sized from CONTENTS so getItem, getCount and getPageTitle all agree on eight pages.
		fragments = new SherlockFragment[CONTENTS.length];
		
		fragments[0] = new UserDataFragment();
		fragments[1] = new DataTab1Fragment();
		fragments[2] = new DataTab2Fragment();
		fragments[3] = new DataTab3Fragment();
		fragments[4] = new DataTab4Fragment();
		fragments[5] = new DataTab5Fragment();
		fragments[6] = new RSSDataFragmentBlog();
		fragments[7] = new RSSDataFragment();

        category = getIntent().getIntExtra("category_id", 0);
        categoryName = getIntent().getStringExtra("category_name");

        ActionBar bar = getSupportActionBar();
        bar.setTitle(" " + categoryName);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.light_green)));
        
        //get the pager
        TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager());
        ViewPager pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Index 1 is "Home Remedies", so the screen opens there rather than on the user page at
        // index 0.
        pager.setCurrentItem(1);
        
        //add indicator to the pager
        TitlePageIndicator indicator = (TitlePageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // The indicator listens to the pager itself and hands page changes on to this listener.
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
        	@Override
        	public void onPageSelected(int position)
        	{
        		setActionBarTitle();
        	}
        });
	}

	public class TabsAdapter extends FragmentPagerAdapter 
	{
		public TabsAdapter(FragmentManager fm) 
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position) 
		{
			//return fragment for each tab
			return fragments[position % CONTENTS.length];
		}
		
		/**
		 * Storing the returned fragment keeps fragments[] pointing at the live instance of each
		 * page, whose adapter getListItem later reads.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// After a rotation the pager brings back its old fragments instead of calling getItem.
			fragments[position] = (SherlockFragment)super.instantiateItem(container, position);
			return fragments[position];
		}
		
		@Override
		public CharSequence getPageTitle(int position) 
		{
			//return title for each tab
			return CONTENTS[position % CONTENTS.length];
		}
		
		@Override
		public int getCount() 
		{
			return CONTENTS.length;
		}
	}
	
	/**
	 * Returns the item at position in the adapter of the page visible right now, for pages 0 to 5;
	 * on pages 6 and 7 no branch matches and it returns null. The item's text is rewritten in
	 * place with the page title and category name. For example, on page 2 with category "Cold",
	 * the text "Fever" becomes "Symptoms for Cold: Fever" followed by a fixed suffix.
	 */
	public Item getListItem(int position)
	{
		Item item = null;
        // The page comes from the pager at call time, so the result depends on which page is
        // showing, not on which fragment made the call.
        int tabId = ((ViewPager)findViewById(R.id.pager)).getCurrentItem();
        
        if(tabId == 0)
        {
        	item = ((UserDataFragment)fragments[tabId]).adapter.getItem(position);
        	
			if(item != null)
			{
				// The startsWith test skips text that already carries the prefix, so an item
				// fetched twice is not prefixed twice; page 0 gets no trailing suffix, unlike
				// pages 1 to 5.
				if(!item.getText().startsWith(CONTENTS[0]))
				{
					item.setText(CONTENTS[0] + " for " + categoryName + ": " + item.getText());
				}
			}
        }
        else if(tabId == 1)
        {
        	item = ((DataTab1Fragment)fragments[tabId]).adapter.getItem(position);
        	
			if(item != null)
			{
				if(!item.getText().startsWith(CONTENTS[1]))
				{
					item.setText(CONTENTS[1] + " for " + categoryName + ": " + item.getText() + " by HomeRemediesForYou.com");
				}
			}
        }
        else if(tabId == 2)
        {
        	item = ((DataTab2Fragment)fragments[tabId]).adapter.getItem(position);
        	
			if(!item.getText().startsWith(CONTENTS[2]))
			{
				item.setText(CONTENTS[2] + " for " + categoryName + ": " + item.getText() + " by HomeRemediesForYou.com");
			}
        }
        else if(tabId == 3)
        {
        	item = ((DataTab3Fragment)fragments[tabId]).adapter.getItem(position);
        	
			if(!item.getText().startsWith(CONTENTS[3]))
			{
				item.setText(CONTENTS[3] + " for " + categoryName + ": " + item.getText() + " by HomeRemediesForYou.com");
			}
        }
        else if(tabId == 4)
        {
        	item = ((DataTab4Fragment)fragments[tabId]).adapter.getItem(position);
        	
			if(!item.getText().startsWith(CONTENTS[4]))
			{
				item.setText(CONTENTS[4] + " for " + categoryName + ": " + item.getText() + " by HomeRemediesForYou.com");
			}
        }
        else if(tabId == 5)
        {
        	item = ((DataTab5Fragment)fragments[tabId]).adapter.getItem(position);
        	
			if(!item.getText().startsWith(CONTENTS[5]))
			{
				item.setText(CONTENTS[5] + " for " + categoryName + ": " + item.getText() + " by HomeRemediesForYou.com");
			}
        }
		return item;
	}
	
	public void setActionBarTitle()
	{
        ViewPager pager=(ViewPager)findViewById(R.id.pager);
        int tab=pager.getCurrentItem();
        
        ActionBar bar = getSupportActionBar();
        // Pages 0 to 5 show the category name; pages 6 and 7, Blog and Questions, show the app
        // name instead.
        if(tab < 6)
        {
            bar.setTitle(" " + categoryName);
        }
        else
        {
        	bar.setTitle(" " + getString(R.string.app_name));
        }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// The items get no ids, so onOptionsItemSelected tells them apart by title; the strings
		// here and there must match exactly.
		menu.add("Favorite").setIcon(R.drawable.star_full).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add("Ask a question").setIcon(android.R.drawable.ic_menu_help).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add("More").setIcon(android.R.drawable.ic_menu_more).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean consumed = true;

		if (item.getItemId() == android.R.id.home) 
		{
			// Up acts like back and returns to whichever screen started this one.
			super.onBackPressed();
		}
		else if(item.getTitle().equals("Favorite"))
		{
			Intent intent = new Intent(this, FavoritesActivity.class);
			startActivity(intent);
		}
		else if(item.getTitle().equals("Ask a question"))
		{
			Utils.createAskQuestionIntent(this);
		}
		else if(item.getTitle().equals("More"))
		{
			Intent intent = new Intent(this, MoreOptionsActivity.class);
			startActivity(intent);
		}
		else
		{
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}
}
