package filenet.vw.base.exprcomp;

import java.util.HashMap;

/**
 * The expression compiler's scanner. nextToken turns the text into VWCompilerTokens codes one
 * token at a time: keywords and function names (lower case, as the expression builder writes
 * them), identifiers, integer, float and double-quoted string literals ("" is a quote inside
 * one), and the operators. It keeps the line and offset (both from 1) of the last token, and the
 * last identifier scanned, which the emitter reads.
 */
public class Lexer implements VWCompilerTokens
{
	static final int EOF_TOK = 0;
	static final int ERROR_TOK = -1;

	private static final HashMap<String, Short> m_keywords = new HashMap<String, Short>();

	static
	{
		String[] names = { "abs", "adddays", "addhours", "addminutes", "addmonths", "addseconds", "addyears",
				"alt_field_defined", "and", "bitand", "bitnot", "bitor", "boolean", "ceclassname",
				"ceobjecttoattachment", "convert", "datetostring", "days_between", "float", "envfield", "err_encode",
				"false", "field_defined", "hex", "if", "in_set", "int", "is_date", "is_null", "is_number", "is_time",
				"is_valid", "len", "integer", "lower", "ltrim", "max", "min", "mod", "not", "null", "numbertostring",
				"or", "objectstorename", "random", "repeat", "rtrim", "seconds_between", "sizeof", "stringtodate",
				"stringtotime", "string", "strins", "strloc", "substitute", "substr", "systemdate", "systemenvfield",
				"systemtime", "timetostring", "time", "translate", "trim", "true", "upper", "userenvfield", "userid",
				"weekday", "dist_bernoulli", "dist_beta", "dist_binomial", "dist_exponential", "dist_gamma",
				"dist_geometric", "dist_lognormal", "dist_normal", "dist_poisson", "dist_uniform", "dist_weibull",
				"xmlinsertbefore", "xmlinsertafter", "xmlinsertchildfirst", "xmlinsertchildlast", "xmlrename",
				"xmlremove", "xmlbooleanexpr", "xmlintegerexpr", "xmlfloatexpr", "xmlstringexpr",
				"xmlstringarrayexpr", "xmltransform", "is_validxml", "is_wellformed", "elementcount", "nextelement",
				"attachment", "arraytostring", "encode", "decode", "xmlencode", "xmldecode", "F_getRegionFieldValue",
				"F_calculateDeadline", "F_calculateReminder", "F_getSLAEntry", "F_getUserShortName" };
		short[] codes = { ABS_TOK, ADDDAYS_TOK, ADDHOURS_TOK, ADDMINUTES_TOK, ADDMONTHS_TOK, ADDSECONDS_TOK,
				ADDYEARS_TOK, ALT_FIELD_DEFINED_TOK, AND_TOK, BITAND_TOK, BITNOT_TOK, BITOR_TOK, BOOLEAN_TOK,
				CECLASSNAME_TOK, CEOBJECTTOATTACHMENT_TOK, CONVERT_TOK, DATETOSTRING_TOK, DAYS_BETWEEN_TOK, DOUBLE_TOK,
				ENVFIELD_TOK, ERR_ENCODE_TOK, FALSE_TOK, FIELD_DEFINED_TOK, HEX_TOK, IF_TOK, IN_SET_TOK, INT_TOK,
				IS_DATE_TOK, IS_NULL_TOK, IS_NUMBER_TOK, IS_TIME_TOK, IS_VALID_TOK, LEN_TOK, LONG_TOK, LOWER_TOK,
				LTRIM_TOK, MAX_TOK, MIN_TOK, MOD_TOK, NOT_TOK, NULLFUNC_TOK, NUMBERTOSTRING_TOK, OR_TOK,
				OBJECTSTORENAME_TOK, RANDOM_TOK, REPEAT_TOK, RTRIM_TOK, SECONDS_BETWEEN_TOK, SIZEOF_TOK,
				STRINGTODATE_TOK, STRINGTOTIME_TOK, STRING_TOK, STRINS_TOK, STRLOC_TOK, SUBSTITUTE_TOK, SUBSTR_TOK,
				SYSTEMDATE_TOK, SYSTEMENVFIELD_TOK, SYSTEMTIME_TOK, TIMETOSTRING_TOK, TIME_TOK, TRANSLATE_TOK,
				TRIM_TOK, TRUE_TOK, UPPER_TOK, USERENVFIELD_TOK, USERID_TOK, WEEKDAY_TOK, DIST_BERNOULLI_TOK,
				DIST_BETA_TOK, DIST_BINOMIAL_TOK, DIST_EXPONENTIAL_TOK, DIST_GAMMA_TOK, DIST_GEOMETRIC_TOK,
				DIST_LOGNORMAL_TOK, DIST_NORMAL_TOK, DIST_POISSON_TOK, DIST_UNIFORM_TOK, DIST_WEIBULL_TOK,
				XMLINSERTBEFORE_TOK, XMLINSERTAFTER_TOK, XMLINSERTCHILDFIRST_TOK, XMLINSERTCHILDLAST_TOK,
				XMLRENAME_TOK, XMLREMOVE_TOK, XMLBOOLEANEXPR_TOK, XMLINTEGEREXPR_TOK, XMLFLOATEXPR_TOK,
				XMLSTRINGEXPR_TOK, XMLSTRINGARRAYEXPR_TOK, XMLTRANSFORM_TOK, IS_VALIDXML_TOK, IS_WELLFORMED_TOK,
				ELEMENTCOUNT_TOK, NEXTELEMENT_TOK, ATTACH_TOK, ARRAYTOSTR_TOK, ENCODE_TOK, DECODE_TOK, XMLENCODE_TOK,
				XMLDECODE_TOK, PE_REGIONFIELD_TOK, PE_DEADLINE_TOK, PE_REMINDER_TOK, F_GET_SLA_ENTRY_TOK,
				F_GETUSERSHORTNAME_TOK };
		for (int i = 0; i < names.length; i++)
			m_keywords.put(names[i], Short.valueOf(codes[i]));
	}

