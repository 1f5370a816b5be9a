/*
 * Type-checks the pieces of an expression and appends the matching operations to a VWCompiledExpr,
 * one construct at a time. Each emit method receives the integer type codes of operands that were
 * emitted before it and checks that they fit. A mismatch is recorded as a message in the shared
 * error table, and the method then adds its OpCode and returns either a result type code or an op
 * value for the caller to pass on. Identifiers are resolved against the field collections given at
 * construction, and the field just resolved is kept so that a following property chain can be
 * checked against its CE object info. Conditionals need the call order emitIf, emitGoto,
 * fixupGoto. Most checks accept code -2, so an operand that has already failed does not raise
 * further errors.
 */
package filenet.vw.base.exprcomp;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWGuid;
import filenet.vw.base.VWString;
import filenet.vw.base.solution.CEObjectInfo;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Holds state for one compilation: the error flags below are only ever set to true in this class,
 * so a reused instance keeps reporting as failed.
 */
class VWExprEmit
{
    Lexer myLexer;
    IFieldCollection theFields = null;
    IFieldCollection theInheritedFields = null;
    IFieldCollection theAltFields = null;
    IFieldCollection theAltInheritedFields = null;
    VWCompiledExpr compExpr = null;
    /**
     * Set by emitIdent after each lookup and read by emitProperty to find the field a property
     * chain belongs to; it is null when the name matched only one of the built-in prefixes.
     */
    IField lastEmittedIdentifierFD = null;
    /**
     * Set when an identifier could not be resolved or was not allowed; emitProperty refuses any
     * chain while it is true.
     */
    boolean bBadIdentToken = false;
    /**
     * Element type code left after setResultDataType reduces array codes, for example 2 for an
     * input of -5.
     */
    int theResultDataType;
    boolean theResultIsArray = false;
    int expectedFieldType = -1;
    boolean bGotError = false;
    /**
     * Limits bad-operand reports to one message per instance, so a single bad operand that fails
     * several checks is reported once.
     */
    boolean bAlreadyGotBadOperand = false;
    boolean tempResultType;
    /**
     * Incremented by emitBeginSubScript and decremented by emitEndSubScript, so it counts the
     * subscripts still open.
     */
    int theSubScriptDepth;
    /**
     * Error messages keyed by their insertion index; it must be set before any error is recorded,
     * either here or through setYaccErrors.
     */
    Hashtable theYaccErrors = null;

    /**
     * Leaves every reference field null; setLexer and setYaccErrors fill two of them, and this
     * class has no setter for the field collections or the output expression.
     */
    protected VWExprEmit()
    {
    }

    /**
     * The primary collections are searched without a null check, while the inherited ones may be
     * null because emitIdent tests them before use.
     */
    public VWExprEmit(IFieldCollection newFields, IFieldCollection newInheritedFields, IFieldCollection newAltFields, IFieldCollection newAltInheritedFields, Lexer theLexer, Hashtable yaccErrors, VWCompiledExpr outExpr)
    {
        theFields = newFields;
        theInheritedFields = newInheritedFields;
        theAltFields = newAltFields;
        theAltInheritedFields = newAltInheritedFields;
        myLexer = theLexer;
        theYaccErrors = yaccErrors;
        compExpr = outExpr;
    }

    public void setLexer(Lexer theLexer)
    {
        myLexer = theLexer;
    }

    public void setYaccErrors(Hashtable yaccErrors)
    {
        theYaccErrors = yaccErrors;
    }

    public boolean gotError()
    {
        return bGotError;
    }

    public boolean wasIdentTokenBad()
    {
        return bBadIdentToken;
    }

    /**
     * For example, setResultDataType(-5, false) stores 2 and marks the result as an array, while
     * setResultDataType(8, true) stores 8 and marks it as scalar.
     */
    public void setResultDataType(int resultType, boolean tempDataType)
    {
        theResultDataType = resultType;
        tempResultType = tempDataType;
        // Evaluated on the raw code before the switch below replaces array codes with element
        // codes.
        theResultIsArray = isArray(resultType);
        // array types are reduced to their element type
        switch (resultType)
        {
            case -3:
                theResultDataType = 1;
                break;

            case -5:
                theResultDataType = 2;
                break;

            case -9:
                theResultDataType = 4;
                break;

            case -4:
                theResultDataType = 8;
                break;

            case -8:
                theResultDataType = 16;
                break;

            case -6:
                theResultDataType = 32;
                break;

            case -7:
                theResultDataType = 64;
                break;

            case -10:
                theResultDataType = 128;
                break;

            case -11:
                theResultDataType = 512;
                break;
       }
   }

    public int getResultDataType()
    {
        return theResultDataType;
    }

    public boolean getResultIsArray()
    {
        return theResultIsArray;
    }

    public IFieldCollection getFields()
    {
        return theFields;
    }

    public IFieldCollection getInheritedFields()
    {
        return theInheritedFields;
    }

    public IFieldCollection getAltFields()
    {
        return theAltFields;
    }

    public IFieldCollection getAltInheritedFields()
    {
        return theAltInheritedFields;
    }

