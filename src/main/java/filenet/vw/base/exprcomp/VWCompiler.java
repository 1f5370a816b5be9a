/*
 * Compiles one expression per CompileVWExpr call. It builds a Lexer and a VWExprEmit over the
 * caller's VWCompiledExpr, reads one token of lookahead into m_token, and descends from parseOr,
 * or from parseReference after :=. Each parse method starts on the first token of its construct,
 * leaves m_token on the first token after it, and returns the type code from the emitter, so
 * callers pass operand types up for checking. Functions are dispatched through three token tables
 * and then a switch. Errors go into the table shared with the emitter, and SyntaxError unwinds to
 * CompileVWExpr, which returns the errors as strings.
 */
package filenet.vw.base.exprcomp;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.base.VWString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * The expression compiler's parser: recursive descent over the Lexer's tokens, calling the
 * VWExprEmit methods as each part is recognized, so that the ops come out in post-order. The
 * precedence, lowest first: or, and, not, the comparisons (= <> < <= > >=), + and -, * and /,
 * unary - and +, then subscripts ([index]) of a primary. A primary is a literal, (expr), an
 * array {a, b, ...}, a field (name, $name for the alternate set, name.property...) or a
 * function call. A leading := compiles a reference to a field, an element or a property instead
 * of a value. Syntax errors stop the compilation and join the emitter's messages.
 */
class VWCompiler implements VWCompilerTokens
{
	/** Property names of the field reference being compiled, handed to emitProperty. */
	ArrayList propertyList = new ArrayList();

	/**
	 * Functions whose arguments each have one expected type (checked by emitType..emitType4):
	 * token, opcode, then the expected type of each argument.
	 */
	private static final int[][] m_typedFunctions = { { LEN_TOK, 34, 2 }, { UPPER_TOK, 39, 2 }, { LOWER_TOK, 40, 2 },
			{ STRLOC_TOK, 36, 2, 2 }, { TRANSLATE_TOK, 38, 2, 2, 2 }, { SUBSTITUTE_TOK, 46, 2, 2, 2 },
			{ IN_SET_TOK, 45, 2, 2 }, { IS_NUMBER_TOK, 47, 2 }, { IS_TIME_TOK, 49, 2, 2 }, { IS_DATE_TOK, 48, 2, 2 },
			{ HEX_TOK, 69, 2 }, { ERR_ENCODE_TOK, 70, 1, 1, 1 }, { BITAND_TOK, 71, 1, 1 }, { BITOR_TOK, 72, 1, 1 },
			{ BITNOT_TOK, 73, 1 }, { RANDOM_TOK, 86, 1 }, { ENCODE_TOK, 123, 2 }, { DECODE_TOK, 124, 2 },
			{ XMLENCODE_TOK, 125, 2 }, { XMLDECODE_TOK, 126, 2 }, { XMLINSERTBEFORE_TOK, 105, 2, 2, 2, 2 },
			{ XMLINSERTAFTER_TOK, 106, 2, 2, 2, 2 }, { XMLINSERTCHILDFIRST_TOK, 107, 2, 2, 2, 2 },
			{ XMLINSERTCHILDLAST_TOK, 108, 2, 2, 2, 2 }, { XMLRENAME_TOK, 110, 2, 2, 2, 2 }, { XMLREMOVE_TOK, 109, 2, 2, 2 },
			{ XMLBOOLEANEXPR_TOK, 111, 2, 2, 2 }, { XMLINTEGEREXPR_TOK, 112, 2, 2, 2 }, { XMLFLOATEXPR_TOK, 113, 2, 2, 2 },
			{ XMLSTRINGEXPR_TOK, 114, 2, 2, 2 }, { XMLSTRINGARRAYEXPR_TOK, 121, 2, 2, 2 }, { XMLTRANSFORM_TOK, 115, 2, 2, 2 },
			{ IS_WELLFORMED_TOK, 116, 2 }, { IS_VALIDXML_TOK, 117, 2, 2 }, { CECLASSNAME_TOK, 129, 2 },
			{ CEOBJECTTOATTACHMENT_TOK, 130, 2, 2 }, { F_GET_SLA_ENTRY_TOK, 142, 2, 1 } };

