/*
 * Holds this build's version, build date, date mask and build line as constants. VWAboutHelper
 * parses buildDate with buildDateMask and shows the result together with buildLine, while main
 * prints every value to standard output.
 */
package filenet.vw.toolkit.utils;

import util.IVWBuildInfo;

public class VWBuildStamp implements IVWBuildInfo{
	public static final String buildVersion = "5.2.1";
	public static final String buildDate = "11/20/2015 23:21:48";
	/**
	 * This pattern must describe buildDate exactly. Otherwise getLocalizedBuildTime fails to parse
	 * it and the About dialog's build-time label gets null text.
	 */
	public static final String buildDateMask = "MM/dd/yyyy HH:mm:ss";
	public static final String buildLine= "dap521.003.172";
	public static final String jarVersion = "5.2.1";
	/**
	 * Instance accessor required by IVWBuildInfo. It returns the same value as the static
	 * jarVersion field.
	 */
	public String getJarVersion(){
        return jarVersion;
    }
    
	public static void main(String[] args) {
		System.out.println("Release: " + buildVersion );
		System.out.println( "\u00a9 Copyright by Example Vendor plus others  2003, 2014  All rights reserved" );
                System.out.println("Product: P8 Content Platform Engine");
		System.out.println("Build version: " + buildVersion);
		System.out.println("Build date: " + buildDate);
		System.out.println("Build line: " + buildLine);
                System.out.println("Jar Version: "+ jarVersion);
		System.out.println("Official Content Platform Engine Build");
	}

}
