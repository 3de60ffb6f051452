/*
 * Starts the camera, gallery and crop activities for profile photos. They share the static
 * fileName, which startCameraOrGallery sets and startPhotoZoom reuses as the crop output. Every
 * file handed to another app goes out as a FileProvider content URI.
 */
package com.garsatec.kit.box;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照、选图和裁剪：请求码1拍照，2相册，3裁剪；照片保存在fileName，经FileProvider交给相机和裁剪程序
 */
public class CameraKit {

	/**
	 * 照片文件路径
	 */
	public static String fileName;

	/**
	 * 打开相机(1)或相册(2)
	 */
	public static void startCameraOrGallery(Activity activity, int requestCode) {
		// fileName is reset on every call to the same head.jpg in internal storage, so
		// startPhotoZoom must run after this method in the same process.
		fileName = new File(activity.getFilesDir(), "head.jpg").getAbsolutePath();
		Intent intent;
		if (requestCode == 1) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri(activity, fileName));
		} else {
			// Any request code other than 1 opens the gallery.
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 裁剪图片为size×size，结果写入fileName，请求码3
	 */
	public static void startPhotoZoom(Activity activity, Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		if ("file".equals(uri.getScheme())) {
			uri = contentUri(activity, uri.getPath());
		}
		Uri output = contentUri(activity, fileName);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		// Setting the output URI as ClipData is what lets the two grant flags reach EXTRA_OUTPUT,
		// so the crop app can write the file.
		intent.setClipData(ClipData.newRawUri(null, output));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, 3);
	}

	/**
	 * 本应用文件的content://地址（file://不能交给别的程序）
	 */
	private static Uri contentUri(Activity activity, String path) {
		// The authority is the package name plus .fileprovider and must match a FileProvider
		// declared with that authority.
		return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
	}
}
