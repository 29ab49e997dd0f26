/*
 * Each run increments the screen's litSegment, requests a repaint, then wraps values above 4 back
 * to 1.
 */
import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	private ErrorCanvas screen;

	public RefreshTask(ErrorCanvas s) {
		screen = s;
	}

	public final void run() {
		screen.litSegment++;
		screen.repaint();

		if (screen.litSegment > 4) {
			screen.litSegment = 1;
		}
	}
}
