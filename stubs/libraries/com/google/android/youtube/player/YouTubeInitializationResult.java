// Stand-in for the YouTube Android Player API (not served by any registry): why initialisation
// failed. The stand-in player never fails, so there are no results.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
