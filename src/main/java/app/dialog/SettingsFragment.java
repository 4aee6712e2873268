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
public class SettingsFragment extends v0.r_2
	implements SharedPreferences.OnSharedPreferenceChangeListener {

	public ListPreference fontSizePref;
	public ListPreference localePref;
	public ListPreference backgroundColorPref;
	public ListPreference contextMenuClickPref;
	public ListPreference historyTypePref;
	public ListPreference historyDelayPref;
	public Preference appVersionPref;
	public String[] historyTypeSummaries;
	public boolean warningShown;

	@Override
	public void B() {
		C = true;

		fontSizePref.u(fontSizePref.y());

		localePref.u(localePref.y());

		backgroundColorPref.u(backgroundColorPref.y());

		@SuppressWarnings("ResourceType")
		String pref = n().getString(com.pelnedor.dico_cze_eng.R.string.pref_context_menu_click_summary);
		contextMenuClickPref.u(pref + " " +
							  contextMenuClickPref.y());
		// An unparsable or out-of-range history type falls back to index 2, so the summary lookup
		// never indexes outside historyTypeSummaries.
		int val;
		try {
			val = Integer.parseInt(historyTypePref.V);
		} catch (NumberFormatException e) {
			val = 2;
		}
		if (val < 0 || val >= historyTypeSummaries.length) {
			val = 2;
		}
		historyTypePref.u(historyTypeSummaries[val]);
		// the delay setting is only enabled for history type 0
		boolean delayEnabled = val == 0;
		Preference delayPref = historyDelayPref;
		// Enabled state and dependents are only touched when the delay's enabled flag actually
		// changes.
		if (delayPref.p != delayEnabled) {
			delayPref.p = delayEnabled;
			delayPref.h(delayPref.v());
			delayPref.g();
		}
		historyDelayPref.u(n().getString(com.pelnedor.dico_cze_eng.R.string.pref_history_delay_summary_1)
							  + " " + historyDelayPref.y() + " " +
							  n().getString(
								  com.pelnedor.dico_cze_eng.R.string.pref_history_delay_summary_2));

		appVersionPref.u(n().getString(com.pelnedor.dico_cze_eng.R.string.app_version) + " " +
							n().getString(com.pelnedor.dico_cze_eng.R.string.app_major_minor));

		// Registered here and unregistered in A(), so summaries update only while the screen is
		// active.
		V.c()
			.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void A() {
		v0.z_2 mPreferenceManager = V.g.c;
		(mPreferenceManager != null ? mPreferenceManager.c() : null)
			.unregisterOnSharedPreferenceChangeListener(this);
		C = true;
	}

	@Override
	public void C(Bundle outState) {
		super.C(outState);
		// Persists whether a locale or background change happened, so the flag survives
		// recreation.
		outState.putBoolean("Warning", warningShown);
	}

	@Override
	public void s(Bundle savedInstanceState) {
		C = true;
		if (savedInstanceState != null) {
			warningShown = savedInstanceState.getBoolean("Warning", false);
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
	public void S(String rootKey) {
		// The manager must exist before inflation; calling this earlier is treated as a
		// programming error.
		final v0.z_2 mPreferenceManager = this.V;
		if (mPreferenceManager == null) {
			throw new RuntimeException("This should be called after super.onCreate.");
		}
		final Context context = M();
		// The flag is set during inflation and cleared afterwards, with pending editor changes
		// applied once in between.
		mPreferenceManager.e = true;
		v0.v_2 inflater = new v0.v_2(context, mPreferenceManager);
		XmlResourceParser parser = context.getResources().getXml(com.pelnedor.dico_cze_eng.R.xml.preferences);
		Preference screen;
		try {
			screen = inflater.c(parser);
		} finally {
			// The parser is closed even when inflation throws.
			parser.close();
		}
		((PreferenceScreen) screen).j(mPreferenceManager);
		final SharedPreferences.Editor editor = mPreferenceManager.d;
		if (editor != null) {
			editor.apply();
		}
		mPreferenceManager.e = false;
		// A non-null rootKey must name a nested PreferenceScreen, otherwise an
		// IllegalArgumentException is thrown.
		if (rootKey != null) {
			final Preference preference = ((PreferenceScreen) screen).x(rootKey);
			if (!(preference instanceof PreferenceScreen)) {
				throw new IllegalArgumentException(
					"Preference object with key " + rootKey
						+ " is not a PreferenceScreen");
			}
			screen = preference;
		}
		final PreferenceScreen preferenceScreen = (PreferenceScreen) screen;
		final v0.z_2 prevMgr = V;
		boolean result = false;
		// The old root is only released and replaced when the new screen differs, and a message is
		// posted only if none of type 1 is already queued.
		if (preferenceScreen != prevMgr.g) {
			if (prevMgr.g != null) {
				prevMgr.g.m();
			}
			prevMgr.g = preferenceScreen;
			result = true;
		}
		final boolean isRootChanged = result;
		if (isRootChanged && preferenceScreen != null) {
			this.X = true;
			if (this.Y && !this.a0.hasMessages(1)) {
				this.a0.obtainMessage(1).sendToTarget();
			}
		}

		// The keys must match those in the preferences XML; a missing key makes the field null and
		// later summary updates fail.
		fontSizePref = (ListPreference) R("fontSize");

		localePref = (ListPreference) R("locale");

		backgroundColorPref = (ListPreference) R("backgroundColor");

		contextMenuClickPref =
			(ListPreference) R("contextMenuClick");

		historyTypePref = (ListPreference) R("historyType");

		historyDelayPref = (ListPreference) R("historyDelay");

		appVersionPref = R("appNameVersion");

		historyTypeSummaries =
			n().getStringArray(com.pelnedor.dico_cze_eng.R.array.history_type_summary_entries);

		// Reset on every inflation; s() restores the saved value only when a state bundle exists.
		warningShown = false;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("fontSize")) {
			fontSizePref.u(fontSizePref.y());
		}

		// Locale and background changes set warningShown; other keys only refresh summaries.
		if (key.equals("locale")) {
			localePref.u(localePref.y());
			warningShown = true;
		}

		if (key.equals("backgroundColor")) {
			backgroundColorPref.u(backgroundColorPref.y());
			warningShown = true;
		}

		if (key.equals("contextMenuClick")) {
			@SuppressWarnings("ResourceType")
			String pref = n().getString(com.pelnedor.dico_cze_eng.R.string.pref_context_menu_click_summary);
			contextMenuClickPref.u(pref + " " +
								  contextMenuClickPref.y());
		}

		// Same fallback and delay toggling as in B(), applied when the history type changes.
		if (key.equals("historyType")) {
			int val;
			try {
				val = Integer.parseInt(historyTypePref.V);
			} catch (NumberFormatException e) {
				val = 2;
			}
			if (val < 0 || val >= historyTypeSummaries.length) {
				val = 2;
			}
			historyTypePref.u(historyTypeSummaries[val]);
			// the delay setting is only enabled for history type 0
			boolean delayEnabled = val == 0;
			Preference delayPref = historyDelayPref;
			if (delayPref.p != delayEnabled) {
				delayPref.p = delayEnabled;
				delayPref.h(delayPref.v());
				delayPref.g();
			}
		}

		if (key.equals("historyDelay")) {
			historyDelayPref.u(
				n().getString(com.pelnedor.dico_cze_eng.R.string.pref_history_delay_summary_1)
						+ " " + historyDelayPref.y() + " " +
						n().getString(com.pelnedor.dico_cze_eng.R.string.pref_history_delay_summary_2));
		}
	}
}
