/*
 * Compiles expression text with VWExpr.compileVWExpr against an in-memory field collection and
 * checks the op sequence, the result type, the array flag, the values from execute, and the
 * wording and place of compile errors. The fields live in a HashMap that the lambda m_main exposes
 * as an IFieldCollection. The helpers compile, eval and errors pass that same collection as both
 * the main and the alternate collection, and eval also passes m_env, which tests fill with
 * environment values. Redefining a field replaces its map entry, so an expression already compiled
 * reads the new value on its next execute.
 */
package filenet.vw.base.exprcomp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWGuid;
import filenet.vw.base.solution.CEObjectInfo;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import org.junit.Test;

public class VWExprTest
{
	/**
	 * Read through the m_main lambda, so a field added or replaced here is seen by later compiles
	 * and executes in the same test.
	 */
	private final HashMap<String, IField> m_fields = new HashMap<String, IField>();
	private final IFieldCollection m_main = m_fields::get;
	private final Hashtable<String, Object> m_env = new Hashtable<String, Object>();
	/**
	 * Its milliseconds are zero, so conversions to whole seconds and back compare equal to it.
	 */
	private final Date m_time = time(2021, 6, 10, 10, 30, 15, 0);

	public VWExprTest()
	{
		// The numeric types match what the tests expect from getResultType, 1 for integer results
		// and 2 for string; 4, 16 and 512 serve the boolean, time and guid fields.
		field("a", 1, 40, null);
		field("s", 2, "41", null);
		field("b", 4, true, null);
		field("t", 16, m_time, null);
		field("arr", 1, new Integer[] { 10, 20, 30 }, null);
		// The tests expect only the last entry to count: elementcount gives 1, and nextelement
		// from -1 gives index 2.
		field("atts", 32, new String[] { "", "||0|0||", "doc|d|3|3|OS|{1}" }, null);
	}

	private void field(String name, int type, Object value, CEObjectInfo info)
	{
		// The array flag comes from whether the value is an Object[], so arr and atts become array
		// fields; the initializer attaches the object info and, only when there is one, a required
		// class.
		m_fields.put(name, new VWFieldDefinition(name, type, value instanceof Object[], value)
		{
			{
				setCEObjectInfo(info);
				setRequiredClass(info == null ? null : new VWGuid("{C1}"));
			}
		});
	}

	private static Date time(int y, int mo, int d, int h, int mi, int s, int ms)
	{
		Calendar c = Calendar.getInstance();
		// clear() drops every field of the current time, including milliseconds, so only the given
		// parts are set; Calendar months start at 0, hence mo - 1.
		c.clear();
		c.set(y, mo - 1, d, h, mi, s);
		c.set(Calendar.MILLISECOND, ms);
		return c.getTime();
	}

	private VWCompiledExpr compile(String text, VWCompiledExpr out)
	{
		String[] errors = VWExpr.compileVWExpr(text, m_main, m_main, true, out);
		assertNull(text + " " + Arrays.toString(errors), errors);
		return out;
	}

	private Object eval(String text) throws Exception
	{
		return compile(text, new VWCompiledExpr()).execute(m_main, m_main, m_env);
	}

	private String errors(String text)
	{
		// Arrays.toString gives "null" when compiling succeeds, so the contains checks fail for
		// any expression that compiles after all.
		return Arrays.toString(VWExpr.compileVWExpr(text, m_main, m_main, true, new VWCompiledExpr()));
	}

	@Test
	public void compilesAgainstFieldsAndEvaluates() throws Exception
	{
		VWCompiledExpr expr = compile("a + 2 * len(\"xyz\")", new VWCompiledExpr());
		String[] ops = new String[expr.opCount()];
		for (int i = 0; i < ops.length; i++)
			ops[i] = expr.getOp(i).toString();
		// Postfix order: the identifier a and its value, the literal 2, "xyz" and len, then
		// Multiply before Add, so * binds tighter than +.
		assertEquals("[Ident, Value, UnsLongLit, StringLit, LenFunc, Multiply, Add]", Arrays.toString(ops));
		assertEquals(1, expr.getResultType());
		assertEquals(46, expr.execute(m_main, null, null));

		VWCompiledExpr cond = compile("if(b, s + \"x\", \"y\")", new VWCompiledExpr());
		assertEquals(2, cond.getResultType());
		assertEquals("41x", cond.execute(m_main, null, null));
		// Replacing b in the map changes what the already compiled cond reads, so it now takes the
		// else branch.
		field("b", 4, false, null);
		assertEquals("y", cond.execute(m_main, null, null));
	}

