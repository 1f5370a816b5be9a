/*
 * Runs single operations of a stack-based expression evaluator. An OpCode holds one numeric
 * operation code and fixes, at construction, the data type its result will have. On dispatch it
 * pops its operands from a shared run stack and pushes its result back. Handlers expect operands
 * in argument order with the last argument on top, so they pop in reverse; operations that read
 * fields expect an IFieldCollection just below a field name. The static checkConversion vets
 * changes between the numeric type codes that the constructor, defaultForCENullValue and the
 * element-counting handlers also use, and toString names a code for error messages.
 */
package filenet.vw.base.exprcomp;

import filenet.vw.api.VWException;
import filenet.vw.api.VWGuid;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.solution.CEObjectInfo;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Stack;

/*
 ** The OpCode class, each of whose instances represents a single operation.
 */
class OpCode
{
	/*
	 ** Codes for special data types.
	 */

	public static final int DTNoType = -1;
	/**
	 * These negative codes sit apart from the positive result-type codes (1, 2, 4, 8, 16, and the
	 * 32, 64, 128 and 512 seen in checkConversion), so they can share theOpCodeValue without
	 * clashing. The constructor maps UnknownDataType and DTNoType to themselves. Of the array
	 * codes, it assigns only ArrayTypeString, for XmlStringArrayExprFuncOpCode; any other negative
	 * code passed in leaves theOpCodeValue at 0.
	 */
	public static final int UnknownDataType = -2;
	public static final int ArrayTypeInteger = -3;
	public static final int ArrayTypeFloat = -4;
	public static final int ArrayTypeString = -5;
	public static final int ArrayTypeAttachment = -6;
	public static final int ArrayTypeParticipant = -7;
	public static final int ArrayTypeTime = -8;
	public static final int ArrayTypeBoolean = -9;
	public static final int ArrayTypeXML = -10;
	public static final int ArrayTypeGuid = -11;

	/*
	 ** The opCode, expressed as an integer constant, which uniquely identifies
	 ** the operation which this class implements.
	 */

	public static final int UnsLongLitOpCode = 1;
	/**
	 * Each opcode value doubles as the index of its display name in opCodeNames. A new code needs
	 * its name at the same position in that table, a branch in the constructor to get a result
	 * type, and a case in dispatch to run; without the case, dispatch throws BadOpCode.
	 */
	public static final int BeginSubScriptOpCode = 2;
	public static final int DoubleLitOpCode = 3;
	public static final int StringLitOpCode = 4;
	public static final int TrueOpCode = 5;
	public static final int FalseOpCode = 6;
	public static final int FieldDefined1FuncOpCode = 7;
	public static final int FieldDefined2FuncOpCode = 8;
	public static final int IsValidFuncOpCode = 9;
	public static final int ValueOpCode = 10;
	public static final int FNNumberLitOpCode = 11;
	public static final int IdentOpCode = 12;
	public static final int FieldOpCode = 13;
	public static final int SubScriptOpCode = 14;
	public static final int OrOpCode = 15;
	public static final int AndOpCode = 16;
	public static final int NotOpCode = 17;
	public static final int EQOpCode = 18;
	public static final int NEOpCode = 19;
	public static final int GTOpCode = 20;
	public static final int LTOpCode = 21;
	public static final int GEOpCode = 22;
	public static final int LEOpCode = 23;
	public static final int AddOpCode = 24;
	public static final int SubtractOpCode = 25;
	public static final int MultiplyOpCode = 26;
	public static final int DivideOpCode = 27;
	public static final int NegateOpCode = 28;
	public static final int IntFuncOpCode = 29;
	public static final int AbsFuncOpCode = 30;
	public static final int ModFuncOpCode = 31;
	public static final int MinFuncOpCode = 32;
	public static final int MaxFuncOpCode = 33;
	public static final int LenFuncOpCode = 34;
	public static final int StrInsFuncOpCode = 35;
	public static final int StrLocFuncOpCode = 36;
	public static final int SubStr2FuncOpCode = 37;
	public static final int TranslateFuncOpCode = 38;
	public static final int UpperFuncOpCode = 39;
	public static final int LowerFuncOpCode = 40;
	public static final int TrimFuncOpCode = 41;
	public static final int LTrimFuncOpCode = 42;
	public static final int RTrimFuncOpCode = 43;
	public static final int RepeatFuncOpCode = 44;
	public static final int InSetFuncOpCode = 45;
	public static final int SubstituteFuncOpCode = 46;
	public static final int IsNumberFuncOpCode = 47;
	public static final int IsDateFuncOpCode = 48;
	public static final int IsTimeFuncOpCode = 49;
	public static final int IsNullFuncOpCode = 50;
	public static final int ConvertOpCode = 51;
	public static final int DateToStringFuncOpCode = 52;
	public static final int StringToDateFuncOpCode = 53;
	public static final int TimeToStringFuncOpCode = 54;
	public static final int StringToTimeFuncOpCode = 55;
	public static final int NumberToStringFuncOpCode = 56;
	public static final int AddSecondsFuncOpCode = 57;
	public static final int AddMinutesFuncOpCode = 58;
	public static final int AddHoursFuncOpCode = 59;
	public static final int AddDaysFuncOpCode = 60;
	public static final int AddMonthsFuncOpCode = 61;
	public static final int AddYearsFuncOpCode = 62;
	public static final int DaysBetweenFuncOpCode = 63;
	public static final int SecondsBetweenFuncOpCode = 64;
	public static final int WeekDayFuncOpCode = 65;
	public static final int SystemDateFuncOpCode = 66;
	public static final int SystemTimeFuncOpCode = 67;
	public static final int CreateCollectionOpCode = 68;
	public static final int HexFuncOpCode = 69;
	public static final int ErrorEncodeFuncOpCode = 70;
	public static final int BitAndFuncOpCode = 71;
	public static final int BitOrFuncOpCode = 72;
	public static final int BitNotFuncOpCode = 73;
	public static final int ColorFuncOpCode = 74;
	public static final int RedFuncOpCode = 75;
	public static final int GreenFuncOpCode = 76;
	public static final int BlueFuncOpCode = 77;
	public static final int SizeOfFuncOpCode = 78;
	public static final int NullFuncOpCode = 79;
	public static final int IfFuncOpCode = 80;
	public static final int GotoOpCode = 81;
	public static final int SubStr3FuncOpCode = 82;
	public static final int AddToCollectionOpCode = 83;
	public static final int AltFieldDefinedFuncOpCode = 84;
	public static final int UserIdFuncOpCode = 85;
	public static final int RandomFuncOpCode = 86;
	public static final int Trim1FuncOpCode = 87;
	public static final int LTrim1FuncOpCode = 88;
	public static final int RTrim1FuncOpCode = 89;
	public static final int EndSubScriptOpCode = 90;
	public static final int EnvFieldFuncOpCode = 91;
	public static final int SystemEnvFieldFuncOpCode = 92;
	public static final int UserEnvFieldFuncOpCode = 93;
	public static final int DistBernoulliFuncOpCode = 94;
	public static final int DistBetaFuncOpCode = 95;
	public static final int DistBinomialFuncOpCode = 96;
	public static final int DistExponentialFuncOpCode = 97;
	public static final int DistGammaFuncOpCode = 98;
	public static final int DistGeometricFuncOpCode = 99;
	public static final int DistLognormalFuncOpCode = 100;
	public static final int DistNormalFuncOpCode = 101;
	public static final int DistPoissonFuncOpCode = 102;
	public static final int DistUniformFuncOpCode = 103;
	public static final int DistWeibullFuncOpCode = 104;
	public static final int XmlInsertBeforeFuncOpCode = 105;
	public static final int XmlInsertAfterFuncOpCode = 106;
	public static final int XmlInsertChildFirstFuncOpCode = 107;
	public static final int XmlInsertChildLastFuncOpCode = 108;
	public static final int XmlRemoveFuncOpCode = 109;
	public static final int XmlRenameFuncOpCode = 110;
	public static final int XmlBooleanExprFuncOpCode = 111;
	public static final int XmlIntegerExprFuncOpCode = 112;
	public static final int XmlFloatExprFuncOpCode = 113;
	public static final int XmlStringExprFuncOpCode = 114;
	public static final int XmlTransformFuncOpCode = 115;
	public static final int IsWellFormedFuncOpCode = 116;
	public static final int IsValidXMLFuncOpCode = 117;
	public static final int ElementCountFuncOpCode = 118;
	public static final int NextElementFuncOpCode = 119;
	public static final int AttachmentFuncOpCode = 120;
	public static final int XmlStringArrayExprFuncOpCode = 121;
	public static final int ArrayToStringFuncOpCode = 122;
	public static final int EncodeFuncOpCode = 123;
	public static final int DecodeFuncOpCode = 124;
	public static final int XmlEncodeFuncOpCode = 125;
	public static final int XmlDecodeFuncOpCode = 126;
	public static final int PropertyOpCode = 127;
	public static final int ObjectStoreNameFuncOpCode = 128;
	public static final int CEClassNameFuncOpCode = 129;
	public static final int CEObjectToAttachmentFuncOpCode = 130;
	public static final int PEDeadline1FuncOpCode = 131;
	public static final int PEReminder1FuncOpCode = 132;
	public static final int AddSecondsByCalendarFuncOpCode = 133;
	public static final int AddMinutesByCalendarFuncOpCode = 134;
	public static final int AddHoursByCalendarFuncOpCode = 135;
	public static final int AddDaysByCalendar1FuncOpCode = 136;
	public static final int AddMonthsByCalendar1FuncOpCode = 137;
	public static final int AddYearsByCalendar1FuncOpCode = 138;
	public static final int PERegionFieldFuncOpCode = 139;
	public static final int SecondsBetweenByCalendarFuncOpCode = 140;
	public static final int DaysBetweenByCalendarFuncOpCode = 141;
	public static final int GetSLAEntryFuncOpCode = 142;
	public static final int AddDaysByCalendar2FuncOpCode = 143;
	public static final int AddDaysByCalendar3FuncOpCode = 144;
	public static final int AddMonthsByCalendar2FuncOpCode = 145;
	public static final int AddMonthsByCalendar3FuncOpCode = 146;
	public static final int AddYearsByCalendar2FuncOpCode = 147;
	public static final int AddYearsByCalendar3FuncOpCode = 148;
	public static final int PEDeadline2FuncOpCode = 149;
	public static final int PEReminder2FuncOpCode = 150;
	public static final int AddMinutesByCalendar2FuncOpCode = 151;
	public static final int AddHoursByCalendar2FuncOpCode = 152;
	public static final int AddSecondsByCalendar2FuncOpCode = 153;
	public static final int F_getUserShortNameFuncOpCode = 154;

	/*
	 ** Instance variables.
	 */

	protected int opCode;
	/**
	 * Result data type of this operation, set once by the constructor and never changed
	 * afterwards. It is DTNoType for opcodes that yield no value and UnknownDataType where the
	 * pushed type depends on the operands at run time. Opcodes with no branch in the constructor
	 * keep the int default of 0.
	 */
	private int theOpCodeValue;
	/**
	 * Display names read only by toString, indexed by opcode value; slot 0 holds the prefix used
	 * for codes outside the table. The array is static and not final, so every instance shares the
	 * same table.
	 */
	static String[] opCodeNames = { "invalid OpCode", "UnsLongLit",
			"BeginSubScript", "DoubleLit", "StringLit", "True", "False",
			"FieldDefined1Func", "FieldDefined2Func", "IsValidFunc", "Value",
			"FNNumberLit", "Ident", "Field", "SubScript", "Or", "And", "Not",
			"EQ", "NE", "GT", "LT", "GE", "LE", "Add", "Subtract", "Multiply",
			"Divide", "Negate", "IntFunc", "AbsFunc", "ModFunc", "MinFunc",
			"MaxFunc", "LenFunc", "StrInsFunc", "StrLocFunc", "SubStr2Func",
			"TranslateFunc", "UpperFunc", "LowerFunc", "TrimFunc",
			"LTrimFunc", "RTrimFunc", "RepeatFunc", "InSetFunc",
			"SubstituteFunc", "IsNumberFunc", "IsDateFunc", "IsTimeFunc",
			"IsNullFunc", "ConvertFunc", "DateToStringFunc",
			"StringToDateFunc", "TimeToStringFunc", "StringToTimeFunc",
			"NumberToStringFunc", "AddSecondsFunc", "AddMinutesFunc",
			"AddHoursFunc", "AddDaysFunc", "AddMonthsFunc", "AddYearsFunc",
			"DaysBetweenFunc", "SecondsBetweenFunc", "WeekDayFunc",
			"SystemDateFunc", "SystemTimeFunc", "CreateCollection", "HexFunc",
			"ErrorEncodeFunc", "BitAndFunc", "BitOrFunc", "BitNotFunc",
			"ColorFunc", "RedFunc", "GreenFunc", "BlueFunc", "SizeOfFunc",
			"NullFunc", "IfFunc", "Goto", "SubStr3Func", "AddToCollection",
			"AltFieldDefinedFunc", "UserIdFunc", "RandomFunc", "Trim1Func",
			"LTrim1Func", "RTrim1Func", "EndSubScript", "EnvFieldFunc",
			"SystemEnvFieldFunc", "UserEnvFieldFunc", "DistBernoulliFunc",
			"DistBetaFunc", "DistBinomialFunc", "DistExponentialFunc",
			"DistGammaFunc", "DistGeometricFunc", "DistLognormalFunc",
			"DistNormalFunc", "DistPoissonFunc", "DistUniformFunc",
			"DistWeibullFunc", "XmlInsertBeforeFunc", "XmlInsertAfterFunc",
			"XmlInsertChildFirstFunc", "XmlInsertChildLastFunc",
			"XmlRemoveFunc", "XmlRenameFunc", "XmlBooleanExprFunc",
			"XmlIntegerExprFunc", "XmlFloatExprFunc", "XmlStringExprFunc",
			"XmlTransformFunc", "IsWellFormedFunc", "IsValidXMLFunc",
			"ElementCountFunc", "NextElementFunc", "AttachmentFunc",
			"XmlStringArrayExprFunc", "ArrayToStringFunc", "EncodeFunc",
			"DecodeFunc", "XmlEncodeFunc", "XmlDecodeFunc", "Property",
			"ObjectStoreFunc", "CEClassNameFunc",
			"CEObjectToAttachmentFuncOpCode", "PEDeadlineFuncOpCode",
			"PEReminderFuncOpCode", "AddSecondsByCalendarFuncOpCode",
			"AddMinutesByCalendarFuncOpCode", "AddHoursByCalendarFuncOpCode",
			"AddDaysByCalendarFuncOpCode", "AddMonthsByCalendarFuncOpCode",
			"AddYearsByCalendarFuncOpCode", "PERegionFieldFuncOpCode",
			"SecondsBetweenByCalendarFuncOpCode",
			"DaysBetweenByCalendarFuncOpCode", "GetSLAEntryFuncOpCode",
			"AddDaysByCalendar2FuncOpCode", "AddDaysByCalendar3FuncOpCode",
			"AddMonthsByCalendar2FuncOpCode", "AddMonthsByCalendar3FuncOpCode",
			"AddYearsByCalendar2FuncOpCode", "AddYearsByCalendar3FuncOpCode",
			"PEDeadline2FuncOpCode", "PEReminder2FuncOpCode",
			"AddMinutesByCalendar2FuncOpCode",
			"AddHoursByCalendar2FuncOpCode", "AddSecondsByCalendar2FuncOpCode",
			"F_getUserShortNameFuncOpCode" };

	/**************************************************************************
	 ** toString
	 **************************************************************************/

	@Override
	public String toString()
	{
		// Codes from 1 to opCodeNames.length - 1 map straight to their name. Code 0, the negative
		// special codes and anything past the table fall through to the prefix plus the raw
		// number. For example, new OpCode(-2).toString() gives "invalid OpCode(-2)".
		if ((opCode > 0) && (opCode < opCodeNames.length))
			return opCodeNames[opCode];
		return opCodeNames[0] + "(" + String.valueOf(opCode) + ")";
	}

	/**************************************************************************
	 ** ctor
	 **************************************************************************/

