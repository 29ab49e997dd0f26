import java.util.Timer;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * 
 * MainMidlet
 * <p>
 * Each class provides different functions of the application, instance of which
 * are created and routed accordingly from this class through Displayables
 * </p>
 * The constructor creates the screens and starts the timer that drives the
 * loading screen
 * 
 *
 */

public class MainMidlet extends MIDlet {

	/** Display instance for routing internal Displayables */
	public Display display;

	/** The last shown screen */
	public Displayable previousDisp = null;

	/** Fetch data from server */
	private ServerFetchThread connection;
	/** Provide legal requirement and information for service use */
	private LicenseCanvas licenseCanvas;

	/** For alerts and refresh */
	public ErrorCanvas load;
	/** For setting the ares and scale */
	public AreaScaleCanvas setting;
	/** Displays the home screen and temperature details */
	public WeatherCanvas home;
	/** For help information on the available options for this app */
	public HelpCanvas helpScr;
	/** For checking and downloading upgrading version of the application */
	public UpdateCanvas updateScr;

	public DisplayHelper variable;
	/** A timer for rotating the load image while loading */
	public Timer timer;

	/** Boolean for different progress checking */
	boolean updateChecking = false, alertChecking = false;
	public boolean functionFetchArea = false, functionFetchTemperature = false;

	/**
	 * Current area code and temperature scale
	 */
	public String area = "", scale = "";
	private RefreshTask refreshTask;

	/*
	 * CONSTRUCTOR
	 */
	public MainMidlet() {
		// LicenseCanvas only stores the reference in its constructor, so it can be built before
		// variable exists. paint reads variable later.
		licenseCanvas = new LicenseCanvas(this);
		variable = new DisplayHelper(this);
		load = new ErrorCanvas(this);
		setting = new AreaScaleCanvas(this);
		home = new WeatherCanvas(this);
		helpScr = new HelpCanvas(this);
		updateScr = new UpdateCanvas(this);

		timer = new Timer();
		// The load screen's task runs every 500 ms from launch for the life of the timer.
		refreshTask = new RefreshTask(load);
		// load icon rotates in 500ms
		timer.schedule(refreshTask, 0, 500);

		System.gc();
	}

	/*
	 * Each Displayable has it's instance which are created up front and then
	 * rotated.
	 */

	/*
	 * RUN the application
	 */
	protected void startApp() {
		// display is set here, so anything that uses it, such as the sound methods, must run after
		// startApp.
		display = Display.getDisplay(this);

		variable.connectDatabase();

		// Record 1 holds "1" only after the license was accepted. Otherwise the license screen
		// comes first.
		if (DisplayHelper.readRecord(1, variable.store).equals("1")) {
			System.out.println("OK READ");
			/*
			 * opens the home screen and fetches temperature for the previously
			 * set area
			 */
			fetchTemperature();
		} else
			/* Opens LicenseCanvas for legal agreements */
			display.setCurrent(licenseCanvas);

		System.gc();

	}

	/*
	 * Asks the server for the current version; the result goes to the
	 * update screen
	 */
	public void checkUpdate() {
		updateChecking = true;
		ConnectNoLoading("/VersionCheck.php", "", updateScr);
	}

	/*
	 * Checks a php file for any alerts for the current area
	 */
	public void checkAlert() {
		alertChecking = true;
		ConnectNoLoading("/AlertCheck.php?area=" + area, "", null);
	}

	/*
	 * Connection method when no loading is needed
	 */
	public void ConnectNoLoading(String address, String data,
			Displayable current) {
		System.gc();

		connection = new ServerFetchThread(this, address, current);
		// Only this path appends data to the address; Connect uses the address alone.
		connection.path = address + data;

		connection.start();
	}

	/*********************** FUNCTIONAL METHODS ******************************/

	/*
	 * Connection method for loading
	 */
	public void fetchArea() {
		functionFetchArea = true;
		display.setCurrent(load);

		Connect("/area.php", setting);
	}

	public void fetchAreaCompleted(String response) {

		setting.areas = DisplayHelper.split(response, '_', true);
		setting.repaint();
		display.setCurrent(setting);

		functionFetchArea = false;
	}

	/*
	 * Fetches the temperatire for presently set area and scale and displays in
	 * the homescreen
	 */
	public void fetchTemperature() {
		functionFetchTemperature = true;
		display.setCurrent(load);

		// Both values are re-read on every fetch. Right after acceptance they are the blank
		// placeholders.
		area = DisplayHelper.readRecord(2, variable.store);
		scale = DisplayHelper.readRecord(3, variable.store);

		Connect("/fetch.php?area=" + area, home);
	}

	/*
	 * The results of the fetching is being displayed in the homescreen after
	 * decoding
	 */
	public void fetchTemperatureCompleted(String response) {
		String decoded;
		// Each response line fills row i: the first four '_' fields go into home.forecast[i] and
		// the fifth is a Base64 icon. The line count must not exceed the sizes of forecast and
		// weatherIcons.
		String[] lines = DisplayHelper.split(response, '\n', true);

		for (int i = 0; i < lines.length; i++) {

			System.arraycopy(DisplayHelper.split(lines[i], '_', true), 0,
					home.forecast[i], 0, 4);

			decoded = Base64Decoder.decode(DisplayHelper.split(lines[i], '_',
					true)[4]);
			variable.weatherIcons[i] = Image.createImage(decoded.getBytes(), 0,
					decoded.length());
		}

		home.repaint();
		display.setCurrent(home);
		functionFetchTemperature = false;
		previousDisp = home;
		// The alert check starts only after the forecast is on screen.
		checkAlert();
	}

	/*
	 * Method returns Farenhite or Celcius while the functions show up the value
	 * fetched from the server
	 */
	public String toFarenhiteorCelcius(String temperatureCelcius) {
		// Integer arithmetic truncates toward zero: 21 becomes 189 / 5 = 37, plus 32 = 69; -1
		// becomes -9 / 5 = -1, plus 32 = 31. Non-numeric input throws NumberFormatException. Any
		// scale other than exactly "Farenhite" returns Celsius.
		int temp = Integer.parseInt(temperatureCelcius);

		if (scale.equals("Farenhite"))
			return (String.valueOf(temp * 9 / 5 + 32));
		else
			return (String.valueOf(temp));

	}

	/**********************************************************************/

	/*
	 * Connection method for loading
	 */
	public void Connect(String address, Displayable current) {
		System.gc();
		// The loading screen shows its bar again until this fetch fails
		load.errorShown = false;

		connection = new ServerFetchThread(this, address, current);

		connection.start();
	}

	/*
	 * @see javax.microedition.midlet.MIDlet#pauseApp()
	 */
	protected void pauseApp() {

	}

	/*
	 * 
	 * Exit MIDlet.
	 * 
	 * @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
	 */
	protected void destroyApp(boolean unconditional) {
		timer.cancel();
		try {
			// Close errors are ignored so notifyDestroyed always runs.
			variable.store.closeRecordStore();
		} catch (Exception e) {
		}
		notifyDestroyed();
	}

	public void Error(String error) {
		System.out.println(error);
	}

	public void RingOK() {
		// beep for successful transactions
		AlertType.CONFIRMATION.playSound(display);

		Display device = Display.getDisplay(this);
		// Vibrates for 400 milliseconds.
		device.vibrate(400);
	}

	public void RingERROR() {
		// beep for error
		AlertType.ERROR.playSound(display);

		// vibrate if device supports that function
		Display device = Display.getDisplay(this);
		device.vibrate(400);
	}
}
