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

import androidx.activity.result.d_2;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.h4;
import androidx.fragment.app.l_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_cze_eng.R;
import com.pelnedor.dico_universal.moddatabase.ModDatabaseContentProvider;
import com.pelnedor.dico_universal.suggestions.ExportImportStore;

import app.dialog.AppPreferences;
import app.dialog.BaseLocaleActivity;
import app.dialog.ContextMenuClickListener;
import app.dialog.DialogClickListener;
import app.ModificationAdapter;
import app.ModificationSwipeCallback;
import app.ModificationViewModel;

import d.h_2;
import d.t0_2;
import d.z0_2;

import dictionary.DictionaryUtils;

import operations.SuggestionOperations;

import app.suggestions.SuggestionEntry;

import y0.a0_2;
import y0.b0_2;
import y0.n_2;
import y0.x_2;
import y0.y_2;
import y0.z_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Screen that lists pending dictionary modifications (status 0) and lets the user swipe them away,
 * clear them all, or import or export them as XML. Swiped rows are deleted from the database only
 * when the user leaves or imports or exports.
 */
public class ModActivity extends BaseLocaleActivity
{
	public ModActivity activity;
	public RecyclerView recyclerView;
	public ModificationAdapter adapter;
	
	public AppPreferences appContainer;
	public ModificationViewModel viewModel;
	
	public static final int UNSET = 0;
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The view model outlives configuration changes, so the pending and removed lists and the
		// changed flag survive rotation.
		viewModel = (ModificationViewModel) new d_2(this).f(ModificationViewModel.class);
		
		// A fresh start resets the cached lists so reloadAdapter reads them from the database
		// again. On recreation the kept lists, including unsaved removals, are reused.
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
		
		z0_2 actionBar = s();
		if (actionBar != null)
		{
			actionBar.b2(16, 16); // ActionBar.DISPLAY_SHOW_CUSTOM
			actionBar.b2(2, 2); // ActionBar.DISPLAY_SHOW_HOME
			actionBar.b2(8, 8); // ActionBar.DISPLAY_SHOW_TITLE
			h4 iconToolbar = (h4) actionBar.b0;
			iconToolbar.d = m2.d_2.o0(iconToolbar.a.getContext(), R.mipmap.ic_launcher_actionbar);
			iconToolbar.c();
			String activityTitle = getResources().getString(R.string.title_activity_modifications);
			h4 titleToolbar = (h4) actionBar.b0;
			titleToolbar.g = true;
			titleToolbar.h = activityTitle;
			// The title is pushed to the toolbar only when the title display flag (8) is set,
			// which the calls above have just done.
			if ((8 & titleToolbar.b) != 0)
			{
				Toolbar toolbar = titleToolbar.a;
				toolbar.setTitle(activityTitle);
				if (titleToolbar.g)
				{
					g0.v0_2.q(toolbar.getRootView(), activityTitle);
				}
			}
		}
		
		recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL));
		recyclerView.i(new n_2(activity));
		
		// Attach the swipe helper to the list
		b0_2 itemTouchHelper = new b0_2(new ModificationSwipeCallback(activity));
		RecyclerView newRecyclerView = recyclerView;
		RecyclerView oldRecyclerView = itemTouchHelper.r;
		// Attaching the same list twice is skipped. Otherwise any previous list is detached first,
		// so listeners and gesture state are never registered on two lists.
		if (oldRecyclerView != newRecyclerView)
		{
			x_2 touchListener = itemTouchHelper.A;
			if (oldRecyclerView != null)
			{
				oldRecyclerView.c0(itemTouchHelper);
				RecyclerView attached = itemTouchHelper.r;
				attached.q.remove(touchListener);
				if (attached.r == touchListener)
				{
					attached.r = null;
				}
				ArrayList attachListeners = itemTouchHelper.r.C;
				if (attachListeners != null)
				{
					attachListeners.remove(itemTouchHelper);
				}
				ArrayList recoverAnimations = itemTouchHelper.p;
				// Every pass reads index 0, not i. This loop only cancels animations, and the list
				// is cleared afterwards.
				for (int i = recoverAnimations.size() - 1; i >= 0; i--)
				{
					y_2 recoverAnimation = (y_2) recoverAnimations.get(0);
					recoverAnimation.g.cancel();
					a0_2.a(recoverAnimation.e);
				}
				recoverAnimations.clear();
				itemTouchHelper.w = null;
				itemTouchHelper.x = -1;
				VelocityTracker velocityTracker = itemTouchHelper.t;
				if (velocityTracker != null)
				{
					velocityTracker.recycle();
					itemTouchHelper.t = null;
				}
				z_2 gestureListener = itemTouchHelper.z;
				if (gestureListener != null)
				{
					gestureListener.a = false;
					itemTouchHelper.z = null;
				}
				if (itemTouchHelper.y != null)
				{
					itemTouchHelper.y = null;
				}
			}
			// Swipe velocity thresholds and touch slop come from the new list's resources and
			// configuration, so they match its display density.
			itemTouchHelper.r = newRecyclerView;
			if (newRecyclerView != null)
			{
				Resources resources = newRecyclerView.getResources();
				itemTouchHelper.f = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
				itemTouchHelper.g = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
				itemTouchHelper.q = ViewConfiguration.get(itemTouchHelper.r.getContext()).getScaledTouchSlop();
				itemTouchHelper.r.i(itemTouchHelper);
				itemTouchHelper.r.q.add(touchListener);
				RecyclerView current = itemTouchHelper.r;
				if (current.C == null)
				{
					current.C = new ArrayList<>();
				}
				current.C.add(itemTouchHelper);
				itemTouchHelper.z = new z_2(itemTouchHelper);
				itemTouchHelper.y = new t0_2(itemTouchHelper.r.getContext(), itemTouchHelper.z);
			}
		}
		
		// This builds the adapter from view model data and loads it from the database when that
		// data is missing.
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
			l_2 dialogBuilder = new l_2(activity);
			dialogBuilder.k(getResources().getString(R.string.mod_clear_all_dialog_title));
			dialogBuilder.d(getResources().getString(R.string.mod_clear_all_dialog_message));
			((h_2) dialogBuilder.b).m = false;
			dialogBuilder.g(getResources().getString(R.string.mod_dialog_no), new DialogClickListener(17));
			dialogBuilder.j(getResources().getString(R.string.mod_dialog_yes), new ContextMenuClickListener(2 /* Clear all */, activity));
			dialogBuilder.m();
			return true;
		}
		else if (id == R.id.mod_import)
		{
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("text/xml");
			// Request code 1001 marks an import and 1002 an export. onActivityResult tells them
			// apart by these values.
			startActivityForResult(intent, 1001);
			return true;
		}
		else if (id == R.id.mod_export)
		{
			// The timestamp suffix keeps export names distinct, for example
			// "<name>_240131_153005.xml".
			DateFormat df = new SimpleDateFormat("_yyMMdd_HHmmss", Locale.getDefault());
			String outFilename = getResources().getString(R.string.modifications_file_name) + df.format(new Date()) + ".xml";
			Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("text/xml");
			intent.putExtra(Intent.EXTRA_TITLE, outFilename);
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
		
		// A cancelled picker or an unknown request code returns before the toast and the reload.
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
			boolean result = ExportImportStore.importSuggestions(activity, importedSuggestions, uri);
			if (result)
			{
				// Save imported suggestions to database
				t0_2 db = new t0_2(activity);
				// Dates are stored in whole seconds since the epoch.
				long currentTimeInSec = System.currentTimeMillis() / 1000L;
				for (SuggestionEntry importedSuggestion : importedSuggestions)
				{
					ContentValues values = new ContentValues();
					// Change data
					values.put(
						"primLangauage",
						importedSuggestion.data.orig.language);
					values.put(
						"primPronunciation1",
						importedSuggestion.data.orig.pronun1);
					values.put(
						"primPronunciation2",
						importedSuggestion.data.orig.pronun2);
					values.put("primComment", importedSuggestion.primComment);
					values.put("primOrder", importedSuggestion.primOrder);
					values.put(
						"secLanguage",
						importedSuggestion.data.transl.language);
					values.put(
						"secPronunciation1",
						importedSuggestion.data.transl.pronun1);
					values.put("secPronunciation2", importedSuggestion.data.transl.pronun2);
					values.put("secComment", importedSuggestion.secComment);
					values.put("secOrder", importedSuggestion.secOrder);
					values.put(
						"operation",
						SuggestionOperations.toCode(importedSuggestion.data.kind));
					// Mod data
					values.put("status", 0);
					values.put("date", currentTimeInSec);
					// Integer.MAX_VALUE is written as the attempt count for every imported row.
					values.put("attempt", Integer.MAX_VALUE);
					values.put("transactionId", importedSuggestion.transaction);
					values.put("hash", t0_2.E(importedSuggestion.data));
					// Insert to database
					((ContentResolver) db.b).insert(ModDatabaseContentProvider.CONTENT_URI, values);
				}
				db.y();
				// A successful import counts as a data change even when the file held no entries.
				// The toast reports the number imported.
				viewModel.dataChanged = true;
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
			
			// Pending removals are committed first so the export leaves out rows the user removed.
			deleteModifications(adapter.removedItems);
			
			// Get suggestions
			t0_2 db = new t0_2(activity);
			// Only pending rows are exported, in no fixed order.
			ArrayList<SuggestionEntry> suggestions = db.F(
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
		
		// Clearing the cached lists makes reloadAdapter query the database again, so the screen
		// shows the imported rows or the committed removals.
		viewModel.pendingMods = null;
		viewModel.removedMods = null;
		reloadAdapter();
	}
	
	@Override
	public final void onBackPressed()
	{
		// Leaving the screen commits the swiped-away rows.
		deleteModifications(adapter.removedItems);
		// 65536 reports changed data to the caller
		setResult(viewModel.dataChanged ? 65536 : Activity.RESULT_OK, null);
		
		super.onBackPressed();
	}
	
	public final void reloadAdapter()
	{
		// The database is queried only when either cached list is missing. The newest pending rows
		// come first and the removed list starts empty.
		if ((viewModel.pendingMods == null) || (viewModel.removedMods == null))
		{
			// Get pending suggestions
			t0_2 db = new t0_2(activity);
			viewModel.pendingMods = db.F(
				"status=?",
				new String[] { String.valueOf(0) },
				"_id DESC"); // Descending order by identifiers
			viewModel.removedMods = new ArrayList<>();
		}
		
		// A new adapter is built each time. deleteModifications later reads its removedItems.
		adapter = new ModificationAdapter(
			activity,
			viewModel.pendingMods,
			viewModel.removedMods, 
			appContainer.getFontSize());
		recyclerView.setAdapter(adapter);
	}
	
	/**
	 * Deletes the given suggestion row ids and marks the data as changed. A null or empty list
	 * does nothing and leaves the flag as it is.
	 */
	public final void deleteModifications(ArrayList<Integer> removedSuggestionIds)
	{
		if ((removedSuggestionIds == null) || (removedSuggestionIds.isEmpty()))
			return;
		
		// Delete pending suggestions
		t0_2 db = new t0_2(activity);
		
		// Convert a list of Integers to an array of ints
		int[] rowIds = DictionaryUtils.toIntArray(removedSuggestionIds);
		
		t0_2.I(rowIds, db);
		viewModel.dataChanged = true;
	}
}