    /**
     * Works out the type shared by two operands, such as the branches of a conditional. If the
     * pair is not allowed, it records a bad-operand error and still returns a type. The first type
     * is kept unless a case overrides it. For example, findBestType(1, 8) gives 8 and
     * findBestType(2, 512) gives 2.
     */
    int findBestType(int type1, int type2)
    {
        int newType = type1;
        // A -2 on either side wins: as type2 it is assigned here, and as type1 it was already kept
        // by the initial assignment.
        if(type2 == -2)
            newType = type2;
        // Equal types and any -2 skip the switch, so findBestType(16, 16) returns 16 without
        // error.
        if(type1 != type2 && type1 != -2 && type2 != -2)
            switch(type1)
            {
            case -10: 
                switch(type2)
                {
                case -10: 
                case -5:
                    break;

                default:
                    throwBadOperandTypes();
                    break;
                }
                break;

            // Pairs 1 with 8 in either order and yields 8: here by taking type2, and in case 8 by
            // keeping type1.
            case 1:
                switch(type2)
                {
                case 1:
                case 8:
                    newType = type2;
                    break;

                default:
                    throwBadOperandTypes();
                    break;
                }
                break;

            // 2 combines with 32, 64, 128 and 512 and always yields 2; case 512 below does the
            // same, so findBestType(512, 2) also gives 2.
            case 2:
                switch(type2)
                {
                case 2:
                case 32:
                case 64:
                case 128:
                case 512:
                    newType = 2;
                    break;

                default:
                    throwBadOperandTypes();
                    break;
                }
                break;

            case 4:
                switch(type2)
                {
                case 4:
                    break;

                default:
                    throwBadOperandTypes();
                    break;
                }
                break;

            case 8:
                switch(type2)
                {
                case 1:
                case 8:
                    break;

                default:
                    throwBadOperandTypes();
                    break;
                }
                break;

            case 16:
                switch(type2)
                {
                case 16:
                    break;

                default:
                    throwBadOperandTypes();
                    break;
                }
                break;

            // With 32, 64 or 128 first and 2 second, the first code is kept: findBestType(64, 2)
            // returns 64.
            case 32:
                switch(type2)
                {
                case 2:
                case 32:
                    break;

                default:
                    throwBadOperandTypes();
                    break;
                }
                break;

            case 64:
                switch(type2)
                {
                case 2:
                case 64:
                    break;

                default:
                    throwBadOperandTypes();
                    break;
                }
                break;

            case 128: 
                switch(type2)
                {
                case 2:
                case 128: 
                    break;
                default:
                    throwBadOperandTypes();
                    break;
                }
                break;

            case 512:
                switch(type2)
                {
                case 2:
                case 512:
                    newType = 2;
                    break;

                default:
                    throwBadOperandTypes();
                    break;
                }
                break;

            // Codes 3, 5, 6, 7 and any code without a case of its own accept only an identical
            // type, which the check above has already allowed.
            case 3:
            case 5:
            case 6:
            case 7:
            default:
                throwBadOperandTypes();
                break;

            // Array counterpart of the 1/8 rule: findBestType(-3, -4) gives -4, and
            // findBestType(-4, -3) keeps -4.
            case -3:
                switch(type2)
                {
                case -4:
                case -3:
                    newType = type2;
                    break;

                default:
                    throwBadOperandTypes();
                    break;
                }
                break;

            case -5: 
                switch(type2)
                {
                case -5:
                    break;

                default:
                    throwBadOperandTypes();
                    break;
                }
                break;

            case -9:
                switch(type2)
                {
                case -9:
                    break;

                default:
                    throwBadOperandTypes();
                    break;
                }
                break;

            case -4:
                switch(type2)
                {
                case -4:
                case -3:
                    break;

                default:
                    throwBadOperandTypes();
                    break;
                }
                break;

            case -8:
                switch(type2)
                {
                case -8:
                    break;

                default:
                    throwBadOperandTypes();
                    break;
                }
		        break;

            case -6:
                switch(type2)
                {
                case -6:
                case -5:
                    break;

                default:
                    throwBadOperandTypes();
                    break;
                }
                break;

            case -7:
                switch(type2)
                {
                case -7:
                case -5:
                    break;

                default:
                    throwBadOperandTypes();
                    break;
                }
                break;
            }
        return newType;
    }

    /**
     * The op is appended even when findBestType has recorded an error, so the op stream keeps one
     * entry per construct; the result type is returned, not the op value.
     */
    int emitBestType2(OpCode opCode, int type1, int type2)
    {
        int bestType = findBestType(type1, type2);
        compExpr.add(opCode);
        return bestType;
    }

    /**
     * Only type1 is checked as numeric here; type2 is constrained only through its pairing with
     * type1 in findBestType.
     */
    int findBestNumericType(int type1, int type2)
    {
        checkNumericType(type1);
        return findBestType(type1, type2);
    }

    int emitBestNumericType2(OpCode opCode, int type1, int type2)
    {
        checkNumericType(type1);
        return emitBestType2(opCode, type1, type2);
    }

    /**
     * Returns the operand type unchanged, so a unary numeric op on an 8 yields 8.
     */
    int emitNumericType(OpCode opCode, int type1)
    {
        checkNumericType(type1);
        emit(opCode);
        return type1;
    }

    /**
     * Codes 2, 32, 64, 128 and 512 (or -2) on both sides take the concatenation path and yield 2,
     * or -2 if either side is -2. Any other pair must be numeric: emitAdd(1, 8) yields 8. A mixed
     * pair such as emitAdd(2, 1) fails checkNumericType, still emits op 24 and returns 2 from
     * findBestType.
     */
    int emitAdd(int type1, int type2)
    {
        int resultType;
        if((type1 == 2 || type1 == 128 || type1 == 32 || 
            type1 == 64 || type1 == 512 || type1 == -2) &&
           (type2 == 2 || type2 == 128 || type2 == 32 ||
            type2 == 64 || type2 == 512 || type2 == -2))
        {
            emit(new OpCode(24));
            if(type1 == -2 || type2 == -2)
                resultType = -2;
            else
                resultType = 2;
        } else
        {
            checkNumericType(type1);
            checkNumericType(type2);
            resultType = emitBestType2(new OpCode(24), type1, type2);
        }
        return resultType;
    }