	public OpCode(int newOpCode)
	{
		// The chain below maps the code to theOpCodeValue once, so getOpCodeValue never has to
		// recompute it. Operations whose result type follows their operands are marked
		// UnknownDataType: Add keeps Integer plus Integer as an Integer but turns Integer plus
		// Double into a Double. FNNumberLitOpCode and PropertyOpCode have no branch and stay at 0.
		opCode = newOpCode;

		// Result data types: 1 integer, 2 string, 4 boolean, 8 float, 16 time
		if (opCode == UnknownDataType)
			theOpCodeValue = UnknownDataType;
		else if (opCode == DTNoType)
			theOpCodeValue = DTNoType;

		else if (opCode == UnsLongLitOpCode)
			theOpCodeValue = 1;
		else if (opCode == BeginSubScriptOpCode)
			theOpCodeValue = DTNoType;
		else if (opCode == DoubleLitOpCode)
			theOpCodeValue = 8;
		else if (opCode == StringLitOpCode)
			theOpCodeValue = 2;
		else if (opCode == TrueOpCode)
			theOpCodeValue = 4;
		else if (opCode == FalseOpCode)
			theOpCodeValue = 4;
		else if (opCode == FieldDefined1FuncOpCode)
			theOpCodeValue = 4;
		else if (opCode == FieldDefined2FuncOpCode)
			theOpCodeValue = 4;
		else if (opCode == IsValidFuncOpCode)
			theOpCodeValue = 4;
		else if (opCode == ValueOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == IdentOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == FieldOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == SubScriptOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == OrOpCode)
			theOpCodeValue = 4;
		else if (opCode == AndOpCode)
			theOpCodeValue = 4;
		else if (opCode == NotOpCode)
			theOpCodeValue = 4;
		else if (opCode == EQOpCode)
			theOpCodeValue = 4;
		else if (opCode == NEOpCode)
			theOpCodeValue = 4;
		else if (opCode == GTOpCode)
			theOpCodeValue = 4;
		else if (opCode == LTOpCode)
			theOpCodeValue = 4;
		else if (opCode == GEOpCode)
			theOpCodeValue = 4;
		else if (opCode == LEOpCode)
			theOpCodeValue = 4;
		else if (opCode == AddOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == SubtractOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == MultiplyOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == DivideOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == NegateOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == IntFuncOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == AbsFuncOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == ModFuncOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == MinFuncOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == MaxFuncOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == LenFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == StrInsFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == StrLocFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == SubStr2FuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == TranslateFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == UpperFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == LowerFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == TrimFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == LTrimFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == RTrimFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == RepeatFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == InSetFuncOpCode)
			theOpCodeValue = 4;
		else if (opCode == SubstituteFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == IsNumberFuncOpCode)
			theOpCodeValue = 4;
		else if (opCode == IsDateFuncOpCode)
			theOpCodeValue = 4;
		else if (opCode == IsTimeFuncOpCode)
			theOpCodeValue = 4;
		else if (opCode == IsNullFuncOpCode)
			theOpCodeValue = 4;
		else if (opCode == ConvertOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == DateToStringFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == StringToDateFuncOpCode)
			theOpCodeValue = 16;
		else if (opCode == TimeToStringFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == StringToTimeFuncOpCode)
			theOpCodeValue = 16;
		else if (opCode == NumberToStringFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == AddSecondsFuncOpCode)
			theOpCodeValue = 16;
		else if (opCode == AddMinutesFuncOpCode)
			theOpCodeValue = 16;
		else if (opCode == AddHoursFuncOpCode)
			theOpCodeValue = 16;
		else if (opCode == AddDaysFuncOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == AddMonthsFuncOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == AddYearsFuncOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == DaysBetweenFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == DaysBetweenByCalendarFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == SecondsBetweenFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == SecondsBetweenByCalendarFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == WeekDayFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == SystemDateFuncOpCode)
			theOpCodeValue = 16;
		else if (opCode == SystemTimeFuncOpCode)
			theOpCodeValue = 16;
		else if (opCode == CreateCollectionOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == HexFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == ErrorEncodeFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == BitAndFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == BitOrFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == BitNotFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == ColorFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == RedFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == GreenFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == BlueFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == SizeOfFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == NullFuncOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == IfFuncOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == GotoOpCode)
			theOpCodeValue = DTNoType;
		else if (opCode == SubStr3FuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == AddToCollectionOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == AltFieldDefinedFuncOpCode)
			theOpCodeValue = 4;
		else if (opCode == UserIdFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == F_getUserShortNameFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == ObjectStoreNameFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == CEClassNameFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == CEObjectToAttachmentFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == RandomFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == Trim1FuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == LTrim1FuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == RTrim1FuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == EndSubScriptOpCode)
			theOpCodeValue = DTNoType;
		else if (opCode == EnvFieldFuncOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == SystemEnvFieldFuncOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == UserEnvFieldFuncOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == DistBernoulliFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == DistBetaFuncOpCode)
			theOpCodeValue = 8;
		else if (opCode == DistBinomialFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == DistExponentialFuncOpCode)
			theOpCodeValue = 8;
		else if (opCode == DistGammaFuncOpCode)
			theOpCodeValue = 8;
		else if (opCode == DistGeometricFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == DistLognormalFuncOpCode)
			theOpCodeValue = 8;
		else if (opCode == DistNormalFuncOpCode)
			theOpCodeValue = 8;
		else if (opCode == DistPoissonFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == DistUniformFuncOpCode)
			theOpCodeValue = 8;
		else if (opCode == DistWeibullFuncOpCode)
			theOpCodeValue = 8;
		else if (opCode == XmlInsertBeforeFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == XmlInsertAfterFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == XmlInsertChildFirstFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == XmlInsertChildLastFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == XmlRemoveFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == XmlRenameFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == XmlBooleanExprFuncOpCode)
			theOpCodeValue = 4;
		else if (opCode == XmlIntegerExprFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == XmlFloatExprFuncOpCode)
			theOpCodeValue = 8;
		else if (opCode == XmlStringExprFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == XmlTransformFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == IsWellFormedFuncOpCode)
			theOpCodeValue = 4;
		else if (opCode == IsValidXMLFuncOpCode)
			theOpCodeValue = 4;
		else if (opCode == ElementCountFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == NextElementFuncOpCode)
			theOpCodeValue = 1;
		else if (opCode == AttachmentFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == XmlStringArrayExprFuncOpCode)
			theOpCodeValue = ArrayTypeString;
		else if (opCode == ArrayToStringFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == EncodeFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == DecodeFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == XmlEncodeFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == XmlDecodeFuncOpCode)
			theOpCodeValue = 2;
		else if (opCode == PEDeadline1FuncOpCode
				|| opCode == PEDeadline2FuncOpCode)
			theOpCodeValue = 16;
		else if (opCode == PEReminder1FuncOpCode
				|| opCode == PEReminder2FuncOpCode)
			theOpCodeValue = 16;
		else if (opCode == AddSecondsByCalendarFuncOpCode
				|| opCode == AddSecondsByCalendar2FuncOpCode)
			theOpCodeValue = 16;
		else if (opCode == AddMinutesByCalendarFuncOpCode
				|| opCode == AddMinutesByCalendar2FuncOpCode)
			theOpCodeValue = 16;
		else if (opCode == AddHoursByCalendarFuncOpCode
				|| opCode == AddHoursByCalendar2FuncOpCode)
			theOpCodeValue = 16;
		else if (opCode == AddDaysByCalendar1FuncOpCode
				|| opCode == AddDaysByCalendar2FuncOpCode
				|| opCode == AddDaysByCalendar3FuncOpCode)
			theOpCodeValue = 16;
		else if (opCode == AddMonthsByCalendar1FuncOpCode
				|| opCode == AddMonthsByCalendar2FuncOpCode
				|| opCode == AddMonthsByCalendar3FuncOpCode)
			theOpCodeValue = 16;
		else if (opCode == AddYearsByCalendar1FuncOpCode
				|| opCode == AddYearsByCalendar2FuncOpCode
				|| opCode == AddYearsByCalendar3FuncOpCode)
			theOpCodeValue = 16;
		else if (opCode == PERegionFieldFuncOpCode)
			theOpCodeValue = UnknownDataType;
		else if (opCode == GetSLAEntryFuncOpCode)
			theOpCodeValue = 2;
	}

	/**************************************************************************
	 ** getOpCodeValue
	 **************************************************************************/

	public int getOpCodeValue()
	{
		// Returns the type fixed by the constructor without looking at any stack. Opcodes marked
		// UnknownDataType therefore report that value here even though they push a concrete value
		// when run.
		return theOpCodeValue;
	}

	/**************************************************************************
	 ** checkConversion
	 **************************************************************************/

	public static void checkConversion(int oldDataType, int newDataType,
			boolean isConst) throws VWException
	{
		// Returns normally when a conversion from oldDataType to newDataType is allowed, and
		// throws VWOpCodeBadConvertType otherwise. isConst tightens the rules. A constant may keep
		// its kind, move between integer and float, or, if it is a string, go to 32, 64, 128 or
		// 512. A non-constant may also cross between string, boolean, time and the numbers as each
		// case allows. Example: (1, 2, false) passes and (1, 2, true) throws.
		switch (oldDataType)
		{
			// Integer source. Float is allowed even for constants; string, boolean and time are
			// allowed only for non-constants. Codes such as 32 or 512 are refused outright.
			case 1:
			{
				switch (newDataType)
				{
					case 1:
					case 8:
					{
						break;
					}
					case 2:
					case 4:
					case 16:
					{
						if (isConst)
							throw new VWException(
									"vw.api.VWOpCodeBadConvertType",
									"Invalid conversion data type.");
						break;
					}
					default:
					{
						throw new VWException("vw.api.VWOpCodeBadConvertType",
								"Invalid conversion data type.");
					}
				}
				break;
			}
			// String source. The codes 32, 64, 128 and 512 can be reached only from string, and
			// 32, 64 and 128 also from themselves, with no constant restriction. Integer, boolean,
			// float and time targets need a non-constant value.
			case 2:
			{
				switch (newDataType)
				{
					case 1:
					case 4:
					case 8:
					case 16:
					{
						if (isConst)
							throw new VWException(
									"vw.api.VWOpCodeBadConvertType",
									"Invalid conversion data type.");
						break;
					}
					case 2:
					case 32:
					case 64:
					case 128:
					case 512:
					{
						break;
					}
					default:
					{
						throw new VWException("vw.api.VWOpCodeBadConvertType",
								"Invalid conversion data type.");
					}
				}
				break;
			}
			case 4:
			{
				// The constant check runs before the switch, so a boolean constant may only stay
				// boolean. A non-constant boolean may become integer, string or float, but never
				// time.
				if (isConst && newDataType != 4)
				{
					throw new VWException("vw.api.VWOpCodeBadConvertType",
							"Invalid conversion data type.");
				}

				switch (newDataType)
				{
					case 1:
					case 2:
					case 4:
					case 8:
					{
						break;
					}
					default:
					{
						throw new VWException("vw.api.VWOpCodeBadConvertType",
								"Invalid conversion data type.");
					}
				}
				break;
			}
			// Float source mirrors the integer rules: (8, 1, true) passes, while (8, 2, true)
			// throws because the value is a constant.
			case 8:
			{
				switch (newDataType)
				{
					case 1:
					case 8:
					{
						break;
					}
					case 2:
					case 4:
					case 16:
					{
						if (isConst)
							throw new VWException(
									"vw.api.VWOpCodeBadConvertType",
									"Invalid conversion data type.");
						break;
					}
					default:
					{
						throw new VWException("vw.api.VWOpCodeBadConvertType",
								"Invalid conversion data type.");
					}
				}
				break;
			}
			// Time source. Integer, string and float are allowed only for non-constants; time to
			// boolean is refused whether or not the value is constant.
			case 16:
			{
				switch (newDataType)
				{
					case 1:
					case 2:
					case 8:
					{
						if (isConst)
							throw new VWException(
									"vw.api.VWOpCodeBadConvertType",
									"Invalid conversion data type.");
						break;
					}
					case 16:
					{
						break;
					}
					default:
					{
						throw new VWException("vw.api.VWOpCodeBadConvertType",
								"Invalid conversion data type.");
					}
				}
				break;
			}
			// Codes 32, 64 and 128 each convert only to string or to themselves, constant or not.
			case 32:
			{
				switch (newDataType)
				{
					case 2:
					case 32:
					{
						break;
					}
					default:
					{
						throw new VWException("vw.api.VWOpCodeBadConvertType",
								"Invalid conversion data type.");
					}
				}
				break;
			}
			case 64:
			{
				switch (newDataType)
				{
					case 2:
					case 64:
					{
						break;
					}
					default:
					{
						throw new VWException("vw.api.VWOpCodeBadConvertType",
								"Invalid conversion data type.");
					}
				}
				break;
			}
			case 128:
			{
				switch (newDataType)
				{
					case 2:
					case 128:
					{
						break;
					}
					default:
					{
						throw new VWException("vw.api.VWOpCodeBadConvertType",
								"Invalid conversion data type.");
					}
				}
				break;
			}
			// Code 512 converts only to string. Unlike 32, 64 and 128, a conversion from 512 to
			// 512 is refused.
			case 512:
			{
				switch (newDataType)
				{
					case 2:
					{
						break;
					}
					default:
					{
						throw new VWException("vw.api.VWOpCodeBadConvertType",
								"Invalid conversion data type.");
					}
				}
				break;
			}
			// Any other source code is refused, including 0 and the negative special codes such as
			// UnknownDataType.
			default:
			{
				throw new VWException("vw.api.VWOpCodeBadConvertType",
						"Invalid conversion data type.");
			}
		}
	}

	/**************************************************************************
	 ** dispatch
	 **************************************************************************/

