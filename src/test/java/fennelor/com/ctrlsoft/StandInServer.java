/*
 * Gives the screen tests one shared MstServer per JVM and rewrites UrlClass's public static URLs
 * to reach it on 127.0.0.1. replying swaps in a one-off HttpServer whose answers wait on a latch,
 * and the next call to use undoes the swap. The remaining helpers drive Robolectric: await runs
 * the main looper while polling, and tap, next and awaitAlert act as the user and the system
 * would. post sends forms and texts reads names off the screen.
 */
package fennelor.com.ctrlsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import fennelor.com.ctrlsoft.control.HttpManager;
import fennelor.com.ctrlsoft.control.UrlClass;
import mstserver.MstServer;

/**
 * Test helper: starts the stand-in server (stubs/server/MstServer.java) and points UrlClass's
 * addresses at it, plus the waits and taps the screen tests share.
 */
public class StandInServer {
	/**
	 * Started once and kept for the rest of the JVM. It stays null when another process already
	 * answers on the port.
	 */
	static MstServer server;
	/**
	 * Non-null only between a call to replying and the next call to use.
	 */
	static HttpServer replying;

	/** Starts the stand-in on mst.port (18001) unless one already answers there; points UrlClass at it. */
	public static int use() {
		// Stops the latch server, so the app talks to MstServer again.
		if (replying != null)
			replying.stop(0);
		replying = null;
		// -Dmst.port=N overrides the port; otherwise 18001 is used.
		int port = Integer.getInteger("mst.port", 18001);
		try {
			// Starts nothing if this JVM already started a server, or if something answers
			// version.asp on the port.
			if (server == null && !answers(port))
				server = MstServer.start(port);
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server on port " + port, e);
		}
		pointAt(port);
		return port;
	}

	/**
	 * Only an HTTP 200 for version.asp counts. A refused connection, a timeout (500 ms to connect,
	 * 2 s to read) or any other status gives false.
	 */
	static boolean answers(int port) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port
					+ "/MSTClientWebServices/version.asp").openConnection();
			c.setConnectTimeout(500);
			c.setReadTimeout(2000);
			return c.getResponseCode() == 200;
		} catch (Exception e) {
			return false;
		}
	}

	/** Points every public static URL of UrlClass at http://127.0.0.1:port, each keeping its path. */
	public static void pointAt(int port) {
		try {
			for (Field f : UrlClass.class.getFields())
				if (Modifier.isStatic(f.getModifiers()) && String.valueOf(f.get(null)).startsWith("http://"))
					f.set(null, ((String) f.get(null)).replaceFirst("^http://[^/]+", "http://127.0.0.1:" + port));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Points UrlClass at a server that answers every request with body once sent is counted down,
	 * as the real one might with an odd or slow reply, until the next use().
	 */
	public static void replying(String body, CountDownLatch sent) {
		try {
			// Port 0 takes a free port, which is read back for pointAt.
			replying = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		replying.createContext("/", ex -> {
			try {
				// Each request blocks here until the test counts the latch down, so the test
				// decides when replies arrive relative to its taps.
				sent.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			// -1 tells HttpServer there is no body, while 0 would mean a chunked one, so an empty
			// body takes -1.
			ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
			// Closing the body stream ends the exchange.
			try (OutputStream o = ex.getResponseBody()) {
				o.write(b);
			}
		});
		// A thread per request, so several requests can wait on the latch together and all go
		// through once it opens.
		replying.setExecutor(Executors.newCachedThreadPool());
		replying.start();
		pointAt(replying.getAddress().getPort());
	}

	/** Runs the main looper until what returns non-null (or true), waiting at most 10 s for background threads. */
	public static <T> T await(Supplier<T> what) {
		// 400 rounds of a 25 ms sleep make about 10 s at most.
		for (int i = 0; i < 400; i++) {
			// Runs tasks posted to the main looper, such as handler messages from worker threads,
			// before checking.
			shadowOf(Looper.getMainLooper()).idle();
			T t = what.get();
			// A Boolean counts only when true; any other value counts when non-null.
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("the screen did not get its data in time");
		// Never reached, because fail throws AssertionError.
		return null;
	}

	/** A finger press and release on the view, as the screens' touch listeners expect. */
	public static void tap(View v) {
		// Down at (1,1) at time 0 and up at time 10, with no move between, so listeners see a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		// Lets anything the tap posted run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A phone number no earlier test or run has used, so tests don't share accounts. */
	public static String newPhone() {
		// 139 followed by eight digits: hundredths of a second since the epoch plus a per-run
		// counter, mod 10^8. For example, a clock value ending in 12345678 with the counter at 2
		// gives 13912345680.
		return String.format("139%08d", (System.currentTimeMillis() / 10 + ++phones) % 100000000);
	}

	static long phones;

	/** Waits for an alert with this message. */
	public static void awaitAlert(String message) {
		await(() -> {
			// Only the latest dialog is checked, and its message is compared as text through
			// String.valueOf.
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
		});
	}

	/** Opens the screen the activity just started, as the system would, checking it is cls. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity takes the intent off the queue, so each started screen is opened
		// once. The same intent, extras included, is used to build the new screen.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Checks the laid-out view is wider than 0 and wholly inside a phone screen 320 dp wide. */
	public static void onScreen(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		// 320 dp in pixels: at density 1.5, the view must end by 480 px. The view needs an id,
		// because the failure text looks up its resource name.
		float screen = 320 * v.getResources().getDisplayMetrics().density;
		assertTrue(v.getResources().getResourceEntryName(v.getId()) + " at " + at[0] + ", " + v.getWidth() + " wide",
				v.getWidth() > 0 && at[0] >= 0 && at[0] + v.getWidth() <= screen);
	}

	/** Posts a form to GetInfo.aspx through the app's own HttpManager, as the screens do. */
	public static String post(String... kv) {
		ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
		// kv alternates names and values; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2)
			form.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		return HttpManager.posturl(form, UrlClass.getInfo).trim();
	}

	/** The texts of the tagged TextViews under v (the merchant ranking's names). */
	public static List<String> texts(View v, List<String> out) {
		// Depth-first with children in order, so names come out in layout order. Only TextViews
		// that carry a tag count.
		if (v instanceof TextView && v.getTag() != null)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}
}
