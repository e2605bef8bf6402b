/*
 * Calls the Utilities helpers and JSONParser directly, with no activity on screen. The Utilities
 * tests check URL rewriting, date conversion between patterns and locales, and tag stripping, each
 * by its exact output. The last test starts the local server to see JSONParser return null on
 * failed requests and parse the JSON array of a POST search.
 */
package com.melrinex.sanskar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galbedex.entities.JSONParser;

import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on: thumbnails, video ids, dates, <p> tags, and JSONParser's replies. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	/**
	 * Built on Robolectric's application context; JUnit creates a new test object for each test,
	 * so every test gets its own Utilities.
	 */
	Utilities objUtility = new Utilities(RuntimeEnvironment.getApplication());

	@Test
	public void thumbImageURLPutsThumbBeforeFileName() {
		assertEquals("http://localhost:8765/files/Images/Sant/Thumb/sant1.png",
				objUtility.getThumbImageURL("http://localhost:8765/files/Images/Sant/sant1.png"));
	}

	@Test
	public void youtubeVideoIDFromEachFormOrEmpty() {
		assertEquals("stubVid0001", objUtility.getYoutubeVideoID("https://www.youtube.com/watch?v=stubVid0001"));
		assertEquals("a-B_9", objUtility.getYoutubeVideoID("https://youtu.be/a-B_9"));
		assertEquals("xyz", objUtility.getYoutubeVideoID("https://www.youtube.com/embed/xyz?autoplay=1"));
		// A channel URL has no video id, so the result is the empty string, not null.
		assertEquals("", objUtility.getYoutubeVideoID("https://www.youtube.com/channel/sanskar"));
	}

	@Test
	public void dateConversionsAndEmptyOnBadInput() {
		Locale hindi = new Locale("hi");
		assertEquals("15 January 2026", objUtility.formatDate("2026-01-15",
				Utilities.strServerDateFormat, Utilities.strUserDisplayFormatWithoutDay2, Locale.ENGLISH));
		// The English date is written out with the month in the given locale. The next call goes
		// the other way, turning that locale's month name back into January.
		assertEquals("15 \u091C\u0928\u0935\u0930\u0940 2026", objUtility.formatDateFromEnglishLocale("2026-01-15T06:00:00",
				Utilities.strServerDateFormatWithTime, Utilities.strUserDisplayFormatWithoutDay2, hindi));
		assertEquals("January", objUtility.formatDateToEnglishLocale("\u091C\u0928\u0935\u0930\u0940",
				Utilities.strDateFormatDisplayMonth, Utilities.strDateFormatDisplayMonth, hindi));
		// Input the method cannot read gives "" instead of an exception: a slashed date against
		// the server pattern, the Hindi month passed to the English-reading method, and the
		// English month passed to the Hindi-reading one.
		assertEquals("", objUtility.formatDate("15/01/2026", Utilities.strServerDateFormat, "M", Locale.ENGLISH));
		assertEquals("", objUtility.formatDateFromEnglishLocale("\u091C\u0928\u0935\u0930\u0940",
				Utilities.strDateFormatDisplayMonth, Utilities.strDateFormatMonth, hindi));
		assertEquals("", objUtility.formatDateToEnglishLocale("January",
				Utilities.strDateFormatDisplayMonth, Utilities.strDateFormatMonth, hindi));
	}

	@Test
	public void removePTagsKeepsTheText() {
		// The tags are dropped, and the space between the two paragraphs is kept.
		assertEquals("One. Two.", objUtility.removePTags("<p>One.</p> <p>Two.</p>"));
	}

	@Test
	public void jsonParserNullOnFailureAndPostSearchMatches() throws Exception {
		AppTestSupport.startServer();
		JSONParser jsonParser = new JSONParser();
		// A refused connection, and a 404 (unknown method)
		assertNull(jsonParser.getJSONFromUrl("http://localhost:1/x"));
		assertNull(jsonParser.getJSONFromUrl(objUtility.strServerURL + "GetNothing/1/3"));
		assertNull(jsonParser.getJSONFromPOSTUrl("http://localhost:1/x", "GetBlogs", "yoga"));

		// A POST to Search with method GetBlogs and "yoga" returns blogs 8 and 10 in that order. A
		// query that matches nothing gives an empty array, not null.
		JSONArray jsonArray = jsonParser.getJSONFromPOSTUrl(objUtility.strServerURL + "Search/1/3", "GetBlogs", "yoga");
		assertEquals(2, jsonArray.length());
		assertEquals(8, jsonArray.getJSONObject(0).getInt("BlogID"));
		assertEquals(10, jsonArray.getJSONObject(1).getInt("BlogID"));
		assertEquals(0, jsonParser.getJSONFromPOSTUrl(objUtility.strServerURL + "Search/1/3", "GetBlogs", "zzz").length());
	}
}
