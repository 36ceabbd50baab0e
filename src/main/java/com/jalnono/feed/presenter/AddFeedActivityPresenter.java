/*
 * Presenter for the add-post screen. A picked image file is decoded at half resolution into
 * currentBitmap, shown by the view, and can be turned in 90-degree steps with rotateImage.
 * saveImage then rotates, scales and JPEG-compresses the image, uploads it through
 * SaveImageUseCase under a path built from the user id and the time, and hands the view a
 * FeedImage with the returned URL. sendFeedPost stores the finished FeedMessage and closes the
 * activity. User details all come from the ORMUser singleton.
 */
package com.jalnono.feed.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.FeedImage;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.useCases.feed.SaveFeedUseCase;
import com.jalnono.eccore.useCases.feed.SaveImageUseCase;
import com.jalnono.ecstaticresources.AppConfig;
import com.jalnono.feed.Interface.FeedInterface;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import pl.aprilapps.easyphotopicker.EasyImage;

public class AddFeedActivityPresenter implements FeedInterface.IAddFeedActivityPresenter {

    /**
     * Holds the image being edited. showImageSelected and rotateImage replace it, and
     * getBitmapImage and getImagePath read it, so each rotation builds on the previous one.
     */
    Bitmap currentBitmap;
    Context context;
    private FeedInterface.IAddFeedActivityView view;
    SaveFeedUseCase saveFeedUseCase;
    SaveImageUseCase saveImageUseCase;

    public AddFeedActivityPresenter(Context context, SaveFeedUseCase saveFeedUseCase, SaveImageUseCase saveImageUseCase, FeedInterface.IAddFeedActivityView view) {
        this.view = view;
        this.context = context;
        this.saveFeedUseCase = saveFeedUseCase;
        this.saveImageUseCase = saveImageUseCase;
    }

