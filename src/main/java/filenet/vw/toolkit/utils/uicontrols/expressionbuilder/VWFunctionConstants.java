/*
 * Holds fixed lookup tables for the expression language: function signatures grouped by category,
 * plus named constants paired with the expression text each one stands for. Each function row puts
 * the function name first and its parameter placeholders after it. A placeholder may mark optional
 * trailing arguments with "{...}opt" or repeated ones with "{expr}0+". Every name in
 * CONSTANT_NAMES is the first element of exactly one row in SYSTEM_INTERROGATION_FUNCTIONS,
 * NULL_FUNCTIONS or one of the four constant tables, so those three places must stay in step.
 */
package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

/**
 * Static data only, with no constructor logic or methods, so any code in the package can read the
 * tables directly.
 */
class VWFunctionConstants {
    //  -- Common function list --
    protected static final String [][] ARRAY_FUNCTIONS = {
    {"arraytostring", "array_field", "begin_expr", "end_expr", "separator_expr"},
    {"elementcount", "array_field"},
    {"nextelement", "array_field", "integer_expr"}
    };
 
    /**
     * The same function may appear in several categories; "convert" appears here and in the
     * general, numeric, string and time tables. A change to one row must therefore be repeated in
     * every table that holds it.
     */
    protected static final String [][] DATA_TYPE_CONVERSION_FUNCTIONS = {
    {"convert", "source_expr", "type_name"},
    {"is_valid", "expr", "type"}, 
    {"numbertostring", "num_expr{, num_mask}opt"}, 
    {"stringtotime", "string_expr{, time_mask}opt"}, 
    {"timetostring", "time_expr{, time_mask}opt"}
    };
 
    /**
     * Rows may differ in length: "if" carries three parameter placeholders, while "sizeof" carries
     * one.
     */
    protected static final String [][] GENERAL_FUNCTIONS = { 
    {"convert", "source_expr", "type_name"},
    {"if", "bool_expr", "expr2", "expr3"},
    {"max", "expr", "{expr}0+"}, 
    {"min", "expr", "{expr}0+"},
    {"sizeof", "array_id"}
    };
 
    /**
     * A single-row table still uses the two-dimensional form so it can be read the same way as the
     * other categories.
     */
    protected static final String [][] MSG_EXPANSION_FUNCTIONS = { 
    {"attachment", "attachment_field"}
    };
 
    /**
     * Parameter placeholders are display text, not types, and "numbertostring" keeps its optional
     * mask inside the same element as its first argument.
     */
    protected static final String [][] NUMERIC_FUNCTIONS = { 
    {"abs", "num_expr"}, 
    {"bitor", "expr1", "expr2"}, 
    {"bitand", "expr1", "expr2"}, 
    {"bitnot", "expr"},
    {"convert", "source_expr", "type_name"}, 
    {"err_encode", "mod_num", "func_num", "err_num"},
    {"if", "bool_expr", "expr2", "expr3"}, 
    {"int", "num_expr"}, 
    {"max", "expr", "{expr}0+"}, 
    {"min", "expr", "{expr}0+"}, 
    {"mod", "num1", "num2"}, 
    {"numbertostring", "num_expr{, num_mask}opt"}, 
    {"random", "num"}, 
    {"sizeof", "array_id"}
    };
 
    /**
     * Mixes function rows with constant rows. The two template rows pair a constant name with its
     * value text: a quoted string literal for the string case and Integer.toString output, a
     * leading minus followed by digits, for the integer case.
     */
    protected static final String [][] NULL_FUNCTIONS = {
    {"is_null", "time_expr"}, 
    {"null", "time"}, 
    {"NULL_INT_VALUE_TEMPLATE", Integer.toString(-1543210987)},
    {"NULL_STRING_VALUE_TEMPLATE", "\"<<null>>\""} 
    };
 
    /**
     * Each entry takes a single expression argument, so every row has exactly two elements.
     */
    protected static final String [][] STEP_RESPONSE_FUNCTIONS = { 
    {"all", "expr"}, 
    {"any", "expr"}, 
    {"count", "expr"}, 
    {"none", "expr"}
    };
    