    /**
     * Two 16 operands subtract to 1. With a -2 the result is type1, so emitSubtract(16, -2) gives
     * 16 and emitSubtract(-2, 16) gives -2. Any other pair is handled as numeric subtraction
     * through emitBestType2.
     */
    int emitSubtract(int type1, int type2)
    {
        int resultType;
        if((type1 == 16 || type1 == -2) && (type2 == 16 || 
            type2 == -2) && (type1 == type2 || type1 == -2 || type2 == -2))
        {
            emit(new OpCode(25));
            if(type1 == -2 || type2 == -2)
                resultType = type1;
            else
                resultType = 1;
        } else
        {
            checkNumericType(type1);
            checkNumericType(type2);
            resultType = emitBestType2(new OpCode(25), type1, type2);
        }
        return resultType;
    }

    void checkNumericType(int typeFound)
    {
        checkCompatibleType(1, typeFound);
    }

    /**
     * Apart from exact matches and -2, an expected 1 or 8 is the only case that accepts the other
     * of the two: checkCompatibleType(1, 8) passes and checkCompatibleType(2, 512) is reported.
     */
    void checkCompatibleType(int typeExpected, int typeFound)
    {
        if(typeFound != typeExpected && typeFound != -2)
            switch(typeExpected)
            {
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            default:
                throwBadOperandTypes();
                break;

            case 1:
            case 8:
                switch(typeFound)
                {
                case 1:
                case 8:
                    break;

                default:
                    throwBadOperandTypes();
                    break;
                }
                break;
            }
    }

    /**
     * Keys run 0, 1, 2 in insertion order as long as only this method writes to the table, so
     * callers can read the messages back in order.
     */
    void addError(VWString theMessage)
    {
        bGotError = true;
        theYaccErrors.put(Integer.valueOf(theYaccErrors.size()), theMessage);
    }

    /**
     * Records an error instead of throwing, so the emit method that called it carries on and still
     * appends its op.
     */
    void throwBadOperandTypes()
    {
        if(!bAlreadyGotBadOperand)
        {
            VWString theMessage = new VWString("vw.api.VWExprEmitBadOperand", "Got a bad type for operand(s) in the expression.   Offset: {0}", Integer.valueOf(myLexer.fn_getLineOffset()));
            addError(theMessage);
            bAlreadyGotBadOperand = true;
        }
    }

    /**
     * Returns the op value rather than a type code; callers that need a type pass on their own
     * code, as the literal emitters do.
     */
    int emit(OpCode opCode)
    {
        compExpr.add(opCode);
        return opCode.getOpCodeValue();
    }

    /**
     * As in emitType2 to emitType4, -2 passes. Only an expected 2 tolerates the related codes 32,
     * 64, 128 and 512.
     */
    int emitType(OpCode opCode, int typeExpected, int typeFound)
    {
        if(typeFound != typeExpected && typeFound != -2)
            switch(typeExpected)
            {
            case 2:
                if((typeFound != 64) && (typeFound != 32) && (typeFound != 128) &&
                    (typeFound != 512))
                {
                    throwBadOperandTypes();
                }
                break;

            case 1:
            case 3:
            case 4:
            case 8:
            case 5:
            case 6:
            case 7:
            default:
                throwBadOperandTypes();
                break;
            }
        compExpr.add(opCode);
        return opCode.getOpCodeValue();
    }

    /**
     * Each found type passes if it equals its expected type, is -2, or is in the same string
     * family as the expected type. So expected 2 with found 512 passes, but expected 1 with found
     * 8 is reported, which checkCompatibleType would allow.
     */
    int emitType2(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2)
    {
        if(typeFound1 != typeExpected1 && typeFound1 != -2 && !bothStrings(typeFound1, typeExpected1) || typeFound2 != typeExpected2 && typeFound2 != -2 && !bothStrings(typeFound2, typeExpected2))
            throwBadOperandTypes();
        compExpr.add(opCode);
        return opCode.getOpCodeValue();
    }

    /**
     * Stricter than the other checks: -2 is not accepted, only an exact match.
     */
    public void checkType(int typeExpected, int typeFound)
    {
        if(typeFound != typeExpected)
            throwBadOperandTypes();
    }

    /**
     * True only when both codes are among 2, 32, 64, 128 and 512, the codes that emitAdd
     * concatenates.
     */
    boolean bothStrings(int type1, int type2)
    {
        if((type1 == 2 || type1 == 32 || type1 == 64 ||
             type1 == 128 || type1 == 512) &&
             (type2 == 2 || type2 == 32 || type2 == 64 ||
             type2 == 128 || type2 == 512))
         return true;
        else
         return false;
    }

    int emitType3(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2, int typeExpected3, int typeFound3)
    {
        if(typeFound1 != typeExpected1 && typeFound1 != -2 && !bothStrings(typeFound1, typeExpected1) || typeFound2 != typeExpected2 && typeFound2 != -2 && !bothStrings(typeFound2, typeExpected2) || typeFound3 != typeExpected3 && typeFound3 != -2 && !bothStrings(typeFound3, typeExpected3))
            throwBadOperandTypes();
        compExpr.add(opCode);
        return opCode.getOpCodeValue();
    }

    int emitType4(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2, int typeExpected3, int typeFound3, int typeExpected4, int typeFound4)
    {
        if((typeFound1 != typeExpected1 && typeFound1 != -2 && !bothStrings(typeFound1, typeExpected1)) || 
            (typeFound2 != typeExpected2 && typeFound2 != -2 && !bothStrings(typeFound2, typeExpected2)) || 
            (typeFound3 != typeExpected3 && typeFound3 != -2 && !bothStrings(typeFound3, typeExpected3)) || 
            (typeFound4 != typeExpected4 && typeFound4 != -2 && !bothStrings(typeFound4, typeExpected4)))
        throwBadOperandTypes();
        compExpr.add(opCode);
        return opCode.getOpCodeValue();
    }

