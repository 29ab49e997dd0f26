/*
 * Draws a full-screen weather screen: today's forecast, four later forecast columns, and either a
 * two-entry menu or an image popup on top. Data comes from MainMidlet fields (variable for fonts
 * and images, area, and the temperature converter) and from the forecast array that other code
 * fills. keyReleased updates menuOpen, popupVisible and menuIndex, then repaints. paint then draws
 * the background, bars, forecast and finally the popup or the menu, in that order, so later layers
 * cover earlier ones. showPopup prepares the popup content, while popupVisible decides whether
 * paint shows it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WeatherCanvas extends Canvas {
	private MainMidlet app;
	/**
	 * Raw key codes are compared directly in keyReleased, not mapped through getGameAction.
	 */
	private static int KEY_UP = -1;
	private static int KEY_DOWN = -2;
	private static int KEY_FIRE = -5;
	private static int KEY_SOFT_LEFT = -6;
	private static int KEY_SOFT_RIGHT = -7;

	/**
	 * Row 0 is today and rows 1 to 4 are the later columns. Column 0's first character labels each
	 * later column, and its width places today's separator. Columns 1 and 2 go through
	 * toFarenhiteorCelcius, and column 3 is drawn under today's temperatures. Every cell paint
	 * reads must be non-null, and column 0 must be non-empty for rows 1 to 4.
	 */
	String[][] forecast = new String[5][4];
	private boolean menuOpen = false;

    boolean popupVisible = false;
	private String popupText = "";
	private Image popupImage;

	/**
	 * 1 selects Settings and 2 selects Help; the up and down keys keep it within 1..2.
	 */
	private int menuIndex = 1;

	public WeatherCanvas(MainMidlet _app) {

		app = _app;

		setFullScreenMode(true);
	}

	public final void paint(Graphics g) {
		System.out.println(app.scale);

		// BACKGROUND
		g.drawImage(app.variable.background, getWidth(), 0, Graphics.RIGHT
				| Graphics.TOP);

		g.setFont(app.variable.boldSmallFont);

		g.setColor(255, 255, 255);
		// TITLE DRAW THE HEADER
		g.drawImage(app.variable.header, 0, 0, Graphics.TOP | Graphics.LEFT);

		// MENU BAR
		g.setColor(16, 52, 86);
		g.fillRect(0, getHeight() - app.variable.barHeight, getWidth(),
				app.variable.barHeight);

		// Draw the softkey labels on the bar
		g.setFont(app.variable.smallFont);

		g.setColor(255, 255, 255);
		// Landscape on a listed device: the left action label goes to the bottom right, and Exit
		// moves into a bar at the header's right quarter.
		if (DisplayHelper.isNokiaDevice() && getHeight() < getWidth()) { // nokia

			if (popupVisible) {
				g.drawString("OK", getWidth() - 10, getHeight()
						- app.variable.textOffset, Graphics.BOTTOM
						| Graphics.RIGHT);
			} else {
				g.drawString("Menu", getWidth() - 10, getHeight()
						- app.variable.textOffset, Graphics.BOTTOM
						| Graphics.RIGHT);

				g.setColor(16, 52, 86);
				g.fillRect(getWidth() - (getWidth() / 4),
						((app.variable.header.getHeight() / 2) - (app.variable.barHeight / 2)),
						getWidth() / 4, app.variable.barHeight);
				g.setFont(app.variable.smallFont);
				g.setColor(255, 255, 255);
				g.drawString("Exit", getWidth() - 10,
						((app.variable.header.getHeight() / 2) - (app.variable.smallFont
								.getHeight() / 2)), Graphics.TOP
								| Graphics.RIGHT);

			}

		} else {

			if (popupVisible) {
				g.drawString("OK", 10, getHeight() - app.variable.textOffset,
						Graphics.BOTTOM | Graphics.LEFT);
			} else {

				g.setFont(app.variable.smallFont);
				g.setColor(255, 255, 255);
				g.drawString("Menu", 10, getHeight() - app.variable.textOffset,
						Graphics.BOTTOM | Graphics.LEFT);
				g.drawString("Exit", getWidth() - 10, getHeight()
						- app.variable.textOffset, Graphics.BOTTOM
						| Graphics.RIGHT);
			}

		}

		// DRAW THE SCROLL FOR THE CURRENT AREA
		g.drawImage(app.variable.scrollImage, getWidth() / 2, getHeight(),
				Graphics.BOTTOM | Graphics.HCENTER);

		/** SPECIFY POSITION OF TODAY's TEMP IN HEADER **/
		int yAxisForecast = getHeight() - 115;

		// The loop starts at x = 1, so column x begins at xAxisForecast + x*(iconWidth+10).
		// Example: width 320 and 30 px icons give 125 + 40x, that is 165, 205, 245, 285.
		int xAxisForecast = getWidth() - 195;

		int forecastTodayX = 25;
		int forecastTodayY = 40 + app.variable.bodyFont.getHeight() + 15;

		int separatorX = 0;
		int separatorY = 0;

		int lowTempX = 0;
		int lowTempY = 0;
		
		int todayOffsetY = 0;

		// Portrait moves today's block down 30 px; landscape moves it up 7 and the forecast row
		// down 7.
		if (getHeight() > getWidth()) {
			// portrait
			todayOffsetY = 30;
		} else {
			// landscape
			todayOffsetY = -7;
			yAxisForecast = yAxisForecast + 7;
			
		}

		g.setColor(255, 255, 255);
		g.setFont(app.variable.bodyFont);
		g.drawString(app.area, forecastTodayX, todayOffsetY + 56,
				Graphics.TOP | Graphics.LEFT);

		// weatherIcons[0]
		g.drawImage(app.variable.weatherIcons[0], forecastTodayX + 65
				+ app.variable.boldLargeFont.stringWidth(forecast[0][0] + "°" + forecast[0][1] + "°"),
				forecastTodayY
				+ todayOffsetY
				+ app.variable.boldSmallFont.getHeight()
				+ app.variable.boldLargeFont.getHeight()
				- (app.variable.bodyFont.getHeight()), Graphics.VCENTER
				| Graphics.LEFT);

		g.setFont(app.variable.boldSmallFont);
		g.drawString(forecast[0][3], forecastTodayX, forecastTodayY
				+ todayOffsetY + app.variable.boldSmallFont.getHeight()
				+ app.variable.boldLargeFont.getHeight(), Graphics.TOP
				| Graphics.LEFT);

		g.setFont(app.variable.boldLargeFont);
		g.drawString(app.toFarenhiteorCelcius(forecast[0][1]) + "° ", forecastTodayX,
				forecastTodayY + todayOffsetY
						+ app.variable.boldSmallFont.getHeight(),
				Graphics.TOP | Graphics.LEFT);

		// separatorX = 25 + 10 + w + 5 = w + 40, where w is the width of column 0 plus "--". It
		// draws a 5 px bar one body-font line tall.
		separatorX = forecastTodayX + 10
				+ app.variable.boldLargeFont.stringWidth(forecast[0][0] + "--") + 5;
		separatorY = forecastTodayY + todayOffsetY
				+ app.variable.boldSmallFont.getHeight()
				+ app.variable.boldLargeFont.getHeight()
				- (app.variable.bodyFont.getHeight());

		g.fillRect(separatorX, separatorY, 5, app.variable.bodyFont.getHeight());

		// lowTempX = w + 50, which lands 5 px past the separator's right edge (w + 45).
		lowTempX = 10
				+ app.variable.boldLargeFont.stringWidth(forecast[0][0] + "--") + 40;
		lowTempY = forecastTodayY + todayOffsetY
				+ app.variable.boldSmallFont.getHeight()
				+ app.variable.boldLargeFont.getHeight();

		g.setFont(app.variable.bodyFont);
		g.drawString(app.toFarenhiteorCelcius(forecast[0][2]) + "° ",
				lowTempX, lowTempY,
				Graphics.BOTTOM | Graphics.LEFT);

		for (int x = 1; x <= 4; x++) {
			g.setColor(255, 255, 255);
			g.setFont(app.variable.boldSmallFont);
			// substring(0, 1) throws on an empty column 0.
			g.drawString(forecast[x][0].substring(0, 1), xAxisForecast
					+ (app.variable.weatherIcons[x].getWidth() / 2)
					+ (x * (app.variable.weatherIcons[x].getWidth() + 10)),
					yAxisForecast, Graphics.TOP | Graphics.HCENTER);
			g.drawImage(app.variable.weatherIcons[x], xAxisForecast
					+ (x * (app.variable.weatherIcons[x].getWidth() + 10)),
					yAxisForecast + app.variable.bodyFont.getHeight(),
					Graphics.TOP | Graphics.LEFT);

			g.setFont(app.variable.smallFont);
			g.drawString(
					app.toFarenhiteorCelcius(forecast[x][1]),
					xAxisForecast + (app.variable.weatherIcons[x].getWidth() / 2)
							+ (x * (app.variable.weatherIcons[x].getWidth() + 10)),
					yAxisForecast + app.variable.bodyFont.getHeight()
							+ app.variable.weatherIcons[x].getHeight(),
					Graphics.TOP | Graphics.HCENTER);

			// The second value sits two icon heights below the icon top, one icon height under the
			// first value.
			g.drawString(
					app.toFarenhiteorCelcius(forecast[x][2]),
					xAxisForecast + (app.variable.weatherIcons[x].getWidth() / 2)
							+ (x * (app.variable.weatherIcons[x].getWidth() + 10)),
					yAxisForecast + app.variable.bodyFont.getHeight()
							+ (app.variable.weatherIcons[x].getHeight() << 1),
					Graphics.TOP | Graphics.HCENTER);
		}

		// DRAW POPUP
		if (popupVisible) {
			drawPopup(g);
		} else {

			if (menuOpen) {
				g.setColor(16, 52, 86);
				// The menu box starts five bold-font lines above the bar and reaches the screen
				// bottom. Its width comes from the padded "    SETTINGS    " string.
				g.fillRoundRect(10, (getHeight() - app.variable.barHeight)
						- (app.variable.boldSmallFont.getHeight() * 5),
						app.variable.boldSmallFont.stringWidth("    SETTINGS    ") + 30,
						(app.variable.barHeight + (app.variable.boldSmallFont
								.getHeight() * 5)), 8, 8);

				// The highlight sits behind the Settings row (four lines above the bar) or the
				// Help row (two lines above), starting 3 px above the text and 6 px taller than
				// the font.
				if (menuIndex == 1) {
					g.setColor(40, 89, 126);
					g.fillRect(
							15,
							(getHeight() - app.variable.barHeight)
									- (app.variable.boldSmallFont.getHeight() << 2)
									- 3,
							app.variable.boldSmallFont.stringWidth("    SETTINGS    ") + 20,
							app.variable.boldSmallFont.getHeight() + 6);
				} else if (menuIndex == 2) {
					g.setColor(40, 89, 126);
					g.fillRect(
							15,
							(getHeight() - app.variable.barHeight)
									- (app.variable.boldSmallFont.getHeight() << 1)
									- 3,
							app.variable.boldSmallFont.stringWidth("    SETTINGS    ") + 20,
							app.variable.boldSmallFont.getHeight() + 6);
				}

				g.setFont(app.variable.boldSmallFont);
				g.setColor(255, 255, 255);
				g.drawImage(app.variable.settingsIcon, 15 + 3,
						(getHeight() - app.variable.barHeight)
								- (app.variable.boldSmallFont.getHeight() << 2),
						Graphics.TOP | Graphics.LEFT);
				g.drawString("Settings",
						15 + 3 + app.variable.settingsIcon.getWidth() + 7,
						(getHeight() - app.variable.barHeight)
								- (app.variable.boldSmallFont.getHeight() << 2),
						Graphics.TOP | Graphics.LEFT);
				g.drawImage(app.variable.helpIcon, 15 + 3,
						(getHeight() - app.variable.barHeight)
								- (app.variable.boldSmallFont.getHeight() << 1),
						Graphics.TOP | Graphics.LEFT);
				g.drawString("Help", 15 + 3 + app.variable.helpIcon.getWidth()
						+ 7, (getHeight() - app.variable.barHeight)
						- (app.variable.boldSmallFont.getHeight() << 1),
						Graphics.TOP | Graphics.LEFT);

				// SOFTKEY
				g.setColor(16, 52, 86);
				// Repaints the bar so the Select and Back labels replace Menu and Exit while the
				// menu is open.
				g.fillRect(0, getHeight() - app.variable.barHeight, getWidth(),
						app.variable.barHeight);
				g.setFont(app.variable.smallFont);
				g.setColor(255, 255, 255);

				// Draw the softkey labels on the bar
				if (DisplayHelper.isNokiaDevice() && getHeight() < getWidth()) { // nokia device
					g.drawString("Select", getWidth() - 10, getHeight()
							- app.variable.textOffset, Graphics.BOTTOM
							| Graphics.RIGHT);

					g.setColor(16, 52, 86);
					g.fillRect(getWidth()
							- (getWidth() / 4),
							((app.variable.header.getHeight() / 2) - (app.variable.barHeight / 2)),
							getWidth() / 4, app.variable.barHeight);
					g.setFont(app.variable.smallFont);
					g.setColor(255, 255, 255);
					g.drawString("Back", getWidth() - 10,
							((app.variable.header.getHeight() / 2) - (app.variable.smallFont
									.getHeight() / 2)), Graphics.TOP
									| Graphics.RIGHT);							
				} else {
					g.setFont(app.variable.smallFont);
					g.setColor(255, 255, 255);
					g.drawString("Select", 10, getHeight()
							- app.variable.textOffset, Graphics.BOTTOM
							| Graphics.LEFT);
					g.drawString("Back", getWidth() - 10, getHeight()
							- app.variable.textOffset, Graphics.BOTTOM
							| Graphics.RIGHT);
				}

			}
		}
	}

	/*
	 * Parses a message of the form text_base64Image and prepares the popup
	 * text and image.
	 */

    public final void showPopup(String alert) {
		// The text before the first '_' becomes popupText and the next token becomes the image
		// data. Extra tokens are ignored, and fewer than two tokens throw
		// ArrayIndexOutOfBoundsException. The image data is passed to Base64Decoder.decode.
		String read[] = DisplayHelper.split(alert, '_', true);
		popupText = read[0];
		String imageData = Base64Decoder.decode(read[1]);
		popupImage = Image.createImage(imageData.getBytes(), 0,
				imageData.length());
		repaint();
	}

	private void drawPopup(Graphics g) {
		// The dialog is 184 px wide and centered across the screen. Its height is the gap between
		// the header and the bar, capped at 174, and it is centered in that gap. Example: height
		// 320, header 40, bar 27 give a gap of 253, capped to 174, so the top is 40 + 126 - 87 =
		// 79.
		int dialogPosY = app.variable.header.getHeight();
		int dialogHeight = (getHeight() - dialogPosY - app.variable.barHeight);

		// boundscheck
		g.setColor(188, 190, 192);
		g.fillRoundRect(getWidth() / 2 - 92, dialogPosY
				+ (dialogHeight / 2 - (dialogHeight > 174 ? 174 : dialogHeight)
						/ 2), 184,
				(dialogHeight > 174 ? 174 : dialogHeight), 8, 8);

		// IMAGE
		g.drawImage(popupImage, getWidth() / 2, dialogPosY
				+ (dialogHeight / 2 - (dialogHeight > 174 ? 174 : dialogHeight)
						/ 2) + 15, Graphics.TOP | Graphics.HCENTER);

		// Text
		g.setColor(65, 64, 67);
		g.setFont(app.variable.boldSmallFont);

		// 164 px is the 184 px dialog width less 10 px on each side.
		String[] list = DisplayHelper.wrapText(popupText,
				app.variable.smallFont, 164);

		for (int i = 0; i < list.length; i++) {
			g.drawString(list[i], getWidth() / 2, dialogPosY
					+ (dialogHeight / 2 - (dialogHeight > 174 ? 174
							: dialogHeight) / 2)
					+ 15
					+ popupImage.getHeight() + 5
					+ (app.variable.boldSmallFont.getHeight() * i),
					Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Key released event handler for the soft keys, the menu and the popup
	 */

	public final void keyReleased(int key) {

		// With nothing open, the right soft key ends the app and the left soft key opens the menu.
		// With the menu open, right closes it and left or fire acts on menuIndex. With a popup
		// open, left or fire dismisses it and right does nothing. Up and down move the selection
		// only while the menu is open. Every key release ends in a repaint.
		if ((key == KEY_SOFT_RIGHT) && !menuOpen && !popupVisible) {

			app.destroyApp(true);
		} else if ((key == KEY_SOFT_RIGHT) && menuOpen && !popupVisible) {
			menuOpen = false;
		} else if ((key == KEY_SOFT_LEFT) && !menuOpen && !popupVisible) {
			menuOpen = true;
		} else if (((key == KEY_SOFT_LEFT) || (key == KEY_FIRE)) && menuOpen
				&& !popupVisible) {

			// Settings closes the menu and calls app.fetchArea; Help closes it and switches the
			// display to app.helpScr.
			if (menuIndex == 1) {
				menuOpen = false;
				app.fetchArea();

			} else {

				menuOpen = false;
				app.display.setCurrent(app.helpScr);

			}

		} else if (((key == KEY_SOFT_LEFT) || (key == KEY_FIRE))
				&& popupVisible) { // dismiss the popup
			popupVisible = false;

		} else if (key == KEY_DOWN && menuOpen) {

			if (menuIndex < 2) {
				menuIndex++;
			}

		} else if (key == KEY_UP && menuOpen) {

			if (menuIndex > 1) {
				menuIndex--;
			}
		}
		repaint();
	}

}
