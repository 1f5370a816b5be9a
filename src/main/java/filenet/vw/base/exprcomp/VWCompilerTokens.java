/*
 * Defines the numeric token codes of an expression language as short constants. There is one code
 * for each operator, punctuation mark, literal kind, type name and built-in function, covering
 * arithmetic, comparison, logic, strings, dates and times, XML handling and random distributions.
 * The file holds only constants and no logic.
 */
package filenet.vw.base.exprcomp;

public interface VWCompilerTokens
{
   /** @exclude **/
   public static final short ABS_TOK = 257;
   
   /** @exclude **/
   public static final short ADDDAYS_TOK = 258;
   
   /** @exclude **/
   public static final short ADDHOURS_TOK = 259;
   
   /** @exclude **/
   public static final short ADDMINUTES_TOK = 260;
   
   /** @exclude **/
   public static final short ADDMONTHS_TOK = 261;
   
   /** @exclude **/
   public static final short ADDSECONDS_TOK = 262;
   
   /** @exclude **/
   public static final short ADDYEARS_TOK = 263;
   
   /** @exclude **/
   public static final short ALT_FIELD_DEFINED_TOK = 264;
   
   /** @exclude **/
   public static final short AND_TOK = 265;
   
   /** @exclude **/
   public static final short ASSIGN_TOK = 266;
   
   /** @exclude **/
   public static final short BITAND_TOK = 267;
   
   /** @exclude **/
   public static final short BITNOT_TOK = 268;
   
   /** @exclude **/
   public static final short BITOR_TOK = 269;
   
   /** @exclude **/
   public static final short BOOLEAN_TOK = 270;
   
   /** @exclude **/
   public static final short CECLASSNAME_TOK = 271;
   
   /** @exclude **/
   public static final short CEOBJECTTOATTACHMENT_TOK = 272;
   
   /** @exclude **/
   public static final short CONVERT_TOK = 273;
   
   /** @exclude **/
   public static final short DATETOSTRING_TOK = 274;
   
   /** @exclude **/
   public static final short DATE_TOK = 275;
   
   /** @exclude **/
   public static final short DAYS_BETWEEN_TOK = 276;
   
   /** @exclude **/
   public static final short DOUBLE_TOK = 277;
   
   /** @exclude **/
   public static final short DOUBLECONST_TOK = 278;
   
   /** @exclude **/
   public static final short EQ_TOK = 279;
   
   /** @exclude **/
   public static final short ENVFIELD_TOK = 280;
   
   /** @exclude **/
   public static final short ERR_ENCODE_TOK = 281;
   
   /** @exclude **/
   public static final short FALSE_TOK = 282;
   
   /** @exclude **/
   public static final short FIELD_DEFINED_TOK = 283;
   
   /** @exclude **/
   public static final short GE_TOK = 284;
   
   /** @exclude **/
   public static final short GT_TOK = 285;
   
   /** @exclude **/
   public static final short HEX_TOK = 286;
   
   /** @exclude **/
   public static final short IDENT_TOK = 287;
   
   /** @exclude **/
   public static final short IF_TOK = 288;
   
   /** @exclude **/
   public static final short IN_SET_TOK = 289;
   
   /** @exclude **/
   public static final short INT_TOK = 290;
   
   /** @exclude **/
   public static final short IS_DATE_TOK = 291;
   
   /** @exclude **/
   public static final short IS_NULL_TOK = 292;
   
   /** @exclude **/
   public static final short IS_NUMBER_TOK = 293;
   
   /** @exclude **/
   public static final short IS_TIME_TOK = 294;
   
   /** @exclude **/
   public static final short IS_VALID_TOK = 295;
   
   /** @exclude **/
   public static final short LEN_TOK = 296;
   
   /** @exclude **/
   public static final short LE_TOK = 297;
   
   /** @exclude **/
   public static final short LONG_TOK = 298;
   
   /** @exclude **/
   public static final short LOWER_TOK = 299;
   
