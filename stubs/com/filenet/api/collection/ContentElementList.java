// Stand-in for the content engine's Java API (the server cannot be had here): the content elements of a document.
package com.filenet.api.collection;

import com.filenet.api.core.ContentTransfer;
import java.util.List;

public interface ContentElementList extends List<ContentTransfer>
{
}
