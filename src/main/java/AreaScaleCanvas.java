/*
 * A full-screen picker with two rows, one for the area and one for the temperature scale. Each row
 * shows its selected entry centred in yellow, with its neighbours on either side and arrow images
 * at the edges. keyReleased changes areaIndex, scaleIndex or activeColumn and then repaints, and
 * paint draws from those three values. The left soft key stores the choice in midlet.variable and
 * starts midlet.fetchTemperature. The right soft key goes back to midlet.previousDisp.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class AreaScaleCanvas extends Canvas {

	private MainMidlet midlet;

	/**
	 * These raw key codes are compared directly in keyReleased. MIDP leaves negative key codes
	 * device-specific rather than defining them as standard keys.
	 */
	private static int KEY_UP = -1; // Map to up

	private static int KEY_DOWN = -2; // Map to down

	private static int KEY_LEFT = -3; // Map to left

	private static int KEY_RIGHT = -4; // Map to right

	private static int KEY_SOFT_LEFT = -6; // Map to left

	private static int KEY_SOFT_RIGHT = -7; // Map to right

	private boolean dirty = false;

	/**
	 * Selects the row that keys act on and that gets the pointer image: 0 is the area row and 1 is
	 * the scale row. keyReleased only ever sets it to one of those two values.
	 */
	private int activeColumn = 0;

	/**
	 * This array is never assigned here. It must be set before the first paint with at least two
	 * entries, because paint reads areas[areaIndex] and areaIndex starts at 1.
	 */
	String[] areas;

	private String[] scales = { "Farenhite", "Celcius" };

	/**
	 * Index of the centred area. Because it starts at 1, entry 0 first appears as the left
	 * neighbour.
	 */
	private int areaIndex = 1;

	private int scaleIndex = 1;

	/**
	 * Pixel gap that pushes the neighbour labels away from the one-third and two-thirds marks.
	 */
	private int labelOffset = 10;

	public AreaScaleCanvas(MainMidlet midlet) {
		this.midlet = midlet;
		// Full-screen mode hides the system soft-key labels, so paint draws its own Set and Back
		// labels.
		setFullScreenMode(true);
	}

	public final void paint(Graphics g) {
		// The background is anchored to the right edge, so on a narrower screen the image is
		// cropped on its left side.
		g.drawImage(this.midlet.variable.background, getWidth(), 0, Graphics.RIGHT
				| Graphics.TOP);
		g.setFont(this.midlet.variable.boldSmallFont);
		g.setColor(255, 255, 255);

		g.setFont(this.midlet.variable.boldSmallFont);
		g.setColor(255, 255, 255);
		// 40 px above the screen centre. For example, a height of 320 gives 120.
		int areaRowY = getHeight() / 2 - 40;
		// The caption's bottom sits 10 px above the row, starting just right of the left arrow
		// image.
		g.drawString("Select an area", midlet.variable.arrowLeft.getWidth(), areaRowY - 10,
				Graphics.BOTTOM | Graphics.LEFT);
		g.setFont(this.midlet.variable.smallFont);
		// The left neighbour is drawn only when a previous entry exists. It is right-aligned at
		// width/3 - labelOffset, which is x = 70 on a 240 px screen.
		if ((areaIndex - 1) >= 0) {
			g.drawString(areas[areaIndex - 1], getWidth() / 3 - labelOffset, areaRowY,
					Graphics.TOP | Graphics.RIGHT);
		}

		g.setColor(238, 232, 9);
		g.setFont(this.midlet.variable.smallFont);
		// Centres the entry by subtracting half its smallFont width from the midpoint. A 60 px
		// name on a 240 px screen starts at x = 90.
		g.drawString(areas[areaIndex], getWidth() / 2
				- (this.midlet.variable.smallFont.stringWidth(areas[areaIndex])) / 2, areaRowY,
				Graphics.TOP | Graphics.LEFT);
		if (activeColumn == 0) {
			g.drawImage(this.midlet.variable.pointer, getWidth() / 2,
					areaRowY + this.midlet.variable.smallFont.getHeight(), Graphics.TOP
							| Graphics.HCENTER);
		}
		g.setColor(255, 255, 255);
		g.setFont(this.midlet.variable.smallFont);
		// The right neighbour is drawn only when an entry follows; with three areas and areaIndex
		// 2 it is skipped.
		if (areas.length > (areaIndex) + 1)
			g.drawString(areas[areaIndex + 1], getWidth() * 2 / 3 + labelOffset, areaRowY,
					Graphics.TOP | Graphics.LEFT);
		// The arrows are vertically centred on the middle of the text line.
		g.drawImage(this.midlet.variable.arrowLeft, 0, areaRowY + this.midlet.variable.smallFont.getHeight()
				/ 2, Graphics.VCENTER | Graphics.LEFT);
		g.drawImage(this.midlet.variable.arrowRight, getWidth(), areaRowY
				+ this.midlet.variable.smallFont.getHeight() / 2, Graphics.VCENTER | Graphics.RIGHT);

		// scale
		int scaleRowY = getHeight() / 2 + 20;
		g.setFont(this.midlet.variable.boldSmallFont);
		g.drawString("Select scale", midlet.variable.arrowLeft.getWidth(), scaleRowY - 10,
				Graphics.BOTTOM | Graphics.LEFT);
		g.setFont(this.midlet.variable.smallFont);
		if ((scaleIndex - 1) >= 0) {
			g.drawString(scales[scaleIndex - 1], getWidth() / 3 - labelOffset, scaleRowY,
					Graphics.TOP | Graphics.RIGHT);
		}
		g.setColor(238, 232, 9);
		g.setFont(this.midlet.variable.smallFont);
		g.drawString(scales[scaleIndex], getWidth() / 2
				- (this.midlet.variable.smallFont.stringWidth(scales[scaleIndex])) / 2, scaleRowY,
				Graphics.TOP | Graphics.LEFT);
		if (activeColumn == 1) {
			g.drawImage(this.midlet.variable.pointer, getWidth() / 2, scaleRowY
					+ this.midlet.variable.smallFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
		}
		g.setColor(255, 255, 255);
		g.setFont(this.midlet.variable.smallFont);
		if (scales.length > (scaleIndex) + 1)
			g.drawString(scales[scaleIndex + 1], getWidth() * 2 / 3 + labelOffset, scaleRowY,
					Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.midlet.variable.arrowLeft, 0, scaleRowY + this.midlet.variable.smallFont.getHeight()
				/ 2, Graphics.VCENTER | Graphics.LEFT);
		g.drawImage(this.midlet.variable.arrowRight, getWidth(), scaleRowY
				+ this.midlet.variable.smallFont.getHeight() / 2, Graphics.VCENTER | Graphics.RIGHT);

		// The header is painted after both rows, so it covers anything that reaches the top of the
		// screen.
		g.drawImage(this.midlet.variable.header, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(16, 52, 86);
		g.fillRect(0, getHeight() - this.midlet.variable.barHeight, getWidth(), this.midlet.variable.barHeight);
		// Draw the labels
		g.setFont(this.midlet.variable.smallFont);
		g.setColor(255, 255, 255);

		// On landscape screens of devices flagged by DisplayHelper, Set goes bottom right and Back
		// moves into a bar in the right quarter of the header. Otherwise Set is bottom left and
		// Back bottom right.
		if ((DisplayHelper.isNokiaDevice() && (getHeight() < getWidth()))) {
			g.drawString("Set", getWidth() - 10, getHeight() - this.midlet.variable.textOffset, Graphics.BOTTOM | Graphics.RIGHT);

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
			g.drawString("Set", 10, getHeight() - this.midlet.variable.textOffset, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("Back", getWidth() - 10, getHeight() - this.midlet.variable.textOffset, Graphics.BOTTOM | Graphics.RIGHT);
		}
		g.drawImage(this.midlet.variable.scrollImage, getWidth() / 2, getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
	}

	public final void keyReleased(int keyCode) {
		// Only the first matching branch runs. The right key stops once an index reaches length -
		// 1, and the left key stops at 0. Down acts only from row 0 and up only from row 1.
		if (keyCode == KEY_RIGHT && areaIndex <= (areas.length - 2) && activeColumn == 0) {
			areaIndex++;
		} else if (keyCode == KEY_LEFT && areaIndex > 0 && activeColumn == 0) {
			areaIndex--;
		} else if (keyCode == KEY_RIGHT && scaleIndex <= (scales.length - 2) && activeColumn == 1) {
			scaleIndex++;
		} else if (keyCode == KEY_LEFT && scaleIndex > 0 && activeColumn == 1) {
			scaleIndex--;
		} else if (keyCode == KEY_DOWN && activeColumn == 0) {
			activeColumn = 1;
		} else if (keyCode == KEY_UP && activeColumn == 1) {
			activeColumn = 0;
		} else if (keyCode == KEY_SOFT_LEFT) {
			System.out.println(areas[areaIndex] + " " + scales[scaleIndex]);
			// Records 2 and 3 are written before fetchTemperature is called, so the store already
			// holds the new choice when the fetch begins.
			midlet.variable.updateRecord(2, areas[areaIndex], midlet.variable.store);
			midlet.variable.updateRecord(3, scales[scaleIndex], midlet.variable.store);
			midlet.fetchTemperature();
		} else if (keyCode == KEY_SOFT_RIGHT) {
			midlet.display.setCurrent(midlet.previousDisp);
		}
		// Repaints after every released key, including keys that matched no branch.
		repaint();
	}
}