   /** @exclude **/
   public static final short LT_TOK = 300;
   
   /** @exclude **/
   public static final short LTRIM_TOK = 301;
   
   /** @exclude **/
   public static final short MAX_TOK = 302;
   
   /** @exclude **/
   public static final short MIN_TOK = 303;
   
   /** @exclude **/
   public static final short MOD_TOK = 304;
   
   /** @exclude **/
   public static final short NE_TOK = 305;
   
   /** @exclude **/
   public static final short NOT_TOK = 306;
   
   /** @exclude **/
   public static final short NULLFUNC_TOK = 307;
   
   /** @exclude **/
   public static final short NUMBERCONST_TOK = 308;
   
   /** @exclude **/
   public static final short NUMBERTOSTRING_TOK = 309;
   
   /** @exclude **/
   public static final short OR_TOK = 310;
   
   /** @exclude **/
   public static final short OBJECTSTORENAME_TOK = 311;
   
   /** @exclude **/
   public static final short RANDOM_TOK = 312;
   
   /** @exclude **/
   public static final short REPEAT_TOK = 313;
   
   /** @exclude **/
   public static final short RTRIM_TOK = 314;
   
   /** @exclude **/
   public static final short SECONDS_BETWEEN_TOK = 315;
   
   /** @exclude **/
   public static final short SIZEOF_TOK = 316;
   
   /** @exclude **/
   public static final short STRINGCONST_TOK = 317;
   
   /** @exclude **/
   public static final short STRINGTODATE_TOK = 318;
   
   /** @exclude **/
   public static final short STRINGTOTIME_TOK = 319;
   
   /** @exclude **/
   public static final short STRING_TOK = 320;
   
   /** @exclude **/
   public static final short STRINS_TOK = 321;
   
   /** @exclude **/
   public static final short STRLOC_TOK = 322;
   
   /** @exclude **/
   public static final short SUBSTITUTE_TOK = 323;
   
   /** @exclude **/
   public static final short SUBSTR_TOK = 324;
   
   /** @exclude **/
   public static final short SYSTEMDATE_TOK = 325;
   
   /** @exclude **/
   public static final short SYSTEMENVFIELD_TOK = 326;
   
   /** @exclude **/
   public static final short SYSTEMTIME_TOK = 327;
   
   /** @exclude **/
   public static final short TIMETOSTRING_TOK = 328;
   
   /** @exclude **/
   public static final short TIME_TOK = 329;
   
   /** @exclude **/
   public static final short TRANSLATE_TOK = 330;
   
   /** @exclude **/
   public static final short TRIM_TOK = 331;
   
   /** @exclude **/
   public static final short TRUE_TOK = 332;
   
   /** @exclude **/
   public static final short UMINUS_TOK = 333;
   
   /** @exclude **/
   public static final short UNSIGNEDLONG_TOK = 334;
   
   /** @exclude **/
   public static final short UNSINT_TOK = 335;
   
   /** @exclude **/
   public static final short UPLUS_TOK = 336;
   
   /** @exclude **/
   public static final short UPPER_TOK = 337;
   
   /** @exclude **/
   public static final short USERENVFIELD_TOK = 338;
   
   /** @exclude **/
   public static final short USERID_TOK = 339;
   
   /** @exclude **/
   public static final short WEEKDAY_TOK = 340;
   
   /** @exclude **/
   public static final short PLUS_TOK = 341;
   
   /** @exclude **/
   public static final short MINUS_TOK = 342;
   
   /** @exclude **/
   public static final short MULT_TOK = 343;
   
   /** @exclude **/
   public static final short DIV_TOK = 344;
   
   /** @exclude **/
   public static final short WHITESPACE_TOK = 345;
   
   /** @exclude **/
   public static final short OPENBRACE_TOK = 346;
   
   /** @exclude **/
   public static final short CLOSEBRACE_TOK = 347;
   
   /** @exclude **/
   public static final short COMMA_TOK = 348;
   
