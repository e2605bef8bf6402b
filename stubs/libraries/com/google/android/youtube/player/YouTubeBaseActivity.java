// Stand-in for the YouTube Android Player API (not served by any registry): the Activity that
// holds a YouTubePlayerView; the stand-in view needs nothing from it.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
