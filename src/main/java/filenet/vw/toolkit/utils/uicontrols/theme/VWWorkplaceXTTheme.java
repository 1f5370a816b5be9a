/*
 * Supplies a Swing Metal theme built on OceanTheme: it replaces Ocean's six primary and secondary
 * palette colors, reports its own theme name, and adds its own color entries to the UIDefaults
 * table. Metal calls the getPrimaryN and getSecondaryN methods when it derives colors, and calls
 * addCustomEntriesToTable when it builds its defaults with this theme installed. All the palette
 * and entry values are private static constants, so every instance of the theme shares them. The
 * static getBorderBackgroundColor exposes one palette value without needing a theme instance, and
 * VWTabButton uses it as the fill for tabs that are not selected.
 */
package filenet.vw.toolkit.utils.uicontrols.theme;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.OceanTheme;

/**
 * Swing Theme that provides color scheme matched to Workplace XT
 */
public class VWWorkplaceXTTheme extends OceanTheme
{
	// Override Ocean PRIMARY colors
    private static final ColorUIResource PRIMARY1 = new ColorUIResource(0x636C75);
    private static final ColorUIResource PRIMARY2 = new ColorUIResource(0xA3AEB9);
    /**
     * Each constant is a ColorUIResource, not a plain Color; Swing swaps UIResource values when
     * the look and feel changes but keeps colors an application set itself, so theme colors do not
     * stick to components after the theme is removed.
     */
    private static final ColorUIResource PRIMARY3 = new ColorUIResource(0xB8CFE5);

    // Override Ocean SECONDARY colors
    private static final ColorUIResource SECONDARY1 = new ColorUIResource(0x7A8A99);
    /**
     * SECONDARY2 is returned by getSecondary2 and getBorderBackgroundColor, and is also the
     * TabbedPane.unselectedBackground entry, so changing it moves all three together.
     */
    private static final ColorUIResource SECONDARY2 = new ColorUIResource(0xD3DADF);
    /**
     * SECONDARY3 holds the same value as COLOR_CONTROL and COLOR_TEXT below, but they are separate
     * constants; editing one leaves the others unchanged.
     */
    private static final ColorUIResource SECONDARY3 = new ColorUIResource(0xEFEFEF);

    // Override Ocean Broad settings
    private static final ColorUIResource COLOR_CONTROL          = new ColorUIResource(0xEFEFEF);
    private static final ColorUIResource COLOR_CONTROL_SHADOW   = new ColorUIResource(0xBCBEC0);
    private static final ColorUIResource COLOR_CONTROL_TEXT     = new ColorUIResource(Color.BLACK);
    private static final ColorUIResource COLOR_INFO             = new ColorUIResource(0xCCE8F2);
    private static final ColorUIResource COLOR_INFO_TEXT        = new ColorUIResource(Color.BLACK);
    private static final ColorUIResource COLOR_MENU             = new ColorUIResource(Color.WHITE);
    private static final ColorUIResource COLOR_MENU_TEXT        = new ColorUIResource(Color.BLACK);
    /**
     * COLOR_TEXT is a background value, used for the "text" key and Tree.textBackground;
     * foreground text color comes from COLOR_TEXT_TEXT instead.
     */
    private static final ColorUIResource COLOR_TEXT             = new ColorUIResource(0xEFEFEF);
    private static final ColorUIResource COLOR_TEXT_HIGHLIGHT   = new ColorUIResource(0x3399FF);
    private static final ColorUIResource COLOR_TEXT_HIGHLIGHT_TEXT = new ColorUIResource(Color.WHITE);
    private static final ColorUIResource COLOR_TEXT_INACTIVE_TEXT = new ColorUIResource(Color.GRAY);
    private static final ColorUIResource COLOR_TEXT_TEXT = new ColorUIResource(Color.BLACK);
    private static final ColorUIResource COLOR_WINDOW = new ColorUIResource(Color.WHITE);

    private static final String THEME_NAME = "Workplace XT";

    /**
     * Returns the fixed THEME_NAME, not Ocean's name.
     */
    @Override
    public String getName()
    {
        return THEME_NAME;
    }

    /*
     * Override Ocean primary and secondary colors
     */
    @Override
    protected ColorUIResource getPrimary1() {
        return PRIMARY1;
    }

    /**
     * MetalTheme derives many of its other named colors from these six getters, so a change here
     * can reach every Metal component that uses the theme, not only the keys set in
     * addCustomEntriesToTable.
     */
    @Override
    protected ColorUIResource getPrimary2() {
        return PRIMARY2;
    }

    @Override
    protected ColorUIResource getPrimary3() {
        return PRIMARY3;
    }

