/*
 * Covers the loading screen's timer, then a fetch that fails because the server is stopped before
 * Agree, and the Retry that reruns it once the server is back on the same port.
 */
import static org.junit.Assert.assertFalse;

import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The loading screen: its timer, a failed connection and Retry. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoadingTest extends Emulator {

	@Test
	public void a_timerMovesTheLitSegment() throws Exception {
		int[] before = pixels(midlet.load);
		waitUntil(() -> !Arrays.equals(before, pixels(midlet.load)));
	}

	@Test
	public void b_failedFetchShowsTheWarningAndRetryRerunsIt() throws Exception {
		stopServer();
		((LicenseCanvas) midlet.display.getCurrent()).keyReleased(-6);
		waitUntil(() -> midlet.load.errorShown);
		waitFor(midlet.load);

		startServer(Paths.get("stubs"));
		midlet.load.keyPressed(-6);
		// Retry is a keyPressed, not a keyReleased, and errorShown is cleared before any wait.
		assertFalse(midlet.load.errorShown);
		waitFor(midlet.setting);
	}
}
