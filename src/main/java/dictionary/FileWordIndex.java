/*
 * Supplies the block lists for BlockedWordIndex from two kinds of storage: raw app resources (type
 * 1) or text files in the app's files directory. The constructor reads the key list, creates one
 * empty list per pair of keys, and, for file storage, checks up front that every block file ends
 * with the expected revision trailer. loadBlock later fills one list on demand. For file blocks,
 * it strips the trailer with readRevision and checks the block's revision against the one read
 * from the key file.
 */
package dictionary;

import android.content.Context;

import errors.CorruptDictionaryException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

public final class FileWordIndex extends BlockedWordIndex {

    public final int type; // 0: block files in the app's files directory, otherwise raw resources
    
    public FileWordIndex(int type, Context context, boolean primary) throws FileNotFoundException, IOException {
        // Type 1 uses blocks of 1000 entries; every other type uses 5000.
        super(type!=1?5000:1000,context,primary);
        this.type=type;
        
        
        // Reads keys from the raw resource named prefix plus idx, such as aidx for the primary
        // side. A read error is printed and leaves only the keys read so far.
        if(type==1) {
            /// IDX from Resources ///
            
            this.keys = new ArrayList<>();
            
            InputStream is = null;
            
            int res=context.getResources().getIdentifier(prefix+"idx", "raw", context.getPackageName());
            
            try {
                is = context.getResources().openRawResource(res);
                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                String line;
                while((line=br.readLine())!=null) {
                    keys.add(DictionaryUtils.decodeKey(line));
                }
                br.close();
            } catch(IOException e) { e.printStackTrace(); }
            finally {
                try {
                    if(is!=null) is.close();
                }
                catch(IOException e) { e.printStackTrace(); }
            }
            
            this.blocks = new ArrayList<>();
            // Each block owns two keys, its first and last word. The lists start empty so that
            // blocks load on demand.
            for(int i=0; i<keys.size()/2; i++) {
                blocks.add(new ArrayList<>(blockSize+20));
            }

            // loadBlock does no trailer check for resource blocks, so this value is never
            // compared.
            this.revision=-2;
            
        }
        else {
            // index files stored in the app's files directory
            keys = new ArrayList<>();

            // Other types read prefix plus IdxCreated.txt. A missing file is rethrown as
            // FileNotFoundException; other read errors are only printed.
            File fil = new File(context.getFilesDir(),prefix+"IdxCreated.txt");

            try {
                BufferedReader idx = new BufferedReader(new InputStreamReader(new FileInputStream(fil)), 81920);

                String line;

                while ((line = idx.readLine()) != null) {
                    keys.add(DictionaryUtils.decodeKey(line));
                }
                idx.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                throw new FileNotFoundException();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // With -1, any revision is accepted. The revision and DICTIONARY_EOF lines are removed
            // from keys here, before the blocks are counted, so that only real keys remain.
            this.revision=readRevision(keys, -1);

            this.blocks = new ArrayList<>();

            for (int i = 0; i < keys.size()/2; i++) {
                blocks.add(new ArrayList<>(blockSize+20));
            }

            // Each block file must end with exactly these bytes. With revision 7, that is a
            // newline, 7, a newline, DICTIONARY_EOF and a newline: 18 bytes.
            byte[] end = ("\n"+revision+"\nDICTIONARY_EOF\n").getBytes();
            int endl=end.length;

            File dir = context.getFilesDir();

            for (int i = 0; i < keys.size()/2; i++) { //FIRST CHECK ALL THE FILES!

                fil = new File(dir, prefix + i + "Created.txt");
                RandomAccessFile raf=null;
                
                try {
                    raf = new RandomAccessFile(fil, "r");
                    long l=raf.length();
                    

                    // The file must be longer than the trailer, so a file holding only the trailer
                    // also fails. A mismatch or an I/O error ends construction with
                    // CorruptDictionaryException.
                    if( l > endl ) {
                        raf.seek( l - endl );
                        byte[] bEnd = new byte[endl];
                        raf.read(bEnd);
                        if(Arrays.equals(end, bEnd)) continue;
                    }
                    
                    throw new CorruptDictionaryException();
                } 
                catch (IOException ex) {
                    throw new CorruptDictionaryException();
                }
                finally {
                    try {
                        if(raf!=null) {
                            raf.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void loadBlock(int block) {

        InputStream is;
        ArrayList<String> array=blocks.get(block);

        switch(type) {
            
            case 0:
                // Reads prefix, block number and Created.txt, such as a3Created.txt, appending
                // each line to the block's shared list.
                File fil = new File(context.getFilesDir(), prefix + block + "Created.txt");
                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fil)),8192);

                    String line;
                    while ((line = br.readLine()) != null) {
                        array.add(line);
                    }
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }           try {
                                // Removes the trailer lines and checks them against the index's
                                // revision. A failure here is printed rather than thrown, so
                                // lookups carry on with whatever the list holds.
                                readRevision(array, revision);
                            } catch (CorruptDictionaryException ex) {
                                ex.printStackTrace();
                            }
                break;
                
            default:
                is=null;
                // Any other type loads the raw resource named prefix plus block number, such as
                // b0, without trailer handling.
                int res=context.getResources().getIdentifier(prefix+block, "raw", context.getPackageName());
            
                try {
                    is = context.getResources().openRawResource(res);
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));

                    String line;
                    while((line=br.readLine())!=null) {
                        array.add(line);
                    }
                    br.close();
                } catch(IOException e) { e.printStackTrace(); }
                finally {
                    try {
                        if(is!=null) is.close();
                    }
                    catch(IOException e) { e.printStackTrace(); }
                }
                break;
        }
    }
    
    

    /**
     * Needs more than two lines, the last being DICTIONARY_EOF. For example, x, 7, DICTIONARY_EOF
     * with a required revision of 7 or -1 returns 7 and leaves only x. A line that is not a
     * number, or a different revision, throws CorruptDictionaryException.
     */
    public static int readRevision(ArrayList<String> array, int requiredRevision) throws CorruptDictionaryException {
        if(array.size()>2 && array.get(array.size()-1).equals("DICTIONARY_EOF")) {

            array.remove(array.size()-1);
                                                            
            //REVISION VERIFICATION
            int revision=0;

            try {
                revision=Integer.parseInt(array.get(array.size()-1));
                if(requiredRevision!=-1 && requiredRevision!=revision) {// - if requiredRevision==-1 then revision check is ignored
                    throw new CorruptDictionaryException(); 
                }
            }
            catch(NumberFormatException e) {
                throw new CorruptDictionaryException();
            }
            array.remove(array.size()-1);
            return revision;
        }
        throw new CorruptDictionaryException();
    }
}
