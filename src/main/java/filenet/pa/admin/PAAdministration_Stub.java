/*
 * Acts as the client-side proxy for IPAAdministration: each interface method sends its arguments
 * to the remote object through the inherited RemoteRef `ref` and returns the remote result. There
 * are two call protocols. The static initializer decides once, per class load, which one to use by
 * probing RemoteRef for the reflective `invoke(Remote, Method, Object[], long)` overload. If that
 * probe succeeds, every call passes a cached Method and a per-method hash. Otherwise each call
 * opens a RemoteCall by operation number, writes its arguments, invokes, reads any return value
 * and releases the call with `done`.
 */
package filenet.pa.admin;

import filenet.pa.util.PAException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Properties;

/**
 * RMI client stub for {@link IPAAdministration}.
 */

public final class PAAdministration_Stub extends RemoteStub implements IPAAdministration, Remote {
    /**
     * Operation descriptors for the operation-number protocol. A method's position here is the
     * operation number passed to `newCall`, so the order must match both the indices used in the
     * methods and the remote side.
     */
    private static final Operation[] operations;
    /**
     * Holds the same interface hash that each `newCall` below passes as a literal, so changing one
     * without the others splits the stub.
     */
    private static final long interfaceHash = 980896535088644611L;
    private static final long serialVersionUID = 2L;
    /**
     * Set only by the static initializer: true when RemoteRef has the reflective invoke and every
     * interface Method below was found, false otherwise. Every remote method branches on it.
     */
    private static boolean useNewInvoke;
    /**
     * The Method fields from here to synchAdjustedMeasuresMethod are filled only on the reflective
     * path. They are null when useNewInvoke is false, and that is harmless because only the
     * reflective branches read them.
     */
    private static Method configOLAPUDFMethod;

    private static Method createUDFMethod;

    private static Method deleteDataStoreMethod;

    private static Method deleteUDFMethod;

    private static Method initiliazeDataStoreMethod;

    private static Method pingMethod;

    /**
     * Holds the two-argument `ping` overload, kept apart from pingMethod because both share the
     * name `ping` and are told apart only by parameter types.
     */
    private static Method pingWithArgsMethod;

    private static Method processCubesMethod;

    private static Method processDimensionsUpdateMethod;

    private static Method processWIPCubesMethod;

    private static Method shutDownMethod;

    private static Method synchAdjustedMeasuresMethod;

    /**
     * These Class fields cache lookups made through classForName inside the static initializer.
     * Each is filled on first use by the `x != null ? x : (x = ...)` pattern, so repeated
     * parameter types such as String resolve once.
     */
    static Class remoteRefClass;

    static Class remoteClass;

    static Class methodClass;

    static Class objectArrayClass;

    static Class iPAAdministrationClass;

    static Class stringClass;

    static Class propertiesClass;
    /**
     * Leaves the inherited remote reference unset, and the remote methods dereference `ref`, so a
     * stub built this way needs its reference supplied before any call.
     */
    public PAAdministration_Stub() {
    }