	/** Functions of numeric arguments (the distributions): token, opcode, number of arguments. */
	private static final int[][] m_numericFunctions = { { DIST_BERNOULLI_TOK, 94, 1 }, { DIST_BETA_TOK, 95, 4 },
			{ DIST_BINOMIAL_TOK, 96, 2 }, { DIST_EXPONENTIAL_TOK, 97, 1 }, { DIST_GAMMA_TOK, 98, 2 },
			{ DIST_GEOMETRIC_TOK, 99, 1 }, { DIST_LOGNORMAL_TOK, 100, 2 }, { DIST_NORMAL_TOK, 101, 2 },
			{ DIST_POISSON_TOK, 102, 1 }, { DIST_UNIFORM_TOK, 103, 2 }, { DIST_WEIBULL_TOK, 104, 2 } };

	/** Functions without arguments: token, opcode. */
	private static final int[][] m_constantFunctions = { { SYSTEMTIME_TOK, 67 }, { SYSTEMDATE_TOK, 66 },
			{ USERID_TOK, 85 }, { F_GETUSERSHORTNAME_TOK, 154 }, { OBJECTSTORENAME_TOK, 128 } };

	/** Stops the parse at the first syntax error, once its message is recorded. */
	private static class SyntaxError extends RuntimeException
	{
		private static final long serialVersionUID = 1L;
	}

	private boolean m_debug;
	private Lexer m_lexer;
	private VWExprEmit m_emitter;
	/**
	 * Shared with the emitter; CompileVWExpr reads the messages back under the Integer keys 0 to
	 * size-1.
	 */
	private Hashtable m_errors;
	/**
	 * Kept so the convert and is_valid case can count the ops its first argument emitted.
	 */
	private VWCompiledExpr m_out;
	private boolean m_allowFieldNames;
	/**
	 * The lookahead: the code of the token the lexer scanned last, read by every parse method
	 * before it consumes anything.
	 */
	private int m_token;
	/** The dimensions of the last type name parsed: 1 for name[], else 0. */
	private int m_dimensions;

	VWCompiler()
	{
		this(false);
	}

	VWCompiler(boolean debug)
	{
		m_debug = debug;
	}

	/**
	 * Compiles the expression into out against the field sets. Returns the error messages in the
	 * order found; none means success, and out then holds the ops and the result type.
	 */
	String[] CompileVWExpr(String expression, IFieldCollection mainFields, IFieldCollection inheritedFields,
			IFieldCollection altFields, IFieldCollection inheritedAltFields, boolean allowFieldNames, VWCompiledExpr out)
			throws VWException
	{
		m_lexer = new Lexer(expression);
		m_errors = new Hashtable();
		m_out = out;
		m_allowFieldNames = allowFieldNames;
		m_emitter = new VWExprEmit(mainFields, inheritedFields, altFields, inheritedAltFields, m_lexer, m_errors, out);
		try
		{
			// Reads the first token; a := is recognized only here, at the very start.
			next();
			int type;
			if (m_token == ASSIGN_TOK)
			{
				next();
				type = parseReference();
			}
			else
				type = parseOr();
			// Text left over after a complete expression is an error: for "a b", parseOr stops at
			// b and the message points at b.
			if (m_token != Lexer.EOF_TOK)
				syntaxError();
			m_emitter.setResultDataType(type, false);
			// out receives the result type and array flag as the emitter reports them, not the raw
			// parse type.
			out.setResult(m_emitter.getResultDataType(), m_emitter.getResultIsArray());
		}
		catch (SyntaxError e)
		{
			// recorded in m_errors
		}
		// Also reached after a syntax error, so out may then hold a partial op list while messages
		// is non-empty.
		String[] messages = new String[m_errors.size()];
		for (int i = 0; i < messages.length; i++)
			messages[i] = m_errors.get(Integer.valueOf(i)).toString();
		if (m_debug)
		{
			StringBuilder ops = new StringBuilder();
			for (int i = 0; i < out.opCount(); i++)
				ops.append(i == 0 ? "" : ", ").append(out.getOp(i));
			System.out.println("VWCompiler: " + expression + " -> [" + ops + "] type " + out.getResultType()
					+ (out.getResultIsArray() ? "[]" : "") + " " + Arrays.asList(messages));
		}
		return messages;
	}