    /**
     * Some rows pack two parameters into one element, such as "str_expr, time_mask" for "is_time".
     * Code that counts elements therefore does not always get the true argument count.
     */
    protected static final String [][] STRING_FUNCTIONS = {
    {"convert", "source_expr", "type_name"},
    {"decode", "string_expr"}, 
    {"encode", "string_expr"}, 
    {"hex", "hex_codes"}, 
    {"if", "bool_expr", "expr2", "expr3"}, 
    {"in_set", "subset_string", "superset_string"},
    {"is_number", "expr"}, 
    {"is_time", "str_expr, time_mask"}, 
    {"len", "string_expr"},
    {"lower", "string_expr"},
    {"ltrim", "string_expr{, trim_char}opt"}, 
    {"max", "expr", "{expr}0+"}, 
    {"min", "expr", "{expr}0+"},
    {"numbertostring", "num_expr{, num_mask}opt"}, 
    {"repeat", "string_expr", "repeat_num"}, 
    {"rtrim", "string_expr{, trim_char}opt"}, 
    {"sizeof", "array_id"},
    {"stringtotime", "string_expr{, time_mask}opt"}, 
    {"strins", "source_string", "insert_string", "start_pos"},
    {"strloc", "source_string", "sub_string"}, 
    {"substitute", "source_string", "unwanted_string", "replacement_string"}, 
    {"substr", "source_string", "start_pos{, length}opt"}, 
    {"timetostring", "time_expr{, time_mask}opt"},
    {"translate", "source_string", "search_string", "replace_string"}, 
    {"trim", "string_expr{, trim_char}opt"}, 
    {"upper", "string_expr"}
    };
 
    /**
     * Rows with a name and no further elements stand for calls that take no arguments.
     * ENCODED_CURRENT_USERID is a constant row whose second element is an expression that prefixes
     * "@" to the bound user number.
     */
    protected static final String [][] SYSTEM_INTERROGATION_FUNCTIONS = {
    {"ceclassname", "string_expr"}, 
    {"ceobjecttoattachment", "string_expr", "type_name"},
    {"ENCODED_CURRENT_USERID", "\"@\" + numbertostring(F_BoundUser)"}, 
    {"F_getRegionFieldValue", "field_name", "type_name"},
    {"F_getSLAEntry", "sla_name_exp", "sla_index_expr"},
    {"F_getUserShortName"}, 
    {"objectstorename"},
    {"systemtime"}, 
    {"userid"}
    };
 
    /**
     * For the add* functions, every optional argument is packed into the element after the count.
     */
    protected static final String [][] TIME_FUNCTIONS = { 
    {"adddays", "time_expr", "no_of_days{, work_schedule_name_expr}opt {, day_adjustment_expr}opt {, use_cutoff_expr}opt"}, 
    {"addhours", "time_expr", "no_of_hours{, work_schedule_name_expr}opt {, use_cutoff_expr}opt"}, 
    {"addminutes", "time_expr", "no_of_minutes{, work_schedule_name_expr}opt {, use_cutoff_expr}opt"}, 
    {"addmonths", "time_expr", "no_of_months{, work_schedule_name_expr}opt {, day_adjustment_expr}opt {, use_cutoff_expr}opt"}, 
    {"addseconds", "time_expr", "no_of_seconds{, work_schedule_name_expr}opt {, use_cutoff_expr}opt"}, 
    {"addyears", "time_expr", "no_of_years{, work_schedule_name_expr}opt {, day_adjustment_expr}opt {, use_cutoff_expr}opt"}, 
    {"convert", "source_expr", "type_name"}, 
    {"days_between", "later_time", "earlier_time{, work_schedule_name_expr}opt"}, 
    {"F_calculateDeadline", "time_expr", "sla_name_expr", "sla_index_expr{, work_schedule_name_expr}opt"}, 
    {"F_calculateReminder", "time_expr", "sla_name_expr", "sla_index_expr{, work_schedule_name_expr}opt"},
    {"if", "bool_expr", "expr2", "expr3"},
    {"max", "expr", "{expr}0+"}, 
    {"min", "expr", "{expr}0+"}, 
    {"seconds_between", "later_time", "earlier_time{, work_schedule_name_expr}opt"},
    {"sizeof", "array_id"}, 
    {"stringtotime", "string_expr{, time_mask}opt"}, 
    {"systemtime"},
    {"timetostring", "time_expr{, time_mask}opt"}, 
    {"weekday", "time_expr"}
    };
 
    /**
     * Each XML function here takes one string expression.
     */
    protected static final String [][] XML_FUNCTIONS = { 
    {"is_wellformed", "string_expr"}, 
    {"xmldecode", "string_expr"}, 
    {"xmlencode", "string_expr"}
    };
 
    /**
     * Most XPath rows start with the same three placeholders (source, context, xpath expression),
     * and the insert and rename variants add a fourth. The exception is "xmltransform", which
     * takes only a source and a style sheet.
     */
    protected static final String [][] XPATH_XSLT_FUNCTIONS = { 
    {"xmlbooleanexpr", "src", "context", "xpath_expr"}, 
    {"xmlfloatexpr", "src", "context", "xpath_expr"},
    {"xmlinsertafter", "src", "context", "xpath_expr", "token"}, 
    {"xmlinsertbefore", "src", "context", "xpath_expr", "token"},
    {"xmlinsertchildfirst", "src", "context", "xpath_expr", "token"},
    {"xmlinsertchildlast", "src", "context", "xpath_expr", "token"},
    {"xmlintegerexpr", "src", "context", "xpath_expr"},
    {"xmlremove", "src", "context", "xpath_expr"},
    {"xmlrename", "src", "context", "xpath_expr", "new_name"},
    {"xmlstringarrayexpr", "src", "context", "xpath_expr"},
    {"xmlstringexpr", "src", "context", "xpath_expr"},
    {"xmltransform", "src", "style_sheet"}
    };
 
//  -- Common constant list --