    /**
     * Each literal emitter returns the type code that later checks compare against: 2 for String
     * text, 8 for Double and 1 for Integer.
     */
    public int emitStringLit(String text)
    {
        emit(new StringLitOp(text));
        return 2;
    }

    public int emitDoubleLit(Double dbl)
    {
        emit(new DoubleLitOp(dbl));
        return 8;
    }

    public int emitNumberLit(Integer number)
    {
        emit(new NumberLitOp(number));
        return 1;
    }

    /**
     * Each found type must pass checkNumericType, so only 1, 8 or -2 get through without a report.
     */
    int emitNumericConvertType(OpCode opCode, int typeExpected, int typeFound)
    {
        checkNumericType(typeFound);
        compExpr.add(opCode);
        return opCode.getOpCodeValue();
    }

    int emitNumericConvertType2(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2)
    {
        checkNumericType(typeFound1);
        checkNumericType(typeFound2);
        compExpr.add(opCode);
        return opCode.getOpCodeValue();
    }

    int emitNumericConvertType3(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2, int typeExpected3, int typeFound3)
    {
        checkNumericType(typeFound1);
        checkNumericType(typeFound2);
        checkNumericType(typeFound3);
        compExpr.add(opCode);
        return opCode.getOpCodeValue();
    }

    int emitNumericConvertType4(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2, int typeExpected3, int typeFound3, int 
      typeExpected4, int typeFound4)
    {
        checkNumericType(typeFound1);
        checkNumericType(typeFound2);
        checkNumericType(typeFound3);
        checkNumericType(typeFound4);
        compExpr.add(opCode);
        return opCode.getOpCodeValue();
    }

    /**
     * Same check and emission as emitBestType2, but returns the op value instead of the combined
     * type.
     */
    int emitBestResult2(OpCode opCode, int type1, int type2)
    {
        emitBestType2(opCode, type1, type2);
        return opCode.getOpCodeValue();
    }

    /**
     * The first operand must be 2, 512 or -2. The second may be 2, -2 or -1, where -1 means it was
     * left out. Leaving it out selects opCodeVal1 and supplying it selects opCodeVal2; for
     * example, typeFound2 of 2 emits opCodeVal2.
     */
    int emitTrim(int opCodeVal1, int opCodeVal2, int typeFound1, int typeFound2)
    {
        if(typeFound1 != 2 && typeFound1 != 512 && typeFound1 != -2)
            throwBadOperandTypes();
        if(typeFound2 != 2 && typeFound2 != -2 && typeFound2 != -1)
            throwBadOperandTypes();
        OpCode opCode = new OpCode(typeFound2 != -1 ? opCodeVal2 : opCodeVal1);
        compExpr.add(opCode);
        return opCode.getOpCodeValue();
    }

    /**
     * A found second type of -1 means the optional operand was left out, and opCode2 is then
     * appended instead of opCode1.
     */
    int emitOptType2(OpCode opCode1, OpCode opCode2, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2)
    {
        if(typeFound1 != typeExpected1 && typeFound1 != -2)
            throwBadOperandTypes();
        if(typeFound2 != typeExpected2 && typeFound2 != -2 && typeFound2 != -1)
            throwBadOperandTypes();
        // Taken before the choice, so the returned value is opCode1's whichever op is added.
        int resultType = opCode1.getOpCodeValue();
        if(typeFound2 != -1)
            compExpr.add(opCode1);
        else
            compExpr.add(opCode2);
        return resultType;
    }

    /**
     * All three required operands must match or be -2, and the fourth may be -1 for omitted. Here
     * an omitted fourth appends opCode1 and a supplied one appends opCode2, while opCode1's value
     * is returned in both cases.
     */
    int emitOptType4(OpCode opCode1, OpCode opCode2, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2, int typeExpected3, int typeFound3, int optTypeExpected4, int optTypeFound4)
    {
        if(typeFound1 != typeExpected1 && typeFound1 != -2 || typeFound2 != typeExpected2 && typeFound2 != -2 || typeFound3 != typeExpected3 && typeFound3 != -2)
            throwBadOperandTypes();
        if(optTypeFound4 != optTypeExpected4 && optTypeFound4 != -2 && optTypeFound4 != -1)
            throwBadOperandTypes();
        int resultType = opCode1.getOpCodeValue();
        if(optTypeFound4 == -1)
            compExpr.add(opCode1);
        else
            compExpr.add(opCode2);
        return resultType;
    }

    /**
     * Like emitOptType2, except that the first operand may be 16, 2 or -2.
     */
    int emitOptTimeType2(OpCode opCode1, OpCode opCode2, int typeFound1, int typeExpected2, int typeFound2)
    {
        if(typeFound1 != 16 && typeFound1 != -2 && typeFound1 != 2)
            throwBadOperandTypes();
        if(typeFound2 != typeExpected2 && typeFound2 != -2 && typeFound2 != -1)
            throwBadOperandTypes();
        int resultType = opCode1.getOpCodeValue();
        if(typeFound2 != -1)
            compExpr.add(opCode1);
        else
            compExpr.add(opCode2);
        return resultType;
    }

    /**
     * Both operands must be 16 or -2. The optional third must be 2 or -1 (omitted). When it is
     * supplied, only op 64 is accepted and it is swapped for op 140; any other op records a bad
     * operand and is added unchanged.
     */
    int emitTime2(OpCode opCode, int typeFound1, int typeFound2, int optTypeFound3)
    {
        if(typeFound1 != 16 && typeFound1 != -2 || typeFound2 != 16 && typeFound2 != -2)
            throwBadOperandTypes();
        if(typeFound1 != -2 && typeFound2 != -2)
            if(typeFound1 != typeFound2)
                throwBadOperandTypes();
        if(optTypeFound3 != -1 && optTypeFound3 != 2)
            throwBadOperandTypes();
        if(optTypeFound3 == 2)
            switch(opCode.opCode)
            {
            case 64:
                opCode = new OpCode(140);
                break;

            default:
                throwBadOperandTypes();
                break;
            }
        compExpr.add(opCode);
        return opCode.getOpCodeValue();
    }

