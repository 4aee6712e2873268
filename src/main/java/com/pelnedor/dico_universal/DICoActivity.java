/*
 * Runs the main dictionary search screen, which keeps one search field in step with a results
 * list. The list and its data belong to the shared DictionaryManager, which this activity
 * registers itself with as listener. Menu items flip the dictionary direction in place or open
 * other screens under request codes 1000, 1001 and 1002, and onActivityResult handles each of
 * these on return. The flags skipRefresh, skipSelectAll and launchingActivity are set by those
 * paths and read by onResume and onStop, so they decide whether the adapter is rebuilt, whether
 * the text is re-selected and whether the query is saved to history.
 */
package com.pelnedor.dico_universal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.TextKeyListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_cze_eng.R;

import app.dictionary.SuggestionDatabase;

import app.dialog.AddPairDialogFragment;
import app.dialog.AppPreferences;
import app.dialog.BaseDictionaryActivity;
import app.dialog.BaseLocaleActivity;
import app.dialog.ContextMenuDialogFragment;
import app.dialog.IconContextMenuOnClickListener;
import app.dialog.DictionaryManager;
import app.dialog.DictionaryLoaderCallback;
import app.dialog.SearchEditorActionListener;
import app.dialog.HistoryStore;
import app.dialog.PositionListener;
import app.dialog.ActivityTouchListener;
import app.dialog.TextWatcherHandler;

import dictionary.DictionaryUtils;
import dictionary.IndexCache;

import util.UiUtils;

import handlers.DialogResultRunnable;

/**
 * Short and long presses on a result row arrive through onSelect and onLongSelect, and loader
 * results arrive through onResult.
 */
public class DICoActivity extends BaseDictionaryActivity implements PositionListener, DictionaryLoaderCallback, IconContextMenuOnClickListener {	
	/**
	 * Self reference, passed to the SuggestionDatabase constructor when request 1002 returns.
	 */
	public DICoActivity activity;
	public RecyclerView resultsList;	
	public EditText searchInput;
	public View progressOverlay;
	public MenuItem languageMenuItem;
    /**
     * Set in onActivityResult and read and cleared in the onResume that follows; when true,
     * onResume leaves the text selection and focus as they are.
     */
    public boolean skipSelectAll = false;
    /**
     * Set in onActivityResult and read and cleared in onResume; when true, onResume skips
     * rebuilding the adapter and recolouring the field.
     */
    public boolean skipRefresh = false;
	/**
	 * True while a screen opened from the menu is in front, so onStop does not record history for
	 * that departure; onResume clears it, and the request 1002 launch does not set it.
	 */
	public boolean launchingActivity = false;
	/**
	 * Lets setupEditorAction attach its listener at most once over the activity's life.
	 */
	public boolean editorActionListenerSet = false;
	/**
	 * Locale code read in onCreate and applied again each time the options menu is built.
	 */
	public String languageCode;
	/**
	 * Shared singleton, so the adapter data and last query outlive this activity instance.
	 */
	public DictionaryManager dictionaryController;		
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes at
		// once and returns before any setup below.
		if((this.getIntent().getFlags() & android.content.Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			this.finish();
			return;
		}

		// The theme mode is applied before setContentView, so the layout is inflated after it.
		this.store = AppPreferences.getInstance(this.getApplicationContext());
		BaseLocaleActivity.applyThemeMode(this.store.getBackgroundColor());

		// The run counter grows only on a fresh start, not on re-creation with saved state; the
		// default is 0, so the first run stores 1, and a stored 4 becomes 5.
		if(savedInstanceState == null) {
			AppPreferences preferences = AppPreferences.instance;
			int runNo = preferences.preferences.getInt("runNo", 0) + 1;
			SharedPreferences.Editor editor = preferences.preferences.edit();
			editor.putInt("runNo", runNo);
			editor.apply();
		}
		 
	    this.activity = this;	    
	    this.languageCode = this.store.getLocale();
	    this.setLocale(this.languageCode);	    
	    this.setContentView(R.layout.main);
	    
	    String[] primaryArticleArray = this.getResources().getStringArray(R.array.primary_articles);    
	    // Pads the resource array to exactly four slots: with two items the result is [a, b, null,
	    // null], and any items past the fourth are dropped.
	    String[] primaryArticleArrayTmp = {null, null, null, null};
	    System.arraycopy(primaryArticleArray, 0, primaryArticleArrayTmp, 0, Math.min(primaryArticleArray.length, primaryArticleArrayTmp.length));

	    String primaryArticle1 = primaryArticleArrayTmp[0];
	    String primaryArticle2 = primaryArticleArrayTmp[1];
	    String primaryArticle3 = primaryArticleArrayTmp[2];
	    String primaryArticle4 = primaryArticleArrayTmp[3];

	    // The four values are published as static fields of DictionaryUtils for other code to
	    // read.
	    DictionaryUtils.primaryArticle1 = primaryArticle1;
	    DictionaryUtils.primaryArticle2 = primaryArticle2;
		DictionaryUtils.primaryArticle3 = primaryArticle3;
		DictionaryUtils.primaryArticle4 = primaryArticle4;


		String[] secondaryArticleArray = this.getResources().getStringArray(R.array.secondary_articles);
		// Same four-slot padding as for the primary articles.
		String[] secondaryArticleArrayTmp = {null, null, null, null};
		System.arraycopy(secondaryArticleArray, 0, secondaryArticleArrayTmp, 0, Math.min(secondaryArticleArray.length, secondaryArticleArrayTmp.length));

		String secondaryArticle1 = secondaryArticleArrayTmp[0];
		String secondaryArticle2 = secondaryArticleArrayTmp[1];
		String secondaryArticle3 = secondaryArticleArrayTmp[2];
		String secondaryArticle4 = secondaryArticleArrayTmp[3];

		DictionaryUtils.secondaryArticle1 = secondaryArticle1;
		DictionaryUtils.secondaryArticle2 = secondaryArticle2;
		DictionaryUtils.secondaryArticle3 = secondaryArticle3;
		DictionaryUtils.secondaryArticle4 = secondaryArticle4;

	    ActionBar bar = getSupportActionBar();
	    // getSupportActionBar returns null when the theme has no action bar; the custom view and
	    // logo are then skipped.
	    if(bar != null) {
	    	LayoutInflater inflater = LayoutInflater.from(bar.getThemedContext());
            View customActionBarView = inflater.inflate(R.layout.actionbar_view,
			null, false);
	    	bar.setCustomView(customActionBarView);
	    	// With a mask equal to the option, each call turns on just that flag and leaves the
	    	// other display options unchanged.
	    	bar.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM,
            androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
	    	bar.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_HOME,
            androidx.appcompat.app.ActionBar.DISPLAY_SHOW_HOME);
	    	customActionBarView.findViewById(R.id.language_button_cat);
	    	Context themedContext = bar.getThemedContext();
	    	Drawable logo = UiUtils
			.getDrawable(themedContext, R.mipmap.ic_launcher_actionbar);
	    	bar.setIcon(logo);
	    }
	    
