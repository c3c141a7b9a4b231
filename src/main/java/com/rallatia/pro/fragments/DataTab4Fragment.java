/*
 * Shows the hosting category's items of type 4, through DataTabFragment.
 */
package com.rallatia.pro.fragments;

public class DataTab4Fragment extends DataTabFragment
{
	public DataTab4Fragment()
	{
		super(4);
	}
}
