// Stand-in for the content engine's Java API (the server cannot be had here): which properties a fetch returns; the in-memory stand-in always returns them all.
package com.filenet.api.property;

public class PropertyFilter
{
}
