// Stand-in for the content engine's Java API (the server cannot be had here): a read-only result set; iterator() gives every element, pageIterator() the same in pages.
package com.filenet.api.collection;

import java.util.Iterator;

public interface EngineCollection
{
	Iterator iterator();

	boolean isEmpty();

	PageIterator pageIterator();
}