    protected static final String [] CONSTANT_NAMES = {
    "ENCODED_CURRENT_USERID",
    "NULL_INT_VALUE_TEMPLATE",
    "NULL_STRING_VALUE_TEMPLATE",
    "VWATTACHMENT_TEMPLATE",
    "VWATTACHMENT_TEMPLATE_WITH_VERSION",
    "ADJUST_TIME",
    "END_OF_DAY",
    "END_OF_BUSINESS",
    "SAME_TIME",
    "CUSTOM_OBJECT_TYPE",
    "DOCUMENT_TYPE",
    "FOLDER_TYPE",
    "TASK_TYPE",
    "BOOLEAN_TYPE",
    "BOOLEAN_ARRAY_TYPE",
    "FLOAT_TYPE",
    "FLOAT_ARRAY_TYPE",
    "INTEGER_TYPE",
    "INTEGER_ARRAY_TYPE",
    "STRING_TYPE",
    "STRING_ARRAY_TYPE",
    "TIME_TYPE",
    "TIME_ARRAY_TYPE",
    };
 
    /**
     * Each value is an expression that joins angle-bracket placeholders with "|" separators, six
     * fields in the first row and seven in the versioned row. The attachment type and library type
     * are wrapped in numbertostring so that every field is a string.
     */
    protected static final String [][] ATTACHMENT_TEMPLATE_FUNCTIONS = {
    {"VWATTACHMENT_TEMPLATE", "\"<ATTACHMENT-NAME>\" + \"|\" + \"<ATTACHMENT-DESCRIPTION>\" + \"|\" + numbertostring(<ATTACHMENT-TYPE>) +  \"|\" " +
     		"+ numbertostring(<LIBRARY-TYPE>) + \"|\" + \"<LIBRARY-NAME>\" + \"|\" + \"<ATTACHMENT-ID>\""},
    {"VWATTACHMENT_TEMPLATE_WITH_VERSION", "\"<ATTACHMENT-NAME>\" + \"|\" + \"<ATTACHMENT-DESCRIPTION>\" + \"|\" + numbertostring(<ATTACHMENT-TYPE>) +  \"|\" " +
             "+ numbertostring(<LIBRARY-TYPE>) + \"|\" + \"<LIBRARY-NAME>\" + \"|\" + \"<ATTACHMENT-ID>\" + \"|\" + \"<ATTACHMENT-VERSION>\""}
    };
 
    /**
     * Values include embedded double quotes, so the text inserted into an expression is already a
     * string literal, for example "\"EndOfDay\"".
     */
    protected static final String [][] DAY_ADJUSTMENT_CONSTANTS = { 
    {"ADJUST_TIME", "\"AdjustedTime\""}, 
    {"END_OF_DAY", "\"EndOfDay\""}, 
    {"END_OF_BUSINESS", "\"EndOfBusinessDay\""},
    {"SAME_TIME", "\"SameTime\""}
    };
 
    /**
     * Values are quoted string literals, in the same form as the day adjustment constants.
     */
    protected static final String [][] CE_OBJECT_TYPE_CONSTANTS = { 
    {"CUSTOM_OBJECT_TYPE", "\"custom object\""},
    {"DOCUMENT_TYPE", "\"document\""}, 
    {"FOLDER_TYPE", "\"folder\""}, 
    {"TASK_TYPE", "\"task\""}
    };
 
    /**
     * Unlike the quoted constant tables, these values are bare type names, with "[]" marking the
     * array form of each type.
     */
    protected static final String [][] DATA_TYPE_CONSTANTS = { 
    {"BOOLEAN_TYPE", "boolean"},
    {"BOOLEAN_ARRAY_TYPE", "boolean[]"},
    {"FLOAT_TYPE", "float"},
    {"FLOAT_ARRAY_TYPE", "float[]"},
    {"INTEGER_TYPE", "integer"},
    {"INTEGER_ARRAY_TYPE", "integer[]"},
    {"STRING_TYPE", "string"},
    {"STRING_ARRAY_TYPE", "string[]"},
    {"TIME_TYPE", "time"},
    {"TIME_ARRAY_TYPE", "time[]"}
    };      
}
