/*
 * Checks the category details screen: the pager's item tabs and title, the user's own remedies,
 * the blog and questions feeds served by a local HTTP server, sharing through ShareOnFbActivity,
 * and the options menu. Most tests start from details(1), the home list's second row, Headache.
 */
package com.rallatia.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.rallatia.pro.activities.DetailsActivity;
import com.rallatia.pro.activities.FavoritesActivity;
import com.rallatia.pro.activities.MoreOptionsActivity;
import com.rallatia.pro.activities.ShareOnFbActivity;
import com.rallatia.pro.data.DBHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

public class DetailsTest extends AppTest
{
	@Test
	public void tabsListTheCategorysItemsAndTitleFollowsThePage() throws Exception
	{
		DetailsActivity details = details(1);
		ViewPager pager = (ViewPager)details.findViewById(R.id.pager);
		// The pager opens on page 1, the first type tab.
		assertEquals(1, pager.getCurrentItem());
		for(int tab = 1; tab <= 5; tab++)
		{
			pager.setCurrentItem(tab);
			idle(0);
			// For each type tab, the host's first list text joins the tab's CONTENTS name, the
			// category and the first stored item of that type.
			assertEquals(DetailsActivity.CONTENTS[tab] + " for Headache: " + new DBHelper(details).getItems(details.category, tab).get(0)
					+ " by HomeRemediesForYou.com", details.getListItem(0).getText());
		}
		// Page 6 shows the app name as title, and going back to page 5 restores the category name.
		pager.setCurrentItem(6);
		assertEquals(" " + details.getString(R.string.app_name), details.getSupportActionBar().getTitle());
		pager.setCurrentItem(5);
		assertEquals(" Headache", details.getSupportActionBar().getTitle());

		// A second screen for the next category id, even recreated, must leave the first screen's
		// category and title untouched.
		DetailsActivity other = Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("category_id", details.category + 1)
				.putExtra("category_name", "Indigestion")).setup().recreate().get();
		pager.setCurrentItem(4);
		assertEquals(" Headache", details.getSupportActionBar().getTitle());
		assertTrue(details.getListItem(1).getText().startsWith("Don'ts for Headache"));
		assertTrue(other.getListItem(0).getText().startsWith("Home Remedies for Indigestion"));
	}

	@Test
	public void myRemediesAreKeptForTheirCategoryOnly() throws Exception
	{
		DetailsActivity details = details(1);
		add(details, "Peppermint oil on the temples");
		// A single space is trimmed to nothing and not saved.
		add(details, " ");
		add(details, "A short walk outside");

		// A fresh screen for the same intent reads the remedies back from the database.
		details = Robolectric.buildActivity(DetailsActivity.class, details.getIntent()).setup().get();
		idle(0);
		ListView mine = (ListView)tab(details, 0).findViewById(R.id.list);
		assertEquals(2, mine.getAdapter().getCount());
		assertEquals("Peppermint oil on the temples", mine.getAdapter().getItem(0).toString());
		// The category before it has no type-0 items.
		assertTrue(new DBHelper(details).getItems(details.category - 1, 0).isEmpty());
	}

	private static void add(DetailsActivity details, String text)
	{
		((EditText)tab(details, 0).findViewById(R.id.remedy_text)).setText(text);
		// Page 0 exists because the pager starts on page 1 and keeps its neighbours created.
		tab(details, 0).findViewById(R.id.add_button).performClick();
	}

	@Test
	public void feedsListTheirTitlesAndOpenTheLink() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Each path yields a feed named after it with three items titled "<name> 1" to "<name>
			// 3", each linking to a page that ends in the name and number.
			String name = exchange.getRequestURI().getPath().substring(1);
			String rss = "<rss><channel><title>" + name + "</title>";
			for(int i = 1; i <= 3; i++)
			{
				rss += "<item><title>" + name + " " + i + "</title><link>http://example.com/" + name + i + "</link></item>";
			}
			byte[] body = (rss + "</channel></rss>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// Both feed preferences point at this server, in the package-named file that the fragments
		// read.
		prefs("com.rallatia.pro").edit().putString("blog_feed", address + "blog").putString("questions_feed", address + "questions").commit();

		DetailsActivity details = details(0);
		((ViewPager)details.findViewById(R.id.pager)).setCurrentItem(6);
		idle(0);
		// Moving to page 6 also creates its neighbour page 7, so both feed tabs load.
		ListView blog = (ListView)tab(details, 6).findViewById(R.id.list);
		ListView questions = (ListView)tab(details, 7).findViewById(R.id.list);
		waitFor(() -> blog.getAdapter().getCount() == 3 && questions.getAdapter().getCount() == 3);
		assertEquals("questions 1", questions.getAdapter().getItem(0));
		// Row 1 is the second item, so its link ends in blog2.
		blog.performItemClick(null, 1, 1);
		assertEquals("http://example.com/blog2", next(details).getDataString());

		server.stop(0);
		// With the server stopped, the fetch fails and the status switches to feed_failed.
		DetailsActivity failed = Robolectric.buildActivity(DetailsActivity.class).setup().get();
		((ViewPager)failed.findViewById(R.id.pager)).setCurrentItem(6);
		idle(0);
		TextView status = (TextView)tab(failed, 6).findViewById(R.id.status);
		waitFor(() -> status.getText().toString().equals(failed.getString(R.string.feed_failed)));
	}

	@Test
	public void tappedItemIsSharedAfterOneSignIn() throws Exception
	{
		// As used here, WALL collects the posted messages; clearing it makes the counts below
		// start at zero.
		Facebook.WALL.clear();
		DetailsActivity details = details(1);
		((ListView)tab(details, 1).findViewById(R.id.list)).performItemClick(null, 0, 0);
		Intent intent = next(details);
		String message = intent.getStringExtra("facebookMessage");
		assertTrue(message.startsWith("Home Remedies for Headache: Put a cool"));

		// The first share posts the message, shows the toast and finishes.
		waitFor(share(intent, R.id.share_button)::isFinishing);
		assertEquals(message, Facebook.WALL.get(0));
		assertEquals("Message posted to your facebook wall!", ShadowToast.getTextOfLatestToast());
		String token = prefs("facebook-credentials").getString("access_token", null);
		// A second share posts again, and the stored access token stays the same.
		waitFor(share(intent, R.id.share_button)::isFinishing);
		assertEquals(2, Facebook.WALL.size());
		assertEquals(token, prefs("facebook-credentials").getString("access_token", null));

		// Declining finishes at once and posts nothing.
		assertTrue(share(intent, R.id.do_not_share_button).isFinishing());
		assertEquals(2, Facebook.WALL.size());
	}

	private static ShareOnFbActivity share(Intent intent, int button)
	{
		ShareOnFbActivity share = Robolectric.buildActivity(ShareOnFbActivity.class, intent).setup().get();
		share.findViewById(button).performClick();
		return share;
	}

	@Test
	public void menuOpensFavoritesQuestionMoreAndGoesUp()
	{
		DetailsActivity details = Robolectric.setupActivity(DetailsActivity.class);
		// All three entries use id 0, so only their titles tell them apart.
		details.onOptionsItemSelected(item(details, 0, "Favorite"));
		assertEquals(FavoritesActivity.class.getName(), next(details).getComponent().getClassName());
		details.onOptionsItemSelected(item(details, 0, "Ask a question"));
		assertEquals(Intent.ACTION_SENDTO, next(details).getAction());
		details.onOptionsItemSelected(item(details, 0, "More"));
		assertEquals(MoreOptionsActivity.class.getName(), next(details).getComponent().getClassName());
		details.onOptionsItemSelected(item(details, android.R.id.home, "Up"));
		assertTrue(details.isFinishing());
	}
}
