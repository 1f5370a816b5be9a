package filenet.vw.toolkit.design.canvas.process;

import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.toolkit.design.property.resources.VWResource;

/**
 * How the designer names the items of a workflow in its menus and tabs: a step by its name, a
 * route by its name or, while it has none, by the steps it joins.
 */
public class VWPropertyMenuItem
{
	public static String getDisplayName(Object item)
	{
		if (item instanceof VWRouteDefinition)
		{
			VWRouteDefinition route = (VWRouteDefinition) item;
			String name = route.getName();
			return (name == null || name.length() == 0) ? getBlankName(route) : name;
		}
		if (item instanceof VWMapNode)
			return ((VWMapNode) item).getName();
		return (item == null) ? null : item.toString();
	}

	/**
	 * The name an unnamed route is shown with, such as "Route (LaunchStep - Review)".
	 */
	public static String getBlankName(VWRouteDefinition route)
	{
		return VWResource.s_routeBetween.toString(route.getSourceStep().getName(), route.getDestinationStep().getName());
	}
}
