/*
 * Shows one saint at a time under five tabs: life text, a paged video grid, an upcoming-program
 * list, a paged discourse grid and a photo carousel, with a strip of saint thumbnails for
 * switching saints. A tab button click runs handleButtonClick to style the tabs, then that tab's
 * setter. The setter either rebinds its cached list or, when the list is empty and the device is
 * online, fetches JSON on a worker thread and binds it on the UI thread. Saint position and ID,
 * the per-tab lists, the shared grid and the page counter are fields all tabs read. Picking a
 * saint in the strip empties the lists and reloads the selected tab.
 */
package com.melrinex.sanskar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.digitalaria.gama.carousel.Carousel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.galbedex.adapters.AagamiListAdapter;
import com.galbedex.adapters.GamaCoverFlowAdapter;
import com.galbedex.adapters.VideoAdapter;
import com.galbedex.entities.AagamiProgram;
import com.galbedex.entities.AagamiProgramWithDate;
import com.galbedex.entities.Images;
import com.galbedex.entities.JSONParser;
import com.galbedex.entities.Jivan;
import com.galbedex.entities.Saint;
import com.galbedex.entities.SaintData;
import com.galbedex.entities.Videos;
import com.brabelor.customviews.JustifiedTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a saint's life, videos, upcoming programs, discourses and photos.
 */
public class SantGuruActivity extends BaseActivity {

	/** Set when the activity is reopened from a search. */
	public static  boolean bFromSearch=false;
	
	
	/** The content containers. */
	LinearLayout linlayLifeContainer,linlayGridViewContainer,linlayAagamiListContainer,linlaySantGuruContainer,
	linlayLoadingBar;

	/** The cover flow container. */
	RelativeLayout rellayCoverFlowContainer,rl;

	/** The bottom saint scroll view. */
	HorizontalScrollView hrscrvwBottomContainer;

	/** The full size image. */
	ImageView imgvwFullImage;

	/** The progress bar. */
	ProgressBar progressBar;

	/** The lstvw aagami. */
	ListView lstvwAagami;

	/** The my carousel. */
	Carousel myCarousel;

	/** The video grid. */
	GridView mGridView;

	/** The frmlay full image container. */
	FrameLayout frmlayFullImageContainer;

	/** The tab buttons. */
	Button btnLife,btnVideo,btnForthComing,btnPhotos,btnPravachanKatha;

	/** The saint name views. */
	TextView txtvwSantName,txtvwSantNameAagami;

	/** The txtvw saint jivan. */
	JustifiedTextView txtvwSantJivan;
	
	
	/** Clicked button. */
	int iClickedButton;

	/** The server method names. */
	String strGetJivanMethod="GetSantDetail",
			strGetVideosMethod="GetSantVideos",
			strGetAagamiMethod="GetProgramsBySantID",
			strGetPravachanKathaMethod="GetSantKathaPravachan",
			strGetPhotosMethod="GetSantImages",strSelectedSaintName=" ";

	/** The al jivan. */
	ArrayList<Jivan> alJivan= new ArrayList<Jivan>();

	/** The al videos. */
	ArrayList<Object> alVideos= new ArrayList<Object>();

	/** The al aagami programs. */
	ArrayList<AagamiProgram> alAagamiPrograms= new ArrayList<AagamiProgram>();

	/** The al aagami programs with date. */
	ArrayList<AagamiProgramWithDate> alAagamiProgramsWithDate= new ArrayList<AagamiProgramWithDate>();
	
	/** The al katha pravachan. */
	ArrayList<Object> alKathaPravachan= new ArrayList<Object>();

	/** The al photos. */
	ArrayList<Object> alPhotos= new ArrayList<Object>();
	
	/** The obj saint data. */
	SaintData objSaintData;
	
	/** The obj video adapter. */
	VideoAdapter objVideoAdapter,objKathaPravachanAdapter;

	/** Each tab's grid scroll listener, set again when the tab shows its cached list. */
	AbsListView.OnScrollListener objVideoScrollListener,objKathaPravachanScrollListener;
	
	/** The i selected saint id. */
	int iSelectedSaintID=0,
			iCurrentPageIndex=1,
			iSelectedImagePosition=-1;

	/** The b loading more video. */
	boolean bLoadingMoreVideo=false,bLoadingMoreKathaPravachan=false;
	
	/** The layout inflater. */
	LayoutInflater inflater;



	
	/** The image loader. */
	ImageLoader imageLoader;
	
	
	
	
	/**
	 * Finds the layout's views, hooks the five tab buttons to onClick, and ends by opening the
	 * saint and tab carried by the intent.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so whatever resource setting it changes is already in place
		// when the layout is inflated.
		objUtility.setLocale("hi");
		setContentView(R.layout.activity_sant_guru);

		// One inflater, kept in a field for the thumbnails that setBottomOptions inflates into the
		// strip on every rebuild.
		inflater= LayoutInflater.from(this);
		

		//instantiate loader
		imageLoader = ImageLoader.getInstance();

		// Each view is looked up once here; the tab setters, their worker threads and all
		// listeners only read these fields afterwards.
		linlayNoData						= (LinearLayout)findViewById(R.id.xlinlayNoData);
		hrscrvwBottomContainer 				= (HorizontalScrollView)findViewById(R.id.xhscrlvwSantContainer);
		progressBar                         = (ProgressBar)findViewById(R.id.progressBar);
		btnLife		 	            		= (Button)findViewById(R.id.xbtnLife);
		btnVideo		 	            	= (Button)findViewById(R.id.xbtnVideo);
		btnForthComing		 	            = (Button)findViewById(R.id.xbtnForthcoming);
		btnPravachanKatha		 	        = (Button)findViewById(R.id.xbtnDiscourseNarrative);
		btnPhotos		 	                = (Button)findViewById(R.id.xbtnPhotos);
	
		// mGridView is shared by the video and discourse tabs; each tab swaps in its own adapter,
		// scroll listener and item click listener when it is opened.
		mGridView						    = (GridView)findViewById(R.id.gridViewVideo);
		lstvwAagami		 		            = (ListView)findViewById(R.id.xlstvwAagami);

		rellayCoverFlowContainer		    = (RelativeLayout)findViewById(R.id.xrellayCoverFlowContainer);
		myCarousel							= (Carousel)findViewById(R.id.carousel); 


		linlayLifeContainer					= (LinearLayout)findViewById(R.id.xlinlayLifeContainer);
		linlayGridViewContainer				= (LinearLayout)findViewById(R.id.xlinlayGridViewContainer);
		linlayAagamiListContainer			= (LinearLayout)findViewById(R.id.xlinlayAagamiListContainer);
		linlayLoadingBar					= (LinearLayout)findViewById(R.id.xlinlayLoadingBar);
		frmlayFullImageContainer			= (FrameLayout)findViewById(R.id.xfrmlayFullImageContainer);
		imgvwFullImage						= (ImageView)findViewById(R.id.ximgvwFullImage);

		txtvwSantName						= (TextView)findViewById(R.id.xtxtvwSantName);
		txtvwSantNameAagami					= (TextView)findViewById(R.id.xtxtvwSantNameAagami);
		txtvwSantJivan						= (JustifiedTextView)findViewById(R.id.xtxtvwSantJivan);
		
		
		justifiedTextViewSettings(txtvwSantJivan);

		linlaySantGuruContainer				= (LinearLayout)findViewById(R.id.xlinlaySantGuruContainer);

		// All five tab buttons report to onClick in this activity, which compares the clicked view
		// against each button and maps it to a tab number from 1 to 5.
		btnLife.setOnClickListener(this);
		btnVideo.setOnClickListener(this);
		btnForthComing.setOnClickListener(this);
		btnPravachanKatha.setOnClickListener(this);
		btnPhotos.setOnClickListener(this);

		txtvwSearchTitle.setText(R.string.sant_guru);
		objUtility.overrideFonts(SantGuruActivity.this, linlayBaseParent);

		// Must come last: it performs a tab click, which needs the buttons, their listeners and
		// every container found above.
		setSaintView();

	}

	/**
	 * Reads the saint list and position from the launching intent, then opens a tab by performing
	 * a click on its button, so the same onClick path as a user tap does the styling and loading.
	 */
	public void setSaintView()
	{
		// A missing extra leaves objSaintData null, and the tab loaders fall back to
		// checkAndGetQuotesDataHere. A missing position defaults to the first saint.
		objSaintData			= (SaintData) getIntent().getSerializableExtra("SaintData");
		iSelectedSaintPosition	= getIntent().getIntExtra("SelectedPosition",0);

		// A position past the end of the saint list makes get throw; the catch then leaves
		// objSaint and iSelectedSaintID at their previous values, and a tab is still opened below.
		try {

			if (objSaintData!=null) {
				alSaints=objSaintData.getAlSaints();
				if (alSaints.size()>0) {
					// objSaint is the Saint object on which setLifeView later stores the fetched
					// life list.
					objSaint=(Saint) alSaints.get(iSelectedSaintPosition);
					iSelectedSaintID=((Saint) alSaints.get(iSelectedSaintPosition)).getSaintID();
				}
			}

		} 
		catch (Exception e) {
			e.printStackTrace();
		}


		// handleButtonClick stores the tab number in iSelectedTabPosition, 1 to 5 in the order
		// Life, Video, Forthcoming, Discourse, Photos; any value outside that range opens Life.
		switch (iSelectedTabPosition) {
			case 1:
				btnLife.performClick();
				break;
			case 2:
				btnVideo.performClick();
				break;
			case 3:
				btnForthComing.performClick();
				break;
			case 4:
				btnPravachanKatha.performClick();
				break;
			case 5:
				btnPhotos.performClick();
				break;
			default:
				btnLife.performClick();
				break;
		}


	}
	
