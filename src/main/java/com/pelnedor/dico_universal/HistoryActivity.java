/*
 * Shows the saved search history in a list and lets the user clear it through a confirmation
 * dialog. The entries are reloaded from HistoryStore on every onResume. Picking a row returns
 * RESULT_OK with the plain text under HISTORY_DATA and that entry's direction under
 * HISTORY_MAIN_LANGUAGE, and the main screen reads both in its request 1001 branch.
 */
package com.pelnedor.dico_universal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_cze_eng.R;


import app.dialog.AppPreferences;
import app.dialog.BaseLocaleActivity;
import app.dialog.ContextMenuClickListener;
import app.dialog.DialogClickListener;
import app.dialog.HistoryAdapter;
import app.dialog.HistoryStore;
import app.dialog.HistoryItem;
import app.dialog.PositionListener;

import dictionary.DictionaryUtils;

import java.util.ArrayList;

import util.UiUtils;

public class HistoryActivity extends BaseLocaleActivity implements PositionListener {
	public static final int INITIAL_RUN = 0;
	public HistoryActivity activity;
	public AppPreferences prefs;
	public HistoryStore historyManager;
	public RecyclerView recyclerView;
	/**
	 * Reloaded in each onResume; onSelect indexes it by adapter position, so it has to match the
	 * adapter's list.
	 */
	public ArrayList<HistoryItem> historyEntries;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    this.activity = this;
		this.prefs = AppPreferences.getInstance(this.getApplicationContext());
		this.historyManager = new HistoryStore(this.prefs);
		this.setLocale(this.prefs.getLocale());
		BaseLocaleActivity.applyThemeMode(this.prefs.getBackgroundColor());
	    this.setContentView(R.layout.activity_history);
	    
	    ActionBar bar = getSupportActionBar();		
		if(bar != null) {
			bar.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM,			
	    		            androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
			bar.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_HOME,				
			                androidx.appcompat.app.ActionBar.DISPLAY_SHOW_HOME);
			
			bar.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_TITLE,
			                androidx.appcompat.app.ActionBar.DISPLAY_SHOW_TITLE);
	    	Context themedContext = bar.getThemedContext();
			Drawable logo = UiUtils
			.getDrawable(themedContext, R.mipmap.ic_launcher_actionbar);
	    	bar.setIcon(logo);
			
			String title = this.getResources().getString(R.string.title_activity_history);
			bar.setTitle(title);
		}	 	
	    
	    this.recyclerView = (RecyclerView)  this.findViewById(R.id.listView1);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(this));		
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		MenuInflater mi = this.getMenuInflater(); 
		mi.inflate(R.menu.history, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
    	switch (menuItem.getItemId()) {
    	case R.id.clear_all:    		
    		String clear_history_text = this.getResources().getString(R.string.history_dialog_title);
     		String clear_history_explanation1 = this.getResources().getString(R.string.history_dialog_message);
    		
    		AlertDialog.Builder clearHistoryDialogBuilder = new AlertDialog.Builder(this);
    		clearHistoryDialogBuilder.setTitle(clear_history_text);
    		clearHistoryDialogBuilder.setMessage(clear_history_explanation1);

			// The dialog cannot be dismissed by back or an outside tap, so one of the two buttons
			// must be pressed.
			clearHistoryDialogBuilder.setCancelable(false);
    		clearHistoryDialogBuilder.setNegativeButton(this.getResources().getString(R.string.history_dialog_no), new DialogClickListener(16));
    		clearHistoryDialogBuilder.setPositiveButton(this.getResources().getString(R.string.history_dialog_yes), new ContextMenuClickListener(0, this)); 
			clearHistoryDialogBuilder.show();
			
			break;
		default:
			return super.onOptionsItemSelected(menuItem);
    	}

		return true;
	}	 
	
    @Override
    public void onResume() {
        super.onResume();
        
    	// A new adapter is built on every resume, so the list shows the store's current contents,
    	// for example after a clear.
    	this.historyEntries = this.historyManager.getEntries();
		HistoryAdapter adapter = new HistoryAdapter(this, this.historyEntries, this.prefs.getFontSize(), this);
	    this.recyclerView.setAdapter(adapter);
	}

	@Override
	public boolean onLongSelect(int position) {
		return false;
	}

	@Override
	public void onSelect(int position) {
		Intent intent = new Intent();
		HistoryItem history = this.historyEntries.get(position);
		// Only the plain key of the entry text is returned to the caller.
		String text = DictionaryUtils.plainKey(history.text);
		intent.putExtra("HISTORY_DATA", text);

		// The history is a ring buffer of 250 entries
		int currentIndex = this.historyManager.currentIndex;
		// A currentIndex of -1 falls back to getLastIndex.
		int lastIndex = currentIndex == -1 ? this.historyManager.getLastIndex() : currentIndex;
		// Row 0 maps to lastIndex and each later row to one slot back; with lastIndex 5 and
		// position 8 the result is -3, which wraps to 247.
		int historyIndex = lastIndex - (position % 250);
		if(historyIndex < 0) {
			historyIndex += 250;
		}
		boolean main = this.historyManager.isMain(historyIndex);
		intent.putExtra("HISTORY_MAIN_LANGUAGE", main);

		// The result is set before finish, so the caller receives it in onActivityResult.
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
}
