/*
 * A full-screen prompt announcing a newer version. ServerFetchThread stores the version number in
 * the package-private version field before showing it. paint joins that number into a fixed
 * message, wraps it to the width less 50 px, and draws it under a heading with Yes and Skip
 * labels. The left soft key asks the platform to open the MIDlet-Info-URL address, and the right
 * soft key returns to midlet.home.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class UpdateCanvas extends Canvas {
	private MainMidlet midlet;
	
	private static int KEY_SOFT_RIGHT = -7; // Map to right

	private static int KEY_SOFT_LEFT = -6; // Map to left

	private int lineCount = 0;

	/**
	 * Rough count of the text lines that fit, recomputed in paint. It only decides whether the
	 * scroll image is drawn.
	 */
	private int scrollLimit = 0;

	private String[] wrappedLines = null;

	private int scrollPos = 0;

	String version = "";

	private String updateText = "";

	private String updateMessage = " is available, and it's recommended for you to update software to latest version. Select yes to download now and skip to download later";

	public UpdateCanvas(MainMidlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
	}
	
	public final void paint(Graphics g) {
		g.drawImage(this.midlet.variable.background, getWidth(), 0, Graphics.RIGHT
				| Graphics.TOP);
		g.drawImage(this.midlet.variable.header, 0, 0, Graphics.TOP
				| Graphics.LEFT);
		// Rebuilt on every paint, so a version set just before repaint is shown.
		updateText = "StockAssist Version: "+version + updateMessage;
		wrappedLines = DisplayHelper.wrapText(updateText,
				this.midlet.variable.smallFont, getWidth() - 50);
		lineCount = wrappedLines.length;
		
		g.setColor(0, 0, 0);
		g.setFont(this.midlet.variable.bodyFont);
		// The heading's top is at height/4 - height/16 plus half a bodyFont line. On a 320 px
		// screen with a 16 px font that is 80 - 20 + 8 = 68.
		g.drawString("Software Update:", 25, getHeight() / 4 - getHeight() / 16
				+ this.midlet.variable.bodyFont.getHeight()/2, Graphics.LEFT | Graphics.TOP);
		g.setFont(this.midlet.variable.smallFont);
		for (int a = 0; a < lineCount; a++) {
			// The bottom of line a sits one bodyFont line and a + 1 smallFont lines below the
			// heading's top.
			g.drawString(wrappedLines[a], 25, getHeight() / 4 - getHeight() / 16
					+ this.midlet.variable.bodyFont.getHeight()/2 + this.midlet.variable.bodyFont.getHeight() + this.midlet.variable.smallFont.getHeight()
					* (a + 1), Graphics.BOTTOM | Graphics.LEFT);
		}
		// With height 320, a 16 px body font and a 14 px small font: (320 - 60) + 8 = 268, 268 /
		// 14 = 19, and 19 - 7 leaves 12. The scroll image appears only when the text wraps to more
		// than 12 lines.
		scrollLimit = (getHeight() - (getHeight() / 4 - getHeight() / 16)) + this.midlet.variable.bodyFont.getHeight()/2;
		scrollLimit = scrollLimit / this.midlet.variable.smallFont.getHeight();
		scrollLimit = scrollLimit - 7;
		g.setColor(16, 52, 86);
		g.fillRect(0, getHeight() - this.midlet.variable.barHeight, getWidth(), this.midlet.variable.barHeight);
		// Draw the labels
		g.setFont(this.midlet.variable.smallFont);
		g.setColor(255, 255, 255);
		// On landscape screens of devices flagged by DisplayHelper, Yes stays bottom right and
		// Skip moves to a bar at the top right.
		if ((DisplayHelper.isNokiaDevice() && (getHeight() < getWidth()))) {
			g.drawString("Yes", getWidth() - 10, getHeight() - this.midlet.variable.textOffset, Graphics.BOTTOM | Graphics.RIGHT);

			
			g.setColor(16, 52, 86);
			g.fillRect(getWidth() - (getWidth() / 4), 
						0, getWidth() / 4, this.midlet.variable.barHeight);
			g.setFont(this.midlet.variable.smallFont);
			g.setColor(255, 255, 255);
			g.drawString("Skip", getWidth() - 10, this.midlet.variable.textOffset-1, Graphics.TOP | Graphics.RIGHT);
		} else {
			g.setFont(this.midlet.variable.smallFont);
			g.setColor(255, 255, 255);
			g.drawString("Yes", 10, getHeight() - this.midlet.variable.textOffset, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("Skip", getWidth() - 10, getHeight() - this.midlet.variable.textOffset, Graphics.BOTTOM | Graphics.RIGHT);
		}
		if (scrollLimit < lineCount) {
			g.drawImage(this.midlet.variable.scrollImage, getWidth() / 2,
					getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
		}
		System.gc();
	}

	public final void keyReleased(int keyCode) {
		if (keyCode == KEY_SOFT_LEFT) {
			try {
				// Any exception from platformRequest is caught and ignored, and the screen stays
				// as it is.
				midlet.platformRequest(midlet.getAppProperty("MIDlet-Info-URL"));
			} catch (Exception e) {

			}
		}
		// Skip returns home without clearing version.
		if (keyCode == KEY_SOFT_RIGHT) {
			midlet.display.setCurrent(midlet.home);
		}
	}
	
	public final void pointerReleased(int x,int y){
		
	}
}
