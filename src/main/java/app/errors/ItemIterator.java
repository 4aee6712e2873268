package app.errors;

import java.util.Iterator;

/**
 * Iterator (interface only).
 *
 * @param <Item> Type of the item.
 */
public interface ItemIterator<Item> extends Iterator<Item> {}
