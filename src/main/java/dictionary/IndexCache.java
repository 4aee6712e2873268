/*
 * Holds, for each language side, a sorted map built by a background IndexWorker and handed over to
 * one IndexUpdateTask. A worker stores the map in primaryMap or secondaryMap and then releases
 * that side's semaphore. The task acquires the permit, takes the map and clears the loading flag,
 * so the next startLoading builds a fresh map.
 */
package dictionary;

import android.content.Context;

import java.util.SortedMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

public final class IndexCache implements LoadListener {
    
    public static IndexCache instance=null;

    public final Context context;
    
    public SortedMap<IndexKey,String> primaryMap;
    public SortedMap<IndexKey,String> secondaryMap;
    
    public final AtomicBoolean primaryLoading=new AtomicBoolean(false);
    public final AtomicBoolean secondaryLoading=new AtomicBoolean(false);
    
    public final Semaphore primaryReady=new Semaphore(0);
    public final Semaphore secondaryReady=new Semaphore(0);
    
    
    public IndexCache(Context context) {
        this.context=context;
    }
    
    public static IndexCache getInstance(Context context) {
        if(instance==null) {
            instance=new IndexCache(context);
        }
        return instance;
    }
    
    public final void startLoading() {
        // getAndSet starts a worker only when the flag was clear, so repeated calls while loading
        // start nothing.
        if(!primaryLoading.getAndSet(true)) {
            IndexWorker iw=new IndexWorker(context,true,this);
            new Thread(iw).start();
        }
        if(!secondaryLoading.getAndSet(true)) {
            IndexWorker iw=new IndexWorker(context,false,this);
            new Thread(iw).start();
        }
    }

    /**
     * Maps are always built from the raw base, so a loaded or loading map stays valid: this only
     * makes sure both sides are loading.
     */
    public final void reset() {
        startLoading();
    }
}