	    this.resultsList = (RecyclerView) this.findViewById(R.id.listView1);
        this.resultsList.setLayoutManager(new LinearLayoutManager(this));
        this.resultsList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        this.progressOverlay = this.findViewById(R.id.progress_overlay);
		Context appContext = this.getApplicationContext();
		// The same lazy creation runs in DICoApplication, so the singleton is created once by
		// whichever runs first.
		if (DictionaryManager.instance == null) {
			DictionaryManager.instance = new DictionaryManager(appContext);
		}
		this.dictionaryController = DictionaryManager.instance;
	    // Cleared again in onDestroy, and only if it still points at this instance.
	    this.dictionaryController.listener = this;
        this.dictionaryController.setupAdapter(this.resultsList);        
        this.searchInput = (EditText) this.findViewById(R.id.edit_text);	    
	    this.searchInput.addTextChangedListener(new TextWatcherHandler(2, this));
	    this.searchInput.setOnTouchListener(new ActivityTouchListener(0, this));
        // Attaches the editor action listener only when the stored history type matches mode 1.
        this.setupEditorAction();
        // The preference defaults to false, which adds TYPE_TEXT_FLAG_NO_SUGGESTIONS to turn
        // keyboard suggestions off; the same choice is repeated when preferences return.
        if(this.store.preferences.getBoolean("enableSuggestions", false)) {        	
        	this.searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
        	this.searchInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
		this.searchInput.requestFocus();
	}
    
	/**
	 * Fades the progress overlay to full opacity and makes it visible; the request 1002 branch
	 * calls it before the index reset and resync.
	 */
	public void showProgress() {
		UiUtils.fadeView(1.0f, View.VISIBLE, this.progressOverlay);
	}
	
