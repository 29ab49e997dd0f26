/*
 * A full-screen status screen with two modes, switched by errorShown. Other code sets errorShown,
 * message and litSegment through package access; ServerFetchThread sets the first two. Without an
 * error, one yellow quarter of the bar under the icon is lit, and a Force Exit label is shown.
 * With an error, midlet.variable.drawWarning draws the message with Retry and Exit over the icon
 * and bar. keyPressed quits the app on the right soft key. On the left soft key it reruns
 * whichever fetch the midlet's flags mark.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * When errorShown is false, it draws a bar under the icon with one quarter lit for litSegment
 * 1 to 4. When true, it draws a Retry/Exit warning with message.
 */
public final class ErrorCanvas extends Canvas {
	private MainMidlet midlet;

	private static int KEY_SOFT_LEFT = -6; // Map to left

	private static int KEY_SOFT_RIGHT = -7; // Map to right

	/**
	 * Quarter to light, from 1 to 4. Any other value, including the initial 0, lights none.
	 */
	int litSegment = 0;

	String message = "";

	boolean errorShown = false;

	public ErrorCanvas(MainMidlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
	}

	protected final void paint(Graphics g) {
		g.drawImage(this.midlet.variable.background, getWidth(), 0, Graphics.RIGHT
				| Graphics.TOP);
		// Left-anchoring the icon half its width left of centre centres it horizontally. Its
		// vertical centre is three quarters down less 10 px, which is 230 on a 320 px screen.
		g.drawImage(this.midlet.variable.iconSmall, getWidth() / 2
				- this.midlet.variable.iconSmall.getWidth() / 2, -10 + getHeight() / 2
				+ getHeight() / 4, Graphics.VCENTER | Graphics.LEFT);
		g.setColor(39, 170, 225);
		// The 6 px blue bar, as wide as the icon, starts one full icon height below the icon's
		// centre, which is half an icon height below its bottom edge.
		g.fillRect(getWidth() / 2 - this.midlet.variable.iconSmall.getWidth() / 2, -10
				+ getHeight() / 2 + getHeight() / 4 + this.midlet.variable.iconSmall.getHeight(),
				this.midlet.variable.iconSmall.getWidth(), 6);
		g.setColor(215, 223, 35);
		if (!errorShown) {
			if (litSegment == 1) {
				g.fillRect(getWidth() / 2 - this.midlet.variable.iconSmall.getWidth() / 2, -10
						+ getHeight() / 2 + getHeight() / 4 + this.midlet.variable.iconSmall.getHeight(),
						this.midlet.variable.iconSmall.getWidth() / 4, 6);
			}
			if (litSegment == 2) {
				// Each quarter is offset by iconWidth/4 per step. With an 80 px icon, segment 3
				// starts 40 px in.
				g.fillRect(getWidth() / 2 - this.midlet.variable.iconSmall.getWidth() / 2 + this.midlet.variable.iconSmall.getWidth()
						/ 4, -10 + getHeight() / 2 + getHeight() / 4 + this.midlet.variable.iconSmall.getHeight(),
						this.midlet.variable.iconSmall.getWidth() / 4, 6);
			}
			if (litSegment == 3) {
				g.fillRect(getWidth() / 2 - this.midlet.variable.iconSmall.getWidth() / 2 + this.midlet.variable.iconSmall.getWidth()
						/ 4 + this.midlet.variable.iconSmall.getWidth() / 4, -10 + getHeight() / 2
						+ getHeight() / 4 + this.midlet.variable.iconSmall.getHeight(), this.midlet.variable.iconSmall.getWidth() / 4, 6);
			}
			if (litSegment == 4) {
				g.fillRect(getWidth() / 2 - this.midlet.variable.iconSmall.getWidth() / 2 + this.midlet.variable.iconSmall.getWidth()
						/ 4 + this.midlet.variable.iconSmall.getWidth() / 4 + this.midlet.variable.iconSmall.getWidth() / 4, -10
						+ getHeight() / 2 + getHeight() / 4 + this.midlet.variable.iconSmall.getHeight(),
						this.midlet.variable.iconSmall.getWidth() / 4, 6);
			}
			g.setColor(200, 200, 200);
			g.setFont(this.midlet.variable.smallFont);
			// On landscape screens of devices flagged by DisplayHelper, Force Exit moves to the
			// top right.
			if ((DisplayHelper.isNokiaDevice() && (getHeight() < getWidth()))) {
				g.drawString("Force Exit", getWidth() - 10, this.midlet.variable.textOffset,
						Graphics.TOP | Graphics.RIGHT);
			} else {
				g.drawString("Force Exit", getWidth() - 10, getHeight() - this.midlet.variable.textOffset, Graphics.BOTTOM | Graphics.RIGHT);
			}
		}
		if (errorShown) {
			this.midlet.variable.drawWarning(g, 
					"Retry", "Exit", message,getHeight(),getWidth(), this.midlet.variable.smallFont);
		}
		System.gc();
	}

	public final void keyPressed(int keyCode) {
		// Neither soft key checks errorShown, so both also work while no error is shown.
		if (keyCode == KEY_SOFT_RIGHT) {
			midlet.destroyApp(true);
		} else if (keyCode == KEY_SOFT_LEFT) {
			// fetchArea wins when both flags are set. With neither flag set, the left key does
			// nothing.
			if (midlet.functionFetchArea) {
				midlet.fetchArea();
			} else if (midlet.functionFetchTemperature) {
				midlet.fetchTemperature();
			}
		}
	}
}