	/**
	 * Whether the word is a keyword or function name of the expression language, which a field
	 * or operation name may not be.
	 */
	public static boolean isKeyword(String theWord)
	{
		return m_keywords.containsKey(theWord);
	}

	private String m_text;
	private int m_pos = 0;
	private int m_line = 1;
	private int m_lineStart = 0;
	private int m_tokenLine = 1;
	private int m_tokenOffset = 1;
	private String m_tokenText = "";
	private Object m_tokenValue = null;
	private boolean m_isWord = false;
	private String m_identToken = null;

	Lexer(String text)
	{
		m_text = text;
	}

	/**
	 * Scans the next token and returns its code: EOF_TOK at the end, ERROR_TOK for text that is
	 * no token (an unknown character, an unterminated string, a number out of range).
	 */
	int nextToken()
	{
		while (m_pos < m_text.length() && Character.isWhitespace(m_text.charAt(m_pos)))
			newLineAt(m_pos++);
		int start = m_pos;
		m_tokenLine = m_line;
		m_tokenOffset = start - m_lineStart + 1;
		m_tokenValue = null;
		m_isWord = false;
		if (m_pos >= m_text.length())
		{
			m_tokenText = "";
			return EOF_TOK;
		}
		char c = m_text.charAt(m_pos++);
		int token = ERROR_TOK;
		if (Character.isLetter(c) || c == '_')
		{
			while (m_pos < m_text.length() && (Character.isLetterOrDigit(m_text.charAt(m_pos)) || m_text.charAt(m_pos) == '_'))
				m_pos++;
			m_tokenText = m_text.substring(start, m_pos);
			m_isWord = true;
			Short code = m_keywords.get(m_tokenText);
			if (code != null)
				return code.shortValue();
			m_identToken = m_tokenText;
			return IDENT_TOK;
		}
		if (Character.isDigit(c) || (c == '.' && isDigitAt(m_pos)))
			token = scanNumber(start);
		else if (c == '"')
			token = scanString();
		else if (c == '<')
			token = skip('>') ? NE_TOK : skip('=') ? LE_TOK : LT_TOK;
		else if (c == '>')
			token = skip('=') ? GE_TOK : GT_TOK;
		else if (c == ':')
			token = skip('=') ? ASSIGN_TOK : ERROR_TOK;
		else
		{
			int i = "+-*/=()[]{},.$".indexOf(c);
			if (i >= 0)
				token = new short[] { PLUS_TOK, MINUS_TOK, MULT_TOK, DIV_TOK, EQ_TOK, OPENPAREN_TOK, CLOSEPAREN_TOK,
						OPENBRACE_TOK, CLOSEBRACE_TOK, OPENCURLY_TOK, CLOSECURLY_TOK, COMMA_TOK, PERIOD_TOK, DOLLAR_TOK }[i];
		}
		m_tokenText = m_text.substring(start, m_pos);
		return token;
	}