	public int dispatch(Stack runStack, IFieldCollection mainFields,
			IFieldCollection alternateFields, Hashtable envData)
			throws Exception
	{
		// Routes this opcode to its handler, which takes operands from runStack and leaves its
		// result there. Field-reading handlers take their IFieldCollection from the stack, not
		// from the parameters. newIP is never reassigned, so every normal return yields -1, and
		// failures surface only as exceptions.
		int newIP;

		newIP = -1;

		// Paired codes share one handler: DateToString with TimeToString, StringToDate with
		// StringToTime, and IsDate with IsTime. The integer passed to the PE and calendar handlers
		// says how many optional operands sit on top of the stack.
		switch (opCode)
		{
			case TrueOpCode:
			{
				doTrue(runStack);
				break;
			}
			case FalseOpCode:
			{
				doFalse(runStack);
				break;
			}
			case ValueOpCode:
			{
				doValue(runStack);
				break;
			}
			case OrOpCode:
			{
				doOr(runStack);
				break;
			}
			case AndOpCode:
			{
				doAnd(runStack);
				break;
			}
			case NotOpCode:
			{
				doNot(runStack);
				break;
			}
			case EQOpCode:
			{
				doEQ(runStack);
				break;
			}
			case NEOpCode:
			{
				doNE(runStack);
				break;
			}
			case GTOpCode:
			{
				doGT(runStack);
				break;
			}
			case LTOpCode:
			{
				doLT(runStack);
				break;
			}
			case GEOpCode:
			{
				doGE(runStack);
				break;
			}
			case LEOpCode:
			{
				doLE(runStack);
				break;
			}
			case AddOpCode:
			{
				doAdd(runStack);
				break;
			}
			case SubtractOpCode:
			{
				doSubtract(runStack);
				break;
			}
			case MultiplyOpCode:
			{
				doMultiply(runStack);
				break;
			}
			case DivideOpCode:
			{
				doDivide(runStack);
				break;
			}
			case NegateOpCode:
			{
				doNegate(runStack);
				break;
			}
			case IntFuncOpCode:
			{
				doIntFunc(runStack);
				break;
			}
			case AbsFuncOpCode:
			{
				doAbsFunc(runStack);
				break;
			}
			case ModFuncOpCode:
			{
				doModFunc(runStack);
				break;
			}
			case MinFuncOpCode:
			{
				doMinFunc(runStack);
				break;
			}
			case MaxFuncOpCode:
			{
				doMaxFunc(runStack);
				break;
			}
			case LenFuncOpCode:
			{
				doLenFunc(runStack);
				break;
			}
			case StrInsFuncOpCode:
			{
				doStrInsFunc(runStack);
				break;
			}
			case StrLocFuncOpCode:
			{
				doStrLocFunc(runStack);
				break;
			}
			case SubStr2FuncOpCode:
			{
				doSubStr2Func(runStack);
				break;
			}
			case TranslateFuncOpCode:
			{
				doTranslateFunc(runStack);
				break;
			}
			case UpperFuncOpCode:
			{
				doUpperFunc(runStack);
				break;
			}
			case LowerFuncOpCode:
			{
				doLowerFunc(runStack);
				break;
			}
			case TrimFuncOpCode:
			{
				doTrimFunc(runStack);
				break;
			}
			case LTrimFuncOpCode:
			{
				doLTrimFunc(runStack);
				break;
			}
			case RTrimFuncOpCode:
			{
				doRTrimFunc(runStack);
				break;
			}
			case RepeatFuncOpCode:
			{
				doRepeatFunc(runStack);
				break;
			}
			case InSetFuncOpCode:
			{
				doInSetFunc(runStack);
				break;
			}
			case SubstituteFuncOpCode:
			{
				doSubstituteFunc(runStack);
				break;
			}
			case IsNumberFuncOpCode:
			{
				doIsNumberFunc(runStack);
				break;
			}
			case DateToStringFuncOpCode:
			case TimeToStringFuncOpCode:
			{
				// Date and time share one mask-driven formatter path, so a date mask and a time
				// mask differ only in which tokens they contain.
				doTimeToStringFunc(runStack);
				break;
			}
			case StringToDateFuncOpCode:
			case StringToTimeFuncOpCode:
			{
				doStringToTimeFunc(runStack);
				break;
			}
			case IsTimeFuncOpCode:
			case IsDateFuncOpCode:
			{
				// IsDate and IsTime both validate a string against the caller's mask in the same
				// way, so neither checks for date-only or time-only content.
				doIsTimeFunc(runStack);
				break;
			}
			case NumberToStringFuncOpCode:
			{
				doNumberToStringFunc(runStack);
				break;
			}
			case AddSecondsFuncOpCode:
			{
				doAddSecondsFunc(runStack);
				break;
			}
			case AddMinutesFuncOpCode:
			{
				doAddMinutesFunc(runStack);
				break;
			}
			case AddHoursFuncOpCode:
			{
				doAddHoursFunc(runStack);
				break;
			}
			case AddDaysFuncOpCode:
			{
				doAddDaysFunc(runStack);
				break;
			}
			case AddMonthsFuncOpCode:
			{
				doAddMonthsFunc(runStack);
				break;
			}
			case AddYearsFuncOpCode:
			{
				doAddYearsFunc(runStack);
				break;
			}
			case DaysBetweenFuncOpCode:
			{
				doDaysBetweenFunc(runStack);
				break;
			}
			case DaysBetweenByCalendarFuncOpCode:
			{
				doDaysBetweenByCalendarFunc(runStack);
				break;
			}
			case SecondsBetweenFuncOpCode:
			{
				doSecondsBetweenFunc(runStack);
				break;
			}
			case SecondsBetweenByCalendarFuncOpCode:
			{
				doSecondsBetweenByCalendarFunc(runStack);
				break;
			}
			case WeekDayFuncOpCode:
			{
				doWeekDayFunc(runStack);
				break;
			}
			case SystemDateFuncOpCode:
			{
				// Only the clock, user id, random and distribution handlers receive envData. They
				// read it under the keys CurrentTime, UserId and SimDistributions respectively.
				doSystemDateFunc(runStack, envData);
				break;
			}
			case SystemTimeFuncOpCode:
			{
				doSystemTimeFunc(runStack, envData);
				break;
			}
			case CreateCollectionOpCode:
			{
				doCreateCollection(runStack);
				break;
			}
			case HexFuncOpCode:
			{
				doHexFunc(runStack);
				break;
			}
			case ErrorEncodeFuncOpCode:
			{
				doErrorEncodeFunc(runStack);
				break;
			}
			case BitAndFuncOpCode:
			{
				doBitAndFunc(runStack);
				break;
			}
			case BitOrFuncOpCode:
			{
				doBitOrFunc(runStack);
				break;
			}
			case BitNotFuncOpCode:
			{
				doBitNotFunc(runStack);
				break;
			}
			case SizeOfFuncOpCode:
			{
				doSizeOfFunc(runStack);
				break;
			}
			case SubStr3FuncOpCode:
			{
				doSubStr3Func(runStack);
				break;
			}
			case AddToCollectionOpCode:
			{
				doAddToCollection(runStack);
				break;
			}
			case UserIdFuncOpCode:
			{
				doUserIdFunc(runStack, envData);
				break;
			}
			case F_getUserShortNameFuncOpCode:
			{
				doF_getUserShortNameFunc(runStack, envData);
				break;
			}
			case ObjectStoreNameFuncOpCode:
			{
				doObjectStoreNameFunc(runStack);
				break;
			}
			case CEClassNameFuncOpCode:
			{
				doCEClassNameFunc(runStack);
				break;
			}
			case CEObjectToAttachmentFuncOpCode:
			{
				doCEObjToAttachFunc(runStack);
				break;
			}
			case RandomFuncOpCode:
			{
				doRandomFunc(runStack, envData);
				break;
			}
			case Trim1FuncOpCode:
			{
				doTrim1Func(runStack);
				break;
			}
			case LTrim1FuncOpCode:
			{
				doLTrim1Func(runStack);
				break;
			}
			case RTrim1FuncOpCode:
			{
				doRTrim1Func(runStack);
				break;
			}
			case DistBernoulliFuncOpCode:
			{
				doDistBernoulliFunc(runStack, envData);
				break;
			}
			case DistBetaFuncOpCode:
			{
				doDistBetaFunc(runStack, envData);
				break;
			}
			case DistBinomialFuncOpCode:
			{
				doDistBinomialFunc(runStack, envData);
				break;
			}
			case DistExponentialFuncOpCode:
			{
				doDistExponentialFunc(runStack, envData);
				break;
			}
			case DistGammaFuncOpCode:
			{
				doDistGammaFunc(runStack, envData);
				break;
			}
			case DistGeometricFuncOpCode:
			{
				doDistGeometricFunc(runStack, envData);
				break;
			}
			case DistLognormalFuncOpCode:
			{
				doDistLognormalFunc(runStack, envData);
				break;
			}
			case DistNormalFuncOpCode:
			{
				doDistNormalFunc(runStack, envData);
				break;
			}
			case DistPoissonFuncOpCode:
			{
				doDistPoissonFunc(runStack, envData);
				break;
			}
			case DistUniformFuncOpCode:
			{
				doDistUniformFunc(runStack, envData);
				break;
			}
			case DistWeibullFuncOpCode:
			{
				doDistWeibullFunc(runStack, envData);
				break;
			}
			case XmlInsertBeforeFuncOpCode:
			{
				doXmlInsertBeforeFunc(runStack);
				break;
			}
			case XmlInsertAfterFuncOpCode:
			{
				doXmlInsertAfterFunc(runStack);
				break;
			}
			case XmlInsertChildFirstFuncOpCode:
			{
				doXmlInsertChildFirstFunc(runStack);
				break;
			}
			case XmlInsertChildLastFuncOpCode:
			{
				doXmlInsertChildLastFunc(runStack);
				break;
			}
			case XmlRemoveFuncOpCode:
			{
				doXmlRemoveFunc(runStack);
				break;
			}
			case XmlRenameFuncOpCode:
			{
				doXmlRenameFunc(runStack);
				break;
			}
			case XmlBooleanExprFuncOpCode:
			{
				doXmlBooleanExprFunc(runStack);
				break;
			}
			case XmlIntegerExprFuncOpCode:
			{
				doXmlIntegerExprFunc(runStack);
				break;
			}
			case XmlFloatExprFuncOpCode:
			{
				doXmlFloatExprFunc(runStack);
				break;
			}
			case XmlStringExprFuncOpCode:
			{
				doXmlStringExprFunc(runStack);
				break;
			}
			case XmlTransformFuncOpCode:
			{
				doXmlTransformFunc(runStack);
				break;
			}
			case IsWellFormedFuncOpCode:
			{
				doIsWellFormedFunc(runStack);
				break;
			}
			case IsValidXMLFuncOpCode:
			{
				doIsValidXMLFunc(runStack);
				break;
			}
			case ElementCountFuncOpCode:
			{
				doElementCountFunc(runStack);
				break;
			}
			case NextElementFuncOpCode:
			{
				doNextElementFunc(runStack);
				break;
			}
			case AttachmentFuncOpCode:
			{
				doAttachmentFunc(runStack);
				break;
			}
			case XmlStringArrayExprFuncOpCode:
			{
				doXmlStringArrayExprFunc(runStack);
				break;
			}
			case ArrayToStringFuncOpCode:
			{
				doArrayToStringFunc(runStack);
				break;
			}
			case EncodeFuncOpCode:
			{
				doEncodeFunc(runStack);
				break;
			}
			case DecodeFuncOpCode:
			{
				doDecodeFunc(runStack);
				break;
			}
			case XmlEncodeFuncOpCode:
			{
				doXmlEncodeFunc(runStack);
				break;
			}
			case XmlDecodeFuncOpCode:
			{
				doXmlDecodeFunc(runStack);
				break;
			}
			case PEDeadline1FuncOpCode:
			{
				doPEDeadlineFunc(runStack, 1);
				break;
			}
			case PEDeadline2FuncOpCode:
			{
				doPEDeadlineFunc(runStack, 2);
				break;
			}
			case PEReminder1FuncOpCode:
			{
				doPEReminderFunc(runStack, 1);
				break;
			}
			case PEReminder2FuncOpCode:
			{
				doPEReminderFunc(runStack, 2);
				break;
			}
			case AddSecondsByCalendarFuncOpCode:
			{
				// For the seconds, minutes and hours variants, 2 means a Boolean cut-off flag sits
				// on top, above the calendar name; 1 means the calendar name is on top.
				doAddSecondsByCalendarFunc(runStack, 1);
				break;
			}
			case AddSecondsByCalendar2FuncOpCode:
			{
				doAddSecondsByCalendarFunc(runStack, 2);
				break;
			}
			case AddMinutesByCalendarFuncOpCode:
			{
				doAddMinutesByCalendarFunc(runStack, 1);
				break;
			}
			case AddMinutesByCalendar2FuncOpCode:
			{
				doAddMinutesByCalendarFunc(runStack, 2);
				break;
			}
			case AddHoursByCalendarFuncOpCode:
			{
				doAddHoursByCalendarFunc(runStack, 1);
				break;
			}
			case AddHoursByCalendar2FuncOpCode:
			{
				doAddHoursByCalendarFunc(runStack, 2);
				break;
			}
			case AddDaysByCalendar1FuncOpCode:
			{
				// For days, months and years, 3 puts both a Boolean cut-off flag and a
				// day-adjustment string above the calendar name, 2 only the day-adjustment string,
				// and 1 neither.
				doAddDaysByCalendarFunc(runStack, 1);
				break;
			}
			case AddDaysByCalendar2FuncOpCode:
			{
				doAddDaysByCalendarFunc(runStack, 2);
				break;
			}
			case AddDaysByCalendar3FuncOpCode:
			{
				doAddDaysByCalendarFunc(runStack, 3);
				break;
			}
			case AddMonthsByCalendar1FuncOpCode:
			{
				doAddMonthsByCalendarFunc(runStack, 1);
				break;
			}
			case AddMonthsByCalendar2FuncOpCode:
			{
				doAddMonthsByCalendarFunc(runStack, 2);
				break;
			}
			case AddMonthsByCalendar3FuncOpCode:
			{
				doAddMonthsByCalendarFunc(runStack, 3);
				break;
			}
			case AddYearsByCalendar1FuncOpCode:
			{
				doAddYearsByCalendarFunc(runStack, 1);
				break;
			}
			case AddYearsByCalendar2FuncOpCode:
			{
				doAddYearsByCalendarFunc(runStack, 2);
				break;
			}
			case AddYearsByCalendar3FuncOpCode:
			{
				doAddYearsByCalendarFunc(runStack, 3);
				break;
			}
			case PERegionFieldFuncOpCode:
			{
				doPERegionFieldFunc(runStack);
				break;
			}
			case GetSLAEntryFuncOpCode:
			{
				doGetSLAEntryFunc(runStack);
				break;
			}

			default:
			{
				// Every opcode without a case ends here, including the literals, Ident, Field,
				// SubScript, Goto, IfFunc and Convert. Dispatching one of them raises BadOpCode,
				// with the name from toString in the message.
				throw new VWException(
						"vw.base.ExpressionExecution.BadOpCode",
						"***Opcode ({0}) not implemented.",
						this.toString());
			}
		}
		return newIP;
	}

	private void doGetSLAEntryFunc(Stack runStack)
	{
		Integer slaIdx = (Integer) runStack.pop();
		String slaName = (String) runStack.pop();
		runStack.push("XML of SLAEntry");
	}

	private void doPERegionFieldFunc(Stack runStack)
	{
		runStack.push("Return value of region field associated with name");
	}

	private void doPEReminderFunc(Stack runStack, int numargs)
	{
		String calendar = null;
		if (numargs == 2)
			calendar = (String) runStack.pop();
		Integer slaIdx = (Integer) runStack.pop();
		String sla = (String) runStack.pop();
		java.util.Date time = (Date) runStack.pop();
		runStack.push(time);
	}

	private void doPEDeadlineFunc(Stack runStack, int numargs)
	{
		String calendar = null;
		if (numargs == 2)
			calendar = (String) runStack.pop();
		Integer slaIdx = (Integer) runStack.pop();
		String sla = (String) runStack.pop();
		java.util.Date time = (Date) runStack.pop();
		runStack.push(time);
	}

	private void doObjectStoreNameFunc(Stack runStack)
	{
		runStack.push("Return symbolic name of the Object Store associated with the isolated region");
	}

	private void doCEObjToAttachFunc(Stack runStack) throws VWException
	{
		String objectGuid;
		String objectType;

		objectGuid = null;
		objectType = null;

		Object top = runStack.peek();
		if (top instanceof String)
		{
			objectType = (String) runStack.pop();
		}
		else
		{
			throw new VWException("vw.base.ExpressionExecution.InvalidValueStack", "Value OpCode, bad stack");
		}

		top = runStack.peek();
		if (top instanceof String)
		{
			objectGuid = (String) runStack.pop();
		}
		else if (top instanceof VWGuid)
		{
			objectGuid = ((VWGuid) runStack.pop()).toString();
		}
		else
		{
			throw new VWException("vw.base.ExpressionExecution.InvalidValueStack", "Value OpCode, bad stack");
		}

		runStack.push("Uses the specified \u201cobjectGuid\u201d value to find the CE object in the Object Store associated with the isolated region ");
		return;
	}

	private void doCEClassNameFunc(Stack runStack) throws VWException
	{
		String attachment;

		attachment = null;

		Object top = runStack.peek();
		if (top instanceof String)
		{
			attachment = (String) runStack.pop();
		}
		else
		{
			throw new VWException("vw.base.ExpressionExecution.InvalidValueStack", "Value OpCode, bad stack");
		}
		runStack.push("Returns the class name of the CE object referenced by the specified attachment");
		return;
	}

	/*************************************************************************************
	 ** doValue
	 **************************************************************************************/

	private void doValue(Stack runStack) throws Exception
	{
		// The element on top of the stack picks one of three layouts. An ArrayList of property
		// names sits over [fields, fieldName]. A field-name String sits over fields. An Integer
		// index sits over an Object[] array.
		Object fieldValue;
		int nFieldType;

		Object top = runStack.peek();
		// Sub-property value
		if (top instanceof ArrayList)
		{
			CEObjectInfo ceObjectInfo;

			// Pop order is property list, then field name, then the IFieldCollection, matching the
			// order in which they were pushed in reverse.
			ArrayList theProperties = (ArrayList) runStack.pop();
			String fieldName = (String) runStack.pop();
			IFieldCollection fields = (IFieldCollection) runStack.pop();
			fieldValue = null;
			IField ceObjectField = fields.getField(fieldName);
			// A missing field or an empty property list leaves fieldValue null, and that null is
			// pushed as the result.
			if (ceObjectField != null && theProperties.size() > 0)
			{
				ceObjectInfo = ceObjectField.getCEObjectInfo();
				// Walks a property path through nested CE objects. Example: for properties ["Doc",
				// "Title"], Doc is read from the field's CE object. If Doc's type is 512 and its
				// value is set, ceObjectInfo moves to Doc's own object, so Title is read from
				// there. A non-null value of any other type leaves ceObjectInfo where it is for
				// the next name.
				for (int i = 0; i < theProperties.size(); i++)
				{
					// Once ceObjectInfo is null, the remaining names are skipped, and the last
					// value read is what gets pushed.
					if (ceObjectInfo != null)
					{
						String propertyName = (String) theProperties.get(i);
						fieldValue = ceObjectInfo.getPropertyValue(propertyName);
						nFieldType = ceObjectInfo.getPropertyType(propertyName);
						if (fieldValue == null)
						{
							if (nFieldType != -1)
								fieldValue = defaultForCENullValue(nFieldType, ceObjectInfo.getPropertyIsArray(propertyName));
						}
						else if (nFieldType == 512)
						{
							ceObjectInfo = ceObjectInfo.getPropertyCEObjectInfo(propertyName);
						}
					}
				}
			}
			runStack.push(fieldValue);
		}
		// Top-level property value
		else if (top instanceof String)
		{
			// Top-level lookup: the named field's value is pushed as getValue returns it, with no
			// default put in for null.
			String fieldName = (String) runStack.pop();
			IFieldCollection fields = (IFieldCollection) runStack.pop();
			runStack.push(fields.getField(fieldName).getValue());
		}
		// Array element value
		else if (top instanceof Integer)
		{
			Integer index = (Integer) runStack.pop();
			Object[] array = (Object[]) runStack.pop();
			// The Integer is used as a 0-based index into the array popped below it. An index
			// outside the array raises ArrayIndexOutOfBoundsException.
			runStack.push(array[index.intValue()]);
		}
		else
		{
			throw new VWException("vw.base.ExpressionExecution.InvalidValueStack", "Value OpCode, bad stack");
		}
	}

	/**************************************************************
	 ** defaultForCENullValue
	 **************************************************************/

	public Object defaultForCENullValue(int nFieldType, boolean bIsArray)
			throws VWException
	{
		Object fieldValue;

		fieldValue = null;
		// Maps a CE property type to the value pushed in place of null: 0, an empty string, false,
		// 0.0, or a Date at -2000000000000 milliseconds from the epoch. An array property gets a
		// one-element array holding that same default, never an empty array. Any other type code
		// throws UnexpectedType.
		switch (nFieldType)
		{
			case 1:
				if (bIsArray)
				{
					Integer[] intArray = new Integer[1];
					intArray[0] = Integer.valueOf(0);
					fieldValue = intArray;
				}
				else
				{
					fieldValue = Integer.valueOf(0);
				}
				break;

			case 2:
				if (bIsArray)
				{
					String[] stringArray = new String[1];
					stringArray[0] = "";
					fieldValue = stringArray;
				}
				else
				{
					fieldValue = "";
				}
				break;

			case 4:
				if (bIsArray)
				{
					Boolean[] booleanArray = new Boolean[1];
					booleanArray[0] = Boolean.valueOf(false);
					fieldValue = booleanArray;
				}
				else
				{
					fieldValue = Boolean.valueOf(false);
				}
				break;

			case 8:
				if (bIsArray)
				{
					Double[] doubleArray = new Double[1];
					doubleArray[0] = Double.valueOf(0.0);
					fieldValue = doubleArray;
				}
				else
				{
					fieldValue = Double.valueOf(0.0);
				}
				break;

			case 16:
				if (bIsArray)
				{
					Date[] dateArray = new Date[1];
					// The scalar and array time defaults use the same millisecond constant, so
					// comparisons against either see the same instant.
					dateArray[0] = new Date(
							Long.valueOf("-2000000000000").longValue());
					fieldValue = dateArray;
				}
				else
				{
					fieldValue = new Date(
							Long.valueOf("-2000000000000").longValue());
				}
				break;
			default:
				throw new VWException("vw.base.ExpressionExecution.UnexpectedType", "Unexpected type for CE property value encountered during expression evaluation, type = \"{0}\".", Integer.valueOf(nFieldType));
		}
		return (fieldValue);
	}

	/*************************************************************************************
	 ** doNegate
	 **************************************************************************************/

	private void doNegate(Stack runStack) throws VWException
	{
		// Integer multiplication wraps, so negating Integer.MIN_VALUE yields Integer.MIN_VALUE
		// again. Doubles negate exactly, which turns 0.0 into -0.0. Strings, Dates and Booleans
		// throw NonNumericNegate.
		Object top = runStack.pop();
		if (top instanceof Integer)
		{
			runStack.push(((Integer) top).intValue() * (-1));
		}
		else if (top instanceof Double)
		{
			runStack.push(new Double(((Double) top).doubleValue() * (-1.0)));
		}
		else
		{
			throw new VWException("vw.base.ExpressionExecution.NonNumericNegate", "Attempt to negate non-numeric value on stack");
		}
	}

	/*************************************************************************************
	 ** doTrue
	 **************************************************************************************/

	private void doTrue(Stack runStack)
	{
		runStack.push(true);
	}

	/*************************************************************************************
	 ** doFalse
	 **************************************************************************************/

	private void doFalse(Stack runStack)
	{
		runStack.push(false);
	}

	/*************************************************************************************
	 ** doAnd
	 **************************************************************************************/

	private void doAnd(Stack runStack)
	{
		// Both operands are already evaluated and popped before combining, so && skips no work
		// here. A null operand fails when it is unboxed, and a non-Boolean one fails on the cast.
		Boolean left = (Boolean) runStack.pop();
		Boolean right = (Boolean) runStack.pop();
		runStack.push(left && right);
	}

	/*************************************************************************************
	 ** doOr
	 **************************************************************************************/

	private void doOr(Stack runStack)
	{
		// Like doAnd, both sides are popped first. Operand order does not affect the result, but a
		// null or non-Boolean operand throws.
		Boolean left = (Boolean) runStack.pop();
		Boolean right = (Boolean) runStack.pop();
		runStack.push(left || right);
	}

	/*************************************************************************************
	 ** doNot
	 **************************************************************************************/

