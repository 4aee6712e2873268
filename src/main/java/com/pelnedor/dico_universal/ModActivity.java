/*
 * Shows the pending modifications (rows whose status is 0) in a swipeable list and lets the user
 * clear, import or export them. Rows come from SuggestionDatabase into the view model's lists,
 * which reloadAdapter wraps in a new ModListAdapter. Rows the adapter marks as removed reach the
 * database only when deleteModifications runs, and import, export and back each call it first.
 * Import and export go through the system document picker with request codes 1001 and 1002, both
 * handled in onActivityResult. The view model's dataChanged flag gathers the writes made here and
 * picks the result code returned on back.
 */
package com.pelnedor.dico_universal;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_cze_eng.R;
import com.pelnedor.dico_universal.moddatabase.ModDatabaseContentProvider;
import com.pelnedor.dico_universal.suggestions.ExportImportStore;

import app.dialog.AppPreferences;
import app.dialog.BaseLocaleActivity;
import app.dialog.ContextMenuClickListener;
import app.dialog.DialogClickListener;
import app.dialog.ListViewModel;
import app.dialog.ModListAdapter;
import app.dialog.SwipeActionCallback;
import app.dictionary.SuggestionDatabase;

import dictionary.DictionaryUtils;

import enums.IntEnums;

import app.suggestions.SuggestionEntry;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ModActivity extends BaseLocaleActivity
{
	/**
	 * Holds this same instance, passed as the Context or owner to dialogs, listeners and the
	 * database helpers.
	 */
	public ModActivity activity;
	public RecyclerView recyclerView;
	/**
	 * Replaced by every reloadAdapter call, so removedItems is always read from the adapter
	 * currently shown.
	 */
	public ModListAdapter adapter;
	
	public AppPreferences appContainer;
	public ListViewModel viewModel;
	
	public static final int UNSET = 0;
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		viewModel = new ViewModelProvider(this).get(ListViewModel.class);
		
		// A fresh start resets the view model. After recreation, such as a rotation, the retained
		// lists are kept, so reloadAdapter reuses them instead of querying the database again.
		if (savedInstanceState == null)
		{
			viewModel.dataChanged = false;
			viewModel.pendingMods = null;
			viewModel.removedMods = null;
		}
		
		activity = this;
		appContainer = AppPreferences.getInstance(activity.getApplicationContext());
		setLocale(appContainer.getLocale());
		BaseLocaleActivity.applyThemeMode(appContainer.getBackgroundColor());
		setContentView(R.layout.activity_modifications);
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setIcon(R.mipmap.ic_launcher_actionbar);
			String activityTitle = getResources().getString(R.string.title_activity_modifications);
			// The title is pushed to the toolbar only when DISPLAY_SHOW_TITLE is set,
			// which the calls above have just done.
			actionBar.setTitle(activityTitle);
		}
		
		recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
		
		// Attach the swipe helper to the list
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeActionCallback(activity));
		// Attaching the same list twice is skipped. Otherwise any previous list is detached first,
		// so listeners and gesture state are never registered on two lists.
		// Swipe velocity thresholds and touch slop come from the new list's resources and
		// configuration, so they match its display density.
		itemTouchHelper.attachToRecyclerView(recyclerView);
		
		// On a fresh start this queries the database, because both view-model lists were just set
		// to null.
		reloadAdapter();
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.modifications, menu);
		return true;
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here.
		int id = item.getItemId();
		
		if (id == R.id.mod_clear_all)
		{
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
			dialogBuilder.setTitle(getResources().getString(R.string.mod_clear_all_dialog_title));
			dialogBuilder.setMessage(getResources().getString(R.string.mod_clear_all_dialog_message));
			// Not cancelable, so the dialog closes only through one of its two buttons.
			dialogBuilder.setCancelable(false);
			dialogBuilder.setNegativeButton(getResources().getString(R.string.mod_dialog_no), new DialogClickListener(17));
			dialogBuilder.setPositiveButton(getResources().getString(R.string.mod_dialog_yes), new ContextMenuClickListener(2 /* Clear all */, activity));
			dialogBuilder.show();
			return true;
		}
		else if (id == R.id.mod_import)
		{
			// Request code 1001 sends the picked file to the import branch of onActivityResult,
			// and the picker is limited to text/xml documents.
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("text/xml");
			startActivityForResult(intent, 1001);
			return true;
		}
		else if (id == R.id.mod_export)
		{
			// The name is the resource base name, then an underscore with the two-digit year,
			// month and day, then an underscore with hour, minute and second, then .xml, so
			// exports made in different seconds get different suggested names.
			DateFormat df = new SimpleDateFormat("_yyMMdd_HHmmss", Locale.getDefault());
			String outFilename = getResources().getString(R.string.modifications_file_name) + df.format(new Date()) + ".xml";
			Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("text/xml");
			intent.putExtra(Intent.EXTRA_TITLE, outFilename);
			// Request code 1002 sends the chosen target to the export branch; the user may still
			// rename the suggested title.
			startActivityForResult(intent, 1002);
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		String strMessage = "";
		
		// A cancelled picker or an unknown request code falls to the final else, which returns
		// with no toast and no reload.
		if ((requestCode == 1001) && (resultCode == Activity.RESULT_OK)) // Import
		{
			// The document selected by the user won't be returned in the intent.
			// Instead, a URI to that document will be contained in the return intent
			// provided to this method as a parameter.
			if (data == null)
				return;
			
			Uri uri = data.getData();
			
			// Delete modifications removed in the list before import
			deleteModifications(adapter.removedItems);
			
			// Load suggestions from XML
			ArrayList<SuggestionEntry> importedSuggestions = new ArrayList<>();
			// Parses the XML into importedSuggestions. On false nothing is inserted and the
			// failure toast is shown, but the removals flushed just above stay deleted.
			boolean result = ExportImportStore.importSuggestions(activity, importedSuggestions, uri);
			if (result)
			{
				// Save imported suggestions to database
				SuggestionDatabase db = new SuggestionDatabase(activity);
				// Every imported row shares one timestamp in whole seconds; for example, 12,345 ms
				// since the epoch becomes 12.
				long currentTimeInSec = System.currentTimeMillis() / 1000L;
				for (SuggestionEntry importedSuggestion : importedSuggestions)
				{
					ContentValues values = new ContentValues();
					// Change data
					values.put(
						"primLangauage",
						importedSuggestion.data.primary.word);
					values.put(
						"primPronunciation1",
						importedSuggestion.data.primary.pronunciation1);
					values.put(
						"primPronunciation2",
						importedSuggestion.data.primary.pronunciation2);
					values.put("primComment", importedSuggestion.primComment);
					values.put("primOrder", importedSuggestion.primOrder);
					values.put(
						"secLanguage",
						importedSuggestion.data.secondary.word);
					values.put(
						"secPronunciation1",
						importedSuggestion.data.secondary.pronunciation1);
					values.put("secPronunciation2", importedSuggestion.data.secondary.pronunciation2);
					values.put("secComment", importedSuggestion.secComment);
					values.put("secOrder", importedSuggestion.secOrder);
					values.put(
						"operation",
						IntEnums.ordinal(importedSuggestion.data.kind));
					// Mod data
					values.put("status", 0);
					values.put("date", currentTimeInSec);
					values.put("attempt", Integer.MAX_VALUE);
					values.put("transactionId", importedSuggestion.transaction);
					// The hash is derived from the suggestion data alone, not from the mod fields
					// set here.
					values.put("hash", SuggestionDatabase.buildHash(importedSuggestion.data));
					// Insert to database
					((ContentResolver) db.target).insert(ModDatabaseContentProvider.MODIFICATIONS_URI, values);
				}
				// Runs once, after the whole batch has been inserted, not once per row.
				db.resolveConflicts();
				viewModel.dataChanged = true;
				// The count in the message is the number of entries parsed from the file.
				strMessage = getResources().getString(R.string.mod_toast_import_successful, importedSuggestions.size());
			}
			else
			{
				strMessage = getResources().getString(R.string.mod_toast_import_failed);
			}
		}
		else if ((requestCode == 1002) && (resultCode == Activity.RESULT_OK)) // Export
		{
			if (data == null)
				return;
			Uri uri = data.getData();
			
			// Removals are flushed first so the export matches the list the user sees. Otherwise
			// those rows would reappear when the list is reloaded from the database afterwards.
			deleteModifications(adapter.removedItems);
			
			// Get suggestions
			SuggestionDatabase db = new SuggestionDatabase(activity);
			// Exports only pending rows (status 0), in the database's default order because no
			// sort is given.
			ArrayList<SuggestionEntry> suggestions = db.query(
				"status=?",
				new String[] { String.valueOf(0) },
				null);
			
			// Export to XML
			boolean result = ExportImportStore.exportSuggestions(activity, suggestions, uri);
			if (result)
				strMessage = getResources().getString(R.string.mod_toast_export_successful, suggestions.size());
			else
				strMessage = getResources().getString(R.string.mod_toast_export_failed);
		}
		else
		{
			return;
		}
		
		Toast.makeText(activity, strMessage, Toast.LENGTH_SHORT).show();
		
		// Setting both lists to null forces reloadAdapter to query the database again, which picks
		// up imported rows and leaves out rows deleted above.
		viewModel.pendingMods = null;
		viewModel.removedMods = null;
		reloadAdapter();
	}
	
	@Override
	public final void onBackPressed()
	{
		// Runs before setResult because a non-empty deletion sets dataChanged, so removals alone
		// make the caller receive the changed-data code.
		deleteModifications(adapter.removedItems);
		// 65536 reports changed data to the caller
		setResult(viewModel.dataChanged ? 65536 : Activity.RESULT_OK, null);
		
		super.onBackPressed();
	}
	
	public final void reloadAdapter()
	{
		// If either list is null the database is queried again; otherwise the retained lists are
		// reused as they were, for example after a rotation.
		if ((viewModel.pendingMods == null) || (viewModel.removedMods == null))
		{
			// Get pending suggestions
			SuggestionDatabase db = new SuggestionDatabase(activity);
			// Sorted by _id descending, so rows with higher ids come first.
			viewModel.pendingMods = db.query(
				"status=?",
				new String[] { String.valueOf(0) },
				"_id DESC"); // Descending order by identifiers
			viewModel.removedMods = new ArrayList<>();
		}
		
		adapter = new ModListAdapter(
			activity,
			viewModel.pendingMods,
			viewModel.removedMods, 
			appContainer.getFontSize());
		recyclerView.setAdapter(adapter);
	}
	
	public final void deleteModifications(ArrayList<SuggestionEntry> removedSuggestionIds)
	{
		// Null or empty input returns early and leaves dataChanged untouched.
		if ((removedSuggestionIds == null) || (removedSuggestionIds.isEmpty()))
			return;
		
		// Delete pending suggestions
		SuggestionDatabase db = new SuggestionDatabase(activity);
		
		// Convert a list of Integers to an array of ints
		int[] rowIds = DictionaryUtils.toRowIds(removedSuggestionIds);
		
		// Deletes the rows by their ids; dataChanged is then set so that back reports a change.
		SuggestionDatabase.deleteEntries(rowIds, db);
		viewModel.dataChanged = true;
	}
}
