// Stand-in for the content engine's Java API (the server cannot be had here): a set of ObjectStore objects.
package com.filenet.api.collection;

public interface ObjectStoreSet extends EngineCollection
{
}
