/*
 * Three text pages, chosen by tabIndex, are wrapped with DisplayHelper.wrapText and drawn below a
 * tab strip. The strip shows the current title centred in grey between its neighbours. keyReleased
 * moves between tabs with left and right and scrolls by one smallFont line with up and down. The
 * right soft key resets both and returns to midlet.home. updateLayout recomputes topY, visibleRows
 * and pageLines from the fonts and the current page. It must run before drawPage uses topY and
 * before a down key compares scrollY against pageLines. keyRepeated forwards held up and down keys
 * so scrolling continues.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * <code>HelpCanvas</code> shows the agreement, about and how-to-use pages as
 * scrollable tabs.
 * 
 */
public final class HelpCanvas extends Canvas {
	private MainMidlet midlet;

	private static int KEY_UP = -1; // Map to up

	private static int KEY_DOWN = -2; // Map to down

	private static int KEY_LEFT = -3; // Map to left

	private static int KEY_RIGHT = -4; // Map to right

	private static int KEY_SOFT_RIGHT = -7; // Map to right

	/**
	 * Only slots 0 to 2 are filled, and tabIndex never goes above 2, so no other slot is read.
	 */
	private String[] pages;

	private String[] wrappedLines = null;

	/**
	 * Pixel offset subtracted from each text line's y. It moves in steps of one smallFont height.
	 */
	private int scrollY = 0;

	private int tabIndex = 0;

	private int lineCount = 0;

	/**
	 * Number of whole smallFont lines that fit below the strip, a bold title line and one spare
	 * text line.
	 */
	private int visibleRows = 0;

	/**
	 * Wrapped line count of the current page plus one. Only the down-key limit uses it.
	 */
	private int pageLines = 0;

	/**
	 * Y of the tab titles, set by updateLayout and used as the base for the page text.
	 */
	private int topY = 0;

	private int tabGap = 10;

	private String helpText = "Settings: User navigation buttons on your phone to surf around divisions of Bangladesh, Scroll down and select a scale for measurement. Hit left soft key to confirm the settings. You can change the area and scale anytime from the settings menu.";

	private String versionLine = " ";

	private String agreementText = "WeatherNow is a product of Northwind Soft. The information provided in this application was provided by Bangladesh Meteorological Department and World Weather Online, in accordance to a bilateral agreement. Northwind Soft Or BMD cannot be held responsible for any errors or omissions in the data provided and accepts no liability whatsoever for any loss or damage howsoever arising. Northwind Soft reserves all the rights to make changes to or shut down the application or remove or alter any content at any time without notice.";

	/**
	 * The empty strings at both ends serve as the missing neighbours of the first and last tab.
	 * They keep tabs[tabIndex] and tabs[tabIndex + 2] in range for tabIndex 0 to 2.
	 */
	private String[] tabs = { "", "Agreement", "About", "HowToUse", "" };

	public HelpCanvas(MainMidlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);

