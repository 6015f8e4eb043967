package com.microblog.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the microblog sign-in and status service, which can't be had here.
 * Sign-in grants a fresh key and the secret that goes with it; a status update with a granted
 * key and secret and a text of 1 to 140 characters is kept in memory (posted) and succeeds,
 * anything else fails.
 */
public class MicroblogService {

	public static final int MAX_LENGTH = 140;

	/** Texts of the status updates that succeeded, oldest first. */
	public static final List<String> posted = new ArrayList<String>();

	/** Grants a fresh key and its secret: {key, secret}. */
	public static String[] signIn() {
		String key = UUID.randomUUID().toString().replace("-", "");
		return new String[] { key, secretOf(key) };
	}

	/** Posts text under key and secret; true when it was kept. */
	public static synchronized boolean update(String key, String secret, String text) {
		if (key == null || key.length() == 0 || secret == null || !secret.equals(secretOf(key))) {
			return false;
		}
		if (text == null || text.trim().length() == 0 || text.length() > MAX_LENGTH) {
			return false;
		}
		posted.add(text);
		return true;
	}

	// The secret is bound to its key, so a binding kept by the app stays valid across runs.
	private static String secretOf(String key) {
		return UUID.nameUUIDFromBytes(("microblog-stand-in#" + key).getBytes()).toString().replace("-", "");
	}
}
