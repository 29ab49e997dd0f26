/*
 * Starts with an empty store, so the license screen is current; it scrolls and then Disagree ends
 * the MIDlet.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Arrays;

import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** First launch: the license screen, then Disagree. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LicenseTest extends Emulator {

	@Test
	public void a_licenseTextScrollsDownThenUp() throws Exception {
		LicenseCanvas license = (LicenseCanvas) midlet.display.getCurrent();
		pixels(license);
		int[] top = pixels(license);
		license.keyReleased(-2);
		assertFalse(Arrays.equals(top, pixels(license)));
		license.keyReleased(-1);
		assertArrayEquals(top, pixels(license));
	}

	@Test
	public void b_disagreeDestroysTheMidlet() throws Exception {
		((LicenseCanvas) midlet.display.getCurrent()).keyReleased(-7);
		// After -7 the store must be closed, so this call must throw RecordStoreNotOpenException;
		// fail is reached only if it does not.
		try {
			midlet.variable.store.getNumRecords();
			fail("record store still open");
		} catch (RecordStoreNotOpenException expected) {
		}
	}
}
