// Stand-in for the content engine's Java API (the server cannot be had here): a list of strings (such as the names of modified properties).
package com.filenet.api.collection;

import java.util.List;

public interface StringList extends List<String>
{
}
