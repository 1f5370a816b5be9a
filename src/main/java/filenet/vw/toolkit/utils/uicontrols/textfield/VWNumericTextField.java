package filenet.vw.toolkit.utils.uicontrols.textfield;

import java.awt.Toolkit;
import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that takes only a number: at most nMaxDigits digits before the decimal point,
 * nDecimals digits after it (none: a whole number), and a leading minus sign only when
 * bAllowNegative. An edit that would leave anything else is refused with a beep.
 */
public class VWNumericTextField extends JTextField
{
	private final Pattern m_pattern;

	public VWNumericTextField(int nMaxDigits, int nDecimals, boolean bAllowNegative)
	{
		m_pattern = Pattern.compile((bAllowNegative ? "-?" : "") + "\\d{0," + nMaxDigits + "}"
			+ (nDecimals > 0 ? "(\\.\\d{0," + nDecimals + "})?" : ""));
		((AbstractDocument) getDocument()).setDocumentFilter(new NumericFilter());
	}

	private class NumericFilter extends DocumentFilter
	{
		@Override
		public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs) throws BadLocationException
		{
			replace(fb, offset, 0, text, attrs);
		}

		@Override
		public void remove(FilterBypass fb, int offset, int length) throws BadLocationException
		{
			replace(fb, offset, length, "", null);
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
		{
			String current = fb.getDocument().getText(0, fb.getDocument().getLength());
			String result = current.substring(0, offset) + (text == null ? "" : text) + current.substring(offset + length);
			if (m_pattern.matcher(result).matches())
				fb.replace(offset, length, text, attrs);
			else
				Toolkit.getDefaultToolkit().beep();
		}
	}
}
