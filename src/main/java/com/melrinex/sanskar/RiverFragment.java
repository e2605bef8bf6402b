package com.melrinex.sanskar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Put into content_frame when a drawer item is tapped; the tapped "position" is in its
 * arguments. Its view is empty.
 */
public class RiverFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new View(getActivity());
	}
}
