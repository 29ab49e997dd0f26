/*
 * Holds the shared look of the app: four fonts, bar sizes and images, all loaded once in the
 * constructor, plus the weatherIcons array that other code fills. It also offers static text
 * helpers (wrapText for word wrapping, split for tokenizing), draws a warning overlay, and wraps
 * RecordStore access. Failures are reported through MainMidlet.Error, and successful writes and
 * updates call RingOK. store stays null until connectDatabase is called, so it must be called
 * before store is passed to the record methods.
 */
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class DisplayHelper {

	public Font smallFont;
	public Font bodyFont;
	public Font boldSmallFont;
	public Font boldLargeFont;

	/**
	 * Vertical inset that centers small-font text inside the bottom bar; it is computed once in
	 * the constructor.
	 */
	int textOffset;
	int barHeight;

	// Images
	public Image iconSmall;
	public Image background;
	public Image header;
	public Image scrollImage;
	public Image pointer;
	public Image settingsIcon;
	public Image helpIcon;
	public Image backgroundTop;
	public Image arrowLeft;
	public Image arrowRight;
	public Image[] weatherIcons;
	private MainMidlet app;
	/**
	 * Scratch state for split: reset at the start of each call and set back to null before it
	 * returns.
	 */
	private static StringBuffer tokenBuffer = null;
	private static Stack tokenStack = null;
	public RecordStore store;

	public DisplayHelper(MainMidlet midlet) {
		barHeight = 27;

		smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		bodyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);
		boldSmallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_SMALL);
		boldLargeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE);

		// Example: with a 14 px small font, textOffset = 27/2 - 14/2 = 13 - 7 = 6.
		textOffset = (barHeight / 2) - (smallFont.getHeight() / 2);

		// Five slots, left empty here; WeatherCanvas draws slot 0 for today and slots 1 to 4 for
		// the later columns.
		weatherIcons = new Image[5];
		this.store = null;
		app = midlet;

		// If one createImage call throws, the images after it are never assigned and stay null,
		// and the exception is only printed.
		try {
			iconSmall = Image.createImage("/images/icon_small.png");
			background = Image.createImage("/images/Background.png");
			header = Image.createImage("/images/header.png");
			scrollImage = Image.createImage("/images/scroll.png");
			arrowLeft = Image.createImage("/images/arrow_black_left.png");
			arrowRight = Image.createImage("/images/arrow_black_right.png");

			pointer = Image.createImage("/images/selectionPointer.png");
			settingsIcon = Image.createImage("/images/Settings_Icon.png");
			helpIcon = Image.createImage("/images/Help_Icon.png");
			backgroundTop = Image.createImage("/images/Background_top.png");
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Returns true only when microedition.platform starts with a fixed prefix followed by one of
	 * the listed model codes; a null platform gives false.
	 */
	public static boolean isNokiaDevice() {
		String platform = System.getProperty("microedition.platform");
		final String deviceList[] = new String[] { "E66", "N82", "N95", "5730",
				"6210", "6710", "6720", "E52", "E55", "E75", "N79", "N85",
				"N86", "N96", "6760", "6790", "6790" };

		// some platforms do not report a name
		if (platform == null) {
			return false;
		}

		for (int i = 0; i < deviceList.length; i++) {
			if (platform.startsWith("Nokia" + deviceList[i])) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Greedy wrap: words are split on single spaces, and each word is added to the current line
	 * and measured with the font. When the line gets wider than width, the line before the word is
	 * emitted and the word starts a new line. A single word wider than width still becomes its own
	 * line. Example: "a bb ccc" where only "a bb" fits gives {"a bb", "ccc"}.
	 */
	public static String[] wrapText(String text, Font font, int width) {
		int startPos = 0;
		int endPos = 0;
		int textWidth = 0;
		int wordStart;
		int wordEnd;
		String nextWord;
		StringBuffer buffer = new StringBuffer();
		String ret = "";

		// initialize start and end pos
		wordStart = startPos;
		wordEnd = endPos;
		endPos = text.indexOf(' ');

		Vector wrappedTextLines = new Vector();

		// loop through the text string
		while (wordEnd != -1) {
			// On the first pass wordEnd is 0 and the word starts at index 0; after that, wordStart
			// skips the space at wordEnd.
			if (wordEnd == 0) {
				wordStart = wordEnd;
			} else {
				wordStart = wordEnd + 1;
			}

			if (endPos != -1) {
				nextWord = text.substring(wordStart, endPos);
			} else {
				nextWord = text.substring(wordStart);

			}

			wordEnd = endPos;
			endPos = text.indexOf(' ', wordEnd + 1);

			// Runs of spaces give empty words, which are skipped so they add no extra separators.
			if (nextWord.length() == 0) {
				continue;
			}

			if (buffer.length() > 0) {
				// separate words with a space
				buffer.append(' ');
			}

			buffer.append(nextWord);
			textWidth = font.stringWidth(buffer.toString());

			if (textWidth > width) {
				if (ret.length() > 0) {
					wrappedTextLines.addElement(ret);
				}

				buffer.setLength(0);
				buffer.append(nextWord);
			}

			ret = buffer.toString();
		}

		if (ret.length() > 0) {
			wrappedTextLines.addElement(ret);
		}

		String[] lines = new String[wrappedTextLines.size()];
		wrappedTextLines.copyInto(lines);

		return lines;
	}

	public final void drawWarning(Graphics g, String leftLabel, String rightLabel,
			String message, int height, int width, Font font) {
		try {
			Image image = Image.createImage("/images/warning_msg.png");

			// The text width is the screen width minus the 25 px right margin, the icon's left
			// position, the icon width and a 10 px gap.
			String lines[] = wrapText(message, font, width - 25
					- (15 + (width / 14) + image.getWidth() + 10));
			int lineCount = lines.length;
			int messageHeight = (lineCount * font.getHeight());
			// The box top leaves room for every wrapped line plus two font heights of padding,
			// measured up from 25 px above the bottom.
			int startHeight = height - 25 - messageHeight - (font.getHeight() << 1);

			g.setColor(40, 89, 126);
			g.fillRoundRect(
					10,
					startHeight,
					width - 20,
					height - startHeight, 12, 12);

			g.setColor(16, 52, 86);
			g.fillRect(0, height - barHeight, width, barHeight);

			g.setFont(font);
			g.setColor(255, 255, 255);

			int imageHeightOffset = (height - startHeight - 22) / 2;

			g.drawImage(
					image,
					15 + (width / 14),
					startHeight + imageHeightOffset,
					Graphics.VCENTER | Graphics.LEFT);

			for (int i = 0; i < lines.length; i++) {
				g.drawString(lines[i], 15 + (width / 14) + image.getWidth()
						+ 10, height - 25 - messageHeight - font.getHeight()
						+ (font.getHeight() * i), Graphics.TOP
						| Graphics.LEFT);
			}

			// LEFT SOFT KEY AND RIGHT SOFT KEY
			if (isNokiaDevice() && height < width) {
				// show the right key label at the top
				if (rightLabel.length() > 1) {
					// Landscape layout for the listed devices: a right label longer than one
					// character is moved into a bar in the right quarter of the header, centered
					// on the header's height.
					g.setColor(16, 52, 86);
					g.fillRect(width - (width / 4), ((header.getHeight() / 2) - (barHeight / 2)),
							width / 4, barHeight);

					g.setColor(255, 255, 255);
					g.drawString(rightLabel, width - 10,
							((header.getHeight() / 2) - (smallFont.getHeight() / 2)),
							Graphics.TOP | Graphics.RIGHT);
				}

				// In that layout the left label sits at the bottom right, where the other layout
				// puts the right label.
				g.drawString(leftLabel, width - 10, height - textOffset,
						Graphics.BOTTOM | Graphics.RIGHT);
			} else {
				g.drawString(leftLabel, 10, height - textOffset,
						Graphics.BOTTOM | Graphics.LEFT);
				g.drawString(rightLabel, width - 10, height - textOffset,
						Graphics.BOTTOM | Graphics.RIGHT);
			}

		} catch (Exception e) {
			// Any exception here, including a failure to load warning_msg.png, is passed to
			// app.Error.
			app.Error("Menu SCR " + e.toString());
		}
	}

	/**
	 * Tokens that are blank or whitespace-only are dropped when a delimiter ends them, but a final
	 * non-empty token is kept even if it is only spaces. Tokens are not trimmed. Example: "a__b_ "
	 * with '_' gives {"a", "b", " "}.
	 */
	public static String[] split(String source, char delimiter,
			boolean padding) {
		tokenBuffer = new StringBuffer();
		tokenStack = new Stack();

		for (int i = 0; i < source.length(); i++) {
			if (source.charAt(i) != delimiter) {
				tokenBuffer.append(source.charAt(i));
			} else {
				if (tokenBuffer.toString().trim().length() != 0) {
					tokenStack.addElement(tokenBuffer.toString());
				}
				tokenBuffer = new StringBuffer();
			}
		}

		if (tokenBuffer.length() != 0) {
			tokenStack.addElement(tokenBuffer.toString());
		}
		// return a string array
		String[] ret = new String[tokenStack.size()];

		// The stack pops the last token first, so the array is filled from the back to keep the
		// source order.
		for (int i = 0; i < ret.length; i++) {
			ret[ret.length - 1 - i] = (String) tokenStack.pop();
		}
		tokenStack = null;
		tokenBuffer = null;
		return ret;
	}

	/**
	 * Opens "weather_sys", creating it if absent. On failure store keeps its previous value and
	 * the error is reported.
	 */
	public final void connectDatabase() {
		try {
			store = RecordStore.openRecordStore("weather_sys", true);
			System.out.println("Connecting Database");
		} catch (RecordStoreException rsex) {
			app.Error("connectDatabase " + rsex.toString());

		}
	}

	/**
	 * The data is trimmed and turned into bytes with the platform default encoding. addRecord
	 * appends it and returns the new record id, which is only logged. Any exception is reported
	 * instead of RingOK.
	 */
	public final void writeRecord(String data, RecordStore rs) {
		byte[] newData = null;
		data = data.trim();
		newData = data.getBytes();
		try {
			int p = rs.addRecord(newData, 0, newData.length);
			System.out.println("Database: " + rs + ". Position: " + p
					+ "Information" + data);
			app.RingOK();
		} catch (Exception ex) {
			app.Error("Write to database error " + ex.toString());
		}

	}

	/**
	 * Returns the record decoded with the default encoding, or "-1" when a RecordStoreException
	 * occurs. The 5-byte buffer is replaced only by a larger one, and len limits the decode to the
	 * bytes getRecord actually copied.
	 */
	public static String readRecord(int recID, RecordStore rs) {
		String temp = "-1";
		System.out.println("TRACKING READ DATABASE " + rs + " " + recID);
		try {

			byte[] recData = new byte[5];
			int len;
			if (rs.getRecordSize(recID) > recData.length) {
				recData = new byte[rs.getRecordSize(recID)];
			}
			len = rs.getRecord(recID, recData, 0);
			temp = new String(recData, 0, len);
		} catch (RecordStoreException ex) {
			System.out.println("Read ERROR :" + ex);
		}
		return temp;
	}

	/**
	 * Overwrites the existing record recID in place. RingOK and the log run only if setRecord
	 * succeeds.
	 */
	public final void updateRecord(int recID, String newInformation,
			RecordStore rs) {

		byte[] data = newInformation.getBytes(); // the payload for the record

		// (Strings become byte arrays.)
		try {
			rs.setRecord(recID, data, 0, data.length);
			app.RingOK();
			System.out.println("Updating database: " + rs.getName()
					+ " Position: " + recID + " Data: " + newInformation);
		} catch (RecordStoreException rsex) {
			app.Error("DURING UPDATE" + rsex.toString());
		}
	}
}
