package filenet.vw.toolkit.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import util.VW3PTBuildStamp;

import static testutil.StdOut.capture;

public class BuildStampTest
{
	@Test
	public void bothStampsPrintTheSameEightLines()
	{
		String pe = capture(() -> VWBuildStamp.main(new String[0]));
		String threePt = capture(() -> VW3PTBuildStamp.main(new String[0]));
		// \R matches any line break, so the count does not depend on the platform's separator.
		String[] lines = pe.split("\\R");
		assertEquals(8, lines.length);
		assertEquals("Release: 5.2.1", lines[0]);
		assertEquals("\u00a9 Copyright by Example Vendor plus others  2003, 2014  All rights reserved", lines[1]);
		assertEquals("Build date: 11/20/2015 23:21:48", lines[4]);
		assertEquals("Build line: dap521.003.172", lines[5]);
		assertEquals(pe, threePt);
		assertEquals(VWBuildStamp.jarVersion, new VW3PTBuildStamp().getJarVersion());
	}
}