	private void next()
	{
		m_token = m_lexer.nextToken();
	}

	private void expect(int token)
	{
		// On a mismatch, syntaxError throws before next() runs, so the message names the offending
		// token.
		if (m_token != token)
			syntaxError();
		next();
	}

	private void syntaxError()
	{
		Integer line = Integer.valueOf(m_lexer.fn_getLineNumber());
		Integer offset = Integer.valueOf(m_lexer.fn_getLineOffset());
		// The position is that of the current token, counted from 1; at the end of the text it is
		// just past the end.
		if (m_token == Lexer.EOF_TOK)
			m_emitter.addError(new VWString("vw.base.ExpressionCompilation.UnexpectedEnd", "Syntax error: the expression ends too soon.  Line: {0}  Offset: {1}", line, offset));
		else
			m_emitter.addError(new VWString("vw.base.ExpressionCompilation.SyntaxError", "Syntax error at \"{0}\".  Line: {1}  Offset: {2}", m_lexer.getTokenText(), line, offset));
		// Always throws, so no caller continues past a syntax error.
		throw new SyntaxError();
	}

	private int parseOr()
	{
		// Left-associative: a or b or c emits a, b, op 15, c, op 15, with each operand expected to
		// be boolean (4).
		int type = parseAnd();
		while (m_token == OR_TOK)
		{
			next();
			type = m_emitter.emitType2(new OpCode(15), 4, type, 4, parseAnd());
		}
		return type;
	}

	private int parseAnd()
	{
		// Same shape with op 16, so and binds tighter than or.
		int type = parseNot();
		while (m_token == AND_TOK)
		{
			next();
			type = m_emitter.emitType2(new OpCode(16), 4, type, 4, parseNot());
		}
		return type;
	}

	private int parseNot()
	{
		// not recurses and sits above the comparisons, so not a = b negates the comparison and not
		// not x emits op 17 twice.
		if (m_token != NOT_TOK)
			return parseComparison();
		next();
		return m_emitter.emitType(new OpCode(17), 4, parseNot());
	}

	private int parseComparison()
	{
		int type = parseSum();
		int opcode = m_token == EQ_TOK ? 18 : m_token == NE_TOK ? 19 : m_token == GT_TOK ? 20 : m_token == LT_TOK ? 21
				: m_token == GE_TOK ? 22 : m_token == LE_TOK ? 23 : 0;
		if (opcode == 0)
			return type;
		next();
		// Only one comparison is taken: in a = b = c the second = stays unconsumed and ends as a
		// syntax error in a caller.
		return m_emitter.emitBestResult2(new OpCode(opcode), type, parseSum());
	}

	private int parseSum()
	{
		int type = parseProduct();
		while (m_token == PLUS_TOK || m_token == MINUS_TOK)
		{
			boolean plus = m_token == PLUS_TOK;
			next();
			int type2 = parseProduct();
			// Left-associative: a - b + c compiles as (a - b) + c, with both operand types handed
			// to emitAdd or emitSubtract.
			type = plus ? m_emitter.emitAdd(type, type2) : m_emitter.emitSubtract(type, type2);
		}
		return type;
	}

