/*
 * Timer task that records a search in HistoryStore once the manager's current searchText is longer
 * than two characters. A query that extends the last recorded one overwrites the last history
 * entry instead of adding one, so typing "hou" then "house" leaves one entry. Other new queries
 * are appended unless their reading equals the last stored entry.
 */
package app.dialog;

import java.util.TimerTask;

public final class SearchTask extends TimerTask {
	public final String queryText;
	public final String queryReading;
	public final boolean primary;
	public final DictionaryManager manager;

	public SearchTask(DictionaryManager manager, String queryText, String queryReading, boolean primary) {
		this.manager = manager;
		this.queryText = queryText;
		this.queryReading = queryReading;
		this.primary = primary;
	}

	@Override
	public void run() {
		if (manager.searchText.length() > 2) {
			HistoryStore history = manager.history;
			if (queryText != null && queryReading != null
					&& (!queryText.equals(history.lastQuery) || !queryReading.equals(history.lastResult))) {
				String text = queryText.trim();
				// A prefix of the last query, such as "hou" after "house", is skipped, so deleting
				// characters records nothing.
				if (!text.equals("") && !text.equals(history.lastQuery) && !history.lastQuery.startsWith(text)) {
					if (text.startsWith(history.lastQuery) && !history.lastQuery.equals("")) {
						// the new text extends the previous one: narrow the current results
						history.writeEntry(history.getLastIndex(), queryReading, primary);
					} else {
						// An unchanged reading at the end of a non-empty history is not stored
						// twice, and lastQuery stays as it was.
						if (queryReading.equals(history.getEntry(history.getLastIndex()))
								&& history.getLength() != 0) {
							return;
						}
						history.appendEntry(queryReading, primary);
					}
					history.lastQuery = text;
					history.lastResult = queryReading;
				}
			}
		}
	}
}
