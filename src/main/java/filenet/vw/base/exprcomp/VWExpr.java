package filenet.vw.base.exprcomp;

import filenet.vw.api.VWException;
import filenet.vw.base.VWString;

/**
 * VWExpr is an interface class to the Expression Compiler.
 */
public class VWExpr
{
	/**
	 * Shared by every caller. The synchronized compile method is what serializes its use, and
	 * debug() may replace it at any time.
	 */
	private static VWCompiler myCompiler;

	static
	{
		// Built once when the class loads, so every compilation reuses the same compiler instance
		// and its state.
		myCompiler = new VWCompiler();
	}

	/**
	 * Internal use only. 
	 */
	protected VWExpr()
	{
	}

	/**
	 * Internal use only. Compiles a VWExpr into a compiled form. This version takes no inherited
	 * sets of fields.
	 * @param theExpr the expression to compile
	 * @param theMainFields the set of fields to use for field compilation
	 * @param theAlternateFields the set of alternate fields to use for field compilation
	 * @param theAllowFieldNames whether to allow field names in the compiled expression
	 * @param theOutExpr the compiled expression
	 * @return an array of strings describing any errors detected in the compilation
	 * @exception VWException
	 */
	public static String[] compileVWExpr(String theExpr, IFieldCollection theMainFields, IFieldCollection theAlternateFields,
			boolean theAllowFieldNames, VWCompiledExpr theOutExpr) throws VWException
	{
		// Passes null for both inherited collections. Callers of this overload therefore never get
		// inherited fields in scope.
		return VWExpr.compileVWExpr(theExpr, theMainFields, null, theAlternateFields, null, theAllowFieldNames, theOutExpr);
	}

	/**
	 * Internal use only. Compiles a VWExpr into a compiled form. This version uses multiple sets of input fields.
	 * @param theExpr the expression to compile
	 * @param theMainFields the set of fields to use for field compilation
	 * @param theInheritedFields an inherited set of fields to use for field compilation
	 * @param theAlternateFields the set of alternate fields to use for field compilation
	 * @param theInheritedAlternateFields the inherited set of alternate fields to use for field compilation
	 * @param theAllowFieldNames whether to allow field names in the compiled expression
	 * @param theOutExpr the compiled expression
	 * @return an array of strings describing any errors detected in the compilation, or null if there are none
	 * @exception VWException if theOutExpr is null
	 */
	public static synchronized String[] compileVWExpr(String theExpr, IFieldCollection theMainFields,
			IFieldCollection theInheritedFields, IFieldCollection theAlternateFields, IFieldCollection theInheritedAlternateFields,
			boolean theAllowFieldNames, VWCompiledExpr theOutExpr) throws VWException
	{
		// A missing output target is a caller error and is thrown as an exception, unlike a bad
		// expression, which is returned as an error list.
		if (theOutExpr == null)
		{

			throw new VWException("vw.base.ExpressionCompilation.NullOutputExpr", "Parameter theOutExpr is null.");
		}
		// Null or empty input never reaches the compiler. Instead it comes back as a one-element
		// error list, so callers handle it like any other syntax error.
		if (theExpr == null || theExpr.length() == 0)
		{
			String[] fakeSyntaxErrorArray = new String[1];
			fakeSyntaxErrorArray[0] = (new VWString("vw.base.ExpressionCompilation.NullExpr",
					"Parameter theExpr is null or empty.")).toString();
			return fakeSyntaxErrorArray;
		}
		// for reference expressions, prepend ":=" onto the expression to be compiled
		String expression = theExpr;
		// Reference expressions are compiled as assignments. Without the ":=" prefix, a plain
		// reference such as "F1" would be compiled as a value expression rather than a reference.
		if (theOutExpr instanceof VWCompiledRefExpr)
		{
			// The prefix is added only once, so input that already starts with ":=" compiles the
			// same way as input without it.
			if (!theExpr.startsWith(":="))
			{
				expression = ":=" + theExpr;
			}
		}
		// compile the expression
		String[] elist = myCompiler.CompileVWExpr(expression, theMainFields, theInheritedFields, theAlternateFields, theInheritedAlternateFields,
				theAllowFieldNames, theOutExpr);
		// A null list and an empty list both mean success and are normalized to null, which is
		// what the documented return contract promises callers.
		if (elist == null || (elist != null && elist.length == 0))
		{
			return null;
		}
		else
		{
			// The compiler's property list is cleared only on failure, so properties gathered by a
			// failed compile do not carry over into the next call on the shared compiler.
			if (myCompiler.propertyList != null)
				myCompiler.propertyList.clear();
			return elist;
		}

	}

	/**
	 * Internal use only. Replaces the compiler with a new one.
	 * @param theFlag turns on compilation debug messages.
	 */
	public static void debug(boolean theFlag)
	{
		// Replaces the shared instance without synchronizing. Any state held by the previous
		// compiler, including its property list, is discarded.
		myCompiler = new VWCompiler(theFlag);

	}
}