	private int scanNumber(int start)
	{
		m_pos = start;
		boolean isDouble = false;
		skipDigits();
		if (m_pos < m_text.length() && m_text.charAt(m_pos) == '.' && isDigitAt(m_pos + 1))
		{
			isDouble = true;
			m_pos++;
			skipDigits();
		}
		if (m_pos < m_text.length() && Character.toLowerCase(m_text.charAt(m_pos)) == 'e')
		{
			int sign = m_pos + 1 < m_text.length() && "+-".indexOf(m_text.charAt(m_pos + 1)) >= 0 ? 1 : 0;
			if (isDigitAt(m_pos + 1 + sign))
			{
				isDouble = true;
				m_pos += 1 + sign;
				skipDigits();
			}
		}
		String number = m_text.substring(start, m_pos);
		try
		{
			m_tokenValue = isDouble ? (Object) Double.valueOf(number) : (Object) Integer.valueOf(number);
		}
		catch (NumberFormatException e)
		{
			return ERROR_TOK;
		}
		return isDouble ? DOUBLECONST_TOK : NUMBERCONST_TOK;
	}

	private int scanString()
	{
		StringBuilder sb = new StringBuilder();
		while (m_pos < m_text.length())
		{
			char c = m_text.charAt(m_pos);
			newLineAt(m_pos++);
			if (c != '"')
				sb.append(c);
			else if (skip('"'))
				sb.append('"');
			else
			{
				m_tokenValue = sb.toString();
				return STRINGCONST_TOK;
			}
		}
		return ERROR_TOK;
	}

	private void newLineAt(int pos)
	{
		if (m_text.charAt(pos) == '\n')
		{
			m_line++;
			m_lineStart = pos + 1;
		}
	}

	private boolean skip(char c)
	{
		if (m_pos < m_text.length() && m_text.charAt(m_pos) == c)
		{
			m_pos++;
			return true;
		}
		return false;
	}

	private void skipDigits()
	{
		while (isDigitAt(m_pos))
			m_pos++;
	}

	private boolean isDigitAt(int pos)
	{
		return pos < m_text.length() && Character.isDigit(m_text.charAt(pos));
	}

	/** The text of the last token as written. */
	String getTokenText()
	{
		return m_tokenText;
	}

	/** The value of the last literal: Integer, Double or String. */
	Object getTokenValue()
	{
		return m_tokenValue;
	}

	/** Whether the last token is a word (an identifier or a keyword). */
	boolean isWord()
	{
		return m_isWord;
	}

	int fn_getLineNumber()
	{
		return m_tokenLine;
	}

	int fn_getLineOffset()
	{
		return m_tokenOffset;
	}

	/** The last identifier scanned; it stays until the next identifier. */
	String fn_getIdentToken()
	{
		return m_identToken;
	}
}
