/*
 * Hosts the settings fragment under the tag PreferenceFragment and handles back. When that
 * fragment is on screen and its showWarning flag is set, back opens a warning dialog instead of
 * leaving.
 */
package com.pelnedor.dico_universal;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.pelnedor.dico_cze_eng.R;

import app.dialog.AppPreferences;
import app.dialog.BaseLocaleActivity;
import app.dialog.MessageDialogFragment;
import app.dialog.SettingsFragment;

/**
 * Class 'PreferencesActivity' displays the settings view (PreferenceFragment).
 */
public class PreferencesActivity extends BaseLocaleActivity
{
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		AppPreferences appContainer = AppPreferences.getInstance(this.getApplicationContext());
		// The locale is applied before super.onCreate, ahead of anything the base class sets up.
		setLocale(appContainer.getLocale());
		super.onCreate(savedInstanceState);
		BaseLocaleActivity.applyThemeMode(appContainer.getBackgroundColor());

		// The fragment is added only on a fresh start, because after recreation the fragment
		// manager restores the existing one and a second would stack on top.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction().replace(
					android.R.id.content,
					new SettingsFragment(),
					"PreferenceFragment").commit();
		}

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setIcon(R.mipmap.ic_launcher_actionbar);
			String activityTitle = getResources().getString(R.string.app_name_full);
			actionBar.setTitle(activityTitle);
		}
	}
	
	@Override
	public final void onBackPressed()
	{
		SettingsFragment settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("PreferenceFragment");
		if (settingsFragment != null)
		{
			// Check whether the settings fragment is currently visible
			Object host = settingsFragment.getHost();
			boolean visible = false;
			// The warning is shown only when the fragment has a host, is added and not hidden, and
			// its view is attached to a window and visible.
			if ((host != null && settingsFragment.isAdded()) && !settingsFragment.isHidden())
			{
				View view = settingsFragment.getView();
				if (view != null && view.getWindowToken() != null && settingsFragment.getView().getVisibility() == View.VISIBLE)
				{
					visible = true;
				}
			}
			if (visible && settingsFragment.showWarning)
			{
				MessageDialogFragment dialogFragment = new MessageDialogFragment();
				dialogFragment.show(getSupportFragmentManager(), "PreferencesWarningDialogFragment");
				// Returning here skips super.onBackPressed, so the activity stays open behind the
				// dialog.
				return;
			}
		}
		super.onBackPressed();
	}
}