    /**
     * The second operand must be numeric and the first 16 or -2; the op value is returned.
     */
    int emitTimeNum2(OpCode opCode, int typeFound1, int typeFound2)
    {
        checkNumericType(typeFound2);
        if(typeFound1 != 16 && typeFound1 != -2)
            throwBadOperandTypes();
        compExpr.add(opCode);
        return opCode.getOpCodeValue();
    }

    /**
     * Adds a check that the third operand is exactly 2 (-2 is not accepted here), then applies the
     * two-operand checks.
     */
    int emitTimeNum2(OpCode opCode, int typeFound1, int typeFound2, int typeFound3)
    {
        if(typeFound3 != 2)
            throwBadOperandTypes();
        return emitTimeNum2(opCode, typeFound1, typeFound2);
    }

    /**
     * Adds a check that the fourth operand is exactly 4, then chains down through the three- and
     * two-operand overloads.
     */
    int emitTimeNum2(OpCode opCode, int typeFound1, int typeFound2, int typeFound3, int typeFound4)
    {
        if(typeFound4 != 4)
            throwBadOperandTypes();
        return emitTimeNum2(opCode, typeFound1, typeFound2, typeFound3);
    }

    /**
     * Returns the date operand's own code, so a -2 on the first operand is passed up to the
     * caller.
     */
    int emitDateTimeNum(OpCode opCode, int typeFound1, int typeFound2)
    {
        checkNumericType(typeFound2);
        if(typeFound1 != 16 && typeFound1 != -2)
            throwBadOperandTypes();
        compExpr.add(opCode);
        return typeFound1;
    }

    /**
     * Accepts 16 or -2, emits op 65 and always reports result type 1.
     */
    int emitWeekDay(int typeFound)
    {
        if(typeFound != 16 && typeFound != -2)
            throwBadOperandTypes();
        compExpr.add(new OpCode(65));
        return 1;
    }

    /**
     * The first two operands must each be 2, 512 or -2 and the third numeric; the result is always
     * 2.
     */
    int emitStrIns(int typeFound1, int typeFound2, int typeFound3)
    {
        checkNumericType(typeFound3);
        if((typeFound1 != 2 && typeFound1 != 512 && typeFound1 != -2) ||
           (typeFound2 != 2 && typeFound2 != 512 && typeFound2 != -2))
            throwBadOperandTypes();
        compExpr.add(new OpCode(35));
        return 2;
    }

    /**
     * A supplied length (typeFound3 not -1) is checked as numeric and selects op 82; without one,
     * op 37 is emitted. The result is 2 in both cases.
     */
    int emitSubStr(int typeFound1, int typeFound2, int typeFound3)
    {
        checkNumericType(typeFound2);
        if(typeFound3 != -1)
            checkNumericType(typeFound3);
        if(typeFound1 != 2 && typeFound1 != 512 && typeFound1 != -2)
            throwBadOperandTypes();
        if(typeFound3 != -1)
            compExpr.add(new OpCode(82));
        else
            compExpr.add(new OpCode(37));
        return 2;
    }

    int emitRepeat(int typeFound1, int typeFound2)
    {
        checkNumericType(typeFound2);
        if((typeFound1 != 2 && typeFound1 != 512 && typeFound1 != -2))
            throwBadOperandTypes();
        compExpr.add(new OpCode(44));
        return 2;
    }

    /**
     * With a string format operand, op 56 is emitted; without one, a plain ConvertOp to type 2 is
     * emitted. The result is 2 either way.
     */
    int emitNumberToString(int typeFound1, int typeFound2)
    {
        checkNumericType(typeFound1);
        if(typeFound2 != 2 && typeFound2 != -2 && typeFound2 != -1)
            throwBadOperandTypes();
        if(typeFound2 != -1)
            compExpr.add(new OpCode(56));
        else
            compExpr.add(new ConvertOp(51, 2, false, 0));
        return 2;
    }

    /**
     * Both date operands must be 16 or -2, and the optional third must be 2 or omitted (-1). Op
     * 141 is emitted when the third is present and op 63 when it is not; the result is always 1.
     */
    int emitDaysBetween(int typeFound1, int typeFound2, int optTypeFound3)
    {
        if(typeFound1 != 16 && typeFound1 != -2 || typeFound2 != 16 && typeFound2 != -2)
            throwBadOperandTypes();
        if(typeFound1 != -2 && typeFound2 != -2)
            if(typeFound1 != typeFound2)
                throwBadOperandTypes();
        if(optTypeFound3 != -1 && optTypeFound3 != 2)
            throwBadOperandTypes();
        OpCode opCode = null;
        if(optTypeFound3 == 2)
            opCode = new OpCode(141);
        else
            opCode = new OpCode(63);
        compExpr.add(opCode);
        return 1;
    }

    /**
     * The condition must be 4 or -2. The index of the IfOp in compExpr is returned so that
     * emitGoto can pass it to fixupJmp once the first branch has been emitted.
     */
    int emitIf(int typeFound)
    {
        if(typeFound != 4 && typeFound != -2)
            throwBadOperandTypes();
        compExpr.add(new IfOp());
        return compExpr.opCount() - 1;
    }

    /**
     * Must follow emitIf and the first branch: the GotoOp is added first, and then the IfOp at
     * ifOffset is fixed up. The GotoOp's own index is returned for fixupGoto.
     */
    int emitGoto(int ifOffset)
        throws Exception
    {
        compExpr.add(new GotoOp());
        compExpr.fixupJmp(ifOffset);
        return compExpr.opCount() - 1;
    }

