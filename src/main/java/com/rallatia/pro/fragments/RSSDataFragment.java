/*
 * Loads an RSS feed in the background, lists each item's title and opens that item's link when its
 * row is tapped. onCreateView shows a loading status and builds an empty adapter. It then reads
 * the feed address from preferences under the constructor's key, falling back to its string
 * resource, and starts a FeedTask. The task downloads and parses the feed off the main thread,
 * then fills the adapter and links side by side, so row n's link is links.get(n).
 */
package com.rallatia.pro.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.rallatia.pro.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * "Questions": lists the titles of an RSS feed and opens an item's link on a tap. The feed's
 * address is the preference named by setting, or its default in strings.xml.
 */
public class RSSDataFragment extends SherlockFragment
{
	private final String setting;
	private final int defaultFeed;
	private final List<String> links = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView status;

	/**
	 * The framework recreates the fragment through this no-argument constructor, which selects the
	 * questions feed.
	 */
	public RSSDataFragment()
	{
		this("questions_feed", R.string.questions_feed);
	}

	protected RSSDataFragment(String setting, int defaultFeed)
	{
		this.setting = setting;
		this.defaultFeed = defaultFeed;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		status = (TextView)view.findViewById(R.id.status);
		status.setText(R.string.feed_loading);
		status.setVisibility(View.VISIBLE);

		// A new view gets a new empty adapter, so links from an earlier view are dropped to keep
		// the two in step.
		links.clear();
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		ListView list = (ListView)view.findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
			}
		});

		// The preferences file is named after the package.
		String feed = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE)
				.getString(setting, getString(defaultFeed));
		new FeedTask().execute(feed);
		return view;
	}

	/**
	 * Reads the title and link of each item of an RSS document.
	 */
	static List<String[]> parse(InputStream in) throws Exception
	{
		List<String[]> items = new ArrayList<String[]>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, null);
		// Stays null until the first item starts, so titles and links outside any item are
		// skipped, such as the channel's own title: a channel titled "blog" with three items
		// yields three rows, not four.
		String[] item = null;

		for(int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
		{
			if(event == XmlPullParser.START_TAG && parser.getName().equals("item"))
			{
				item = new String[2];
				items.add(item);
			}
			else if(event == XmlPullParser.START_TAG && item != null && parser.getName().equals("title"))
			{
				// nextText reads the element's text and moves the parser to its end tag.
				item[0] = parser.nextText();
			}
			else if(event == XmlPullParser.START_TAG && item != null && parser.getName().equals("link"))
			{
				item[1] = parser.nextText();
			}
		}
		return items;
	}

	private class FeedTask extends AsyncTask<String, Void, List<String[]>>
	{
		@Override
		protected List<String[]> doInBackground(String... params)
		{
			try
			{
				HttpURLConnection connection = (HttpURLConnection)new URL(params[0]).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				InputStream in = connection.getInputStream();
				try
				{
					return parse(in);
				}
				finally
				{
					in.close();
					connection.disconnect();
				}
			}
			catch(Exception e)
			{
				// Any failure, whether connecting, a timeout or parsing, becomes null, which
				// onPostExecute shows as the failed status.
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<String[]> items)
		{
			if(items == null)
			{
				status.setText(R.string.feed_failed);
				return;
			}
			status.setVisibility(View.GONE);
			for(String[] item : items)
			{
				links.add(item[1]);
				adapter.add(item[0]);
			}
		}
	}
}
