import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 
 * LicenseCanvas
 * <p>
 * It satisfies the legal requirements of the application
 * 
 *
 */

public final class LicenseCanvas extends Canvas {

	private MainMidlet app;
	private String licenseText;
	/**
	 * Fixed raw key codes, compared directly rather than through game actions.
	 */
	private static int KEY_SOFT_LEFT = -7, KEY_SELECT = -5, KEY_SOFT_RIGHT = -6, KEY_UP = -1, KEY_DOWN = -2;
	private int lineCount = 0, visibleLines = 0;
	private String[] wrappedLines = null;
	private int scrollOffset = 0;

	/*
	 * Constructor
	 */
	public LicenseCanvas(MainMidlet app) {
		licenseText = "WeatherNow is a product of Example Soft Inc. Bangladesh."
				+ " The information provided in this application was "
				+ "provided by Bangladesh Meteorological Department and "
				+ "World Weather Online, in accordance to a bilateral agreement."
				+ " Example Soft Inc. Or BMD cannot be held responsible for any errors"
				+ " or omissions in the data provided and accepts no liability"
				+ " whatsoever for any loss or damage howsoever arising. Example"
				+ " Soft Inc. reserves all the rights to make changes to or shut down"
				+ " the application or remove or alter any content at any time"
				+ " without notice.";
		this.app = app;

		this.setFullScreenMode(true);
	}

	/**
	 * Paint the contents of this Canvas on the specified graphics context.
	 * This Graphics context is obtained from the low-level API and has the
	 * following properties:
	 * <ul>
	 * <li>Its coordinate system has its origin at the upper left-hand corner of
	 * the Canvas. The X-axis increases to the right, and the Y-axis increases
	 * downward. The coordinates represent points that are between the pixels of
	 * the display.
	 * <li>The clip region is set to the bounds of the Canvas.
	 * <li>The current color is black.
	 * <li>The font is the plain, medium size SYSTEM font.
	 * </ul>
	 *
	 * @param graphics
	 *            the graphics context
	 */
	public final void paint(Graphics graphics) {
		// Every repaint marks this canvas as the last shown screen.
		app.previousDisp = this;
		graphics.drawImage(app.variable.background, this.getWidth(), 0,
				Graphics.RIGHT | Graphics.TOP);
		// Wrapping is redone on every paint at the current width, leaving a 30-pixel margin, so a
		// size change rewraps the text.
		wrappedLines = DisplayHelper.wrapText(licenseText,
				app.variable.smallFont, this.getWidth() - 30);
		lineCount = wrappedLines.length;

		graphics.setColor(255, 255, 255);
		graphics.setFont(app.variable.bodyFont);
		graphics.drawString(
				"License Agreement:",
				5 + 10,
				app.variable.header.getHeight() + app.variable.bodyFont.getHeight() / 2
						- scrollOffset, Graphics.LEFT | Graphics.TOP);
		graphics.setFont(app.variable.smallFont);

		for (int i = 0; i < lineCount; i++) {

			// Lines are bottom-anchored, one small-font height apart, below the title. With header
			// 40, body 16 and small 12, line 0 ends at 40 + 10 + 8 + 16 + 12 = 86, then shifts up
			// by scrollOffset.
			graphics.drawString(
					this.wrappedLines[i],
					5 + 10,
					app.variable.header.getHeight()
							+ 10
							+ app.variable.bodyFont.getHeight() / 2
							+ app.variable.bodyFont.getHeight()
							+ app.variable.smallFont.getHeight() * (i + 1) - scrollOffset,
					Graphics.BOTTOM | Graphics.LEFT);
		}

		// Rough count of text lines that fit, used only to bound downward scrolling. For height
		// 320, body font 16 and small font 12: 320 - (80 - 20) + 8 = 268, 268 / 12 = 22, minus 7
		// gives 15.
		visibleLines = this.getHeight()
				- (this.getHeight() / 4 - this.getHeight() / 16)
				+ app.variable.bodyFont.getHeight() / 2;
		visibleLines /= app.variable.smallFont.getHeight();
		visibleLines -= 7;

		// The header and bottom bar are drawn after the text, so scrolled lines pass underneath
		// them.
		graphics.drawImage(app.variable.header, 0, 0, Graphics.LEFT
				| Graphics.TOP);
		graphics.setColor(16, 52, 86);
		graphics.fillRect(0, this.getHeight() - app.variable.barHeight,
				this.getWidth(), app.variable.barHeight);

		graphics.setFont(app.variable.smallFont);
		graphics.setColor(255, 255, 255);

		/*
		 * if device is nokia
		 */
		if (DisplayHelper.isNokiaDevice() && this.getHeight() < this.getWidth()) {
			graphics.drawString("Agree", this.getWidth() - 10, this.getHeight()
					- app.variable.textOffset,
					Graphics.RIGHT | Graphics.BOTTOM);
			graphics.setColor(16, 52, 86);
			graphics.fillRect(this.getWidth() - this.getWidth() / 4,
					app.variable.header.getHeight() / 2 - app.variable.barHeight / 2,
					this.getWidth() / 4, app.variable.barHeight);
			graphics.setFont(app.variable.smallFont);
			graphics.setColor(255, 255, 255);
			graphics.drawString(
					"Disagree",
					this.getWidth() - 10,
					app.variable.header.getHeight() / 2 - app.variable.smallFont.getHeight() / 2,
					Graphics.RIGHT | Graphics.TOP);
		} else {
			graphics.setFont(app.variable.smallFont);
			graphics.setColor(255, 255, 255);
			graphics.drawString("Agree", 10, this.getHeight()
					- app.variable.textOffset,
					Graphics.LEFT | Graphics.BOTTOM);
			graphics.drawString("Disagree", this.getWidth() - 10,
					this.getHeight() - app.variable.textOffset,
					Graphics.RIGHT | Graphics.BOTTOM);
		}

		graphics.drawImage(app.variable.scrollImage,
				this.getWidth() / 2, this.getHeight(),
				Graphics.HCENTER | Graphics.BOTTOM);

		System.gc();
	}

	/*
	 * Handle arrow keys
	 */
	public final void keyReleased(int keyCode) {
		if (keyCode == KEY_SOFT_LEFT)
			app.destroyApp(true);

		if (keyCode == KEY_SOFT_RIGHT || keyCode == KEY_SELECT) {
			// These three writes line up with readRecord 1, 2 and 3: "1" marks acceptance for
			// startApp, and the blanks fill the area and scale records until AreaScaleCanvas sets
			// them.
			app.variable.writeRecord("1", app.variable.store);
			app.variable.writeRecord(" ", app.variable.store);
			app.variable.writeRecord(" ", app.variable.store);
			app.fetchArea();

		} else if (keyCode == KEY_SOFT_LEFT)
			app.destroyApp(true);

		else {
			if (keyCode == KEY_DOWN) {
				// Each step moves one small-font line. Down stops once the offset reaches the
				// lines that do not fit; up stops at 0 because steps are equal.
				if ((this.lineCount - this.visibleLines) * app.variable.smallFont.getHeight() > this.scrollOffset)
					this.scrollOffset += app.variable.smallFont.getHeight();
			} else if (keyCode == KEY_UP) {
				if (scrollOffset > 0)
					this.scrollOffset -= app.variable.smallFont.getHeight();
			}
		}

		repaint();
	}

	/*
	 * Handle continuous press of arrow keys
	 */
	public final void keyRepeated(int keyCode) {

		// Only arrows repeat, so holding a soft key never re-runs accept or exit.
		if (keyCode == KEY_DOWN || keyCode == KEY_UP)
			keyReleased(keyCode);
	}
}
