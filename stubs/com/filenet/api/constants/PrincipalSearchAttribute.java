// Stand-in for the content engine's Java API (the server cannot be had here): the name a directory search matches (NONE: no filter).
package com.filenet.api.constants;

public enum PrincipalSearchAttribute
{
	NONE, SHORT_NAME, DISPLAY_NAME
}