    /**
     * Rotates by rotateDegree, scales to 800 px wide while keeping the aspect ratio, and encodes
     * the result as JPEG at quality 80. The upload bytes come from this method. Images narrower
     * than 800 px are scaled up.
     */
    private byte[] getDataForUploadingImage(int rotateDegree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotateDegree);
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Height is 800 times height/width, truncated. For example, a 1200x1600 image gives 800 *
        // 1.333… = 1066, so the output is 800x1066.
        Bitmap resizedBm = Bitmap.createScaledBitmap(rotatedBitmap, 800, (int) (800 * ((double) rotatedBitmap.getHeight() / rotatedBitmap.getWidth())), false);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        resizedBm.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        byte[] byteArray = stream.toByteArray();
        return stream.toByteArray();
    }

    /**
     * The returned storage path depends only on the user id and the current time in milliseconds,
     * in the form "<id>/<millis>.jpg". Two calls in the same millisecond for the same user give
     * the same path.
     */
    private String getImagePath(int rotateDegree) {


        Bitmap bitmap = getBitmapImage();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotateDegree);
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap resizedBm = Bitmap.createScaledBitmap(rotatedBitmap, 800, (int) (800 * ((double) rotatedBitmap.getHeight() / rotatedBitmap.getWidth())), false);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        resizedBm.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        byte[] byteArray = stream.toByteArray();


        return getuser().getId() + "/" + Calendar.getInstance().getTime().getTime() + ".jpg";
    }

    /**
     * Asks the view to bind its widgets before it sets up the action bar, banner and permission
     * checks.
     */
    public void OnViewCreated() {
        view.bindViews();
        view.setUpActionBar();
        view.setUpBanner();
        view.checkForPermissions();
    }

    /**
     * Opens the EasyImage chooser, which offers camera and gallery. The preference lookup runs
     * only when both CAMERA and WRITE_EXTERNAL_STORAGE are not granted. In that case the chooser
     * opens only if both stored flags are true; otherwise the view is asked to request the
     * permissions.
     */
    public void addImage(View v, Activity activity) {
        if (ContextCompat.checkSelfPermission(v.getContext(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(v.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            v.getContext();
            // getPreferences is scoped to this activity, so the flags must be written through the
            // same activity's preferences.
            SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
            Boolean cameraGranted = settings.getBoolean("camera_granted", false);
            Boolean writeGranted = settings.getBoolean("access_granted", false);

            if (cameraGranted && writeGranted) {
                EasyImage.openChooserWithGallery(activity, "", 0);
            } else {
                view.ensurePermissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            EasyImage.openChooserWithGallery(activity, "", 0);
        }
    }

    @Override
    public Bitmap getBitmapImage() {
        return currentBitmap;
    }

    @Override
    public StorageReference getStorageReference(String url) {
        return FirebaseStorage.getInstance().getReference().child(url);
    }

    @Override
    public String getUserID() {
        return ORMUser.getInstance(context).getUser().getId();
    }

    @Override
    public long getUserIDAsLong() {
        // Throws NumberFormatException if the stored id is not a decimal number within long range.
        return Long.parseLong(ORMUser.getInstance(context).getUser().getId());
    }

    @Override
    public String getUserName() {
        String name_ = ORMUser.getInstance(context).getUser().getFirst_name();
        String surname_ = ORMUser.getInstance(context).getUser().getLast_name();
        // With SURNAME_FIRST the result is "Last,First", with no space after the comma. Otherwise
        // it is "First Last".
        if (AppConfig.SURNAME_FIRST) {
            return surname_ + "," + name_;
        } else {
            return name_ + " " + surname_;
        }
    }

    @Override
    public String getUserPhoto() {
        return ORMUser.getInstance(context).getUser().getPhoto_url();
    }

    @Override
    public User getuser() {
        return ORMUser.getInstance(context).getUser();
    }

    public void onRotateClick(View view) {

    }

    public void onSendMessageClicked(View v) {
        view.onSendMessageClicked(v);
    }

    /**
     * Rotates currentBitmap by rotate_degree + 90 and keeps the result as the new current image,
     * so passing 0 on each click turns it another quarter turn each time. With no image loaded it
     * returns null and the view is not updated.
     */
    public Bitmap rotateImage(View view, int rotate_degree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotate_degree + 90);

        Bitmap bitmap = getBitmapImage();
        if (bitmap != null) {
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            this.view.updateImageView(rotatedBitmap);
            currentBitmap = rotatedBitmap;
            return rotatedBitmap;
        } else {
            return null;
        }
    }

    /**
     * A null bitmap sends a FeedImage with an empty URL and zero size straight to the view, so a
     * post can go ahead without an upload. Otherwise the view gets the image only after the upload
     * responds.
     */
    public void saveImage(int rotate, Bitmap bitmap) {
        if (bitmap == null) {
            FeedImage feedImage = new FeedImage("", 0, 0);
            view.sendMessageWithImage(feedImage);
        } else {
            final String imagePath = getImagePath(rotate);
            saveImageUseCase.execute(imagePath, getDataForUploadingImage(rotate, bitmap), new IRepositoryResponse() {
                @Override
                public void onResponse(Object object, int statusCode) {
                    String imageUrl = (String) object;
                    // The width and height come from the bitmap argument, not from the 800-wide
                    // version that was uploaded.
                    FeedImage image = new FeedImage(imageUrl, bitmap.getWidth(), bitmap.getHeight());
                    view.sendMessageWithImage(image);
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    /**
     * Finishes the activity both on success and on error, so the screen closes either way.
     */
    @Override
    public void sendFeedPost(FeedMessage feedMessage) {
        saveFeedUseCase.execute(feedMessage, new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int statusCode) {
                view.finishActivity();
            }

            @Override
            public void onError(String error) {
                view.finishActivity();
            }
        });
    }

    /**
     * Decoding with inSampleSize 2 halves each side. For example, a 4000x3000 photo becomes about
     * 2000x1500. If opening the output stream throws IOException, currentBitmap and the view stay
     * unchanged.
     */
    public void showImageSelected(File file) {
        BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
        bitmapFatoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap scaledBitmap = BitmapFactory.decodeFile(file.getPath(), options);
            final File scaledImage = new File(file.getParent(), "s_" + file.getName());
            FileOutputStream out = new FileOutputStream(scaledImage);
            out.flush();
            out.close();
            currentBitmap = scaledBitmap;
            view.showImageSelected(scaledBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
