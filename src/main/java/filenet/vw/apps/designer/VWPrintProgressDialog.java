package filenet.vw.apps.designer;

import filenet.vw.api.VWException;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWString;
import filenet.vw.toolkit.design.canvas.process.VWPropertyMenuItem;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Prints workflows, one page each: the name, then the main map's steps as boxes at their places
 * and its routes as lines named as the designer shows them, scaled to fit the page. While it
 * prints, the dialog names the workflow being printed.
 */
public class VWPrintProgressDialog extends JDialog implements Printable
{
	private static final VWString s_printing = new VWString("vw.apps.designer.VWPrintProgressDialog.printing", "Printing {0}...");
	private static final int STEP_WIDTH = 100, STEP_HEIGHT = 40, MARGIN = 20;

	private JLabel m_progressLabel = new JLabel(" ");
	private VWWorkflowDefinition[] m_workflows = null;

	public VWPrintProgressDialog(VWDesignerCoreData designerCoreData)
	{
		super(designerCoreData.getParentFrame(), false);
		m_progressLabel.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
		getContentPane().add(m_progressLabel, BorderLayout.CENTER);
	}

	/**
	 * Prints the workflows on the printer the print dialog chooses (when shown; cancelling it
	 * prints nothing) or on the default one, in the page format given (else the job's).
	 */
	public void printWorkflows(Object pageFormat, VWWorkflowDefinition[] workflows, boolean bShowPrintDialog) throws PrinterException
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName(workflows[0].getName());
		if (pageFormat instanceof PageFormat)
			job.setPrintable(this, (PageFormat) pageFormat);
		else
			job.setPrintable(this);
		if (bShowPrintDialog && !job.printDialog())
			return;
		m_workflows = workflows;
		try
		{
			setTitle(job.getJobName());
			pack();
			setLocationRelativeTo(getOwner());
			setVisible(true);
			job.print();
		}
		finally
		{
			setVisible(false);
			m_workflows = null;
		}
	}

	public int print(Graphics graphics, PageFormat pageFormat, int nPage) throws PrinterException
	{
		if (nPage >= m_workflows.length)
			return NO_SUCH_PAGE;
		try
		{
			m_progressLabel.setText(s_printing.toString(m_workflows[nPage].getName()));
			VWMapNode[] steps = m_workflows[nPage].getMainMap().getSteps();
			Rectangle bounds = new Rectangle(0, 0, STEP_WIDTH, STEP_HEIGHT);
			for (VWMapNode step : steps)
				bounds.add(box(step));
			Graphics2D g = (Graphics2D) graphics;
			g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
			g.drawString(m_workflows[nPage].getName(), 0, MARGIN);
			double scale = Math.min(1.0, Math.min(pageFormat.getImageableWidth() / (bounds.getMaxX() + MARGIN),
				(pageFormat.getImageableHeight() - 2 * MARGIN) / (bounds.getMaxY() + MARGIN)));
			g.translate(0, 2 * MARGIN);
			g.scale(scale, scale);
			for (VWMapNode step : steps)
			{
				Rectangle box = box(step);
				g.drawRoundRect(box.x, box.y, box.width, box.height, 10, 10);
				g.drawString(step.getName(), box.x + 6, box.y + box.height / 2 + 5);
				VWRouteDefinition[] routes = step.getNextRoutes();
				for (int i = 0; routes != null && i < routes.length; i++)
				{
					Rectangle to = box(routes[i].getDestinationStep());
					g.drawLine((int) box.getCenterX(), box.y + box.height, (int) to.getCenterX(), to.y);
					g.drawString(VWPropertyMenuItem.getDisplayName(routes[i]), (int) (box.getCenterX() + to.getCenterX()) / 2,
						(box.y + box.height + to.y) / 2);
				}
			}
			return PAGE_EXISTS;
		}
		catch (VWException ex)
		{
			throw new PrinterException(ex.getLocalizedMessage());
		}
	}

	/** The step's box: at its place on the canvas, or at the left for one that has none. */
	private static Rectangle box(VWMapNode step)
	{
		Point location = step.getLocation();
		return new Rectangle(location != null ? location.x : 0, location != null ? location.y : 0, STEP_WIDTH, STEP_HEIGHT);
	}
}
