package filenet.vw.toolkit.design.property.event;

import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;

/**
 * Told when a property panel changed items of the workflow (such as 503, a route); the source
 * gives the items changed.
 */
public interface IVWPropertyChangeListener
{
	void propertyChanged(IVWPropertyChangeSource source, int nID);
}