    /**
     * Normal construction path: the given RemoteRef becomes `ref` and carries every call this stub
     * makes.
     */
    public PAAdministration_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }

    /**
     * Sends a String and Properties with no return value, as operation 0 or through
     * configOLAPUDFMethod. Both branches share one catch chain that lets RuntimeException and
     * RemoteException through and wraps anything else.
     */
    public void configOLAPUDF(java.lang.String s, Properties properties)
            throws PAException, RemoteException {
        try {
            RemoteCall remoteCall;
            if (!useNewInvoke) {
                // Operation 0 must stay the index of the configOLAPUDF entry in `operations`.
                remoteCall = ref.newCall(this, operations, 0, 980896535088644611L);
                try {
                    // Arguments are written in declaration order, String first and then
                    // Properties, and the remote side reads them back in that order.
                    ObjectOutput outputStream = remoteCall.getOutputStream();
                    outputStream.writeObject(s);
                    outputStream.writeObject(properties);
                } catch (IOException e) {
                    // MarshalException is a RemoteException, so the outer catch rethrows it
                    // unchanged instead of wrapping it.
                    throw new MarshalException("error marshalling arguments", e);
                }

                // `invoke` sends the call and waits for the reply. `done` then releases the call's
                // resources; with no return value there is nothing to read between them.
                ref.invoke(remoteCall);
                ref.done(remoteCall);
            } else {
                // On the reflective path the arguments travel as an Object array and the long
                // identifies this method to the remote side.
                ref.invoke(this, configOLAPUDFMethod, new Object[]{s,
                        properties}, 2339579848964545009L);
            }
        } catch (RuntimeException e) {
            // The order of these catches matters. RuntimeException comes first so unchecked
            // failures pass untouched, and RemoteException, which is checked, comes before the
            // generic Exception catch so it is not wrapped.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Any other checked exception is wrapped in UnexpectedException, itself a
            // RemoteException, so callers only see the declared exception types.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as configOLAPUDF but with three arguments written as String, Properties, String,
     * under operation 1.
     */
    public void createUDF(java.lang.String s, Properties properties, java.lang.String s1)
            throws PAException, RemoteException {
        try {
            RemoteCall remoteCall;
            if (!useNewInvoke) {
                remoteCall = ref.newCall(this, operations, 1, 980896535088644611L);
                try {
                    ObjectOutput outputStream = remoteCall.getOutputStream();
                    outputStream.writeObject(s);
                    outputStream.writeObject(properties);
                    outputStream.writeObject(s1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(remoteCall);
                ref.done(remoteCall);
            } else {
                ref.invoke(this, createUDFMethod, new Object[]{s, properties,
                        s1}, 7707996013248881682L);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a boolean. On the operation-number path the result is read as a primitive after
     * `invoke` and before `done`.
     */
    public boolean deleteDataStore(java.lang.String s, Properties properties)
            throws PAException, RemoteException {
        try {
            RemoteCall remoteCall;
            if (!useNewInvoke) {
                remoteCall = ref.newCall(this, operations, 2, 980896535088644611L);
                try {
                    ObjectOutput outputStream = remoteCall.getOutputStream();
                    outputStream.writeObject(s);
                    outputStream.writeObject(properties);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(remoteCall);

                boolean result;
                try {
                    ObjectInput inputStream = remoteCall.getInputStream();
                    // `readBoolean` reads a raw primitive, so the remote side must write the
                    // result as a primitive boolean, not a boxed object.
                    result = inputStream.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // `done` sits in `finally` so the call is released whether or not reading the
                    // result throws.
                    ref.done(remoteCall);
                }

                return result;
            } else {
                // The reflective invoke returns Object; the boxed Boolean is cast and then unboxed
                // to the primitive return type.
                return (Boolean) ref.invoke(this, deleteDataStoreMethod, new Object[]{s,
                        properties}, -7439174210416285436L);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Mirrors createUDF with three arguments in the same order, under operation 3.
     */
    public void deleteUDF(java.lang.String s, Properties properties, java.lang.String s1)
            throws PAException, RemoteException {
        try {
            RemoteCall remoteCall;
            if (!useNewInvoke) {
                remoteCall = ref.newCall(this, operations, 3, 980896535088644611L);
                try {
                    ObjectOutput outputStream = remoteCall.getOutputStream();
                    outputStream.writeObject(s);
                    outputStream.writeObject(properties);
                    outputStream.writeObject(s1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(remoteCall);
                ref.done(remoteCall);
            } else {
                ref.invoke(this, deleteUDFMethod, new Object[]{s, properties,
                        s1}, -1906073316302641066L);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Uses the same marshalling and boolean-return pattern as deleteDataStore, under operation 4.
     */
    public boolean initiliazeDataStore(java.lang.String s, Properties properties)
            throws PAException, RemoteException {
        try {
            RemoteCall remoteCall;
            if (!useNewInvoke) {
                remoteCall = ref.newCall(this, operations, 4, 980896535088644611L);
                try {
                    ObjectOutput outputStream = remoteCall.getOutputStream();
                    outputStream.writeObject(s);
                    outputStream.writeObject(properties);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(remoteCall);

                boolean result;
                try {
                    ObjectInput inputStream = remoteCall.getInputStream();
                    result = inputStream.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(remoteCall);
                }

                return result;
            } else {
                return (Boolean) ref.invoke(this, initiliazeDataStoreMethod, new Object[]{s,
                        properties}, -7291444555391256205L);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Has no arguments, so the operation-number path skips the output stream and goes straight
     * from `newCall` to `invoke` and `done`.
     */
    public void ping() throws RemoteException {
        try {
            RemoteCall remoteCall;
            if (!useNewInvoke) {
                remoteCall = ref.newCall(this, operations, 5, 980896535088644611L);
                ref.invoke(remoteCall);
                ref.done(remoteCall);
            } else {
                // A null argument array stands for a zero-parameter method on the reflective path.
                ref.invoke(this, pingMethod, (Object[]) null, 5866401369815527589L);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This overload takes a String and Properties and returns a String. It is operation 6, the
     * entry right after the no-argument `ping` at 5, and uses pingWithArgsMethod on the reflective
     * path.
     */
    public java.lang.String ping(java.lang.String s, Properties properties)
            throws PAException, RemoteException {
        try {
            RemoteCall remoteCall;
            if (!useNewInvoke) {
                remoteCall = ref.newCall(this, operations, 6, 980896535088644611L);
                try {
                    ObjectOutput outputStream = remoteCall.getOutputStream();
                    outputStream.writeObject(s);
                    outputStream.writeObject(properties);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(remoteCall);

                java.lang.String result;
                try {
                    ObjectInput inputStream = remoteCall.getInputStream();
                    // `readObject` can fail with ClassNotFoundException as well as IOException,
                    // and both become UnmarshalException. The cast assumes the remote side returns
                    // a String or null.
                    result = (java.lang.String) inputStream.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(remoteCall);
                }

                return result;
            } else {
                // The Object result is cast to String, so a null remote result is returned as
                // null.
                return (java.lang.String) ref.invoke(this, pingWithArgsMethod, new Object[]{s,
                        properties}, 4151052519833584015L);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Void two-argument call under operation 7, using the same pattern as configOLAPUDF.
     */
    public void processCubes(java.lang.String s, Properties properties)
            throws PAException, RemoteException {
        try {
            RemoteCall remoteCall;
            if (!useNewInvoke) {
                remoteCall = ref.newCall(this, operations, 7, 980896535088644611L);
                try {
                    ObjectOutput outputStream = remoteCall.getOutputStream();
                    outputStream.writeObject(s);
                    outputStream.writeObject(properties);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(remoteCall);
                ref.done(remoteCall);
            } else {
                ref.invoke(this, processCubesMethod, new Object[]{s,
                        properties}, 1305978041313594119L);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Void two-argument call under operation 8, the index of its entry in `operations`.
     */
    public void processDimensionsUpdate(java.lang.String s, Properties properties)
            throws PAException, RemoteException {
        try {
            RemoteCall localRemoteCall;
            if (!useNewInvoke) {
                localRemoteCall = ref.newCall(this, operations, 8, 980896535088644611L);
                try {
                    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
                    localObjectOutput.writeObject(s);
                    localObjectOutput.writeObject(properties);
                } catch (IOException localIOException) {
                    throw new MarshalException("error marshalling arguments", localIOException);
                }

                ref.invoke(localRemoteCall);
                ref.done(localRemoteCall);
            } else {
                ref.invoke(this, processDimensionsUpdateMethod, new Object[]{s,
                        properties}, -6755696677858271375L);
            }
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * Void two-argument call under operation 9.
     */
    public void processWIPCubes(String s, Properties properties)
             throws PAException, RemoteException {
         try {
             RemoteCall remoteCall;
             if (!useNewInvoke) {
                 remoteCall = ref.newCall(this, operations, 9, 980896535088644611L);
                 try {
                     ObjectOutput outputStream = remoteCall.getOutputStream();
                     outputStream.writeObject(s);
                     outputStream.writeObject(properties);
                 } catch (IOException e) {
                     throw new MarshalException("error marshalling arguments", e);
                 }

                 ref.invoke(remoteCall);
                 ref.done(remoteCall);
             } else {
                 ref.invoke(this, processWIPCubesMethod, new Object[]{s,
                         properties}, 5024920056663796351L);
             }
         } catch (RuntimeException e) {
             throw e;
         } catch (RemoteException e) {
             throw e;
         } catch (Exception e) {
             throw new UnexpectedException("undeclared checked exception", e);
         }
     }

    /**
     * No-argument call under operation 10, built like `ping()` but declaring PAException.
     */
    public void shutDown() throws PAException, RemoteException {
        try {
            RemoteCall remoteCall;
            if (!useNewInvoke) {
                remoteCall = ref.newCall(this, operations, 10, 980896535088644611L);
                ref.invoke(remoteCall);
                ref.done(remoteCall);
            } else {
                ref.invoke(this, shutDownMethod, (Object[]) null, 8641904352811051448L);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Void two-argument call under operation 11, the last entry in `operations`.
     */
    public void synchAdjustedMeasures(java.lang.String s, Properties properties)
            throws PAException, RemoteException {
        try {
            RemoteCall remoteCall;
            if (!useNewInvoke) {
                remoteCall = ref.newCall(this, operations, 11, 980896535088644611L);
                try {
                    ObjectOutput outputStream = remoteCall.getOutputStream();
                    outputStream.writeObject(s);
                    outputStream.writeObject(properties);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(remoteCall);
                ref.done(remoteCall);
            } else {
                ref.invoke(this, synchAdjustedMeasuresMethod, new Object[]{s,
                        properties}, 1823164929283625084L);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Used only during static initialization to resolve class names. It turns
     * ClassNotFoundException into NoClassDefFoundError.
     */
    static Class classForName(java.lang.String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            // NoClassDefFoundError is an Error, so the NoSuchMethodException catch below does not
            // handle it and class initialization fails outright.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Entry order fixes the operation numbers: for example `processCubes` is at position 7,
        // matching `newCall(..., 7, ...)` in processCubes. The signature strings must match the
        // remote interface exactly.
        operations = new Operation[]{
                new Operation("void configOLAPUDF(java.lang.String, java.util.Properties)"),
                new Operation("void createUDF(java.lang.String, java.util.Properties, java.lang.String)"),
                new Operation("boolean deleteDataStore(java.lang.String, java.util.Properties)"),
                new Operation("void deleteUDF(java.lang.String, java.util.Properties, java.lang.String)"),
                new Operation("boolean initiliazeDataStore(java.lang.String, java.util.Properties)"),
                new Operation("void ping()"),
                new Operation("java.lang.String ping(java.lang.String, java.util.Properties)"),
                new Operation("void processCubes(java.lang.String, java.util.Properties)"),
                new Operation("void processDimensionsUpdate(java.lang.String, java.util.Properties)"),
                new Operation("void processWIPCubes(java.lang.String, java.util.Properties)"),
                new Operation("void shutDown()"),
                new Operation("void synchAdjustedMeasures(java.lang.String, java.util.Properties)")};
        // Use the reflective RemoteRef.invoke when the runtime has it, otherwise fall back to operation numbers.
        try {
            (remoteRefClass != null ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[]{remoteClass != null
                    ? remoteClass : (remoteClass = classForName("java.rmi.Remote")), methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method")), objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;")), Long.TYPE});
            // The flag is set before the interface lookups. If any later `getMethod` throws
            // NoSuchMethodException, the catch resets it to false, so the reflective path is used
            // only when every Method was found.
            useNewInvoke = true;
            // Each lookup names the interface method together with its exact parameter types, so a
            // signature change in IPAAdministration has to be matched both here and in
            // `operations`.
            configOLAPUDFMethod = (iPAAdministrationClass != null ? iPAAdministrationClass : (iPAAdministrationClass = classForName("filenet.pa.admin.IPAAdministration"))).getMethod("configOLAPUDF", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), propertiesClass != null
                    ? propertiesClass : (propertiesClass = classForName("java.util.Properties"))});
            createUDFMethod = (iPAAdministrationClass != null ? iPAAdministrationClass : (iPAAdministrationClass = classForName("filenet.pa.admin.IPAAdministration"))).getMethod("createUDF", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), propertiesClass != null
                    ? propertiesClass : (propertiesClass = classForName("java.util.Properties")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
            deleteDataStoreMethod = (iPAAdministrationClass != null ? iPAAdministrationClass : (iPAAdministrationClass = classForName("filenet.pa.admin.IPAAdministration"))).getMethod("deleteDataStore", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), propertiesClass != null
                    ? propertiesClass : (propertiesClass = classForName("java.util.Properties"))});
            deleteUDFMethod = (iPAAdministrationClass != null ? iPAAdministrationClass : (iPAAdministrationClass = classForName("filenet.pa.admin.IPAAdministration"))).getMethod("deleteUDF", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), propertiesClass != null
                    ? propertiesClass : (propertiesClass = classForName("java.util.Properties")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
            initiliazeDataStoreMethod = (iPAAdministrationClass != null ? iPAAdministrationClass : (iPAAdministrationClass = classForName("filenet.pa.admin.IPAAdministration"))).getMethod("initiliazeDataStore", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), propertiesClass != null
                    ? propertiesClass : (propertiesClass = classForName("java.util.Properties"))});
            // An empty Class array selects the zero-parameter `ping`, while the lookup after it
            // picks the (String, Properties) overload.
            pingMethod = (iPAAdministrationClass != null ? iPAAdministrationClass : (iPAAdministrationClass = classForName("filenet.pa.admin.IPAAdministration"))).getMethod("ping", new Class[0]);
            pingWithArgsMethod = (iPAAdministrationClass != null ? iPAAdministrationClass : (iPAAdministrationClass = classForName("filenet.pa.admin.IPAAdministration"))).getMethod("ping", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), propertiesClass != null
                    ? propertiesClass : (propertiesClass = classForName("java.util.Properties"))});
            processCubesMethod = (iPAAdministrationClass != null ? iPAAdministrationClass : (iPAAdministrationClass = classForName("filenet.pa.admin.IPAAdministration"))).getMethod("processCubes", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), propertiesClass != null
                    ? propertiesClass : (propertiesClass = classForName("java.util.Properties"))});
            processDimensionsUpdateMethod = (iPAAdministrationClass != null ? iPAAdministrationClass : (iPAAdministrationClass = classForName("filenet.pa.admin.IPAAdministration"))).getMethod("processDimensionsUpdate", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), propertiesClass != null
                    ? propertiesClass : (propertiesClass = classForName("java.util.Properties"))});
            processWIPCubesMethod = (iPAAdministrationClass != null ? iPAAdministrationClass : (iPAAdministrationClass = classForName("filenet.pa.admin.IPAAdministration"))).getMethod("processWIPCubes", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), propertiesClass != null
                    ? propertiesClass : (propertiesClass = classForName("java.util.Properties"))});
            shutDownMethod = (iPAAdministrationClass != null ? iPAAdministrationClass : (iPAAdministrationClass = classForName("filenet.pa.admin.IPAAdministration"))).getMethod("shutDown", new Class[0]);
            synchAdjustedMeasuresMethod = (iPAAdministrationClass != null ? iPAAdministrationClass : (iPAAdministrationClass = classForName("filenet.pa.admin.IPAAdministration"))).getMethod("synchAdjustedMeasures", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), propertiesClass != null
                    ? propertiesClass : (propertiesClass = classForName("java.util.Properties"))});
        } catch (NoSuchMethodException e) {
            // Reached either when RemoteRef lacks the reflective invoke or when an interface
            // method is missing, and every call then uses operation numbers.
            useNewInvoke = false;
        }
    }
}
