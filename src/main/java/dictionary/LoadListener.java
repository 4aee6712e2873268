package dictionary;

/**
 * Receiver of a loaded index map.
 */
public interface LoadListener {
}
