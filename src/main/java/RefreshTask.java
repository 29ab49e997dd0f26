import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	private ErrorCanvas screen;

	public RefreshTask(ErrorCanvas s) {
		screen = s;
	}

	public final void run() {
		screen.selectedButton++;
		screen.repaint();

		// Wraps after the repaint request, so the field briefly holds 5.
		if (screen.selectedButton > 4) {
			screen.selectedButton = 1;
		}
	}
}
