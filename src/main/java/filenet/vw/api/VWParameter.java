package filenet.vw.api;

import filenet.vw.server.VWFieldUtility;

import java.util.Date;
import java.util.Hashtable;

/**
 * Represents a parameter that can be passed in or out of a launched workflow or
 * retrieved during a work queue iteration. Parameters can be deposited into a
 * work object, an element of a work object, or transferred between completing.
 * work elements and their successors. See 'VWWorkObject' and 'VWStepElement'.
 * The following code example illustrates the basic functionality of the
 * parameter subsystem retrieving work queue elements.
 * <p>
 * <code>
 * <pre>
 * // launch a workflow and pass in a 'Salary' parameter
 * VWWorkflow workflow = session.createWorkflow( "EmployeeStareChange" );
 * workflow.setWorkflowSubject( "Promoting Bill" );
 * workflow.setParameterValue( "Salary", 50000.00 );
 * workflow.launch();
 * 
 * // start processing the work queue
 * VWWorkObject wobj;
 * VWQueue queue = session.getQueue( "Work" );
 * 
 * queue.doSelect( "F_SUBJECT = 'Promoting Bill'", null, "DOCUMENT" );
 * if ( ( wobj = queue.nextWorkObject() ) != null) 
 * {
 *     // get the first incoming Work queue element of the newly launched workflow
 *     VWWorkQueueElement queueElement = (VWWorkQueueElement)wobj.getStepElements().getFirst();
 *     
 *     // get the incoming parameter
 *     VWParameter param = queueElement.getParameter( "Salary" );
 *     
 *     // display original value of the parameter
 *     System.out.println( "Original: " + param.getValue() );
 *     
 *     // change the parameter value
 *     param.setValue( "75000.00" );
 * 
 *     // complete the work queue element
 *     queueElement.doComplete( true, null );
 * }
 * </pre>
 * </code> 
 * @see VWStepElement
 * @see VWWorkObject
*/
public final class VWParameter implements IVWField
{
    // Version information
    public static String _get_FILE_DATE(){return "$Date: 2010-06-04 00:20:14 GMT $";}
    public static String _get_FILE_AUTHOR(){return "$Author: Jane Doe;0A0000000;jdoe@mail.example (jdoe) $";}
    public static String _get_FILE_REVISION(){return "$Revision: /main/PUI_460_Int/4 $";}
    
    // field type
    private int fieldType = 0;
    
    // name
    private String name = null;
    
    // description
    private String description = null;

    // mode
    private int mode = 0;

    // value object
    private Object value = null;
    
    // is an array
    private boolean isArray = false;
    
    // system parameter if true
    private boolean isSystemParameter = false;

    // hold work element that this parameter belongs to
    private VWWorkElement workElement = null;
    
    // attribute information of this parameter
    protected VWAttributeInfo attributes = null;

    /**
    * Creates a new instance of a parameter
    * @param theName Name of the parameter within the workflow
    * @param theMode Field mode 
    * @param theFieldType Field type 
    * @param array Indicates if this parameter holds an array of values 
    * @param theSystemParameter Indicates this is a system parameter
     * @param thePrompt description of the parameter 
    * @param theAttributes association info 
    * @param theWorkElement work element that the parameter belongs to; must not be null
    * @exception VWException
    */
    protected VWParameter( String theName, int theMode, int theFieldType, boolean array, boolean theSystemParameter, String thePrompt, Hashtable theAttributes, VWWorkElement theWorkElement ) throws VWException
    {
        // test to ensure a parameter name was passed in
        if ( theName == null || theName.length() == 0 )
        {
            throw new VWException( "vw.api.VWParameterBadName", "Parameter name cannot be null or empty" );
        }
        
        //test the mode type
        if ( !VWModeType.isValid( theMode ) )
        {
            throw new VWException( "vw.api.VWParameterInvalidModeType", "theMode is not a valid mode type" );
        }
        
        //test the field type
        if ( !VWFieldType.isValid( theFieldType ) )
        {
            throw new VWException( "vw.api.VWParameterInvalidFieldType", "theFieldType is not a valid field type" );
        }

        // The work element is required because getValue and toXML call workElement.getSession()
        // for participant values. The null checks later in the class cannot fail for objects built
        // here.
        if ( theWorkElement == null )
        {
            throw new VWException( "vw.api.VWParameterInvalidWorkElement", "The work element value cannot be null.  This parameter must be associated with either a VWStepElement or VWWorkObject." );
        }
        
        // store the parameter name
        this.name = theName;
        

        // store the parameter mode
        this.mode = theMode;

        // store the parameter fieldType
        this.fieldType = theFieldType;

        // store the isArray parameter
        this.isArray = array;

        // store the system parameter flag
        this.isSystemParameter = theSystemParameter;

        // store the description of this parameter
        this.description = thePrompt;
        
        // store the work element reference
        this.workElement = theWorkElement;
        
        // Attributes are attached last, after every validation has passed, so an invalid parameter
        // never gets an attribute table.
        this.initializeAttributes( theAttributes );
    }    
    
