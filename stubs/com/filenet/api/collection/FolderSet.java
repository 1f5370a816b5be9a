// Stand-in for the content engine's Java API (the server cannot be had here): a set of Folder objects.
package com.filenet.api.collection;

public interface FolderSet extends EngineCollection
{
}
