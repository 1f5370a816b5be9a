package testutil;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.toolkit.design.canvas.process.VWWorkflowCollectionProxy;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * The designer's data as its property panels get it: a collection of workflows, the first of
 * them being edited; and the answering of the dialogs they open.
 */
public class Designer
{
	/**
	 * A workflow with fields given as name and type pairs.
	 */
	public static VWWorkflowDefinition workflow(String name, Object... fields) throws Exception
	{
		VWWorkflowDefinition workflow = new VWWorkflowDefinition();
		workflow.setName(name);
		for (int i = 0; i < fields.length; i += 2)
			workflow.createField((String) fields[i], (Integer) fields[i + 1], false, null);
		return workflow;
	}

	/**
	 * The property data of the first workflow, in a collection of all of them, in a designer with
	 * that frame (or none) and session (or none).
	 */
	public static VWAuthPropertyData edit(Frame frame, VWSession session, VWWorkflowDefinition... workflows) throws Exception
	{
		VWWorkflowCollectionDefinition collection = new VWWorkflowCollectionDefinition();
		for (VWWorkflowDefinition workflow : workflows)
			collection.addWorkflow(workflow);
		VWDesignerCoreData coreData = new VWDesignerCoreData(frame, new VWSessionInfo(frame, session));
		coreData.getCoordinationEventNotifier().sendCoordinationEvent(coreData, 700, new VWWorkflowCollectionProxy(collection, null));
		VWAuthPropertyData authPropertyData = new VWAuthPropertyData(coreData);
		authPropertyData.setWorkflowDefinitions(workflows[0], null);
		return authPropertyData;
	}

	/** Clicks the menu item at the path of texts in the frame's menu bar, on the event thread. */
	public static void menu(JFrame frame, String... path) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			Component item = frame.getJMenuBar();
			for (String text : path)
			{
				Component[] items = (item instanceof JMenu) ? ((JMenu) item).getMenuComponents() : ((Container) item).getComponents();
				item = Arrays.stream(items).filter(c -> c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())).findFirst().get();
			}
			((JMenuItem) item).doClick();
		});
	}

	/** Runs the action on the event thread once the next dialog has opened. */
	public static void onShown(Consumer<JDialog> action)
	{
		onShown(JDialog.class, action);
	}

	/** Runs the action on the event thread once the next window of the type has opened. */
	public static <T extends Window> void onShown(Class<T> type, Consumer<T> action)
	{
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			public void eventDispatched(AWTEvent event)
			{
				if (event.getID() == WindowEvent.WINDOW_OPENED && type.isInstance(event.getSource()))
				{
					Toolkit.getDefaultToolkit().removeAWTEventListener(this);
					SwingUtilities.invokeLater(() -> action.accept(type.cast(event.getSource())));
				}
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
	}

	/** Closes the next dialog that opens, as its window's close box does. */
	public static void closeNext()
	{
		onShown(dialog -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
	}

	/**
	 * The first component of the type inside the container (depth first) whose name, text or tool
	 * tip is the text (any when null).
	 */
	public static <T extends Component> T find(Container container, Class<T> type, String text)
	{
		List<T> found = findAll(container, type, text);
		return found.isEmpty() ? null : found.get(0);
	}

	public static <T extends Component> List<T> findAll(Container container, Class<T> type, String text)
	{
		List<T> found = new ArrayList<T>();
		for (Component child : container.getComponents())
		{
			if (type.isInstance(child) && (text == null || matches(child, text)))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(findAll((Container) child, type, text));
		}
		return found;
	}

	/** Clicks the button with that text or tool tip inside the container. */
	public static void click(Container container, String text)
	{
		find(container, AbstractButton.class, text).doClick();
	}

	private static boolean matches(Component component, String text)
	{
		if (text.equals(component.getName()))
			return true;
		if (component instanceof AbstractButton)
			return text.equals(((AbstractButton) component).getText()) || text.equals(((AbstractButton) component).getToolTipText());
		return component instanceof JLabel && text.equals(((JLabel) component).getText());
	}
}
