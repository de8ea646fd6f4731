/*
 * Builds a bitmap grid whose contents arrive in one batch from a background thread. onCreate wires
 * a BaseAdapter over the pictures list to the GridView and starts the download thread. That thread
 * fetches each address in order, keeps only those that decode, and posts the batch to the UI
 * thread, the only place pictures is changed. A tap puts the chosen bitmap in the static
 * GlobalVariables field before starting the next screen and finishing this one.
 */
package com.android.displayingbitmaps.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.cymevel.activity.SetWallpaperActivity;
import com.cymevel.customclass.GlobalVariables;
import com.cymevel.image2livewallpaper.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the pictures that R.array.photos_array lists; a tap shows the picture in a new
 * SetWallpaperActivity.
 */
public class ImageGridActivity extends Activity {

	/**
	 * Changed only inside the runOnUiThread block, so the adapter and the click listener read it
	 * on the same thread without locking. It stays empty until the batch arrives.
	 */
	private final List<Bitmap> pictures = new ArrayList<Bitmap>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_grid_fragment);

		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return pictures.size();
			}

			@Override
			public Object getItem(int position) {
				return pictures.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled cell when the GridView offers one. Every cell this adapter
				// creates is a plain ImageView, so the cast holds.
				ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
				imageView.setImageBitmap(pictures.get(position));
				return imageView;
			}
		};
		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(gridViewItemClick);

		// Load the pictures off the main thread
		final String[] addresses = getResources().getStringArray(R.array.photos_array);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Filled locally and published in one addAll, so the UI thread never sees a
				// half-filled list.
				final List<Bitmap> loaded = new ArrayList<Bitmap>();
				for (String address : addresses) {
					Bitmap picture = downloadBitmap(address);
					if (picture != null) {
						loaded.add(picture);
					}
				}
				// Any address that fails to download or decode sets this. For example, 3 addresses
				// with 2 decoded gives 2 < 3, so the toast shows while the 2 pictures still
				// appear.
				final boolean failed = loaded.size() < addresses.length;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pictures.addAll(loaded);
						adapter.notifyDataSetChanged();
						if (failed) {
							Toast.makeText(ImageGridActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}).start();
	}

	private AdapterView.OnItemClickListener gridViewItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// SetWallpaperActivity reads the picture only when it is created
			GlobalVariables.currenPictureShow = pictures.get(position);
			Intent intent = new Intent(ImageGridActivity.this, SetWallpaperActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// Finishing here means the grid is not left on the back stack behind the new
			// SetWallpaperActivity.
			finish();
		}
	};

	/**
	 * Returns null on any IOException, including a connect or read timeout after 5000 ms. It also
	 * returns null when BitmapFactory cannot decode the stream, and the caller skips nulls.
	 */
	private static Bitmap downloadBitmap(String address) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try {
				return BitmapFactory.decodeStream(connection.getInputStream());
			} finally {
				// Runs whether decoding returned or threw, so the connection is released before
				// the method exits.
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
