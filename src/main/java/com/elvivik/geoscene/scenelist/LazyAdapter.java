/*
 * Binds each photo map to a list_row, taking the title, artist and duration text from the map and
 * the thumbnail from a per-adapter cache keyed by URL. The first request for a URL caches a null
 * placeholder and starts an AsyncTask that downloads and decodes the image. onPostExecute then
 * runs on the UI thread, stores the result, and shows it only if the row is still waiting for that
 * URL. The list is held by reference, not copied, so getCount always reflects the caller's current
 * list.
 */
package com.elvivik.geoscene.scenelist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvivik.geoscene.MainActivity;
import com.elvivik.geoscenes.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one list_row per photo map built by MainActivity.startPicasa, loading each thumbnail off
 * the UI thread once per URL.
 */
public class LazyAdapter extends BaseAdapter {

	private final Activity activity;
	private final ArrayList<HashMap<String, String>> data;
	/**
	 * A key mapped to null means its download is still running or has failed. Either way that URL
	 * is never fetched again, and entries are never removed.
	 */
	private final HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();

	public LazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this.activity = activity;
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused when the ListView hands one back. Only a fresh row is inflated,
		// and it is not attached (false), so the ListView can add it itself.
		View vi = convertView;
		if (vi == null)
			vi = LayoutInflater.from(activity).inflate(R.layout.list_row, parent, false);

		HashMap<String, String> scene = data.get(position);
		((TextView) vi.findViewById(R.id.title)).setText(scene.get(MainActivity.KEY_TITLE));
		((TextView) vi.findViewById(R.id.artist)).setText(scene.get(MainActivity.KEY_ARTIST));
		((TextView) vi.findViewById(R.id.duration)).setText(scene.get(MainActivity.KEY_DURATION));

		final ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image);
		final String url = scene.get(MainActivity.KEY_THUMB_URL);
		// The tag marks which URL the recycled view now waits for.
		thumb_image.setTag(url);
		// A pending or failed URL gives null here, which clears any picture a recycled row still
		// shows from its previous item.
		thumb_image.setImageBitmap(images.get(url));
		if (!images.containsKey(url)) {
			// The placeholder goes in before the task starts, so rows bound again in the meantime
			// don't start a second download.
			images.put(url, null);
			new AsyncTask<Void, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(Void... params) {
					try {
						InputStream in = new URL(url).openStream();
						try {
							return BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
					} catch (IOException e) {
						Log.d("image", "failed: " + url);
						return null;
					}
				}

				@Override
				protected void onPostExecute(Bitmap bitmap) {
					images.put(url, bitmap);
					// The row may have been recycled for another URL by now. The cache is updated
					// either way, but the picture is set only on a match.
					if (url.equals(thumb_image.getTag()))
						thumb_image.setImageBitmap(bitmap);
				}
			}.execute();
		}
		return vi;
	}
}
