/*
 * Plays a bundled intro video and then moves on to HomeActivity when playback completes, when the
 * user taps the video, or when setup throws. Each of these paths starts HomeActivity and finishes
 * this activity, so Back does not return to the intro.
 */
package com.melrinex.sanskar;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

public class IntroVideoActivity extends Activity {

	VideoView videoViewIntro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro_video);

		try {
			videoViewIntro = (VideoView) findViewById(R.id.videoViewIntro);
			// The android.resource scheme, combined with the package name and raw resource id,
			// points the VideoView at the video packaged inside the app.
			Uri uri = Uri.parse("android.resource://" + getPackageName()
					+ "/" + R.raw.intro);
			videoViewIntro.setVideoURI(uri);
			videoViewIntro.start();

			videoViewIntro
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							startActivity(new Intent(IntroVideoActivity.this,
									HomeActivity.class));
							finish();
						}
					});
			// Tapping the video skips the intro
			videoViewIntro.setOnTouchListener(new View.OnTouchListener() {
				// A tap ends with its up event, which stops playback and leaves. Returning true
				// consumes every touch.
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() != MotionEvent.ACTION_UP)
						return true;
					((VideoView) v).stopPlayback();
					startActivity(new Intent(IntroVideoActivity.this,
							HomeActivity.class));
					finish();
					return true;
				}
			});
		} catch (Exception e) {
			// If any setup step fails, the intro is skipped.
			e.printStackTrace();
			startActivity(new Intent(this, HomeActivity.class));
			finish();
		}
	}
}
