// Stand-in for the content engine's Java API (the server cannot be had here): the state of a property value.
package com.filenet.api.constants;

public enum PropertyState
{
	UNEVALUATED, VALUE, REFERENCE, NO_VALUE
}
