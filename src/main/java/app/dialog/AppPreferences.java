/*
 * Reads typed settings from the app's default SharedPreferences and brings their stored form up to
 * date once. getInstance builds one shared instance from the first Context it is given. While
 * firstRunRevision is below 6, it reads each setting through a getter or with a default, clamps
 * some ranges and writes every value back explicitly. It then stores 6 so the block is skipped
 * afterwards. The int getters read strings, parse them and return a fixed fallback when the number
 * is out of range.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppPreferences {

	public final SharedPreferences preferences;

	/**
	 * Set by the first getInstance call and reused afterwards, so the Context passed on later
	 * calls is ignored.
	 */
	public static AppPreferences instance;

	public AppPreferences(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static AppPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new AppPreferences(context);

			// A missing key reads as 0, so a fresh install also runs the block below and gets
			// every default written out.
			int firstRunRevision = instance.preferences.getInt(
					"firstRunRevision", 0);
			if (firstRunRevision < 6) {
				// migrate the stored values to the current revision
				int fontSize = instance.getFontSize();
				// Same range as getFontSize; a stored "9" is read as 2 and written back as "2".
				if (fontSize < -5 || fontSize > 5)
					fontSize = 2;

				// Numeric settings are written as strings because the getters read them with
				// getString and then parse them.
				instance.preferences.edit()
						.putString("fontSize", String.valueOf(fontSize))
						.apply();

				// The background colour is reset to 2 whatever value was stored before.
				int bkgColor = 2;
				instance.preferences.edit()
						.putString("backgroundColor", String.valueOf(bkgColor))
						.apply();

				// Reading through the getter and writing back turns a missing key into an explicit
				// stored default, so mainLanguage becomes true.
				boolean mainLanguage = instance.isMainLanguage();
				instance.preferences.edit()
						.putBoolean("mainLanguage", mainLanguage)
						.apply();

				String locale = instance.getLocale();
				instance.preferences.edit()
						.putString("locale", locale)
						.apply();

				boolean showRateApp = instance.preferences.getBoolean(
						"showRateApp", true);
				instance.preferences.edit()
						.putBoolean("showRateApp", showRateApp)
						.apply();

				boolean bidirectional = instance.preferences.getBoolean(
						"bidirectionalSearch", true);
				instance.preferences.edit()
						.putBoolean("bidirectionalSearch", bidirectional)
						.apply();

				boolean enableSuggestions = instance.preferences.getBoolean(
						"enableSuggestions", false);
				instance.preferences.edit()
						.putBoolean("enableSuggestions", enableSuggestions)
						.apply();

				int contextMenuClick = instance.getContextMenuClick();
				instance.preferences.edit()
						.putString("contextMenuClick", String.valueOf(contextMenuClick))
						.apply();

				// With no stored value the getter returns 2, so "2" is written.
				int historyType = instance.getHistoryType();
				if (historyType < 0 || historyType > 4)
					historyType = 0;
				instance.preferences.edit()
						.putString("historyType", String.valueOf(historyType))
						.apply();

				// With no stored value the getter returns 3, so "3" is written.
				int historyDelay = instance.getHistoryDelay();
				if (historyDelay < 0 || historyDelay > 5)
					historyDelay = 0;
				instance.preferences.edit()
						.putString("historyDelay", String.valueOf(historyDelay))
						.apply();

				boolean shareMod = instance.preferences.getBoolean(
						"shareModifications", true);
				instance.preferences.edit()
						.putBoolean("shareModifications", shareMod)
						.apply();

				int runNo = instance.preferences.getInt(
						"runNo", 0);
				instance.preferences.edit()
						.putInt("runNo", runNo)
						.apply();

				// mark the migration as done
				instance.preferences.edit()
						.putInt("firstRunRevision", 6)
						.apply();
			}
		}
		return instance;
	}

	/**
	 * Values outside -5..5 fall back to 2: "-6" gives 2, "4" gives 4.
	 */
	public final int getFontSize() {
		String defaultSize = "2";
		String sizeStr = preferences.getString("fontSize", defaultSize);

		Integer sizeVal = Integer.valueOf(sizeStr);
		if (sizeVal == null || sizeVal < -5 || sizeVal > 5)
			sizeVal = 2;
		return sizeVal;
	}

	public final String getLocale() {
		return preferences.getString("locale", "");
	}

	/**
	 * The valid range is 0..2, and 2 is both the default and the fallback, so "3" gives 2.
	 */
	public final int getBackgroundColor() {
		String defaultBkgColor = Integer.toString(2);
		String bkgStr = preferences.getString("backgroundColor", defaultBkgColor);

		Integer bkgVal = Integer.valueOf(bkgStr);
		if (bkgVal == null || bkgVal < 0 || bkgVal > 2)
			bkgVal = 2;
		return bkgVal;
	}

	/**
	 * @return the history type, between 0 and 4
	 */
	public final int getHistoryType() {
		// A missing key gives 2, but an out-of-range stored value falls back to 0, so "7" gives 0.
		String defaultValue = "2";
		String histVal = preferences.getString("historyType",
				defaultValue);
		Integer value = Integer.valueOf(histVal);

		if (value == null || value < 0 || value > 4)
			value = 0;
		return value;
	}

	/**
	 * A missing key gives 3, while values outside 0..5 give 0, so "-1" gives 0.
	 */
	public final int getHistoryDelay() {
		String value = preferences.getString("historyDelay",
				"3");
		Integer delay = Integer.valueOf(value);

		if (delay == null || delay < 0 || delay > 5)
			delay = 0;
		return delay;
	}

	/**
	 * Returns only 0 or 1: out-of-range numbers and, through the catch, non-numeric strings both
	 * yield 0.
	 */
	public final int getContextMenuClick() {
		String defaultAction = Integer.toString(0);

		String behaviourStr = preferences.getString("contextMenuClick", defaultAction);

		int behaviourVal = 0;
		try {
			behaviourVal = Integer.parseInt(behaviourStr);
			if (behaviourVal < 0
					|| behaviourVal > 1)
				behaviourVal = 0;

		} catch (NumberFormatException e) {
		}
		return behaviourVal;
	}

	/**
	 * Defaults to true when the key has never been written.
	 */
	public final boolean isMainLanguage() {
		return preferences.getBoolean("mainLanguage", true);
	}

}
