// Stand-in for the content engine's Java API (the server cannot be had here): a set of PEConnectionPoint objects.
package com.filenet.api.collection;

public interface PEConnectionPointSet extends EngineCollection
{
}
