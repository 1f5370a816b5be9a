/*
 * Reads a solution definition file from disk into a CEObjectInfoCache and checks the SdfFileInfo
 * it builds: the solution's name, prefix, version and guids, the solution task collection, and the
 * case types with their typed properties and business objects. It then checks that a truncated
 * document and one without a solution root are each refused with their own VWException key.
 */
package filenet.vw.base.solution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The definition file of the case builder's seed solution "Claims" read as the solution
 * helper reads it (CEObjectInfoCache), and the files it refuses.
 */
public class SdfFileInfoTest
{
	@Test
	public void readsASolutionDefinitionFile() throws Exception
	{
		// The bytes are decoded as UTF-8, and the whole text goes to the cache, which parses it in
		// its constructor.
		SdfFileInfo sdf = new CEObjectInfoCache(null, new String(Files.readAllBytes(Paths.get("stubs/acm/claims-solution.xml")), "UTF-8")).getSdfFileInfo();
		assertEquals("Claims", sdf.getSolutionName());
		assertEquals("CL", sdf.getSolutionPrefix());
		assertEquals("1.0", sdf.getSchemaVersion());
		assertEquals("{6C1D2E3F-0A1B-4C5D-8E9F-102030405061}", sdf.getProcessConfigGuid());
		assertTrue(sdf.toString().contains("<sdf:name>Claims</sdf:name>"));

		// the root's process definition is the solution's tasks, a case type's its own
		CEObjectInfo tasks = sdf.getSolutionTaskCollectionObjectInfo();
		assertEquals("NOCASE", tasks.getSymbolicName());
		assertEquals("Solution Tasks", tasks.toString());
		assertEquals("{6C1D2E3F-0A1B-4C5D-8E9F-102030405062}", tasks.getXpdlGuid());
		assertNull(sdf.getGlobalProcessCollectionObjectInfo());
		assertTrue(sdf.isContainsMultipleXPDLFiles());
		assertEquals(2, sdf.getCaseObjects().length);
		CEObjectInfo claim = sdf.getCaseObject("CL_Claim");
		assertEquals("Claim", claim.toString());
		assertEquals("{6C1D2E3F-0A1B-4C5D-8E9F-102030405063}", claim.getXpdlGuid());
		assertEquals("{6C1D2E3F-0A1B-4C5D-8E9F-102030405064}", sdf.getCaseObject("CL_Inquiry").getXpdlGuid());
		// Case type lookup is case-sensitive, so the lowercase name finds nothing.
		assertNull(sdf.getCaseObject("cl_claim"));

		// typed properties, a list, an object of a business object type; the tasks and their workflows
		assertEquals(4, claim.getPropertyType("CL_Urgent"));
		assertEquals(16, claim.getPropertyType("CL_Reported"));
		assertEquals(8, claim.getPropertyType("CL_Amount"));
		assertFalse(claim.getPropertyIsArray("CL_ClaimNumber"));
		assertTrue(claim.getPropertyIsArray("CL_Notes"));
		assertEquals(512, claim.getPropertyType("CL_Vehicle"));
		assertSame(sdf.getBusinessObject("CL_Vehicle"), claim.getPropertyCEObjectInfo("CL_Vehicle"));
		assertEquals(1, claim.getPropertyCEObjectInfo("CL_Vehicle").getPropertyType("CL_Year"));
		// -1 means the case type has no such property; the reviewer belongs to a task, where its
		// type is 2.
		assertEquals(-1, claim.getPropertyType("CL_Reviewer"));
		assertEquals(2, sdf.getTaskObjects().length);
		assertEquals(2, sdf.getTaskObjects()[0].getPropertyType("CL_Reviewer"));
		assertTrue(claim.isTaskWorkflowName("PayClaim"));
		assertFalse(sdf.getCaseObject("CL_Inquiry").isTaskWorkflowName("PayClaim"));
	}

	@Test
	public void refusesWhatIsNotASolutionDefinition() throws Exception
	{
		// The first document stops inside a name element and cannot be parsed; the second parses,
		// but its root is not a solution.
		String[][] cases = { { "<sdf:solution xmlns:sdf=\"urn:s\"><sdf:name>", "filenet.vw.base.sdfFileInfo.SDFReadParse" },
			{ "<sdf:caseTypes xmlns:sdf=\"urn:s\"/>", "filenet.vw.base.sdfFileInfo.NoSolutionTag" } };
		for (String[] c : cases)
		{
			try
			{
				new CEObjectInfoCache(null, c[0]);
				fail(c[0]);
			}
			catch (VWException e)
			{
				assertEquals(c[1], e.getKey());
			}
		}
	}
}