	private int parseProduct()
	{
		int type = parseUnary();
		while (m_token == MULT_TOK || m_token == DIV_TOK)
		{
			int opcode = m_token == MULT_TOK ? 26 : 27;
			next();
			type = m_emitter.emitBestNumericType2(new OpCode(opcode), type, parseUnary());
		}
		return type;
	}

	private int parseUnary()
	{
		if (m_token == MINUS_TOK)
		{
			next();
			// Op 28 is emitted after its operand; --x gives two negations.
			return m_emitter.emitNumericType(new OpCode(28), parseUnary());
		}
		if (m_token == PLUS_TOK)
		{
			next();
			int type = parseUnary();
			m_emitter.checkNumericType(type);
			return type;
		}
		int type = parsePrimary();
		// Subscripts bind tighter than unary minus, so -a[1] negates the element; each [index] is
		// followed by op 10, as a field is in parsePrimary.
		while (m_token == OPENBRACE_TOK)
		{
			type = parseSubscript(type);
			m_emitter.emit(new OpCode(10));
		}
		return type;
	}

	/**
	 * [index] after an array value: leaves the array and the index for a Value op.
	 */
	private int parseSubscript(int arrayType)
	{
		next();
		m_emitter.emitBeginSubScript();
		int type = m_emitter.emitSubscript(arrayType, parseOr());
		// The ] is checked before emitEndSubScript, so a missing ] stops the parse without the end
		// op.
		expect(CLOSEBRACE_TOK);
		m_emitter.emitEndSubScript();
		return type;
	}

	/**
	 * The target of :=, a field, $field, field.property... or field[index]: its ops leave the
	 * reference, not the value.
	 */
	private int parseReference()
	{
		// No op 10 follows the field, so its ops leave the reference rather than the value.
		int type = parseField(true);
		if (m_token == OPENBRACE_TOK)
		{
			// The array is loaded with op 10 before indexing; only one subscript is read, and a
			// second [ fails the end-of-text check.
			m_emitter.emit(new OpCode(10));
			type = parseSubscript(type);
		}
		return type;
	}

	/**
	 * A field reference, [$]name, followed by .property names when allowed. The emitter is called
	 * while the name is the lexer's current token, as emitIdent reads it back from the lexer.
	 */
	private int parseField(boolean allowProperties)
	{
		boolean isAlt = m_token == DOLLAR_TOK;
		if (isAlt)
			next();
		if (m_token != IDENT_TOK)
			syntaxError();
		int type = m_emitter.emitIdent(m_lexer.getTokenText(), isAlt, m_allowFieldNames);
		next();
		// Property names may be any word, keywords included: a.b.c adds b, then c, to
		// propertyList.
		while (allowProperties && m_token == PERIOD_TOK)
		{
			next();
			if (!m_lexer.isWord())
				syntaxError();
			propertyList.add(m_lexer.getTokenText());
			next();
		}
		if (!propertyList.isEmpty())
			type = m_emitter.emitProperty(propertyList);
		return type;
	}

	/**
	 * A field reference that names an array, as the array functions take it.
	 */
	private int parseArrayField()
	{
		int type = parseField(false);
		if (!m_emitter.isArray(type) && type != -2)
			m_emitter.throwBadOperandTypes();
		return type;
	}

	/**
	 * A type name (integer, float, string, boolean, time, attachment, participant, xml, guid),
	 * with [] for an array type.
	 */
	private int parseTypeName()
	{
		int type = m_lexer.isWord() ? VWFieldType.stringToType(m_lexer.getTokenText()) : 0;
		if (!VWFieldType.isValid(type))
			syntaxError();
		next();
		// Reset on each call so an earlier [] cannot carry over; only one [] pair is read, so
		// integer[][] leaves a [ for the caller.
		m_dimensions = 0;
		if (m_token == OPENBRACE_TOK)
		{
			next();
			expect(CLOSEBRACE_TOK);
			m_dimensions = 1;
		}
		return type;
	}

