/*
 * Shows the hosting category's items of type 1, through DataTabFragment.
 */
package com.rallatia.pro.fragments;

public class DataTab1Fragment extends DataTabFragment
{
	public DataTab1Fragment()
	{
		super(1);
	}
}
