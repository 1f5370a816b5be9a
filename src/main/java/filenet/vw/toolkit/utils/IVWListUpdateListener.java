package filenet.vw.toolkit.utils;

/**
 * Told when the selection of an add/remove panel's lists changes: type 5 for the available list,
 * 6 for the selected list, with the items now selected there.
 */
public interface IVWListUpdateListener
{
	void listUpdated(Object source, int nEventType, Object[] items);
}
