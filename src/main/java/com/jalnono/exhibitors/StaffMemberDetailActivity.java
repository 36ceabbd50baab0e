/*
 * Shows one stand staff member read from the extras. onCreate styles the action bar for the event
 * and titles it with the exhibitor's name, then closes at once if no member was passed. Otherwise
 * bindViews fills each field through setText, which hides any field that is null or empty. The
 * mail field opens a mail app on a mailto address, and the photo is cropped round with an initials
 * avatar as its placeholder.
 */
package com.jalnono.exhibitors;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.StaffMember;
import com.jalnono.main.R;

/**
 * A staff member of an exhibitor's stand who is not an attendee of the event: photo, name, role,
 * company (the exhibitor's when the member has none) and a mail link. Extras "staff_member",
 * "eventID" (the event id), "exhibitor" and "isgame".
 */
public class StaffMemberDetailActivity extends BaseActivity {

    private StaffMember member;
    private Exhibitor exhibitor;
    private String eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_staff_member_detail);
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            member = (StaffMember) extras.getSerializable("staff_member");
            exhibitor = (Exhibitor) extras.getSerializable("exhibitor");
            eventId = extras.getString("eventID");
        }

        // Styling and title are set before the member check, so they are applied even when the
        // activity then finishes.
        setActionBarStyle(eventId, this);
        if (exhibitor != null && getSupportActionBar() != null) {
            setTitle(getSupportActionBar(), exhibitor.getName(), eventId);
        }
        // Every field in bindViews reads the member, so without one the screen closes before
        // binding.
        if (member == null) {
            finish();
            return;
        }
        bindViews();
    }

    private void bindViews() {
        ImageView photo = (ImageView) findViewById(R.id.staff_detail_image);
        TextView name = (TextView) findViewById(R.id.staff_detail_name);
        TextView role = (TextView) findViewById(R.id.staff_detail_role);
        TextView company = (TextView) findViewById(R.id.staff_detail_company);
        TextView mail = (TextView) findViewById(R.id.staff_detail_mail);

        // A missing name part counts as empty, and trim drops the space left between the parts.
        // For example, first name "Ana" with no last name gives "Ana", and both missing gives "",
        // which hides the field.
        setText(name, ((member.getFirstName() == null ? "" : member.getFirstName()) + " "
                + (member.getLastName() == null ? "" : member.getLastName())).trim());
        setText(role, member.getRole());
        String companyName = member.getCompany();
        // The exhibitor's name is used only when the member's own company is null or empty and an
        // exhibitor was passed.
        if ((companyName == null || companyName.equals("")) && exhibitor != null) {
            companyName = exhibitor.getName();
        }
        setText(company, companyName);
        setText(mail, member.getEmail());
        // The mail text takes the event's primary colour, which sets it apart as the tappable
        // field.
        mail.setTextColor(Styles.getInstance().getPrimaryColor(eventId));
        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + member.getEmail()));
                // The mail app is started in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // The avatar is drawn at the list image size, with the dimension rounded to whole pixels.
        int size = Math.round(getResources().getDimension(R.dimen.lists_image_size));
        // The initials avatar, drawn in the event's colours, shows while the photo loads, and the
        // photo is cropped to a circle.
        Glide.with(this)
                .load("" + member.getPhotoUrl())
                .placeholder(Styles.getInstance().generateAvatar(member.getInitials(), size, size, eventId))
                .bitmapTransform(new CropCircleTransformation(this))
                .into(photo);
    }

    /**
     * Hides the view for a null or empty value and makes it visible again otherwise, so a field
     * never shows without text.
     */
    private void setText(TextView text, String value) {
        if (value == null || value.equals("")) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(value);
            text.setVisibility(View.VISIBLE);
        }
    }
}