    /**
     * Called after the second branch to fix up the GotoOp; the result type combines both branch
     * types, e.g. branches of 1 and 8 give 8.
     */
    int fixupGoto(int gotoOffset, int typeFound1, int typeFound2)
        throws Exception
    {
        compExpr.fixupJmp(gotoOffset);
        return findBestType(typeFound1, typeFound2);
    }

    /**
     * The operand must be 2 or -2; the op number is wrapped in a MiscellaneousOp and the result
     * type is 4.
     */
    int emitFieldDefined1(int opCode, int type1)
    {
        if(type1 != 2 && type1 != -2)
            throwBadOperandTypes();
        compExpr.add(new MiscellaneousOp(opCode));
        return 4;
    }

    /**
     * Passes only when type1 is -2 and type2 is 2 or -2; the result type is 4.
     */
    int emitFieldDefined2(int type1, int type2)
    {
        if(type1 != -2 || type2 != 2 && type2 != -2)
            throwBadOperandTypes();
        return 4;
    }

    /**
     * Emits ConvertOp 9 targeting type2 and returns 4; neither operand type is checked here.
     */
    int emitIsValid(int type1, int type2)
    {
        emit(new ConvertOp(9, type2, false, 0));
        return 4;
    }

    int emitEnvField(int opCode, int type1, int type2)
    {
        return type2;
    }

    /**
     * Resolves a field name and returns its type code, or -2 on any failure. The IdentOp is
     * emitted in every case so that later ops still line up. Array fields return their array code,
     * e.g. a field of type 1 that is an array returns -3.
     */
    int emitIdent(String name, boolean isAlt, boolean allowFieldNames)
        throws VWException
    {
        int returnType = -1;
        if(allowFieldNames)
            try 
            {
                IField theField = null;
                if(!isAlt)
                {
                    // The primary collection is searched first and the inherited one only when the
                    // primary has no match; isAlt selects the alternate pair of collections
                    // instead.
                    theField = theFields.getField(name);
                    if((theField == null) && (theInheritedFields != null))
                        theField = theInheritedFields.getField(myLexer.fn_getIdentToken());
                } else
                {
                    theField = theAltFields.getField(name);
                    if((theField == null) && (theAltInheritedFields != null))
                        theField = theAltInheritedFields.getField(myLexer.fn_getIdentToken());
                }
                if(theField == null)
                {
                    // Names with these prefixes and at most 128 characters are typed as 2 even
                    // though no field definition exists.
                    if(myLexer.fn_getIdentToken().startsWith("F_Corr") && myLexer.fn_getIdentToken().length() <= 128)
                        returnType = 2;
                    else if(myLexer.fn_getIdentToken().startsWith("F_EndPointRef") && myLexer.fn_getIdentToken().length() <= 128)
                        returnType = 2;
                    else if(myLexer.fn_getIdentToken().startsWith("F_MyEndPointRef") && myLexer.fn_getIdentToken().length() <= 128)
                        returnType = 2;
                    else
                    {
                        // Any other unknown name reaches here with theField null; the resulting
                        // exception is handled by the catch below, which reports an invalid field
                        // name.
                        returnType = theField.getFieldType();
                        if(theField.isArray())
                            returnType = getArrayType(returnType);
                    }
                } else
                {
                    returnType = theField.getFieldType();
                    if(theField.isArray())
                        returnType = getArrayType(returnType);
                }
                // Stored even when null, so a property chain after a prefix-only name is rejected
                // by emitProperty.
                lastEmittedIdentifierFD = theField;
            } catch(Exception ExceptionObj)
            {
                // Returning -2 lets the surrounding checks pass quietly, so the invalid name is
                // the only error reported for it.
                bBadIdentToken = true;
                VWString theMessage = new VWString("vw.api.VWExprEmitInvalidIdentifier", "The field \"{0}\" in the expression is an invalid field name.", name);
                addError(theMessage);
                returnType = -2;
            }
        else
        {
            // Taken when the caller disallows field references; the name is still emitted, with
            // type -2.
            bBadIdentToken = true;
            VWString theMessage = new VWString("vw.api.VWExprEmitIdentifierNotAllowed", "The expression contains an identifier, \"{0}\", possibly an attempt to reference another field, field references are not allowed in field initialization expressions.", name);
            addError(theMessage);
            returnType = -2;
        }
        emit(new IdentOp(name, isAlt));
        return returnType;
    }

    /**
     * Converts to resultType. A non-zero dimensions value requires an array source and returns the
     * array code of the target. For example, emitConvert(-3, 8, false, 1) checks the conversion
     * from 1 to 8 and returns -4.
     */
    int emitConvert(int currentType, int resultType, boolean isConst, int dimensions)
    {
        int result = resultType;
        int basicType = currentType;
        // A scalar source must have zero dimensions and an array source a positive count; a
        // mismatch is reported but the conversion is still emitted.
        if((dimensions == 0 && isArray(currentType)) || (dimensions > 0 && !isArray(currentType)))
        {
            VWString theMessage = new VWString("vw.api.VWExprEmitBadConvert", "Got a bad convert type in expression.  Line: {0}  Offset: {1}", Integer.valueOf(myLexer.fn_getLineNumber()), Integer.valueOf(myLexer.fn_getLineOffset()));
            addError(theMessage);
        }
        if(dimensions > 0)
        {
            basicType = getBasicTypeForArray(currentType);
            result = getArrayType(resultType);
        }
        try
        {
            OpCode.checkConversion(basicType, resultType, isConst);
        } catch(VWException e) 
        {
            // Only the bad-convert-type key becomes an error message; a VWException with any other
            // key is not recorded.
            String theKey = e.getKey();
            if(theKey.compareTo("vw.api.VWOpCodeBadConvertType") == 0)
            {
                VWString theMessage = new VWString("vw.api.VWExprEmitBadConvertTypeMessage", "Invalid type: {0}", e.getMessage());
                addError(theMessage);
            }
        }
        emit(new ConvertOp(51, resultType, isConst, dimensions));
        return result;
    }

