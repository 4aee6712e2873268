/*
 * A Spinner that still calls its listener when the already selected position is chosen again,
 * which the stock Spinner skips.
 */
package com.pelnedor.dico_universal;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class NDSpinner extends AppCompatSpinner
{
	@Override
	public void setSelection(int position)
	{
		// Checked before super.setSelection changes the selection, because afterwards the
		// comparison would always be true.
		boolean sameSelected = (position == getSelectedItemPosition());
		super.setSelection(position);
		if (sameSelected)
		{
			try
			{
				// With no listener set, the getter returns null and the resulting exception is
				// swallowed, so a reselection then does nothing.
				getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
			}
			catch (NullPointerException e)
			{
			}
		}
	}
	
	@Override
	public final void setSelection(int position, boolean animate)
	{
		boolean sameSelected = (position == getSelectedItemPosition());
		super.setSelection(position, animate);
		if (sameSelected)
		{
			try
			{
				getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
			}
			catch (NullPointerException e)
			{
			}
		}
	}
	
	public NDSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

}
