package filenet.vw.toolkit.design.property.event;

/**
 * Told when the workflow map being edited changed (such as 555, the workflow renamed).
 */
public interface IVWMapChangedListener
{
	void mapChanged(VWMapChangedEvent event);
}
