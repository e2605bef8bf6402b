package com.galbedex.entities;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the web service's JSON array replies. Both calls block (callers run them on worker
 * threads) and give null when the request fails or the reply is no array.
 */
public class JSONParser {

	public JSONArray getJSONFromUrl(String url) {
		try {
			return readJSONArray((HttpURLConnection) new URL(url).openConnection());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * POSTs {"APIName": apiName, "SearchKeyword": keyword} as JSON.
	 */
	public JSONArray getJSONFromPOSTUrl(String url, String apiName, String keyword) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("APIName", apiName);
			jsonObject.put("SearchKeyword", keyword);

			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(jsonObject.toString().getBytes("UTF-8"));
			outputStream.close();
			return readJSONArray(connection);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private JSONArray readJSONArray(HttpURLConnection connection) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				connection.getInputStream(), "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String strLine;
		while ((strLine = reader.readLine()) != null)
			sb.append(strLine).append('\n');
		reader.close();
		connection.disconnect();
		return new JSONArray(sb.toString());
	}
}