    /**
     * The nine negative codes are the array forms of the element codes 1, 2, 4, 8, 16, 32, 64, 128
     * and 512.
     */
    boolean isArray(int elemType)
    {
        if((elemType == -3) || (elemType == -9) || (elemType == -5) ||
           (elemType == -8) || (elemType == -6) || (elemType == -7) ||
           (elemType == -4) || (elemType == -11) || (elemType == -10))
            return true;
        else
            return false;
    }

    /**
     * Returns an array code unchanged, so calling it twice is harmless. An element code outside
     * the table records an error and is returned as it came in.
     */
    int getArrayType(int elemType)
    {
        int arrayType = elemType;
        if(isArray(arrayType))
            return arrayType;
        switch (elemType)
        {
            case 1:
                arrayType = -3;
                break;

            case 2:
                arrayType = -5;
                break;

            case 4:
                arrayType = -9;
                break;

            case 8:
                arrayType = -4;
                break;

            case 16:
                arrayType = -8;
                break;
            case 32:
                arrayType = -6;
                break;
            case 64:
                arrayType = -7;
                break;
           case 128:
                arrayType = -10;
                break;
            case 512:
                arrayType = -11;
                break;

            default:
                VWString theMessage = new VWString("vw.api.VWExprEmitBadType", "Invalid field type.");
                addError(theMessage);
                break;
        }
        return arrayType;
    }

    /**
     * Inverse of getArrayType: getBasicTypeForArray(-11) returns 512, and a non-array code is
     * returned as it is.
     */
    int getBasicTypeForArray(int arrayType)
    {
        int basicType = arrayType;
        if(!isArray(basicType))
            return basicType;
        switch (arrayType)
        {
            case -3:
                basicType = 1;
                break;

            case -9:
                basicType = 4;
                break;

            case -5:
                basicType = 2;
                break;

            case -8:
                basicType = 16;
                break;

            case -4:
                basicType = 8;
                break;

            case -6:
                basicType = 32;
                break;
            case -7:
                basicType = 64;
                break;
            case -10:
                basicType = 128;
                break;
            case -11:
                basicType = 512;
                break;

            default:
                VWString theMessage = new VWString("vw.api.VWExprEmitBadType", "Invalid field type.");
                addError(theMessage);
                break;
        }
        return basicType;
    }

    /**
     * Emits nothing; it only turns the element type of an array constant into the array code, e.g.
     * 2 into -5.
     */
    int emitArrayConst(int elemType)
    {
        return getArrayType(elemType);
    }

    /**
     * Each call must be paired with emitEndSubScript so that theSubScriptDepth returns to its
     * starting value.
     */
    void emitBeginSubScript()
    {
        emit(new MiscellaneousOp(2));
        theSubScriptDepth++;
    }

    /**
     * The subscript must be numeric, and MiscellaneousOp 14 is emitted through the numeric check.
     * The result is the element code of the array.
     */
    int emitSubscript(int arrayType, int subDataType)
    {
        // A non-array is reported, but the index op is still emitted and the returned code is the
        // input unchanged.
        if(!isArray(arrayType))
        {
            VWString theMessage = new VWString("vw.api.VWExprNotArray", "Identifier must be an array.");
            addError(theMessage);
        }
        emitNumericConvertType(new MiscellaneousOp(14), 1, subDataType);
        return getBasicTypeForArray(arrayType);
    }

    void emitEndSubScript()
    {
        theSubScriptDepth--;
        emit(new MiscellaneousOp(90));
    }

