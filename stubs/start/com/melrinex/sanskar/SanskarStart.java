package com.melrinex.sanskar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.VideoView;

import com.brabelor.customviews.JustifiedTextView;
import com.galbedex.entities.Saint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app under Robolectric, its host here, against the stub
 * server in stubs/server. IntroVideoActivity plays the intro clip; at its end HomeActivity opens, and
 * what Home shows (the saints' names and the selected saint's quote) is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class SanskarStart {

	@Test
	public void start() {
		AppTestSupport.startServer();
		AppTestSupport.setNetwork(true);
		IntroVideoActivity intro = Robolectric.buildActivity(IntroVideoActivity.class).setup().get();
		VideoView videoView = (VideoView) intro.findViewById(R.id.videoViewIntro);
		shadowOf(videoView).getOnCompletionListener().onCompletion(null);
		Intent intent = shadowOf(intro).getNextStartedActivity();
		System.out.println("Intro clip ended, opening " + intent.getComponent().getShortClassName());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		final AdapterView<?> carousel = (AdapterView<?>) home.findViewById(R.id.carousel);
		final JustifiedTextView quote = (JustifiedTextView) home.findViewById(R.id.xtxtvwJustifiedQoute);
		AppTestSupport.idleUntil(() -> carousel.getAdapter() != null
				&& shadowOf(quote).getLastLoadDataWithBaseURL() != null, 10000);
		System.out.println("Home, saints from the server:");
		for (Object objSaint : BaseActivity.alSaints)
			System.out.println("  " + ((Saint) objSaint).getSaintName());
		String strShown = shadowOf(quote).getLastLoadDataWithBaseURL() == null ? ""
				: shadowOf(quote).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", "");
		System.out.println("Selected saint's quote: " + strShown);
	}
}
