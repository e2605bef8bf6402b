// Stand-in for the BugSense crash-report service (not served by any registry): it sends nothing.
package com.bugsense.trace;

import android.content.Context;

public class BugSenseHandler {

	/** Starts no session and sends nothing. */
	public static void initAndStartSession(Context context, String strApiKey) {
	}
}
