/*
 * Asks a server, off the main thread, for the user's tier and country, then stores the tier and
 * hands the result to a callback. doInBackground passes the execute arguments to fetchUserInfo,
 * which adds locale, package, device and OS query parameters to the given URL. It fetches that URL
 * through fetchUrl and readStream only when NetworkUtil reports a network, then parses the JSON
 * reply. onPostExecute then runs deliverResult on the main thread. A failed request or a reply
 * that is not JSON still produces an empty UserInfo, not null.
 */
package com.km.draw.photodraw.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.km.gallerywithstickerlibrary.gallery.NetworkUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstTimeUserTask extends AsyncTask<String, Void, UserInfo> {
	private static final String TAG = "d";

	/**
	 * fetchUserInfo builds its URL from the execute argument, into its local requestUrl.
	 */
	public static String apiUrl = "https://ads.example/adserver/api/2/firsttimeuser";

	/**
	 * context supplies the network check, the package name and the preferences for the tier.
	 * deliverResult calls listener without a null check, so it must be set.
	 */
	private Context context;
	private FirstTimeUserTask.ResultCallback listener;

	public FirstTimeUserTask(Context context, FirstTimeUserTask.ResultCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	public static interface ResultCallback {
		public void onResult(UserInfo userInfo);
	}

	/**
	 * Reads the stream line by line and adds '\n' after each line, so non-empty output always ends
	 * with a newline. If an IOException happens partway through, the text read so far is returned.
	 * The stream is closed here as well as in the caller.
	 */
	private String readStream(InputStream inputStream) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder buffer = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
				buffer.append('\n');
			}
		} catch (IOException e) {
			Log.v(TAG, "Error on converting stream to string", e);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				Log.v(TAG, "IOException on close stream", e);
			}
		}
		return buffer.toString();
	}

	/**
	 * On HTTP 200 this returns the body. Otherwise it returns a status line such as "Server
	 * returned HTTP 404 Not Found", or the exception's text. It never returns null, so the only
	 * way fetchUserInfo notices an error is that the text fails to parse as JSON.
	 */
	private String fetchUrl(String urlString, String fileName) {
		InputStream inputStream = null;
		HttpURLConnection connection = null;
		String response = null;
		try {
			URL url = new URL(urlString);
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				response = "Server returned HTTP "
						+ connection.getResponseCode() + " "
						+ connection.getResponseMessage();
			} else {
				inputStream = new BufferedInputStream(connection.getInputStream());
				response = readStream(inputStream);
			}
		} catch (Exception e) {
			Log.v(TAG, "Error on connecting to network", e);
			response = e.toString();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.v(TAG, "Error on close stream", e);
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return response;
	}

	/**
	 * Only urls[0] is read. For example, a base ending in "/firsttimeuser" gives fileName
	 * "firsttimeuser" and a requestUrl of the form base?language=en&app=<package>&… . If there is
	 * no network, data stays null and the result is a UserInfo with both fields null.
	 */
	protected UserInfo fetchUserInfo(String... urls) {
		String path = urls[0];
		int i = path.lastIndexOf("/");
		String fileName = urls[0].substring(i + 1, urls[0].length());
		String requestUrl = urls[0] + "?language=" + Locale.getDefault().getLanguage();
		requestUrl += "&app=" + context.getPackageName();
		// Product and manufacturer are URL-encoded because device strings can contain spaces.
		// Language, package name, SDK level and os.arch are appended as they are.
		requestUrl += "&product=" + URLEncoder.encode(Build.PRODUCT);
		requestUrl += "&manufacturer=" + URLEncoder.encode(Build.MANUFACTURER);
		requestUrl += "&appversion=20";
		requestUrl += "&osversion=" + Build.VERSION.SDK_INT;
		requestUrl += "&arch=" + System.getProperty("os.arch");

		Log.v(TAG, "URL: " + requestUrl);
		String data = null;
		if (NetworkUtil.isNetworkAvailable(context)) {
			data = fetchUrl(requestUrl, fileName);
		}

		Log.v(TAG, "Data: " + data);
		// Always returned non-null. A key missing from the reply leaves that field null instead of
		// failing the whole parse.
		UserInfo userInfo = new UserInfo();
		if (data != null) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				if (jsonObject.has("tier")) {
					userInfo.setTier(jsonObject.getString("tier"));
				}
				if (jsonObject.has("country")) {
					userInfo.setCountry(jsonObject.getString("country"));
				}
			} catch (JSONException e) {
				Log.v(TAG, "Error while getting free aicut info", e);
			}
		}
		return userInfo;
	}

	/**
	 * Runs on the main thread. The tier is saved even when it is null, which happens whenever the
	 * request or the parse failed.
	 */
	protected void deliverResult(UserInfo userInfo) {
		if (context != null && userInfo != null) {
			AppPrefs.saveTier(context, userInfo.getTier());
		}
		listener.onResult(userInfo);
	}

	@Override
	protected UserInfo doInBackground(String... urls) {
		return fetchUserInfo(urls);
	}

	@Override
	protected void onPostExecute(UserInfo userInfo) {
		deliverResult(userInfo);
	}
}