    /**
     * Checks a chain of property names after a guid field and returns the type of the last
     * property, or -1 on failure. The names are looked up step by step through the field's CE
     * object info, and a PropertyOp is emitted once when the whole chain resolves. The caller's
     * list is emptied on every exit.
     */
    int emitProperty(ArrayList props)
    {
    	try
    	{
	    	// Relies on emitIdent having just run: lastEmittedIdentifierFD and the bad-identifier
	    	// flag both come from that call.
	    	if ((lastEmittedIdentifierFD == null) || (wasIdentTokenBad()))
	    	{
	    		VWString theMessage = new VWString("vw.api.VWExprPropertyBadIdentifier", "Property cannot be used with a field that is a bad identifier. Ensure the field name in the expression is correct.");
	            addError(theMessage);
	            return -1;
	    	}
	    	//make sure the field is a guid field.
	        if ((lastEmittedIdentifierFD.getFieldType() != 512) && (!lastEmittedIdentifierFD.isArray() || lastEmittedIdentifierFD.getFieldType() != 512))
	        {	        	        	        	
	            VWString theMessage = new VWString("vw.api.VWExprPropertyOnGuidOnly", "The property was used incorrectly. This property cannot be used for a field that is not a guid type (VWFieldType.FIELD_TYPE_GUID). Ensure the relevant field is a guid.");
	            addError(theMessage);                
	        }
	        // Stays empty if getName throws, and the messages below then show an empty field name.
	        String fieldName = "";
	        try 
	        {
		        fieldName = lastEmittedIdentifierFD.getName();
	        }
	        catch (Exception ex)
	        {}
	        int returnType = -1;	        
	        CEObjectInfo ceObjInfo = lastEmittedIdentifierFD.getCEObjectInfo();	        	        
	        StringBuilder fullyQualifiedPropertyName = new StringBuilder();
	        // Example: for ["a", "b"], where "a" has type 512, the walk moves into "a"'s nested
	        // object info and "b"'s type becomes the result.
	        for (int i=0; i<props.size(); i++)
	        {
	        	String propertyName = (String)(props.get(i));
	        	// The name passed to messages keeps a trailing dot, e.g. "a.b." for the second
	        	// step.
	        	fullyQualifiedPropertyName.append(propertyName + ".");
	        		        	
	        	if (ceObjInfo != null)
	        	{
			        if (!ceObjInfo.hasPropertyType(propertyName))
			        {
			        	VWString theMessage = new VWString("vw.api.VWExprPropertyPropertyNotFound", "The property {0}.{1} does not exist in the CE object.",
			        		fieldName, fullyQualifiedPropertyName);
			            addError(theMessage);
		                return returnType;			        	
			        }
			        
		        	returnType = ceObjInfo.getPropertyType(propertyName);
		        	// Type 512 means the property is itself an object, so the walk moves into its
		        	// nested object info for the next name; if that lookup gives null, the next
		        	// step takes the else branch below.
		        	if (returnType == 512)
		        	{
		        		//descend into the nested CE object for the next property.
		        		ceObjInfo = ceObjInfo.getPropertyCEObjectInfo(propertyName);		        		
		        	}
		        	else
		        	{	        	
				        // An array property yields its array code, e.g. 1 becomes -3; -1 from
				        // getPropertyType is rejected just below.
				        if ((returnType != -1) && (ceObjInfo.getPropertyIsArray(propertyName)))
				        {
				        	returnType = getArrayType(returnType);
				        }				        
				        
				        if (returnType == -1)
				        {
				        	VWString theMessage = new VWString("vw.api.VWExprPropertyBadType", "The property named {0}.{1} in the CE object has an unsupported data type." +
				        	" Only integer, sting, double, date and boolean types are allowed for properties accessed throough the PE.",
				        		fieldName, fullyQualifiedPropertyName);				        		
				            addError(theMessage);
			                return returnType;
				        }				        
		        	}
		        	// Emitted only after the last name has resolved, so a chain that fails
		        	// part-way leaves no PropertyOp.
		        	if (i == props.size() -1)
		        	{
		        		//emit once, after the last property of the chain.
		        		emit(new PropertyOp(props));
		        	}
	        	}	        	
	        	else
	        	{
	        		// With no object info, each remaining name adds one message and nothing is
	        		// emitted; the message depends on whether the field defines a required class.
	        		VWGuid reqClass = null;
	        		
	        		try
	        		{
	        			if (lastEmittedIdentifierFD instanceof VWFieldDefinition)
	        				reqClass = ((VWFieldDefinition)lastEmittedIdentifierFD).getRequiredClass();
	        		}
	        		catch (VWException vwex)
	        		{
	        		}
	        		
	        		if (reqClass!= null && !(reqClass.isUndefined()))
	        		{
			        	VWString theMessage = new VWString("vw.api.VWExprPropertyNoCEEngineObject", "The type of the property named {0}.{1} cannot be resolved because the CE EngineObject is not available.",
				        		fieldName, fullyQualifiedPropertyName);				        	
			            addError(theMessage);
	        		}
	        		else
	        		{
		        		VWString theMessage = new VWString("vw.api.VWExprPropertyNoCEEngineObjectBecauseNoRequiredClass", "The type of the property named {0}.{1} cannot be resolved because the required class has not been set for the field {0}.",
			        		fieldName, fullyQualifiedPropertyName);				        		
			            addError(theMessage);	        			
	        		}
	        	}
	        }
	        return returnType;
    	}
    	finally
    	{
    		// Runs on every exit path, including the early returns, so the caller's list is always
    		// empty afterwards.
    		if (props != null)
    			props.clear();    		
    	}
    }

    /**
     * The field-name operand must be 2 or -2. A positive dimension turns the declared type into
     * its array code, e.g. 16 with dimension 1 returns -8.
     */
    int emitGlobalField(OpCode opCode, int fieldNameType, int compileType, int dimension)
    {
        checkCompatibleType(2, fieldNameType);
        emit(new NameOp(opCode.opCode, compileType, dimension));
        if(dimension > 0)
            compileType = getArrayType(compileType);
        return compileType;
    }

    /**
     * The first operand must be 16 or -2, the second numeric and the third 2. The date operand's
     * code is returned, so -2 passes through.
     */
    int emitCalendarDateTimeNum(OpCode opCode, int typeFound1, int typeFound2, int typeFound3)
    {
        if(typeFound1 != 16 && typeFound1 != -2)
            throwBadOperandTypes();
        checkNumericType(typeFound2);
        checkCompatibleType(2, typeFound3);
        compExpr.add(opCode);
        return typeFound1;
    }

    /**
     * Same as the three-operand form with a second string operand checked as 2.
     */
    int emitCalendarDateTimeNum(OpCode opCode, int typeFound1, int typeFound2, int typeFound3, int typeFound4)
    {
        if(typeFound1 != 16 && typeFound1 != -2)
            throwBadOperandTypes();
        checkNumericType(typeFound2);
        checkCompatibleType(2, typeFound3);
        checkCompatibleType(2, typeFound4);
        compExpr.add(opCode);
        return typeFound1;
    }

    /**
     * Adds a fifth operand, which must be 4 or -2 through checkCompatibleType.
     */
    int emitCalendarDateTimeNum(OpCode opCode, int typeFound1, int typeFound2, int typeFound3, int typeFound4, int typeFound5)
    {
        if(typeFound1 != 16 && typeFound1 != -2)
            throwBadOperandTypes();
        checkNumericType(typeFound2);
        checkCompatibleType(2, typeFound3);
        checkCompatibleType(2, typeFound4);
        checkCompatibleType(4, typeFound5);
        compExpr.add(opCode);
        return typeFound1;
    }
}
