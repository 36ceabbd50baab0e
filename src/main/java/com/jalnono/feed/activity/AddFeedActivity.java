/*
 * Composes a feed post for one event. onCreate reads the event id, wires the presenter to use
 * cases that save the post and the image, and starts it. The photo button goes to the presenter.
 * After a permission answer, the grants are written to the activity's preferences and the
 * EasyImage chooser opens, and the first picked file goes back to the presenter. Sending checks
 * the input, disables the button and asks the presenter to save the image; sendMessageWithImage
 * then builds the FeedMessage from the saved image and the text.
 */
package com.jalnono.feed.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.FeedImage;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.repositories.FirebaseMainListFeedRepository;
import com.jalnono.eccore.useCases.feed.SaveFeedUseCase;
import com.jalnono.eccore.useCases.feed.SaveImageUseCase;
import com.jalnono.feed.Interface.FeedInterface;
import com.jalnono.feed.presenter.AddFeedActivityPresenter;
import com.jalnono.main.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * A new post of the event's feed ("eventId" extra): a text and an optional photo picked with
 * EasyImage, driven by AddFeedActivityPresenter (the photo goes to the storage first). A post with
 * neither text nor photo is refused.
 */
public class AddFeedActivity extends BaseActivity implements FeedInterface.IAddFeedActivityView, IMenuIconActionBar {

    private String mEventId;
    private AddFeedActivityPresenter presenter;
    private EditText mMessage;
    private ImageView mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feed);
        mEventId = getIntent().getStringExtra("eventId");
        presenter = new AddFeedActivityPresenter(this, new SaveFeedUseCase(new FirebaseMainListFeedRepository(this)),
                new SaveImageUseCase(), this);
        // Runs after the layout is set and mEventId is read; bindViews and setUpActionBar rely on
        // both.
        presenter.OnViewCreated();
    }

    @Override
    public void bindViews() {
        mMessage = findViewById(R.id.add_feed_message);
        mImage = findViewById(R.id.add_feed_image);
        findViewById(R.id.add_feed_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addImage(v, AddFeedActivity.this);
            }
        });
        findViewById(R.id.add_feed_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSendMessageClicked(v);
            }
        });
    }

    @Override
    public void setUpActionBar() {
        setActionBarStyle(mEventId, this);
        Utils.setStatusBarCustomColor(this, mEventId);
        ActionBar actionBar = getSupportActionBar();
        // A theme without an action bar gives null, and the title and menu icon are then skipped.
        if (actionBar != null) {
            setTitle("feeds", mEventId, actionBar);
            setMenuIcon(actionBar, this, mEventId);
        }
    }

    /**
     * Left empty, so no banner is shown on this screen.
     */
    @Override
    public void setUpBanner() {
    }

    /** Keeps the answers the presenter reads back ("camera_granted", "access_granted"). */
    @Override
    public void checkForPermissions() {
        // apply() updates the in-memory preferences at once and writes to disk later, so the reads
        // in onRequestPermissionsResult right after this call already see the new values.
        getPreferences(Context.MODE_PRIVATE).edit()
                .putBoolean("camera_granted", ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                .putBoolean("access_granted", ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                .apply();
    }

    @Override
    public void ensurePermissions(String... permissions) {
        // Request code 0 is not checked on the way back; any permission answer runs the same
        // handling.
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grants are re-read from the system instead of from grantResults. The chooser opens
        // if either permission is granted, so camera denied with storage granted still opens it.
        checkForPermissions();
        SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
        if (settings.getBoolean("camera_granted", false) || settings.getBoolean("access_granted", false)) {
            EasyImage.openChooserWithGallery(this, "", 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage handles its own picker results here and answers through the callbacks below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                showAlert(e.getMessage(), AddFeedActivity.this);
            }

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first picked file is used.
                presenter.showImageSelected(imageFiles.get(0));
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
            }
        });
    }

    @Override
    public void onSendMessageClicked(View v) {
        // The text is trimmed, so only spaces count as empty. A photo alone or text alone is
        // enough; only both missing shows the alert.
        if (mMessage.getText().toString().trim().isEmpty() && presenter.getBitmapImage() == null) {
            showAlert(getString(R.string.feed_empty_post), this);
            return;
        }
        // Disabling the button keeps a second tap from starting another save while this one runs.
        v.setEnabled(false);
        // saveImage is called for text-only posts too, with a null bitmap.
        presenter.saveImage(0, presenter.getBitmapImage());
    }

    @Override
    public void updateImageView(Bitmap bitmap) {
        // Unlike showImageSelected, this sets the bitmap without touching visibility.
        mImage.setImageBitmap(bitmap);
    }

    @Override
    public void sendMessageWithImage(FeedImage image) {
        User user = presenter.getuser();
        // An image whose URL is empty is stored as null, so a post without a photo carries no
        // image; the timestamp is in epoch milliseconds.
        FeedMessage message = new FeedMessage("", presenter.getUserIDAsLong(), mMessage.getText().toString().trim(),
                System.currentTimeMillis(), image.getUrl().isEmpty() ? null : image, false, new ArrayList<String>(),
                user.getFirst_name(), user.getLast_name(), presenter.getUserPhoto());
        presenter.sendFeedPost(message);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showImageSelected(Bitmap bitmap) {
        // A null bitmap hides the preview (GONE) and clears it.
        mImage.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
        mImage.setImageBitmap(bitmap);
    }

    @Override
    public void onMenuClicked() {
        // The menu icon closes the screen without posting.
        finish();
    }
}
