/*
 * Checks the launch flow and the home list: the splash delay, the agreement and its one-time
 * import, the imported data, opening a category, search, favorites, the menu and More screen, and
 * the rate prompt on Back. Activities within one test share the database and preferences, so each
 * step sees what earlier steps stored.
 */
package com.rallatia.pro;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;

import com.rallatia.pro.activities.DetailsActivity;
import com.rallatia.pro.activities.FavoritesActivity;
import com.rallatia.pro.activities.MainActivity;
import com.rallatia.pro.activities.MoreOptionsActivity;
import com.rallatia.pro.activities.ShareOnFbActivity;
import com.rallatia.pro.activities.SplashActivity;
import com.rallatia.pro.data.Category;
import com.rallatia.pro.data.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTest
{
	/**
	 * The same store page address that MoreOptionsActivity opens.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.rallatia.pro";

	@Test
	public void splashOpensHomeAfterThreeSecondsUnlessLeft()
	{
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// At 2900 ms nothing has started; 100 ms later, at the full 3000 ms, the home screen
		// starts.
		idle(2900);
		assertNull(next(splash));
		idle(100);
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());

		// A splash paused before its delay ends starts nothing, even after another 3000 ms.
		Robolectric.buildActivity(SplashActivity.class).setup().pause();
		idle(3000);
		assertNull(next(splash));
	}

	@Test
	public void disagreeClosesAndAgreeImportsOnce()
	{
		MainActivity refused = Robolectric.setupActivity(MainActivity.class);
		// The positive button refuses the agreement and closes the app.
		press(BUTTON_POSITIVE);
		assertTrue(refused.isFinishing());

		List<Runnable> imports = new ArrayList<Runnable>();
		// Background tasks are collected instead of run, so the progress bar can be seen while the
		// import is still pending.
		ShadowPausedAsyncTask.overrideExecutor(imports::add);
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		press(BUTTON_NEGATIVE);
		assertEquals(View.VISIBLE, home.findViewById(R.id.progress_bar).getVisibility());
		// Running the import and idling delivers its result, which hides the progress bar and
		// fills the list.
		imports.get(0).run();
		idle(0);
		assertEquals(View.GONE, home.findViewById(R.id.progress_bar).getVisibility());
		assertEquals("Common Cold", ((Category)home.getListAdapter().getItem(0)).getName());

		// A later launch shows no dialog and no progress and lists the four stored categories, so
		// the import ran only once.
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(View.GONE, again.findViewById(R.id.progress_bar).getVisibility());
		assertEquals(4, again.getListAdapter().getCount());
	}

	@Test
	public void importSkipsUnknownTypesAndKeepsEachItemsCategory() throws Exception
	{
		DBHelper db = new DBHelper(home());
		for(Category category : db.getCategories())
		{
			for(int type = 1; type <= 5; type++)
			{
				// Every category has two items for each type from 1 to 5; 4 categories times 5
				// types times 2 gives 40, so no rows of any other type were stored.
				assertEquals(2, db.getItems(category.getId(), type).size());
			}
		}
		assertEquals(40, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "items"));
		// Category 1 is Headache, and its first type-1 item shows that items land under their own
		// category.
		assertEquals("Put a cool, damp cloth on your forehead.", db.getItems(db.getCategories().get(1).getId(), 1).get(0).getText());
	}

	@Test
	public void tapOpensThatCategorysDetails() throws Exception
	{
		MainActivity home = home();
		home.onListItemClick(null, null, 1, 0);
		Intent intent = next(home);
		assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(((Category)home.getListAdapter().getItem(1)).getId(), intent.getIntExtra("category_id", 0));
		assertEquals("Headache", intent.getStringExtra("category_name"));
	}

	@Test
	public void searchKeepsNamesContainingTheTextIgnoringCase() throws Exception
	{
		MainActivity home = home();
		// Filtering runs asynchronously, hence the waits; "ACHE" matches only Headache, and empty
		// text brings all four back.
		home.onQueryTextChange("ACHE");
		waitFor(() -> home.getListAdapter().getCount() == 1);
		assertEquals("Headache", ((Category)home.getListAdapter().getItem(0)).getName());
		home.onQueryTextChange("");
		waitFor(() -> home.getListAdapter().getCount() == 4);
	}

	@Test
	public void starredCategoriesAreFavoritesUntilUnstarred() throws Exception
	{
		MainActivity home = home();
		ActivityController<FavoritesActivity> empty = Robolectric.buildActivity(FavoritesActivity.class).setup();
		assertEquals(View.VISIBLE, empty.get().findViewById(R.id.no_favorites).getVisibility());
		star(home.getListView(), 0);
		star(home.getListView(), 2);
		// The favorites screen opened earlier shows its list once it is paused and resumed.
		assertEquals(View.VISIBLE, empty.pause().resume().get().findViewById(android.R.id.list).getVisibility());

		home.onOptionsItemSelected(item(home, 0, "Favorite"));
		FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, next(home)).setup().get();
		ListView list = (ListView)favorites.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// The favorites are home rows 0 and 2, so favorites row 1 is Indigestion.
		favorites.onListItemClick(list, null, 1, 0);
		assertEquals("Indigestion", next(favorites).getStringExtra("category_name"));

		// Unstarring the first of two favorites leaves one row and no empty text; unstarring the
		// last one shows the empty text.
		star(list, 0);
		assertEquals(View.GONE, favorites.findViewById(R.id.no_favorites).getVisibility());
		star(list, 0);
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.no_favorites).getVisibility());
		// The change was stored: a fresh home screen reads row 0 as not favorite.
		assertFalse(((Category)Robolectric.setupActivity(MainActivity.class).getListAdapter().getItem(0)).isFavorite());
	}

	private static void star(ListView list, int position)
	{
		// The row is built with no recycled view and its star is clicked, which calls the
		// adapter's onStarClick.
		list.getAdapter().getView(position, null, list).findViewById(R.id.star).performClick();
	}

	@Test
	public void menuAsksAQuestionAndOpensMore()
	{
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		home.onOptionsItemSelected(item(home, R.id.menu_dt_que, "Ask a question"));
		assertEquals("mailto:" + home.getString(R.string.question_email), next(home).getDataString());

		home.onOptionsItemSelected(item(home, R.id.menu_dt_more, "More"));
		MoreOptionsActivity more = Robolectric.buildActivity(MoreOptionsActivity.class, next(home)).setup().get();
		// More's row 0 opens the store page, and row 1 starts a share whose message ends with that
		// address.
		more.onListItemClick(null, null, 0, 0);
		assertEquals(STORE, next(more).getDataString());
		more.onListItemClick(null, null, 1, 0);
		Intent share = next(more);
		assertEquals(ShareOnFbActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("facebookMessage").endsWith(STORE));
	}

	@Test
	public void backAsksToRateUntilRatedOrDeclined()
	{
		// Positive closes the app but keeps the prompt; negative opens the store, after which Back
		// closes with no prompt.
		back(BUTTON_POSITIVE);
		assertEquals(STORE, next(back(BUTTON_NEGATIVE)).getDataString());
		assertTrue(back(0).isFinishing());

		// Setting askToRate to true brings the prompt back; neutral declines it, and the next Back
		// closes at once.
		prefs("com.rallatia.pro").edit().putBoolean("askToRate", true).commit();
		back(BUTTON_NEUTRAL);
		assertTrue(back(0).isFinishing());
	}

	/** Presses Back on a new home screen and gives the rate prompt's answer, 0 where none is due. */
	private static MainActivity back(int answer)
	{
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		home.onBackPressed();
		// While the prompt waits the screen stays open, and the answer then closes it.
		if(answer != 0)
		{
			assertFalse(home.isFinishing());
			press(answer);
			assertTrue(home.isFinishing());
		}
		return home;
	}
}
