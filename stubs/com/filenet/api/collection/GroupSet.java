// Stand-in for the content engine's Java API (the server cannot be had here): a set of Group objects.
package com.filenet.api.collection;

public interface GroupSet extends EngineCollection
{
}