		pages = new String[20];
		pages[0] = agreementText;
		// pages[1] is overwritten on every paint with text built from the MIDlet-Version property.
		pages[1] = versionLine;
		pages[2] = helpText;
	}

	/**
	 * <code>paint</code> method is used for draw graphics to the canvas.
	 * 
	 */
	public final void paint(Graphics g) {

		updateLayout();

		// Rebuilt on every paint from the application property, then stored back into pages[1]
		// before drawing.
		versionLine = "Weather Now Version "
				+ midlet.getAppProperty("MIDlet-Version")
				+ ".    Copyright \u00a9 2010-2011 Northwind Soft."
				+ " All rights reserved. visit:weathernow.example Data provided by Bangladesh Meteorological Division and World Weather Online";
		pages[1] = versionLine;

		drawPage(g);

	}

	/**
	 * <code>updateLayout</code> method update the current screen layout to fit
	 * the items
	 * 
	 */
	private void updateLayout() {

		// 55 is the top of the tab strip. Adding half the arrow height and subtracting half a text
		// line centres the titles on the arrows: a 20 px arrow and a 14 px font give 55 + 10 - 7 =
		// 58.
		topY = 55
				+ (this.midlet.variable.arrowLeft.getHeight() / 2 - this.midlet.variable.smallFont.getHeight() / 2);
		// With height 320, topY 58, a bold 18 px line and a small 14 px line: 320 - 90 = 230, and
		// 230 / 14 gives 16 rows.
		visibleRows = getHeight() - (topY + this.midlet.variable.boldLargeFont.getHeight() + this.midlet.variable.smallFont.getHeight());
		visibleRows = visibleRows / this.midlet.variable.smallFont.getHeight();

		// Wraps to width - 50, the same width drawPage uses with its 25 px indent, so the line
		// counts match.
		pageLines = DisplayHelper.wrapText(pages[tabIndex], this.midlet.variable.smallFont,
				getWidth() - 50).length + 1;
		System.out.println(pageLines + " " + visibleRows);
	}

	/**
	 * <code>drawPage</code> method actually draws the pages to the screen.
	 * 
	 * @param g
	 *            <code>javax.microedition.lcdui.Graphics</code> the graphics
	 *            object .
	 * */
	private void drawPage(Graphics g) {
		g.drawImage(this.midlet.variable.background, getWidth(), 0, Graphics.RIGHT
				| Graphics.TOP);
		g.setFont(this.midlet.variable.bodyFont);
		g.setColor(255, 255, 255);

		// Rewrapped on every paint, since tabIndex or the version text may have changed.
		wrappedLines = DisplayHelper.wrapText(pages[tabIndex],
				this.midlet.variable.smallFont, getWidth() - 50);
		lineCount = wrappedLines.length;

		g.setFont(this.midlet.variable.smallFont);
		g.setColor(255, 255, 255);
		for (int a = 0; a < lineCount; a++) {
			// The bottom of line a sits at topY plus one bold line and a + 2 small lines, minus
			// scrollY. The header, icon and strip are drawn afterward and so cover any line
			// scrolled up into them.
			g.drawString(wrappedLines[a], 25, topY + this.midlet.variable.boldLargeFont.getHeight()
					+ this.midlet.variable.smallFont.getHeight() + this.midlet.variable.smallFont.getHeight() * (a + 1) - scrollY,
					Graphics.BOTTOM | Graphics.LEFT);
		}
		g.drawImage(this.midlet.variable.helpIcon, getWidth(), 0, Graphics.RIGHT | Graphics.TOP);
		g.drawImage(this.midlet.variable.header, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setFont(this.midlet.variable.smallFont);
		g.setColor(10, 10, 10);

		g.setColor(215, 223, 35);
		// Yellow box across the middle third, behind the current tab title.
		g.fillRect(getWidth() / 3, 55, getWidth() / 3,
				midlet.variable.arrowLeft.getHeight());

		g.setFont(this.midlet.variable.boldSmallFont);
		g.setColor(255, 255, 255);
		g.drawString(tabs[tabIndex], getWidth() / 3 - tabGap, topY, Graphics.TOP | Graphics.RIGHT);
		g.setColor(70, 70, 70);
		g.drawString(tabs[tabIndex + 1], getWidth() / 2
				- this.midlet.variable.smallFont.stringWidth(tabs[tabIndex + 1]) / 2, topY, Graphics.TOP | Graphics.LEFT);
		g.setColor(255, 255, 255);
		g.drawString(tabs[tabIndex + 2], getWidth() * 2 / 3 + tabGap, topY, Graphics.TOP | Graphics.LEFT);

		g.drawImage(this.midlet.variable.arrowLeft, 0, 55, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(this.midlet.variable.arrowRight, getWidth(), 55, Graphics.TOP
				| Graphics.RIGHT);

		g.setColor(16, 52, 86);
		g.fillRect(0, getHeight() - this.midlet.variable.barHeight, getWidth(), this.midlet.variable.barHeight);
		// Draw the labels
		g.setFont(this.midlet.variable.smallFont);
		g.setColor(255, 255, 255);

		// On landscape screens of devices flagged by DisplayHelper, Back moves into a bar in the
		// right quarter of the header.
		if ((DisplayHelper.isNokiaDevice() && (getHeight() < getWidth()))) {
			g.setColor(16, 52, 86);
			g.fillRect(getWidth() - (getWidth() / 4), (this.midlet.variable.header.getHeight() / 2)
					- (this.midlet.variable.barHeight / 2), getWidth() / 4, this.midlet.variable.barHeight);
			g.setFont(this.midlet.variable.smallFont);
			g.setColor(255, 255, 255);
			g.drawString("Back", getWidth() - 10, this.midlet.variable.header.getHeight() / 2 - this.midlet.variable.smallFont.getHeight()
					/ 2, Graphics.TOP | Graphics.RIGHT);
		} else {
			g.setFont(this.midlet.variable.smallFont);
			g.setColor(255, 255, 255);
			g.drawString("Back", getWidth() - 10, getHeight() - this.midlet.variable.textOffset, Graphics.BOTTOM | Graphics.RIGHT);
		}
		g.drawImage(this.midlet.variable.scrollImage, getWidth() / 2, getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
	}

	/**
	 * <code>keyReleased</code> method handle the key actions of the user.
	 * 
	 * @param keyCode
	 *            int of the keypressed.
	 */
	public final void keyReleased(int keyCode) {
		if (keyCode == KEY_SOFT_RIGHT) {
			// Resetting here makes the next visit open the first page at its top.
			tabIndex = 0;
			scrollY = 0;
			midlet.display.setCurrent(midlet.home);
		} else if (keyCode == KEY_RIGHT) {
			// tabs.length - 3 is 2, the last page index. At either end the tab stays put and
			// scrollY is kept.
			if (tabIndex < tabs.length - 3) {
				tabIndex++;
				scrollY = 0;
			}
			// Called even when the tab did not change, so pageLines always matches the current
			// page before the next down key.
			updateLayout();
		} else if (keyCode == KEY_LEFT) {
			if (tabIndex > 0) {
				tabIndex--;
				scrollY = 0;
			}
			updateLayout();
		} else if (keyCode == KEY_UP) {
			// scrollY starts at 0 and changes only in whole line steps, so this check keeps it
			// from going below 0.
			if (scrollY > 0) {
				scrollY -= this.midlet.variable.smallFont.getHeight();
			}
		} else if (keyCode == KEY_DOWN) {
			// Scrolling is allowed while scrollY is below 10 plus one line height for each line
			// pageLines has beyond visibleRows. With 20, 16 and a 14 px font the limit is 66, so
			// five steps reach 70 and stop. With that font, a page shorter than the view gives a
			// negative limit and down does nothing.
			if (scrollY < 10 + (pageLines - visibleRows)
					* this.midlet.variable.smallFont.getHeight()) {
				scrollY += this.midlet.variable.smallFont.getHeight();
			}
		}
		repaint();
	}

	public final void keyRepeated(int keyCode) {
		// Only up and down repeat; a held left or right key changes the tab just once.
		if (keyCode == KEY_UP || keyCode == KEY_DOWN) {
			keyReleased(keyCode);
		}
	}
}
