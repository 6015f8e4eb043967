/*
 * Keeps downloaded pictures in a map keyed by URL. loadDrawable answers from that map at once when
 * it can. Otherwise it starts a thread that fetches the URL, and a Handler on the main looper
 * stores the result and calls back. Only that handler writes the map, so the map is only touched
 * on the UI thread and needs no lock.
 */
package fennelor.com.ctrlsoft.model;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads the list and grid pictures over HTTP on a worker thread. Each picture is kept by its URL;
 * the cache is read and filled on the UI thread only, where the callback also runs.
 */
public class AsyncImageLoader {
	private HashMap<String, Drawable> imageCache = new HashMap<String, Drawable>();

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * Returns the picture already loaded for imageUrl. Otherwise returns null and starts the
	 * download; when it succeeds, the picture is cached and handed to the callback. A failed
	 * download calls nothing, so the caller's placeholder stays.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		if (imageCache.containsKey(imageUrl)) {
			return imageCache.get(imageUrl);
		}
		// A new Handler is built for each call, so handleMessage closes over this call's URL and
		// callback. The main looper makes both the cache write and the callback run on the UI
		// thread.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				Drawable drawable = (Drawable) msg.obj;
				imageCache.put(imageUrl, drawable);
				imageCallback.imageLoaded(drawable, imageUrl);
			}
		};
		// Nothing marks a download as in progress. Two calls for one URL before the first reply
		// each fetch it, and the cache keeps whichever arrives last.
		new Thread() {
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				if (drawable != null) {
					Message msg = Message.obtain();
					msg.obj = drawable;
					handler.sendMessage(msg);
				}
			}
		}.start();
		return null;
	}

	private static Drawable loadImageFromUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				// "src" is only the name given to the decoded drawable. The finally block closes
				// the stream whether decoding returns or throws.
				return Drawable.createFromStream(in, "src");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Every failure (a bad URL, a network error or undecodable data) becomes null, which
			// the worker thread then drops.
			return null;
		}
	}
}
