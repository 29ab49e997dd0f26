/*
 * Runs in name order on one MIDlet: records put into the empty store make startApp open Dhaka's
 * forecast, and then the update offer, the home menu and the help screen are driven by key
 * releases, each test starting on the screen the last one left.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A later launch with a saved area, then the update offer, the home menu and help. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeTest extends Emulator {

	@Test
	public void a_laterLaunchOpensTheSavedAreasForecast() throws Exception {
		// Written in this order into a fresh store, these take ids 1, 2 and 3, the ids
		// FirstRunTest reads back after Agree and the pick.
		midlet.variable.writeRecord("1", midlet.variable.store);
		midlet.variable.writeRecord("Dhaka", midlet.variable.store);
		midlet.variable.writeRecord("Celcius", midlet.variable.store);
		assertNull(midlet.home.forecast[0][3]);
		midlet.startApp();
		waitFor(midlet.home);
		assertEquals("Dhaka", midlet.area);
		assertEquals("Sunny", midlet.home.forecast[0][3]);
	}

	@Test
	public void b_areaWithoutAlertIsOfferedTheNewerVersionAndSkipReturnsHome() throws Exception {
		waitFor(midlet.updateScr);
		assertEquals("1.1", midlet.updateScr.version);
		midlet.updateScr.keyReleased(-7);
		waitFor(midlet.home);
	}

	@Test
	public void c_homeMenuOpensSettingsAndHelpAndBackClosesIt() throws Exception {
		int[] closed = pixels(midlet.home);
		midlet.home.keyReleased(-6);
		assertFalse(Arrays.equals(closed, pixels(midlet.home)));
		midlet.home.keyReleased(-7);
		assertArrayEquals(closed, pixels(midlet.home));

		for (int key : new int[] { -6, -2, -1, -6 }) {
			midlet.home.keyReleased(key);
		}
		// Settings are reached through the loading screen before the picker, and -7 on the picker
		// goes back home without a new pick.
		waitFor(midlet.load);
		waitFor(midlet.setting);
		midlet.setting.keyReleased(-7);
		waitFor(midlet.home);

		for (int key : new int[] { -6, -2, -5 }) {
			midlet.home.keyReleased(key);
		}
		waitFor(midlet.helpScr);
	}

	@Test
	public void d_helpChangesTabsScrollsAndBackReturnsHomeOnTheFirstTab() throws Exception {
		HelpCanvas help = midlet.helpScr;
		int[] first = pixels(help);
		help.keyReleased(-2);
		assertFalse(Arrays.equals(first, pixels(help)));
		help.keyReleased(-4);
		assertFalse(Arrays.equals(first, pixels(help)));
		help.keyReleased(-3);
		// The first tab paints as it did before the -2 scroll, so a tab change does not keep the
		// scroll.
		assertArrayEquals(first, pixels(help));
		help.keyReleased(-4);
		help.keyReleased(-7);
		waitFor(midlet.home);
		// help is painted after it stopped being current and matches first, so leaving from the
		// second tab does not keep that tab.
		assertArrayEquals(first, pixels(help));
	}
}
