/*
 * Carries a CE object's id, type code, case folder class id, parallel property name and value
 * arrays, and token bytes, and writes them to and reads them from a stream through Externalizable.
 * writeExternal emits the fields in a fixed order that readExternal consumes in the same order, so
 * any change to one must be mirrored in the other.
 */
package filenet.vw.server;

import com.filenet.api.util.Id;

import filenet.vw.base.ExternalizableHelper;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The class contains minimal information of a CE object in VW system. Currently only two types are supported, CaseFolder and CaseTask
 * object. <br>
 * This class implements the "Externalizable" interface. <br>
 */

public class VWCEObjectInfo implements Externalizable {
	// Serial UID for Java Serializable
	private static final long serialVersionUID = 85995523;
	/**
	 * Codes stored in objectType; a default-constructed instance starts as typeCaseFolder.
	 */
	public static final int typeCaseFolder = 0;
	public static final int typeCaseTask = 1;

	/**
	 * propertyValues[i] holds the value for propertyNames[i]; serialization walks propertyNames,
	 * so propertyValues must be at least as long.
	 */
	private String[] propertyNames = null;
	private Object[] propertyValues = null;
	private Id objectId = null;
	private int objectType = typeCaseFolder;
	private Id caseFolderClassId = null;
	private byte[] tokenBytes = null;

	// default constructor is required by Externalizable interface
	public VWCEObjectInfo() {
	}

	/**
	 * The arrays are stored by reference, so later changes by the caller show through the getters.
	 */
	public VWCEObjectInfo(String[] propertyNames, Object[] propertyValues, Id objectId, int objectType, Id caseFolderClassId,
			byte[] tokenBytes) {
		this.propertyNames = propertyNames;
		this.propertyValues = propertyValues;
		this.objectId = objectId;
		this.objectType = objectType;
		this.caseFolderClassId = caseFolderClassId;
		this.tokenBytes = tokenBytes;
	}

	/**
	 * objectId, caseFolderClassId and propertyNames must be non-null here, since their members are
	 * dereferenced before anything guards them.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		ExternalizableHelper.writeByteArrToStream(out, objectId.getBytes());
		out.writeInt(objectType);
		ExternalizableHelper.writeByteArrToStream(out, caseFolderClassId.getBytes());
		out.writeInt(propertyNames.length);
		for (int i = 0; i < propertyNames.length; i++) {
			ExternalizableHelper.writeUTF(out, propertyNames[i]);
			ExternalizableHelper.writeObject(out, propertyValues[i]);
		}
		ExternalizableHelper.writeByteArrToStream(out, tokenBytes);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		byte[] ba = ExternalizableHelper.readByteArrFromStream(in);
		objectId = new Id(ba);
		objectType = in.readInt();
		ba = ExternalizableHelper.readByteArrFromStream(in);
		caseFolderClassId = new Id(ba);
		// The count sizes both arrays; a count of 2 reads two name/value pairs before the token
		// bytes.
		int len = in.readInt();
		propertyNames = new String[len];
		propertyValues = new Object[len];
		for (int i = 0; i < len; i++) {
			propertyNames[i] = ExternalizableHelper.readUTF(in);
			propertyValues[i] = ExternalizableHelper.readObject(in);
		}
		tokenBytes = ExternalizableHelper.readByteArrFromStream(in);
	}

	public String[] getPropertyNames() {
		return propertyNames;
	}

	public Object[] getPropertyValues() {
		return propertyValues;
	}

	public Id getObjectId() {
		return objectId;
	}

	public int getObjectType() {
		return objectType;
	}

	public Id getCaseFolderClassId() {
		return caseFolderClassId;
	}

	public byte[] getByteToken() {
		return tokenBytes;
	}
}
