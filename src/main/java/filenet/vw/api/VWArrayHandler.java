package filenet.vw.api;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Keeps the count of elements in a growable array that its owner holds: the first count slots
 * are in use, the rest are null. Adding may return a larger array (the owner keeps the result),
 * grown by one slot, so that an owner reading its array sees nulls only where elements were
 * deleted; deleting and replacing work in place. One handler serves one array.
 */
public class VWArrayHandler implements Cloneable, Serializable
{
	private static final long serialVersionUID = 1L;

	private static final int GROW_BY = 1;

	private int m_count = 0;

	public VWArrayHandler()
	{
	}

	/**
	 * The text of an array value: its elements in braces, separated by commas.
	 */
	public static String runtimeConvertArrayToString(Object theArray) throws VWException
	{
		if (theArray == null || !theArray.getClass().isArray())
			throw new VWException("vw.api.VWArrayHandlerNotArray", "The value is not an array.");
		StringBuilder text = new StringBuilder("{");
		for (int i = 0; i < Array.getLength(theArray); i++)
			text.append(i == 0 ? "" : ", ").append(Array.get(theArray, i));
		return text.append('}').toString();
	}

	/**
	 * Appends the element, growing the array when it is full (a null array gives a new one of the
	 * element's class). Returns the array to keep.
	 */
	public Object[] addElementToArray(Object[] theArray, Object theElement)
	{
		Object[] array = theArray;
		if (array == null)
			array = (Object[]) Array.newInstance(theElement.getClass(), GROW_BY);
		else if (m_count >= array.length)
			array = Arrays.copyOf(array, m_count + GROW_BY);
		array[m_count++] = theElement;
		return array;
	}

	/**
	 * Removes the element at the index in place: the later elements move down one slot.
	 */
	public void deleteElementFromArray(Object[] theArray, int theIndex) throws VWException
	{
		checkIndex(theArray, theIndex);
		System.arraycopy(theArray, theIndex + 1, theArray, theIndex, m_count - theIndex - 1);
		theArray[--m_count] = null;
	}

	public void replaceElementInArray(Object[] theArray, Object theElement, int theIndex) throws VWException
	{
		checkIndex(theArray, theIndex);
		theArray[theIndex] = theElement;
	}

	/**
	 * A copy of the elements in use, of the array's own type, or null for a null array.
	 */
	public Object[] getElements(Object[] theArray)
	{
		return theArray == null ? null : Arrays.copyOf(theArray, Math.min(m_count, theArray.length));
	}

	public int getElementCount()
	{
		return m_count;
	}

	/**
	 * The index of the first element whose String field of that name (declared in its class or a
	 * superclass) equals the value, or -1 when there is none.
	 */
	public int getIndexFromStringFieldValue(Object[] theArray, String theFieldName, String theValue) throws VWException
	{
		if (theArray == null)
			return -1;
		try
		{
			for (int i = 0; i < Math.min(m_count, theArray.length); i++)
			{
				if (theArray[i] == null)
					continue;
				Field field = findField(theArray[i].getClass(), theFieldName);
				field.setAccessible(true);
				Object value = field.get(theArray[i]);
				if (value == null ? theValue == null : value.equals(theValue))
					return i;
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new VWException(e);
		}
		return -1;
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new VWException(e);
		}
	}

	private void checkIndex(Object[] theArray, int theIndex) throws VWException
	{
		if (theArray == null || theIndex < 0 || theIndex >= m_count)
			throw new VWException("vw.api.VWArrayHandlerBadIndex", "The index {0} is outside the {1} elements of the array.",
					String.valueOf(theIndex), String.valueOf(m_count));
	}

	private static Field findField(Class<?> theClass, String theFieldName) throws NoSuchFieldException
	{
		for (Class<?> c = theClass; c != null; c = c.getSuperclass())
		{
			try
			{
				return c.getDeclaredField(theFieldName);
			}
			catch (NoSuchFieldException e)
			{
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(theFieldName);
	}
}