	private int parsePrimary()
	{
		int type;
		// Literal, boolean, parenthesized and array cases fall to the shared next() at the end,
		// which consumes their last token; fields and functions consume their own tokens and
		// return.
		switch (m_token)
		{
			case NUMBERCONST_TOK:
				type = m_emitter.emitNumberLit((Integer) m_lexer.getTokenValue());
				break;
			case DOUBLECONST_TOK:
				type = m_emitter.emitDoubleLit((Double) m_lexer.getTokenValue());
				break;
			case STRINGCONST_TOK:
				type = m_emitter.emitStringLit((String) m_lexer.getTokenValue());
				break;
			case TRUE_TOK:
			case FALSE_TOK:
				type = m_emitter.emit(new OpCode(m_token == TRUE_TOK ? 5 : 6));
				break;
			case OPENPAREN_TOK:
				next();
				type = parseOr();
				if (m_token != CLOSEPAREN_TOK)
					syntaxError();
				break;
			case OPENCURLY_TOK:
				next();
				// Op 68 comes before the first element and op 83 after each one; {1, 2.5} folds
				// the element types with findBestType. An empty {} fails because parseOr cannot
				// start at }.
				m_emitter.emit(new OpCode(68));
				type = parseOr();
				m_emitter.emit(new OpCode(83));
				while (m_token == COMMA_TOK)
				{
					next();
					int type2 = parseOr();
					m_emitter.emit(new OpCode(83));
					type = m_emitter.findBestType(type, type2);
				}
				if (m_token != CLOSECURLY_TOK)
					syntaxError();
				type = m_emitter.emitArrayConst(type);
				break;
			case DOLLAR_TOK:
			case IDENT_TOK:
				type = parseField(true);
				m_emitter.emit(new OpCode(10));
				return type;
			default:
				return parseFunction();
		}
		next();
		return type;
	}

	private int parseFunction()
	{
		int function = m_token;
		// The name is read before next() moves on, because parseList puts it in its argument-count
		// message.
		String name = m_lexer.getTokenText();
		for (int[] f : m_constantFunctions)
			if (f[0] == function)
			{
				next();
				// Optional empty parentheses: systemtime and systemtime() compile the same.
				if (m_token == OPENPAREN_TOK)
				{
					next();
					expect(CLOSEPAREN_TOK);
				}
				return m_emitter.emit(new OpCode(f[1]));
			}
		// a word that names no function: a type name or a binary operator
		if (!m_lexer.isWord() || function == LONG_TOK || function == DOUBLE_TOK || function == STRING_TOK
				|| function == BOOLEAN_TOK || function == TIME_TOK || function == AND_TOK || function == OR_TOK)
			syntaxError();
		next();
		expect(OPENPAREN_TOK);
		int type = parseArguments(function, name);
		expect(CLOSEPAREN_TOK);
		return type;
	}