	@Test
	public void reportsUnknownFieldsTypeMismatchesAndSyntaxErrorsWithTheirPlace()
	{
		String unknown = errors("len(nofield) + 1");
		assertTrue(unknown, unknown.contains("\"nofield\"") && !unknown.contains(","));
		assertTrue(errors("a + \"x\"").contains("bad type for operand"));
		assertTrue(errors("b and a").contains("bad type for operand"));
		assertTrue(errors("if(a, 1, 2)").contains("bad type for operand"));
		assertTrue(errors("if(b, 1, \"x\")").contains("bad type for operand"));
		// The line and offset point at the token itself: the * is on the second line, after two
		// spaces, at offset 3 counting from 1.
		assertEquals("[Syntax error at \"*\".  Line: 2  Offset: 3]", errors("a +\n  * 2"));
		assertEquals("[Syntax error: the expression ends too soon.  Line: 1  Offset: 4]", errors("a +"));
		assertTrue(errors("\"open").contains("Syntax error at \"\"open\""));
		assertTrue(errors("a # 1").contains("\"#\""));
		assertTrue(errors("(a + 1").contains("ends too soon"));
		assertTrue(errors("integer + 1").contains("\"integer\""));
		String[] notAllowed = VWExpr.compileVWExpr("a + 1", m_main, null, false, new VWCompiledExpr());
		assertTrue(notAllowed[0].contains("field references are not allowed"));
	}

	@Test
	public void referencesCompileForAssignableTargetsOnly() throws Exception
	{
		// A VWCompiledRefExpr compiles an assignable target, and the element reference evaluates
		// to its index 1 rather than the element value 20.
		VWCompiledExpr element = compile("arr[1]", new VWCompiledRefExpr());
		assertEquals(1, element.getResultType());
		assertEquals(false, element.getResultIsArray());
		assertEquals(Integer.valueOf(1), element.execute(m_main, null, null));
		// In the :=$ form the whole array is the target, and execute, given the collection as its
		// second argument, returns the field name.
		VWCompiledExpr whole = compile(":=$arr", new VWCompiledRefExpr());
		assertTrue(whole.getResultIsArray());
		assertEquals("arr", whole.execute(null, m_main, null));
		assertTrue(errors(":=a + 1").contains("Syntax error at \"+\""));
		assertTrue(VWExpr.compileVWExpr("len(s)", m_main, null, true, new VWCompiledRefExpr())[0].contains("\"len\""));
	}

	@Test
	public void operatorsFollowPrecedence() throws Exception
	{
		// 2 + 12 - 2 = 12, because 10 / 4 between integers gives 2.
		assertEquals(12, eval("2 + 3 * 4 - 10 / 4"));
		assertEquals(20, eval("(2 + 3) * 4"));
		assertEquals(3, eval("10 - 4 - 3"));
		assertEquals(6, eval("-2 * -3"));
		assertEquals(3.5, eval("1 + 2.5"));
		// not applies only to 1 > 2, giving true; and then binds before or: true and true or
		// false.
		assertEquals(true, eval("not 1 > 2 and 2 >= 2 or false"));
		assertEquals(false, eval("not (true or false)"));
		assertEquals(true, eval("\"a\" + \"b\" = \"ab\" and 2 <> 2.5 and 1.5e1 = 15"));
		assertTrue(errors("1 = 1 = 1").contains("Syntax error at \"=\""));
	}

	@Test
	public void functionsCheckTheirArgumentCountsAndTypes() throws Exception
	{
		assertTrue(errors("len(\"a\", \"b\")").contains("Wrong number of arguments to len"));
		assertTrue(errors("substr(\"abc\")").contains("Wrong number of arguments to substr"));
		assertTrue(errors("upper(1)").contains("bad type for operand"));
		assertTrue(errors("systemtime(1)").contains("Syntax error at \"1\""));
		assertEquals("bcd|bc|a|  x|ABC", eval("substr(\"abcdef\", 2, 3) + \"|\" + substr(\"abc\", 2) + \"|\" + trim(\"xxaxx\", \"x\")"
				+ " + \"|\" + rtrim(\"  x  \") + \"|\" + upper(\"abc\")"));
		assertEquals(7, eval("max(3, 7, 5)"));
		assertEquals("a", eval("min(\"b\", \"a\")"));
		assertEquals("5 3.14 say \"hi\"", eval("numbertostring(5) + \" \" + numbertostring(3.14159, \"0.00\") + \" say \"\"hi\"\"\""));
		assertEquals(2, eval("int(2.9) + mod(7, 5) - abs(-2)"));
		assertEquals(true, eval("field_defined(\"a\") and not alt_field_defined(\"zz\")"));
		assertEquals(true, eval("is_null(null(integer)) and not is_null(a)"));
		m_env.put("UserId", "joe");
		m_env.put("Limit", "7");
		assertEquals("joe 8", eval("userid + \" \" + convert(envfield(\"Limit\", integer) + 1, string)"));
		assertEquals("Return value of region field associated with name", eval("F_getRegionFieldValue(\"r\", string)"));
		assertEquals("<a>", eval("xmldecode(xmlencode(\"<a>\"))"));
	}

	@Test(timeout = 10000)
	public void substituteReplacesEachMatchAndAnEmptyPatternMatchesNothing() throws Exception
	{
		// Matches are replaced from the left without overlap, so four a's hold two matches and
		// give bb; an empty pattern leaves the text as it was.
		assertEquals("bb|abc", eval("substitute(\"aaaa\", \"aa\", \"b\") + \"|\" + substitute(\"abc\", \"\", \"x\")"));
	}

