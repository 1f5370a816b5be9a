// Stand-in for the content engine's Java API (the server cannot be had here): walks a result set one page (of the search's page size) at a time.
package com.filenet.api.collection;

public interface PageIterator
{
	/** Moves to the next page; false when no element is left. */
	boolean nextPage();

	Object[] getCurrentPage();

	int getElementCount();

	int getPageSize();
}
