/*
 * Sets one layout as the view behind the content, then shows the home layout as the main content.
 */
package com.melrinex.sanskar;

import android.os.Bundle;

public class TestActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.view_slide_menu_content);

		setContentView(R.layout.activity_home);
	}
}
