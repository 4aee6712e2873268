/*
 * Loads one of the two word indexes on a worker thread for DictionaryManager. It stores the index
 * and a loaded flag in the manager's fields, then releases the manager's loadLock.
 */
package app.dialog;

import android.content.Context;

import java.io.FileNotFoundException;

import dictionary.FileWordIndex;

import lombok.SneakyThrows;

public final class DatabaseLoader implements Runnable {
	public final DictionaryManager manager;
	public final boolean primary;

	public DatabaseLoader(DictionaryManager manager, boolean primary) {
		this.manager = manager;
		this.primary = primary;
	}

	@SneakyThrows
	@Override
	public void run() {
		Context context = manager.appContext;
		if (primary) {
			try {
				// The flag is set before construction, so it stays true unless the first attempt
				// fails with FileNotFoundException. On any failure, the index built with argument
				// 1 is stored instead.
				manager.primaryLoaded = true;
				manager.primaryDictionary = new FileWordIndex(0, context, true);
			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof FileNotFoundException)
					manager.primaryLoaded = false;
				manager.primaryDictionary = new FileWordIndex(1, context, true);
			}
		} else {
			try {
				manager.secondaryLoaded = true;
				manager.secondaryDictionary = new FileWordIndex(0, context, false);
			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof FileNotFoundException) manager.secondaryLoaded = false;
				manager.secondaryDictionary = new FileWordIndex(1, context, false);
			}
		}
		// Each of the two loaders releases once, after its dictionary field has been assigned.
		manager.loadLock.release();
	}
}
