/*
 * Builds, on a background thread, the sorted map of one language side from the raw-resource word
 * index and hands it to IndexCache. run loads every block of a type-1 FileWordIndex in order and
 * parses each line into a WordEntry. It stores the line under a key made of the entry's normalized
 * word, then publishes the map and releases the side's semaphore. On an I/O failure, it releases
 * the semaphore without a map.
 */
package dictionary;

import android.content.Context;
import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import util.WordComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;

public final class IndexWorker implements Runnable {
    
    /**
     * 0 for the Context constructor, 1 for the SwipeDismissBehavior one. run has a branch only for
     * 0.
     */
    public final int mode;

    public final Object target;
    public final boolean primary;
    public final Object argument;
    
    public IndexWorker(Context target, boolean primary, LoadListener argument) {
        this.mode=0;
        this.target = target; 
        this.primary = primary; 
        this.argument = argument;
    }
    
    public IndexWorker(SwipeDismissBehavior target, View argument, boolean primary) {
        this.mode=1;
        this.target = target; 
        this.primary = primary; 
        this.argument = argument;

    }
    
    @Override
    public void run() {
        switch(mode) {
            case 0: {
                Context context=  (Context)this.target;
                boolean primary=this.primary;
                LoadListener listener = (LoadListener)this.argument;
                
                FileWordIndex resourceIndex=null;
                try {
                    
                    resourceIndex=new FileWordIndex(1,context,primary);
                    
                    SortedMap<IndexKey,String> map=new TreeMap<>( new WordComparator(3) );
                    
                    // count loads the last block, so the array can be sized before all the blocks
                    // are read.
                    int count=resourceIndex.count();
                    
                    ArrayList<String> array=new ArrayList<>(count+1);
                    // Blocks are appended in order, so array keeps the file order of every line.
                    for(int i=0;i<resourceIndex.blocks.size();i++) {
                        ArrayList<String> s=resourceIndex.blocks.get(i);
                        if(s.isEmpty()) {
                            resourceIndex.loadBlock(i);
                        }
                        array.addAll(s);
                    }

                    for(String a:array) {

                        WordEntry b=DictionaryUtils.parseWordEntry(a);

                        // A key that compares equal to an earlier one replaces that entry's line.
                        map.put(new IndexKey(DictionaryUtils.normalizeWord(b.word),b), a);
                    }
                    IndexCache cache=(IndexCache) listener;
                    
                    Semaphore ready;
                    if(primary) {
                        // The map is stored before release, so an updater that acquires the permit
                        // finds it.
                        cache.primaryMap=map;
                        ready=cache.primaryReady;
                    }
                    else {
                        cache.secondaryMap=map;
                        ready=cache.secondaryReady;
                    }
                    ready.release();
                    
                    
                    
                } catch (IOException ex) {
                    // I/O failure publishes no map but still releases this side, so a waiting
                    // updater reports the failure and clears the loading flag.
                    IndexCache cache=(IndexCache) listener;
                    (primary ? cache.primaryReady : cache.secondaryReady).release();
                }
                break;
            }
            
        }
    }
}