	@Override
	public void onResult(final int requestId, final Bundle result) {		
		// Hands the request id and result bundle to DialogResultRunnable on the UI thread,
		// whatever thread this callback is invoked on.
		this.runOnUiThread(new DialogResultRunnable(this, result, requestId));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		// The locale is set again before the menu is inflated.
		this.setLocale(this.languageCode);
		MenuInflater mi = this.getMenuInflater();
		mi.inflate(R.menu.menu, menu);
		
		MenuCompat.setGroupDividerEnabled(menu, true);
		
		// Kept so updateLanguageIcon can restyle the item later; it stays null until the menu has
		// been created.
		this.languageMenuItem = menu.findItem(R.id.language_button_cat);
        
	    if(this.store.isMainLanguage()) {	    	
	    	this.languageMenuItem.setIcon(R.drawable.language_button1);
	    	this.languageMenuItem.setTitle(R.string.language_button_title1);
	    }
	    else {
	    	this.languageMenuItem.setIcon(R.drawable.language_button2);	    	
	    	this.languageMenuItem.setTitle(R.string.language_button_title2);	   
	    }
        
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {		
		int offeredActivityCode;
		Intent intent;
		
    	switch (menuItem.getItemId()) {
	        // Both menu items run the same direction toggle.
	        case R.id.language_button_cat:
	        case R.id.switch_cat:
	            // Switch the dictionary direction and persist it
	            DictionaryManager controller = this.dictionaryController;
	            AppPreferences preferences = controller.settings;
	            // Writes the opposite of the stored direction, for example main true becomes
	            // false, then loads the dictionaries for the new direction and installs a fresh
	            // adapter over the new active data.
	            boolean switchedLanguage = !preferences.isMainLanguage();
	            SharedPreferences.Editor editor = preferences.preferences.edit();
	            editor.putBoolean("mainLanguage", switchedLanguage);
	            editor.apply();
	            controller.selectDictionaries(switchedLanguage);
	            this.resultsList.setAdapter(controller.createAdapter(this.resultsList.getContext(), controller.activeData));
	            this.updateLanguageIcon();
	            
	            // The current text is searched again in the new direction; the field gets the
	            // normal background when searchAndScroll returns true and the red one when it
	            // returns false.
	            String searchInputValue = this.searchInput.getEditableText().toString();	           
	            if(this.dictionaryController.searchAndScroll(searchInputValue, true, this.resultsList))
	            	this.searchInput.setBackground(UiUtils.getDrawable(this, R.drawable.apptheme_edit_text_holo_dark));	        
	            else
	            	this.searchInput.setBackground(UiUtils.getDrawable(this, R.drawable.apptheme_edit_text_holo_dark_red));
	            
	            // With history mode 2 off, the last query is dropped; otherwise, when it matches
	            // the current text, the word at lastPosition and the current direction are stored
	            // as pending values on the controller.
	            if(!this.dictionaryController.history.isEnabled(2)) {
					this.dictionaryController.lastQuery = "";
	            }	                
	            else if(!this.dictionaryController.lastQuery.equals("")) {                
	            	if(this.dictionaryController.lastQuery
	            			.equals(searchInputValue)) {
	            		this.dictionaryController.lastQuery = searchInputValue;
						this.dictionaryController.pendingWord = this.dictionaryController.activeData.wordAt(this.dictionaryController.lastPosition);
						this.dictionaryController.pendingMainLanguage = this.dictionaryController.isMainLanguage();
	            	}	                
	            }
	            return true;
	        case R.id.preferences_cat:
				// The codes 1000, 1001 and 1002 used here are the same ones onActivityResult
				// branches on.
				offeredActivityCode = 1000;
				intent = new Intent(this, PreferencesActivity.class);
				this.startActivityForResult(intent, offeredActivityCode);
				// Set after the launch so that the onStop which follows skips history recording.
				this.launchingActivity = true;
	            return true;
	        case R.id.history_cat:
				offeredActivityCode = 1001;
				intent = new Intent(this, HistoryActivity.class);
				this.startActivityForResult(intent, offeredActivityCode);
				this.launchingActivity = true;
				return true;
            case R.id.add_pair_cat:
				// The dialog is prefilled with the first word of the active list and gets -1
				// instead of a row index; when there is no such word, nothing is shown but the
				// item still counts as handled.
				String originalText = this.dictionaryController.activeData.wordAt(0);
				if (originalText != null) {
					int LIST_POSITION = -1;
					boolean mainLanguage = this.dictionaryController.isMainLanguage();
					Bundle args = UiUtils.createArgs(LIST_POSITION, originalText, mainLanguage);
					AddPairDialogFragment dialogFragment = new AddPairDialogFragment();
					dialogFragment.setArguments(args);
					dialogFragment.show(getSupportFragmentManager(), "AddPairDialogFragment");
				}
	            return true;
            case R.id.action_cat:
				offeredActivityCode = 1002;
				intent = new Intent(this, ModActivity.class);
				this.startActivityForResult(intent, offeredActivityCode);
				return true;
	        case R.id.rate_app_cat:
				Intent intent2 = new Intent(Intent.ACTION_VIEW);
				// The store link comes from a string resource; when no app can open it, the
				// exception is swallowed and launchingActivity stays false.
				intent2.setData(Uri.parse(this.getResources().getString(R.string.market_link)));
			    try {
					this.startActivity(intent2);
					this.launchingActivity = true;
				} catch(ActivityNotFoundException anfe) {
					; // Ignore (no activity can handle the intent)
				}
			    return true;	        
	        default:
	             return super.onOptionsItemSelected(menuItem);
	    }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) { 
	     // Returning from preferences (request 1000) reapplies the language, input type and editor
	     // action. skipRefresh stops onResume from rebuilding the adapter again.
	     if (requestCode == 1000) {
	    	 DictionaryManager controller = this.dictionaryController;
	    	 // Reloads the dictionaries in the stored direction and sets a new adapter before the
	    	 // input type is applied again.
	    	 controller.selectDictionaries(controller.settings.isMainLanguage());
	    	 this.resultsList.setAdapter(controller.createAdapter(this.resultsList.getContext(), controller.activeData));
			 if(this.store.preferences.getBoolean("enableSuggestions", false))				 
				 this.searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
	         else
				 this.searchInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
             
             this.updateBackground(this.searchInput.getText().toString());

             // Both flags are set because onResume runs right after this: it keeps the current
             // selection and does not rebuild the adapter a second time.
             this.skipSelectAll = true;
             this.skipRefresh = true;
		    // The listener is attached if the history type now matches mode 1; it is never
		    // detached if that mode is later turned off.
		    this.setupEditorAction();
         } 
         else if (requestCode == 1001 && resultCode == android.app.Activity.RESULT_OK && intent != null) {
		    DictionaryManager controller = this.dictionaryController;
		    controller.selectDictionaries(controller.settings.isMainLanguage());
		    this.resultsList.setAdapter(controller.createAdapter(this.resultsList.getContext(), controller.activeData));
         	String historyTextData = intent.getStringExtra("HISTORY_DATA");
         	// When the direction extra is missing, main is assumed.
         	boolean main = intent.getBooleanExtra("HISTORY_MAIN_LANGUAGE", true);
         	// When the picked entry belongs to the other direction, the same flip as the menu
         	// toggle runs, so the later search uses that entry's dictionary.
         	if(this.dictionaryController.isMainLanguage() != main) {
         		// Switch the dictionary direction and persist it
         		AppPreferences preferences = controller.settings;
         		boolean switchedLanguage = !preferences.isMainLanguage();
         		SharedPreferences.Editor editor = preferences.preferences.edit();
         		editor.putBoolean("mainLanguage", switchedLanguage);
         		editor.apply();
         		controller.selectDictionaries(switchedLanguage);
         		this.resultsList.setAdapter(controller.createAdapter(this.resultsList.getContext(), controller.activeData));
         		this.updateLanguageIcon();
         	}
         	
	       // An empty string clears the field and any other text is normalised first; either way
	       // the cursor goes to the end, so an empty string gives selection 0.
	       if (historyTextData != null) {
	    	   if (historyTextData.equals("")) {
	    		   TextKeyListener.clear(this.searchInput.getText());
	    	   } else {
	               historyTextData = DictionaryUtils.normalizeQuery(historyTextData);
	               this.searchInput.setText(historyTextData);	            
	    	   }
	    	   this.searchInput.setSelection(historyTextData.length());
	       } 
	       
	       // Only skipRefresh is set here, so onResume still selects the whole restored text.
	       this.skipRefresh = true;
         }
	     else if(requestCode == 1001) {
             // A history screen closed without a pick keeps the selection, but onResume still
             // rebuilds the adapter.
             this.skipSelectAll = true;
	     }
	     else if(requestCode == 1002) {
	    	 // Only result code 65536 from the mod screen starts the work here: the progress
	    	 // overlay is shown, the index cache is reset, and pending entries are synced with
	    	 // this activity passed as a callback.
	    	 if(resultCode == 65536) {
	    		 this.showProgress();
	    		 IndexCache.getInstance(this.getApplicationContext()).reset();
	    		 new SuggestionDatabase(26).startSync(this.getApplicationContext(), new SuggestionDatabase(this.activity).loadPendingEntries(), this, null);
	         }
	     }
	     super.onActivityResult(requestCode, resultCode, intent);
	 }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The controller outlives this screen, so it lets go of it; the next create registers again.
		if(this.dictionaryController.listener == this)
			this.dictionaryController.listener = null;
	}

