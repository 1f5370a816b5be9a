// Stand-in for the content engine's Java API (the server cannot be had here): how a directory search matches its pattern (0-4 as VWSession's SEARCH_TYPE_* constants).
package com.filenet.api.constants;

public enum PrincipalSearchType
{
	NONE, CUSTOM, PREFIX_MATCH, SUFFIX_MATCH, CONTAINS, EXACT;

	public int getValue()
	{
		return ordinal();
	}

	public static PrincipalSearchType getInstanceFromInt(int value)
	{
		if (value < 0 || value >= values().length)
			throw new IllegalArgumentException("No principal search type " + value);
		return values()[value];
	}
}
