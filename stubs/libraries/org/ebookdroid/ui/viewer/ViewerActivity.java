// Stand-in for the EBookDroid PDF viewer (not served by any registry): it renders nothing and
// shows the name and size of the file in the intent's data.
package org.ebookdroid.ui.viewer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class ViewerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File file = new File(getIntent().getData().getPath());
		TextView txtvwFile = new TextView(this);
		txtvwFile.setText(file.getName() + " (" + file.length() + " bytes)");
		setContentView(txtvwFile);
	}
}
