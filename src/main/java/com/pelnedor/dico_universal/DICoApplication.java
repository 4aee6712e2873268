package com.pelnedor.dico_universal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.fragment.app.q_2;

import com.pelnedor.dico_cze_eng.R;

import app.dialog.AppPreferences;
import app.DictionaryController;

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
		if (DictionaryController.instance == null) {
			DictionaryController.instance = new DictionaryController(appContext);
		}
		DictionaryController dictionaryController = DictionaryController.instance;
		
		// An outdated or interrupted load is only reported and start-up goes on; a failed load
		// shows a toast and is rethrown, stopping the application.
		try {
			dictionaryController.loadSQLiteDatabases();
		} catch(OutdatedDictionaryException exception) {
			exception.printStackTrace();
			Toast.makeText(this.getApplicationContext(), R.string.default_dictionary_loaded_toast, Toast.LENGTH_LONG).show();
		} catch(DictionaryInterruptedException exception) {
			exception.printStackTrace();
			Toast.makeText(this.getApplicationContext(), R.string.dictionary_update_failed_toast, Toast.LENGTH_LONG).show();
		} catch(DictionaryLoadException exception) {
			exception.printStackTrace();
			Toast.makeText(this.getApplicationContext(), R.string.dictionary_load_failed_toast, Toast.LENGTH_LONG).show();
			throw new q_2(exception);
		}

		AppPreferences store = AppPreferences.getInstance(this.getApplicationContext());
		boolean shareModifications = store.sharedPreferences.getBoolean("shareModifications", true);
		// Sharing defaults to on. A random GUID is stored once on first use and reused by every
		// later upload.
		if(shareModifications) {
			// Create and remember a device GUID on first use
			SharedPreferences preferences = store.sharedPreferences;
			String guid = preferences.getString("guid", "");
			if(guid.compareTo("") == 0) {
				guid = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("guid", guid);
				editor.apply();
			}
			// The upload runs on every application start while sharing is enabled.
			new SuggestionUploadTask().execute(this.getApplicationContext(), guid);                    
		}
	}	
}
