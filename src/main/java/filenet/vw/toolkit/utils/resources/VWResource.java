package filenet.vw.toolkit.utils.resources;

import filenet.vw.base.VWString;

/**
 * The user interface strings shared by the toolkit. Not final: the bundles of the applications
 * extend it and add their own.
 */
public class VWResource
{
	public static final VWString s_colon = new VWString("vw.toolkit.utils.resources.VWResource.colon", "{0}:");
	public static final VWString s_ellipse = new VWString("vw.toolkit.utils.resources.VWResource.ellipse", "{0}...");

	public static final String s_ok = new VWString("vw.toolkit.utils.resources.VWResource.ok", "OK").toString();
	public static final String s_cancel = new VWString("vw.toolkit.utils.resources.VWResource.cancel", "Cancel").toString();
	public static final String s_help = new VWString("vw.toolkit.utils.resources.VWResource.help", "Help").toString();
	public static final String s_none = new VWString("vw.toolkit.utils.resources.VWResource.none", "<None>").toString();
	public static final String s_prompt = new VWString("vw.toolkit.utils.resources.VWResource.prompt",
		"Select an object store, a folder and a code module.").toString();
	public static final String s_objectStore = new VWString("vw.toolkit.utils.resources.VWResource.objectStore", "Object Store").toString();
	public static final String s_selectAnObjectStore = new VWString("vw.toolkit.utils.resources.VWResource.selectAnObjectStore",
		"Select an object store").toString();
	public static final String s_select_withHK = new VWString("vw.toolkit.utils.resources.VWResource.select_withHK", "&Select").toString();
}