	@Test
	public void convertsBetweenTypes() throws Exception
	{
		assertEquals(42, eval("convert(s, integer) + 1"));
		assertTrue(errors("convert(\"41\", integer)").contains("Invalid type"));
		assertTrue(errors("convert(b, time)").contains("Invalid type"));
		assertTrue(errors("convert(arr, string)").contains("bad convert type"));
		assertEquals(true, eval("is_valid(s, integer) and not is_valid(\"4x\", integer)"));
		assertEquals("40!", eval("convert(a, string) + \"!\""));
		assertArrayEquals(new String[] { "10", "20", "30" }, (Object[]) eval("convert(arr, string[])"));
		assertEquals("06/10/2021 10:30:15", eval("convert(t, string)"));
		// Integer conversion of a time is expected to count whole seconds, and m_time has no
		// milliseconds, so the round trip is exact; float conversion below keeps the fraction, so
		// 500 ms adds .5.
		assertEquals(m_time, eval("convert(convert(t, integer), time)"));
		Date withMillis = time(2021, 6, 10, 10, 30, 15, 500);
		field("tm", 16, withMillis, null);
		assertEquals(withMillis.getTime() / 1000.0, eval("convert(tm, float)"));
		assertEquals(m_time, eval("stringtotime(timetostring(t))"));
	}

	@Test
	public void arraysAndSubscripts() throws Exception
	{
		// arr[1] is 20, so subscripts start at 0, and 20 plus sizeof 3 gives 23; below, the
		// subscript 2.7 is cut to index 2, the third element.
		assertEquals(23, eval("arr[1] + sizeof(arr)"));
		assertEquals(3, eval("{1, 2, 3}[2.7]"));
		assertEquals("[10,20,30]", eval("arraytostring(arr, \"[\", \"]\", \",\")"));
		assertEquals(1, eval("elementcount(atts)"));
		assertEquals(2, eval("nextelement(atts, -1)"));
		assertTrue(errors("a[1]").contains("must be an array"));
		assertTrue(errors("sizeof(a)").contains("bad type for operand"));
		assertTrue(errors("{1, \"x\"}").contains("bad type for operand"));
	}

	@Test
	public void timeFunctions() throws Exception
	{
		m_env.put("CurrentTime", time(2021, 6, 10, 22, 5, 0, 123));
		// systemdate is expected to be the day of CurrentTime from the environment, with the time
		// of day at midnight.
		assertEquals(time(2021, 6, 10, 0, 0, 0, 0), eval("systemdate"));
		assertEquals(time(2021, 6, 12, 10, 30, 15, 0), eval("adddays(t, 2)"));
		assertEquals(time(2021, 7, 12, 10, 30, 15, 0), eval("addmonths(adddays(t, 2, \"cal\", \"EndOfDay\", true), 1)"));
		assertEquals(time(2021, 6, 10, 11, 30, 15, 0), eval("addhours(t, 1, \"cal\", false)"));
		assertEquals(3, eval("days_between(adddays(t, 3), t)"));
		// The test expects 60 seconds, not 90, between a 1.5-minute addition and the original
		// time.
		assertEquals(60, eval("seconds_between(addminutes(t, 1.5), addseconds(t, 0), \"cal\")"));
		assertEquals(4, eval("weekday(t)"));
		assertEquals("21-06-10 10:30", eval("timetostring(t, \"yy-mm-dd hh:tt\")"));
		assertEquals(time(2021, 3, 4, 0, 0, 0, 0), eval("stringtotime(\"03/04/21\", \"mm/dd/yy\")"));
		assertEquals(m_time, eval("F_calculateDeadline(t, \"sla\", 1, \"cal\")"));
		assertTrue(errors("days_between(t, 1)").contains("bad type for operand"));
	}

	@Test
	public void propertiesOfGuidFieldsResolveThroughTheirObjectInfo() throws Exception
	{
		// Claim's Owner property is a guid (512) whose object info is Owner and whose value is
		// Owner's guid, so g.Owner.Name walks from field g through Claim to Owner's Name.
		CEObjectInfo owner = new CEObjectInfo("{O}", "Owner", "Owner");
		owner.setPropertyType("Name", 2, false, null);
		owner.setPropertyValue("Name", "Ann");
		CEObjectInfo info = new CEObjectInfo("{C1}", "Claim", "Claim");
		info.setPropertyType("Amount", 1, false, null);
		info.setPropertyType("Owner", 512, false, owner);
		info.setPropertyValue("Amount", 5);
		info.setPropertyValue("Owner", "{O}");
		info.setPropertyType("Tags", 2, true, null);
		field("g", 512, "{G}", info);
		field("plain", 512, "{P}", null);
		assertEquals("Ann6", eval("g.Owner.Name + convert(g.Amount + 1, string)"));
		// Tags is declared as an array but given no value, and it reads as a one-element array
		// holding an empty string.
		assertArrayEquals(new String[] { "" }, (Object[]) eval("g.Tags"));
		assertTrue(errors("g.Missing").contains("g.Missing."));
		assertTrue(errors("plain.Name").contains("required class has not been set"));
		assertTrue(errors("a.Name").contains("not a guid type"));
	}
}
