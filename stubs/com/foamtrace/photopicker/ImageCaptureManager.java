/** Stand-in for foamtrace PhotoPicker's ImageCaptureManager: has the camera app save a new photo into the public Pictures folder. */
package com.foamtrace.photopicker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageCaptureManager {

    private final Context context;
    private String currentPhotoPath;
    private Uri photoUri;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    /**
     * Makes a gallery entry for the new photo and starts the camera app writing into it. The
     * entry's Uri is handed over, so no file Uri leaves the app.
     */
    public void dispatchTakePictureIntent(Activity activity, int requestCode) {
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            dir.mkdirs();
            values.put(MediaStore.Images.Media.DATA, new File(dir, name).getPath());
        }
        photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        currentPhotoPath = new File(dir, name).getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Removes the empty gallery entry after the camera was cancelled. */
    void discard() {
        if (photoUri != null) {
            context.getContentResolver().delete(photoUri, null, null);
        }
        photoUri = null;
        currentPhotoPath = null;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    /** Has the media scanner index the photo so the gallery shows it. */
    public void galleryAddPic() {
        if (currentPhotoPath != null) {
            MediaScannerConnection.scanFile(context, new String[]{currentPhotoPath}, null, null);
        }
    }
}
