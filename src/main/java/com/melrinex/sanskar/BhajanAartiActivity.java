/*
 * Runs a three-tab screen: a paged grid of audio albums, a paged grid of videos, and a now-playing
 * queue streamed through the player held in mMediaPlayer. Album pages, video pages and an album's
 * songs are fetched as JSON on worker threads and shown from runOnUiThread callbacks. Tapping an
 * album fills the side drawer with its songs, and tapping a song there makes it the whole queue,
 * switches to the now-playing tab and plays it. Playback goes through prepareAsync, then
 * onPrepared, then a one-second mHandler tick that refreshes the time labels and seek bar, then
 * onCompletion, which steps to the next queue entry. Static fields such as the tab flags,
 * currentSong, iSelectedAudioPosition and the player views carry this state between calls and
 * between activity instances. setViews and setSlidingLayer must both run before any tab is shown,
 * since the tab methods use the views and the drawer those two bind.
 */
package com.melrinex.sanskar;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.galbedex.adapters.NowPlayingListAdapter;
import com.galbedex.adapters.SongListAdapter;
import com.galbedex.adapters.VideoAdapter;
import com.galbedex.entities.Albums;
import com.galbedex.entities.AudioDetails;
import com.galbedex.entities.JSONParser;
import com.galbedex.entities.SongInterface;
import com.galbedex.entities.Videos;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for taps on tabs and player buttons, for grid items, and for
 * the player's prepared, completion and error callbacks.
 */