	/**
	 * The arguments of a function up to its closing parenthesis, with the emit of the function.
	 */
	private int parseArguments(int function, String name)
	{
		for (int[] f : m_typedFunctions)
			if (f[0] == function)
			{
				// The row fixes the count: {STRLOC_TOK, 36, 2, 2} reads exactly two arguments,
				// each expected as type 2, and passes them to emitType2 with op 36.
				int[] t = parseList(name, f.length - 2, f.length - 2);
				OpCode op = new OpCode(f[1]);
				// Rows carry one to four expected types, so default is the four-argument case.
				switch (t.length)
				{
					case 1:
						return m_emitter.emitType(op, f[2], t[0]);
					case 2:
						return m_emitter.emitType2(op, f[2], t[0], f[3], t[1]);
					case 3:
						return m_emitter.emitType3(op, f[2], t[0], f[3], t[1], f[4], t[2]);
					default:
						return m_emitter.emitType4(op, f[2], t[0], f[3], t[1], f[4], t[2], f[5], t[3]);
				}
			}
		for (int[] f : m_numericFunctions)
			if (f[0] == function)
			{
				// Every argument is expected as type 8; the rows use only one, two or four
				// arguments (four for dist_beta), matching the three emit calls.
				int[] t = parseList(name, f[2], f[2]);
				OpCode op = new OpCode(f[1]);
				if (t.length == 1)
					return m_emitter.emitNumericConvertType(op, 8, t[0]);
				if (t.length == 2)
					return m_emitter.emitNumericConvertType2(op, 8, t[0], 8, t[1]);
				return m_emitter.emitNumericConvertType4(op, 8, t[0], 8, t[1], 8, t[2], 8, t[3]);
			}
		int[] t;
		int type;
		switch (function)
		{
			case IF_TOK:
				// The If op's offset, returned right after the condition, is kept for emitGoto,
				// which runs once the then branch is emitted.
				int ifOffset = m_emitter.emitIf(parseOr());
				expect(COMMA_TOK);
				type = parseOr();
				expect(COMMA_TOK);
				try
				{
					int gotoOffset = m_emitter.emitGoto(ifOffset);
					// parseOr() is evaluated before fixupGoto is called, so the else branch's ops
					// already exist when the jump is fixed up.
					return m_emitter.fixupGoto(gotoOffset, type, parseOr());
				}
				catch (RuntimeException e)
				{
					throw e;
				}
				catch (Exception e)
				{
					// Checked exceptions are wrapped in VWException, which CompileVWExpr does not
					// catch, so they leave it rather than becoming messages.
					throw new VWException(e);
				}
			case MAX_TOK:
			case MIN_TOK:
				// One or more arguments folded pairwise: max(a, b, c) emits a, b, op 33, c, op 33;
				// min uses op 32.
				type = parseOr();
				while (m_token == COMMA_TOK)
				{
					next();
					type = m_emitter.emitBestType2(new OpCode(function == MAX_TOK ? 33 : 32), type, parseOr());
				}
				return type;
			case ABS_TOK:
				return m_emitter.emitNumericType(new OpCode(30), parseList(name, 1, 1)[0]);
			case INT_TOK:
				// The result is integer (1), whatever the emitter returns.
				m_emitter.emitNumericConvertType(new OpCode(29), 1, parseList(name, 1, 1)[0]);
				return 1;
			case MOD_TOK:
				t = parseList(name, 2, 2);
				return m_emitter.emitBestNumericType2(new OpCode(31), t[0], t[1]);
			case TRIM_TOK:
			case LTRIM_TOK:
			case RTRIM_TOK:
				t = parseList(name, 1, 2);
				// trim uses ops 87 and 41, ltrim 88 and 42, rtrim 89 and 43; t[1] is -1 when the
				// second argument is left out.
				int i = function == TRIM_TOK ? 0 : function == LTRIM_TOK ? 1 : 2;
				return m_emitter.emitTrim(87 + i, 41 + i, t[0], t[1]);
			case STRINS_TOK:
				t = parseList(name, 3, 3);
				return m_emitter.emitStrIns(t[0], t[1], t[2]);
			case SUBSTR_TOK:
				t = parseList(name, 2, 3);
				return m_emitter.emitSubStr(t[0], t[1], t[2]);
			case REPEAT_TOK:
				t = parseList(name, 2, 2);
				return m_emitter.emitRepeat(t[0], t[1]);
			case NUMBERTOSTRING_TOK:
				t = parseList(name, 1, 2);
				return m_emitter.emitNumberToString(t[0], t[1]);
			case TIMETOSTRING_TOK:
			case DATETOSTRING_TOK:
			case STRINGTOTIME_TOK:
			case STRINGTODATE_TOK:
				boolean toString = function == TIMETOSTRING_TOK || function == DATETOSTRING_TOK;
				t = parseList(name, 1, 2);
				// Formatting expects a time (16) first and parsing a string (2); the optional
				// second argument is passed as type 2.
				m_emitter.checkCompatibleType(toString ? 16 : 2, t[0]);
				int opcode = function == TIMETOSTRING_TOK ? 54 : function == DATETOSTRING_TOK ? 52
						: function == STRINGTOTIME_TOK ? 55 : 53;
				return m_emitter.emitOptTimeType2(new OpCode(opcode), new ConvertOp(51, toString ? 2 : 16, false, 0), t[0], 2, t[1]);
			case ADDSECONDS_TOK:
			case ADDMINUTES_TOK:
			case ADDHOURS_TOK:
				t = parseList(name, 2, 4);
				// The argument count picks the op: two give 57+i, three 133+i, four 153, 151 or
				// 152; addminutes(t, 5, c) uses 134.
				i = function == ADDSECONDS_TOK ? 0 : function == ADDMINUTES_TOK ? 1 : 2;
				if (t[2] == -1)
					return m_emitter.emitDateTimeNum(new OpCode(57 + i), t[0], t[1]);
				if (t[3] == -1)
					return m_emitter.emitCalendarDateTimeNum(new OpCode(133 + i), t[0], t[1], t[2]);
				return m_emitter.emitTimeNum2(new OpCode(new int[] { 153, 151, 152 }[i]), t[0], t[1], t[2], t[3]);
			case ADDDAYS_TOK:
			case ADDMONTHS_TOK:
			case ADDYEARS_TOK:
				t = parseList(name, 2, 5);
				// Two arguments give 60+i, three 136+i, four 143+2i, five 144+2i; addmonths (i =
				// 1) uses 145 with four and 146 with five.
				i = function == ADDDAYS_TOK ? 0 : function == ADDMONTHS_TOK ? 1 : 2;
				if (t[2] == -1)
					return m_emitter.emitDateTimeNum(new OpCode(60 + i), t[0], t[1]);
				if (t[3] == -1)
					return m_emitter.emitCalendarDateTimeNum(new OpCode(136 + i), t[0], t[1], t[2]);
				if (t[4] == -1)
					return m_emitter.emitCalendarDateTimeNum(new OpCode(143 + 2 * i), t[0], t[1], t[2], t[3]);
				return m_emitter.emitCalendarDateTimeNum(new OpCode(144 + 2 * i), t[0], t[1], t[2], t[3], t[4]);
			case DAYS_BETWEEN_TOK:
				t = parseList(name, 2, 3);
				return m_emitter.emitDaysBetween(t[0], t[1], t[2]);
			case SECONDS_BETWEEN_TOK:
				t = parseList(name, 2, 3);
				return m_emitter.emitTime2(new OpCode(64), t[0], t[1], t[2]);
			case WEEKDAY_TOK:
				return m_emitter.emitWeekDay(parseList(name, 1, 1)[0]);
			case PE_DEADLINE_TOK:
			case PE_REMINDER_TOK:
				t = parseList(name, 3, 4);
				boolean deadline = function == PE_DEADLINE_TOK;
				// Expected types are time, string, integer and an optional string; both candidate
				// opcodes go to emitOptType4.
				return m_emitter.emitOptType4(new OpCode(deadline ? 131 : 132), new OpCode(deadline ? 149 : 150), 16, t[0], 2, t[1], 1, t[2], 2, t[3]);
			case SIZEOF_TOK:
			case ELEMENTCOUNT_TOK:
				// A bare array field with no op 10 after it, so the op receives the field
				// reference; an expression here is rejected.
				parseArrayField();
				return m_emitter.emit(new OpCode(function == SIZEOF_TOK ? 78 : 118));
			case NEXTELEMENT_TOK:
				parseArrayField();
				expect(COMMA_TOK);
				// An integer (1) index follows; these arguments bypass parseList, so an extra one
				// fails at the closing parenthesis.
				m_emitter.checkType(1, parseOr());
				return m_emitter.emit(new OpCode(119));
			case ARRAYTOSTR_TOK:
				parseArrayField();
				expect(COMMA_TOK);
				t = parseList(name, 3, 3);
				return m_emitter.emitType3(new OpCode(122), 2, t[0], 2, t[1], 2, t[2]);
			case ATTACH_TOK:
				return m_emitter.emitType(new OpCode(120), 32, parseField(false));
			case CONVERT_TOK:
			case IS_VALID_TOK:
				int start = m_out.opCount();
				type = parseOr();
				// isConst holds only when the first argument compiled to exactly one literal op:
				// convert("5", integer) qualifies, while convert(-5, integer) adds op 28 and does
				// not.
				boolean isConst = m_out.opCount() == start + 1 && isLiteral(m_out.getOp(start));
				expect(COMMA_TOK);
				int newType = parseTypeName();
				// is_valid ignores the [] of the type name; only convert receives m_dimensions.
				if (function == IS_VALID_TOK)
					return m_emitter.emitIsValid(type, newType);
				return m_emitter.emitConvert(type, newType, isConst, m_dimensions);
			case ENVFIELD_TOK:
			case SYSTEMENVFIELD_TOK:
			case USERENVFIELD_TOK:
			case PE_REGIONFIELD_TOK:
				type = parseOr();
				expect(COMMA_TOK);
				newType = parseTypeName();
				// 91, 92, 93 and 139 are the opcodes NameOp dispatches on; the name may be any
				// expression.
				opcode = function == ENVFIELD_TOK ? 91 : function == SYSTEMENVFIELD_TOK ? 92 : function == USERENVFIELD_TOK ? 93 : 139;
				return m_emitter.emitGlobalField(new OpCode(opcode), type, newType, m_dimensions);
			case NULLFUNC_TOK:
				type = parseTypeName();
				// Op 79 carries the named type and pushes that type's null template at run time.
				m_emitter.emit(new MiscellaneousOp(79, type));
				return type;
			case IS_NULL_TOK:
				parseList(name, 1, 1);
				return m_emitter.emit(new MiscellaneousOp(50));
			case FIELD_DEFINED_TOK:
			case ALT_FIELD_DEFINED_TOK:
				// Op 7 looks the name up in the main set and op 84 in the alternate set, with the
				// name popped as a String at run time.
				return m_emitter.emitFieldDefined1(function == FIELD_DEFINED_TOK ? 7 : 84, parseList(name, 1, 1)[0]);
			default:
				// syntaxError always throws; the return only satisfies the compiler.
				syntaxError();
				return -1;
		}
	}

