/*
 * Holds fixed build metadata as constants, returns the jar version through the IVWBuildInfo
 * interface, and prints the same details to standard output when run directly.
 */
package util;

public class VW3PTBuildStamp
  implements IVWBuildInfo
{
  public static final String buildVersion = "5.2.1";
  public static final String buildDate = "11/20/2015 23:21:48";
  /**
   * Describes the layout of buildDate: two-digit month, day, four-digit year, then 24-hour time.
   */
  public static final String buildDateMask = "MM/dd/yyyy HH:mm:ss";
  public static final String buildLine = "dap521.003.172";
  public static final String jarVersion = "5.2.1";
  
  public String getJarVersion()
  {
    // Returns a literal equal to jarVersion rather than the field, so both must be edited
    // together.
    return "5.2.1";
  }
  
  public static void main(String[] args)
  {
    // These lines repeat the constants as literals, so the printed text does not follow edits to
    // the fields.
    System.out.println("Release: 5.2.1");
    System.out.println("© Copyright by Example Vendor plus others  2003, 2014  All rights reserved");
    System.out.println("Product: P8 Content Platform Engine");
    System.out.println("Build version: 5.2.1");
    System.out.println("Build date: 11/20/2015 23:21:48");
    System.out.println("Build line: dap521.003.172");
    System.out.println("Jar Version: 5.2.1");
    System.out.println("Official Content Platform Engine Build");
  }
}
