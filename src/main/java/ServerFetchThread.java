/*
 * A background thread that POSTs path to the MIDlet-Info-URL address joined with a slash and path,
 * sending path as the body as well. It then routes the reply using MainMidlet flags and the target
 * screen. postRequest turns any failure into text starting with "Error ", which switches to
 * midlet.load in error mode. Otherwise the first matching branch handles an update check or an
 * alert check, or hands the reply to fetchAreaCompleted or fetchTemperatureCompleted. A blank
 * reply reaches only the alert branch, which then starts checkUpdate.
 */
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Displayable;

public final class ServerFetchThread extends Thread {
	private MainMidlet midlet;

	public String path = null;

	/**
	 * The screen that asked for the fetch. Null marks an alert check, and comparing it by identity
	 * with midlet.setting or midlet.home picks the completion callback.
	 */
	private Displayable target;

	public ServerFetchThread(MainMidlet midlet, String address, Displayable parentDisplay) {
		path = address;
		this.midlet = midlet;
		target = parentDisplay;
	}

	public final void run() {
		String responseString;
		responseString = postRequest(path);
		// "Error " is the prefix postRequest returns from its catch block.
		if (responseString.startsWith("Error ") && !responseString.trim().equals("")) {
			midlet.load.message = "Failed to establish connection with server. Please check and allow internet connectivity";
			midlet.load.errorShown = true;
			midlet.display.setCurrent(midlet.load);
		} else if (midlet.updateChecking && !responseString.trim().equals("")) {
			// Cleared before parsing, so the update check ends even if parsing throws.
			midlet.updateChecking = false;
			String current_version = midlet.getAppProperty("MIDlet-Version");
			// Skips the first 16 characters of the reply. A reply shorter than that, or a version
			// that is not a number, such as 1.0.1, offers no update.
			try {
				String latest_version = responseString.substring(16, responseString.length());
				System.out.println("hello" + latest_version);
				double version = Double.parseDouble(latest_version);
				double myVersion = Double.parseDouble(current_version);
				System.out.println(version + ":" + myVersion);
				// Only a strictly higher number shows the update screen. An equal or lower one
				// leaves the display as it is.
				if (version > myVersion) {
					midlet.updateScr.version = String.valueOf(version);
					midlet.updateScr.repaint();
					midlet.display.setCurrent(midlet.updateScr);
				}
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		} else if (target == null && midlet.alertChecking && !responseString.trim().equals("")) {
			System.out.println("Checking Alert");
			midlet.alertChecking = false;
			midlet.home.popupVisible = true;
			midlet.home.showPopup(responseString);
		} else if (target == null && midlet.alertChecking && responseString.trim().equals("")) {
			System.out.println("Checking UPDATE");
			midlet.alertChecking = false;
			midlet.checkUpdate();
		} else if (target == midlet.setting && !responseString.trim().equals("")) {
			midlet.fetchAreaCompleted(responseString);
		} else if (target == midlet.home && !responseString.trim().equals("")) {
			midlet.fetchTemperatureCompleted(responseString);
		}
	}

	private String postRequest(String request) {
		HttpConnection c = null;
		InputStream is = null;
		OutputStream os = null;
		StringBuffer b = new StringBuffer();
		try {
			// The address comes from the application property. A failure here, or in any later
			// step, falls through to the catch block.
			c = (HttpConnection) Connector.open(midlet.getAppProperty("MIDlet-Info-URL") + "/" + path, Connector.READ_WRITE);
			c.setRequestMethod(HttpConnection.POST);
			c.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Confirguration/CLDC-1.0");
			c.setRequestProperty("Accept_Language", "en-US");
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			os = c.openOutputStream();
			// getBytes() encodes the body with the platform's default encoding.
			os.write(request.getBytes());
			int ch;
			// Waits one second after writing the body before opening the reply stream.
			Thread.sleep(1000);
			is = c.openDataInputStream();
			// Each byte is cast straight to one char, with no character decoding.
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}
			String result = b.toString();
			System.out.println(result);
			if (os != null) {
				os.close();
			}
			if (c != null) {
				c.close();
				is.close();
			}
			return result;
		} catch (Exception e) {
			System.out.println(e.toString());
			// The streams and the connection are closed on this path too.
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
				if (c != null) {
					c.close();
				}
			} catch (Exception closeError) {
			}
			// The exception text follows the prefix that run() checks for.
			return "Error " + e.toString();
		}
	}
}