	private void doNot(Stack runStack)
	{
		// Pops one Boolean and pushes its negation; a null operand throws NullPointerException
		// when unboxed.
		runStack.push(!((Boolean) runStack.pop()));
	}

	/*************************************************************************************
	 ** doEQ
	 **************************************************************************************/

	private void doEQ(Stack runStack)
	{
		// The right operand is on top, so it is popped first into val2. Mixed Integer and Double
		// compare as numbers, so 2 EQ 2.0 is true even though Integer.equals(Double) would be
		// false. All other pairs use equals, which is false across different types, and a null
		// left operand throws NullPointerException.
		Object val2 = runStack.pop();
		Object val1 = runStack.pop();
		if ((val1 instanceof Integer) && (val2 instanceof Integer))
		{
			runStack.push(((Integer) val1).intValue() == ((Integer) val2)
					.intValue());
		}
		else if ((val1 instanceof Integer) && (val2 instanceof Double))
		{
			runStack.push(((Integer) val1).intValue() == ((Double) val2)
					.doubleValue());
		}
		else if ((val1 instanceof Double) && (val2 instanceof Integer))
		{
			runStack.push(((Double) val1).doubleValue() == ((Integer) val2)
					.intValue());
		}
		else if ((val1 instanceof Double) && (val2 instanceof Double))
		{
			runStack.push(((Double) val1).doubleValue() == ((Double) val2)
					.doubleValue());
		}
		else
			runStack.push(val1.equals(val2));
	}

	/*************************************************************************************
	 ** doNE
	 **************************************************************************************/

	private void doNE(Stack runStack)
	{
		// Mirrors doEQ with the result negated, including the numeric comparison for mixed Integer
		// and Double, so 2 NE 2.0 is false.
		Object val2 = runStack.pop();
		Object val1 = runStack.pop();
		if ((val1 instanceof Integer) && (val2 instanceof Integer))
		{
			runStack.push(((Integer) val1).intValue() != ((Integer) val2)
					.intValue());
		}
		else if ((val1 instanceof Integer) && (val2 instanceof Double))
		{
			runStack.push(((Integer) val1).intValue() != ((Double) val2)
					.doubleValue());
		}
		else if ((val1 instanceof Double) && (val2 instanceof Integer))
		{
			runStack.push(((Double) val1).doubleValue() != ((Integer) val2)
					.intValue());
		}
		else if ((val1 instanceof Double) && (val2 instanceof Double))
		{
			runStack.push(((Double) val1).doubleValue() != ((Double) val2)
					.doubleValue());
		}
		else
			runStack.push(!val1.equals(val2));
	}

	/*************************************************************************************
	 ** doGT
	 **************************************************************************************/

	private void doGT(Stack runStack) throws VWException
	{
		// Strings compare with String.compareTo, which orders by UTF-16 code unit and is
		// case-sensitive, so "B" GT "a" is false. Dates compare by instant. Any other pairing,
		// such as String against Integer, throws InvalidOperandCombo and names both classes.
		Object val2 = runStack.pop();
		Object val1 = runStack.pop();
		if ((val1 instanceof Integer) && (val2 instanceof Integer))
		{
			runStack.push(((Integer) val1).intValue() > ((Integer) val2)
					.intValue());
		}
		else if ((val1 instanceof Integer) && (val2 instanceof Double))
		{
			// Mixed Integer and Double compare as doubles. Every int converts to a double exactly,
			// so no precision is lost.
			runStack.push(((Integer) val1).intValue() > (Double) val2);
		}
		else if ((val1 instanceof Double) && (val2 instanceof Integer))
		{
			runStack.push((Double) val1 > ((Integer) val2).intValue());
		}
		else if ((val1 instanceof Double) && (val2 instanceof Double))
		{
			runStack.push((Double) val1 > (Double) val2);
		}
		else if ((val1 instanceof String) && (val2 instanceof String))
		{
			// String ordering is lexicographic: "10" GT "9" is false, because '1' sorts before
			// '9'.
			runStack.push(((String) val1).compareTo(((String) val2).toString()) > 0);
		}
		else if ((val1 instanceof Date) && (val2 instanceof Date))
		{
			runStack.push(((Date) val1).compareTo((Date) val2) > 0);
		}
		else if ((val1 instanceof Boolean) && (val2 instanceof Boolean))
		{
			// Booleans order false before true, so only true GT false yields true.
			runStack.push((Boolean) val1 && !((Boolean) val2));
		}
		else
			throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo", "Invalid operand combination for opcode {0}, {1} and {2}", this.toString(), val1.getClass().toString(), val2.getClass().toString());
	}

	/*************************************************************************************
	 ** doLT
	 **************************************************************************************/

	private void doLT(Stack runStack) throws VWException
	{
		// Same operand rules as doGT with the comparison reversed; mismatched types throw
		// InvalidOperandCombo.
		Object val2 = runStack.pop();
		Object val1 = runStack.pop();
		if ((val1 instanceof Integer) && (val2 instanceof Integer))
		{
			runStack.push(((Integer) val1).intValue() < ((Integer) val2)
					.intValue());
		}
		else if ((val1 instanceof Integer) && (val2 instanceof Double))
		{
			runStack.push(((Integer) val1).intValue() < (Double) val2);
		}
		else if ((val1 instanceof Double) && (val2 instanceof Integer))
		{
			runStack.push((Double) val1 < ((Integer) val2).intValue());
		}
		else if ((val1 instanceof Double) && (val2 instanceof Double))
		{
			runStack.push((Double) val1 < (Double) val2);
		}
		else if ((val1 instanceof String) && (val2 instanceof String))
		{
			runStack.push(((String) val1).compareTo(((String) val2).toString()) < 0);
		}
		else if ((val1 instanceof Date) && (val2 instanceof Date))
		{
			runStack.push(((Date) val1).compareTo((Date) val2) < 0);
		}
		else if ((val1 instanceof Boolean) && (val2 instanceof Boolean))
		{
			// Only false LT true yields true.
			runStack.push(!((Boolean) val1) && (Boolean) val2);
		}
		else
			throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo", "Invalid operand combination for opcode {0}, {1} and {2}", this.toString(), val1.getClass().toString(), val2.getClass().toString());
	}

	/*************************************************************************************
	 ** doGE
	 **************************************************************************************/

	private void doGE(Stack runStack) throws VWException
	{
		// Same operand rules as doGT, with equal values counting as a match.
		Object val2 = runStack.pop();
		Object val1 = runStack.pop();
		if ((val1 instanceof Integer) && (val2 instanceof Integer))
		{
			runStack.push(((Integer) val1).intValue() >= ((Integer) val2)
					.intValue());
		}
		else if ((val1 instanceof Integer) && (val2 instanceof Double))
		{
			runStack.push(((Integer) val1).intValue() >= (Double) val2);
		}
		else if ((val1 instanceof Double) && (val2 instanceof Integer))
		{
			runStack.push((Double) val1 >= ((Integer) val2).intValue());
		}
		else if ((val1 instanceof Double) && (val2 instanceof Double))
		{
			runStack.push((Double) val1 >= (Double) val2);
		}
		else if ((val1 instanceof String) && (val2 instanceof String))
		{
			runStack.push(((String) val1).compareTo(((String) val2).toString()) >= 0);
		}
		else if ((val1 instanceof Date) && (val2 instanceof Date))
		{
			runStack.push(((Date) val1).compareTo((Date) val2) >= 0);
		}
		else if ((val1 instanceof Boolean) && (val2 instanceof Boolean))
		{
			// Yields false only for false GE true.
			runStack.push((Boolean) val1 || !((Boolean) val2));
		}
		else
			throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo", "Invalid operand combination for opcode {0}, {1} and {2}", this.toString(), val1.getClass().toString(), val2.getClass().toString());
	}

	/*************************************************************************************
	 ** doLE
	 **************************************************************************************/

	private void doLE(Stack runStack) throws VWException
	{
		// Same operand rules as doLT, with equal values counting as a match.
		Object val2 = runStack.pop();
		Object val1 = runStack.pop();
		if ((val1 instanceof Integer) && (val2 instanceof Integer))
		{
			runStack.push(((Integer) val1).intValue() <= ((Integer) val2)
					.intValue());
		}
		else if ((val1 instanceof Integer) && (val2 instanceof Double))
		{
			runStack.push(((Integer) val1).intValue() <= (Double) val2);
		}
		else if ((val1 instanceof Double) && (val2 instanceof Integer))
		{
			runStack.push((Double) val1 <= ((Integer) val2).intValue());
		}
		else if ((val1 instanceof Double) && (val2 instanceof Double))
		{
			runStack.push((Double) val1 <= (Double) val2);
		}
		else if ((val1 instanceof String) && (val2 instanceof String))
		{
			runStack.push(((String) val1).compareTo(((String) val2).toString()) <= 0);
		}
		else if ((val1 instanceof Date) && (val2 instanceof Date))
		{
			runStack.push(((Date) val1).compareTo((Date) val2) <= 0);
		}
		else if ((val1 instanceof Boolean) && (val2 instanceof Boolean))
		{
			// Yields false only for true LE false.
			runStack.push(!((Boolean) val1) || (Boolean) val2);
		}
		else
			throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo", "Invalid operand combination for opcode {0}, {1} and {2}", this.toString(), val1.getClass().toString(), val2.getClass().toString());
	}

	/*************************************************************************************
	 ** doAdd
	 **************************************************************************************/

	private void doAdd(Stack runStack) throws VWException
	{
		// Integer plus Integer stays an Integer and wraps on overflow, so Integer.MAX_VALUE + 1
		// gives Integer.MIN_VALUE. A Double on either side makes the sum a Double. Two Strings
		// concatenate in operand order. Dates, Booleans and String-number mixes throw
		// InvalidOperandCombo.
		Object val2 = runStack.pop();
		Object val1 = runStack.pop();
		if ((val1 instanceof Integer) && (val2 instanceof Integer))
		{
			runStack.push(((Integer) val1).intValue() + ((Integer) val2)
					.intValue());
		}
		else if ((val1 instanceof Integer) && (val2 instanceof Double))
		{
			runStack.push(((Integer) val1).intValue() + (Double) val2);
		}
		else if ((val1 instanceof Double) && (val2 instanceof Integer))
		{
			runStack.push((Double) val1 + ((Integer) val2).intValue());
		}
		else if ((val1 instanceof Double) && (val2 instanceof Double))
		{
			runStack.push((Double) val1 + (Double) val2);
		}
		else if ((val1 instanceof String) && (val2 instanceof String))
		{
			runStack.push(((String) val1).toString()
					+ ((String) val2).toString());
		}
		else
		{
			throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo", "Invalid operand combination for opcode {0}, {1} and {2}", this.toString(), val1.getClass().toString(), val2.getClass().toString());
		}
	}

	/*************************************************************************************
	 ** doSubtract
	 **************************************************************************************/

	private void doSubtract(Stack runStack) throws VWException
	{
		// Numbers follow the same widening as doAdd. Subtracting two Dates gives whole seconds as
		// an Integer, with each Date truncated to seconds first. Example: 90 500 ms minus 500 ms
		// gives 90 - 0 = 90 seconds.
		Object val2 = runStack.pop();
		Object val1 = runStack.pop();
		if ((val1 instanceof Integer) && (val2 instanceof Integer))
		{
			runStack.push(((Integer) val1).intValue() - ((Integer) val2)
					.intValue());
		}
		else if ((val1 instanceof Integer) && (val2 instanceof Double))
		{
			runStack.push(new Double(
					((Integer) val1).intValue() - ((Double) val2).doubleValue()));
		}
		else if ((val1 instanceof Double) && (val2 instanceof Integer))
		{
			runStack.push(new Double(((Double) val1).doubleValue()
					- ((Integer) val2).intValue()));
		}
		else if ((val1 instanceof Double) && (val2 instanceof Double))
		{
			runStack.push(new Double(((Double) val1).doubleValue()
					- ((Double) val2).doubleValue()));
		}
		else if ((val1 instanceof Date) && (val2 instanceof Date))
		{
			// Long.intValue keeps only the low 32 bits, so a gap larger than about 68 years of
			// seconds does not come out intact.
			runStack.push(Long.valueOf(
					(((Date) val1).getTime() / 1000)
							- (((Date) val2).getTime() / 1000)).intValue());
		}
		else
		{
			throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo", "Invalid operand combination for opcode {0}, {1} and {2}", this.toString(), val1.getClass().toString(), val2.getClass().toString());
		}
	}

	/*************************************************************************************
	 ** doMultiply
	 **************************************************************************************/

	private void doMultiply(Stack runStack) throws VWException
	{
		// Integer products wrap on overflow, and a Double on either side gives a Double. There is
		// no String or Date form, so those operands throw InvalidOperandCombo.
		Object val2 = runStack.pop();
		Object val1 = runStack.pop();
		if ((val1 instanceof Integer) && (val2 instanceof Integer))
		{
			runStack.push(((Integer) val1).intValue() * ((Integer) val2)
					.intValue());
		}
		else if ((val1 instanceof Integer) && (val2 instanceof Double))
		{
			runStack.push(new Double(
					((Integer) val1).intValue() * ((Double) val2).doubleValue()));
		}
		else if ((val1 instanceof Double) && (val2 instanceof Integer))
		{
			runStack.push(new Double(((Double) val1).doubleValue()
					* ((Integer) val2).intValue()));
		}
		else if ((val1 instanceof Double) && (val2 instanceof Double))
		{
			runStack.push(new Double(((Double) val1).doubleValue()
					* ((Double) val2).doubleValue()));
		}
		else
		{
			throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo", "Invalid operand combination for opcode {0}, {1} and {2}", this.toString(), val1.getClass().toString(), val2.getClass().toString());
		}
	}

	/*************************************************************************************
	 ** doDivide
	 **************************************************************************************/

	private void doDivide(Stack runStack) throws VWException
	{
		// Throw the divide by zero error, if the denominator is zero.

		Object val2 = runStack.pop();
		// The zero test runs before the type checks, so a zero right operand throws DivideByZero
		// even when the left operand is not a number.
		Object val1 = runStack.pop();
		if ((val2 instanceof Integer && ((Integer) val2).intValue() == 0)
				|| (val2 instanceof Double && ((Double) val2).doubleValue() == 0.0))
		{
			throw new VWException("vw.base.ExpressionExecution.DivideByZero", "Divide by zero error.");
		}
		// Integer division truncates toward zero: 7 / 2 gives 3 and -7 / 2 gives -3.
		// Integer.MIN_VALUE / -1 wraps back to Integer.MIN_VALUE. A Double on either side gives a
		// Double, so 7 / 2.0 gives 3.5.
		if ((val1 instanceof Integer) && (val2 instanceof Integer))
		{
			runStack.push(((Integer) val1).intValue() / ((Integer) val2)
					.intValue());
		}
		else if ((val1 instanceof Integer) && (val2 instanceof Double))
		{
			runStack.push(new Double(((Integer) val1).intValue()
					/ ((Double) val2).doubleValue()));
		}
		else if ((val1 instanceof Double) && (val2 instanceof Integer))
		{
			runStack.push(new Double(((Double) val1).doubleValue()
					/ ((Integer) val2).intValue()));
		}
		else if ((val1 instanceof Double) && (val2 instanceof Double))
		{
			runStack.push(new Double(((Double) val1).doubleValue()
					/ ((Double) val2).doubleValue()));
		}
		else
		{
			throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo", "Invalid operand combination for opcode {0}, {1} and {2}", this.toString(), val1.getClass().toString(), val2.getClass().toString());
		}
	}

	/*************************************************************************************
	 ** doAbsFunc
	 **************************************************************************************/

	private void doAbsFunc(Stack runStack) throws VWException
	{
		// Integer.MIN_VALUE has no positive counterpart and stays negative. -0.0 is not below 0.0,
		// so it is pushed unchanged. Non-numeric operands throw InvalidAbsOperand.
		Object number = runStack.pop();

		if (number instanceof Integer)
		{
			if (((Integer) number).intValue() < 0)
				number = (-((Integer) number).intValue());
		}
		else if (number instanceof Double)
		{
			if (((Double) number).doubleValue() < 0.0)
				number = new Double(-((Double) number).doubleValue());
		}
		else
			throw new VWException("vw.base.ExpressionExecution.InvalidAbsOperand", "Invalid operand for AbsFunc, " + number.getClass().toString());
		runStack.push(number);
	}

	/*************************************************************************************
	 ** doSystemTimeFunc
	 **************************************************************************************/

	private void doSystemTimeFunc(Stack runStack, Hashtable envData)
	{
		// A Date under CurrentTime in envData replaces the clock, so evaluation can run against a
		// fixed instant. A value of any other type under that key is ignored.
		if (envData != null && (envData.get("CurrentTime") instanceof Date))
			runStack.push((Date) envData.get("CurrentTime"));
		else
			runStack.push(new Date());
	}

	/*************************************************************************************
	 ** doSystemDateFunc
	 **************************************************************************************/

	private void doSystemDateFunc(Stack runStack, Hashtable envData)
	{
		java.util.Date today;
		Calendar c;

		// Uses the JVM default time zone and locale. The CurrentTime override applies here too,
		// before truncation.
		c = Calendar.getInstance();
		if (envData != null && (envData.get("CurrentTime") instanceof Date))
			c.setTime((Date) envData.get("CurrentTime"));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		// Setting HOUR and AM_PM to 0 together gives hour-of-day 0. For example, 15:42:10.250
		// becomes 00:00:00.000 of the same local day.
		c.set(Calendar.HOUR, 0);
		c.set(Calendar.AM_PM, 0);
		c.set(Calendar.MILLISECOND, 0);
		today = c.getTime();
		runStack.push(today);
	}

	/*************************************************************************************
	 ** doMaxFunc
	 **************************************************************************************/

