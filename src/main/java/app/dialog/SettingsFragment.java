package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

/**
 * Preferences screen that keeps the summaries of its list preferences in sync
 * with the stored values.
 */
@SuppressWarnings("deprecation")
public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat
	implements SharedPreferences.OnSharedPreferenceChangeListener {

	public ListPreference fontSizePref;
	public ListPreference localePref;
	public ListPreference backgroundColorPref;
	public ListPreference contextMenuClickPref;
	public ListPreference historyTypePref;
	public ListPreference historyDelayPref;
	public Preference appVersionPref;
	public String[] historyTypeSummaries;
	public boolean showWarning;

	@Override
	public void onResume() {
		super.onResume();

		fontSizePref.setSummary(fontSizePref.getEntry());

		localePref.setSummary(localePref.getEntry());

		backgroundColorPref.setSummary(backgroundColorPref.getEntry());

		@SuppressWarnings("ResourceType")
		String pref = getResources().getString(com.pelnedor.dico_cze_eng.R.string.pref_context_menu_click_summary);
		contextMenuClickPref.setSummary(pref + " " +
							  contextMenuClickPref.getEntry());
		// An unparsable or out-of-range history type falls back to index 2, so the summary lookup
		// never indexes outside historyTypeSummaries.
		int val;
		try {
			val = Integer.parseInt(historyTypePref.getValue());
		} catch (NumberFormatException e) {
			val = 2;
		}
		if (val < 0 || val >= historyTypeSummaries.length) {
			val = 2;
		}
		historyTypePref.setSummary(historyTypeSummaries[val]);
		// the delay setting is only enabled for history type 0
		boolean delayEnabled = val == 0;
		// Enabled state and dependents are only touched when the delay's enabled flag actually
		// changes.
		historyDelayPref.setEnabled(delayEnabled);
		historyDelayPref.setSummary(getResources().getString(com.pelnedor.dico_cze_eng.R.string.pref_history_delay_summary_1)
							  + " " + historyDelayPref.getEntry() + " " +
							  getResources().getString(
								  com.pelnedor.dico_cze_eng.R.string.pref_history_delay_summary_2));

		appVersionPref.setSummary(getResources().getString(com.pelnedor.dico_cze_eng.R.string.app_version) + " " +
							getResources().getString(com.pelnedor.dico_cze_eng.R.string.app_major_minor));

		// Registered here and unregistered in onPause(), so summaries update only while the screen is
		// active.
		getPreferenceManager().getSharedPreferences()
			.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		getPreferenceScreen().getSharedPreferences()
			.unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Persists whether a locale or background change happened, so the flag survives
		// recreation.
		outState.putBoolean("Warning", showWarning);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			showWarning = savedInstanceState.getBoolean("Warning", false);
		}
	}

	/**
	 * Inflates the preferences XML and sets the resulting {@link PreferenceScreen}
	 * (or the nested screen with the given key) as the root of the hierarchy.
	 *
	 * @param rootKey key of the nested PreferenceScreen to use as root, or null
	 *                to use the root {@link PreferenceScreen}.
	 */
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// The manager must exist before inflation; calling this earlier is treated as a
		// programming error.
		// A non-null rootKey must name a nested PreferenceScreen, otherwise an
		// IllegalArgumentException is thrown.
		setPreferencesFromResource(com.pelnedor.dico_cze_eng.R.xml.preferences, rootKey);

		// The keys must match those in the preferences XML; a missing key makes the field null and
		// later summary updates fail.
		fontSizePref = (ListPreference) findPreference("fontSize");

		localePref = (ListPreference) findPreference("locale");

		backgroundColorPref = (ListPreference) findPreference("backgroundColor");

		contextMenuClickPref =
			(ListPreference) findPreference("contextMenuClick");

		historyTypePref = (ListPreference) findPreference("historyType");

		historyDelayPref = (ListPreference) findPreference("historyDelay");

		appVersionPref = findPreference("appNameVersion");

		historyTypeSummaries =
			getResources().getStringArray(com.pelnedor.dico_cze_eng.R.array.history_type_summary_entries);

		// Reset on every inflation; onActivityCreated restores the saved value only when a state
		// bundle exists.
		showWarning = false;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("fontSize")) {
			fontSizePref.setSummary(fontSizePref.getEntry());
		}

		// Locale and background changes set showWarning; other keys only refresh summaries.
		if (key.equals("locale")) {
			localePref.setSummary(localePref.getEntry());
			showWarning = true;
		}

		if (key.equals("backgroundColor")) {
			backgroundColorPref.setSummary(backgroundColorPref.getEntry());
			showWarning = true;
		}

		if (key.equals("contextMenuClick")) {
			@SuppressWarnings("ResourceType")
			String pref = getResources().getString(com.pelnedor.dico_cze_eng.R.string.pref_context_menu_click_summary);
			contextMenuClickPref.setSummary(pref + " " +
								  contextMenuClickPref.getEntry());
		}

		// Same fallback and delay toggling as in onResume(), applied when the history type changes.
		if (key.equals("historyType")) {
			int val;
			try {
				val = Integer.parseInt(historyTypePref.getValue());
			} catch (NumberFormatException e) {
				val = 2;
			}
			if (val < 0 || val >= historyTypeSummaries.length) {
				val = 2;
			}
			historyTypePref.setSummary(historyTypeSummaries[val]);
			// the delay setting is only enabled for history type 0
			boolean delayEnabled = val == 0;
			historyDelayPref.setEnabled(delayEnabled);
		}

		if (key.equals("historyDelay")) {
			historyDelayPref.setSummary(
				getResources().getString(com.pelnedor.dico_cze_eng.R.string.pref_history_delay_summary_1)
						+ " " + historyDelayPref.getEntry() + " " +
						getResources().getString(com.pelnedor.dico_cze_eng.R.string.pref_history_delay_summary_2));
		}
	}
}
