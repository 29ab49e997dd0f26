import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Base of the tests: starts the stand-in server and the real MainMidlet in MicroEmulator's
 * headless host (one MIDlet per JVM, so one per test class), waits for screens and paints them
 * offscreen.
 */
public abstract class Emulator {

	static final int PORT = 18765;

	static WeatherServer server;

	static MainMidlet midlet;

	@BeforeClass
	public static void launch() throws Exception {
		startServer(Paths.get("stubs"));
		Path jad = Files.createTempFile("weathernow", ".jad");
		String descriptor = new String(Files.readAllBytes(Paths.get("WeatherNow.jad")), StandardCharsets.ISO_8859_1);
		Files.write(jad, descriptor.replace(":8765/", ":" + PORT + "/").getBytes(StandardCharsets.ISO_8859_1));
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad",
				jad.toString(), "MainMidlet" });
		midlet = (MainMidlet) MIDletBridge.getCurrentMIDlet();
		waitUntil(() -> midlet.display.getCurrent() != null);
	}

	static void startServer(Path dataDir) throws Exception {
		server = new WeatherServer(PORT, dataDir);
		server.start();
	}

	static void stopServer() {
		server.stop();
	}

	static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
		}
	}

	/** Waits until screen is current, then paints it: a missing resource throws. */
	static void waitFor(Displayable screen) throws Exception {
		waitUntil(() -> midlet.display.getCurrent() == screen);
		pixels(screen);
	}

	/** Paints the screen offscreen and returns its pixels. */
	static int[] pixels(Displayable screen) throws Exception {
		Image image = Image.createImage(240, 320);
		Method paint = screen.getClass().getDeclaredMethod("paint", Graphics.class);
		paint.setAccessible(true);
		paint.invoke(screen, image.getGraphics());
		int[] rgb = new int[240 * 320];
		image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
		return rgb;
	}

	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static String record(int id) {
		return DisplayHelper.readRecord(id, midlet.variable.store);
	}
}