	private void doMaxFunc(Stack runStack) throws VWException
	{
		// Pops the right operand first into val1. Ties push val2, the left operand, and the winner
		// keeps its own type: max(2, 2.0) pushes the Integer 2. For Booleans the result is true if
		// either operand is true.
		Object val1 = runStack.pop();
		Object val2 = runStack.pop();
		if ((val1 instanceof Integer) && (val2 instanceof Integer))
		{
			if (((Integer) val1).intValue() > ((Integer) val2).intValue())
				runStack.push(val1);
			else
				runStack.push(val2);
		}
		else if ((val1 instanceof Integer) && (val2 instanceof Double))
		{
			if (((Integer) val1).intValue() > ((Double) val2).doubleValue())
				runStack.push(val1);
			else
				runStack.push(val2);
		}
		else if ((val1 instanceof Double) && (val2 instanceof Integer))
		{
			if (((Double) val1).doubleValue() > ((Integer) val2).intValue())
				runStack.push(val1);
			else
				runStack.push(val2);
		}
		else if ((val1 instanceof Double) && (val2 instanceof Double))
		{
			if (((Double) val1).doubleValue() > ((Double) val2).doubleValue())
				runStack.push(val1);
			else
				runStack.push(val2);
		}
		else if ((val1 instanceof String) && (val2 instanceof String))
		{
			if (((String) val1).compareTo(((String) val2).toString()) > 0)
				runStack.push(val1);
			else
				runStack.push(val2);
		}
		else if ((val1 instanceof Date) && (val2 instanceof Date))
		{
			if (((Date) val1).compareTo((Date) val2) > 0)
				runStack.push(val1);
			else
				runStack.push(val2);
		}
		else if ((val1 instanceof Boolean) && (val2 instanceof Boolean))
		{
			if (((Boolean) val1).booleanValue())
				runStack.push(val1);
			else
				runStack.push(val2);
		}
		else
			throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo", "Invalid operand combination for opcode {0}, {1} and {2}", this.toString(), val1.getClass().toString(), val2.getClass().toString());
	}

	/*************************************************************************************
	 ** doMinFunc
	 **************************************************************************************/

	private void doMinFunc(Stack runStack) throws VWException
	{
		// Same ordering as doMaxFunc. Ties push the left operand, the winner keeps its own type,
		// and for Booleans the result is false if either operand is false.
		Object val1 = runStack.pop();
		Object val2 = runStack.pop();
		if ((val1 instanceof Integer) && (val2 instanceof Integer))
		{
			if (((Integer) val1).intValue() < ((Integer) val2).intValue())
				runStack.push(val1);
			else
				runStack.push(val2);
		}
		else if ((val1 instanceof Integer) && (val2 instanceof Double))
		{
			if (((Integer) val1).intValue() < ((Double) val2).doubleValue())
				runStack.push(val1);
			else
				runStack.push(val2);
		}
		else if ((val1 instanceof Double) && (val2 instanceof Integer))
		{
			if (((Double) val1).doubleValue() < ((Integer) val2).intValue())
				runStack.push(val1);
			else
				runStack.push(val2);
		}
		else if ((val1 instanceof Double) && (val2 instanceof Double))
		{
			if (((Double) val1).doubleValue() < ((Double) val2).doubleValue())
				runStack.push(val1);
			else
				runStack.push(val2);
		}
		else if ((val1 instanceof String) && (val2 instanceof String))
		{
			if (((String) val1).compareTo(((String) val2).toString()) < 0)
				runStack.push(val1);
			else
				runStack.push(val2);
		}
		else if ((val1 instanceof Date) && (val2 instanceof Date))
		{
			if (((Date) val1).compareTo((Date) val2) < 0)
				runStack.push(val1);
			else
				runStack.push(val2);
		}
		else if ((val1 instanceof Boolean) && (val2 instanceof Boolean))
		{
			if (!((Boolean) val1).booleanValue())
				runStack.push(val1);
			else
				runStack.push(val2);
		}
		else
			throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo", "Invalid operand combination for opcode {0}, {1} and {2}", this.toString(), val1.getClass().toString(), val2.getClass().toString());
	}

	/*************************************************************************************
	 ** doSizeOfFunc
	 **************************************************************************************/

	private void doSizeOfFunc(Stack runStack) throws Exception
	{
		String fieldName;
		IFieldCollection fields;

		// The layout is [fields, fieldName]. The size test only confirms two entries exist. The
		// field value must be an Object[], so a null value throws NullPointerException and a
		// non-array throws ClassCastException. On an empty stack, peek throws EmptyStackException
		// before any test runs.
		Object top = runStack.peek();
		if (top instanceof String && runStack.size() >= 2)
		{
			fieldName = (String) runStack.pop();
			fields = (IFieldCollection) runStack.pop();
			runStack.push(((Object[]) fields.getField(fieldName)
					.getValue()).length);
		}
		else
		{
			throw new VWException("vw.base.ExpressionExecution.SizeofBadStack", "Sizeof OpCode, bad stack");
		}
	}

	/*************************************************************************************
	 ** doIntFunc
	 **************************************************************************************/

	private void doIntFunc(Stack runStack) throws VWException
	{
		// Double.intValue truncates toward zero, so -2.7 gives -2. NaN becomes 0, and values
		// outside the int range clamp to Integer.MIN_VALUE or Integer.MAX_VALUE.
		Object top = runStack.pop();
		if (top instanceof Integer)
			runStack.push(top);
		else if (top instanceof Double)
			runStack.push(((Double) top).intValue());
		else
			throw new VWException("vw.base.ExpressionExecution.IntNonNumeric", "Attempt to call int() on non-numeric value on stack");
	}

	/*************************************************************************************
	 ** doModFunc
	 **************************************************************************************/

	private void doModFunc(Stack runStack) throws VWException
	{
		// The result takes the sign of the left operand, as Java's % does. For example, mod(-7, 3)
		// gives -1, mod(7, -3) gives 1, and mod(7.5, 2) gives the Double 1.5. The zero check comes
		// first, so a zero divisor throws DivideByZero whatever the left operand is.
		Object val2 = runStack.pop();
		Object val1 = runStack.pop();

		// Throw the divide by zero error, if the denominator is zero.
		if ((val2 instanceof Integer && ((Integer) val2).intValue() == 0)
				|| (val2 instanceof Double && ((Double) val2).doubleValue() == 0.0))
		{
			throw new VWException("vw.base.ExpressionExecution.DivideByZero", "Divide by zero error.");
		}

		if ((val1 instanceof Integer) && (val2 instanceof Integer))
		{
			runStack.push(((Integer) val1).intValue() % ((Integer) val2).intValue());
		}
		else if ((val1 instanceof Integer) && (val2 instanceof Double))
		{
			runStack.push(new Double(((Integer) val1).intValue() % ((Double) val2).doubleValue()));
		}
		else if ((val1 instanceof Double) && (val2 instanceof Integer))
		{
			runStack.push(new Double(((Double) val1).doubleValue() % ((Integer) val2).intValue()));
		}
		else if ((val1 instanceof Double) && (val2 instanceof Double))
		{
			runStack.push(new Double(((Double) val1).doubleValue() % ((Double) val2).doubleValue()));
		}
		else
		{
			throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo", "Invalid operand combination for opcode {0}, {1} and {2}", this.toString(), val1.getClass().toString(), val2.getClass().toString());
		}
	}

	/*************************************************************************************
	 ** doCreateCollection
	 **************************************************************************************/

	private void doCreateCollection(Stack runStack)
	{
		// Starts a collection as an empty Object[]; doAddToCollection replaces it with a typed
		// array on the first add.
		runStack.push(new Object[0]);
	}

	/*************************************************************************************
	 ** doAddToCollection
	 **************************************************************************************/

	private void doAddToCollection(Stack runStack)
	{
		// The layout is [array, value]. Each add allocates a fresh array of the value's runtime
		// class and copies the old elements in, so building n elements costs on the order of n
		// squared copies. Example: Object[0] plus 5 gives Integer[]{5}, and adding 7 gives
		// Integer[]{5, 7}. A null value fails at getClass, and mixing element classes makes the
		// copy throw ArrayStoreException.
		Object val = runStack.pop();
		Object[] array = (Object[]) runStack.pop();
		Object[] newArray = (Object[]) Array.newInstance(val.getClass(),
				array.length + 1);
		for (int i = 0; i < array.length; i++)
		{
			newArray[i] = array[i];
		}
		newArray[array.length] = val;
		runStack.push(newArray);
	}

	/*************************************************************************************
	 ** doLenFunc
	 **************************************************************************************/

	private void doLenFunc(Stack runStack)
	{
		// Length is counted in UTF-16 code units, so a character outside the Basic Multilingual
		// Plane counts as 2.
		String str = (String) runStack.pop();
		runStack.push(str.length());
	}

	/*************************************************************************************
	 ** doTrim1Func
	 **************************************************************************************/

	private void doTrim1Func(Stack runStack)
	{
		// String.trim strips every char up to U+0020, including control chars such as tab.
		// doLTrim1Func and doRTrim1Func instead strip only Character.isSpaceChar chars, which
		// include no-break space but not tab, so the three one-argument trims can disagree on the
		// same input.
		String str = (String) runStack.pop();
		String newStr = str;
		runStack.push(newStr.trim());
	}

	/*************************************************************************************
	 ** doLTrim1Func
	 **************************************************************************************/

	private void doLTrim1Func(Stack runStack)
	{
		String str = (String) runStack.pop();
		int i;
		// Stops at the first char that is not a space separator. An empty or all-space string
		// leaves i at its length, and substring then yields "".
		for (i = 0; i < str.length()
				&& Character.isSpaceChar(str.charAt(i)); i++)
			;

		runStack.push(str.substring(i));
	}

	/*************************************************************************************
	 ** doRTrim1Func
	 **************************************************************************************/

	private void doRTrim1Func(Stack runStack)
	{
		String str = (String) runStack.pop();
		int i;
		// Scans back from the end with i as the last kept index, so i < 0 means every char was a
		// space and nothing remains.
		for (i = str.length() - 1; i >= 0
				&& Character.isSpaceChar(str.charAt(i)); i--)
			;
		if (i < 0)
			runStack.push("");
		else
			runStack.push(str.substring(0, i + 1));
	}

	/*************************************************************************************
	 ** doTrimFunc
	 **************************************************************************************/

	private void doTrimFunc(Stack runStack)
	{
		// The layout is [str, stripChars], and stripChars is a set of single chars, not a
		// substring. Example: trim("xyabcyx", "xy") gives "abc". An empty set leaves str
		// unchanged.
		String stripChars = (String) runStack.pop();
		String str = (String) runStack.pop();
		int i;
		for (i = 0; i < str.length(); i++)
		{
			char ch = str.charAt(i);
			if (stripChars.indexOf(ch) == -1)
				break;
		}
		str = str.substring(i);
		// This second loop runs on the already left-trimmed string. If every char was stripped,
		// that string is empty, i starts at -1, and the result is "".
		for (i = str.length() - 1; i >= 0; i--)
		{
			char ch = str.charAt(i);
			if (stripChars.indexOf(ch) == -1)
				break;
		}
		if (i < 0)
			runStack.push("");
		else
			runStack.push(str.substring(0, i + 1));
	}

	/*************************************************************************************
	 ** doLTrimFunc
	 **************************************************************************************/

	private void doLTrimFunc(Stack runStack)
	{
		// Same set rules as doTrimFunc, left side only: ltrim("--a-", "-") gives "a-".
		String stripChars = (String) runStack.pop();
		String str = (String) runStack.pop();
		int i;
		for (i = 0; i < str.length(); i++)
		{
			char ch = str.charAt(i);
			if (stripChars.indexOf(ch) == -1)
				break;
		}
		runStack.push(str.substring(i));
	}

	/*************************************************************************************
	 ** doRTrimFunc
	 **************************************************************************************/

	private void doRTrimFunc(Stack runStack)
	{
		// Same set rules as doTrimFunc, right side only: rtrim("--a-", "-") gives "--a", and an
		// all-strip input gives "".
		String stripChars = (String) runStack.pop();
		String str = (String) runStack.pop();
		int i;
		for (i = str.length() - 1; i >= 0; i--)
		{
			char ch = str.charAt(i);
			if (stripChars.indexOf(ch) == -1)
				break;
		}
		if (i < 0)
			runStack.push("");
		else
			runStack.push(str.substring(0, i + 1));
	}

	/*************************************************************************************
	 ** doUpperFunc
	 **************************************************************************************/

	private void doUpperFunc(Stack runStack)
	{
		// toUpperCase uses the JVM default locale, so results can vary by locale; Turkish, for
		// example, maps i to a dotted capital I.
		String str = (String) runStack.pop();
		runStack.push(str.toUpperCase());
	}

	/*************************************************************************************
	 ** doLowerFunc
	 **************************************************************************************/

	private void doLowerFunc(Stack runStack)
	{
		// toLowerCase also follows the JVM default locale, as doUpperFunc does.
		String str = (String) runStack.pop();
		runStack.push(str.toLowerCase());
	}

	/*************************************************************************************
	 ** doStrLocFunc
	 **************************************************************************************/

	private void doStrLocFunc(Stack runStack)
	{
		// The layout is [target, search]. indexOf's 0-based result plus one gives a 1-based
		// position, and not found (-1) becomes 0. Example: strloc("hello", "ll") gives 3, and an
		// empty search gives 1.
		String search = (String) runStack.pop();
		String target = (String) runStack.pop();
		runStack.push(target.indexOf(search, 0) + 1);
	}

	/*************************************************************************************
	 ** doRepeatFunc
	 **************************************************************************************/

	private void doRepeatFunc(Stack runStack)
	{
		// The layout is [str, count]. A Double count is truncated, so repeat("ab", 2.9) gives
		// "abab". Zero or negative counts give "". A count that is neither Integer nor Double
		// fails on the Double cast.
		Object oRepCount = runStack.pop();
		String str = (String) runStack.pop();
		StringBuffer result = new StringBuffer();
		int repCount = -1;
		if (oRepCount instanceof Integer)
			repCount = ((Integer) oRepCount).intValue();
		else
			repCount = ((Double) oRepCount).intValue();
		if (repCount <= 0)
			;
		else
		{
			for (int i = 0; i < repCount; i++)
				result.append(str);
		}
		runStack.push(result.toString());
	}

	/*************************************************************************************
	 ** doSubStr3Func
	 **************************************************************************************/

	private void doSubStr3Func(Stack runStack) throws VWException
	{
		// The layout is [str, start, len], with a 1-based start. Both numbers may be Integer or
		// Double; Doubles are truncated.
		Object oLen = runStack.pop();
		Object oStart = runStack.pop();
		String str = (String) runStack.pop();
		int len = -1;
		int start = -1;
		if (oLen instanceof Integer)
			len = ((Integer) oLen).intValue();
		else
			len = ((Double) oLen).intValue();
		if (oStart instanceof Integer)
			start = ((Integer) oStart).intValue();
		else
			start = ((Double) oStart).intValue();
		// Requires start to be 1 or more and the last wanted position, start + len - 1, to fall
		// within the string. Example: substr("hello", 2, 3) passes (2 + 3 - 1 = 4 <= 5) and gives
		// "ell" through substring(1, 4).
		if (start <= 0 || (start + len - 1) > str.length())
		{
			throw new VWException("vw.base.ExpressionExecution.BadStringIndexOrLength", "String index [{0}], or index plus length ({1}) is out of range", String.valueOf(start), String.valueOf(len));
		}
		else
		{
			runStack.push(str.substring(start - 1, (start - 1) + len));
		}
	}

	/*************************************************************************************
	 ** doSubStr2Func
	 **************************************************************************************/

	private void doSubStr2Func(Stack runStack) throws VWException
	{
		// The layout is [str, start], with a 1-based start that may be one past the end.
		// substr("hello", 6) gives "", while a start of 7 throws BadStringIndex.
		Object oStart = runStack.pop();
		String str = (String) runStack.pop();
		int start = -1;
		if (oStart instanceof Integer)
			start = ((Integer) oStart).intValue();
		else
			start = ((Double) oStart).intValue();
		if (start <= 0 || start > (str.length() + 1))
		{
			throw new VWException("vw.base.ExpressionExecution.BadStringIndex", "String index [{0}] is out of range", String.valueOf(start));
		}
		else
		{
			runStack.push(str.substring(start - 1));
		}
	}

	/*************************************************************************************
	 ** doTranslateFunc
	 **************************************************************************************/

	private void doTranslateFunc(Stack runStack) throws VWException
	{
		// The layout is [src, from, to]. Each char of src found in from is replaced by the char at
		// the same position in to; other chars are kept. Example: translate("abca", "ab", "xy")
		// gives "xycx". If a char repeats in from, indexOf uses its first position.
		String to = (String) runStack.pop();
		String from = (String) runStack.pop();
		String srcStr = (String) runStack.pop();
		if (to.length() != from.length())
		{
			throw new VWException("vw.base.ExpressionExecution.TranslateFromToMismatch", "Translate from ({0}) and to ({1}) strings are not the same length.", from, to);
		}
		StringBuffer result = new StringBuffer();
		int srcLen = srcStr.length();
		for (int i = 0; i < srcLen; i++)
		{
			char ch = srcStr.charAt(i);
			int xlateIdx = from.indexOf(ch);
			if (xlateIdx == -1)
				result.append(ch);
			else
				result.append(to.charAt(xlateIdx));
		}
		runStack.push(result.toString());
	}

	/*************************************************************************************
	 ** doStrInsFunc
	 **************************************************************************************/

	private void doStrInsFunc(Stack runStack) throws VWException
	{
		// The layout is [target, insert, pos]. pos is 1-based and names the char that the insert
		// goes before; length + 1 appends. Example: inserting "X" into "abc" at 2 gives "aXbc",
		// and at 4 gives "abcX".
		Object oPos = runStack.pop();
		String insertStr = (String) runStack.pop();
		String targetStr = (String) runStack.pop();
		int pos = -1;
		if (oPos instanceof Integer)
			pos = ((Integer) oPos).intValue();
		else
			pos = ((Double) oPos).intValue();
		if (pos <= 0 || pos > (targetStr.length() + 1))
		{
			throw new VWException("vw.base.ExpressionExecution.BadStringIndex", "String index [{0}] is out of range", String.valueOf(pos));
		}
		else
		{
			StringBuffer result = new StringBuffer();
			result.append(targetStr.substring(0, pos - 1)).append(insertStr).append(
					targetStr.substring(pos - 1));
			runStack.push(result.toString());
		}
	}

	/*************************************************************************************
	 ** doSubstituteFunc
	 **************************************************************************************/

