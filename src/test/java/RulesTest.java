/*
 * Tests helpers one call at a time; with no fixed method order, each test sets what it needs
 * itself, such as the scale or its own server data.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import org.junit.Test;

/** The rules the jobs rest on: decoding, splitting, wrapping, conversion and the version check. */
public class RulesTest extends Emulator {

	@Test
	public void base64DecodesEachPaddingLength() {
		assertEquals("Man", Base64Decoder.decode("TWFu"));
		assertEquals("Ma", Base64Decoder.decode("TWE="));
		assertEquals("M", Base64Decoder.decode("TQ=="));
		// + and / stand for 62 and 63, so +/+/ packs into the bytes FB FF BF, each returned as one
		// char.
		assertEquals("\u00fb\u00ff\u00bf", Base64Decoder.decode("+/+/"));
	}

	@Test
	public void splitDropsEmptyTokensButKeepsTheLastAsIs() {
		// A blank middle token is dropped, a blank last token is kept untrimmed, and a final
		// separator adds no token.
		assertArrayEquals(new String[] { "a", "b", " " }, DisplayHelper.split("a__b_ ", '_', true));
		assertArrayEquals(new String[] { "x" }, DisplayHelper.split("_ _x_", '_', true));
	}

	@Test
	public void wrapTextGivesAWordWiderThanTheLineALineOfItsOwn() {
		Font font = midlet.variable.smallFont;
		assertArrayEquals(new String[] { "a b", "Meteorological", "c" },
				DisplayHelper.wrapText("a b Meteorological c", font, font.stringWidth("a b")));
	}

	@Test
	public void farenhiteConvertsNegativeValuesAndCelciusKeepsThem() {
		midlet.scale = "Farenhite";
		assertEquals("-40", midlet.toFarenhiteorCelcius("-40"));
		// -10 × 9 / 5 + 32 is 14, while -40 reads the same in both scales.
		assertEquals("14", midlet.toFarenhiteorCelcius("-10"));
		midlet.scale = "Celcius";
		assertEquals("-10", midlet.toFarenhiteorCelcius("-10"));
	}

	@Test
	public void versionNotNewerThanTheMidletsIsNotOffered() throws Exception {
		Path data = Files.createTempDirectory("weather");
		Files.write(data.resolve("weather.txt"), "version|1.0\n".getBytes());
		stopServer();
		startServer(data);
		Displayable shown = midlet.display.getCurrent();
		midlet.checkUpdate();
		waitUntil(() -> !midlet.updateChecking);
		// updateChecking turning false does not prove a screen change has finished, so any change
		// gets half a second to show before the screen is compared.
		Thread.sleep(500);
		assertEquals(shown, midlet.display.getCurrent());
	}
}
