/*
 * Starts the system camera or picture picker; the results come back to the activity's
 * onActivityResult under REQUEST_CAMERA and REQUEST_ALBUM.
 */
package com.elmerex.video;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/** Opens the camera or the album for Lua's photo calls. */
public class CameraObserver {
	/**
	 * These codes must stay apart from the other request codes of the same activity, such as
	 * VenusActivity's 104.
	 */
	public static final int REQUEST_CAMERA = 101;
	public static final int REQUEST_ALBUM = 102;
	private final Activity activity;

	public CameraObserver(Activity activity) {
		this.activity = activity;
	}

	public void runCamera() {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	/** Opens the album to pick at most photoNum pictures. */
	public void runAlbum(int photoNum) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Only the choice between one picture and several reaches the picker; the count itself is
		// not passed.
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, photoNum > 1);
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}
}
