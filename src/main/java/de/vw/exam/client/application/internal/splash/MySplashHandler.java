/*
 * Shows a startup splash whose background picture is chosen at random from the pictures configured
 * for the current day. The constructor first lets the SPLASH_DATE system property move that day.
 * It then reads every XML picture config in the bundle's images folder through JAXB and keeps the
 * pictures of each SplashConfiguration whose window contains the day. Paths missing from the
 * bundle are dropped, and one randomly picked image is created. init then either behaves as the
 * standard progress-and-message splash or shows the image with an added label. The picture list is
 * static and is cleared at the start of each construction.
 */
package de.vw.exam.client.application.internal.splash;

import de.vw.exam.client.application.internal.splash.data.ObjectFactory;
import de.vw.exam.client.application.internal.splash.data.PictureConfigs;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.util.PrefUtil;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.splash.BasicSplashHandler;
import org.osgi.framework.Bundle;

public class MySplashHandler extends BasicSplashHandler {

	/**
	 * Bundle that is searched for configs and pictures; it is also used to resolve image paths
	 * into descriptors.
	 */
	private static final String PLUGIN_ID = "de.vw.exam.client.application"; //$NON-NLS-1$

	Image image;

	/**
	 * Reference day for matching configs; checkStartParam may move it to another day of the same
	 * year before loadData runs.
	 */
	Calendar today = Calendar.getInstance();

	/**
	 * Expected as day.month.year, for example 5.3.Y where Y is the current year; it is empty when
	 * unset, and the random fallback pictures are used only when it is set.
	 */
	private final String startParam = System.getProperty("SPLASH_DATE", ""); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Static, so the constructor clears it first; without that, a second handler would keep the
	 * first handler's entries.
	 */
	private static List<String> picturesToShow = new ArrayList<String>();

	private final Bundle bundle = Platform.getBundle(PLUGIN_ID);

	private void loadData() throws JAXBException {
		// The search is recursive and Bundle.findEntries returns null when nothing matches, hence
		// the null check in the loop condition.
		Enumeration<URL> configEntries = bundle.findEntries("images", "*.xml", true); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
		while (configEntries != null && configEntries.hasMoreElements()) {
			loadJaxb(configEntries.nextElement());

		}

		/* Standardbilder nur verwenden, wenn keine Einträge gefunden wurden und ein Startdatum gesetzt ist. */
		if (picturesToShow.isEmpty() && !startParam.isEmpty()) {
			Enumeration<URL> randomEntries = bundle.findEntries("images/random", "*.bmp", true); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
			while (randomEntries != null && randomEntries.hasMoreElements()) {
				picturesToShow.add(randomEntries.nextElement().getPath());
			}
		}

		// Runs after both sources have been read, so configured and fallback paths are both
		// checked before one is picked at random.
		checkPicturepathValid();

	}

