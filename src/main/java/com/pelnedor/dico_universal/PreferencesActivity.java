package com.pelnedor.dico_universal;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.h4;
import androidx.fragment.app.a_2;
import androidx.fragment.app.l0_2;
import androidx.fragment.app.u_2;

import com.pelnedor.dico_cze_eng.R;

import app.dialog.AppPreferences;
import app.dialog.BaseLocaleActivity;
import app.dialog.MessageDialogFragment;
import app.dialog.SettingsFragment;

import d.z0_2;

import m2.d_2;

/**
 * Class 'PreferencesActivity' displays the settings view (PreferenceFragment).
 */
public class PreferencesActivity extends BaseLocaleActivity
{
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// The locale is applied before super.onCreate so the activity is created with the chosen
		// language.
		AppPreferences appContainer = AppPreferences.getInstance(this.getApplicationContext());
		setLocale(appContainer.getLocale());
		super.onCreate(savedInstanceState);
		BaseLocaleActivity.applyThemeMode(appContainer.getBackgroundColor());

		// The settings fragment is added only on first creation. After recreation the fragment
		// manager restores it under the same tag, which onBackPressed looks up.
		if (savedInstanceState == null)
		{
			l0_2 fragmentManager = p();
			a_2 ft = new a_2(fragmentManager);
			ft.e(
					android.R.id.content,
					new SettingsFragment(),
					"PreferenceFragment",
					2);
			ft.d(false);
		}

		z0_2 actionBar = s();
		if (actionBar != null)
		{
			actionBar.b2(16, 16); // ActionBar.DISPLAY_SHOW_CUSTOM
			actionBar.b2(2, 2); // ActionBar.DISPLAY_SHOW_HOME
			actionBar.b2(8, 8); // ActionBar.DISPLAY_SHOW_TITLE
			h4 iconToolbar = (h4) actionBar.b0;
			iconToolbar.d = d_2.o0(iconToolbar.a.getContext(), R.mipmap.ic_launcher_actionbar);
			iconToolbar.c();
			String activityTitle = getResources().getString(R.string.app_name_full);
			h4 titleToolbar = (h4) actionBar.b0;
			titleToolbar.g = true;
			titleToolbar.h = activityTitle;
			if ((8 & titleToolbar.b) != 0)
			{
				Toolbar toolbar = titleToolbar.a;
				toolbar.setTitle(activityTitle);
				if (titleToolbar.g)
				{
					g0.v0_2.q(toolbar.getRootView(), activityTitle);
				}
			}
		}
	}
	
	@Override
	public final void onBackPressed()
	{
		SettingsFragment settingsFragment = (SettingsFragment) p().B("PreferenceFragment");
		if (settingsFragment != null)
		{
			// Check whether the settings fragment is currently visible
			u_2 host = settingsFragment.s;
			boolean visible = false;
			// The fragment counts as visible only if it is added, not hidden, attached to a
			// window, and its view is VISIBLE.
			if ((host != null && settingsFragment.k) && !settingsFragment.y)
			{
				View view = settingsFragment.E;
				if (view != null && view.getWindowToken() != null && settingsFragment.E.getVisibility() == View.VISIBLE)
				{
					visible = true;
				}
			}
			// Unsaved settings changes show a warning dialog instead of leaving. If the fragment
			// is not visible, back proceeds normally.
			if (visible && settingsFragment.settingsChanged)
			{
				MessageDialogFragment dialogFragment = new MessageDialogFragment();
				dialogFragment.U(p(), "PreferencesWarningDialogFragment");
				return;
			}
		}
		super.onBackPressed();
	}
}