   /** @exclude **/
   public static final short OPENPAREN_TOK = 349;
   
   /** @exclude **/
   public static final short CLOSEPAREN_TOK = 350;
   
   /** @exclude **/
   public static final short DOLLAR_TOK = 351;
   
   /** @exclude **/
   public static final short OPENCURLY_TOK = 352;
   
   /** @exclude **/
   public static final short CLOSECURLY_TOK = 353;
   
   /** @exclude **/
   public static final short PERIOD_TOK = 354;
   
   /** @exclude **/
   public static final short DIST_BERNOULLI_TOK = 355;
   
   /** @exclude **/
   public static final short DIST_BETA_TOK = 356;
   
   /** @exclude **/
   public static final short DIST_BINOMIAL_TOK = 357;
   
   /** @exclude **/
   public static final short DIST_EXPONENTIAL_TOK = 358;
   
   /** @exclude **/
   public static final short DIST_GAMMA_TOK = 359;
   
   /** @exclude **/
   public static final short DIST_GEOMETRIC_TOK = 360;
   
   /** @exclude **/
   public static final short DIST_LOGNORMAL_TOK = 361;
   
   /** @exclude **/
   public static final short DIST_NORMAL_TOK = 362;
   
   /** @exclude **/
   public static final short DIST_POISSON_TOK = 363;
   
   /** @exclude **/
   public static final short DIST_UNIFORM_TOK = 364;
   
   /** @exclude **/
   public static final short DIST_WEIBULL_TOK = 365;
   
   /** @exclude **/
   public static final short XMLINSERTBEFORE_TOK = 366;
   
   /** @exclude **/
   public static final short XMLINSERTAFTER_TOK = 367;
   
   /** @exclude **/
   public static final short XMLINSERTCHILDFIRST_TOK = 368; 
   
   /** @exclude **/
   public static final short XMLINSERTCHILDLAST_TOK = 369;
   
   /** @exclude **/
   public static final short XMLRENAME_TOK = 370;
   
   /** @exclude **/
   public static final short XMLREMOVE_TOK = 371;
   
   /** @exclude **/
   public static final short XMLBOOLEANEXPR_TOK = 372;
   
   /** @exclude **/
   public static final short XMLINTEGEREXPR_TOK = 373;
   
   /** @exclude **/
   public static final short XMLFLOATEXPR_TOK = 374;
   
   /** @exclude **/
   public static final short XMLSTRINGEXPR_TOK = 375;
   
   /** @exclude **/
   public static final short XMLSTRINGARRAYEXPR_TOK = 376;
   
   /** @exclude **/
   public static final short XMLTRANSFORM_TOK = 377;
   
   /** @exclude **/
   public static final short IS_VALIDXML_TOK = 378;
   
   /** @exclude **/
   public static final short IS_WELLFORMED_TOK = 379;
   
   /** @exclude **/
   public static final short ELEMENTCOUNT_TOK = 380;
   
   /** @exclude **/
   public static final short NEXTELEMENT_TOK = 381;
   
   /** @exclude **/
   public static final short ATTACH_TOK = 382;
   
   /** @exclude **/
   public static final short ARRAYTOSTR_TOK = 383;
   
   /** @exclude **/
   public static final short ENCODE_TOK = 384;
   
   /** @exclude **/
   public static final short DECODE_TOK = 385;
   
   /** @exclude **/
   public static final short XMLENCODE_TOK = 386;
   
   /** @exclude **/
   public static final short XMLDECODE_TOK = 387;
   
   /** @exclude **/
   public static final short PE_REGIONFIELD_TOK = 388;
   
   /** @exclude **/
   public static final short PE_DEADLINE_TOK = 389;
   
   /** @exclude **/
   public static final short PE_REMINDER_TOK = 390;
   
   /** @exclude **/
   public static final short F_GET_SLA_ENTRY_TOK = 391;
   
   /** @exclude **/
   public static final short F_GETUSERSHORTNAME_TOK = 392;
   
   
}