public class BhajanAartiActivity extends BaseActivity implements OnItemClickListener, SongInterface, OnErrorListener,
        OnPreparedListener, OnCompletionListener {

    LinearLayout linlayOptionsContainer;
    LinearLayout linlayAudioTab;
    LinearLayout linlayVideoTab;
    LinearLayout linlayNowPlayingTab;
    ImageView imgvwAudioTab;
    ImageView imgvwVideoTab;
    ImageView imgvwNowPlayingTab;
    GridView mGridView;
    /**
     * Adapter for whichever grid list is shown: alAlbums on the audio tab or alVideos on the video
     * tab. setAudioView and setVideoView replace it, and the paging callbacks call
     * notifyDataSetChanged on it after a page arrives.
     */
    VideoAdapter objAudioAdapter;
    SongListAdapter objSongListAdapter;
    TextView txtvwAudioTab;
    TextView txtvwVideoTab;
    TextView txtvwNowPlayingTab;
    /**
     * Album whose songs are fetched by the worker started in onItemClick; it is set on the UI
     * thread before that worker starts.
     */
    int iCurrentAlbumID;
    /**
     * Page number sent with the next grid request, starting at 1. Both grids share it:
     * setAudioView and setVideoView reset it to 1, then set it from pagesLoaded when the list
     * already holds data, and the scroll listeners add one before each further request.
     */
    int iCurrentPageIndex = 1;
    /**
     * Tab flags: setAudioView, setVideoView and setNowPlayingView each set exactly one of the
     * three to true, and onItemClick picks its branch from them.
     */
    public static boolean bIsAudioClicked = false;
    public static boolean bIsVideoClicked = false;
    public static boolean bIsNowPlayingClicked = false;
    /**
     * The entry of the now-playing list that plays: a tap sets it, removing an earlier row keeps it
     * in step, and next, previous and completion step from it. -1 means nothing is selected.
     */
    public static int iSelectedAudioPosition = -1;
    /**
     * The album last tapped, highlighted in the grid.
     */
    int iSelectedAlbumPosition = -1;
    /**
     * Album ID to select when bFromSearch is set; onResume looks it up in alAlbums and, failing
     * that, in SearchActivity.alSearchResults.
     */
    public static int iClickedAlbumID = 0;

    /**
     * These hold Albums and Videos objects typed as Object, so readers cast them back. Each grows
     * a page at a time and is reused when its tab is shown again, without a new request.
     */
    ArrayList<Object> alAlbums = new ArrayList<Object>();
    ArrayList<Object> alVideos = new ArrayList<Object>();
    /**
     * Songs of the album tapped last. The list is cleared on the UI thread before each album
     * fetch, refilled by getAudios on the worker, and then handed to the drawer's SongListAdapter.
     */
    ArrayList<AudioDetails> alAudioDetails = new ArrayList<AudioDetails>();
    /**
     * Whether scrolling to the end of a grid may request another page. An empty album page clears
     * bLoadingMoreAlbums in getAudioAlbums, and an empty video page clears bLoadingMoreVideos in
     * getVideos. A failed request, which gives a null array, changes neither.
     */
    boolean bLoadingMoreAlbums, bLoadingMoreVideos;
    /**
     * Kept so that a later visit to a tab whose list is already filled can reattach the listener
     * built on its first load.
     */
    AbsListView.OnScrollListener objAlbumsScrollListener, objVideosScrollListener;

    /**
     * Set true by each timing refresh and false after a pause or stop.
     */
    static boolean isSongPlaying = false;


    static TextView txtvwSongName;
    SmartImageView imgvwSongImage;
    public static SeekBar mSeekBar;
    static TextView txtvwCurrentTime;
    static TextView txtvwTotalTime;
    public static ImageView imgvwPrev;
    public static ImageView imgvwPlayPause;
    public static ImageView imgvwNext;
    /**
     * Song being played or chosen last. setViews gives it an empty AudioDetails when it is null,
     * so getAudioID can be called before anything plays. Because the field is static, a song
     * chosen in an earlier instance of the activity is kept.
     */
    static AudioDetails currentSong;
    LinearLayout linlayNowPlayingContainer;
    NowPlayingListAdapter objNowPlayingListAdapter;
    ListView lstvwNowPlaying;
    /**
     * True while no prepared song is loaded. It is set on completion and before each step to
     * another entry, and cleared in onPrepared. While it is true, play/pause fetches the entry
     * again instead of resuming it.
     */
    static boolean isSongCompleted = true;
    /**
     * With loop true, stepping past either end of the queue wraps round to the other end.
     */
    boolean loop = true;
    /**
     * Seek bar progress written by the last timing refresh; a user drag past the buffered part is
     * sent back to this value.
     */
    static int temp_progress = 0;
    /**
     * Set by onError and cleared by onPrepared. onError returns false, so the platform then calls
     * onCompletion, which skips its advance to the next song while this flag is set.
     */
    boolean bMediaPlayerError = false;
    LinearLayout linlayNoData;
    /**
     * Name of the album tapped last in the grid, shown as the drawer header.
     */
    public static String strCurrentAlbumName = "";
    /**
     * Set outside this class on return from a search; onResume clears it and selects
     * iClickedAlbumID.
     */
    public static boolean bFromSearch = false;


    /**
     * Drives the one-second refresh loop. Only what 0 acts, and only while the player is playing:
     * showMediaTiming then posts the next what 0 a second later. The loop thus keeps itself going
     * during playback and ends at the first tick that finds the player paused or stopped. Messages
     * with any other what value do nothing here.
     */
    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    showMediaTiming();
                }
            }
        }
    };
    /**
     * Binds the layout's views. The static view fields are overwritten by each new instance, so
     * the static handler and showMediaTiming write to the views bound last.
     */
    public void setViews() {
        mGridView = (GridView) findViewById(R.id.gridView);
        linlayOptionsContainer = (LinearLayout) findViewById(R.id.xlinlayOptionsContainer);
        linlayNowPlayingContainer = (LinearLayout) findViewById(R.id.xlinlayNowPlayingContainer);
        lstvwNowPlaying = (ListView) findViewById(R.id.xlstvwNowPlaying);
        linlayAudioTab = (LinearLayout) findViewById(R.id.xlinlayAudioTabContainer);
        linlayVideoTab = (LinearLayout) findViewById(R.id.xlinlayVideoTabContainer);
        linlayNowPlayingTab = (LinearLayout) findViewById(R.id.xlinlayNowPlayingTabContainer);
        linlayNoData = (LinearLayout) findViewById(R.id.xlinlayNoData);
        imgvwAudioTab = (ImageView) findViewById(R.id.ximgvwAudioTab);
        imgvwVideoTab = (ImageView) findViewById(R.id.ximgvwVideoTab);
        imgvwNowPlayingTab = (ImageView) findViewById(R.id.ximgvwNowPlayingTab);
        imgvwPrev = (ImageView) findViewById(R.id.ximgvwPrev);
        imgvwNext = (ImageView) findViewById(R.id.ximgvwNext);
        imgvwPlayPause = (ImageView) findViewById(R.id.ximgvwPlayPause);
        imgvwSongImage = (SmartImageView) findViewById(R.id.ximgvwSongImage);
        mSeekBar = (SeekBar) findViewById(R.id.xskbarPlayer);
        txtvwAudioTab = (TextView) findViewById(R.id.xtxtvwAudioTab);
        txtvwVideoTab = (TextView) findViewById(R.id.xtxtvwVideoTab);
        txtvwNowPlayingTab = (TextView) findViewById(R.id.xtxtvwNowPlayingTab);
        txtvwSongName = (TextView) findViewById(R.id.xtxtvwSongName);
        txtvwCurrentTime = (TextView) findViewById(R.id.xtxtvwCurrentTime);
        txtvwTotalTime = (TextView) findViewById(R.id.xtxtvwTotalTime);
        linlayAudioTab.setOnClickListener(this);
        linlayVideoTab.setOnClickListener(this);
        linlayNowPlayingTab.setOnClickListener(this);
        imgvwPrev.setOnClickListener(this);
        imgvwPlayPause.setOnClickListener(this);
        imgvwNext.setOnClickListener(this);
        objUtility.overrideFonts(this, linlayBaseParent);
        txtvwSearchTitle.setText(R.string.bhajan_aarti);
        lstvwNowPlaying.setOnItemClickListener(this);
        mGridView.setOnItemClickListener(this);
        if (currentSong == null)
            currentSong = new AudioDetails();
    }

    /**
     * setAudioView comes after setSlidingLayer because it sets the lock mode on mDrawerLayout,
     * which setSlidingLayer looks up. It comes after setViews because it styles the tab views
     * bound there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhajan_aarti_slider);
        setViews();
        setSlidingLayer();
        setAudioView();
    }

    /**
     * Static so that the handler can call it. It copies the player's current position and duration
     * into the labels and the seek bar, then schedules the next tick. Any exception, for example
     * while views are not yet bound, is printed; no next tick is posted after it, so the loop ends
     * there.
     */
    public static void showMediaTiming() {
        try {
            txtvwCurrentTime.setVisibility(View.VISIBLE);
            txtvwTotalTime.setVisibility(View.VISIBLE);

            // The song name is written again on every tick because stopMediaPlayer and
            // clearPlayerValues blank it.
            txtvwSongName.setText("" + checkforEmpty(currentSong.getAudioName()));
            txtvwCurrentTime.setText(showCurrentTime(mMediaPlayer.getCurrentPosition()));
            txtvwTotalTime.setText(showCurrentTime(mMediaPlayer.getDuration()));
            // Progress is set in the player's milliseconds. onPrepared sets the bar's max to the
            // duration, so both use one scale.
            mSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
            // A tick still pending is replaced, so only one loop runs.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 1000);
            temp_progress = mSeekBar.getProgress();
            isSongPlaying = true;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Formats a millisecond position as minutes and seconds, zero-padding each part to two digits
     * when it is below ten. For 125500, totalsecs is 125, min is 2 and secs is 5, giving "02:05";
     * 754000 gives "12:34". Minutes are not capped at 59, so 3700000 gives "61:40".
     */
    public static String showCurrentTime(int timeinseconds) {
        int totalsecs = timeinseconds / 1000;
        int min = totalsecs / 60;
        int secs = totalsecs - (min * 60);
        // Only a negative argument makes secs negative. For -1500, totalsecs is -1, min is 0
        // because integer division truncates, and secs is -1 and then 0, giving "00:00".
        if (secs < 0)
            secs = 0;
        if (secs < 10) {
            if (min < 10) {
                return "0" + min + ":0" + secs;
            } else {
                return min + ":0" + secs;
            }
        } else {
            if (min < 10) {
                return "0" + min + ":" + secs;
            } else {
                return min + ":" + secs;
            }
        }
    }

    /**
     * Null or the empty string becomes "Unknown". equalsIgnoreCase against "" matches only the
     * empty string, so a name made only of spaces is returned unchanged.
     */
    public static String checkforEmpty(String s) {
        if (s == null || s.equalsIgnoreCase("")) {
            return "Unknown";
        }
        return s;
    }

    // Audio Method Calls

    public ArrayList<Object> getAudioAlbums() {
        // Fetches one album page on the calling thread and blocks on the network, so callers run
        // it on a worker. The request joins the server URL and the method name with, separated by
        // strParameterSeparator, the page number, iPageThreshold, the language ID and the device
        // type. Each entry becomes an Albums object with its ID, name and image path.
        ArrayList<Object> alPage = new ArrayList<Object>();
        JSONParser jsonParser = new JSONParser();
        JSONArray jsonArray = jsonParser
                .getJSONFromUrl(objUtility.strServerURL + strGetAudioAlbumsMethod + strParameterSeparator
                        + iCurrentPageIndex + strParameterSeparator + iPageThreshold + strParameterSeparator
                        + iSelectedLanguageID + strParameterSeparator + iCurrentDeviceType);
        if (jsonArray != null) {
            int length = jsonArray.length();
            if (length > 0) {
                // A non-empty page keeps paging on and an empty one turns it off; a null array
                // leaves the flag as it was.
                bLoadingMoreAlbums = true;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A malformed entry is printed and skipped, and the rest of the page is still
                    // kept.
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Albums objAlbums = new Albums();
                        objAlbums.setAlbumID(jsonObject.getInt("AlbumID"));
                        objAlbums.setAlbumName(jsonObject.getString("AlbumName"));
                        objAlbums.setImagePath(jsonObject.getString("ImagePath"));
                        alPage.add(objAlbums);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            } else {
                bLoadingMoreAlbums = false;
            }
        }
        // This runs on a worker thread. The page is appended to alAlbums on the UI thread (showPage),
        // and the list is never cleared here, so each page adds to the earlier ones; the UI callback
        // posted after this reads the list.
        showPage(alAlbums, alPage, false);
        // Returns the alAlbums list itself, not the page; the callers shown ignore the return
        // value and read the field.
        return alAlbums;
    }

    /**
     * Fetches every song of one album in a single blocking request, without paging, and appends
     * each song to alAudioDetails. It does not clear the list, so the caller clears it first. A
     * null or empty reply leaves the list empty, which the caller reports as no data.
     */
    public void getAudios(int iAlbumID) {
        JSONParser jsonParser = new JSONParser();
        JSONArray jsonArray = jsonParser
                .getJSONFromUrl(objUtility.strServerURL + strGetAudiosMethod + strParameterSeparator + iAlbumID
                        + strParameterSeparator + iSelectedLanguageID + strParameterSeparator + iCurrentDeviceType);
        if (jsonArray != null) {
            int length = jsonArray.length();
            if (length > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AudioDetails objAudioDetails = new AudioDetails();
                        objAudioDetails.setAudioID(jsonObject.getInt("AudioID"));
                        objAudioDetails.setAudioName(jsonObject.getString("AudioName"));
                        objAudioDetails.setSinger(jsonObject.getString("Singer"));
                        objAudioDetails.setAudioPath(jsonObject.getString("AudioPath"));
                        objAudioDetails.setDuration(jsonObject.getString("Duration"));
                        objAudioDetails.setAlbumID(jsonObject.getInt("AlbumID"));
                        alAudioDetails.add(objAudioDetails);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            }
        }
    }

    // Video Method Calls

    public void getVideos() {
        // Builds the request and handles each entry as getAudioAlbums does, but for videos. Here
        // an empty page turns bLoadingMoreVideos off, while a non-empty one does not turn it on;
        // the UI callback after the first page sets it true.
        ArrayList<Object> alPage = new ArrayList<Object>();
        JSONParser jsonParser = new JSONParser();
        JSONArray jsonArray = jsonParser
                .getJSONFromUrl(objUtility.strServerURL + strGetVideosMethod + strParameterSeparator + iCurrentPageIndex
                        + strParameterSeparator + iPageThreshold + strParameterSeparator + iSelectedLanguageID
                        + strParameterSeparator + iCurrentDeviceType);
        if (jsonArray != null) {
            int length = jsonArray.length();
            if (length > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Videos objVideos = new Videos();
                        objVideos.setVideoID(jsonObject.getInt("VideoID"));
                        objVideos.setVideoName(jsonObject.getString("VideoName"));
                        objVideos.setVideoPath(jsonObject.getString("VideoPath"));
                        objVideos.setImagePath(jsonObject.getString("ImagePath"));
                        alPage.add(objVideos);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            } else {
                bLoadingMoreVideos = false;
            }
        }
        // Nothing is returned; callers read alVideos after the page is handed over.
        showPage(alVideos, alPage, false);
    }

    FrameLayout actContent;
    /**
     * Header row of the drawer list, set to strCurrentAlbumName after an album's songs arrive.
     */
    TextView headerTextView;

    /**
     * Builds the song drawer. It has a header row that cannot be selected and a width of 70% of
     * iDeviceWidth, so 1080 gives 756. Its toggle refreshes the options menu when the drawer opens
     * or closes, and its item listener turns a tapped song into the whole now-playing queue.
     */
    @Override
    public void setSlidingLayer() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.drawer_list);
        View mTop = getLayoutInflater().inflate(R.layout.country_item, null);
        headerTextView = (TextView) mTop.findViewById(R.id.country_name);
        mDrawerList.setAdapter(null);
        // The header only names the album: it is no song, so a tap on it is not taken.
        mDrawerList.addHeaderView(mTop, null, false);

        int width = (int) (iDeviceWidth * 0.7);
        mDrawerList.getLayoutParams().width = width;

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_launcher, R.string.drawer_open,
                R.string.drawer_close) {
            public void onDrawerClosed(View view) {

                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {

                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // A tap replaces content_frame with a RiverFragment given the raw list position, header
        // included, then rebuilds the queue. setNowPlayingView must run before the simulated tap
        // on row 0, because it installs the adapter holding the new queue and the listener that
        // starts playback.
        mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                RiverFragment rFragment = new RiverFragment();
                Bundle data = new Bundle();
                data.putInt("position", position);
                rFragment.setArguments(data);

                FragmentManager frgManager = getFragmentManager();
                FragmentTransaction ft = frgManager.beginTransaction();
                ft.replace(R.id.content_frame, rFragment);
                ft.commit();
                mDrawerLayout.closeDrawer(mDrawerList);
                // The tapped song becomes the only entry, so row 0 in the simulated tap below is
                // that song.
                alNowPlaying.clear();
                // the list's first row is the header view
                addToPlaylist(alAudioDetails.get(position - 1));
                setNowPlayingView();
                lstvwNowPlaying.performItemClick(lstvwNowPlaying, 0, lstvwNowPlaying.getItemIdAtPosition(0));
            }

        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Lets the drawer toggle handle the home icon first; only items it does not take go on to
        // the base class.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Redraws the drawer's song rows. On return from a search, it also selects the searched album
     * and opens its songs as if that grid cell had been tapped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (objSongListAdapter != null)
            objSongListAdapter.notifyDataSetChanged();
        if (bFromSearch) {
            boolean bIsExist = false;
            bFromSearch = false;

            // Looks first among the albums already loaded; the index of the match becomes the grid
            // position to select.
            if (alAlbums != null) {
                for (int i = 0; i < alAlbums.size(); i++) {
                    if (iClickedAlbumID == ((Albums) alAlbums.get(i)).getAlbumID()) {
                        iSelectedAlbumPosition = i;
                        bIsExist = true;
                        break;
                    }
                }

                // With 20 albums loaded and the searched one absent, it is added at index 20 and
                // that index is selected. If the album is in neither list, iSelectedAlbumPosition
                // keeps its earlier value.
                if (!bIsExist) {
                    // The searched album is added (not the whole result list) and the tap below goes to it.
                    for (Object objResult : SearchActivity.alSearchResults)
                        if (((Albums) objResult).getAlbumID() == iClickedAlbumID) {
                            alAlbums.add(objResult);
                            iSelectedAlbumPosition = alAlbums.size() - 1;
                            break;
                        }
                }

                // setAudioView rebuilds the grid adapter with the selection highlighted; if
                // alAlbums is still empty, it starts the first fetch instead.
                setAudioView();

                // onItemClick reads only the position, so it does not use the child view passed
                // here.
                mGridView.performItemClick(mGridView.getChildAt(iSelectedAlbumPosition), iSelectedAlbumPosition,
                        mGridView.getAdapter().getItemId(iSelectedAlbumPosition));
            }
        }
    }

    /**
     * Shows the album grid. It styles the three tabs with audio selected, unlocks the drawer, and
     * uses 2 columns for device type 3 and 3 otherwise. On a first visit with an empty alAlbums it
     * fetches page 1 on a worker behind a loading dialog. Later visits build a new adapter over
     * the albums already held and reattach the stored scroll listener.
     */
    public void setAudioView() {
        linlayNoData.setVisibility(View.GONE);
        bIsAudioClicked = true;
        bIsVideoClicked = false;
        bIsNowPlayingClicked = false;

        txtvwAudioTab.setSelected(true);
        txtvwVideoTab.setSelected(false);
        txtvwNowPlayingTab.setSelected(false);
        linlayAudioTab.setBackgroundResource(R.drawable.tab_left);
        linlayVideoTab.setBackgroundResource(R.drawable.tab_middle_select);
        linlayNowPlayingTab.setBackgroundResource(R.drawable.tab_right_select);
        txtvwAudioTab.setTextColor(getResources().getColor(R.color.white));
        txtvwVideoTab.setTextColor(getResources().getColor(R.color.app_text_color));
        txtvwNowPlayingTab.setTextColor(getResources().getColor(R.color.app_text_color));
        imgvwAudioTab.setImageResource(R.drawable.tab_audio);
        imgvwVideoTab.setImageResource(R.drawable.tab_video_select);
        imgvwNowPlayingTab.setImageResource(R.drawable.tab_nowplaying_select);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        linlayNowPlayingContainer.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);
        // The grid is emptied at once so the previous tab's items do not show while a new adapter
        // is pending.
        mGridView.setAdapter(null);
        if (iCurrentDeviceType == 3) {
            mGridView.setNumColumns(2);
        } else {
            mGridView.setNumColumns(3);
        }
        imgvwSearchTitle.setVisibility(View.VISIBLE);
        iCurrentPageIndex = 1;
        // An empty list means no page has arrived yet, either on a first visit or because earlier
        // fetches returned nothing.
        if (alAlbums != null && alAlbums.size() == 0) {
            Thread mThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    getAudioAlbums();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            objUtility.dismissDialog();
                            // Runs after the worker's fetch. A first page with items gets a new
                            // adapter and a scroll listener for further pages, and paging is
                            // switched on whatever the fetch set. With no items, the no-data panel
                            // is shown instead.
                            if (alAlbums != null && alAlbums.size() > 0) {
                                objAudioAdapter = new VideoAdapter(BhajanAartiActivity.this, alAlbums);
                                mGridView.setAdapter(objAudioAdapter);
                                bLoadingMoreAlbums = true;
                                mGridView.setOnScrollListener(objAlbumsScrollListener = new AbsListView.OnScrollListener() {

                                    @Override
                                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                                    }

                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                                         int totalItemCount) {
                                        try {
                                            // True when the grid's last item is visible and its
                                            // bottom edge is inside the grid, that is, when the
                                            // user has scrolled to the very end. An exception in
                                            // this test, for example while the grid has no
                                            // children yet, is printed and ignored.
                                            if (mGridView.getLastVisiblePosition() == (mGridView.getAdapter().getCount() - 1)
                                                    && mGridView.getChildAt(mGridView.getChildCount() - 1).getBottom() <= mGridView
                                                    .getHeight() && mGridView.getChildCount() > 0) {
                                                // Paging stops for good once a page comes back
                                                // empty, since nothing in the listener turns the
                                                // flag on again. While the loading dialog shows, a
                                                // page is on its way and no other is asked for.
                                                if (bLoadingMoreAlbums && Utilities.progressDialog == null) {
                                                    // The page number moves on before the request, so
                                                    // getAudioAlbums asks for the next page. Each new
                                                    // page goes into the same alAlbums list, so
                                                    // notifyDataSetChanged shows it after the earlier
                                                    // ones.
                                                    iCurrentPageIndex++;
                                                    Thread mThread = new Thread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            getAudioAlbums();
                                                            runOnUiThread(new Runnable() {

                                                                @Override
                                                                public void run() {
                                                                    objUtility.dismissDialog();
                                                                    objAudioAdapter.notifyDataSetChanged();
                                                                }
                                                            });
                                                        }
                                                    });

                                                    if (objUtility.isInternetConnected(mActivity)) {
                                                        objUtility.showDialog(mActivity, getString(R.string.loading));
                                                        mThread.start();
                                                    } else {
                                                        objUtility.showAlertDialog(mActivity,
                                                                getString(R.string.check_internet_connection));
                                                    }
                                                }
                                            }
                                        } catch (Exception exp) {
                                            exp.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                linlayNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            });

            // Without a connection nothing is fetched and an alert is shown; the grid stays empty
            // until the tab is chosen again.
            if (objUtility.isInternetConnected(mActivity)) {
                objUtility.showDialog(mActivity, getString(R.string.loading));
                mThread.start();
            } else {
                objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
            }
        } else {
            // Returning to a filled list resumes paging from the page number that pagesLoaded
            // gives for alAlbums.
            iCurrentPageIndex = pagesLoaded(alAlbums);
            mGridView.setOnScrollListener(objAlbumsScrollListener);
            objAudioAdapter = new VideoAdapter(BhajanAartiActivity.this, alAlbums);
            // Restores on the new adapter the highlight of the album tapped last; -1 means no
            // album has been tapped.
            if (iSelectedAlbumPosition >= 0) {
                objAudioAdapter.setCurrentSelectedItem(iSelectedAlbumPosition);
            }
            mGridView.setAdapter(objAudioAdapter);
        }
    }

    /**
     * Shows the video grid in the same steps as setAudioView, but over alVideos. The drawer is
     * locked closed and no selection is restored, and a tap on a video opens the player activity
     * instead of the drawer.
     */
    public void setVideoView() {
        linlayNoData.setVisibility(View.GONE);
        bIsAudioClicked = false;
        bIsVideoClicked = true;
        bIsNowPlayingClicked = false;

        txtvwAudioTab.setSelected(false);
        txtvwVideoTab.setSelected(true);
        txtvwNowPlayingTab.setSelected(false);
        linlayAudioTab.setBackgroundResource(R.drawable.tab_left_select);
        linlayVideoTab.setBackgroundResource(R.drawable.tab_middle);
        linlayNowPlayingTab.setBackgroundResource(R.drawable.tab_right_select);
        txtvwAudioTab.setTextColor(getResources().getColor(R.color.app_text_color));
        txtvwVideoTab.setTextColor(getResources().getColor(R.color.white));
        txtvwNowPlayingTab.setTextColor(getResources().getColor(R.color.app_text_color));
        imgvwAudioTab.setImageResource(R.drawable.tab_audio_select);
        imgvwVideoTab.setImageResource(R.drawable.tab_video);
        imgvwNowPlayingTab.setImageResource(R.drawable.tab_nowplaying_select);
        imgvwSearchTitle.setVisibility(View.VISIBLE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        linlayNowPlayingContainer.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);
        if (iCurrentDeviceType == 3) {
            mGridView.setNumColumns(2);
        } else {
            mGridView.setNumColumns(3);
        }
        mGridView.setAdapter(null);
        iCurrentPageIndex = 1;
        if (alVideos != null && alVideos.size() == 0) {
            Thread mThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    getVideos();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            objUtility.dismissDialog();
                            if (alVideos != null && alVideos.size() > 0) {
                                objAudioAdapter = new VideoAdapter(BhajanAartiActivity.this, alVideos);
                                mGridView.setAdapter(objAudioAdapter);
                                // Video paging is switched on only here, after a first page with
                                // items; getVideos itself only switches it off.
                                bLoadingMoreVideos = true;
                                mGridView.setOnScrollListener(objVideosScrollListener = new AbsListView.OnScrollListener() {

                                    @Override
                                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                                    }

                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                                         int totalItemCount) {
                                        try {
                                            if (mGridView.getLastVisiblePosition() == (mGridView.getAdapter().getCount() - 1)
                                                    && mGridView.getChildAt(mGridView.getChildCount() - 1).getBottom() <= mGridView
                                                    .getHeight() && mGridView.getChildCount() > 0) {
                                                if (bLoadingMoreVideos && Utilities.progressDialog == null) {
                                                    iCurrentPageIndex++;
                                                    Thread mThread = new Thread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            getVideos();
                                                            runOnUiThread(new Runnable() {

                                                                @Override
                                                                public void run() {
                                                                    objUtility.dismissDialog();
                                                                    objAudioAdapter.notifyDataSetChanged();
                                                                }
                                                            });
                                                        }
                                                    });

                                                    if (objUtility.isInternetConnected(mActivity)) {
                                                        objUtility.showDialog(mActivity, getString(R.string.loading));
                                                        mThread.start();
                                                    } else {
                                                        objUtility.showAlertDialog(mActivity,
                                                                getString(R.string.check_internet_connection));
                                                    }
                                                }
                                            }
                                        } catch (Exception exp) {
                                            exp.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                linlayNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            });

            if (objUtility.isInternetConnected(mActivity)) {
                objUtility.showDialog(mActivity, getString(R.string.loading));
                mThread.start();
            } else {
                objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
            }
        } else {
            iCurrentPageIndex = pagesLoaded(alVideos);
            mGridView.setOnScrollListener(objVideosScrollListener);
            objAudioAdapter = new VideoAdapter(BhajanAartiActivity.this, alVideos);
            mGridView.setAdapter(objAudioAdapter);
        }
    }

    /**
     * Shows the now-playing queue with the playing row marked, and makes sure a player exists with
     * this activity as its prepared, completion and error listener. Its own list listener replaces
     * the activity, which setViews set as the list's listener, so from then on a row tap plays
     * that entry.
     */
    public void setNowPlayingView() {
        linlayNoData.setVisibility(View.GONE);
        bIsAudioClicked = false;
        bIsVideoClicked = false;
        bIsNowPlayingClicked = true;

        txtvwAudioTab.setSelected(false);
        txtvwVideoTab.setSelected(false);
        txtvwNowPlayingTab.setSelected(true);
        linlayAudioTab.setBackgroundResource(R.drawable.tab_left_select);
        linlayVideoTab.setBackgroundResource(R.drawable.tab_middle_select);
        linlayNowPlayingTab.setBackgroundResource(R.drawable.tab_right);
        txtvwAudioTab.setTextColor(getResources().getColor(R.color.app_text_color));
        txtvwVideoTab.setTextColor(getResources().getColor(R.color.app_text_color));
        txtvwNowPlayingTab.setTextColor(getResources().getColor(R.color.white));
        imgvwAudioTab.setImageResource(R.drawable.tab_audio_select);
        imgvwVideoTab.setImageResource(R.drawable.tab_video_select);
        imgvwNowPlayingTab.setImageResource(R.drawable.tab_nowplaying);
        linlayNowPlayingContainer.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);
        // A new adapter over alNowPlaying is built on each visit and given the position and ID of
        // the current song for the highlight.
        objNowPlayingListAdapter = new NowPlayingListAdapter(mActivity, alNowPlaying);
        objNowPlayingListAdapter.setSongInterfaceListener(this);
        objNowPlayingListAdapter.setCurrentPlayingSongPosition(iSelectedAudioPosition);
        objNowPlayingListAdapter.setCurrentPlayingID(currentSong.getAudioID());
        lstvwNowPlaying.setAdapter(objNowPlayingListAdapter);
        imgvwSearchTitle.setVisibility(View.INVISIBLE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        lstvwNowPlaying.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                // Reads from alNowPlaying by the tapped row, so rows and queue entries match one
                // to one; this list has no header.
                currentSong = alNowPlaying.get(position);
                // The tapped entry becomes the one next, previous and completion step from.
                iSelectedAudioPosition = position;
                objNowPlayingListAdapter.setCurrentPlayingSongPosition(position);
                objNowPlayingListAdapter.setCurrentPlayingID(currentSong.getAudioID());
                objNowPlayingListAdapter.notifyDataSetChanged();
                // Offline, the row is still marked as chosen, but nothing starts playing and no
                // alert is shown.
                if (objUtility.isInternetConnected(mActivity)) {
                    startMediaPlayer(currentSong.getAudioPath());
                    // Half a second later the list scrolls so the tapped row is shown.
                    lstvwNowPlaying.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            lstvwNowPlaying.setSelection(position);
                        }
                    }, 500);
                }
            }
        });
        // A first visit only creates the player. On later visits with a song loaded, the controls
        // are set to match whether it is playing or paused, and showMediaTiming restarts the
        // refresh. If the song is paused, that refresh runs once and its next tick stops.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            if (!isSongCompleted) {
                if (mMediaPlayer.isPlaying()) {
                    enabledPlayerControl();
                    imgvwPlayPause.setImageResource(R.drawable.pause);
                    mSeekBar.setEnabled(true);
                } else {
                    mSeekBar.setEnabled(false);
                    imgvwPlayPause.setImageResource(R.drawable.play);
                }
                mSeekBar.setMax(mMediaPlayer.getDuration());
                showMediaTiming();
                enabledPlayerControl();
            }
        }
        // Set on every visit, whether the player was created just now or earlier.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(BhajanAartiActivity.this);
        mMediaPlayer.setOnCompletionListener(BhajanAartiActivity.this);
        mMediaPlayer.setOnErrorListener(BhajanAartiActivity.this);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // A drag is accepted only to a point already buffered, which the secondary progress
            // shows; beyond that point the bar returns to temp_progress. With max 200000 and 50%
            // buffered, the secondary progress is 100000: a drag to 80000 seeks there, and a drag
            // to 150000 snaps back.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    int secProgress = seekBar.getSecondaryProgress();
                    if (secProgress > progress)
                        mMediaPlayer.seekTo(progress);
                    else
                        seekBar.setProgress(temp_progress);
                }
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Converts the buffered percentage to the bar's millisecond scale, dividing first.
                // Max 200000 at 37% gives 2000 * 37 = 74000; max 199999 gives 1999 * 37 = 73963,
                // since the integer division drops the remainder.
                mSeekBar.setSecondaryProgress(mSeekBar.getMax() / 100 * percent);
            }
        });
    }

    /**
     * After the base class handles its own views, routes taps on the three tabs and on the
     * previous, play/pause and next buttons.
     */
    @Override
	public void onClick(View v) {
        super.onClick(v);
		if (v == linlayAudioTab) {
			setAudioView();
		} else if (v == linlayVideoTab) {
			setVideoView();
		} else if (v == linlayNowPlayingTab) {
			setNowPlayingView();
		} else if (v == imgvwPrev) {
			playSongFromList(false);
		} else if (v == imgvwPlayPause) {
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					imgvwPlayPause.setImageResource(R.drawable.play);
					mMediaPlayer.pause();
					isSongPlaying = false;
					// mHandler acts only on what 0, so this message does nothing by itself; the
					// refresh loop ends at its next tick, which finds the player paused.
					mHandler.sendEmptyMessage(1);
					mSeekBar.setEnabled(false);
				} else {
					// After a completion or a stop there is no prepared song to resume, so the
					// entry at iSelectedAudioPosition is fetched and prepared again.
					if (!isSongCompleted) {
						imgvwPlayPause.setImageResource(R.drawable.pause);
						mMediaPlayer.start();
						// Starts the refresh loop again at once.
						mHandler.sendEmptyMessage(0);
						mSeekBar.setEnabled(true);
					} else {
						if (objUtility.isInternetConnected(mActivity))
							GetAndPlayCompleteSong();
						else
							objUtility.showAlertDialog(mActivity, getString(R.string.no_data_available));
					}
				}
			}
		} else if (v == imgvwNext) {
			playSongFromList(true);
		}
	}

    /**
     * Handles taps on the grid, choosing a branch by tab flag; it also handles the now-playing
     * list until setNowPlayingView replaces the listener there. On the audio tab it highlights the
     * album, records its ID and name, and empties the song list and the drawer. It then fetches
     * the songs on a worker and, on the UI thread, fills the drawer and opens it, or closes it if
     * it was already open.
     */
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if (bIsAudioClicked) {
            try {
                iSelectedAlbumPosition = position;
                objAudioAdapter.setCurrentSelectedItem(position);
                objAudioAdapter.notifyDataSetChanged();
                iCurrentAlbumID = ((Albums) alAlbums.get(position)).getAlbumID();
                strCurrentAlbumName = ((Albums) alAlbums.get(position)).getAlbumName();
                Log.d("CurrentAlbumID ", "" + iCurrentAlbumID);
                Log.d("SelectedAlbumPosition ", "" + iSelectedAlbumPosition);
                Log.d("CurrentAlbumName ", strCurrentAlbumName);
                // Both are emptied on the UI thread before the worker starts, so the drawer shows
                // no rows while getAudios refills the list.
                alAudioDetails.clear();
                mDrawerList.setAdapter(null);
                Thread mThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        getAudios(iCurrentAlbumID);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    objUtility.dismissDialog();
                                    if (alAudioDetails != null && alAudioDetails.size() > 0) {
                                        // The song adapter is made only once, on the first album
                                        // with songs, over alAudioDetails, which later albums
                                        // refill in place. Each time, it is given the current
                                        // song's ID, the queue and this activity as its listener.
                                        if (objSongListAdapter == null) {
                                            objSongListAdapter = new SongListAdapter(BhajanAartiActivity.this,
                                                    alAudioDetails);
                                        }
                                        for (int i = 0; i < alAudioDetails.size(); i++) {
                                            Log.d("Audio " + i, "" + alAudioDetails.get(i).getAudioID());
                                        }
                                        objSongListAdapter.setCurrentPlayingSongID(currentSong.getAudioID());
                                        objSongListAdapter.setNowPlayingList(alNowPlaying);
                                        objSongListAdapter.setSongInterfaceListener(BhajanAartiActivity.this);
                                        mDrawerList.setAdapter(objSongListAdapter);
                                        headerTextView.setText(strCurrentAlbumName);
                                        // A tap while the drawer is open closes it; otherwise the
                                        // drawer opens on the new songs.
                                        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                                            mDrawerLayout.closeDrawer(mDrawerList);
                                        } else {
                                            mDrawerLayout.openDrawer(mDrawerList);
                                        }
                                    } else {
                                        objUtility.showAlertDialog(mActivity,
                                                getString(R.string.no_data_available));
                                    }
                                } catch (Exception exp) {
                                    objUtility.showAlertDialog(mActivity, getString(R.string.no_data_available));
                                    exp.printStackTrace();
                                }
                            }
                        });
                    }
                });

                if (objUtility.isInternetConnected(mActivity)) {
                    objUtility.showDialog(mActivity, getString(R.string.loading));
                    mThread.start();
                } else {
                    objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
                }
            } catch (Exception exp) {
                objUtility.showAlertDialog(mActivity, getString(R.string.no_data_available));
                exp.printStackTrace();
            }
        } else if (bIsVideoClicked) {
            // The video's path goes to the player activity under the extra key "URL".
            if (objUtility.isInternetConnected(mActivity)) {
                Intent intent = new Intent(this, YouTubePlayerActivity.class);
                intent.putExtra("URL", ((Videos) alVideos.get(position)).getVideoPath());
                startActivity(intent);
            } else {
                objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
            }
        } else if (bIsNowPlayingClicked) {
            objUtility.showToast(this, "Song " + (position + 1) + " Clicked ");
        }
    }

    /**
     * Called by the song adapter through SongInterface and by the drawer's item listener. No check
     * for duplicates is made, so the same song can be queued twice. objSongListAdapter already
     * exists by then, because it is created when an album's songs arrive, before any drawer row
     * can be tapped.
     */
    @Override
    public void addToPlaylist(AudioDetails objAudioDetails) {
        objUtility.showToast(mActivity, "Song is added to Now Playing list.");
        alNowPlaying.add(objAudioDetails);
        objSongListAdapter.setNowPlayingList(alNowPlaying);
    }

    @Override
    public void isSongInNowPlaying() {

    }

    /**
     * startMediaPlayer disables the controls before preparing and onPrepared enables them again,
     * so previous, next and play/pause cannot act while a stream is loading.
     */
    public void disabledPlayerControl() {
        imgvwPrev.setEnabled(false);
        imgvwNext.setEnabled(false);
        imgvwPlayPause.setEnabled(false);
        mSeekBar.setEnabled(false);
    }

    public void enabledPlayerControl() {
        imgvwPrev.setEnabled(true);
        imgvwNext.setEnabled(true);
        imgvwPlayPause.setEnabled(true);
        mSeekBar.setEnabled(true);
    }

    /**
     * Shows the failure, sets bMediaPlayerError and blanks the player display. Returning false
     * makes the platform call onCompletion next, which the flag turns into a no-op, so a failed
     * song does not skip ahead.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        objUtility.dismissDialog();
        objUtility.showAlertDialog(mActivity, getString(R.string.unable_to_play_song));
        bMediaPlayerError = true;
        clearPlayerValues();
        return false;
    }

    /**
     * Runs once prepareAsync finishes. It looks up currentSong's album in alAlbums for the cover
     * image, so a song whose album is not in the grid shows no image. It then marks a song as
     * loaded, scales the seek bar to the duration in milliseconds, starts playback and begins the
     * one-second refresh.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        bMediaPlayerError = false;
        try {
            imgvwSongImage.setImageDrawable(null);
            for (int k = 0; k < alNowPlaying.size(); k++) {
                for (int i = 0; i < alAlbums.size(); i++) {
                    if (((Albums) alAlbums.get(i)).getAlbumID() == currentSong.getAlbumID()) {
                        imgvwSongImage.setImageUrl(((Albums) alAlbums.get(i)).getImagePath());
                        break;
                    }
                }
            }
            if (objNowPlayingListAdapter != null)
                objNowPlayingListAdapter.notifyDataSetChanged();
            enabledPlayerControl();
            objUtility.dismissDialog();
            isSongCompleted = false;
            mMediaPlayer.setOnCompletionListener(BhajanAartiActivity.this);
            mSeekBar.setMax(mMediaPlayer.getDuration());
            mSeekBar.setEnabled(true);
            mp.start();
            imgvwPlayPause.setImageResource(R.drawable.pause);
            showMediaTiming();
        } catch (Exception e) {
            objUtility.dismissDialog();
            objUtility.showAlertDialog(mActivity, getString(R.string.unable_to_play_song));
        }
    }

    /**
     * Stops and resets the player, clears the display and plays the next queue entry, wrapping to
     * the first after the last; after an error it does nothing.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!bMediaPlayerError) {
            isSongCompleted = true;
            mHandler.sendEmptyMessage(1);
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            stopMediaPlayer(true);
            playSongFromList(true);
        }
    }

    /**
     * Moves iSelectedAudioPosition one step and plays that entry. With loop true the step wraps:
     * in a queue of 3, next from 2 goes to 3 and then to 0, and previous from 0 goes to -1 and
     * then to 2. isSongCompleted is set first, so a failed play leaves play/pause ready to fetch
     * again. Offline, the position is left alone and an alert is shown.
     */
    private void playSongFromList(boolean isIncrement) {
        if (objUtility.isInternetConnected(this)) {
            isSongCompleted = true;
            if (isIncrement)
                iSelectedAudioPosition++;
            else
                iSelectedAudioPosition--;
            if (iSelectedAudioPosition < 0) {
                if (loop) {
                    iSelectedAudioPosition = alNowPlaying.size() - 1;
                } else {
                    if (isIncrement)
                        iSelectedAudioPosition++;
                    else
                        iSelectedAudioPosition--;
                    iSelectedAudioPosition = alNowPlaying.size() - 1;
                }
            } else if (iSelectedAudioPosition >= alNowPlaying.size()) {
                if (loop) {
                    iSelectedAudioPosition = 0;
                } else {
                    iSelectedAudioPosition = 0;
                    if (isIncrement)
                        iSelectedAudioPosition++;
                    else
                        iSelectedAudioPosition--;
                }
            }
            // The player is reset and the display cleared before the new entry is fetched.
            stopMediaPlayer(true);
            GetAndPlayCompleteSong();
        } else {
            objUtility.showAlertDialog(mActivity, getString(R.string.no_data_available));
        }
    }

    // Start Media Player...
    private void startMediaPlayer(String Song_url) {
        // Shows a loading dialog and disables the controls, then readies the player and starts an
        // asynchronous prepare; onPrepared or onError dismisses the dialog. reset returns a reused
        // player to its idle state, which setDataSource needs. If setting the source throws, the
        // dialog gives way to an alert and the reference is dropped, so the next play creates a
        // new player.
        objUtility.showDialog(mActivity, getString(R.string.loading_audio));
        disabledPlayerControl();
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying())
                    mMediaPlayer.stop();
                mMediaPlayer.reset();
            } else {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.setDataSource(this, Uri.parse(Song_url));
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            showErrorDialogForMediaPlayer();
            mMediaPlayer = null;
        }
    }

    /**
     * Dismisses the loading dialog, then shows a no-data alert; an exception from either call is
     * ignored.
     */
    public void showErrorDialogForMediaPlayer() {
        try {
            objUtility.dismissDialog();
            objUtility.showAlertDialog(mActivity, getString(R.string.no_data_available));
        } catch (Exception e) {
        }
    }

    /**
     * Stops any playback, clamps the position into the queue, marks that entry in the now-playing
     * adapter and starts streaming it. The clamp repeats the wrap in playSongFromList for callers
     * such as play/pause that come here directly: in a queue of 4, position 4 becomes 0 and -1
     * becomes 3. Any exception, for example from an empty queue or an adapter not yet built, is
     * swallowed, so nothing plays.
     */
    private void GetAndPlayCompleteSong() {
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    imgvwPlayPause.setImageResource(R.drawable.play);
                    isSongPlaying = false;
                    mHandler.sendEmptyMessage(1);
                    mSeekBar.setEnabled(false);
                }
                mMediaPlayer.reset();
            }
            if (iSelectedAudioPosition < 0) {
                iSelectedAudioPosition = alNowPlaying.size() - 1;
            } else if (iSelectedAudioPosition >= alNowPlaying.size()) {
                iSelectedAudioPosition = 0;
            }
            currentSong = alNowPlaying.get(iSelectedAudioPosition);
            if (currentSong != null) {
                objNowPlayingListAdapter.setCurrentPlayingSongPosition(iSelectedAudioPosition);
                objNowPlayingListAdapter.setCurrentPlayingID(currentSong.getAudioID());
                if (objUtility.isInternetConnected(mActivity)) {
                    startMediaPlayer(currentSong.getAudioPath());
                    lstvwNowPlaying.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            lstvwNowPlaying.setSelection(iSelectedAudioPosition);
                        }
                    }, 500);
                } else {
                    showErrorDialogForMediaPlayer();
                }
            } else {
                showErrorDialogForMediaPlayer();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Blanks the display and, when asked, stops and resets the player without releasing it, so it
     * can take a new source. Any exception, including an IllegalStateException from the player, is
     * ignored.
     */
    public void stopMediaPlayer(boolean ResetMediaPlayer) {
        try {
            mHandler.sendEmptyMessage(1);
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
            txtvwSongName.setText("");
            txtvwCurrentTime.setText("00:00");
            txtvwTotalTime.setText("00:00");
            imgvwPlayPause.setImageResource(R.drawable.play);
            mSeekBar.setEnabled(false);
            if (ResetMediaPlayer == true && mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                } else {
                    mMediaPlayer.reset();
                }
            }
            isSongPlaying = false;
        } catch (IllegalStateException exception) {

        } catch (Exception exception) {
        }
    }

    /**
     * Implements SongInterface for removing the playing song. Unlike stopMediaPlayer it releases
     * the player, and it does nothing when no player exists.
     */
    @Override
    public void removeCurrentPlayingSong() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            } else {
                mMediaPlayer.reset();
            }
            // Released, and with the reference gone, the next play or tab visit creates a new player.
            mMediaPlayer.release();
            mMediaPlayer = null;
            clearPlayerValues();
        }
    }

    /**
     * Resets the display to an empty state with the placeholder image and redraws the queue; it
     * leaves the player and currentSong as they are.
     */
    public void clearPlayerValues() {
        txtvwCurrentTime.setVisibility(View.VISIBLE);
        txtvwTotalTime.setVisibility(View.VISIBLE);
        txtvwSongName.setText("");
        txtvwCurrentTime.setText("00:00");
        txtvwTotalTime.setText("00:00");
        imgvwPlayPause.setImageResource(R.drawable.play);
        imgvwSongImage.setImageDrawable(null);
        imgvwSongImage.setImageResource(R.drawable.image_placeholder);
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        if (objNowPlayingListAdapter != null)
            objNowPlayingListAdapter.notifyDataSetChanged();
    }
}
