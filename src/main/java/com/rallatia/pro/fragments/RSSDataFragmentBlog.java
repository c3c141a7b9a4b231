/*
 * Reads the feed address from the blog_feed preference, defaulting to the blog_feed string.
 */
package com.rallatia.pro.fragments;

import com.rallatia.pro.R;

/**
 * "Blog": the same list as RSSDataFragment, from the blog's feed.
 */
public class RSSDataFragmentBlog extends RSSDataFragment
{
	public RSSDataFragmentBlog()
	{
		super("blog_feed", R.string.blog_feed);
	}
}
