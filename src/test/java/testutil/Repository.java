package testutil;

import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.idm.trident.VWIDMTridentDocument;
import filenet.vw.idm.trident.VWIDMTridentFolder;
import filenet.vw.idm.trident.VWIDMTridentLibrary;

import com.filenet.wcm.api.TransportInputStream;

/**
 * Another program on the repository (the content engine's object store OS1): files a copy of a
 * document under another title, of the same class, in the same folder.
 * <p>
 * Usage: Repository folder title titleOfTheCopy
 */
public class Repository
{
	public static void main(String[] args) throws Exception
	{
		VWIDMTridentLibrary library = (VWIDMTridentLibrary) VWIDMBaseFactory.instance().getLibraries()[0];
		VWIDMTridentFolder folder = (VWIDMTridentFolder) library.getFolder(args[0]);
		for (IVWIDMItem item : folder.getChildren())
			if (item instanceof VWIDMTridentDocument && item.getName().equals(args[1]))
			{
				VWIDMTridentDocument document = (VWIDMTridentDocument) item;
				TransportInputStream content = document.getTISContentElements()[0];
				library.createDocument(document.getVersion().getClassName(), folder, args[2], null, null, content.getMimeType(), args[2], null, content.getContentStream().readAllBytes());
			}
	}
}
