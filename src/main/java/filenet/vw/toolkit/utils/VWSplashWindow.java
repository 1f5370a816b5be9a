package filenet.vw.toolkit.utils;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * Represents the Workflow login splash screen.
 */
public class VWSplashWindow extends JWindow implements Runnable
{
    private static final int NUM_IMAGE_NAMES = 2;

    private static final String WORKPLACE_IMAGE_NAME = "applet_splash_screen";
    private static final String DEFAULT_IMAGE_NAME = "splash_screen";

    private static final String[] IMAGE_NAMES = new String[] { WORKPLACE_IMAGE_NAME, DEFAULT_IMAGE_NAME };

    private IVWSplashWindowListener m_listener = null;
    private int m_nSplashTimeInMilliseconds = 0;
    private Thread m_splasherThread = null;
    private JLabel m_status = null;

    /**
     * Create a new splash screen from the specified parent frame.
     */
    public VWSplashWindow(Frame parentFrame)
    {
        super(parentFrame);
        init(null);
    }

    /**
     * Create a new splash screen from the specified session info.
     */
    public VWSplashWindow(VWSessionInfo sessionInfo)
    {
        super(sessionInfo.getParentFrame());
        init(sessionInfo);
    }

    /**
     * Start the specified listener's start processing logic, waits for
     * the specified interval, and then disposes itself.
     */
    public void start(IVWSplashWindowListener listener, int nSplashTimeInMilliseconds)
    {
        setVisible(true);

        //  Save listener and desired sleep time
        m_listener              = listener;
        m_nSplashTimeInMilliseconds = nSplashTimeInMilliseconds;

        //  Start splasher thread.
        m_splasherThread = new Thread(this, "VWSplashWindow");
        m_splasherThread.start();
        Thread.yield();
    }

    /**
     * Sets the status message on the label in the status panel.
     */
    public void setStatus(String status)
    {
        if (status != null)
            m_status.setText(status);
        else
            m_status.setText(""); //$NON-NLS-1$
    }

    /**
     * Clears our resources.
     */
    public void releaseResources()
    {
        //  Clear listener and label.
        m_listener  = null;
        m_status = null;

        //  Release splasher thread.
        if (m_splasherThread != null)
        {
            try
            {
                m_splasherThread.join();
            }
            catch (InterruptedException ex)
            {
                VWDebug.logException(ex);
            }
            finally
            {
                m_splasherThread = null;
            }
        }

        //  Remove all components.
        getContentPane().removeAll();
        removeAll();

        //  Dispose of the splash window.
        dispose();
    }

    /**
     * Run by the splasher thread: notifies the listener to start processing,
     * waits the requested time, then disposes of the window.
     */
    public void run()
    {
        try
        {
            //  Notify listener that it can start.
            if (m_listener != null)
                m_listener.startProcessing();

            //  Wait the desired time for the listener's processing to finish.
            Thread.sleep(m_nSplashTimeInMilliseconds);
        }
        catch (InterruptedException iex)
        {
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }

        //  Dispose of the splash window.
        dispose();
    }

    /**
     * Create and show the workflow login splash screen.
     */
    private void init(VWSessionInfo sessionInfo)
    {
        JPanel splashPanel = null;
        JLabel splashLabel = null;
        JPanel statusPanel = null;
        ImageIcon splashIcon = null;
        Dimension screenDim = null;
        int nWidth = 350;
        int nHeight = 125;

        try
        {
            //  Create our panel
            splashPanel = new JPanel(new BorderLayout(1, 1));

            if (sessionInfo == null || !(sessionInfo.isOpenedFromACCE() || sessionInfo.isOpenedFromICN()))
            {
                // Find the best matching icon
                for (int i = 0; i < NUM_IMAGE_NAMES; i++)
                {
                    splashIcon = getSplashIcon(IMAGE_NAMES[i], i == (NUM_IMAGE_NAMES - 1));
                    if (splashIcon != null)
                        break;
                }
            }
            else
                splashIcon = null;

            if (splashIcon != null)
            {
                // Create a label with our desired icon
                splashLabel = new JLabel(splashIcon);

                // We'll set our desired width and height based on the image size
                nWidth = splashIcon.getIconWidth();
                nHeight = splashIcon.getIconHeight() + 20;

                // Set a border and add the label to the panel in the center
                splashPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
                splashPanel.add(splashLabel, BorderLayout.CENTER);
                
                statusPanel = getStatusPanel(VWResource.s_loadingMessage);
                if (statusPanel != null)
                {
                    // Add our status panel at the bottom on top of the image
                    statusPanel.setBackground(Color.WHITE);
                    splashPanel.add(statusPanel, BorderLayout.PAGE_END);
                }
            }
            else
            {
                // Add our panel
                splashPanel.setBorder(VWLoadingWindow.getWindowBorder());

                // Add our status panel to the center
                splashPanel.add(getStatusPanel(VWResource.s_loadingMessage), BorderLayout.CENTER);
            }

            // We want leave some room around the outside of our panel to make it look nice
            getContentPane().setLayout(new BorderLayout(10, 10));
            getContentPane().add(splashPanel, BorderLayout.CENTER);

            // Set our window size and location
            setSize(nWidth, nHeight);
            screenDim = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation(((screenDim.width - nWidth) / 2), ((screenDim.height - nHeight) / 2));
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        finally
        {
            //  Show the login splash screen.
            setVisible(true);
        }
    }

    /*
     * Finds an image with the specified file name and composes an ImageIcon object
     * of it that we can display until the various loading screens take over.
     *
     * Depending on the locale, we may load an image with the language
     * and/or country code embedded in the file name as a suffix.
     */
    private ImageIcon getSplashIcon(String fileName, boolean bLogMessage)
    {
        Locale locale = Locale.getDefault();
        ImageIcon splashIcon = null;

        //  First attempt to load a non-default title logo image using the
        //  language and country of the current default locale.
        splashIcon = VWImageLoader.createImageIconNoMessage(fileName + "_" + locale.getLanguage() + "_" + locale.getCountry() + ".jpg");

        if (splashIcon == null)
        {
            //  Attempt to load a non-default title logo image using only the
            //  language of the current default locale.
            splashIcon = VWImageLoader.createImageIconNoMessage(fileName + "_" + locale.getLanguage() + ".jpg");

            if (splashIcon == null)
            {
                splashIcon = VWImageLoader.createImageIconNoMessage(fileName + "_en_US.jpg");
            }

            if (bLogMessage && splashIcon == null)
                System.out.println("[WARNING] Could not find " + fileName + " image file! Locale = " + locale);
        }

        return splashIcon;
    }

    /**
     * Sets up the status panel that contains the "loading..." message. Returns
     * a reference to it.
     */
    private JPanel getStatusPanel(String initialMessage)
    {
        JPanel statusPanel = new JPanel(new BorderLayout());

        // Create our status message label with the initial text
        m_status = new JLabel(initialMessage);
        m_status.setHorizontalAlignment(SwingConstants.CENTER);

        // Add the status message to the center of the status panel
        statusPanel.add(m_status, BorderLayout.CENTER);

        return statusPanel;
    }
}
