// Stand-in for the FancyCoverFlow library (not served by any registry): its adapter, written from
// the app's calls.
package at.technikum.mti.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter whose item views come from getCoverFlowItem.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

	@Override
	public View getView(int i, View reuseableView, ViewGroup viewGroup) {
		return getCoverFlowItem(i, reuseableView, viewGroup);
	}

	public abstract View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup);
}
