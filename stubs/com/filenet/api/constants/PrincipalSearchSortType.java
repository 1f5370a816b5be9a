// Stand-in for the content engine's Java API (the server cannot be had here): the order of a directory search's results (0-2 as VWSession's SORT_TYPE_* constants).
package com.filenet.api.constants;

public enum PrincipalSearchSortType
{
	NONE, ASCENDING, DESCENDING;

	public int getValue()
	{
		return ordinal();
	}

	public static PrincipalSearchSortType getInstanceFromInt(int value)
	{
		if (value < 0 || value >= values().length)
			throw new IllegalArgumentException("No principal search sort type " + value);
		return values()[value];
	}
}
