/*
 * Drives a first launch in name order, each test starting from the screen and records the one
 * before left: the license, the area and scale picker, the forecast, then the alert popup.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** First launch: Agree, the area and scale picker, the forecast and an area's alert. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FirstRunTest extends Emulator {

	@Test
	public void a_agreeWritesTheRecordsAndShowsTheServersAreas() throws Exception {
		((LicenseCanvas) midlet.display.getCurrent()).keyReleased(-6);
		waitFor(midlet.setting);
		assertEquals("1", record(1));
		assertEquals("", record(2));
		assertEquals("", record(3));
		assertArrayEquals(new String[] { "Dhaka", "Chittagong", "Khulna", "Rajshahi", "Sylhet", "Barisal" },
				midlet.setting.areas);
	}

	@Test
	public void b_pickerSetStoresAreaAndScaleAndFetchesTheForecast() throws Exception {
		// Chittagong and Celcius are selected first
		for (int key : new int[] { -4, -4, -4, -2, -3 }) {
			// Going by the assertions below, the three -4 releases step from Chittagong at index 1
			// to index 4, Sylhet, and the -2, -3 pair turns the scale to Farenhite.
			midlet.setting.keyReleased(key);
		}
		midlet.setting.keyReleased(-6);
		// The records are checked with no wait, so the pick is stored inside the -6 keyReleased,
		// before the forecast arrives.
		assertEquals("Sylhet", record(2));
		assertEquals("Farenhite", record(3));
		waitFor(midlet.home);
		assertEquals("Sylhet", midlet.area);
	}

	@Test
	public void c_forecastHoldsFiveDaysAndIsDrawnInTheChosenScale() throws Exception {
		String[] highs = { "26", "25", "27", "28", "27" };
		for (int i = 0; i < 5; i++) {
			assertEquals(highs[i], midlet.home.forecast[i][1]);
			assertNotNull(midlet.variable.weatherIcons[i]);
		}
		assertEquals("Thunderstorm", midlet.home.forecast[0][3]);
		// Highs are kept as served and converted only when shown: with Farenhite from b_, 26 × 9 /
		// 5 + 32 is 78.8, and the expected "78" shows the fraction is dropped.
		assertEquals("78", midlet.toFarenhiteorCelcius(midlet.home.forecast[0][1]));
	}

	@Test
	public void d_alertShowsAsPopupAndFireDismissesIt() throws Exception {
		waitUntil(() -> midlet.home.popupVisible && field(midlet.home, "popupImage") != null);
		assertTrue(((String) field(midlet.home, "popupText")).startsWith("Flash flood warning"));
		pixels(midlet.home);
		// popupVisible is checked with no wait, so the dismissal happens inside keyReleased.
		midlet.home.keyReleased(-5);
		assertFalse(midlet.home.popupVisible);
	}
}