    /** get field type
    * @return field type
    */
    public int getFieldType()
    {
        return this.fieldType;
    }

    /**
    * Returns the name of the parameter, translated by the work element
    * it belongs to.
    * @return Parameter's name possibly translated
    */   
    public String getName()
    {
        // Always true for a constructed parameter. The name is returned through the work element's
        // translation, while getAuthoredName and the AuthoredName XML attribute use the name as
        // stored.
        if ( this.workElement != null )
        {
            return this.workElement.translateStr( this.name );
        }
        return this.name;
    }

/** 
     This api returns the name of the parameter as authored.
     * @return authored parameter name
     * @exception VWException 
     */
    public String getAuthoredName() throws VWException
    {
        if ( this.workElement != null )
        {
            return this.workElement.authorStr( this.name );
        }
        return this.name;
    }

    /** get field mode
    * @return field mode
    */
    public int getMode()
    {
        return this.mode;
    }

    /** Get a description of the parameter if present. The description is
    * optional and may be null if it was not set.
    * @return description
     * @exception VWException
    */
    public String getDescription() throws VWException
    {
        // The description is optional, so translateStr may receive null here.
        if ( this.workElement != null )
        {
            return this.workElement.translateStr( this.description );
        }
        return this.description;
    }

    /** Get the value of the parameter
    * <br>Note: If the parameter is defined as a participant, it will be
    * of type VWParticipant.
    * <br>If this is an attachment, the returned value will be type VWAttachment 
    * which holds an attachment information.
    * If this parameter holds an array, an array of values is returned.
    * All other data is returned as a Java object. To obtain
    * the return data type, check the value for an instanceOf the type you are
    * looking for. 
    * @return Object holding the value of the parameter
     * @exception VWException 
    */
    public Object getValue() throws VWException
    {
        if ( this.value == null )
        {
            return null;
        }
        Integer iTmp[] = null;
        String sTmp[] = null;
        Boolean bTmp[] = null;
        Double dTmp[] = null;
        Date dtTmp[] = null;
        VWParticipant pTmp[] = null;
        VWAttachment attA[] = null;
        VWXMLData xmlA[] = null;
        VWGuid g[] = null;

        switch ( this.fieldType )
        {
            // Field type codes are checked as raw numbers: 2 is read as String, 1 as Integer, 4 as
            // Boolean, 8 as Double, 16 and 256 as Date, 64 as participant, 32 as attachment, 128
            // as XML and 512 as GUID. Any other code falls through and returns null.
            case 2:
                if ( this.isArray == true )
                {
                    // Create array, copy values, and return to caller
                    sTmp = new String[((Object[])this.value).length];
                    // The stored Object[] is copied into a new typed array, so callers get a
                    // String[] rather than the internal array. System.arraycopy throws
                    // ArrayStoreException if any element is not a String.
                    System.arraycopy( this.value, 0, sTmp, 0, sTmp.length );

                    return sTmp;
                }

                return (String)this.value;

            case 1:
                if ( this.isArray )
                {
                    // Create array, copy values, and return to caller
                    iTmp = new Integer[((Object[])this.value).length];
                    // Same copy as the String case. Every element must be an Integer, or the copy
                    // throws.
                    System.arraycopy( this.value, 0, iTmp, 0, iTmp.length );

                    return iTmp;
                }

                return (Integer)this.value;

            case 4:
                if ( this.isArray )
                {
                    // Create array, copy values, and return to caller
                    bTmp = new Boolean[((Object[])this.value).length];
                    System.arraycopy( this.value, 0, bTmp, 0, bTmp.length );

                    return bTmp;
                }

                return (Boolean)this.value;

            case 8:
                if ( this.isArray )
                {
                    // Create array, copy values, and return to caller
                    dTmp = new Double[((Object[])this.value).length];
                    System.arraycopy( this.value, 0, dTmp, 0, dTmp.length );

                    return dTmp;
                }

                return (Double)this.value;

            case 16:
            // Codes 16 and 256 share this branch, and both must hold java.util.Date values.
            case 256:
                if ( this.isArray )
                {
                    // Create array, copy values, and return to caller
                    dtTmp = new Date[((Object[])this.value).length];
                    System.arraycopy( this.value, 0, dtTmp, 0, dtTmp.length );

                    return dtTmp;
                }

                return (Date)this.value;

            case 64:
                if ( this.isArray )
                {
                    // Create array,
                    Object objValues[] = null;

                    // copy valuse
                    if ( this.value instanceof Object[] )
                    {
                        objValues = (Object[])this.value;
                    }

                    // A participant array that is null, not an Object[], or has no elements is
                    // returned as a one-element array holding an empty participant, never as null
                    // or an empty array. The attachment, XML and GUID branches return null in the
                    // same situation.
                    if ( objValues == null || objValues.length < 1 )
                    {
                        pTmp = new VWParticipant[1];
                        pTmp[0] = new VWParticipant( "" );

                        return pTmp;
                    }

                    pTmp = new VWParticipant[objValues.length];
                    for ( int i = 0; i < objValues.length; i++ )
                    {
                        if ( objValues[i] != null )
                        {
                           if (  objValues[i] instanceof VWParticipant )
                           {
                              pTmp[i] = (VWParticipant)objValues[i];
                           }
                           else
                           {
                              // Elements that are not participants are wrapped by their toString()
                              // text, so a stored string array becomes participants with the same
                              // names.
                              pTmp[i] = new VWParticipant( objValues[i].toString() );
                           }
                           // Unlike the attachment, XML and GUID branches, every non-null
                           // participant element is bound to the owning work element's session
                           // before it is returned. This is the only place in the array path that
                           // dereferences workElement.
                           pTmp[i].setCommandSession( this.workElement.getSession() );
                        }
                        else
                        {
                            // Null participant elements become empty participants, so the returned
                            // array never holds null entries.
                            pTmp[i] = new VWParticipant( "" );
                        }
                    }

                    return pTmp;
                }

                // return singleton
                if ( this.value instanceof VWParticipant )
                {
                    // A stored participant is returned as the same object. Unlike the array path,
                    // no command session is set on it here.
                    return value;
                }

                // A single value that is neither a participant nor a String yields null even
                // though the field itself is not null.
                VWParticipant p = null;
                if ( this.value instanceof String )
                {
                    p = new VWParticipant( (String)this.value );
                    p.setCommandSession( this.workElement.getSession() );
                }

                return p;


            case 32:
                if ( this.isArray )
                {
                    // Check if we need to convert anything
                    if ( this.value instanceof VWAttachment[] )
                    {
                        return this.value;
                    }

                    // Create array and copy values
                    Object tmpStr[] = null;

                    // use this value as an array
                    if ( this.value instanceof Object[] )
                    {
                        tmpStr = (Object[])this.value;
                    }

                    // An empty or non-Object[] attachment array yields null rather than an empty
                    // array.
                    if ( tmpStr == null || tmpStr.length < 1 )
                    {
                        return null;
                    }

                    attA = new VWAttachment[tmpStr.length];
                    for ( int i = 0; i < tmpStr.length; i++ )
                    {
                        if ( tmpStr[i] != null )
                        {
                            // Each non-null element must be a String. Any other type throws
                            // ClassCastException here.
                            attA[i] = new VWAttachment( (String)tmpStr[i] );
                        }
                        else
                        {
                            attA[i] = null;
                        }
                    }

                    return attA;
                }

                // Check if we need to convert anything
                if ( this.value instanceof VWAttachment )
                {
                    return this.value;
                }

                VWAttachment attachment = null;
                if ( this.value instanceof String )
                {
                    attachment = new VWAttachment( (String)this.value );
                }

                return attachment;

                //for XML convert
            case 128:
                if ( this.isArray )
                {
                    // Check if we need to convert anything
                    if ( this.value instanceof VWXMLData[] )
                    {
                        return this.value;
                    }

                    // Create array and copy values
                    Object tmpStr[] = null;

                    // use this value as an array
                    if ( this.value instanceof Object[] )
                    {
                        tmpStr = (Object[])this.value;
                    }

                    if ( tmpStr == null || tmpStr.length < 1 )
                    {
                        return null;
                    }

                    xmlA = new VWXMLData[tmpStr.length];
                    for ( int i = 0; i < tmpStr.length; i++ )
                    {
                        if ( tmpStr[i] != null )
                        {
                            // XML text is wrapped with two null arguments and a true flag, the
                            // same as in the single-value path below.
                            xmlA[i] = new VWXMLData( (String)tmpStr[i], null, null, true );
                        }
                        else
                        {
                            xmlA[i] = null;
                        }
                    }

                    return xmlA;
                }

                // Check if we need to convert anything
                if ( this.value instanceof VWXMLData )
                {
                    return this.value;
                }

                VWXMLData xml = null;
                if ( this.value instanceof String )
                {
                    xml = new VWXMLData( (String)this.value, null, null, true );
                }

                return xml;

                //for GUID convert
            case 512:
                if ( this.isArray )
                {
                    // Check if we need to convert anything
                    if ( this.value instanceof VWGuid[] )
                    {
                        return this.value;
                    }

                    // Create array and copy values
                    Object tmpStr[] = null;

                    // use this value as an array
                    if ( this.value instanceof Object[] )
                    {
                        tmpStr = (Object[])this.value;
                    }

                    if ( tmpStr == null || tmpStr.length < 1 )
                    {
                        return null;
                    }

                    g = new VWGuid[tmpStr.length];
                    for ( int i = 0; i < tmpStr.length; i++ )
                    {
                        if ( tmpStr[i] != null )
                        {
                            // Each non-null element must be a String. Other types throw
                            // ClassCastException.
                            g[i] = new VWGuid( (String)tmpStr[i] );
                        }
                        else
                        {
                            g[i] = null;
                        }
                    }

                    return g;
                }

                // Check if we need to convert anything
                if ( this.value instanceof VWGuid )
                {
                    return this.value;
                }

                VWGuid guidTmp = null;
                if ( this.value instanceof String )
                {
                    guidTmp = new VWGuid( (String)this.value );
                }

                return guidTmp;

            default:
                break;
        }

        return null;
    }

