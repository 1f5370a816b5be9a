package filenet.vw.toolkit.utils.event;

import java.util.Vector;

/**
 * A property panel whose edits are announced to the property change listeners.
 */
public interface IVWPropertyChangeSource
{
	/** Announces that this source changed its properties. */
	void notifyPropertyChange();

	/** The items whose properties were changed. */
	Vector getItemsChanged();
}
