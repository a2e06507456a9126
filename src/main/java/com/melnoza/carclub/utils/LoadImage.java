/*
 * Fetches a bitmap for the first string argument on a background thread, then shows it in the
 * given ImageView on the UI thread.
 */
package com.melnoza.carclub.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 异步加载图片
 * @class LoadImage
 */
public class LoadImage extends AsyncTask<String, String, Boolean> {

	private ImageView imageView;
	private Bitmap bitmap;
	
	public LoadImage(ImageView imageView){
		 this.imageView = imageView;
	}
	
	@Override
	protected Boolean doInBackground(String... param) {
		bitmap = ImageTool.getBitmap(param[0]);
		// The result is null; the bitmap field hands the image to onPostExecute instead.
		return null;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(imageView != null && bitmap != null){
			imageView.setImageBitmap(bitmap);
		}
	}
}