	/**
	 * Comma-separated arguments up to the closing parenthesis, min to max of them. Returns the
	 * type of each, -1 for an optional one not given.
	 */
	private int[] parseList(String function, int min, int max)
	{
		int[] types = new int[max];
		// -1 marks an omitted optional argument; the array always has max entries.
		Arrays.fill(types, -1);
		int count = 0;
		if (m_token != CLOSEPAREN_TOK)
		{
			types[count++] = parseOr();
			// Reading stops at max, and a comma still pending is an error: trim(a, b, c) fails at
			// the second comma, and trim() fails with a count of 0.
			while (m_token == COMMA_TOK && count < max)
			{
				next();
				types[count++] = parseOr();
			}
		}
		if (count < min || m_token == COMMA_TOK)
		{
			// Reported at the current token with the function name as written, then thrown like a
			// syntax error.
			m_emitter.addError(new VWString("vw.base.ExpressionCompilation.WrongArgumentCount", "Wrong number of arguments to {0}.  Line: {1}  Offset: {2}", function, Integer.valueOf(m_lexer.fn_getLineNumber()), Integer.valueOf(m_lexer.fn_getLineOffset())));
			throw new SyntaxError();
		}
		return types;
	}

	private static boolean isLiteral(OpCode op)
	{
		return op instanceof StringLitOp || op instanceof NumberLitOp || op instanceof DoubleLitOp || op.opCode == 5 || op.opCode == 6;
	}
}
