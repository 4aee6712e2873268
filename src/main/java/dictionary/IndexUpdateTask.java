/*
 * Applies a batch of pair edits to one language side and writes the result out as chunked files.
 * run waits until IndexWorker has published that side's map, takes the map out of IndexCache,
 * applies the deletions and insertions in order, and writes the map's values with the app's
 * revision. Each side's outcome is recorded on the shared SyncStatus. Whichever of the running
 * tasks finishes last reports the combined result through the callback.
 */
package dictionary;

import android.content.Context;
import android.os.Bundle;

import app.dialog.DictionaryLoaderCallback;

import com.pelnedor.dico_cze_eng.R;

import state.SyncStatus;

import app.dictionary.SuggestionDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.SortedMap;

public final class IndexUpdateTask implements Runnable {
    
    public final SuggestionDatabase db;
    public final Context context;
    public final boolean primary;
    public final ArrayList<IndexChange> changes;
    public final DictionaryLoaderCallback callback;
    public final Bundle extras;
    
    public IndexUpdateTask(SuggestionDatabase db, Context context, boolean primary, ArrayList<IndexChange> changes, DictionaryLoaderCallback callback, Bundle extras) {
        this.db=db;
        this.context=context;
        this.primary=primary;
        this.changes=changes;
        this.callback=callback;
        this.extras=extras;
    }
    
    @Override
    public final void run() {

        // The revision written into the chunked files, which FileWordIndex later expects in every
        // block file's trailer.
        final int revision= context.getResources().getInteger(R.integer.dictionary_revision);
        
        // takes over the loaded map and clears it from the cache
        IndexCache cache = IndexCache.getInstance(context);
        SortedMap<IndexKey,String> map=null;
        try {
            if(primary) {
                // Blocks until this side's worker releases a permit. The map field is read only
                // after that, so the worker's write is visible here.
                cache.primaryReady.acquire();
                
                // Clearing the field and the flag hands the map to this task alone and lets
                // startLoading build a new one.
                map=cache.primaryMap; cache.primaryMap=null; cache.primaryLoading.set(false);
            }
            else {
                cache.secondaryReady.acquire();
                map=cache.secondaryMap; cache.secondaryMap=null; cache.secondaryLoading.set(false);
            }
            
            if(changes!=null && map!=null) {
                for(IndexChange change:changes) {
                    // Kinds other than DELETE and INSERT are skipped.
                    switch(change.kind) {
                        case IndexChange.DELETE: {
                            SuggestionDatabase.removeFromPairMap(map, change, primary);
                            break;
                        }
                        case IndexChange.INSERT: {      
                            SuggestionDatabase.addToPairMap(map, change, primary);
                            break;
                        }
                    }
                }
            }
            
            // A SortedMap's values iterate in key order, so the files are written sorted.
            Collection<String> c= map!=null ? map.values() : null;
                        
            try {
                // A side whose index could not be read writes nothing and reports failure.
                if(c==null) throw new IOException();
                SuggestionDatabase.writeChunkedFiles(context, c, revision, primary);
                
                ((SyncStatus)db.target).setResult(0, primary);
            } catch (IOException e) {
                ((SyncStatus)db.target).setResult(1, primary);
            }

            int remaining;
            // The lock makes the decrement atomic between tasks. Only the task that brings
            // runningTasks to zero calls the callback.
            synchronized(((SyncStatus)db.target)) {
                remaining=--((SyncStatus)db.target).runningTasks;
            }
            if(remaining==0) {
                callback.onResult(((SyncStatus)db.target).getResult(),extras);

            }
        } catch (InterruptedException ex) {
            // An interruption while waiting records no result and leaves runningTasks unchanged.
            ex.printStackTrace();
        }
        
    }
    
}