    /**
     * internal use only. sets value
     * @param newValue
     * @exception VWException 
     */
    protected void internalSetValue( Object newValue ) throws VWException
    {
        // The value is stored without any mode check or conversion. Callers must pass an object
        // that matches fieldType and isArray, or getValue may throw or return null.
        this.value = newValue;
    }
    /**
    * Is this parameter an array
    * @return is parameter an array
    */
    public boolean isArray()
    {
        return this.isArray;
    }

    /**
    * Is this a system parameter
    * @return system parameter flag
    */
    public boolean isSystemParameter()
    {
        return this.isSystemParameter;
    }


    /** 
     *  Sets the value of a parameter
     * @param theValue
     * @exception VWException
     */
    public void setValue( Object theValue ) throws VWException
    {
        // The value of an IN parameter cannot be modified.
        if ( this.mode == 1 )
        {
            throw new VWException( "vw.api.VWParameterCannotSetIn", "Cannot set this value.  The mode for this parameter is set to IN." );
        }

        // Convert the value to the correct fieldType
        theValue = VWFieldUtility.convertFieldValue( theValue, this.fieldType, this.name, this.isArray );

        // store the value in the field
        internalSetValue( theValue );
    }

    /**
    * Get the string representation of the parameter's value
    * @return string representation of the parameter
    */
    public String getStringValue()
    {
        return toString();
    }

