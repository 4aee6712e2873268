/*
 * Looks up words in a sorted list that is split into blocks of blockSize entries, each loaded only
 * when first needed. find binary-searches keys to pick either one block or the gap between two
 * blocks, has the subclass's loadBlock fill that block if it is still empty, and then searches
 * inside it. Positions are block*blockSize+offset, so every block before the last must hold
 * exactly blockSize entries.
 */
package dictionary;

import android.content.Context;

import java.util.ArrayList;

public abstract class BlockedWordIndex extends WordIndex {
    
    /**
     * One list per block. An empty list means the block is not loaded yet, and loadBlock fills
     * that same list in place.
     */
    public ArrayList<ArrayList<String>> blocks;
    public ArrayList<String> keys; //first and last key of each block
    
    public final Context context;
    
    public final String prefix;
    public final int blockSize;
    
    public BlockedWordIndex(int blockSize, Context context, boolean primary) {
        super(primary);
        this.context = context;
        this.prefix = primary?"a":"b";
        this.blockSize=blockSize;
    }
    
    
    /// find in IDX ///
    @Override
    public final int find(String query) {

        StringBuilder normalized=new StringBuilder(query.length());
        for(int i=0;i<query.length();i++) {
            normalized.append(DictionaryUtils.normalizeChar(query.charAt(i)));
        }
        query=normalized.toString();
        
        boolean empty=true;
        
        for(int i=0;i< query.length();i++) {
            if(query.charAt(i)!=' ') {
                empty=false;
                break;
            }
        }
        if(empty) {
            exactMatch=true;
            return 0;
        }
        exactMatch=false;
        // binary search over the block keys
        
        int l=0;
        int r=keys.size()-1;
        
        // Narrows l and r until they are neighbours, with l on the last key that is not greater
        // than the query.
        while(l+1<r) {
            int s=(l+r)/2;
            if(common.Comparisons.isGreater(keys.get(s),query)) r=s;
            else l=s;
        }
        
        // An even l is a block's first key, so the query falls inside that block. An odd l is a
        // block's last key, so the query falls after it. For example, l=4 gives block 2, while l=3
        // means after block 1's last word and before block 2's first.
        int block=l/2;
        boolean odd=l%2!=0;
        
        if(!odd) { //Inside block
            
            // loadBlock adds to this same list, so array sees the loaded entries.
            ArrayList<String> array=blocks.get(block);
            
            if(array.isEmpty()) {
                loadBlock(block);
            }
            
            int bl=0;
            int br=array.size()-1;

            while(bl+1<br) {
                int s=(bl+br)/2;
                if(common.Comparisons.isGreater(array.get(s),query)) br=s;
                else bl=s;
            }

            // Only the entry after bl is tested. On a match, exactMatch tells the caller that the
            // returned position holds the query.
            if(bl<br) {
                if(exactMatch=common.Comparisons.matches(array.get(bl+1), query)) bl=bl+1;
            }
            
            return block*blockSize+bl;
        }
        else { // between two blocks
            exactMatch=common.Comparisons.matches(keys.get(l+1),query);
            // Example with blockSize 5000 and block 1: a match on block 2's first key returns
            // 10000, otherwise 9999, which is block 1's last entry.
            return block*blockSize+blockSize + (exactMatch?0:-1);
        }
    }
    
    @Override
    public final String wordAt(int position) {
        int block=position/blockSize;
        
        if(block<0 || block>=blocks.size()) return null;
        
        ArrayList<String> array=blocks.get(block);
        // A position of -1 passes the block test because -1/blockSize is 0, and is rejected below
        // because -1%blockSize stays -1.
        position=position%blockSize;
        
        if(array.isEmpty()) loadBlock(block);
        
        if(position<0 || position>=array.size()) return null;
        
        return array.get(position);
    }
    
    @Override
    public final int count() {
        // Only the last block is loaded; all earlier blocks count as full.
        int block=blocks.size()-1;
        ArrayList<String> a=blocks.get(block);
        
        if(a.isEmpty()) loadBlock(block);
        
        return block*blockSize+a.size();
    }
    
    public abstract void loadBlock(int s);
}