	private void loadJaxb(URL url) throws JAXBException {

		// A new JAXB context is built for every config file read.
		JAXBContext jaxbContext = JAXBContext.newInstance(ObjectFactory.class);
		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

		PictureConfigs obj = (PictureConfigs) unmarshaller.unmarshal(url);

		// Only IndexOutOfBoundsException is caught per entry, so a bad entry is reported and
		// skipped while the remaining entries of the file are still read.
		for (PictureConfigs.PictureConfig config : obj.getPictureConfig()) {
			try {
				SplashConfiguration splashConfiguration = new SplashConfiguration(config);
				if (splashConfiguration.isToday(today)) {
					picturesToShow.addAll(splashConfiguration.getPictureList());
				}
			} catch (IndexOutOfBoundsException e) {
				System.err.print("Config file corrupt: " + url.toString()); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Example: SPLASH_DATE=24.12.Y, with Y the current year, sets today to 24 December. A
	 * different year, a non-numeric part or a part count other than three leaves today unchanged.
	 */
	private void checkStartParam() {

		if (startParam.isEmpty()) {
			return;
		}

		String[] split = startParam.split("\\."); //$NON-NLS-1$

		if (split.length == 3) {
			int day;
			int month;
			int year;
			try {
				day = Integer.parseInt(split[0]);
				month = Integer.parseInt(split[1]);
				year = Integer.parseInt(split[2]);
			} catch (NumberFormatException e) {
				return;
			}

			// Day is checked only against 1..31, so a value such as 31.2 is passed on to the
			// lenient default Calendar, which rolls it over into the following month.
			if (day > 0 && day < 32 && month > 0 && month < 13 && year == this.today.get(Calendar.YEAR)) {

				this.today.set(Calendar.MONTH, month - 1);
				this.today.set(Calendar.DAY_OF_MONTH, day);
			}

		}

	}

	public MySplashHandler() throws JAXBException {
		picturesToShow.clear();

		// The date must be adjusted before loadData, because loadJaxb matches every config against
		// today.
		checkStartParam();
		loadData();

		if (picturesToShow.isEmpty()) {
			return;
		}

		Random rand = new Random();
		// Java's remainder keeps the sign of the dividend, so the index lies in -(size-1)..size-1
		// before the sign flip. Example: -7 with 3 pictures gives -7 % 3 = -1, which becomes index
		// 1.
		int nextInt = rand.nextInt();
		int imgInt = nextInt % picturesToShow.size();

		if (imgInt < 0) {
			imgInt *= -1;
		}

		// Resolves the path inside this plugin; if no descriptor is returned, image stays null and
		// init adds no image paint listener.
		ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID,
				picturesToShow.get(imgInt));

		if (descriptor != null) {
			this.image = descriptor.createImage();
		}

	}

	/**
	 * With no pictures this is the standard splash; otherwise the image becomes the shell
	 * background and is also painted at the top-left corner of the content composite.
	 */
	public void init(Shell splash) {

		if (picturesToShow.isEmpty()) {

			super.init(splash);
			initEclipse();
		} else {
			splash.setBackgroundImage(this.image);

			super.init(splash);
			initEclipse();

			if (this.image != null) {
				getContent().addPaintListener(new PaintListener() {
					public void paintControl(final PaintEvent e) {
						e.gc.drawImage(MySplashHandler.this.image, 0, 0);
					}
				});
			}

			// Called only when pictures were found; adds a composite with a label to the splash
			// shell.
			createUI();
			// lays out the label added by createUI
			splash.layout(true);
		}

	}

	/**
	 * Reads the progress rectangle, message rectangle and text colour from the product properties,
	 * and uses fixed defaults when there is no product or a property is missing.
	 */
	private void initEclipse() {
		String progressRectString = null;
		String messageRectString = null;
		String foregroundColorString = null;
		IProduct product = Platform.getProduct();
		if (product != null) {
			progressRectString = product.getProperty("startupProgressRect"); //$NON-NLS-1$
			messageRectString = product.getProperty("startupMessageRect"); //$NON-NLS-1$
			foregroundColorString = product.getProperty("startupForegroundColor"); //$NON-NLS-1$
		}

		// StringConverter returns the given default rectangle when the string is null or cannot be
		// parsed as a rectangle.
		Rectangle progressRect = StringConverter.asRectangle(progressRectString, new Rectangle(10, 10, 300, 15));
		setProgressRect(progressRect);

		Rectangle messageRect = StringConverter.asRectangle(messageRectString, new Rectangle(10, 35, 300, 15));
		setMessageRect(messageRect);

		int foregroundColorInteger;
		try {
			// Example: "FF8000" parses to 0xFF8000 and is split into RGB 255, 128, 0. A null or
			// non-hex value throws, so the default colour is used.
			foregroundColorInteger = Integer.parseInt(foregroundColorString, 16);
		} catch (Exception e1) {
			foregroundColorInteger = 0xD2D2FF;
		}
		setForeground(new RGB((foregroundColorInteger & 0xFF0000) >> 16,
				(foregroundColorInteger & 0xFF00) >> 8, foregroundColorInteger & 0xFF));

		// The build id is drawn only when a product exists and the internal preference
		// SHOW_BUILDID_ON_STARTUP is set; getContent is called in both branches.
		if (product != null && PrefUtil.getInternalPreferenceStore().getBoolean("SHOW_BUILDID_ON_STARTUP")) { //$NON-NLS-1$
			final String buildId = System.getProperty("eclipse.buildId", "Unknown Build"); //$NON-NLS-1$ //$NON-NLS-2$
			String buildIdLocString = product.getProperty("buildIdLocation"); //$NON-NLS-1$
			final Point buildIdPoint = StringConverter.asPoint(buildIdLocString, new Point(322, 190));
			getContent().addPaintListener(new PaintListener() {
				public void paintControl(PaintEvent e) {
					e.gc.setForeground(getForeground());
					e.gc.drawText(buildId, buildIdPoint.x, buildIdPoint.y, true);
				}
			});
		} else {
			getContent();
		}

	}

	/**
	 * Missing paths are collected first and removed afterwards, because removing from the list
	 * inside its for-each loop would throw ConcurrentModificationException; removeAll also drops
	 * every duplicate of a missing path.
	 */
	private void checkPicturepathValid() {

		List<String> notValid = new ArrayList<String>();

		for (String path : picturesToShow) {
			URL entry = bundle.getEntry(path);
			if (entry == null) {
				notValid.add(path);
			}
		}
		picturesToShow.removeAll(notValid);

	}

	/**
	 * The check mirrors the constructor, which creates an image only after pictures were found.
	 */
	public void dispose() {

		if (!picturesToShow.isEmpty() && this.image != null) {
			this.image.dispose();
		}
		super.dispose();
	}

	/**
	 * Adds a one-column grid composite with a white label centred at the bottom; INHERIT_DEFAULT
	 * lets the composite and label show the splash background.
	 */
	private void createUI() {

		Shell splash = getSplash();
		Composite parent = new Composite(splash, SWT.NONE);
		GridLayout layout = new GridLayout(1, true);
		parent.setLayout(layout);

		parent.setBackgroundMode(SWT.INHERIT_DEFAULT);
		GridData gridData;

		Label l = new Label(parent, SWT.NONE);
		l.setLayoutData(new GridData(SWT.CENTER, SWT.END, true, true));
		l.setText("My text");
		Display d = l.getDisplay();
		Color white = d.getSystemColor(SWT.COLOR_WHITE);
		l.setForeground(white);

		gridData = new GridData(SWT.CENTER, SWT.END, true, true);
		l.setLayoutData(gridData);

	}

}