	@Override
	public void onStop() {
		super.onStop();

		if(this.launchingActivity)
			return;

		// Only text longer than two characters is kept, so "cat" is recorded and "ab" is not, and
		// only when history mode 2 is on; the query, the word at lastPosition and the direction
		// are stored together.
		if(this.searchInput.getText().toString().length() > 2) {
			DictionaryManager controller = this.dictionaryController;
			String text = this.searchInput.getText().toString();
			HistoryStore history = controller.history;
			if(history.isEnabled(2)) {
				history.recordSearch(text, controller.activeData.wordAt(controller.lastPosition), controller.isMainLanguage());
			}
		}
	}

	public void setupEditorAction() {
    	int historyMode = this.store.getHistoryType();
    	// The listener is attached only if history mode 1 matches the stored type and none has
    	// been attached yet.
    	boolean beginClick = HistoryStore.matchesMode(1, historyMode); 
	    if(!this.editorActionListenerSet && beginClick) {
	        this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
	        this.editorActionListenerSet = true;
        }
	}	

	public void updateBackground(String searchInputValue) {
        // Recolours the field from the search outcome: the normal background when searchAndScroll
        // returns true, the red one otherwise.
        if(this.dictionaryController.searchAndScroll(searchInputValue, false, this.resultsList))
	        this.searchInput.setBackground(UiUtils.getDrawable(this, R.drawable.apptheme_edit_text_holo_dark));	                    
	    else
	    	this.searchInput.setBackground(UiUtils.getDrawable(this, R.drawable.apptheme_edit_text_holo_dark_red));            
									
		// Refreshes the menu icon when the controller reports through languageSwitched that the
		// direction changed.
		if(this.dictionaryController.languageSwitched) {
			this.updateLanguageIcon();
		}
	}
	
