package filenet.vw.toolkit.design.property.event;

/**
 * Told of the events by which the parts of the designer keep in step (a collection loaded, a
 * workflow added, edited, removed or transferred...).
 */
public interface IVWCoordinationEventListener
{
	void handleCoordinationEvent(VWCoordinationEvent event);
}
