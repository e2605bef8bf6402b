/*
 * Robolectric tests of the Bhajan Aarti screen. They cover the album and video grids with paging,
 * an album's songs in the drawer, playback through the shared static MediaPlayer, and the Now
 * Playing list with next, previous, removal and highlighting. setUp resets the static fields the
 * activity keeps across instances, registers shadow media for three stub songs, and waits for the
 * first page of 10 albums. Playback runs on the simulated clock: advance moves the main looper's
 * time so that preparation, progress ticks and completion happen on cue. prepared then checks the
 * player is playing.
 */
package com.melrinex.sanskar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Bhajan Aarti's albums, songs and playing, Now Playing, and videos. */
@RunWith(RobolectricTestRunner.class)
public class BhajanAartiTest {

	BhajanAartiActivity activity;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.setNetwork(true);
		BaseActivity.iSelectedItemIndex = 1;
		// These are static, so without the reset a player, song or Now Playing list from an
		// earlier test would still be there.
		BaseActivity.mMediaPlayer = null;
		BaseActivity.alNowPlaying = null;
		BhajanAartiActivity.iSelectedAudioPosition = -1;
		BhajanAartiActivity.bFromSearch = false;
		BhajanAartiActivity.currentSong = null;
		BhajanAartiActivity.isSongCompleted = true;
		// every stub song lasts 5 s and is prepared 100 ms after prepareAsync
		for (int k = 1; k <= 3; k++)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8765/files/Audio/bhajan" + k + ".mp3"),
					new MediaInfo(5000, 100));
		activity = Robolectric.buildActivity(BhajanAartiActivity.class).setup().get();
		// The first page holds 10 albums; later pages come only from scrolling.
		assertTrue(AppTestSupport.idleUntil(() -> count(activity.mGridView) == 10, 10000));
	}

	private static int count(GridView gridView) {
		return gridView.getAdapter() == null ? 0 : gridView.getAdapter().getCount();
	}

	private static void advance(long lMillis) {
		// idleFor moves the looper's clock forward and runs the delayed messages that fall due,
		// such as preparation and progress updates.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lMillis));
	}

	/** Scrolls the grid to its last item; the next page, and only it, loads. */
	private void scrollToEnd(int iExpected) {
		// scrollToEndOnce holds the page request and checks that only one is made; the count is
		// checked after the held reply has been let through and handled.
		AppTestSupport.scrollToEndOnce(activity.mGridView, () -> activity.iCurrentPageIndex);
		assertTrue(AppTestSupport.idleUntil(() -> count(activity.mGridView) == iExpected, 10000));
	}

	/** Scrolls the albums to their end again; their empty last page turns their paging off. */
	private void scrollPastLastAlbums() {
		activity.mGridView.setSelection(count(activity.mGridView) - 1);
		// The wait is on bLoadingMoreAlbums turning false rather than on a count, since nothing is
		// added.
		assertTrue(AppTestSupport.idleUntil(() -> !activity.bLoadingMoreAlbums, 10000));
	}

	/** Taps a tab (or any view) by its id. */
	private void tap(int iViewId) {
		activity.findViewById(iViewId).performClick();
	}

	/** Taps an album; waits for its songs in the drawer (the header row and 3 songs). */
	private void tapAlbum(int iPosition) {
		activity.mGridView.performItemClick(null, iPosition, iPosition);
		// Four rows are the header plus the album's three songs.
		assertTrue(AppTestSupport.idleUntil(() -> activity.mDrawerList.getAdapter().getCount() == 4, 10000));
	}

	/** A finger tap on the drawer's header row (the album name), as the list's touch handling takes it. */
	private void tapDrawerHeader() {
		View header = activity.mDrawerList.getChildAt(0);
		// Row 0 must be the album header, the same TextView the activity keeps as headerTextView.
		assertEquals(activity.headerTextView, header.findViewById(R.id.country_name));
		// Touch coordinates are relative to the list, so the header's top is added to its vertical
		// middle.
		float x = header.getWidth() / 2f, y = header.getTop() + header.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		activity.mDrawerList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.mDrawerList.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Moving the clock runs whatever the list posted for the tap.
		advance(500);
	}

	private void prepared() {
		// 200 ms outlasts the 100 ms preparation delay every stub song was given in setUp, so
		// onPrepared has run.
		advance(200);
		assertTrue(BaseActivity.mMediaPlayer.isPlaying());
	}

	private String songName() {
		return ((TextView) activity.findViewById(R.id.xtxtvwSongName)).getText().toString();
	}

	/** Taps the + icon of the drawer's song iSong (from 0). */
	private void plus(int iSong) {
		// The adapter builds a fresh row for the index, and the click goes to its + icon; adapter
		// indexes count songs from 0, while drawer positions are shifted by the header row.
		activity.objSongListAdapter.getView(iSong, null, activity.mDrawerList).findViewById(R.id.ximgvwAddPlaying)
				.performClick();
	}

	/** Album 1's first song playing in Now Playing, its 2nd and 3rd songs appended with the + icon. */
	private void nowPlayingThreeSongs() {
		tapAlbum(0);
		// Position 1 is the first song, just after the header row.
		activity.mDrawerList.performItemClick(null, 1, 0);
		prepared();
		plus(1);
		plus(2);
		assertEquals(3, BaseActivity.alNowPlaying.size());
	}

	/** The remove (or playing) icon of Now Playing row iRow. */
	private ImageView rowIcon(int iRow) {
		// A row built fresh from the adapter reflects the list's current state rather than a
		// recycled view.
		return activity.objNowPlayingListAdapter.getView(iRow, null, activity.lstvwNowPlaying)
				.findViewById(R.id.ximgvwRemoveSong);
	}

	/** Row iRow shows the playing icon, and a tap on it removes nothing. */
	private void playingRowStays(int iRow) {
		int iSize = BaseActivity.alNowPlaying.size();
		// getCreatedFromResId tells which drawable resource the icon was set from.
		assertEquals(R.drawable.playing, shadowOf(rowIcon(iRow).getDrawable()).getCreatedFromResId());
		rowIcon(iRow).performClick();
		assertEquals(iSize, BaseActivity.alNowPlaying.size());
	}

	@Test
	public void albumsGridLoadsNextPageOnScrollEnd() {
		// The first page's 10 albums plus 2 on the next page.
		scrollToEnd(12);
	}

	@Test
	public void albumWithNoSongsLeavesAlbumPagingOn() {
		// Tapping the fourth album brings the no-data alert; paging must still work afterwards.
		activity.mGridView.performItemClick(null, 3, 3);
		AppTestSupport.waitForAlert(activity.getString(R.string.no_data_available));
		scrollToEnd(12);
	}

	@Test
	public void albumSongsPlayAndPlusAppends() {
		tapAlbum(1);
		assertEquals("Evening Aarti", activity.headerTextView.getText().toString());
		// A tap on the header must leave Now Playing hidden; only a song tap shows it.
		tapDrawerHeader();
		assertEquals(View.GONE, activity.findViewById(R.id.xlinlayNowPlayingContainer).getVisibility());
		// Position 2 with id 1 is the album's second song.
		activity.mDrawerList.performItemClick(null, 2, 1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.xlinlayNowPlayingContainer).getVisibility());
		prepared();
		assertEquals("Evening Aarti Track 2", songName());
		plus(2);
		assertEquals("Song is added to Now Playing list.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, BaseActivity.alNowPlaying.size());
		// The appended row is the album's third song, not a copy of the playing one.
		assertEquals(23, BaseActivity.alNowPlaying.get(1).getAudioID());
	}

	@Test
	public void playPauseWithTimingAndSeekBar() {
		nowPlayingThreeSongs();
		// With the song prepared, 2 s of looper time put the position at 2 of its 5 seconds; times
		// show as mm:ss, and the seek bar's maximum is the duration in milliseconds.
		advance(2000);
		assertEquals("00:02", ((TextView) activity.findViewById(R.id.xtxtvwCurrentTime)).getText().toString());
		assertEquals("00:05", ((TextView) activity.findViewById(R.id.xtxtvwTotalTime)).getText().toString());
		assertEquals(5000, BhajanAartiActivity.mSeekBar.getMax());
		assertEquals(2, BhajanAartiActivity.mSeekBar.getProgress() / 1000);
		// Pausing stops playback and disables the seek bar, and the second click resumes playback.
		BhajanAartiActivity.imgvwPlayPause.performClick();
		assertFalse(BaseActivity.mMediaPlayer.isPlaying());
		assertFalse(BhajanAartiActivity.mSeekBar.isEnabled());
		BhajanAartiActivity.imgvwPlayPause.performClick();
		assertTrue(BaseActivity.mMediaPlayer.isPlaying());
	}

	/** A drag of the seek bar, as the user makes it. */
	private void drag(int iProgress) {
		// setProgressInternal with fromUser true goes through the same listener path as a finger
		// drag, which a plain setProgress would report as not coming from the user.
		ReflectionHelpers.callInstanceMethod(BhajanAartiActivity.mSeekBar, "setProgressInternal",
				ClassParameter.from(int.class, iProgress), ClassParameter.from(boolean.class, true),
				ClassParameter.from(boolean.class, false));
	}

	@Test
	public void seekOnlyWithinBufferedPart() {
		nowPlayingThreeSongs();
		advance(1000);
		MediaPlayer mediaPlayer = BaseActivity.mMediaPlayer;
		MediaPlayer.OnBufferingUpdateListener bufferingListener = ReflectionHelpers.getField(mediaPlayer,
				"mOnBufferingUpdateListener");
		// Calls the listener the activity registered with 50 percent buffered; of 5000 ms that is
		// 2500, shown as secondary progress.
		bufferingListener.onBufferingUpdate(mediaPlayer, 50);
		assertEquals(2500, BhajanAartiActivity.mSeekBar.getSecondaryProgress());
		int iTickProgress = BhajanAartiActivity.mSeekBar.getProgress();
		drag(4000); // past the buffered part: the thumb goes back, no seek
		assertEquals(iTickProgress, BhajanAartiActivity.mSeekBar.getProgress());
		// The player stayed near its 1 s position.
		assertTrue(mediaPlayer.getCurrentPosition() < 2000);
		drag(2000);
		// The seek runs through the main looper, so it is idled before the position is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2000, mediaPlayer.getCurrentPosition());
	}

	@Test
	public void nextPreviousWrapAndCompletionPlaysNext() {
		nowPlayingThreeSongs();
		// Now Playing has no header row, so position 2 is the third song.
		activity.lstvwNowPlaying.performItemClick(null, 2, 2);
		prepared();
		assertEquals("Morning Aarti Track 3", songName());
		// Next after the last row wraps to the first, previous from the first wraps to the last,
		// and completion after the 5 s duration plays the next song, wrapping again.
		BhajanAartiActivity.imgvwNext.performClick();
		prepared();
		assertEquals("Morning Aarti Track 1", songName());
		BhajanAartiActivity.imgvwPrev.performClick();
		prepared();
		assertEquals("Morning Aarti Track 3", songName());
		advance(5000);
		prepared();
		assertEquals("Morning Aarti Track 1", songName());
	}

	@Test
	public void removeSongButNotThePlayingOne() {
		nowPlayingThreeSongs();
		playingRowStays(0);
		// Removing row 1 leaves the first and third songs in order.
		rowIcon(1).performClick();
		assertEquals(2, BaseActivity.alNowPlaying.size());
		assertEquals(13, BaseActivity.alNowPlaying.get(1).getAudioID());
	}

	@Test
	public void videosTabPagesAndOpensPlayer() {
		tap(R.id.xlinlayVideoTabContainer);
		assertTrue(AppTestSupport.idleUntil(() -> count(activity.mGridView) == 10, 10000));
		scrollToEnd(12);
		activity.mGridView.performItemClick(null, 11, 11);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(YouTubePlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("https://www.youtube.com/watch?v=stubVid0012", intent.getStringExtra("URL"));
	}

	@Test
	public void nextStepsFromThePlayingSongAfterAnAlbumTap() {
		tapAlbum(1);
		// An album tap only lists that album's songs; next still steps from the playing song in
		// Now Playing to the row appended after it.
		activity.mDrawerList.performItemClick(null, 2, 1);
		prepared();
		tap(R.id.xlinlayAudioTabContainer);
		tapAlbum(2);
		plus(0);
		plus(1);
		tap(R.id.xlinlayNowPlayingTabContainer);
		BhajanAartiActivity.imgvwNext.performClick();
		prepared();
		assertEquals("Shiv Bhajan Track 1", songName());
	}

	/** Album iPosition as the grid draws it: alpha 1 if highlighted, 0.5 beside another highlighted one. */
	private float albumAlpha(int iPosition) {
		return activity.mGridView.getAdapter().getView(iPosition, null, activity.mGridView)
				.findViewById(R.id.ximgvwVideoThumb).getAlpha();
	}

	@Test
	public void audioTabHighlightsTheAlbumLastTapped() {
		tapAlbum(2);
		activity.mDrawerList.performItemClick(null, 1, 0);
		prepared();
		tap(R.id.xlinlayAudioTabContainer);
		// The album whose song plays stays highlighted after the tab is left and reopened, while
		// the others are dimmed to 0.5.
		assertEquals(1f, albumAlpha(2), 0);
		assertEquals(0.5f, albumAlpha(0), 0);
	}

	@Test
	public void playingRowMarkedAfterNextAndOnTabReturn() {
		nowPlayingThreeSongs();
		BhajanAartiActivity.imgvwNext.performClick();
		prepared();
		// After next, the mark and the protection from removal move to row 1.
		playingRowStays(1);
		tap(R.id.xlinlayAudioTabContainer);
		tap(R.id.xlinlayNowPlayingTabContainer);
		playingRowStays(1);
	}

	@Test
	public void removingAnEarlierRowKeepsThePlayingOne() {
		nowPlayingThreeSongs();
		activity.lstvwNowPlaying.performItemClick(null, 1, 1);
		prepared();
		// Removing row 0 moves the playing song up to row 0, and both its mark and the next step
		// must follow it.
		rowIcon(0).performClick();
		playingRowStays(0);
		assertEquals(2, BaseActivity.alNowPlaying.size());
		BhajanAartiActivity.imgvwNext.performClick();
		prepared();
		assertEquals("Morning Aarti Track 3", songName());
	}

	@Test
	public void nextStepsFromTheTappedCopyOfASongListedTwice() {
		nowPlayingThreeSongs();
		// plus(0) appends a second copy of track 1 as row 3, and tapping that copy makes the last
		// row the current one.
		plus(0);
		activity.lstvwNowPlaying.performItemClick(null, 3, 3);
		prepared();
		BhajanAartiActivity.imgvwNext.performClick();
		prepared();
		assertEquals("Morning Aarti Track 1", songName()); // row 0 after the last, not row 1
	}

	@Test
	public void audioTabReturnPagesOnFromWhatIsLoaded() {
		scrollToEnd(12);
		// Leaving for Now Playing and coming back keeps the 12 loaded albums and the page index,
		// so the next scroll asks for the page after them.
		tap(R.id.xlinlayNowPlayingTabContainer);
		tap(R.id.xlinlayAudioTabContainer);
		scrollPastLastAlbums();
		assertEquals(12, count(activity.mGridView)); // page 2 was not fetched again
	}

	@Test
	public void eachTabPagesItsOwnListAfterTheOtherTab() {
		// The video tab's first page loads before the audio tab pages to its end. Back on videos,
		// paging continues from the video list's own page and not from the albums' page index.
		tap(R.id.xlinlayVideoTabContainer);
		assertTrue(AppTestSupport.idleUntil(() -> count(activity.mGridView) == 10, 10000));
		tap(R.id.xlinlayAudioTabContainer);
		scrollToEnd(12);
		scrollPastLastAlbums();
		tap(R.id.xlinlayVideoTabContainer);
		scrollToEnd(12);
	}
}
