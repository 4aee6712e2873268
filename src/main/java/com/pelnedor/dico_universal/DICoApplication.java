/*
 * Starts the process: creates the shared DictionaryManager if none exists yet and loads its
 * databases. An outdated or interrupted load shows a toast and startup goes on, while a general
 * load failure shows a toast and is then rethrown. When modification sharing is on, a per-device
 * GUID is read or created and passed with the context to an upload task.
 */
package com.pelnedor.dico_universal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.pelnedor.dico_cze_eng.R;

import app.dialog.AppPreferences;
import app.dialog.DictionaryManager;

import app.suggestions.SuggestionUploadTask;

import exceptions.DictionaryInterruptedException;
import exceptions.DictionaryLoadException;
import exceptions.OutdatedDictionaryException;

import java.util.UUID;

public class DICoApplication extends Application {	

	@Override
	public void onCreate() {	
		super.onCreate();		
		
		Context appContext = this.getApplicationContext();
		// Same lazy check as in DICoActivity, so only one controller exists.
		if (DictionaryManager.instance == null) {
			DictionaryManager.instance = new DictionaryManager(appContext);
		}
		DictionaryManager dictionaryController = DictionaryManager.instance;
		
		try {
			dictionaryController.loadDatabases();
		} catch(OutdatedDictionaryException exception) {
			exception.printStackTrace();
			Toast.makeText(this.getApplicationContext(), R.string.default_dictionary_loaded_toast, Toast.LENGTH_LONG).show();
		} catch(DictionaryInterruptedException exception) {
			exception.printStackTrace();
			Toast.makeText(this.getApplicationContext(), R.string.dictionary_update_failed_toast, Toast.LENGTH_LONG).show();
		} catch(DictionaryLoadException exception) {
			exception.printStackTrace();
			Toast.makeText(this.getApplicationContext(), R.string.dictionary_load_failed_toast, Toast.LENGTH_LONG).show();
			// Rethrown unchecked, so process startup stops here after the toast.
			throw new RuntimeException(exception);
		}

		AppPreferences store = AppPreferences.getInstance(this.getApplicationContext());
		// Defaults to true, so uploading runs unless the preference is stored as false.
		boolean shareModifications = store.preferences.getBoolean("shareModifications", true);
		if(shareModifications) {
			// Create and remember a device GUID on first use
			SharedPreferences preferences = store.preferences;
			String guid = preferences.getString("guid", "");
			// An empty value means no GUID is stored yet; a random UUID is created once and saved,
			// so later starts reuse it.
			if(guid.compareTo("") == 0) {
				guid = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("guid", guid);
				editor.apply();
			}
			new SuggestionUploadTask().execute(this.getApplicationContext(), guid);                    
		}
	}	
}
