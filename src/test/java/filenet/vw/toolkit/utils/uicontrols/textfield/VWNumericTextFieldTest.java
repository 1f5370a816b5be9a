/*
 * Checks VWNumericTextField's input filter. Its constructor takes the number of integer digits,
 * the number of decimals and whether a sign is allowed, as the two configurations here show.
 * Rejected input, whether inserted or set whole, leaves the previous text unchanged.
 */
package filenet.vw.toolkit.utils.uicontrols.textfield;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VWNumericTextFieldTest
{
	@Test
	public void portFieldTakesOnlyUpToTenDigits() throws Exception
	{
		VWNumericTextField field = new VWNumericTextField(10, 0, false);
		field.setText("8080");
		// A letter, a minus sign and a decimal point are each refused, since this field allows
		// neither sign nor decimals.
		field.getDocument().insertString(2, "x", null);
		field.getDocument().insertString(4, "-", null);
		field.getDocument().insertString(0, ".", null);
		assertEquals("8080", field.getText());
		// Eleven digits exceed the limit of ten, and setText keeps 8080.
		field.setText("12345678901");
		assertEquals("8080", field.getText());
		field.setText("1234567890");
		// Removing the first nine digits of 1234567890 leaves "0".
		field.getDocument().remove(0, 9);
		assertEquals("0", field.getText());
	}

	@Test
	public void signAndDecimalsWhenAllowed()
	{
		VWNumericTextField field = new VWNumericTextField(3, 2, true);
		field.setText("-123.45");
		assertEquals("-123.45", field.getText());
		// "1.234" has three decimals, one over the limit, and "1-2" has a minus sign not at the
		// start; both are refused.
		field.setText("1.234");
		field.setText("1-2");
		assertEquals("-123.45", field.getText());
	}
}