	private void doSubstituteFunc(Stack runStack)
	{
		// Layout [target, unwanted, desired]. Replaces every non-overlapping match from left to
		// right. Example: "aaaa", "aa", "b" gives "bb". An empty unwanted string matches nothing,
		// so the target is kept as it is.
		String desiredStr = (String) runStack.pop();
		String unwantedStr = (String) runStack.pop();
		String targetStr = (String) runStack.pop();
		StringBuffer result = new StringBuffer();
		int fromIdx = 0;
		int substIdx = 0;
		// An empty target never enters the loop and yields "", whatever unwanted and desired hold.
		while (fromIdx < targetStr.length())
		{
			substIdx = unwantedStr.length() == 0 ? -1 : targetStr.indexOf(unwantedStr, fromIdx);
			if (substIdx == -1)
			{
				result.append(targetStr.substring(fromIdx));
				break;
			}
			else
			{
				result.append(targetStr.substring(fromIdx, substIdx)).append(desiredStr);
				// The search resumes just past each match, so text that came from desiredStr is
				// never scanned again. Example: substitute("aa", "a", "aa") gives "aaaa" and does
				// not keep expanding.
				fromIdx = substIdx + unwantedStr.length();
			}
		}
		runStack.push(result.toString());
	}

	/*************************************************************************************
	 ** doNumberToStringFunc
	 **************************************************************************************/

	private void doNumberToStringFunc(Stack runStack) throws VWException
	{
		// The layout is [number, mask]. The mask is a java.text.DecimalFormat pattern, and that
		// constructor throws IllegalArgumentException for a malformed pattern. Symbols follow the
		// default locale: "#,##0.00" renders 1234.5 as "1,234.50" in an English locale. Integers
		// are formatted as long, so they get a fraction only when the pattern asks for one.
		String mask = (String) runStack.pop();
		Object number = runStack.pop();
		DecimalFormat formatter = new DecimalFormat(mask);
		if (number instanceof Integer)
		{
			runStack.push(formatter.format(((Integer) number).longValue()));
		}
		else if (number instanceof Double)
		{
			runStack.push(formatter.format(((Double) number).doubleValue()));
		}
		else
		{
			throw new VWException("vw.base.ExpressionExecution.NumberToStringNonNumeric", "Attempt to call numbertostring() on non-numeric value on stack");
		}
	}

	/*************************************************************************************
	 ** doBitAndFunc
	 **************************************************************************************/

	private void doBitAndFunc(Stack runStack) throws VWException
	{
		// Both operands must be Integer; a Double fails on the cast. Example: bitand(12, 10) gives
		// 8, since 1100 & 1010 = 1000.
		Integer val2 = (Integer) runStack.pop();
		Integer val1 = (Integer) runStack.pop();
		runStack.push(val1.intValue() & val2.intValue());
	}

	/*************************************************************************************
	 ** doBitOrFunc
	 **************************************************************************************/

	private void doBitOrFunc(Stack runStack) throws VWException
	{
		// Same Integer-only rule as doBitAndFunc: bitor(12, 10) gives 14, since 1100 | 1010 =
		// 1110.
		Integer val2 = (Integer) runStack.pop();
		Integer val1 = (Integer) runStack.pop();
		runStack.push(val1.intValue() | val2.intValue());
	}

	/*************************************************************************************
	 ** doBitNotFunc
	 **************************************************************************************/

	private void doBitNotFunc(Stack runStack) throws VWException
	{
		// Two's complement inversion: bitnot(0) gives -1 and bitnot(5) gives -6.
		Integer val = (Integer) runStack.pop();
		runStack.push(~val.intValue());
	}

	/*************************************************************************************
	 ** doInSetFunc
	 **************************************************************************************/

	private void doInSetFunc(Stack runStack)
	{
		// The layout is [candidate, set]. The result is true when every char of candidate appears
		// somewhere in set, regardless of order or repeats. Example: inset("abba", "ab") is true.
		// An empty candidate is true for any set.
		String setStr = (String) runStack.pop();
		String candidateStr = (String) runStack.pop();
		// Loop over each char in candidate, looking to see if it is in the set string
		for (int i = 0; i < candidateStr.length(); i++)
		{
			char ch = candidateStr.charAt(i);
			if (setStr.indexOf(ch) == -1)
			{
				runStack.push(false);
				return;
			}
		}
		runStack.push(true);
	}

	/*************************************************************************************
	 ** doIsNumberFunc
	 **************************************************************************************/

	private void doIsNumberFunc(Stack runStack)
	{
		// Double.parseDouble decides the result. It also accepts surrounding whitespace, exponents
		// such as "1e3", "NaN", "Infinity" and a trailing d or f, so all of these report true. A
		// null candidate throws inside the try, and the result is false.
		String candidateStr = (String) runStack.pop();
		try
		{
			Double.parseDouble(candidateStr);
			runStack.push(true);
		}
		catch (Exception e)
		{
			runStack.push(false);
		}
	}

	/*************************************************************************************
	 ** doErrorEncodeFunc
	 **************************************************************************************/

	private void doErrorEncodeFunc(Stack runStack)
	{
		// The layout is [module, function, error]; the parts are shifted and added, not masked.
		// Example: module 2, function 3 and error 5 give 5 + (3 << 16) + (2 << 24) = 5 + 196608 +
		// 33554432 = 33751045.
		Integer error_num = (Integer) runStack.pop();
		Integer function_num = (Integer) runStack.pop();
		Integer module_num = (Integer) runStack.pop();
		runStack.push(error_num.intValue() + (function_num.intValue() << 16)
				+ (module_num.intValue() << 24));
	}

	/*************************************************************************************
	 ** doRandomFunc
	 **************************************************************************************/

	private void doRandomFunc(Stack runStack, Hashtable envData)
			throws VWException
	{
		// n must lie between 2 and 32768 inclusive; anything else throws ValueOutOfRange before a
		// random value is drawn.
		int n = ((Integer) runStack.pop()).intValue();
		if (n < 2 || n > 32768)
			throw new VWException("vw.base.ExpressionExecution.ValueOutOfRange", "Value out of range");
		// The result is Math.round(r * n) % n, where r comes from the SimDistributions source if
		// one is present and from Math.random otherwise. A product that rounds to n wraps to 0.
		// Example: n = 10 and r = 0.97 give round(9.7) = 10, and 10 % 10 = 0.
		if (envData != null
				&& (envData.get("SimDistributions") != null)
				&& (envData.get("SimDistributions") instanceof IDistributions))
		{
			runStack.push(((int) (Math.round(((IDistributions) envData.get("SimDistributions")).random() * n) % n)));
		}
		else
			runStack.push((int) (Math.round(Math.random() * n) % n));
	}

	/*************************************************************************************
	 ** doUserIdFunc
	 **************************************************************************************/

	private void doUserIdFunc(Stack runStack, Hashtable envData)
	{
		// Pushes "(NONE)" when envData is null or holds no String under UserId.
		if (envData != null
				&& (envData.get("UserId") != null)
				&& (envData.get("UserId") instanceof String))
			runStack.push(envData.get("UserId").toString());
		else
			runStack.push("(NONE)");
	}

	private void doF_getUserShortNameFunc(Stack runStack, Hashtable envData)
	{
		// Reads the same UserId key, with the same "(NONE)" fallback, as doUserIdFunc, so both
		// functions yield the same string.
		if (envData != null
				&& (envData.get("UserId") != null)
				&& (envData.get("UserId") instanceof String))
			runStack.push(envData.get("UserId").toString());
		else
			runStack.push("(NONE)");
	}

	/*************************************************************************************
	 ** doAddSecondsFunc
	 **************************************************************************************/

	private void doAddSecondsFunc(Stack runStack) throws VWException
	{
		// The layout is [time, amount]. A Double amount is truncated, so 1.9 seconds adds 1.
		// Calendar.add carries into larger fields: 10:59:00 plus 90 seconds gives 11:00:30. A null
		// time fails in setTime.
		Object top = runStack.pop();
		int additional;

		if (top instanceof Integer)
			additional = (Integer) top;
		else if (top instanceof Double)
			additional = ((Double) top).intValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}

		Date time = (Date) runStack.pop();
		Calendar cal = Calendar.getInstance();

