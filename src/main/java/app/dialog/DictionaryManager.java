/*
 * Owns the primary and secondary word indexes and loads them with two DatabaseLoader threads. It
 * checks their revision against the dictionary_revision resource and hands the index for the
 * current language to a SearchResultAdapter. Any method that reads primaryDictionary or
 * secondaryDictionary relies on loadDatabasesAsync having run first, because it blocks until both
 * loaders have released loadLock. searchAndScroll works on activeData and inactiveData as chosen
 * by selectDictionaries, and it may flip the stored mainLanguage preference. The rebuild path in
 * loadDatabases waits on rebuildLock, which onResult releases.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_cze_eng.R;

import dictionary.FileWordIndex;
import dictionary.IndexCache;
import dictionary.WordIndex;

import exceptions.DictionaryInterruptedException;
import exceptions.DictionaryLoadException;
import exceptions.OutdatedDictionaryException;

import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.Semaphore;

import lombok.SneakyThrows;

public final class DictionaryManager implements DictionaryLoaderCallback {

    public final Context appContext;
    public final AppPreferences settings;
	public final HistoryStore history;
	/**
	 * Created with zero permits in loadDatabases and released once by onResult, so the loading
	 * thread waits until that callback has run.
	 */
	public Semaphore rebuildLock;
	/**
	 * Replaced on every loadDatabasesAsync call, so each load waits only for its own two loaders.
	 */
	public Semaphore loadLock;
	public FileWordIndex primaryDictionary = null;
	public FileWordIndex secondaryDictionary = null;
	/**
	 * Set only by selectDictionaries: activeData is searched and shown first, inactiveData is the
	 * index for the other language.
	 */
	public WordIndex activeData = null;
	public WordIndex inactiveData = null;
	public PositionListener listener = null;
	/**
	 * Written by DatabaseLoader; false only when the first load attempt failed with
	 * FileNotFoundException.
	 */
	public boolean primaryLoaded = false;
	public boolean secondaryLoaded = false;
	public boolean languageSwitched = false;
	/**
	 * Position last scrolled to by searchAndScroll; -1 until a search has run.
	 */
	public int lastPosition = -1;
	public Timer searchTimer = null;
	public String searchText = "";
	public String lastQuery = "";
	public String pendingWord = "";
	public boolean pendingMainLanguage = true;
	public static DictionaryManager instance;

	public DictionaryManager(Context context)
	{
		this.appContext=context;
		settings = AppPreferences.getInstance(appContext);
		history = new HistoryStore(settings);
	}

	/**
	 * Ends the wait in loadDatabases; loaderId and data are ignored.
	 */
	@Override
	public void onResult(int loaderId, Bundle data) {
		rebuildLock.release();
	}

	public void selectDictionaries(boolean mainLanguage) {
		if(mainLanguage) {
			activeData = primaryDictionary;
			inactiveData = secondaryDictionary;
		} else {
			activeData = secondaryDictionary;
			inactiveData = primaryDictionary;
		}
	}

	public void setupAdapter(RecyclerView view) {
		selectDictionaries(settings.isMainLanguage());
		view.setAdapter(createAdapter(view.getContext(), activeData));
	}

	public SearchResultAdapter createAdapter(Context context, WordIndex searchResult) {
		SearchResultAdapter adapter=new SearchResultAdapter(context, searchResult,
																  settings.getFontSize(),
																  listener);
		adapter.displayMode=settings.getFontSize();
		return adapter;
	}

	/**
	 * Reloads both indexes, then on any revision mismatch replaces both with the indexes built by
	 * reloadDatabase before throwing. The caller gets the exception while the fields already hold
	 * the replacements.
	 */
	public void verifyDatabases() throws OutdatedDictionaryException, DictionaryLoadException {
		int revision = appContext.getResources().getInteger(
				R.integer.dictionary_revision);
		loadDatabasesAsync();
		if (primaryDictionary.revision != revision ||
				secondaryDictionary.revision != revision) {
			reloadDatabase(true);
			reloadDatabase(false);
			throw new OutdatedDictionaryException();
		}
	}

	/**
	 * Returns whether the dictionary active after the call has an exact match. Example: the active
	 * index lacks the word exactly, the inactive one has it, bidirectionalSearch is on (default
	 * true) and keepDirection is false. Then the language is flipped, a new adapter is installed,
	 * the list scrolls to the other index's position, and the result is true.
	 */
	public boolean searchAndScroll(String searchText, boolean keepDirection, RecyclerView recyclerView) {
		languageSwitched = false;
		//search in active dictionary
		int start = activeData.find(searchText);

		// scroll to the found position with offset 0
		LinearLayoutManager lm = (LinearLayoutManager)Objects.requireNonNull(recyclerView.getLayoutManager());
		// The pending scroll position is set directly, the saved state position is cleared so it
		// does not override it, and requestLayout() triggers the layout.
		lm.scrollToPositionWithOffset(start, 0);
		lastPosition = start;

		//optionally search in opposite dictionary
		if (!activeData.exactMatch &&
				settings.preferences.getBoolean("bidirectionalSearch", true) && !keepDirection) {
			// start is reused: from here on it is a position in the other index, and it is used
			// only if that index matches exactly.
			start = inactiveData.find(searchText);
			if (inactiveData.exactMatch) {
				languageSwitched = true;
				boolean newMainLanguage = !settings.isMainLanguage();
				SharedPreferences.Editor editor = settings.preferences.edit();
				editor.putBoolean("mainLanguage", newMainLanguage);
				editor.apply();
				// The new value is passed directly rather than read back, because apply() writes
				// the preference asynchronously.
				selectDictionaries(newMainLanguage);
				//set new adapter
				recyclerView.setAdapter(createAdapter(recyclerView.getContext(), activeData));
				//scroll
				((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(start, 0);
				lastPosition = start;
			}
		}
		return activeData.exactMatch;
	}

	/**
	 * Both at -2 with neither loaded means no database file, and nothing is done. Both at -2
	 * otherwise throws. Both equal to the resource revision is accepted. A 0 on either side
	 * replaces both and throws. Any other combination starts a rebuild.
	 */
	public void loadDatabases() throws OutdatedDictionaryException, DictionaryLoadException, DictionaryInterruptedException {
		Context context = appContext;

		int revision = context.getResources().getInteger(
				R.integer.dictionary_revision);
		loadDatabasesAsync();
		if (primaryDictionary.revision == -2 && !primaryLoaded &&
				secondaryDictionary.revision == -2 && !secondaryLoaded) {
			//database file not found - do nothing
		} else if (primaryDictionary.revision == -2 &&
				secondaryDictionary.revision == -2) {
			throw new OutdatedDictionaryException();
		} else if (primaryDictionary.revision == revision &&
				secondaryDictionary.revision == revision) {
			//up-to-date
		} else if (primaryDictionary.revision == 0 ||
				secondaryDictionary.revision == 0) {
			reloadDatabase(true);
			reloadDatabase(false);
			throw new OutdatedDictionaryException();
		} else {
			// Any other revision starts a reload and waits for onResult, then reloads and
			// checks the revisions again.
			rebuildLock = new Semaphore(0);
			// rebuildLock is created before the sync starts, so an early onResult still leaves its
			// permit there and acquire returns at once.
			IndexCache.getInstance(context).startLoading();
			new app.dictionary.SuggestionDatabase(26).startSync(context, new app.dictionary.SuggestionDatabase(context).loadPendingEntries(), this, null);
			// wait until onResult releases the lock
			try {
				rebuildLock.acquire();
			} catch (InterruptedException e) {
				// Restores the interrupt flag before wrapping the exception, so callers can still
				// see it.
				Thread.currentThread().interrupt();
				throw new DictionaryInterruptedException(e);
			}
            loadDatabasesAsync();
			//check revisions again
			if (primaryDictionary.revision != revision ||
					secondaryDictionary.revision != revision) {
				// Still mismatched after the rebuild: both indexes are replaced and the load is
				// reported as interrupted.
				reloadDatabase(true);
				reloadDatabase(false);
				throw new DictionaryInterruptedException();
			}
		}
	}

	public boolean isMainLanguage() {
		return settings.isMainLanguage();
	}

	/**
	 * The semaphore starts at -1 permits: the first loader's release brings it to 0, the second to
	 * 1, and only then can acquire take a permit.
	 */
	public void loadDatabasesAsync() throws DictionaryLoadException {
		// both loaders must release before the acquire succeeds
		loadLock = new Semaphore(-1);
		Thread primaryDictionaryLoader = new Thread(new DatabaseLoader(this, true));
		Thread secondaryDictionaryLoader = new Thread(new DatabaseLoader(this, false));
		primaryDictionaryLoader.start();
		secondaryDictionaryLoader.start();
		try {
			loadLock.acquire();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new DictionaryLoadException(e);
		}
	}

	@SneakyThrows
	public void reloadDatabase(final boolean primary) {
		// Builds the index with argument 1, the same form DatabaseLoader falls back to. The loaded
		// flags and activeData are left as they are, so selectDictionaries must run again before a
		// search uses the new index.
		FileWordIndex dictionary = new FileWordIndex(1, appContext, primary);
		if (primary) {
			primaryDictionary = dictionary;
		} else {
			secondaryDictionary = dictionary;
		}
	}
}
