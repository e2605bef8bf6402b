/*
 * Three callbacks, one of which takes an AudioDetails.
 */
package com.galbedex.entities;

public interface SongInterface {

	void addToPlaylist(AudioDetails objAudioDetails);

	void isSongInNowPlaying();

	void removeCurrentPlayingSong();

}