		cal.setTime(time);
		cal.add(Calendar.SECOND, additional);
		runStack.push(cal.getTime());
	}

	/*************************************************************************************
	 ** doAddSecondsByCalendarFunc
	 **************************************************************************************/

	private void doAddSecondsByCalendarFunc(Stack runStack, int opt_args)
			throws VWException
	{
		internalDoAddAdditionalHrsMinsSecsByCalendar(runStack, Calendar.SECOND,
				opt_args);
	}

	/*************************************************************************************
	 ** doAddMinutesFunc
	 **************************************************************************************/

	private void doAddMinutesFunc(Stack runStack) throws VWException
	{
		// Same layout and truncation as doAddSecondsFunc. Negative amounts move back across day
		// boundaries: 01:00 minus 90 minutes gives 23:30 of the previous day.
		Object top = runStack.pop();
		int additional;

		if (top instanceof Integer)
			additional = (Integer) top;
		else if (top instanceof Double)
			additional = ((Double) top).intValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}

		Date time = (Date) runStack.pop();
		Calendar cal = Calendar.getInstance();

		cal.setTime(time);
		cal.add(Calendar.MINUTE, additional);
		runStack.push(cal.getTime());
	}

	/*************************************************************************************
	 ** doAddMinutesByCalendarFunc
	 **************************************************************************************/

	private void doAddMinutesByCalendarFunc(Stack runStack, int opt_args)
			throws VWException
	{
		internalDoAddAdditionalHrsMinsSecsByCalendar(runStack,
				Calendar.MINUTE, opt_args);
	}

	/*************************************************************************************
	 ** internalDoAddAdditionalHrsMinsSecsByCalendar
	 **************************************************************************************/

	private void internalDoAddAdditionalHrsMinsSecsByCalendar(Stack runStack,
			int timeUnit, int input_numargs) throws VWException
	{
		// The layout is [time, amount, calendarName], with a Boolean cut-off flag on top when
		// numargs is 2. The flag and the calendar name are popped and type-checked so the amount
		// and time lie where expected. The shift is a Calendar.add of timeUnit in the JVM default
		// time zone.
		int numargs = input_numargs;
		if (numargs == 2)
		{
			Object useCutOffObj = runStack.pop();
			if (!(useCutOffObj instanceof Boolean))
				throw new VWException("vw.base.ExpressionExecution.internalDoAddAdditionalByCalendar", "Unexpected non-boolean value for cutOff on stack");
			--numargs;
		}
		Object calendarObj = runStack.pop();
		String calendarName = null;
		if (calendarObj instanceof String)
			calendarName = (String) calendarObj;
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotString", "Unexpected non-string value on stack");
		}

		Object top = runStack.pop();
		int additional;

		if (top instanceof Integer)
			additional = (Integer) top;
		else if (top instanceof Double)
			additional = ((Double) top).intValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}

		Date time = (Date) runStack.pop();
		Calendar cal = Calendar.getInstance();

		cal.setTime(time);
		cal.add(timeUnit, additional);
		runStack.push(cal.getTime());
	}

	/*************************************************************************************
	 ** internalDoAddAdditionalByCalendar
	 **************************************************************************************/

	private void internalDoAddAdditionalByCalendar(Stack runStack,
			int timeUnit, int input_numargs) throws VWException
	{
		// Optional operands come off the top first. With numargs 3 a Boolean cut-off flag is
		// popped, then with numargs 2 or 3 a day-adjustment string, then the calendar name, the
		// amount and the time. Example: with numargs 3 and stack [time, 5, "cal", "EndOfDay",
		// true], the code pops true, maps "EndOfDay" to 2, then adds 5 units to time.
		int numargs = input_numargs;
		if (numargs == 3)
		{
			Object useCutOffObj = runStack.pop();
			if (!(useCutOffObj instanceof Boolean))
				throw new VWException("vw.base.ExpressionExecution.internalDoAddAdditionalByCalendar", "Unexpected non-boolean value for cutOff on stack");
			--numargs;
		}

		int day_adjustment = 0;
		if (numargs == 2)
		{
			Object dayAdjObj = runStack.pop();
			if (!(dayAdjObj instanceof String))
				throw new VWException("vw.base.ExpressionExecution.internalDoAddAdditionalByCalendar", "Unexpected non-string value for dayAdjustment on stack");
			else
			{
				String dayAdjStr = (String) dayAdjObj;
				// A string matching none of these names is accepted and leaves day_adjustment at
				// 0, the same value "SameTime" gives.
				if (dayAdjStr.equals("EndOfDay"))
					day_adjustment = 2;
				else if (dayAdjStr.equals("EndOfBusinessDay"))
					day_adjustment = 1;
				else if (dayAdjStr.equals("SameTime"))
					day_adjustment = 0;
				else if (dayAdjStr.equals("AdjustedTime"))
					day_adjustment = 4;
				else if (dayAdjStr.equals("FixedTime"))
					day_adjustment = 3;
			}
			--numargs;
		}
		Object calendarObj = runStack.pop();
		String calendarName = null;
		if (calendarObj instanceof String)
			calendarName = (String) calendarObj;
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotString", "Unexpected non-string value on stack");
		}

		Object top = runStack.pop();
		int additional;

		if (top instanceof Integer)
			additional = (Integer) top;
		else if (top instanceof Double)
			additional = ((Double) top).intValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}

		Date time = (Date) runStack.pop();
		Calendar cal = Calendar.getInstance();

		cal.setTime(time);
		cal.add(timeUnit, additional);
		runStack.push(cal.getTime());
	}

	/*************************************************************************************
	 ** doAddHoursFunc
	 **************************************************************************************/

	private void doAddHoursFunc(Stack runStack) throws VWException
	{
		// Adding to Calendar.HOUR moves the time by whole hours and carries into the date: 10:00
		// plus 20 hours gives 06:00 the next day.
		Object top = runStack.pop();
		int additional;

		if (top instanceof Integer)
			additional = (Integer) top;
		else if (top instanceof Double)
			additional = ((Double) top).intValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}

		Date time = (Date) runStack.pop();
		Calendar cal = Calendar.getInstance();

		cal.setTime(time);
		cal.add(Calendar.HOUR, additional);
		runStack.push(cal.getTime());
	}

	/*************************************************************************************
	 ** doAddHoursByCalendarFunc
	 **************************************************************************************/

	private void doAddHoursByCalendarFunc(Stack runStack, int opt_args)
			throws VWException
	{
		internalDoAddAdditionalHrsMinsSecsByCalendar(runStack, Calendar.HOUR,
				opt_args);
	}

	/*************************************************************************************
	 ** doAddDaysFunc
	 **************************************************************************************/

	private void doAddDaysFunc(Stack runStack) throws VWException
	{
		// Adds calendar days through DAY_OF_MONTH, which rolls into months and years: Jan 30 plus
		// 3 days gives Feb 2. Wall-clock time is kept across daylight-saving changes, so the
		// elapsed milliseconds can differ from 24 hours per day.
		Object top = runStack.pop();
		int additional;

		if (top instanceof Integer)
			additional = (Integer) top;
		else if (top instanceof Double)
			additional = ((Double) top).intValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}

		Date time = (Date) runStack.pop();
		Calendar cal = Calendar.getInstance();

		cal.setTime(time);
		cal.add(Calendar.DAY_OF_MONTH, additional);
		runStack.push(cal.getTime());
	}

	/*************************************************************************************
	 ** doAddDaysByCalendarFunc
	 **************************************************************************************/

	private void doAddDaysByCalendarFunc(Stack runStack, int numargs)
			throws VWException
	{
		internalDoAddAdditionalByCalendar(runStack, Calendar.DAY_OF_MONTH,
				numargs);
	}

	/*************************************************************************************
	 ** doAddMonthsFunc
	 **************************************************************************************/

	private void doAddMonthsFunc(Stack runStack) throws VWException
	{
		// When the target month is shorter, Calendar.add clamps the day: Jan 31 plus 1 month gives
		// Feb 28, or Feb 29 in a leap year.
		Object top = runStack.pop();
		int additional;

		if (top instanceof Integer)
			additional = (Integer) top;
		else if (top instanceof Double)
			additional = ((Double) top).intValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}

		Date time = (Date) runStack.pop();
		Calendar cal = Calendar.getInstance();

		cal.setTime(time);
		cal.add(Calendar.MONTH, additional);
		runStack.push(cal.getTime());
	}

	/*************************************************************************************
	 ** doAddMonthsByCalendarFunc
	 **************************************************************************************/

	private void doAddMonthsByCalendarFunc(Stack runStack, int numargs)
			throws VWException
	{
		internalDoAddAdditionalByCalendar(runStack, Calendar.MONTH, numargs);
	}

	/*************************************************************************************
	 ** doAddYearsFunc
	 **************************************************************************************/

	private void doAddYearsFunc(Stack runStack) throws VWException
	{
		// The same clamping applies to years: Feb 29 plus 1 year gives Feb 28.
		Object top = runStack.pop();
		int additional;

		if (top instanceof Integer)
			additional = (Integer) top;
		else if (top instanceof Double)
			additional = ((Double) top).intValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}

		Date time = (Date) runStack.pop();
		Calendar cal = Calendar.getInstance();

		cal.setTime(time);
		cal.add(Calendar.YEAR, additional);
		runStack.push(cal.getTime());
	}

	/*************************************************************************************
	 ** doAddYearsByCalendarFunc
	 **************************************************************************************/

	private void doAddYearsByCalendarFunc(Stack runStack, int numargs)
			throws VWException
	{
		internalDoAddAdditionalByCalendar(runStack, Calendar.YEAR, numargs);
	}

	/*************************************************************************************
	 ** doWeekDayFunc
	 **************************************************************************************/

	private void doWeekDayFunc(Stack runStack)
	{
		int weekDayNumber;
		// Yields 0 for Sunday up to 6 for Saturday, which is the Calendar DAY_OF_WEEK value minus
		// one, read in the default time zone.
		Date time = (Date) runStack.pop();
		Calendar cal = Calendar.getInstance();

		cal.setTime(time);
		weekDayNumber = -1;
		switch (cal.get(Calendar.DAY_OF_WEEK))
		{
			case Calendar.SUNDAY:
				weekDayNumber = 0;
				break;
			case Calendar.MONDAY:
				weekDayNumber = 1;
				break;
			case Calendar.TUESDAY:
				weekDayNumber = 2;
				break;
			case Calendar.WEDNESDAY:
				weekDayNumber = 3;
				break;
			case Calendar.THURSDAY:
				weekDayNumber = 4;
				break;
			case Calendar.FRIDAY:
				weekDayNumber = 5;
				break;
			case Calendar.SATURDAY:
				weekDayNumber = 6;
				break;
		}
		runStack.push(weekDayNumber);
	}

	/*************************************************************************************
	 ** doDaysBetweenByCalendarFunc
	 **************************************************************************************/

	private void doDaysBetweenByCalendarFunc(Stack runStack)
	{
		// The layout is [later, earlier, calendarName]. The result counts whole 24-hour spans in
		// the millisecond gap, truncated toward zero: 36 hours gives 1 and -36 hours gives -1.
		String calendar = (String) runStack.pop();
		Date earlierTime = (Date) runStack.pop();
		Date laterTime = (Date) runStack.pop();
		runStack.push(Long.valueOf(
				(laterTime.getTime() - earlierTime.getTime()) / (1000 * 60 * 60 * 24)).intValue());
	}

	/*************************************************************************************
	 ** doDaysBetweenFunc
	 **************************************************************************************/

	private void doDaysBetweenFunc(Stack runStack)
	{
		// The layout is [later, earlier], with the same 24-hour arithmetic, so a day shortened by
		// daylight saving counts as 0 whole days. Swapping the arguments flips the sign.
		Date earlierTime = (Date) runStack.pop();
		Date laterTime = (Date) runStack.pop();
		runStack.push(Long.valueOf(
				(laterTime.getTime() - earlierTime.getTime()) / (1000 * 60 * 60 * 24)).intValue());
	}

	/*************************************************************************************
	 ** doSecondsBetweenByCalendarFunc
	 **************************************************************************************/

	private void doSecondsBetweenByCalendarFunc(Stack runStack)
			throws VWException
	{
		// The calendar name on top must be a String. The result is the millisecond gap divided by
		// 1000 and truncated toward zero, as in doSecondsBetweenFunc.
		if (!(runStack.pop() instanceof String))
			throw new VWException("vw.base.ExpressionExecution.doSecondsBetweenByCalendarFunc", "String argument expected for Work Schedule");
		Date earlierTime = (Date) runStack.pop();
		Date laterTime = (Date) runStack.pop();
		runStack.push(Long.valueOf(
				(laterTime.getTime() - earlierTime.getTime()) / (1000)).intValue());
	}

	/*************************************************************************************
	 ** doSecondsBetweenFunc
	 **************************************************************************************/

	private void doSecondsBetweenFunc(Stack runStack)
	{
		// The layout is [later, earlier]. Unlike Date subtraction in doSubtract, which truncates
		// each Date to seconds first, this truncates the difference. For earlier 1 999 ms and
		// later 3 001 ms the result here is 1, while doSubtract gives 3 - 1 = 2.
		Date earlierTime = (Date) runStack.pop();
		Date laterTime = (Date) runStack.pop();
		runStack.push(Long.valueOf(
				(laterTime.getTime() - earlierTime.getTime()) / (1000)).intValue());
	}

	/*************************************************************************************
	 ** doHexFunc
	 **************************************************************************************/

	private void doHexFunc(Stack runStack) throws VWException
	{
		// Turns each pair of hex digits into one char with that code, so every result char lies in
		// 0 to 255. Example: "4a" gives "J": '4' sits at index 8 of hexDigits and 'a' at index 21,
		// and (4 << 4) + 10 = 74. An empty string gives "".
		String hexString = (String) runStack.pop();
		int len = hexString.length();
		// Odd lengths are refused up front because the loop reads two chars per step and would
		// otherwise run past the end.
		if ((len & 1) == 1)
			throw new VWException("vw.base.ExpressionExecution.OddHexString", "String argument to the hex function must have an even length");
		// Each digit appears twice (upper and lower case), so index / 2 is the digit value
		String hexDigits = "00112233445566778899AaBbCcDdEeFf";
		StringBuffer result = new StringBuffer("");
		int i = 0;
		while (i < len)
		{
			char hiNibble = hexString.charAt(i++);
			char loNibble = hexString.charAt(i++);
			if ((hexDigits.indexOf(hiNibble) == -1)
					|| (hexDigits.indexOf(loNibble) == -1))
				throw new VWException("vw.base.ExpressionExecution.BadHexString", "String argument to the hex function contains a character which is not a hexadecimal digit, either {0} or {1}", String.valueOf(hiNibble), String.valueOf(loNibble));
			else
				result.append((char) (((hexDigits.indexOf(hiNibble) / 2) << 4) + (hexDigits.indexOf(loNibble) / 2)));
		}
		runStack.push(result.toString());
	}

	/*************************************************************************************
	 ** doIsTimeFunc
	 **************************************************************************************/

	private void doIsTimeFunc(Stack runStack) throws VWException
	{
		// The layout is [timeStr, mask]. parse with a ParsePosition returns null instead of
		// throwing and stops at the end of the match, so text after a valid prefix is accepted.
		// With mask "mm/dd/yy", "12/31/99 later" counts as valid. A bad mask throws from
		// convertDTImaskToJavaDateMask instead of yielding false.
		String dtiMask = (String) runStack.pop();
		String timeStr = (String) runStack.pop();
		SimpleDateFormat maskDateFormatter = new SimpleDateFormat(
				convertDTImaskToJavaDateMask(dtiMask));
		// Non-lenient parsing rejects out-of-range fields instead of rolling them over, so
		// "13/01/99" fails under "mm/dd/yy" rather than turning into January of the next year.
		maskDateFormatter.setLenient(false);
		if (maskDateFormatter.parse(timeStr, new ParsePosition(0)) != null)
			runStack.push(true);
		else
			runStack.push(false);
	}

	/*************************************************************************************
	 ** doStringToTimeFunc
	 **************************************************************************************/

	private void doStringToTimeFunc(Stack runStack) throws VWException
	{
		// Two-digit years from yy resolve as SimpleDateFormat does: to within 80 years before and
		// 20 years after the moment the formatter is created. The error message gives both the DTI
		// mask and its Java pattern, to show how the mask was read.
		String dtiMask = (String) runStack.pop();
		String timeStr = (String) runStack.pop();
		SimpleDateFormat maskDateFormatter = new SimpleDateFormat(
				convertDTImaskToJavaDateMask(dtiMask));
		maskDateFormatter.setLenient(false);
		Date resultTime = maskDateFormatter.parse(timeStr, new ParsePosition(0));
		if (resultTime != null)
			runStack.push(resultTime);
		else
			throw new VWException("vw.base.ExpressionExecution.InconsistentTimeFormat", "Inconsistencies between time string ''{0}'' and mask ''{1}'' ({2}))", timeStr, dtiMask, convertDTImaskToJavaDateMask(dtiMask));
	}

	/*************************************************************************************
	 ** doTimeToStringFunc
	 **************************************************************************************/

	private void doTimeToStringFunc(Stack runStack) throws VWException
	{
		// The layout is [time, mask]. The Date is rendered in the JVM default time zone and
		// locale, so month and day names follow that locale.
		String dtiMask = (String) runStack.pop();
		Date time = (Date) runStack.pop();
		SimpleDateFormat maskDateFormatter = new SimpleDateFormat(
				convertDTImaskToJavaDateMask(dtiMask));
		maskDateFormatter.setLenient(false);
		runStack.push(maskDateFormatter.format(time));
	}

	/*************************************************************************************
	 ** convertDTImaskToJavaDateMask
	 **************************************************************************************/

	private String convertDTImaskToJavaDateMask(String DTI_mask)
			throws VWException
	{
		// Translates the mask token by token, left to right, into a SimpleDateFormat pattern.
		// Tokens are lowercase and case-sensitive, and anything else throws with its zero-based
		// offset. Order matters where tokens share a start, so "ddd" is tried before "dd" and
		// "dayname" before "day". Example: "mm/dd/yy hh:tt am" becomes "MM/dd/yy hh:mm aa".
		String separators = ",./-<>?:|^;\"[]{}_=@%+()*&# \t";
		StringBuffer resMask = new StringBuffer("");
		int HH_offset = -1;
		int offset = 0;
		int maskLength = DTI_mask.length();

		while (offset < maskLength)
		{
			// Separator chars are copied as they are. None of them is a letter or an apostrophe,
			// so SimpleDateFormat reads them as literal text.
			if (separators.indexOf(DTI_mask.charAt(offset)) != -1)
				resMask.append(DTI_mask.charAt(offset++));
			else if (DTI_mask.regionMatches(offset, "ddd", 0, 3))
			{
				// ddd maps to DDD, the day of the year, not a weekday name.
				resMask.append("DDD");
				offset += 3;
			}
			else if (DTI_mask.regionMatches(offset, "dd", 0, 2))
			{
				resMask.append("dd");
				offset += 2;
			}
			else if (DTI_mask.regionMatches(offset, "mm", 0, 2))
			{
				// In this mask language mm means month; minutes come from tt.
				resMask.append("MM");
				offset += 2;
			}
			else if (DTI_mask.regionMatches(offset, "month", 0, 5))
			{
				resMask.append("MMMM");
				offset += 5;
			}
			else if (DTI_mask.regionMatches(offset, "mon", 0, 3))
			{
				resMask.append("MMM");
				offset += 3;
			}
			else if (DTI_mask.regionMatches(offset, "yy", 0, 2))
			{
				resMask.append("yy");
				offset += 2;
			}
			else if (DTI_mask.regionMatches(offset, "w", 0, 1))
			{
				// w and day both give the short weekday name, and dayname gives the full one.
				resMask.append("EEE");
				offset += 1;
			}
			else if (DTI_mask.regionMatches(offset, "dayname", 0, 7))
			{
				resMask.append("EEEE");
				offset += 7;
			}
			else if (DTI_mask.regionMatches(offset, "day", 0, 3))
			{
				resMask.append("EEE");
				offset += 3;
			}
			else if (DTI_mask.regionMatches(offset, "hh", 0, 2))
			{
				// Records where the latest hh landed, so a later am can switch it from 24-hour HH
				// to 12-hour hh. If the mask holds several hh tokens, only the last one is
				// switched.
				HH_offset = resMask.length();
				resMask.append("HH");
				offset += 2;
			}
			else if (DTI_mask.regionMatches(offset, "tt", 0, 2))
			{
				resMask.append("mm");
				offset += 2;
			}
			else if (DTI_mask.regionMatches(offset, "ss", 0, 2))
			{
				resMask.append("ss");
				offset += 2;
			}
			else if (DTI_mask.regionMatches(offset, "am", 0, 2))
			{
				// am always appends the AM/PM marker. Without an earlier hh, only the marker is
				// added.
				if (HH_offset != -1)
					resMask.replace(HH_offset, HH_offset + 2, "hh");
				offset += 2;
				resMask.append("aa");
			}
			else
				throw new VWException("vw.base.ExpressionExecution.InvalidDTIMaskComponent", "The DTI mask ''{0}'' contains an invalid component, beginning at offset {1}. (offset is zero based)", DTI_mask, String.valueOf(offset));
		}
		return resMask.toString();
	}

	/*************************************************************************************
	 ** doDistBernoulliFunc
	 **************************************************************************************/

	private void doDistBernoulliFunc(Stack runStack, Hashtable envData)
			throws VWException
	{
		// envData is checked before anything is popped, so a missing IDistributions throws with
		// all operands still on the stack. The probability may be Integer or Double and is widened
		// to double.
		if ((envData == null)
				|| (envData.get("SimDistributions") == null)
				|| !(envData.get("SimDistributions") instanceof IDistributions))
			throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions", "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
		Object probabilityO = runStack.pop();
		double probability = 0.0;
		if (probabilityO instanceof Integer)
			probability = ((Integer) probabilityO).doubleValue();
		else if (probabilityO instanceof Double)
			probability = ((Double) probabilityO).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		try
		{
			runStack.push(((IDistributions) envData.get("SimDistributions")).bernoulli(probability));
		}
		catch (Exception e)
		{
			// Any exception from the distribution implementation is rewrapped as
			// ReThrownDistException, with its message and full description attached.
			throw new VWException("vw.base.ExpressionExecution.ReThrownDistException", "Exception from distribution function : {0},\n{1}", e.getMessage(), VWException.DescribeThrowableCompletely(e));
		}
	}

	/*************************************************************************************
	 ** doDistBetaFunc
	 **************************************************************************************/

	private void doDistBetaFunc(Stack runStack, Hashtable envData)
			throws VWException
	{
		// Operands come off in reverse. The layout is [shape1, shape2, lbound, ubound], and beta
		// receives them in that order.
		if ((envData == null)
				|| (envData.get("SimDistributions") == null)
				|| !(envData.get("SimDistributions") instanceof IDistributions))
			throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions", "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
		Object uboundO = runStack.pop();
		double ubound = 0.0;
		if (uboundO instanceof Integer)
			ubound = ((Integer) uboundO).doubleValue();
		else if (uboundO instanceof Double)
			ubound = ((Double) uboundO).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		Object lboundO = runStack.pop();
		double lbound = 0.0;
		if (lboundO instanceof Integer)
			lbound = ((Integer) lboundO).doubleValue();
		else if (lboundO instanceof Double)
			lbound = ((Double) lboundO).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		Object shape2O = runStack.pop();
		double shape2 = 0.0;
		if (shape2O instanceof Integer)
			shape2 = ((Integer) shape2O).doubleValue();
		else if (shape2O instanceof Double)
			shape2 = ((Double) shape2O).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		Object shape1O = runStack.pop();
		double shape1 = 0.0;
		if (shape1O instanceof Integer)
			shape1 = ((Integer) shape1O).doubleValue();
		else if (shape1O instanceof Double)
			shape1 = ((Double) shape1O).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		try
		{
			runStack.push(new Double(
					((IDistributions) envData.get("SimDistributions")).beta(
							shape1, shape2, lbound, ubound)));
		}
		catch (Exception e)
		{
			throw new VWException("vw.base.ExpressionExecution.ReThrownDistException", "Exception from distribution function : {0},\n{1}", e.getMessage(), VWException.DescribeThrowableCompletely(e));
		}
	}

	/*************************************************************************************
	 ** doDistBinomialFunc
	 **************************************************************************************/

	private void doDistBinomialFunc(Stack runStack, Hashtable envData)
			throws VWException
	{
		// The layout is [trails, probability]. A Double trial count is truncated to int before the
		// call.
		if ((envData == null)
				|| (envData.get("SimDistributions") == null)
				|| !(envData.get("SimDistributions") instanceof IDistributions))
			throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions", "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
		Object probabilityO = runStack.pop();
		double probability = 0.0;
		if (probabilityO instanceof Integer)
			probability = ((Integer) probabilityO).doubleValue();
		else if (probabilityO instanceof Double)
			probability = ((Double) probabilityO).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		Object trailsO = runStack.pop();
		int trails = 0;
		if (trailsO instanceof Integer)
			trails = ((Integer) trailsO).intValue();
		else if (trailsO instanceof Double)
			trails = ((Double) trailsO).intValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		try
		{
			runStack.push(((IDistributions) envData.get("SimDistributions")).binomial(
					trails, probability));
		}
		catch (Exception e)
		{
			throw new VWException("vw.base.ExpressionExecution.ReThrownDistException", "Exception from distribution function : {0},\n{1}", e.getMessage(), VWException.DescribeThrowableCompletely(e));
		}
	}

	/*************************************************************************************
	 ** doDistExponentialFunc
	 **************************************************************************************/

	private void doDistExponentialFunc(Stack runStack, Hashtable envData)
			throws VWException
	{
		// Only the mean is read, and the returned value is boxed as a Double before it is pushed.
		if ((envData == null)
				|| (envData.get("SimDistributions") == null)
				|| !(envData.get("SimDistributions") instanceof IDistributions))
			throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions", "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
		Object meanO = runStack.pop();
		double mean = 0.0;
		if (meanO instanceof Integer)
			mean = ((Integer) meanO).doubleValue();
		else if (meanO instanceof Double)
			mean = ((Double) meanO).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		try
		{
			runStack.push(new Double(
					((IDistributions) envData.get("SimDistributions")).exponential(mean)));
		}
		catch (Exception e)
		{
			throw new VWException("vw.base.ExpressionExecution.ReThrownDistException", "Exception from distribution function : {0},\n{1}", e.getMessage(), VWException.DescribeThrowableCompletely(e));
		}
	}

	/*************************************************************************************
	 ** doDistGammaFunc
	 **************************************************************************************/

	private void doDistGammaFunc(Stack runStack, Hashtable envData)
			throws VWException
	{
		// The layout is [shape, scale], and both are widened to double.
		if ((envData == null)
				|| (envData.get("SimDistributions") == null)
				|| !(envData.get("SimDistributions") instanceof IDistributions))
			throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions", "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
		Object scaleO = runStack.pop();
		double scale = 0.0;
		if (scaleO instanceof Integer)
			scale = ((Integer) scaleO).doubleValue();
		else if (scaleO instanceof Double)
			scale = ((Double) scaleO).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		Object shapeO = runStack.pop();
		double shape = 0.0;
		if (shapeO instanceof Integer)
			shape = ((Integer) shapeO).doubleValue();
		else if (shapeO instanceof Double)
			shape = ((Double) shapeO).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		try
		{
			runStack.push(new Double(
					((IDistributions) envData.get("SimDistributions")).gamma(
							shape, scale)));
		}
		catch (Exception e)
		{
			throw new VWException("vw.base.ExpressionExecution.ReThrownDistException", "Exception from distribution function : {0},\n{1}", e.getMessage(), VWException.DescribeThrowableCompletely(e));
		}
	}

	/*************************************************************************************
	 ** doDistGeometricFunc
	 **************************************************************************************/

	private void doDistGeometricFunc(Stack runStack, Hashtable envData)
			throws VWException
	{
		// The layout is [probability]. As in doDistBernoulliFunc, the value returned is pushed
		// without an explicit Double wrapper.
		if ((envData == null)
				|| (envData.get("SimDistributions") == null)
				|| !(envData.get("SimDistributions") instanceof IDistributions))
			throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions", "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
		Object probabilityO = runStack.pop();
		double probability = 0.0;
		if (probabilityO instanceof Integer)
			probability = ((Integer) probabilityO).doubleValue();
		else if (probabilityO instanceof Double)
			probability = ((Double) probabilityO).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		try
		{
			runStack.push(((IDistributions) envData.get("SimDistributions")).geometric(probability));
		}
		catch (Exception e)
		{
			throw new VWException("vw.base.ExpressionExecution.ReThrownDistException", "Exception from distribution function : {0},\n{1}", e.getMessage(), VWException.DescribeThrowableCompletely(e));
		}
	}

	/*************************************************************************************
	 ** doDistLognormalFunc
	 **************************************************************************************/

	private void doDistLognormalFunc(Stack runStack, Hashtable envData)
			throws VWException
	{
		// The layout is [mean, variance]; the second operand is passed to lognormal under the name
		// variance, with no conversion.
		if ((envData == null)
				|| (envData.get("SimDistributions") == null)
				|| !(envData.get("SimDistributions") instanceof IDistributions))
			throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions", "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
		Object varianceO = runStack.pop();
		double variance = 0.0;
		if (varianceO instanceof Integer)
			variance = ((Integer) varianceO).doubleValue();
		else if (varianceO instanceof Double)
			variance = ((Double) varianceO).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		Object meanO = runStack.pop();
		double mean = 0.0;
		if (meanO instanceof Integer)
			mean = ((Integer) meanO).doubleValue();
		else if (meanO instanceof Double)
			mean = ((Double) meanO).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		try
		{
			runStack.push(new Double(
					((IDistributions) envData.get("SimDistributions")).lognormal(
							mean, variance)));
		}
		catch (Exception e)
		{
			throw new VWException("vw.base.ExpressionExecution.ReThrownDistException", "Exception from distribution function : {0},\n{1}", e.getMessage(), VWException.DescribeThrowableCompletely(e));
		}
	}

	/*************************************************************************************
	 ** doDistNormalFunc
	 **************************************************************************************/

	private void doDistNormalFunc(Stack runStack, Hashtable envData)
			throws VWException
	{
		// The layout is [mean, variance], the same order as doDistLognormalFunc.
		if ((envData == null)
				|| (envData.get("SimDistributions") == null)
				|| !(envData.get("SimDistributions") instanceof IDistributions))
			throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions", "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
		Object varianceO = runStack.pop();
		double variance = 0.0;
		if (varianceO instanceof Integer)
			variance = ((Integer) varianceO).doubleValue();
		else if (varianceO instanceof Double)
			variance = ((Double) varianceO).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		Object meanO = runStack.pop();
		double mean = 0.0;
		if (meanO instanceof Integer)
			mean = ((Integer) meanO).doubleValue();
		else if (meanO instanceof Double)
			mean = ((Double) meanO).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		try
		{
			runStack.push(new Double(
					((IDistributions) envData.get("SimDistributions")).normal(
							mean, variance)));
		}
		catch (Exception e)
		{
			throw new VWException("vw.base.ExpressionExecution.ReThrownDistException", "Exception from distribution function : {0},\n{1}", e.getMessage(), VWException.DescribeThrowableCompletely(e));
		}
	}

	/*************************************************************************************
	 ** doDistPoissonFunc
	 **************************************************************************************/

	private void doDistPoissonFunc(Stack runStack, Hashtable envData)
			throws VWException
	{
		// The layout is [mean], widened to double.
		if ((envData == null)
				|| (envData.get("SimDistributions") == null)
				|| !(envData.get("SimDistributions") instanceof IDistributions))
			throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions", "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
		Object meanO = runStack.pop();
		double mean = 0.0;
		if (meanO instanceof Integer)
			mean = ((Integer) meanO).doubleValue();
		else if (meanO instanceof Double)
			mean = ((Double) meanO).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		try
		{
			runStack.push(((IDistributions) envData.get("SimDistributions")).poisson(mean));
		}
		catch (Exception e)
		{
			throw new VWException("vw.base.ExpressionExecution.ReThrownDistException", "Exception from distribution function : {0},\n{1}", e.getMessage(), VWException.DescribeThrowableCompletely(e));
		}
	}

	/*************************************************************************************
	 ** doDistUniformFunc
	 **************************************************************************************/

	private void doDistUniformFunc(Stack runStack, Hashtable envData)
			throws VWException
	{
		// The layout is [min, max], and uniform receives them in that order.
		if ((envData == null)
				|| (envData.get("SimDistributions") == null)
				|| !(envData.get("SimDistributions") instanceof IDistributions))
			throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions", "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
		Object maxO = runStack.pop();
		double max = 0.0;
		if (maxO instanceof Integer)
			max = ((Integer) maxO).doubleValue();
		else if (maxO instanceof Double)
			max = ((Double) maxO).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		Object minO = runStack.pop();
		double min = 0.0;
		if (minO instanceof Integer)
			min = ((Integer) minO).doubleValue();
		else if (minO instanceof Double)
			min = ((Double) minO).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		try
		{
			runStack.push(new Double(
					((IDistributions) envData.get("SimDistributions")).uniform(
							min, max)));
		}
		catch (Exception e)
		{
			throw new VWException("vw.base.ExpressionExecution.ReThrownDistException", "Exception from distribution function : {0},\n{1}", e.getMessage(), VWException.DescribeThrowableCompletely(e));
		}
	}

	/*************************************************************************************
	 ** doDistWeibullFunc
	 **************************************************************************************/

	private void doDistWeibullFunc(Stack runStack, Hashtable envData)
			throws VWException
	{
		// The layout is [shape, scale], the same order as doDistGammaFunc.
		if ((envData == null)
				|| (envData.get("SimDistributions") == null)
				|| !(envData.get("SimDistributions") instanceof IDistributions))
			throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions", "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
		Object scaleO = runStack.pop();
		double scale = 0.0;
		if (scaleO instanceof Integer)
			scale = ((Integer) scaleO).doubleValue();
		else if (scaleO instanceof Double)
			scale = ((Double) scaleO).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		Object shapeO = runStack.pop();
		double shape = 0.0;
		if (shapeO instanceof Integer)
			shape = ((Integer) shapeO).doubleValue();
		else if (shapeO instanceof Double)
			shape = ((Double) shapeO).doubleValue();
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
		}
		try
		{
			runStack.push(new Double(
					((IDistributions) envData.get("SimDistributions")).weibull(
							shape, scale)));
		}
		catch (Exception e)
		{
			throw new VWException("vw.base.ExpressionExecution.ReThrownDistException", "Exception from distribution function : {0},\n{1}", e.getMessage(), VWException.DescribeThrowableCompletely(e));
		}
	}

	/*************************************************************************************
	 ** doXmlInsertAfterFunc
	 **************************************************************************************/

	private void doXmlInsertAfterFunc(Stack runStack) throws VWException
	{
		runStack.pop();
		runStack.pop();
		runStack.pop();
		String p1 = (String) runStack.pop();
		runStack.push(p1);
	}

	/*************************************************************************************
	 ** doXmlInsertBeforeFunc
	 **************************************************************************************/

	private void doXmlInsertBeforeFunc(Stack runStack) throws VWException
	{
		runStack.pop();
		runStack.pop();
		runStack.pop();
		String p1 = (String) runStack.pop();
		runStack.push(p1);
	}

	/*************************************************************************************
	 ** doXmlInsertChildFirstFunc
	 **************************************************************************************/

	private void doXmlInsertChildFirstFunc(Stack runStack) throws VWException
	{
		runStack.pop();
		runStack.pop();
		runStack.pop();
		String p1 = (String) runStack.pop();
		runStack.push(p1);
	}

	/*************************************************************************************
	 ** doXmlInsertChildLastFunc
	 **************************************************************************************/

	private void doXmlInsertChildLastFunc(Stack runStack) throws VWException
	{
		runStack.pop();
		runStack.pop();
		runStack.pop();
		String p1 = (String) runStack.pop();
		runStack.push(p1);
	}

	/*************************************************************************************
	 ** doXmlRemoveFunc
	 **************************************************************************************/

	private void doXmlRemoveFunc(Stack runStack) throws VWException
	{
		runStack.pop();
		runStack.pop();
		String p1 = (String) runStack.pop();
		runStack.push(p1);
	}

	/*************************************************************************************
	 ** doXmlRenameFunc
	 **************************************************************************************/

	private void doXmlRenameFunc(Stack runStack) throws VWException
	{
		runStack.pop();
		runStack.pop();
		runStack.pop();
		String p1 = (String) runStack.pop();
		runStack.push(p1);
	}

	/*************************************************************************************
	 ** doXmlBooleanExprFunc
	 **************************************************************************************/

	private void doXmlBooleanExprFunc(Stack runStack) throws VWException
	{
		runStack.pop();
		runStack.pop();
		runStack.pop();
		runStack.push(false);
	}

	/*************************************************************************************
	 ** doXmlIntegerExprFunc
	 **************************************************************************************/

	private void doXmlIntegerExprFunc(Stack runStack) throws VWException
	{
		runStack.pop();
		runStack.pop();
		runStack.pop();
		runStack.push(0);
	}

	/*************************************************************************************
	 ** doXmlFloatExprFunc
	 **************************************************************************************/

	private void doXmlFloatExprFunc(Stack runStack) throws VWException
	{
		runStack.pop();
		runStack.pop();
		runStack.pop();
		runStack.push(new Double(0.0));
	}

	/*************************************************************************************
	 ** doXmlStringExprFunc
	 **************************************************************************************/

	private void doXmlStringExprFunc(Stack runStack) throws VWException
	{
		runStack.pop();
		runStack.pop();
		runStack.pop();
		runStack.push("");
	}

	/*************************************************************************************
	 ** doXmlStringArrayExprFunc
	 **************************************************************************************/

	private void doXmlStringArrayExprFunc(Stack runStack) throws VWException
	{
		runStack.pop();
		runStack.pop();
		runStack.pop();
		runStack.push(new String[0]);
	}

	/*************************************************************************************
	 ** doXmlTransformFunc
	 **************************************************************************************/

	private void doXmlTransformFunc(Stack runStack) throws VWException
	{
		runStack.pop();
		runStack.pop();
		String p1 = (String) runStack.pop();
		runStack.push(p1);
	}

	/*************************************************************************************
	 ** doIsWellFormedFunc
	 **************************************************************************************/

	private void doIsWellFormedFunc(Stack runStack) throws VWException
	{
		runStack.pop();
		runStack.push(true);
	}

	/*************************************************************************************
	 ** doIsValidXMLFunc
	 **************************************************************************************/

	private void doIsValidXMLFunc(Stack runStack) throws VWException
	{
		runStack.pop();
		runStack.pop();
		runStack.push(true);
	}

	/*************************************************************************************
	 ** doElementCountFunc
	 **************************************************************************************/

	private void doElementCountFunc(Stack runStack) throws VWException
	{
		// Layout [fields, arrayFieldName]. Counts non-null elements for types 1, 8, 4 and 16,
		// non-null non-empty strings for types 64 and 2, and for type 32 also not the empty
		// attachment "||0|0||". Elements of any other type never count, and a null array gives 0.
		// Every failure inside, including a missing field, is rewrapped as ReThrownException.
		Object top = runStack.peek();
		String arrayFieldName;
		IFieldCollection fields;
		int elemCount;
		int theType;

		// The size test only confirms that two entries exist. The lower entry is cast to
		// IFieldCollection outside the try, so a wrong type there throws ClassCastException and is
		// not rewrapped.
		if (top instanceof String && runStack.size() >= 2)
		{
			arrayFieldName = (String) runStack.pop();
			fields = (IFieldCollection) runStack.pop();
			elemCount = 0;
			try
			{
				Object[] theArray = (Object[]) fields.getField(arrayFieldName).getValue();
				if (theArray != null)
				{
					// The field type is read once per call and governs every element, so an
					// array's elements are judged by the field's declared type, not by their own
					// classes.
					theType = fields.getField(arrayFieldName).getFieldType();
					for (int i = 0; i < theArray.length; i++)
					{
						if (theType == 1
								|| theType == 8
								|| theType == 4
								|| theType == 16)
						{
							if (theArray[i] != null)
							{
								++elemCount;
							}
						}
						else if (theType == 64
								|| theType == 2)
						{
							if (theArray[i] != null
									&& !((String) theArray[i]).equals(""))
							{
								++elemCount;
							}
						}
						else if (theType == 32)
						{
							if (theArray[i] != null
									&& !((String) theArray[i]).equals("")
									&& !((String) theArray[i]).equals("||0|0||"))
							{
								++elemCount;
							}
						}
					}
				}
				runStack.push(elemCount);
			}
			catch (Exception e)
			{
				throw new VWException("vw.base.ExpressionExecution.ReThrownException", "Exception rethrown from opcode dispatch routine : {0},\n{1}", e.getMessage(), VWException.DescribeThrowableCompletely(e));
			}
		}
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ElementCountBadStack", "Element Count OpCode, bad stack");
		}
	}

	/*************************************************************************************
	 ** doNextElementFunc
	 **************************************************************************************/

	private void doNextElementFunc(Stack runStack) throws VWException
	{
		Object top = runStack.peek();
		Integer theStart;
		String arrayFieldName;
		IFieldCollection fields;
		int elemNext;
		int theType;

		// The layout is [fields, arrayFieldName, start]. start is a 0-based index and the search
		// begins at start + 1, so a start of -1 begins at element 0.
		if (top instanceof Integer && runStack.size() >= 3)
		{
			theStart = (Integer) runStack.pop();
			arrayFieldName = (String) runStack.pop();
			fields = (IFieldCollection) runStack.pop();
			elemNext = theStart.intValue() + 1;
			try
			{
				Object[] theArray = (Object[]) fields.getField(arrayFieldName).getValue();
				if (theArray != null)
				{
					// Each of the three clauses holds for an element outside its type group or
					// empty within it. The loop therefore stops only at an element that
					// doElementCountFunc would count, and elements of other types never stop it.
					// Example: type 2 with ["a", "", "b"] and start 0: index 1 is "" and is
					// skipped, index 2 is "b", so 2 is pushed.
					theType = fields.getField(arrayFieldName).getFieldType();
					// Skip elements that are empty for their field type
					while (elemNext < theArray.length
							&& ((theType != 1
									&& theType != 8
									&& theType != 4 && theType != 16) || theArray[elemNext] == null)
							&& ((theType != 64
									&& theType != 2) || theArray[elemNext] == null || ((String) theArray[elemNext]).equals(""))
									&& (theType != 32 || theArray[elemNext] == null
											|| ((String) theArray[elemNext]).equals("") || ((String) theArray[elemNext]).equals("||0|0||")))
					{
						++elemNext;
					}
				}
				// If no later element qualifies, the loop ends at theArray.length, and that value
				// is pushed as it is. Only a start of length or more yields 0.
				if (elemNext > theArray.length)
					elemNext = 0;
				runStack.push(elemNext);
			}
			catch (Exception e)
			{
				throw new VWException("vw.base.ExpressionExecution.ReThrownException", "Exception rethrown from opcode dispatch routine : {0},\n{1}", e.getMessage(), VWException.DescribeThrowableCompletely(e));
			}
		}
		else
		{
			throw new VWException("vw.base.ExpressionExecution.NextElementBadStack", "Next Element OpCode, bad stack");
		}
	}

	/*************************************************************************************
	 ** doAttachmentFunc
	 **************************************************************************************/

	private void doAttachmentFunc(Stack runStack) throws VWException
	{
		String fieldName = (String) runStack.pop();
		runStack.pop();
		runStack.push("<$FN_BEGIN_MIMEATT>"
				+ "PHONEY_EXPANDED_" + fieldName + "_EXPANDED_PHONEY"
				+ "<$FN_END_MIMEATT>");
	}

	/*************************************************************************************
	 ** doArrayToStringFunc
	 **************************************************************************************/

	private void doArrayToStringFunc(Stack runStack) throws VWException
	{
		String theSeparator;
		String theEnd;
		String theBegin;
		String arrayFieldName;
		IFieldCollection fields;
		StringBuffer result;

		// The layout is [fields, arrayFieldName, begin, end, separator], and elements are joined
		// through toString. Example: ["a", "b", "c"] with "(", ")" and ", " gives "(a, b, c)". A
		// null or empty array gives just begin + end.
		if (runStack.size() >= 5)
		{
			theSeparator = (String) runStack.pop();
			theEnd = (String) runStack.pop();
			theBegin = (String) runStack.pop();
			arrayFieldName = (String) runStack.pop();
			fields = (IFieldCollection) runStack.pop();
			try
			{
				Object[] theArray = (Object[]) fields.getField(arrayFieldName).getValue();
				result = new StringBuffer("");
				result.append(theBegin);
				if (theArray != null && theArray.length > 0)
				{
					for (int i = 0; i < (theArray.length - 1); i++)
					{
						// A null element fails on toString, and the failure surfaces as
						// ReThrownException through the catch below.
						result.append(theArray[i].toString()).append(theSeparator);
					}
					result.append(theArray[theArray.length - 1].toString());
				}
				result.append(theEnd);
				runStack.push(result.toString());
			}
			catch (Exception e)
			{
				throw new VWException("vw.base.ExpressionExecution.ReThrownException", "Exception rethrown from opcode dispatch routine : {0},\n{1}", e.getMessage(), VWException.DescribeThrowableCompletely(e));
			}
		}
		else
		{
			throw new VWException("vw.base.ExpressionExecution.ArrayToStringBadStack", "Array To String OpCode, bad stack " );
		}
	}

	/*************************************************************************************
	 ** doEncodeFunc
	 **************************************************************************************/

	private void doEncodeFunc(Stack runStack) throws VWException
	{
	}

	/*************************************************************************************
	 ** doDecodeFunc
	 **************************************************************************************/

	private void doDecodeFunc(Stack runStack) throws VWException
	{
	}

	/*************************************************************************************
	 ** doXmlEncodeFunc
	 **************************************************************************************/

	private void doXmlEncodeFunc(Stack runStack) throws VWException
	{
		String theText = (String) runStack.pop();
		String theTranslation;
		theTranslation = XMLHelper.toXMLString(theText);
		runStack.push(theTranslation);
	}

	/*************************************************************************************
	 ** doXmlDecodeFunc
	 **************************************************************************************/

	private void doXmlDecodeFunc(Stack runStack) throws VWException
	{
		String theText = (String) runStack.pop();
		String theTranslation;
		theTranslation = XMLHelper.convertXMLChars(theText);
		runStack.push(theTranslation);
	}

}
