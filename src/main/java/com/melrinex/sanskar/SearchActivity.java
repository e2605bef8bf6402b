/*
 * Shows the entries of the static alSearchResults list, which is filled outside this class, in a
 * list view. A tap passes the item's position to BlogActivity through its static fields and opens
 * that screen.
 */
package com.melrinex.sanskar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galbedex.adapters.SearchResultsAdapter;
import com.galbedex.entities.BlogItemClickInterface;
import com.brabelor.downloadmanager.android.DownloadManager;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements BlogItemClickInterface
{
	ListView listViewSearchResults;
	/**
	 * Shared static list; the adapter is built over this same object in onCreate.
	 */
	public static ArrayList<Object> alSearchResults = new ArrayList<Object>();
	SearchResultsAdapter objSearchResultsAdapter;
	public static Activity searchActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		listViewSearchResults = (ListView) findViewById(R.id.xlstvwSearchResults);
		mActivity = this;
		txtvwSearchTitle.setText(R.string.search_result);
		imgvwSearchTitle.setVisibility(View.INVISIBLE);
		
		// Exposes the running instance through a static field.
		searchActivity = mActivity;
		objSearchResultsAdapter = new SearchResultsAdapter(mActivity, alSearchResults);
		objSearchResultsAdapter.setBlogItemClickInterface(SearchActivity.this);
		listViewSearchResults.setAdapter(objSearchResultsAdapter);
		objUtility.overrideFonts(this, linlayBaseParent);
	}
	

	@Override
	protected void onResume()
	{
		super.onResume();
		if(objDownloadManager==null)
			objDownloadManager = DownloadManager.getInstance(this);
		if(objDownloadManager!=null)
		objDownloadManager = DownloadManager.getInstance(this);
		// Registered on each resume and unregistered in onPause, after background downloads are
		// handed off.
		objDownloadManager.registerReceivers();	
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		if(objDownloadManager!=null)
			objDownloadManager.handleAllBackgroundDownload();
		if(objDownloadManager!=null)
		objDownloadManager.unregisterReceivers();	
	}

	@Override
	public void itemClicked(int iPosition)
	{
		// BlogActivity reads these statics to open the chosen item from the search results.
		BlogActivity.bFromSearch = true;
		BlogActivity.iSelectedBlogItemPosition = iPosition;
		
		Intent objIntent = new Intent(SearchActivity.this, BlogActivity.class);
		startActivity(objIntent);
	}

}