    @Override
    protected ColorUIResource getSecondary1() {
        return SECONDARY1;
    }

    @Override
    protected ColorUIResource getSecondary2() {
        return SECONDARY2;
    }

    @Override
    protected ColorUIResource getSecondary3() {
        return SECONDARY3;
    }

	/**
	 *  Returns the background color used when painting the border
	 *  around a panel.
	 */
	public static Color getBorderBackgroundColor()
	{
		// Returns the same object as getSecondary2. Being static, it works whether or not this
		// theme is installed; VWTabButton reads it once into a static final field, so a changed
		// value takes effect only when that class loads.
		return SECONDARY2;
	}

    /**
     * Registers custom colors so other UI components can use them.
     */
    @Override
    public void addCustomEntriesToTable(UIDefaults table)
    {
        // The superclass runs first so Ocean's entries exist; each put below then replaces any
        // entry with the same key. Calling super last would let Ocean's values win for the shared
        // keys.
        super.addCustomEntriesToTable(table);

    	table.put("control", COLOR_CONTROL);
        table.put("controlShadow", COLOR_CONTROL_SHADOW);
        table.put("controlText", COLOR_CONTROL_TEXT);
        table.put("info", COLOR_INFO);
        table.put("infoText", COLOR_INFO_TEXT);
        table.put("menu", COLOR_MENU);
        table.put("menuText", COLOR_MENU_TEXT);
        table.put("text", COLOR_TEXT);
        table.put("textHighlight", COLOR_TEXT_HIGHLIGHT);
        table.put("textHighlightText", COLOR_TEXT_HIGHLIGHT_TEXT);
        table.put("textInactiveText", COLOR_TEXT_INACTIVE_TEXT);
        table.put("textText", COLOR_TEXT_TEXT);
        table.put("window", COLOR_WINDOW);

        // Menu-like items mark their selection with the COLOR_INFO and COLOR_INFO_TEXT pair, the
        // same pair used by lists, combo boxes, trees, tables and the editor pane below.
        table.put("CheckBoxMenuItem.background", COLOR_MENU);
        table.put("CheckBoxMenuItem.foreground", COLOR_MENU_TEXT);
        table.put("CheckBoxMenuItem.selectionBackground", COLOR_INFO);
        table.put("CheckBoxMenuItem.selectionForeground", COLOR_INFO_TEXT);

        table.put("ComboBox.background", COLOR_WINDOW);
        table.put("ComboBox.foreground", COLOR_TEXT_TEXT);
        table.put("ComboBox.selectionBackground", COLOR_INFO);
        table.put("ComboBox.selectionForeground", COLOR_INFO_TEXT);

        table.put("EditorPane.background", COLOR_WINDOW);
        table.put("EditorPane.foreground", COLOR_TEXT_TEXT);
        table.put("EditorPane.inactiveForeground", COLOR_TEXT_INACTIVE_TEXT);
        table.put("EditorPane.selectionBackground", COLOR_INFO);
        table.put("EditorPane.selectionForeground", COLOR_INFO_TEXT);

        table.put("FormattedTextField.background", COLOR_WINDOW);
        table.put("FormattedTextField.foreground", COLOR_TEXT_TEXT);
        table.put("FormattedTextField.inactiveForeground", COLOR_TEXT_INACTIVE_TEXT);
        // Text fields that are disabled or not editable show the control color instead of the
        // window color.
        table.put("FormattedTextField.inactiveBackground", COLOR_CONTROL);
        table.put("FormattedTextField.selectionBackground", COLOR_INFO);
        table.put("FormattedTextField.selectionForeground", COLOR_INFO_TEXT);

        table.put("List.background", COLOR_WINDOW);
        table.put("List.foreground", COLOR_TEXT_TEXT);
        table.put("List.selectionBackground", COLOR_INFO);
        table.put("List.selectionForeground", COLOR_INFO_TEXT);

        table.put("Menu.background", COLOR_MENU);
        table.put("Menu.foreground", COLOR_MENU_TEXT);
        table.put("Menu.selectionBackground", COLOR_INFO);
        table.put("Menu.selectionForeground", COLOR_INFO_TEXT);

        table.put("MenuItem.background", COLOR_MENU);
        table.put("MenuItem.foreground", COLOR_MENU_TEXT);
        table.put("MenuItem.selectionBackground", COLOR_INFO);
        table.put("MenuItem.selectionForeground", COLOR_INFO_TEXT);

        table.put("RadioButtonMenuItem.background", COLOR_MENU);
        table.put("RadioButtonMenuItem.foreground", COLOR_MENU_TEXT);
        table.put("RadioButtonMenuItem.selectionBackground", COLOR_INFO);
        table.put("RadioButtonMenuItem.selectionForeground", COLOR_INFO_TEXT);

        table.put("PasswordField.background", COLOR_WINDOW);
        table.put("PasswordField.foreground", COLOR_TEXT_TEXT);
        table.put("PasswordField.inactiveBackground", COLOR_CONTROL);
        table.put("PasswordField.inactiveForeground", COLOR_TEXT_INACTIVE_TEXT);
        // Password fields, text fields, text areas and text panes select text with the
        // COLOR_TEXT_HIGHLIGHT pair rather than the COLOR_INFO pair used by the editor pane and
        // formatted field.
        table.put("PasswordField.selectionBackground", COLOR_TEXT_HIGHLIGHT);
        table.put("PasswordField.selectionForeground", COLOR_TEXT_HIGHLIGHT_TEXT);

        table.put("PopupMenu.background", COLOR_MENU);
        table.put("PopupMenu.foreground", COLOR_MENU_TEXT);

        // *** TabbedPane
        table.put("TabbedPane.background", COLOR_CONTROL_SHADOW);
        // These keys feed the standard JTabbedPane Metal UI; the custom tab buttons paint their
        // own borders and fill, sharing only the SECONDARY2 value with
        // TabbedPane.unselectedBackground.
        table.put("TabbedPane.borderHightlightColor", PRIMARY1);
        table.put("TabbedPane.contentAreaColor", COLOR_CONTROL);
        table.put("TabbedPane.foreground", COLOR_CONTROL_TEXT);
        table.put("TabbedPane.selected", COLOR_CONTROL);
        table.put("TabbedPane.tabAreaBackground", COLOR_CONTROL);
        table.put("TabbedPane.unselectedBackground", SECONDARY2);

        table.put("Table.foreground", COLOR_CONTROL_TEXT);
        table.put("Table.background", COLOR_WINDOW);
        table.put("Table.selectionBackground", COLOR_INFO);
        table.put("Table.selectionForeground", COLOR_INFO_TEXT);
        // The focused cell keeps the normal window background and control text color, so focus
        // does not change the cell's colors.
        table.put("Table.focusCellBackground", COLOR_WINDOW);
        table.put("Table.focusCellForeground", COLOR_CONTROL_TEXT);

        table.put("TableHeader.foreground", COLOR_CONTROL_TEXT);
        table.put("TableHeader.background", COLOR_CONTROL);

        table.put("TextArea.background", COLOR_WINDOW);
        table.put("TextArea.foreground", COLOR_TEXT_TEXT);
        table.put("TextArea.inactiveForeground", COLOR_TEXT_INACTIVE_TEXT);
        table.put("TextArea.selectionBackground", COLOR_TEXT_HIGHLIGHT);
        table.put("TextArea.selectionForeground", COLOR_TEXT_HIGHLIGHT_TEXT);

        table.put("TextField.background", COLOR_WINDOW);
        table.put("TextField.foreground", COLOR_TEXT_TEXT);
        table.put("TextField.inactiveBackground", COLOR_CONTROL);
        table.put("TextField.inactiveForeground", COLOR_TEXT_INACTIVE_TEXT);
        table.put("TextField.selectionBackground", COLOR_TEXT_HIGHLIGHT);
        table.put("TextField.selectionForeground", COLOR_TEXT_HIGHLIGHT_TEXT);

        table.put("TextPane.background", COLOR_WINDOW);
        table.put("TextPane.foreground", COLOR_TEXT_TEXT);
        table.put("TextPane.inactiveForeground", COLOR_TEXT_INACTIVE_TEXT);
        table.put("TextPane.selectionBackground", COLOR_TEXT_HIGHLIGHT);
        table.put("TextPane.selectionForeground", COLOR_TEXT_HIGHLIGHT_TEXT);

        // Tooltips reuse the COLOR_INFO pair that lists, menus and tables use for their
        // selections.
        table.put("ToolTip.background", COLOR_INFO);
        table.put("ToolTip.foreground", COLOR_INFO_TEXT);

        table.put("Tree.background", COLOR_WINDOW);
        table.put("Tree.foreground", COLOR_TEXT_TEXT);
        // Tree node text sits on COLOR_TEXT while the tree itself uses COLOR_WINDOW, so the two
        // backgrounds can differ.
        table.put("Tree.textBackground", COLOR_TEXT);
        table.put("Tree.textForeground", COLOR_TEXT_TEXT);
        table.put("Tree.selectionBackground", COLOR_INFO);
        table.put("Tree.selectionForeground", COLOR_INFO_TEXT);
    }
}