	/**
	 * bFromSearch is static, so it can be set before this activity resumes; it is reset first so
	 * the saint click below happens once per search. That click is the strip click, which empties
	 * every cached list and reloads the current tab.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if(bFromSearch)
		{
			bFromSearch=false;
			
			mSearchView.setIconified(true);

			mSearchView.setIconified(true);
			
			//Here perform click for the selected saint
			
			linlaySantGuruContainer.getChildAt(iSelectedSaintPosition).performClick();
		}

	}
	/**
	 * Sets the selected saint.
	 */
	public void setSelectedSaint()
	{

		// Sets the selected thumbnail to full alpha and every other one to 0.4. It records the
		// selected saint's name for the Forthcoming header and scrolls the strip so the selected
		// thumbnail sits in the middle.
		try 
		{
			// Screen width in pixels, the reference for centering in the first scroll pass below.
			int iScreenWidth=getWindowManager().getDefaultDisplay().getWidth();

			//Iterate through each children from linlaySantGuruContainer
			for(int i=0;i<linlaySantGuruContainer.getChildCount();i++)
			{
				if(iSelectedSaintPosition==i)
				{
					FrameLayout frmlayParent=(FrameLayout)linlaySantGuruContainer.getChildAt(i);
					ImageView imgvwSaint=(ImageView)frmlayParent.findViewById(R.id.ximgvwSantImage);

					imgvwSaint.setAlpha(1.0f); //Set alpha for this image
					// strSelectedSaintName is what setAagamiDataView puts in its header, so this
					// method has to run before that header is set.
					strSelectedSaintName=((Saint) alSaints.get(iSelectedSaintPosition)).getSaintName();

					// Offset that puts the child's center on the screen's center: left minus half
					// the screen plus half the child. Example: left 500, screen 1080, child 200
					// gives 500 - 540 + 100 = 60. Negative results for children near the start are
					// clamped to 0 by smoothScrollTo.
					int scrollX =  (frmlayParent.getLeft() - (iScreenWidth / 2)) + (frmlayParent.getWidth() / 2);
		            hrscrvwBottomContainer.smoothScrollTo(scrollX, 0);
				}
				else
				{
					FrameLayout frmlayParent=(FrameLayout)linlaySantGuruContainer.getChildAt(i);
					ImageView imgvwSaint=(ImageView)frmlayParent.findViewById(R.id.ximgvwSantImage);
					imgvwSaint.setAlpha(0.4f); //Set alpha for this image
				}

			}


			// The centering is repeated 10 ms later from a posted runnable. Right after the strip
			// is rebuilt, its children may not be laid out yet and report a left and width of 0;
			// the posted pass reads them again later.
			final Handler mHandler = new Handler();

			//Code for Scroll By tapping tab
			 Runnable mTabSelector = new Runnable() {
			    @Override
			    public void run() 
			    {
			      try 
			      {
			    	  // Looked up at run time, so the child is read from the strip as it is when
			    	  // the runnable fires.
			    	  final View tabView = linlaySantGuruContainer.getChildAt(iSelectedSaintPosition);

			            // Uses the scroll view's own width instead of the screen width. Example:
			            // left 500, scroll view 1080, tab 200 gives 500 - 880 / 2 = 60, the same
			            // as the first pass when the strip spans the screen.
			            int scrollPos = tabView.getLeft() - (hrscrvwBottomContainer.getWidth() - tabView.getWidth()) / 2;
			            hrscrvwBottomContainer.smoothScrollTo(scrollPos, 0);						
					}
					catch (Exception e) {
						e.printStackTrace();
					}
			    }
			};

			mHandler.postDelayed(mTabSelector, 10);
		
			
		}
		catch (Exception e) {
			
			e.printStackTrace();
		}

	}

	/**
	 * Sets the bottom options.
	 */
	public void setBottomOptions()
	{
		
		// Rebuilds the strip from scratch, so it can run after every fetch without piling up
		// thumbnails; children follow the order of alSaints, which is what lets a child index
		// double as a saint position.
		linlaySantGuruContainer.removeAllViews();

		// With a null or empty saint list, the strip is left empty.
		if(alSaints!=null && alSaints.size() > 0)
		{
			
			for(int i=0;i<alSaints.size();i++)
			{
				try {
					
					// Inflated with a null parent, so the root's layout params are not resolved
					// against linlaySantGuruContainer.
					View viewBottom=inflater.inflate(R.layout.view_sant_guru_bottom_bar,null);
					final FrameLayout frmlayParent=(FrameLayout)viewBottom.findViewById(R.id.xfrmlayImageTextContainer);
					final ImageView imgvwSaint=(ImageView)viewBottom.findViewById(R.id.ximgvwSantImage);

					// The tag carries the list position as a string, and the click listener parses
					// it back with Integer.parseInt to know which saint was picked. Example: the
					// third thumbnail is tagged "2".
					frmlayParent.setTag(i+""); //i is current position here 

					// Both the success and failure paths scale into a quarter of the device width;
					// the failure path uses the bundled placeholder instead of the loaded bitmap.
					imageLoader.displayImage(objUtility.getThumbImageURL(((Saint) alSaints.get(i)).getImageURL()), imgvwSaint, new SimpleImageLoadingListener()
					{
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{
							super.onLoadingComplete(imageUri, view, loadedImage);

							// Integer arithmetic: a 1080 px wide device gives (1080*25)/100 = 270,
							// and a 1079 px device gives 269.
							objUtility.scaleImage(imgvwSaint,loadedImage, (iDeviceWidth*25)/100);
						}
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason)
						{
							super.onLoadingFailed(imageUri, view, failReason);

							objUtility.scaleImage(imgvwSaint,BitmapFactory.decodeResource(getResources(), R.drawable.image_placeholder),(iDeviceWidth*25)/100);
						}
					});

					linlaySantGuruContainer.addView(viewBottom);
					// Declared final so the anonymous click listener below can read it.
					final int iScreenWidth=getWindowManager().getDefaultDisplay().getWidth();
					
					frmlayParent.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) 
						{
							try
							{
								// Same centering as the first pass in setSelectedSaint, measured
								// from the tapped view.
								int scrollX =  (v.getLeft() - (iScreenWidth / 2)) + (v.getWidth() / 2);
					            hrscrvwBottomContainer.smoothScrollTo(scrollX, 0);
					            
					            // Position recovered from the tag set when this thumbnail was
					            // inflated.
					            int iClickedPosition=(Integer.parseInt(v.getTag().toString()));
					            
					            // Position and ID change before the lists are emptied and the tab
					            // reloads, because every fetch builds its URL from
					            // iSelectedSaintID.
					            iSelectedSaintPosition=iClickedPosition; //here set saint position
					            iSelectedSaintID=((Saint) alSaints.get(iSelectedSaintPosition)).getSaintID(); //here set saint ID
					            
					            //Here clear already loaded data
					            alJivan.clear();
					            // Emptying the lists is what sends each tab setter down its fetch
					            // path instead of rebinding the previous saint's data.
					            alVideos.clear();
					            alAagamiPrograms.clear();
					            alKathaPravachan.clear();
					            alPhotos.clear();
					            
					            // Blanked so the previous saint's name and life text do not show
					            // while the new ones load.
					            txtvwSantName.setText("");
					            txtvwSantJivan.setText("");
					            
								// Re-highlights the strip and stores the new saint's name for the
								// Forthcoming header.
								setSelectedSaint();
								// Hidden here; the reload shows it again only if the new saint has
								// no data for the tab.
								linlayNoData.setVisibility(View.GONE);
								
					            // The selected flag that handleButtonClick set decides which tab
					            // reloads; only one flag is true at a time, so exactly one branch
					            // runs once a tab has been opened.
					            if (btnLife.isSelected()) {
					            	setLifeView();
								}
					            else if (btnVideo.isSelected()) {
					            	// setVideoView resets the counter to 1 itself before fetching.
					            	iCurrentPageIndex=1;
					            	// Turns paging back on, since an empty page may have switched
					            	// it off for the previous saint.
					            	bLoadingMoreVideo=true;
					            	setVideoView();
								}
					            else if (btnForthComing.isSelected()) {
					            	setAagamiDataView();
								}
					            else if (btnPravachanKatha.isSelected()) {
					            	setPravachanKathaView();
								}
					            else if (btnPhotos.isSelected()) {
					            	setPhotosView();
								}
								
								
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}

					});

				} 

				catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * Runs on the worker thread. Does nothing when alSaints is null or already filled. Otherwise
	 * it calls getQuotes, stores the list in objSaintData (creating one when the intent carried
	 * none) and re-reads the selected saint and its ID.
	 */
	public void checkAndGetQuotesDataHere()
	{
		// A null alSaints skips the fetch; the callers' own alSaints checks then fail too, and no
		// tab data is requested.
		if(alSaints!=null && alSaints.size() == 0)
		{
			getQuotes();
			
			if (objSaintData==null) 
			{
				// Created only when the intent carried no SaintData; an existing one is reused and
				// its saint list replaced.
				objSaintData = new SaintData();
			}
			
			objSaintData.setAlSaints(alSaints);
			
			if (objSaintData!=null) {
				alSaints=objSaintData.getAlSaints();
				if (alSaints.size()>0) {
					// Indexes the freshly loaded list with the position read from the intent,
					// which is 0 when the intent gave none.
					objSaint=(Saint) alSaints.get(iSelectedSaintPosition);
					iSelectedSaintID=((Saint) alSaints.get(iSelectedSaintPosition)).getSaintID();
				}
			}
		}
	}

	/**
	 * Gets the life data.
	 *
	 */
	public void getLifeData()
	{
		// Runs on the worker thread. The URL joins the method name and three values with
		// strParameterSeparator: saint ID, language ID and device type.
		JSONParser jsonParser=new JSONParser();

		//Here get data from server
		JSONArray jsonArray = jsonParser.getJSONFromUrl(objUtility.strServerURL+strGetJivanMethod+strParameterSeparator+ iSelectedSaintID
				+ strParameterSeparator + iSelectedLanguageID+strParameterSeparator+iCurrentDeviceType);

		// A null array, an empty one or elements that fail to parse leave alJivan as it was. It is
		// never cleared here, and setLifeView calls this only while alJivan is empty.
		if (jsonArray!=null) {

			if(jsonArray.length() > 0)
			{
				for(int i=0;i<jsonArray.length();i++)
				{
					try 
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						
						Jivan objJivan=new Jivan();

						// getString throws when a key is missing, so an element without Jivan or
						// Description is skipped whole by the catch below.
						objJivan.setJivan(jsonObject.getString("Jivan"));	
						objJivan.setDescription(jsonObject.getString("Description"));

						alJivan.add(objJivan);
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * Sets the life view.
	 */
	public void setLifeView()
	{
		
		
		// An empty alJivan means nothing is loaded for the current saint, so the fetch path runs;
		// a filled list is shown from cache with no request.
		try {
if (alJivan!=null && alJivan.size() == 0) {
				
				// Network work stays off the UI thread; every view change is posted back with
				// runOnUiThread.
				Thread mThread=new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						// Makes sure a saint list exists before a saint ID is needed for the URL.
						checkAndGetQuotesDataHere();
						
						if (alSaints!=null && alSaints.size()>0) {
							getLifeData();	
						}

						runOnUiThread(new Runnable() {
							@SuppressWarnings("deprecation")
							@SuppressLint("NewApi")
							@Override
							public void run() {
							

								// Closes the loading dialog that was shown just before the thread
								// started.
								objUtility.dismissDialog();

								// Only the life container is visible; the grid, program list,
								// cover flow and full image are hidden.
								linlayLifeContainer.setVisibility(View.VISIBLE);
								linlayGridViewContainer.setVisibility(View.GONE);
								linlayAagamiListContainer.setVisibility(View.GONE);
								rellayCoverFlowContainer.setVisibility(View.GONE);
								frmlayFullImageContainer.setVisibility(View.GONE);

								if (alJivan!=null && alJivan.size()>0) {

									// The strip is rebuilt only when life data arrived; with none,
									// it keeps whatever it held before and the no-data view is
									// shown.
									setBottomOptions();
									setSelectedSaint();

									if (objSaint!=null && alJivan!=null && alJivan.size()>0) 
									{

										// Keeps the fetched life list on the selected Saint object
										// as well.
										objSaint.setAlJivan(alJivan);								

										// Only the first Jivan entry is shown; any further entries
										// stay in alJivan unused by this view.
										txtvwSantName.setText(((Saint) alSaints.get(iSelectedSaintPosition)).getSaintName());
										
										// A JSON null read through org.json getString can come
										// back as the text null, which is shown as a single space
										// instead of that word.
										if(alJivan.get(0).getJivan().equalsIgnoreCase("null"))
										{
											txtvwSantJivan.setText(" ");
										}
										else
										{
											// Concatenating with an empty string turns the Spanned
											// from Html.fromHtml into plain text: tags are
											// stripped and entities decoded, but bold, links and
											// other styling are dropped.
											txtvwSantJivan.setText(""+Html.fromHtml(alJivan.get(0).getJivan()));
										}										
									}
								}
								else
								{
									linlayNoData.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				});


				// Offline, no thread starts: the name and life text are blanked and an alert
				// shows. alJivan stays empty, so the next visit to this tab tries the fetch again.
				if(objUtility.isInternetConnected(mActivity))                           
				{
					objUtility.showDialog(SantGuruActivity.this, getString(R.string.loading));
					mThread.start();					
				}
				else
				{
					txtvwSantName.setText("");
					txtvwSantJivan.setText("");
					
					linlayLifeContainer.setVisibility(View.VISIBLE);
					linlayGridViewContainer.setVisibility(View.GONE);
					linlayAagamiListContainer.setVisibility(View.GONE);
					rellayCoverFlowContainer.setVisibility(View.GONE);
					frmlayFullImageContainer.setVisibility(View.GONE);
					
					objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
				}
			} 
			else
			{

				// alJivan is never reassigned, so this branch means it holds at least one entry;
				// alSaints must also reach iSelectedSaintPosition for the name lookup.
				linlayLifeContainer.setVisibility(View.VISIBLE);

				txtvwSantName.setText(((Saint) alSaints.get(iSelectedSaintPosition)).getSaintName());
				
				if(alJivan.get(0).getJivan().equalsIgnoreCase("null"))
				{
					txtvwSantJivan.setText(" ");
				}
				else
				{
					txtvwSantJivan.setText(""+Html.fromHtml(alJivan.get(0).getJivan()));
				}

				linlayGridViewContainer.setVisibility(View.GONE);
				linlayAagamiListContainer.setVisibility(View.GONE);
				rellayCoverFlowContainer.setVisibility(View.GONE);
				frmlayFullImageContainer.setVisibility(View.GONE);

			}
			
		
		} 
		catch (Exception e) {

			// Any exception in this setter, such as an index out of range on the cached path, is
			// printed and the views stay as far as they got.
			e.printStackTrace();
		}
		
		



	}
	/**
	 * Fetches one page of videos on the worker thread. The URL carries saint ID, page number, page
	 * size iPageThreshold, language ID and device type, in that order. A non-empty page keeps
	 * paging on, an empty array turns it off, and a null response leaves the flag unchanged.
	 */
	public void getVideoData()
	{
		JSONParser jsonParser=new JSONParser();

		//Here get data from server
		JSONArray jsonArray = jsonParser.getJSONFromUrl(objUtility.strServerURL+strGetVideosMethod+strParameterSeparator+ iSelectedSaintID
				+ strParameterSeparator + iCurrentPageIndex+strParameterSeparator+iPageThreshold+strParameterSeparator+iSelectedLanguageID
				+strParameterSeparator+iCurrentDeviceType);

		// The page goes into alVideos on the UI thread (showPage): page 1 replaces the list, any
		// other index appends to what is already loaded.
		ArrayList<Object> alPage=new ArrayList<Object>();

		if (jsonArray!=null) {

			if(jsonArray.length() > 0)
			{
				bLoadingMoreVideo=true;
				
				for(int i=0;i<jsonArray.length();i++)
				{
					try 
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Videos objVideos=new Videos();

						// An item missing any of the four keys is skipped by the catch, so a page
						// can hold fewer items than the server sent.
						objVideos.setVideoID(jsonObject.getInt("VideoID"));	
						objVideos.setVideoName(jsonObject.getString("VideoName"));
						objVideos.setVideoPath(jsonObject.getString("VideoPath"));	
						objVideos.setImagePath(jsonObject.getString("ImagePath"));

						alPage.add(objVideos);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
			else 
			{
				bLoadingMoreVideo=false;
			}
		}
		// Called even when the response was null, with an empty page.
		showPage(alVideos, alPage, iCurrentPageIndex==1);
	}

	/**
	 * Sets the video view.
	 */
	public void setVideoView()
	{


		try {
			// Highlights the current saint before any fetch; the fetch path highlights again after
			// rebuilding the strip.
			setSelectedSaint();

			//Here Reset all view of grid view
			mGridView.setAdapter(null);
			// The paging counter follows the pages already in alVideos (1 when it is empty), as pages
			// count from 1. getVideoData clears alVideos only when the index equals 1; any other index
			// appends. The scroll listener increments the counter before each further page.
			iCurrentPageIndex=pagesLoaded(alVideos);
			
			// Fetch path, taken when no videos are held for this saint.
			if (alVideos!=null && alVideos.size() == 0) {
				
				Thread mThread=new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						checkAndGetQuotesDataHere();
						
						if (alSaints!=null && alSaints.size()>0) {
							getVideoData();	
						}
						runOnUiThread(new Runnable() 
						{
							@SuppressLint("NewApi")
							@SuppressWarnings("deprecation")
							@Override
							public void run() {
								
								// Rebuilt after every video fetch, even when no videos came back,
								// unlike the life tab.
								setBottomOptions();
								setSelectedSaint();

								linlayLifeContainer.setVisibility(View.GONE);
								linlayAagamiListContainer.setVisibility(View.GONE);
								linlayGridViewContainer.setVisibility(View.VISIBLE);
								rellayCoverFlowContainer.setVisibility(View.GONE);
								frmlayFullImageContainer.setVisibility(View.GONE);

								objUtility.dismissDialog();

								// handleButtonClick hid linlayNoData, so it shows again here only
								// when the fetch produced nothing.
								if (alVideos==null || alVideos.size() == 0) 
								{
									linlayNoData.setVisibility(View.VISIBLE);
								}
								else
								{
									mGridView.setNumColumns(2);
									// The adapter wraps alVideos itself, so pages added later
									// appear after notifyDataSetChanged without a new adapter.
									objVideoAdapter=new VideoAdapter(SantGuruActivity.this,alVideos);
									mGridView.setAdapter(objVideoAdapter);

									mGridView.setOnScrollListener(objVideoScrollListener=new AbsListView.OnScrollListener() {
										
										@Override
										public void onScrollStateChanged(AbsListView view, int scrollState) {

										}
										
										@Override
										public void onScroll(AbsListView view,
												int firstVisibleItem, int visibleItemCount,
												int totalItemCount) {

											// Load the next page once the last item is fully visible and no page is loading
											if ((mGridView.getChildCount()>0)
												   &&(mGridView.getLastVisiblePosition() == mGridView.getAdapter().getCount() - 1)&&
												   (mGridView.getChildAt(mGridView.getChildCount() - 1).getBottom() <= mGridView.getHeight()) 
												   && bLoadingMoreVideo && Utilities.progressDialog == null
												   && alVideos.size() >= iPageThreshold ) {

													// Example with iPageThreshold 10: after page 1
													// brings 10 items, bringing item 9 fully into view
													// with no dialog up moves the counter from 1 to 2
													// and fetches page 2. A first page of 7 never passes
													// the size check, so no second page is requested. A
													// non-null Utilities.progressDialog counts as a
													// fetch in progress.
													iCurrentPageIndex++;

													// Only the page fetch runs off the UI thread;
													// notifyDataSetChanged is posted back so the grid
													// redraws from the list after the new page.
													Thread mThread=new Thread(new Runnable() {
														
														@Override
														public void run() {
															getVideoData();
															runOnUiThread(new Runnable() {
																
																@Override
																public void run() {
																	
																	objUtility.dismissDialog();
																	objVideoAdapter.notifyDataSetChanged();
																}
															});
														}
													});
													// The online check happens per page; offline, only
													// an alert shows and no request is sent.
													if (objUtility.isInternetConnected(mActivity)) 
													{
														objUtility.showDialog(mActivity, getString(R.string.loading));
														mThread.start();	
													}
													else 
													{
														objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
													}

											}
											
										}
									});
									

									// Opens the player with the tapped video's path in the URL
									// extra; the position indexes alVideos directly, as the
									// adapter wraps that list.
									mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> arg0,
												View arg1, int position, long arg3)
										{
											
											if (objUtility.isInternetConnected(mActivity)) 
											{
												Intent i=new Intent(SantGuruActivity.this,YouTubePlayerActivity.class);
												i.putExtra("URL", ((Videos) alVideos.get(position)).getVideoPath());
												startActivity(i);												
											} 
											else 
											{
												objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
											}
										}
									});	

								}
							}
						});
					}
				});

				// Offline: the grid container shows with the adapter cleared above, plus an alert.
				// alVideos stays empty, so the next visit fetches again.
				if(objUtility.isInternetConnected(mActivity))                           
				{
					objUtility.showDialog(SantGuruActivity.this, getString(R.string.loading));
					mThread.start();					
				}
				else
				{

					linlayLifeContainer.setVisibility(View.GONE);
					linlayAagamiListContainer.setVisibility(View.GONE);
					linlayGridViewContainer.setVisibility(View.VISIBLE);
					rellayCoverFlowContainer.setVisibility(View.GONE);
					frmlayFullImageContainer.setVisibility(View.GONE);
					objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
				}

			} 
			else 
			{

				// Cached path: alVideos is never reassigned, so reaching here means it has items;
				// no fetch and no strip rebuild happen.
				linlayLifeContainer.setVisibility(View.GONE);
				linlayAagamiListContainer.setVisibility(View.GONE);
				linlayGridViewContainer.setVisibility(View.VISIBLE);
				rellayCoverFlowContainer.setVisibility(View.GONE);
				frmlayFullImageContainer.setVisibility(View.GONE);


				// The cached path rebinds the list with a new adapter, kept for the next page's
				// notification, and puts this tab's scroll listener back on the shared grid.
				mGridView.setNumColumns(2);

				mGridView.setAdapter(objVideoAdapter=new VideoAdapter(SantGuruActivity.this,alVideos));
				mGridView.setOnScrollListener(objVideoScrollListener);

				mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0,
							View arg1, int position, long arg3)
					{
						

						if (objUtility.isInternetConnected(mActivity)) 
						{
							Intent i=new Intent(SantGuruActivity.this,YouTubePlayerActivity.class);
							i.putExtra("URL", ((Videos) alVideos.get(position)).getVideoPath());
							startActivity(i);					
						} 
						else 
						{
							objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
						}
					}
				});	

			}

		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Fetches upcoming programs on the worker thread. The URL passes saint ID, two literal null
	 * segments, language ID and device type. The reply is an array of dates; each date holds
	 * SantProgram entries, and each entry holds a ProgramTime array.
	 */
	public void getAagamiData()
	{
		JSONParser jsonParser=new JSONParser();


		//Here get data from server
		JSONArray jsonArray = jsonParser.getJSONFromUrl(objUtility.strServerURL+strGetAagamiMethod+strParameterSeparator+ iSelectedSaintID
				+ strParameterSeparator + "null" +strParameterSeparator+ "null" +strParameterSeparator+iSelectedLanguageID+strParameterSeparator+iCurrentDeviceType);

		// Cleared first, so fetching again for the same saint does not duplicate programs.
		alAagamiPrograms.clear();

		if (jsonArray!=null) {

			if(jsonArray.length() > 0)
			{
				for(int i=0;i<jsonArray.length();i++)
				{
					try 
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						// One wrapper per date element; its program list is attached after the
						// inner loop.
						AagamiProgramWithDate objAagamiProgramWithDate=new AagamiProgramWithDate();
						
						/***Here set parent Align records with dates in AagamiProgramwithDate Object***/
						
						String strProgramDate=jsonObject.getString("ProgramDate");

						
						JSONArray jsonArraySantProgram = jsonObject.getJSONArray("SantProgram");

						/***Here Align records with unique program id in AagamiProgram Object***/
						
						for(int j=0;j<jsonArraySantProgram.length();j++)
						{
							JSONObject jsonObjectSantProgram = jsonArraySantProgram.getJSONObject(j);
							
							AagamiProgram objAagamiProgram=new AagamiProgram();
							// Each program carries its own copy of the date, so the flat list
							// still tells dates apart once all date groups are merged into it.
							objAagamiProgram.setProgramDate(strProgramDate);
							objAagamiProgram.setProgramID(jsonObjectSantProgram.getInt("ProgramID"));
							objAagamiProgram.setProgramTitle(jsonObjectSantProgram.getString("Title"));
							objAagamiProgram.setProgramLocation(jsonObjectSantProgram.getString("Location"));
							objAagamiProgram.setIsLiveTelecast(jsonObjectSantProgram.getBoolean("IsLiveTelecast"));
							
							/***Here Align records with program time object***/
							
							JSONArray jsonArrayProgramTime = jsonObjectSantProgram.getJSONArray("ProgramTime");

							for(int k=0;k<jsonArrayProgramTime.length();k++)
							{
								JSONObject jsonObject2 = jsonArrayProgramTime.getJSONObject(k);

								// AagamiProgramTime is an inner class, so it is created through
								// the enclosing objAagamiProgram with the qualified new.
								AagamiProgram.AagamiProgramTime objAagamiProgramTime=objAagamiProgram.new AagamiProgramTime();
								objAagamiProgramTime.setStartTime(jsonObject2.getString("StartTime"));
								objAagamiProgramTime.setEndTime(jsonObject2.getString("EndTime"));	

								// The single time object is overwritten each round and ends as the
								// last slot, while the list collects every slot. Example: slots
								// 06:00-08:00 and 18:00-20:00 leave the second as the single
								// object and both in the list.
								objAagamiProgram.setObjAagamiProgramTime(objAagamiProgramTime);
								objAagamiProgram.getAlAagamiProgramTime().add(objAagamiProgramTime);
							}
							
							// Programs of all dates go into one flat list: two dates with 2 and 3
							// programs give 5 entries.
							alAagamiPrograms.add(objAagamiProgram);
						}
						// Each wrapper gets a reference to that same shared list, holding every
						// program parsed so far rather than only its own date's;
						// alAagamiProgramsWithDate is only added to in this class.
						objAagamiProgramWithDate.setAlAagamiPrograms(alAagamiPrograms);
						alAagamiProgramsWithDate.add(objAagamiProgramWithDate);
					
					
					}
					catch (Exception e) 
					{
						// A date whose JSON fails partway keeps the programs already added from
						// it, drops the rest, and gets no wrapper.
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Sets the aagami data view.
	 */
	public void setAagamiDataView()
	{
		
		try {

		
			
			// An empty program list means fetch; with programs cached, the list view is rebound
			// from them without a request.
			if (alAagamiPrograms!=null && alAagamiPrograms.size() == 0) {
				
				Thread mThread=new Thread(new Runnable() {
					
					@Override
					public void run() 
					{
						checkAndGetQuotesDataHere();
						
						if (alSaints!=null && alSaints.size()>0) {
							getAagamiData();
						}
						runOnUiThread(new Runnable() 
						{
							@SuppressLint("NewApi")
							@SuppressWarnings("deprecation")
							@Override
							public void run() {

								setBottomOptions();
								setSelectedSaint();

								linlayLifeContainer.setVisibility(View.GONE);
								linlayGridViewContainer.setVisibility(View.GONE);
								linlayAagamiListContainer.setVisibility(View.VISIBLE);
								rellayCoverFlowContainer.setVisibility(View.GONE);
								frmlayFullImageContainer.setVisibility(View.GONE);


								objUtility.dismissDialog();
								// strSelectedSaintName was refreshed by setSelectedSaint just
								// above.
								txtvwSantNameAagami.setText(strSelectedSaintName);

								// here check if alAagamiPrograms has data

								if (alAagamiPrograms!=null && alAagamiPrograms.size()>0) {

							
									// The adapter receives the flat program list, each entry with
									// its own date.
									lstvwAagami.setAdapter(new AagamiListAdapter(SantGuruActivity.this,alAagamiPrograms)); // Here pass all data in adapter	

								}
								else {
									linlayNoData.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				});

				//Here check if internet connection is on

				if(objUtility.isInternetConnected(mActivity))                           
				{
					objUtility.showDialog(mActivity, getString(R.string.loading));
					mThread.start();					
				}
				else
				{
					// Offline: the header is blanked, the list container shows without new data,
					// and an alert appears; the empty list makes the next visit fetch.
					linlayLifeContainer.setVisibility(View.GONE);
					linlayGridViewContainer.setVisibility(View.GONE);
					txtvwSantNameAagami.setText("");
					linlayAagamiListContainer.setVisibility(View.VISIBLE);
					rellayCoverFlowContainer.setVisibility(View.GONE);
					frmlayFullImageContainer.setVisibility(View.GONE);
					objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
				}

			} 
			else {



				linlayLifeContainer.setVisibility(View.GONE);
				linlayGridViewContainer.setVisibility(View.GONE);
				linlayAagamiListContainer.setVisibility(View.VISIBLE);
				rellayCoverFlowContainer.setVisibility(View.GONE);
				frmlayFullImageContainer.setVisibility(View.GONE);



				// This path does not call setSelectedSaint, so the header shows the name stored by
				// the last call to it.
				txtvwSantNameAagami.setText(strSelectedSaintName);
				lstvwAagami.setAdapter(new AagamiListAdapter(SantGuruActivity.this,alAagamiPrograms)); // Here pass all data in adapter				

			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request and paging scheme as getVideoData, against the discourse method, filling
	 * alKathaPravachan and its own flag bLoadingMoreKathaPravachan.
	 */
	public void getPravachanKathaData()
	{
		JSONParser jsonParser=new JSONParser();

		//Here get data from server
		JSONArray jsonArray = jsonParser.getJSONFromUrl(objUtility.strServerURL+strGetPravachanKathaMethod+strParameterSeparator+ iSelectedSaintID
				+ strParameterSeparator + iCurrentPageIndex+strParameterSeparator+iPageThreshold+strParameterSeparator+iSelectedLanguageID
				+strParameterSeparator+iCurrentDeviceType);

		ArrayList<Object> alPage=new ArrayList<Object>();

		if (jsonArray!=null) {

			if(jsonArray.length() > 0)
			{
				bLoadingMoreKathaPravachan=true;
				for(int i=0;i<jsonArray.length();i++)
				{
					try 
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// Discourse items reuse the Videos type, so VideoAdapter and the player
						// intent handle them the same way as videos.
						Videos objVideos=new Videos();
						objVideos.setVideoID(jsonObject.getInt("VideoID"));	
						objVideos.setVideoName(jsonObject.getString("VideoName"));
						objVideos.setVideoPath(jsonObject.getString("VideoPath"));	
						objVideos.setImagePath(jsonObject.getString("ImagePath"));

						alPage.add(objVideos);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
			else 
			{
				bLoadingMoreKathaPravachan=false;
			}
		}
		// Page 1 replaces the list and later pages append; called even when the response was null.
		showPage(alKathaPravachan, alPage, iCurrentPageIndex==1);

	}

	/**
	 * Discourse tab: the same flow as setVideoView on the same grid, but with its own list,
	 * adapter, scroll listener and paging flag.
	 */
	public void setPravachanKathaView()
	{
		try {
			
			//Here Reset all view of grid view
			mGridView.setAdapter(null);
			// The video and discourse tabs share mGridView and iCurrentPageIndex. Opening either
			// tab drops the current adapter and sets the counter to the pages of its own list.
			iCurrentPageIndex=pagesLoaded(alKathaPravachan);
			
			// Runs after the adapter and counter reset, the reverse of setVideoView; neither step
			// reads the other's result.
			setSelectedSaint();


			if (alKathaPravachan!=null && alKathaPravachan.size() == 0) {
				
				Thread mThread=new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						checkAndGetQuotesDataHere();
						
						if (alSaints!=null && alSaints.size()>0) {
							getPravachanKathaData();	
						}
						runOnUiThread(new Runnable() 
						{
							@SuppressLint("NewApi")
							@SuppressWarnings("deprecation")
							@Override
							public void run() {
								// The strip is rebuilt and the saint highlighted after every
								// discourse fetch, whether or not items arrived.
								setBottomOptions();
								setSelectedSaint();

								linlayLifeContainer.setVisibility(View.GONE);
								linlayGridViewContainer.setVisibility(View.VISIBLE);
								linlayAagamiListContainer.setVisibility(View.GONE);
								rellayCoverFlowContainer.setVisibility(View.GONE);
								frmlayFullImageContainer.setVisibility(View.GONE);

								objUtility.dismissDialog();

								if (alKathaPravachan==null || alKathaPravachan.size() == 0) 
								{
									linlayNoData.setVisibility(View.VISIBLE);
								}
								else
								{
									mGridView.setNumColumns(2);
									objKathaPravachanAdapter=new VideoAdapter(SantGuruActivity.this,alKathaPravachan);
									mGridView.setAdapter(objKathaPravachanAdapter);

									mGridView.setOnScrollListener(objKathaPravachanScrollListener=new AbsListView.OnScrollListener() {
										
										@Override
										public void onScrollStateChanged(AbsListView view, int scrollState) {

										}
										
										@Override
										public void onScroll(AbsListView view,
												int firstVisibleItem, int visibleItemCount,
												int totalItemCount) {

											// Load the next page once the last item is fully visible and no page is loading
											if ((mGridView.getChildCount()>0)
												   &&(mGridView.getLastVisiblePosition() == mGridView.getAdapter().getCount() - 1)
												   && (mGridView.getChildAt(mGridView.getChildCount() - 1).getBottom() <= mGridView.getHeight()) 
												   && bLoadingMoreKathaPravachan && Utilities.progressDialog == null
												   && alKathaPravachan.size() >= iPageThreshold ) {

												// Shares iCurrentPageIndex with the video tab;
												// opening either tab recomputes it from that tab's
												// own list, so it is only meaningful for the tab on
												// screen.
												iCurrentPageIndex++;

												Thread mThread=new Thread(new Runnable() {
													
													@Override
													public void run() {
														getPravachanKathaData();
														runOnUiThread(new Runnable() {
															
															@Override
															public void run() {
																
																objUtility.dismissDialog();
																// Notifies whatever adapter objKathaPravachanAdapter
																// holds now; the cached path replaces that adapter,
																// and the field always tracks the one set on the
																// grid.
																objKathaPravachanAdapter.notifyDataSetChanged();
															}
														});
													}
												});
												if (objUtility.isInternetConnected(mActivity)) 
												{
													objUtility.showDialog(mActivity, getString(R.string.loading));
													mThread.start();	
												}
												else 
												{
													objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
												}
											}
										}
									});
									
									

									mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> arg0,
												View arg1, int position, long arg3) 
										{
											
											if (objUtility.isInternetConnected(mActivity)) 
											{
												Intent i=new Intent(SantGuruActivity.this,YouTubePlayerActivity.class);
												i.putExtra("URL", ((Videos) alKathaPravachan.get(position)).getVideoPath());
												startActivity(i);													
											} 
											else 
											{
												objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
											}
										}
									});	

								}
							}
						});
					}
				});


				// Offline: the grid container shows with no adapter, plus an alert; the empty list
				// makes the next visit fetch.
				if(objUtility.isInternetConnected(mActivity))                           
				{
					objUtility.showDialog(mActivity, getString(R.string.loading));
					mThread.start();					
				}
				else
				{
					linlayLifeContainer.setVisibility(View.GONE);
					linlayGridViewContainer.setVisibility(View.VISIBLE);
					linlayAagamiListContainer.setVisibility(View.GONE);
					rellayCoverFlowContainer.setVisibility(View.GONE);
					frmlayFullImageContainer.setVisibility(View.GONE);
					objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
				}
			} 
			else {

				linlayLifeContainer.setVisibility(View.GONE);
				linlayGridViewContainer.setVisibility(View.VISIBLE);
				linlayAagamiListContainer.setVisibility(View.GONE);
				rellayCoverFlowContainer.setVisibility(View.GONE);
				frmlayFullImageContainer.setVisibility(View.GONE);

				if (alKathaPravachan!=null && alKathaPravachan.size()>0) {

					mGridView.setNumColumns(2);

					mGridView.setAdapter(objKathaPravachanAdapter=new VideoAdapter(SantGuruActivity.this,alKathaPravachan));
					// Reattaches the listener built on the first discourse load, which the video
					// tab may have replaced on the shared grid.
					mGridView.setOnScrollListener(objKathaPravachanScrollListener);

					mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) 
						{


							if (objUtility.isInternetConnected(mActivity)) 
							{
								Intent i=new Intent(SantGuruActivity.this,YouTubePlayerActivity.class);
								i.putExtra("URL", ((Videos) alKathaPravachan.get(position)).getVideoPath());
								startActivity(i);						
							} 
							else 
							{
								objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
							}
						}
					});	
				}

			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * Fetches all of the saint's photos in one request with no paging, on the worker thread: saint
	 * ID, language ID, device type. The list is cleared first, and an item missing ImageID, Title
	 * or ImagePath is skipped.
	 */
	public void getPhotosData()
	{
		JSONParser jsonParser=new JSONParser();

		//Here get data from server

		JSONArray jsonArray = jsonParser.getJSONFromUrl(objUtility.strServerURL+strGetPhotosMethod+strParameterSeparator+ iSelectedSaintID
				+ strParameterSeparator + iSelectedLanguageID+strParameterSeparator+iCurrentDeviceType);

		alPhotos.clear();
		
		if (jsonArray!=null) 
		{

			if(jsonArray.length() > 0)
			{
				for(int i=0;i<jsonArray.length();i++)
				{
					try 
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						Images objImages=new Images();

						objImages.setImageID(jsonObject.getInt("ImageID"));	
						objImages.setImageTitle(jsonObject.getString("Title"));
						objImages.setImagePath(jsonObject.getString("ImagePath"));	

						alPhotos.add(objImages);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * Photos tab: fetches when the list is empty, otherwise rebuilds the cover flow from cache.
	 * The fetch path hides every container first and shows the cover flow only when photos
	 * arrived.
	 */
	public void setPhotosView()
	{
		try {

			setSelectedSaint();
			
			
			if (alPhotos!=null & alPhotos.size()== 0) {
				
				
				Thread mThread=new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						checkAndGetQuotesDataHere();
						
						if (alSaints!=null && alSaints.size()>0) {
							getPhotosData();	
						}

						runOnUiThread(new Runnable() 
						{
							@SuppressLint("NewApi")
							@SuppressWarnings("deprecation")
							@Override
							public void run() {

								linlayLifeContainer.setVisibility(View.GONE);
								linlayGridViewContainer.setVisibility(View.GONE);
								linlayAagamiListContainer.setVisibility(View.GONE);
								rellayCoverFlowContainer.setVisibility(View.GONE);
								frmlayFullImageContainer.setVisibility(View.GONE);

								// The strip rebuild and highlight happen after the containers are
								// hidden and before the dialog closes.
								setBottomOptions();
								setSelectedSaint();

								objUtility.dismissDialog();

								if (alPhotos==null || alPhotos.size()== 0) 
								{
									linlayNoData.setVisibility(View.VISIBLE);
								}
								else
								{
									
									// Made visible before setCoverFlow registers its layout
									// listener on this container.
									rellayCoverFlowContainer.setVisibility(View.VISIBLE);
									setCoverFlow();
								}
							}
						});
					}
				});

				if(objUtility.isInternetConnected(mActivity))                           
				{
					objUtility.showDialog(this, getString(R.string.loading));
					mThread.start();					
				}
				else
				{
					// Offline: only an alert shows; the containers keep whatever the previous tab
					// showed.
					objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
				}
			} 
			else 
			{
				linlayLifeContainer.setVisibility(View.GONE);
				linlayGridViewContainer.setVisibility(View.GONE);
				linlayAagamiListContainer.setVisibility(View.GONE);
				rellayCoverFlowContainer.setVisibility(View.VISIBLE);
				frmlayFullImageContainer.setVisibility(View.GONE);
				// The cached path still builds a new adapter and new listeners on every visit.
				setCoverFlow();
			}
			
		} 

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets up the photo cover flow and its full image view.
	 */
	
	public void setCoverFlow() {
		
	    myCarousel.setType(0);
	    myCarousel.setOverScrollBounceEnabled(false); // disable the scroll bounce over scroll limits
	    myCarousel.setInfiniteScrollEnabled(false); // disable the loop mode
	    myCarousel.setItemRearrangeEnabled(true);
	    
	    // A new adapter over alPhotos on each call; the layout listener below sets the size on
	    // this adapter only.
	    final GamaCoverFlowAdapter objGamaCoverFlowAdapter=new GamaCoverFlowAdapter(SantGuruActivity.this,alPhotos);
	    myCarousel.setAdapter(objGamaCoverFlowAdapter);
	    
	    // The listener removes itself after the first layout pass of the container: the sizes
	    // never change, and each new adapter gets a listener of its own.
	    rellayCoverFlowContainer.getViewTreeObserver().addOnGlobalLayoutListener(
	    		new ViewTreeObserver.OnGlobalLayoutListener() {
	    			@Override
	    			public void onGlobalLayout() {
	    				// setup adapter image dimensions
	    				objGamaCoverFlowAdapter.setDimension((int) getResources().getDimension(R.dimen.coverflow_image_width),
	    						(int) getResources().getDimension(R.dimen.coverflow_image_height));
	    				rellayCoverFlowContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	    			}
	    		}
	    		);
	    
	    // Tracks the centered photo in iSelectedImagePosition; with no photos the stored position
	    // is left unchanged.
	    myCarousel.setOnItemSelectionUpdatedListener(new Carousel.OnItemSelectionUpdatedListener() 
	    {
			  @Override
			  public void onItemSelectionUpdated(final AdapterView<?> parent, final View view, final int position) 
			  {
				  if (alPhotos!=null && alPhotos.size() > 0) 
				  {			
					  iSelectedImagePosition=position;
				  }
			  }
		});

	    
	    myCarousel.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {
			  
			  @Override
			  public void onItemClick(AdapterView<?> arg0, final View arg1,final int position, long arg3)
			  {
				  // Cleared first so the previous full image does not show while the new one
				  // loads.
				  imgvwFullImage.setImageDrawable(null);
				  iSelectedImagePosition=position;
				  
				  //Here load the full sized image
					
				  imageLoader.displayImage(((Images) alPhotos.get(position)).getImagePath(), imgvwFullImage, new ImageLoadingListener()
					{

						// The spinner shows from load start until the load completes, fails or is
						// cancelled; each of those paths hides it.
						@Override
						public void onLoadingStarted(String arg0, View arg1) 
						{
							progressBar.setVisibility(View.VISIBLE);							
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,FailReason arg2) 
						{
							progressBar.setVisibility(View.GONE);
							// A failed load shows the placeholder scaled to 85% of the device
							// width: 1080 px gives (1080*85)/100 = 918.
							objUtility.scaleImage(imgvwFullImage,BitmapFactory.decodeResource(getResources(), R.drawable.image_placeholder),(iDeviceWidth*85)/100);

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,Bitmap loadedImage)
						{
							progressBar.setVisibility(View.GONE);
							objUtility.scaleImage(imgvwFullImage,loadedImage,(iDeviceWidth*85)/100);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) 
						{
							progressBar.setVisibility(View.GONE);
						}
					});

				  // Swaps the carousel for the full image; onBackPressed swaps them back.
				  rellayCoverFlowContainer.setVisibility(View.GONE);
				  frmlayFullImageContainer.setVisibility(View.VISIBLE);
			  }
		});
	    
	  }

/**
 * Takes a tab number from 1 to 5 and records it in iClickedButton and iSelectedTabPosition, then
 * hides the no-data view. Each case marks only the chosen button selected, with
 * button_selected_color, white text and its active icon. Any other number changes only those two
 * fields and the no-data view.
 */
public void handleButtonClick(int iWhichButton)
{
	iClickedButton = iWhichButton;
	iSelectedTabPosition=iWhichButton;

	linlayNoData.setVisibility(View.GONE);
	
	switch (iWhichButton) 
	{
		case 1:

			// The selected flags are what the strip's click listener reads to reload the current
			// tab, so exactly one stays true.
			btnLife.setSelected(true);
			btnVideo.setSelected(false);
			btnForthComing.setSelected(false);
			btnPravachanKatha.setSelected(false);
			btnPhotos.setSelected(false);

			btnLife.setBackgroundColor(getResources().getColor(R.color.button_selected_color));
			btnLife.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.life , 0, 0);
			btnLife.setTextColor(getResources().getColor(R.color.white));
			

			btnVideo.setBackgroundColor(Color.TRANSPARENT);
			btnVideo.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.video_select , 0, 0);
			btnVideo.setTextColor(getResources().getColor(R.color.app_text_color));
		
			btnForthComing.setBackgroundColor(Color.TRANSPARENT);
			btnForthComing.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.upcoming_select , 0, 0);
			btnForthComing.setTextColor(getResources().getColor(R.color.app_text_color));
			

			btnPravachanKatha.setBackgroundColor(Color.TRANSPARENT);
			btnPravachanKatha.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.pravchan_katha_select , 0, 0);
			btnPravachanKatha.setTextColor(getResources().getColor(R.color.app_text_color));
			

			btnPhotos.setBackgroundColor(Color.TRANSPARENT);
			btnPhotos.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.photo_select , 0, 0);
			btnPhotos.setTextColor(getResources().getColor(R.color.app_text_color));


			break;
		case 2:

			btnLife.setSelected(false);
			btnVideo.setSelected(true);
			btnForthComing.setSelected(false);
			btnPravachanKatha.setSelected(false);
			btnPhotos.setSelected(false);
		
			// In cases 2 to 5 the unselected Life button gets tab_button_bg, while the other
			// unselected buttons go transparent.
			btnLife.setBackgroundColor(getResources().getColor(R.color.tab_button_bg));
			btnLife.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.life_select , 0, 0);
			btnLife.setTextColor(getResources().getColor(R.color.app_text_color));

			btnVideo.setBackgroundColor(getResources().getColor(R.color.button_selected_color));
			btnVideo.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.video , 0, 0);
			btnVideo.setTextColor(getResources().getColor(R.color.white));
			

			btnForthComing.setBackgroundColor(Color.TRANSPARENT);
			btnForthComing.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.upcoming_select , 0, 0);
			btnForthComing.setTextColor(getResources().getColor(R.color.app_text_color));
			

			btnPravachanKatha.setBackgroundColor(Color.TRANSPARENT);
			btnPravachanKatha.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.pravchan_katha_select , 0, 0);
			btnPravachanKatha.setTextColor(getResources().getColor(R.color.app_text_color));
			
			btnPhotos.setBackgroundColor(Color.TRANSPARENT);
			btnPhotos.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.photo_select , 0, 0);
			btnPhotos.setTextColor(getResources().getColor(R.color.app_text_color));
			break;
			
		case 3:
			
			btnLife.setSelected(false);
			btnVideo.setSelected(false);
			btnForthComing.setSelected(true);
			btnPravachanKatha.setSelected(false);
			btnPhotos.setSelected(false);
			
			btnLife.setBackgroundColor(getResources().getColor(R.color.tab_button_bg));
			btnLife.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.life_select , 0, 0);
			btnLife.setTextColor(getResources().getColor(R.color.app_text_color));
			
			btnVideo.setBackgroundColor(Color.TRANSPARENT);
			btnVideo.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.video_select , 0, 0);
			btnVideo.setTextColor(getResources().getColor(R.color.app_text_color));
			

			
			btnForthComing.setBackgroundColor(getResources().getColor(R.color.button_selected_color));
			btnForthComing.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.upcoming , 0, 0);
			btnForthComing.setTextColor(getResources().getColor(R.color.white));

			btnPravachanKatha.setBackgroundColor(Color.TRANSPARENT);
			btnPravachanKatha.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.pravchan_katha_select , 0, 0);
			btnPravachanKatha.setTextColor(getResources().getColor(R.color.app_text_color));

			btnPhotos.setBackgroundColor(Color.TRANSPARENT);
			btnPhotos.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.photo_select , 0, 0);
			btnPhotos.setTextColor(getResources().getColor(R.color.app_text_color));
			
			break;
			
			
		case 4:

			btnLife.setSelected(false);
			btnVideo.setSelected(false);
			btnForthComing.setSelected(false);
			btnPravachanKatha.setSelected(true);
			btnPhotos.setSelected(false);
			
			
			// Same Life styling as case 2, with the calls in a different order; each call sets a
			// separate property, so the order has no effect.
			btnLife.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.life_select , 0, 0);
			btnLife.setTextColor(getResources().getColor(R.color.app_text_color));
			btnLife.setBackgroundColor(getResources().getColor(R.color.tab_button_bg));
			
			btnVideo.setBackgroundColor(Color.TRANSPARENT);
			btnVideo.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.video_select , 0, 0);
			btnVideo.setTextColor(getResources().getColor(R.color.app_text_color));
			

			
			btnForthComing.setBackgroundColor(Color.TRANSPARENT);
			btnForthComing.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.upcoming_select , 0, 0);
			btnForthComing.setTextColor(getResources().getColor(R.color.app_text_color));

			btnPravachanKatha.setBackgroundColor(getResources().getColor(R.color.button_selected_color));
			btnPravachanKatha.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.pravchan_katha , 0, 0);
			btnPravachanKatha.setTextColor(getResources().getColor(R.color.white));
			
			btnPhotos.setBackgroundColor(Color.TRANSPARENT);
			btnPhotos.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.photo_select , 0, 0);
			btnPhotos.setTextColor(getResources().getColor(R.color.app_text_color));
			
			break;
			
		case 5:

			btnLife.setSelected(false);
			btnVideo.setSelected(false);
			btnForthComing.setSelected(false);
			btnPravachanKatha.setSelected(false);
			btnPhotos.setSelected(true);
			
			
			btnLife.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.life_select , 0, 0);
			btnLife.setTextColor(getResources().getColor(R.color.app_text_color));
			btnLife.setBackgroundColor(getResources().getColor(R.color.tab_button_bg));
			
			btnVideo.setBackgroundColor(Color.TRANSPARENT);
			btnVideo.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.video_select , 0, 0);
			btnVideo.setTextColor(getResources().getColor(R.color.app_text_color));
			

			
			btnForthComing.setBackgroundColor(Color.TRANSPARENT);
			btnForthComing.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.upcoming_select , 0, 0);
			btnForthComing.setTextColor(getResources().getColor(R.color.app_text_color));

			btnPravachanKatha.setBackgroundColor(Color.TRANSPARENT);
			btnPravachanKatha.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.pravchan_katha_select , 0, 0);
			btnPravachanKatha.setTextColor(getResources().getColor(R.color.app_text_color));
			
			btnPhotos.setBackgroundColor(getResources().getColor(R.color.button_selected_color));
			btnPhotos.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.photo , 0, 0);
			btnPhotos.setTextColor(getResources().getColor(R.color.white));
			
			break;

	}

}

	/**
	 * The check follows the swap made by the carousel's item click; when the full image is hidden,
	 * the default back behavior runs.
	 */
	@Override
	public void onBackPressed()
	{
		//Here close the full image view first

		if (frmlayFullImageContainer.getVisibility() == View.VISIBLE) {
			rellayCoverFlowContainer.setVisibility(View.VISIBLE);
			frmlayFullImageContainer.setVisibility(View.GONE);
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// The superclass handles its own views first; the checks below compare by identity, so any
		// other view falls through with no tab change.
		super.onClick(v);

		if (v==btnLife)
		{
			// handleButtonClick runs before the setter, so the selected flag already names this
			// tab while its data loads.
			handleButtonClick(1);
			setLifeView();
		} 
		else if (v==btnVideo)
		{
			handleButtonClick(2);
			setVideoView();

		}
		else if (v==btnForthComing)
		{
			handleButtonClick(3);
			setAagamiDataView();

		}
		else if (v==btnPravachanKatha)
		{
			handleButtonClick(4);
			setPravachanKathaView();

		}
		else if (v==btnPhotos)
		{
			handleButtonClick(5);
			setPhotosView();

		}
	}
}