	public void updateLanguageIcon() {
        // Returns at once before onCreateOptionsMenu has run, since there is no item to restyle
        // yet.
        if(this.languageMenuItem == null) {
            return;
        }

        if(this.dictionaryController.isMainLanguage()) {
            this.languageMenuItem.setIcon(R.drawable.language_button1);
            this.languageMenuItem.setTitle(R.string.language_button_title1);
        }
        else {
            this.languageMenuItem.setIcon(R.drawable.language_button2);
            this.languageMenuItem.setTitle(R.string.language_button_title2);
        }		
	}	
	
	@Override
    public void onResume() {
        super.onResume();

        // Whatever the flag, skipRefresh is cleared after this check, so it skips at most one
        // refresh.
        if(!this.skipRefresh) {
        	this.dictionaryController.setupAdapter(this.resultsList);
	        this.updateBackground(this.searchInput.getText().toString());
        }

        this.skipRefresh = false;

        if(!this.skipSelectAll) {
        	// Selects all of the text so the next keystroke replaces the query; focus is cleared
        	// and requested again.
        	this.searchInput.setSelection(0, this.searchInput.getText().toString().length());
	        this.searchInput.clearFocus();
	        this.searchInput.requestFocus();
        }
        this.skipSelectAll = false;
        // Clearing this here means that once the child screen has returned, onStop records history
        // again.
        this.launchingActivity = false;
	}

	@Override
	public boolean onLongSelect(int position) {
        // Setting 1 opens the context menu here, on the press that onLongSelect handles; returning
        // true consumes it.
        if(this.store.getContextMenuClick() == 1) {
			// position indexes the controller's active data; when it has no word there, no dialog
			// is shown but the press is still consumed.
			String originalText = this.dictionaryController.activeData.wordAt(position);
			if (originalText != null) {
				Bundle args = UiUtils.createArgs(position, originalText, this.dictionaryController.isMainLanguage());
				args.putInt("menuId", 2000);
				ContextMenuDialogFragment dialogFragment = new ContextMenuDialogFragment();
				dialogFragment.setArguments(args);
				dialogFragment.show(getSupportFragmentManager(), "ContextMenuDialogFragment");
			}
			return true;
		}
		return false;
	}

	@Override
	public void onSelect(int position) {
		// Setting 0 opens the same context menu, with menuId 2000, on a short press instead of a
		// long one.
		if(this.store.getContextMenuClick() == 0) {
			String originalText = this.dictionaryController.activeData.wordAt(position);
			if (originalText != null) {
				Bundle args = UiUtils.createArgs(position, originalText, this.dictionaryController.isMainLanguage());
				args.putInt("menuId", 2000);
				ContextMenuDialogFragment dialogFragment = new ContextMenuDialogFragment();
				dialogFragment.setArguments(args);
				dialogFragment.show(getSupportFragmentManager(), "ContextMenuDialogFragment");
			}
		}
	}
}