    /** Return the string representation of the value
     * @return value as string, or an empty string if there is no value
     */
    @Override
    public String toString()
    {
        if ( this.value != null )
        {
            if ( this.isArray == false )
            {
                // Return the value to caller
                return this.value.toString();
            }
            // The array is converted by VWArrayHandler. Any failure is turned into a fixed message
            // rather than thrown, so toString never propagates an exception.
            try
            {
               // Convert the array to a string
               return VWArrayHandler.runtimeConvertArrayToString( this.value );
            }
            catch(Exception e)
            {
               return "Error converting array value to string";
            }
         }

         // A missing value prints as an empty string, not "null".
         return "";
    }
    
    /** Convert to XML
     * @param theBuffer holds xml string
     * @exception VWException 
     */
    public void toXML( StringBuffer theBuffer ) throws VWException
    {        
        final String INDENT_0 = "\t";
        final String INDENT_1 = INDENT_0 + "\t" ;
        final String INDENT_2 = INDENT_1 + "\t" ;
        
        // The buffer is checked before anything is written, so a null buffer leaves no partial
        // output.
        if ( theBuffer == null )
        {
            throw new VWException( "vw.api.VWParameterNullBuffer","buffer parameter cannot be null." );
        }

        theBuffer.append( INDENT_0 + "<" + "Parameter" + "\n" );
        
        theBuffer.append( INDENT_1 + "Name" + "=\"" + VWXMLHandler.toXMLString( getName() ) + "\"" + "\n" );
        // The authored name is written raw from the field, while Name above goes through
        // translation.
        theBuffer.append( INDENT_1 + "AuthoredName" + "=\"" + VWXMLHandler.toXMLString( this.name ) + "\"" + "\n" );
        // The Description attribute is left out entirely when no description was given, rather
        // than written as an empty string.
        if( this.description != null)
        {
            theBuffer.append( INDENT_1 + "Description" + "=\"" + VWXMLHandler.toXMLString( getDescription() ) + "\"" + "\n" );
        }
        theBuffer.append( INDENT_1 + "Type" + "=\"" + VWFieldType.typeToString( this.fieldType ) + "\"" + "\n" );
        theBuffer.append( INDENT_1 + "IsSystemParameter" + "=\"" + VWXMLHandler.booleanToString( this.isSystemParameter ) + "\"" + "\n" );
        theBuffer.append( INDENT_1 + "Mode" + "=\"" + VWModeType.typeToString( this.mode ) + "\"" + "\n" );
        theBuffer.append( INDENT_1 + "IsArray" + "=\"" + VWXMLHandler.booleanToString( this.isArray ) + "\"" );
        
        // This closes only the opening tag. The child elements and the closing Parameter tag come
        // after it.
        theBuffer.append( ">" );

        switch( this.fieldType )
        {
            case 32:
                // add attachments
                theBuffer.append( "\n" + INDENT_1 + "<" + "Attachments" );
                
                if ( this.value != null )
                {
                    VWAttachment tmpA = null;
                    // An attachment value that is not already an attachment object is written by
                    // putting its toString() text into a fresh attachment.
                    theBuffer.append( ">\n" );
                    
                    if( this.isArray == false )
                    {
                        if( this.value instanceof VWAttachment )
                        {
                            ((VWAttachment)this.value).toXML( theBuffer );
                        }
                        else
                        {
                            tmpA = new VWAttachment();
                            tmpA.setValue( this.value.toString() );
                            tmpA.toXML( theBuffer );
                        }
                    }
                    else
                    {
                        // This assumes an array attachment value is an Object[]. Any other array
                        // type throws ClassCastException.
                        int valueCount = ((Object[])this.value).length;
                        for( int i = 0; i < valueCount; i ++ )
                        {
                            if( ((Object[])this.value)[i] != null &&
                                ((Object[])this.value)[i] instanceof VWAttachment )
                            {
                                ((VWAttachment)((Object[])this.value)[i]).toXML( theBuffer );
                            }
                            else
                            {
                                tmpA = new VWAttachment();
                                // A null element is still written, as an attachment with no value
                                // set, so the element count in the XML matches the array length.
                                if( ((Object[])this.value)[i] != null )
                                {
                                    tmpA.setValue( ((Object[])this.value)[i].toString() );
                                }
                                tmpA.toXML( theBuffer );
                            }
                        }
                    }
                    
                    theBuffer.append( INDENT_1 + "</" + "Attachments" + ">" );
                }
                else
                {
                    theBuffer.append( "/>" );
                }
                break;
            case 64:
                theBuffer.append( "\n" + INDENT_1 + "<" + "Values" );
            
                if ( this.value != null )
                {
                    theBuffer.append( ">" );
                    
                    // a single participant is written like a one-element array
                    Object[] participantValues = this.isArray ? (Object[])this.value : new Object[] { this.value };
                    int valueCount = participantValues.length;
                    for( int i = 0; i < valueCount; i++ )
                    {
                        theBuffer.append( "\n" );
                        if( participantValues[i] != null )
                        {
                            if( participantValues[i] instanceof VWParticipant )
                            {
                                VWParticipant tmpPar = (VWParticipant)participantValues[i];
                                // Each participant is bound to the work element's session before
                                // it writes itself.
                                tmpPar.setCommandSession( this.workElement.getSession() );
                                tmpPar.toXML( theBuffer, INDENT_2 );
                            }
                            else
                            {
                                theBuffer.append( INDENT_2 + "<" + "Value" + ">" + VWXMLHandler.toXMLString( participantValues[i].toString() ) + "</" + "Value" + ">\n" );
                            }
                        }
                        else
                        {
                            // A null participant is written as an empty Value element, which keeps
                            // its position in the list.
                            theBuffer.append( INDENT_2 + "<" + "Value" + "/>\n" );
                        }
                    }
                    
                    theBuffer.append( "\n" + INDENT_1 + "</" + "Values" + ">" );                    
                }
                else
                {
                    theBuffer.append( "/>" );
                }
                break;
            default:
                theBuffer.append( "\n" + INDENT_1 + "<" + "Values" );
            
                if ( this.value != null )
                {
                    theBuffer.append( ">" );
                    
                    if( this.isArray == false )
                    {
                        // Dates are written as UTC strings. All other values use toString(),
                        // escaped through toXMLString.
                        if( this.value instanceof java.util.Date )
                        {
                            theBuffer.append( "\n" + INDENT_2 + "<" + "Value" + ">" + VWXMLHandler.toXMLString( VWXMLUtil.convertDateToUTCString( (java.util.Date)this.value ) ) + "</" + "Value" + ">" );
                        }
                        else
                        {
                            theBuffer.append( "\n" + INDENT_2 + "<" + "Value" + ">" + VWXMLHandler.toXMLString( this.value.toString() ) + "</" + "Value" + ">" );
                        }
                    }
                    else
                    {
                        int valueCount = ((Object[])this.value).length;
                        for( int i = 0; i < valueCount; i++ )
                        {
                            if( ((Object[])this.value)[i] instanceof java.util.Date )
                            {
                                theBuffer.append( "\n" + INDENT_2 + "<" + "Value" + ">" + VWXMLHandler.toXMLString( VWXMLUtil.convertDateToUTCString( (Date)((Object[])this.value)[i] ) ) + "</" + "Value" + ">" );
                            }
                            else
                            {
                                // A null element in a non-participant array is written as an
                                // empty Value element, which keeps its position in the list.
                                if( ((Object[])this.value)[i] == null )
                                {
                                    theBuffer.append( "\n" + INDENT_2 + "<" + "Value" + "/>" );
                                }
                                else
                                {
                                    theBuffer.append( "\n" + INDENT_2 + "<" + "Value" + ">" + VWXMLHandler.toXMLString( ((Object[])this.value)[i].toString() ) + "</" + "Value" + ">" );
                                }
                            }
                        }
                    }
                    
                    theBuffer.append( "\n" + INDENT_1 + "</" + "Values" + ">" );                    
                }
                else
                {
                    theBuffer.append( "/>" );
                }
                break;
        }
        
        // Add any Attributes that are present
        if ( this.attributes != null )
        {
            // Attributes are written after the values and before the closing tag, so their
            // position in the output depends on this order.
            this.attributes.toXML( theBuffer, INDENT_1 );
        }

        theBuffer.append( "\n" + INDENT_0 + "</" + "Parameter"  + ">\n" );
      
    }

    /**
     * Returns the attribute information
     * @return instance of VWAttributeInfo
     * @exception VWException
     */
    public VWAttributeInfo getAttributeInfo() throws VWException
    {
        // The attribute info is created lazily, so this method never returns null. Calling it once
        // also makes toXML start writing an attribute section.
        if ( this.attributes == null )
        {
            this.attributes = new VWAttributeInfo();
        }
       return this.attributes;
    }

    /** Initialize the internal attribute structures if needed.
     * @param theAttributes
     * @exception VWException
     */
    protected void initializeAttributes( Hashtable theAttributes ) throws VWException
    {
        // A null table leaves any existing attribute info untouched. A non-null table replaces the
        // current table rather than merging with it.
        if ( theAttributes != null )
        {
            if ( this.attributes == null )
            {
                this.attributes = new VWAttributeInfo();
            }
            this.attributes.attributes = theAttributes;
        }
    }}
