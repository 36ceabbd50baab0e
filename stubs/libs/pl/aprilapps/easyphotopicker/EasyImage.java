// Stand-in for EasyImage (pl.aprilapps:easyphotopicker, not served by the registry): only the members this app calls.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A photo picker: a chooser offering the gallery (ACTION_GET_CONTENT, image/*) and the camera
 * (ACTION_IMAGE_CAPTURE). The result is copied into a file in the app's cache directory and
 * handed to the callbacks.
 */
public class EasyImage {

    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA_IMAGE, CAMERA_VIDEO
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    /** Request codes used with startActivityForResult; all carry the EasyImage bits. */
    public interface RequestCodes {
        int EASYIMAGE_IDENTIFICATOR = 0b1101101100;
        int SOURCE_CHOOSER = 1 << 14;
        int PICK_PICTURE_FROM_GALLERY = EASYIMAGE_IDENTIFICATOR + (1 << 12);
    }

    private static final String PREFS = "easyimage";
    private static final String KEY_TYPE = "type";
    private static final String FOLDER = "EasyImage";

    private EasyImage() {
    }

    /**
     * Opens a chooser between the gallery and the camera. type is handed back to the callbacks.
     */
    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        gallery.addCategory(Intent.CATEGORY_OPENABLE);

        // No EXTRA_OUTPUT: the camera returns its picture in the "data" extra, which
        // handleActivityResult saves to a file.
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Intent chooser = Intent.createChooser(gallery, chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});

        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_TYPE, type).apply();
        activity.startActivityForResult(chooser, RequestCodes.SOURCE_CHOOSER | RequestCodes.PICK_PICTURE_FROM_GALLERY);
    }

    /**
     * Call from onActivityResult. Results of other requests are ignored.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if ((requestCode & RequestCodes.EASYIMAGE_IDENTIFICATOR) != RequestCodes.EASYIMAGE_IDENTIFICATOR) {
            return;
        }
        int type = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_TYPE, 0);
        boolean fromGallery = data != null && data.getData() != null;
        ImageSource source = fromGallery ? ImageSource.GALLERY : ImageSource.CAMERA_IMAGE;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        try {
            File file;
            if (fromGallery) {
                file = copyFromUri(activity, data.getData());
            } else {
                Bundle extras = data == null ? null : data.getExtras();
                Object picture = extras == null ? null : extras.get("data");
                if (!(picture instanceof Bitmap)) {
                    throw new IOException("The picker returned no picture");
                }
                // The "data" extra of ACTION_IMAGE_CAPTURE holds only a small thumbnail, so the
                // file is that thumbnail saved as a JPEG. The library has the camera write a
                // full-size photo to a file instead.
                file = saveBitmap(activity, (Bitmap) picture);
            }
            List<File> files = new ArrayList<>();
            files.add(file);
            callbacks.onImagesPicked(files, source, type);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }

    private static File newImageFile(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), FOLDER);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return File.createTempFile("img_" + System.currentTimeMillis(), ".jpg", dir);
    }

    private static File copyFromUri(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        File file = newImageFile(context);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }

    private static File saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File file = newImageFile(context);
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
