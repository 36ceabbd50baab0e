/*
 * Arranges video call tiles in a ConstraintLayout: a publisher tile with id publisher_view_id and
 * subscriber cards whose ids come slot by slot from the subscriber_view_ids array and whose tags
 * hold their stream string. The refresh methods find a child by that tag, reuse its id and add a
 * rebuilt card in its place, so the slot survives the swap. recalculateLayout picks a grid for the
 * tile count, writes it through the small helpers into one shared ConstraintSet and applies it
 * with a transition. setUpConstraint must create that set before any helper runs, and fixed row
 * heights come from setFullScreenHeight.
 */
package com.jalnono.eccore.customviews;

import static androidx.constraintlayout.widget.ConstraintSet.BOTTOM;
import static androidx.constraintlayout.widget.ConstraintSet.LEFT;
import static androidx.constraintlayout.widget.ConstraintSet.RIGHT;
import static androidx.constraintlayout.widget.ConstraintSet.TOP;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.interfaces.IScreenSharing;
import com.jalnono.eccore.model.AudioLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomConstraintLayout extends ConstraintLayout {


    /**
     * Listener for taps on the scale icon added by getScaleView; its onClick calls it with no null
     * check, so setScreenSharingInterface has to run before such an icon can be tapped.
     */
    private IScreenSharing iScreenSharing;
    /**
     * Pixel height that recalculateLayout divides into row heights; it stays 0 until
     * setFullScreenHeight is called.
     */
    private int fullScreenHeight;
    /**
     * When true, recalculateLayout leaves the publisher out of the tile count and uses the
     * horizontal strip branches; setSomeoneSharing and setScreenCaptureState both write it.
     */
    private boolean isSomeoneSharing = false;
    /**
     * Passed to Styles to pick the primary color used by the name label background and the
     * speaking border.
     */
    private String eventId;

    public boolean isSomeoneSharing() {
        return isSomeoneSharing;
    }

    public void setSomeoneSharing(boolean someoneSharing) {
        isSomeoneSharing = someoneSharing;
    }

    /**
     * ConstraintSet under construction. It is null until setUpConstraint runs, and every layout
     * helper below writes into it, so calling a helper first throws NullPointerException;
     * applyToLayout pushes its contents onto the views.
     */
    private ConstraintSet set;
    /**
     * Parent id stored by setUpConstraint; layoutViewFullScreen and layoutTwoViewsOccupyingAllRow
     * read it instead of taking a parameter.
     */
    private int container;
    /**
     * Card corner radius, passed to CardView.setRadius, which takes pixels.
     */
    private static final int BORDER_RADIUS = 22;
    /**
     * Corner radius for the speaking border; all eight radii of its GradientDrawable use it.
     */
    private static final int BORDER_RADIUS_FOCUS = 15;

    /**
     * Maps a subscriber slot to the view id stored at that position of the subscriber_view_ids
     * array; a position past the end yields the default 0. The array is opened and recycled on
     * every call, and the layout loops call this many times per pass.
     */
    private int getResIdForSubscriberIndex(int subscriberIndex) {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.subscriber_view_ids);
        int resourceId = typedArray.getResourceId(subscriberIndex, 0);
        typedArray.recycle();
        return resourceId;
    }

    /**
     * Centers view and gives it one third of the container width; used for a lone tile in the last
     * row.
     */
    private void layoutOneViewInARowOfThree(int view, int container) {
        set.centerHorizontally(view, container);
        set.constrainPercentWidth(view, 0.33f);
    }

    /**
     * Same as layoutOneViewInARowOfThree with a chosen width fraction; the three-tile branch
     * passes 0.7.
     */
    private void layoutOneViewInARowOfThreeWithWidth(int view, int container, float widthNum) {
        set.centerHorizontally(view, container);
        set.constrainPercentWidth(view, widthNum);
    }

    private void layoutOneViewInARowOfTwo(int view, int container) {
        set.centerHorizontally(view, container);
        set.constrainPercentWidth(view, 1f / 2f);
    }

    /**
     * Stretches view between the left edge of v1 and the right edge of v2, since a width of 0 in a
     * ConstraintSet means match constraints. It also caps the max width of v2, not of view, at
     * half the current width; layoutViewAllContainerWide passes the container as both v1 and v2,
     * so that cap goes to the container's entry. Example: width 1080 gives a cap of 540.
     */
    private void layoutViewOccupyingAllRow(int view, int v1, int v2) {
        set.constrainWidth(view, 0);
        set.connect(view, LEFT, v1, LEFT);
        set.connect(view, RIGHT, v2, RIGHT);
        set.constrainMaxWidth(v2, getWidth() / 2);
    }

    /**
     * Gives view a fixed height of (fullScreenHeight - vc) / vc, one pixel under an equal share
     * when the division is exact. Example: height 1800 and vc 3 give 1797 / 3 = 599; height 0 and
     * vc 2 give -2 / 2 = -1, the value of MATCH_PARENT.
     */
    private void setHeightToView(int view, int vc) {
        set.constrainHeight(view, (this.getFullScreenHeight() - vc) / vc);
    }

    /**
     * Applies one scale to the publisher and to subscriber slots 0 through vc - 1. Scale shrinks a
     * tile around its center without changing its layout bounds, so neighbours keep their places
     * and a gap shows; example: 0.95 on a 540 px wide tile draws it 513 px wide.
     */
    private void setScaleToViews(float scale, int vc) {
        set.setScaleX(R.id.publisher_view_id, scale);
        set.setScaleY(R.id.publisher_view_id, scale);
        for (int i = 0; i < vc; i++) {
            set.setScaleX(getResIdForSubscriberIndex(i), scale);
            set.setScaleY(getResIdForSubscriberIndex(i), scale);
        }
    }

    /**
     * Makes one link of a vertical chain: view1's bottom to view2's top and view2's top to view1's
     * bottom, with both heights 0 (match constraints). Callers that need fixed rows call
     * constrainHeight afterwards, which replaces that 0.
     */
    public void layoutViewAboveView(int view1, int view2) {
        set.constrainHeight(view1, 0);
        set.constrainHeight(view2, 0);
        set.connect(view1, BOTTOM, view2, TOP);
        set.connect(view2, TOP, view1, BOTTOM);
    }

    /**
     * Sets view's height as a fraction of the parent, just like layoutViewHeightPercent; the
     * three-per-row branches pass 1 / rows, e.g. 0.25 for four rows.
     */
    public void layoutViewHeightCalculatedWithMargin(int view, float var) {
        set.constrainPercentHeight(view, var);
    }

    public void layoutViewWithTopBound(int view, int parent) {
        set.connect(view, TOP, parent, TOP);
    }

    public void layoutViewWidthPercent(int view, float var) {
        set.constrainPercentWidth(view, var);
    }

    public void layoutViewAllContainerWide(int view, int container) {
        layoutViewOccupyingAllRow(view, container, container);
    }

    public void layoutViewWithBottomBound(int view, int parent) {
        set.connect(view, BOTTOM, parent, BOTTOM);
    }

    /**
     * Starts an empty ConstraintSet rather than cloning the current layout, so each recalculation
     * describes the views from scratch, and stores container for the helpers that do not take it
     * as a parameter.
     */
    public void setUpConstraint(int container) {
        set = new ConstraintSet();

        this.container = container;
    }

    public void layoutViewHeightPercent(int view, float var) {
        set.constrainPercentHeight(view, var);
    }

    /**
     * Pins view to all four edges of the stored container; used when the publisher tile is alone.
     */
    public void layoutViewFullScreen(int view) {
        layoutViewAllContainerWide(view, this.container);
        layoutViewWithTopBound(view, this.container);
        layoutViewWithBottomBound(view, this.container);
    }

    /**
     * Chains id1 and id2 side by side across the container, each half of the current width. Example:
     * width 1080 gives 540 each. getWidth() is 0 before the first layout pass, and a width of 0 in
     * a ConstraintSet means match constraints.
     */
    public void layoutTwoViewsOccupyingAllRow(int id1, int id2) {
        set.connect(id1, LEFT, this.container, LEFT);
        set.connect(id1, RIGHT, id2, LEFT);
        set.connect(id2, RIGHT, this.container, RIGHT);
        set.connect(id2, LEFT, id1, RIGHT);
        set.constrainWidth(id2, getWidth() / 2);
        set.constrainWidth(id1, getWidth() / 2);
        // This is the layout's own setMaxWidth, not the set's, so it lifts any width cap on this
        // ConstraintLayout itself.
        setMaxWidth(Integer.MAX_VALUE);
    }

    /**
     * Lays out a row of three: id1 hangs from the left edge of cont, id2 and id3 each from the
     * right edge of the view before, and id3 also from the right edge of cont. Each gets a third
     * of the current width, e.g. 360 px at 1080; before the first layout pass that width is 0,
     * which means match constraints.
     */
    public void layoutThreeViewsOccupyingAllRow(int id1, int id2, int id3, int cont) {
        set.connect(id1, LEFT, cont, LEFT);
        set.connect(id2, LEFT, id1, RIGHT);
        set.connect(id3, LEFT, id2, RIGHT);
        set.connect(id3, RIGHT, cont, RIGHT);
        set.constrainWidth(id2, getWidth() / 3);
        set.constrainWidth(id1, getWidth() / 3);
        set.constrainWidth(id3, getWidth() / 3);
        setMaxWidth(Integer.MAX_VALUE);
    }

    /**
     * beginDelayedTransition must come before applyTo: it records the current bounds, and the
     * changes made by applyTo are then animated from them on the next frame. With anim false the
     * new constraints snap into place.
     */
    public void applyToLayout(ConstraintLayout layout, boolean anim) {

        if (anim) {
            TransitionManager.beginDelayedTransition(layout);
        }
        set.applyTo(layout);
    }

    /**
     * Swaps the publisher tile for v. The new view is appended and gets no id here, so
     * recalculateLayout can place it only if v already carries publisher_view_id.
     */
    public void refreshPublisherVideoOn(View v) {

        removeView(R.id.publisher_view_id);
        addView(v);
    }

    /**
     * Replaces the publisher tile with a placeholder card: an empty view, the placeholder image
     * with 20 dp padding, the name label, the mute icon and a hidden speaking border. The card
     * takes publisher_view_id so the next layout pass positions it.
     */
    public void refreshPublisherVideoOff(String streamHint, boolean audioOn, boolean isFullSizedShown, int screenSharingResource) {

        removeView(R.id.publisher_view_id);

        TextView textView = getTextView(streamHint);
        CardView cardView = new CardView(getContext());
        // The label comes fresh from getTextView and has no parent here; the detach guards
        // addView, which throws IllegalStateException for a view that already has a parent.
        ViewGroup viewParent = (ViewGroup) textView.getParent();

        if (viewParent != null) {
            viewParent.removeView(textView);
        }

        View emptyView = new View(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(getContext().getDrawable(R.drawable.ic_meet_placeholder));
        imageView.setPadding(Utils.convertDpToPx(getContext(), 20), Utils.convertDpToPx(getContext(), 20), Utils.convertDpToPx(getContext(), 20), Utils.convertDpToPx(getContext(), 20));

        cardView.addView(emptyView);
        cardView.addView(imageView);
        cardView.addView(textView);
        // The tag is an empty string, not null, so the tag-driven loops do look at this card; it
        // matches only a stream string that is itself empty.
        cardView.setTag("");
        cardView.setRadius(BORDER_RADIUS);
        cardView.setCardBackgroundColor(getContext().getColor(R.color.meet_item_background));
        cardView.addView(getMuteView(getContext()));
        cardView.setId(R.id.publisher_view_id);
        cardView.addView(getAudioFocusView(getContext()));


        addView(cardView);

    }

    /**
     * Replaces each child whose tag equals stream with a new card around the live view v, keeping
     * the old id so the card stays in the same layout slot. Cards whose tag was turned into a Map
     * by the sharing overlay never equal a string, so they are not matched here.
     */
    public void refreshSuscriberVideoOn(String streamHint, View v, String stream, boolean showSharingOverlay, boolean isFullSizedShown) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag() != null) {
                if (stream.equals(getChildAt(i).getTag())) {
                    View oldView = getChildAt(i);
                    int id = oldView.getId();
                    // The label starts empty; getCardViewForSuscriber gives it text only when
                    // showSharingOverlay is true, so otherwise the card shows no name.
                    TextView textView = getTextView("");

                    ViewGroup viewParent = (ViewGroup) oldView.getParent();

                    if (viewParent != null) {
                        viewParent.removeView(oldView);
                    }

                    viewParent = (ViewGroup) textView.getParent();

                    if (viewParent != null) {
                        viewParent.removeView(textView);
                    }

                    // v may still sit in its previous card; it must be detached before
                    // getCardViewForSuscriber adds it to a new one.
                    viewParent = (ViewGroup) v.getParent();

                    if (viewParent != null) {
                        viewParent.removeView(v);
                    }
                    CardView cardView = getCardViewForSuscriber(streamHint, v, textView, stream, id, showSharingOverlay, isFullSizedShown);
                    addView(cardView);
                }
            }
        }
    }

    /**
     * Builds a subscriber card in drawing order: the video first, then the hidden speaking border,
     * the mute icon, any overlay pieces and last the label, since later children of a FrameLayout
     * such as CardView draw over earlier ones. With showSharingOverlay the card also gets a dark
     * bottom gradient, the scale icon, a second border and a label reading the hint plus the
     * is-sharing string. The card takes the given slot id so layout constraints reach it.
     */
    public CardView getCardViewForSuscriber(String streamHint, View v, TextView textView, String stream, int id, boolean showSharingOverlay, boolean isFullSizedShown) {
        CardView cardView = new CardView(getContext());
        cardView.addView(v);
        cardView.addView(getAudioFocusView(getContext()));

        cardView.setId(id);
        cardView.setTag(stream);
        cardView.addView(getMuteView(getContext()));

        if (showSharingOverlay) {
            cardView.addView(getBackGroundShowView(getContext()));
            cardView.addView(getScaleView(isFullSizedShown));
            Map<Integer, String> map = new HashMap<>();
            // The cast holds because getTextView gives every label FrameLayout.LayoutParams. The
            // 120 px end margin keeps the label clear of the scale icon in the bottom-right
            // corner.
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) textView.getLayoutParams();
            p.setMarginEnd(120);
            textView.setText(streamHint + " " + getResources().getString(R.string.meet_is_sharing));
            textView.setLayoutParams(p);
            cardView.addView(getAudioFocusView(getContext()));
            // The tag becomes a Map under these fixed keys holding the stream, the id as a string
            // and the hint. Readers must use the same keys, and string lookups such as
            // refreshAudio, getIdFromStream and removeView by stream no longer match this card.
            map.put(12324, stream);
            map.put(1234, String.valueOf(id));
            map.put(1233, streamHint);

            cardView.setTag(map);


        }
        cardView.addView(textView);
        cardView.setRadius(BORDER_RADIUS);
        return cardView;
    }

    /**
     * Swaps the card tagged with stream for a placeholder from getVideoOffCardView and gives it
     * the old id, so the stream keeps its layout slot.
     */
    public void refreshSuscriberVideoOff(String streamHint, boolean hasVideo, boolean hasAudio, String stream, int index) {
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag();
            if (tag != null && stream.equals(tag)) {
                View oldView = getChildAt(i);
                int id = oldView.getId();
                ViewGroup viewParent = (ViewGroup) oldView.getParent();

                if (viewParent != null) {
                    viewParent.removeView(oldView);
                }
                CardView cardView = getVideoOffCardView(streamHint, stream, index, hasAudio);

                cardView.setId(id);


                refreshAudio(hasAudio, stream);
                addView(cardView);
            }
        }

    }

    /**
     * Shows or hides the speaking border on each card for one audio level reading. Every child is
     * cast to CardView, so a child of another type throws ClassCastException. A card whose tag
     * equals the reading's stream id and whose level is over 0.02 shows its border, except when
     * the reading comes from the publisher and isMuted is false, where it is hidden; every other
     * tagged card hides it. Example: a subscriber level of 0.05 shows that card's border, 0.01
     * hides it.
     */
    public void refreshAudioFocus(AudioLevel audioLevel, boolean isMuted) {

        for (int i = 0; i < getChildCount(); i++) {
           CardView cardView =(CardView) getChildAt(i);
           View focus = cardView.findViewById(R.id.meet_focus_image);
            if (cardView.getTag() != null && cardView.getTag().equals(audioLevel.getStreamId()) &&
                    audioLevel.getValue() > 0.02f) {

                if (audioLevel.isFromPublisher() && !isMuted) {
                    if (focus != null) {
                        focus.setVisibility(GONE);
                    }
                } else {
                    if (focus != null) {
                        focus.setVisibility(VISIBLE);
                    }

                }

            }

            else if (cardView.getTag() != null && focus != null) {
                focus.setVisibility(GONE);
            }

        }


    }

    /**
     * Sets the mute icon of each card tagged with stream: hidden when hasAudio is true, shown
     * otherwise. It looks up meet_mute_image inside the card, which every card built in this class
     * gets through getMuteView; a card without one would throw NullPointerException.
     */
    public void refreshAudio(boolean hasAudio, String stream) {
        for (int i = 0; i < getChildCount(); i++) {

            Object tag = getChildAt(i).getTag();
            if (tag != null && tag.equals(stream)) {
                View mute = getMuteView(getContext());

                ViewGroup muteParent = (ViewGroup) mute.getParent();

                if (muteParent != null) {
                    muteParent.removeView(mute);
                }

                if (hasAudio) {
                    getChildAt(i).findViewById(R.id.meet_mute_image).setVisibility(View.GONE);
                } else {
                    getChildAt(i).findViewById(R.id.meet_mute_image).setVisibility(View.VISIBLE);

                }
            }
        }


    }

    /**
     * Returns the id of the last child whose tag equals stream, or 0 when none match; Map-tagged
     * sharing cards never match.
     */
    public int getIdFromStream(String stream) {
        int result = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag() != null) {
                if (getChildAt(i).getTag().equals(stream)) {
                    result = (getChildAt(i).getId());
                }
            }
        }
        return result;
    }

    /**
     * Removes the children tagged with smallStream, then gives the remaining non-publisher
     * children consecutive slot ids in child order, so slot indices stay packed from 0 as
     * recalculateLayout expects.
     */
    public void removeView(View smallView, String smallStream) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag() != null) {
                if (getChildAt(i).getTag().equals(smallStream)) {
                    removeView(getChildAt(i));
                }
            }
        }

        // Renumber the remaining subscriber views
        int index = 0;
        for (int m = 0; m < getChildCount(); m++) {
            if (getChildAt(m).getId() != R.id.publisher_view_id) {
                // Example: children publisher, s0, s1, s2 with s1 removed leave publisher, s0, s2;
                // s0 keeps slot 0's id and s2 takes slot 1's id.
                getChildAt(m).setId(getResIdForSubscriberIndex(index));
                index++;
            }
        }
    }

    /**
     * Builds a placeholder card for a stream without video: hidden speaking border, placeholder
     * image, name label and mute icon, tagged with stream so later lookups find it;
     * refreshSuscriberVideoOff sets its id afterwards.
     */
    public CardView getVideoOffCardView(String streamHint, String stream, int index, boolean hasAudio) {
        TextView textView = getTextView(streamHint);
        CardView cardView = new CardView(getContext());

        ViewGroup viewParent = (ViewGroup) textView.getParent();

        if (viewParent != null) {
            viewParent.removeView(textView);
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(getContext().getDrawable(R.drawable.ic_meet_placeholder));
        imageView.setPadding(Utils.convertDpToPx(getContext(), 20), Utils.convertDpToPx(getContext(), 20), Utils.convertDpToPx(getContext(), 20), Utils.convertDpToPx(getContext(), 20));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.setMargins(50, 50, 50, 50);


        cardView.addView(getAudioFocusView(getContext()));
        cardView.addView(imageView);
        cardView.addView(textView);
        cardView.setTag(stream);
        cardView.setRadius(BORDER_RADIUS);


        cardView.addView(getMuteView(getContext()));
        refreshAudio(hasAudio, stream);
        cardView.setCardBackgroundColor(getContext().getColor(R.color.meet_item_background));
        return cardView;


    }

    /**
     * Mute icon pinned to the top-end corner with 16 px margins. Its id meet_mute_image is how
     * refreshAudio finds it, and it stays visible until refreshAudio hides it.
     */
    public ImageView getMuteView(Context context) {
        ImageView imageView = new ImageView(getContext());
        imageView.setId(R.id.meet_mute_image);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.END | Gravity.TOP;


        p.setMargins(16, 16, 16, 16);
        imageView.setBackground(getContext().getResources().getDrawable(R.drawable.ic_circle_mute_mic));
        imageView.setLayoutParams(p);
        return imageView;
    }


    /**
     * Builds the single-line name label: white 14 sp text cut with an ellipsis at the end, at most
     * 40 ems wide, at the bottom of its FrameLayout parent with a 10 dp end margin and padding of
     * 8 dp sideways and 2 dp vertically.
     */
    public TextView getTextView(String streamHint) {
        TextView textView = new TextView(getContext());
        textView.setText(streamHint);

        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(1);
        textView.setTextSize(14);
        textView.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        textView.setMaxEms(40);

        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.BOTTOM;
        p.setMarginEnd(Utils.convertDpToPx(getContext(), 10));
        textView.setLayoutParams(p);
        textView.setPadding(Utils.convertDpToPx(getContext(), 8), Utils.convertDpToPx(getContext(), 2), Utils.convertDpToPx(getContext(), 8), Utils.convertDpToPx(getContext(), 2));
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Styles.getInstance().getPrimaryColor(eventId));
        // GradientDrawable reads the radii as x,y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the top-right corner is rounded, by 10 dp.
        float[] param = {
                0.0f,
                0,
                Utils.convertDpToPx(getContext(), 10),
                Utils.convertDpToPx(getContext(), 10),
                0.0f,
                0,
                0.0f,
                0
        };
        shape.setCornerRadii(param);
        textView.setBackgroundDrawable(shape);
        return textView;
    }

    /**
     * Rebuilds the constraint set for vc subscribers and applies it with a transition. The count
     * vcSize picks one branch: the two sharing strips, then 1, 2 or 3 tiles stacked, 4, 6 or 8 in
     * rows of two, 5 or 7 in rows of two plus a lone last tile, and from 9 up in rows of three by
     * vcSize % 3. With sharing on and vc 0, vcSize is 0, no branch matches and nothing is applied.
     */
    public void recalculateLayout(int container, int vc) {
        // The publisher view is counted too, unless someone is sharing the screen
        int vcSize = vc + 1;
        if (this.isSomeoneSharing) {
            vcSize--;
        }
        // Starts from an empty set on every call, so constraints from the previous count do not
        // linger in the set.
        setUpConstraint(container);

        // Width of each tile in the horizontal sharing strip.
        int width = Utils.convertDpToPx(getContext(), 100);


        // Sharing with two tiles: the publisher is pinned to the left at the strip width and
        // scaled to 0.9, then the first tagged subscriber is placed to its right. listOfResources
        // must end up non-empty, since get(0) throws IndexOutOfBoundsException otherwise.
        if (this.isSomeoneSharing && vcSize == 2) {

            // Place publisher to left
            set.connect(R.id.publisher_view_id, TOP, container, TOP);
            set.connect(R.id.publisher_view_id, BOTTOM, container, BOTTOM);
            set.connect(R.id.publisher_view_id, LEFT, container, LEFT);
            set.constrainWidth(R.id.publisher_view_id, width);
            set.setScaleX(R.id.publisher_view_id, 0.9f);
            set.setScaleY(R.id.publisher_view_id, 0.9f);


            // Collects, among the first vcSize slots, the ids whose view is present and tagged;
            // missing or untagged slots are skipped.
            List<Integer> listOfResources = new ArrayList<>();
            for (int i = 0; i < vcSize; i++) {
                if (findViewById(this.getResIdForSubscriberIndex(i)) != null && findViewById(this.getResIdForSubscriberIndex(i)).getTag() != null) {
                    listOfResources.add(this.getResIdForSubscriberIndex(i));
                }
            }

            set.connect(listOfResources.get(0), TOP, container, TOP);
            set.connect(listOfResources.get(0), BOTTOM, container, BOTTOM);
            set.connect(listOfResources.get(0), LEFT, R.id.publisher_view_id, RIGHT);
            set.constrainWidth(listOfResources.get(0), width);
            set.setScaleX(listOfResources.get(0), 0.9f);
            set.setScaleY(listOfResources.get(0), 0.9f);


            applyToLayout(this, true);


        } else if (this.isSomeoneSharing && vcSize > 2) {
            // Place publisher to left
            set.connect(R.id.publisher_view_id, TOP, container, TOP);
            set.connect(R.id.publisher_view_id, BOTTOM, container, BOTTOM);
            set.connect(R.id.publisher_view_id, LEFT, container, LEFT);
            set.constrainWidth(R.id.publisher_view_id, width);
            set.setScaleX(R.id.publisher_view_id, 0.9f);
            set.setScaleY(R.id.publisher_view_id, 0.9f);


            // Sharing with more than two tiles: slot 0 goes to the right of the publisher, which
            // is then set GONE; ConstraintLayout collapses a gone view to a point, so slot 0
            // starts at the left edge.
            set.connect(this.getResIdForSubscriberIndex(0), TOP, container, TOP);
            set.connect(this.getResIdForSubscriberIndex(0), BOTTOM, container, BOTTOM);
            set.connect(this.getResIdForSubscriberIndex(0), LEFT, R.id.publisher_view_id, RIGHT);
            set.constrainWidth(this.getResIdForSubscriberIndex(0), width);
            set.setScaleX(this.getResIdForSubscriberIndex(0), 0.9f);
            set.setScaleY(this.getResIdForSubscriberIndex(0), 0.9f);

            findViewById(R.id.publisher_view_id).setVisibility(View.GONE);

            List<Integer> listOfResources = new ArrayList<>();
            for (int i = 0; i < vcSize; i++) {
                if (findViewById(this.getResIdForSubscriberIndex(i)) != null && findViewById(this.getResIdForSubscriberIndex(i)).getTag() != null) {
                    listOfResources.add(this.getResIdForSubscriberIndex(i));
                }
            }

            // Chains the remaining tagged slots left to right at the strip width, each starting at
            // the right edge of the one before. Example: tagged slots 0, 1, 2 put slot 1 right of
            // slot 0 and slot 2 right of slot 1.
            for (int i = 1; i < listOfResources.size(); i++) {
                set.connect(listOfResources.get(i), TOP, container, TOP);
                set.connect(listOfResources.get(i), BOTTOM, container, BOTTOM);
                set.connect(listOfResources.get(i), LEFT, listOfResources.get(i - 1), RIGHT);
                set.constrainWidth(listOfResources.get(i), width);
                set.setScaleX(listOfResources.get(i), 0.9f);
                set.setScaleY(listOfResources.get(i), 0.9f);


            }

            applyToLayout(this, true);

        } else if (vcSize == 1) {
            // Only the publisher (vc 0, no sharing): it fills the container.
            layoutViewFullScreen(R.id.publisher_view_id);
            applyToLayout(this, true);

        } else if (vcSize == 2) {

            // Publisher above slot 0, both full width and chained top to bottom. Example:
            // fullScreenHeight 1800 gives each a fixed height of 899, and the layout itself is
            // capped at 1800.
            int pId = R.id.publisher_view_id;
            layoutViewAboveView(pId, getResIdForSubscriberIndex(0));
            this.layoutViewWithTopBound(pId, container);
            this.layoutViewWithBottomBound(getResIdForSubscriberIndex(0), container);
            this.layoutViewAllContainerWide(pId, container);
            this.layoutViewAllContainerWide(getResIdForSubscriberIndex(0), container);
            this.setHeightToView(pId, 2);
            this.setHeightToView(getResIdForSubscriberIndex(0), 2);
            this.setMaxHeight(getFullScreenHeight());
            this.setScaleToViews(0.97f, vc);
            applyToLayout(this, true);


        } else if (vcSize == 3) {
            // Publisher, slot 0 and slot 1 stacked in a vertical chain, each centered at 70% of
            // the width; the fixed heights from setHeightToView follow the 0.33 percent heights,
            // e.g. 599 each at 1800.
            int pId = R.id.publisher_view_id;
            this.layoutViewWithTopBound(pId, container);
            layoutViewAboveView(pId, getResIdForSubscriberIndex(0));
            layoutViewAboveView(getResIdForSubscriberIndex(0), getResIdForSubscriberIndex(1));

            layoutViewHeightPercent(pId, 0.33f);
            layoutViewHeightPercent(getResIdForSubscriberIndex(0), 0.33f);
            layoutViewHeightPercent(getResIdForSubscriberIndex(1), 0.33f);
            layoutOneViewInARowOfThreeWithWidth(pId, container, 0.7f);
            layoutOneViewInARowOfThreeWithWidth(getResIdForSubscriberIndex(0), container, 0.7f);
            layoutOneViewInARowOfThreeWithWidth(getResIdForSubscriberIndex(1), container, 0.7f);
            this.layoutViewWithBottomBound(getResIdForSubscriberIndex(1), container);
            setScaleToViews(0.97f, vc);
            setHeightToView(pId, 3);
            setHeightToView(getResIdForSubscriberIndex(0), 3);
            setHeightToView(getResIdForSubscriberIndex(1), 3);
            this.setMaxHeight(getFullScreenHeight());
            applyToLayout(this, true);


        }

        // Elif numero par
        else if (vcSize > 1 && vcSize % 2 == 0 & vcSize < 9) {

            // Even counts 4, 6 and 8: rows of two, each getFullScreenHeight() / (vcSize / 2) tall,
            // with the publisher and slot 0 as the top row. Example: vcSize 6 and height 1800 give
            // three rows of 600.
            int rowHeight = this.getFullScreenHeight() / (vcSize / 2);
            int pId = R.id.publisher_view_id;
            this.layoutViewWithTopBound(pId, container);
            this.layoutViewWithTopBound(getResIdForSubscriberIndex(0), container);
            this.layoutTwoViewsOccupyingAllRow(pId, getResIdForSubscriberIndex(0));
            this.setScaleToViews(0.95f, vc);

            // Each pass takes the pair at slots i and i + 1 and hangs it below the pair two slots
            // earlier; in the first pass the pair above is the publisher and slot 0.
            for (int i = 1; i < vcSize; i = i + 2) {

                if (i == 1) {
                    int id1 = R.id.publisher_view_id;

                    layoutViewAboveView(id1, getResIdForSubscriberIndex(1));
                    layoutViewAboveView(getResIdForSubscriberIndex(0), getResIdForSubscriberIndex(2));

                    this.set.constrainHeight(id1, rowHeight);
                    this.set.constrainHeight(getResIdForSubscriberIndex(0), rowHeight);


                } else {

                    layoutViewAboveView(getResIdForSubscriberIndex(i - 2), getResIdForSubscriberIndex(i));
                    this.layoutViewHeightCalculatedWithMargin(getResIdForSubscriberIndex(i), rowHeight);
                    this.set.constrainHeight(getResIdForSubscriberIndex(i), rowHeight);

                    layoutViewAboveView(getResIdForSubscriberIndex(i - 1), getResIdForSubscriberIndex(i + 1));
                    set.constrainHeight(getResIdForSubscriberIndex(i + 1), rowHeight);
                }

                layoutTwoViewsOccupyingAllRow(getResIdForSubscriberIndex(i), getResIdForSubscriberIndex(i + 1));
            }
            // The last two subscriber slots, vc - 1 and vc - 2, sit on the bottom edge and close
            // the vertical chains.
            layoutViewWithBottomBound(getResIdForSubscriberIndex(vc - 1), container);
            layoutViewWithBottomBound(getResIdForSubscriberIndex(vc - 2), container);
            applyToLayout(this, true);


        }

        // Else numero impar
        else if (vcSize > 1 && vcSize < 9 & vcSize % 2 == 1) {
            // Odd counts 5 and 7: rows of two plus one row for the last tile, so the row height is
            // the full height over vcSize / 2 + 1. Example: vcSize 5 and height 1800 give 1800 / 3
            // = 600.
            int rowHeight = this.getFullScreenHeight() / (vcSize / 2 + 1);
            this.setScaleToViews(0.95f, vc);
            int id1 = R.id.publisher_view_id;
            this.layoutViewWithTopBound(id1, container);
            this.layoutViewWithTopBound(getResIdForSubscriberIndex(0), container);
            this.layoutTwoViewsOccupyingAllRow(id1, getResIdForSubscriberIndex(0));

            for (int i = 1; i < vcSize - 1; i = i + 2) {

                if (i == 1) {
                    int id = R.id.publisher_view_id;

                    layoutViewAboveView(id, getResIdForSubscriberIndex(1));
                    layoutViewAboveView(getResIdForSubscriberIndex(0), getResIdForSubscriberIndex(2));

                    this.set.constrainHeight(id, rowHeight);
                    this.set.constrainHeight(getResIdForSubscriberIndex(0), rowHeight);


                } else {

                    layoutViewAboveView(getResIdForSubscriberIndex(i - 2), getResIdForSubscriberIndex(i));
                    this.layoutViewHeightCalculatedWithMargin(getResIdForSubscriberIndex(i), rowHeight);
                    this.set.constrainHeight(getResIdForSubscriberIndex(i), rowHeight);

                    layoutViewAboveView(getResIdForSubscriberIndex(i - 1), getResIdForSubscriberIndex(i + 1));
                    set.constrainHeight(getResIdForSubscriberIndex(i + 1), rowHeight);
                }

                layoutTwoViewsOccupyingAllRow(getResIdForSubscriberIndex(i), getResIdForSubscriberIndex(i + 1));
            }

            // The last slot, vc - 1, goes below slot vc - 2 onto the bottom edge, centered at one
            // third of the width in a row of its own.
            layoutViewWithBottomBound(getResIdForSubscriberIndex(vc - 1), container);
            layoutViewAboveView(getResIdForSubscriberIndex(vc - 2), getResIdForSubscriberIndex(vc - 1));
            layoutOneViewInARowOfThree(getResIdForSubscriberIndex(vc - 1), container);

            applyToLayout(this, true);


        }

        // divisible por tres
        else if (vcSize > 7 && vcSize % 3 == 0) {

            // Counts 9, 12 and so on, divisible by three: rows of three, each 1 / rows of the
            // height. (vcSize + 1) / 3 is integer division, so vcSize 9 gives 3 rows and 1/3, and
            // 12 gives 4 rows and 0.25.
            double count = ((vcSize + 1) / 3);
            float proportionAvailable = 1f / (float) count;

            int pId = R.id.publisher_view_id;
            this.layoutViewWithTopBound(pId, container);
            this.layoutViewWithTopBound(getResIdForSubscriberIndex(0), container);
            this.layoutViewWithTopBound(getResIdForSubscriberIndex(1), container);

            this.layoutViewHeightCalculatedWithMargin(pId, proportionAvailable);
            this.layoutViewHeightCalculatedWithMargin(getResIdForSubscriberIndex(0), proportionAvailable);
            this.layoutViewHeightCalculatedWithMargin(getResIdForSubscriberIndex(1), proportionAvailable);

            layoutThreeViewsOccupyingAllRow(pId, getResIdForSubscriberIndex(0), getResIdForSubscriberIndex(1), container);
            this.setScaleToViews(0.95f, vc);

            // Each pass takes the triple at slots i, i + 1 and i + 2 and hangs it below the triple
            // three slots earlier; in the first pass that is the publisher, slot 0 and slot 1.
            for (int i = 2; i < vcSize; i = i + 3) {

                if (i == 2) {
                    int pid = R.id.publisher_view_id;

                    layoutViewAboveView(pid, getResIdForSubscriberIndex(i));
                    this.layoutViewHeightCalculatedWithMargin(pid, proportionAvailable);

                    layoutViewAboveView(getResIdForSubscriberIndex(0), getResIdForSubscriberIndex(i + 1));
                    this.layoutViewHeightCalculatedWithMargin(getResIdForSubscriberIndex(0), proportionAvailable);

                    layoutViewAboveView(getResIdForSubscriberIndex(1), getResIdForSubscriberIndex(i + 2));
                    this.layoutViewHeightCalculatedWithMargin(getResIdForSubscriberIndex(1), proportionAvailable);

                } else {

                    layoutViewAboveView(getResIdForSubscriberIndex(i - 3), getResIdForSubscriberIndex(i));
                    this.layoutViewHeightCalculatedWithMargin(getResIdForSubscriberIndex(i - 3), proportionAvailable);


                    layoutViewAboveView(getResIdForSubscriberIndex(i - 2), getResIdForSubscriberIndex(i + 1));
                    this.layoutViewHeightCalculatedWithMargin(getResIdForSubscriberIndex(i - 2), proportionAvailable);

                    layoutViewAboveView(getResIdForSubscriberIndex(i - 1), getResIdForSubscriberIndex(i + 2));
                    this.layoutViewHeightCalculatedWithMargin(getResIdForSubscriberIndex(i - 1), proportionAvailable);

                }
                layoutThreeViewsOccupyingAllRow(getResIdForSubscriberIndex(i), getResIdForSubscriberIndex(i + 1), getResIdForSubscriberIndex(i + 2), container);
            }
            // Caps the layout itself at the full screen height.
            this.setMaxHeight(getFullScreenHeight());
            applyToLayout(this, true);


        }

        // divisible por tres mas uno
        else if (vcSize > 7 && vcSize % 3 == 1) {
            // Counts 10, 13 and so on, one past a multiple of three: full rows of three plus a row
            // for the last tile. Example: vcSize 10 gives 10 / 3 + 1 = 4 rows and a height
            // fraction of 0.25.
            double count = (vcSize / 3) + 1;
            float proportionAvailable = 1f / (float) count;


            int pId = R.id.publisher_view_id;
            this.layoutViewWithTopBound(pId, container);
            this.layoutViewHeightCalculatedWithMargin(pId, proportionAvailable);


            this.layoutViewWithTopBound(getResIdForSubscriberIndex(0), container);
            this.layoutViewHeightCalculatedWithMargin(getResIdForSubscriberIndex(0), proportionAvailable);


            this.layoutViewWithTopBound(getResIdForSubscriberIndex(1), container);
            this.layoutViewHeightCalculatedWithMargin(getResIdForSubscriberIndex(1), proportionAvailable);

            this.setScaleToViews(0.95f, vc);

            layoutThreeViewsOccupyingAllRow(pId, getResIdForSubscriberIndex(0), getResIdForSubscriberIndex(1), container);


            for (int i = 2; i < vcSize; i = i + 3) {

                if (i == 2) {
                    int pid = R.id.publisher_view_id;

                    layoutViewAboveView(pid, getResIdForSubscriberIndex(i));
                    this.layoutViewHeightCalculatedWithMargin(pid, proportionAvailable);

                    layoutViewAboveView(getResIdForSubscriberIndex(0), getResIdForSubscriberIndex(i + 1));
                    this.layoutViewHeightCalculatedWithMargin(getResIdForSubscriberIndex(0), proportionAvailable);

                    layoutViewAboveView(getResIdForSubscriberIndex(1), getResIdForSubscriberIndex(i + 2));
                    this.layoutViewHeightCalculatedWithMargin(getResIdForSubscriberIndex(1), proportionAvailable);

                } else {

                    layoutViewAboveView(getResIdForSubscriberIndex(i - 3), getResIdForSubscriberIndex(i));
                    this.layoutViewHeightCalculatedWithMargin(getResIdForSubscriberIndex(i - 3), proportionAvailable);


                    layoutViewAboveView(getResIdForSubscriberIndex(i - 2), getResIdForSubscriberIndex(i + 1));
                    this.layoutViewHeightCalculatedWithMargin(getResIdForSubscriberIndex(i - 2), proportionAvailable);

                    layoutViewAboveView(getResIdForSubscriberIndex(i - 1), getResIdForSubscriberIndex(i + 2));
                    this.layoutViewHeightCalculatedWithMargin(getResIdForSubscriberIndex(i - 1), proportionAvailable);

                }

                layoutThreeViewsOccupyingAllRow(getResIdForSubscriberIndex(i), getResIdForSubscriberIndex(i + 1), getResIdForSubscriberIndex(i + 2), container);

            }

            // vcSize - 2 is the last subscriber slot; it sits alone on the bottom edge, centered
            // at a third of the width.
            layoutViewWithBottomBound(getResIdForSubscriberIndex(vcSize - 2), container);
            layoutOneViewInARowOfThree(getResIdForSubscriberIndex(vcSize - 2), container);
            applyToLayout(this, true);

        } else if (vcSize > 7 && vcSize % 3 == 2) {
            // Counts 11, 14 and so on, two past a multiple of three: full rows of three plus a row
            // of two, with tiles scaled to 0.92. Example: vcSize 11 gives 11 / 3 + 1 = 4 rows and
            // 0.25.
            double count = (vcSize / 3) + 1;

            float proportionAvailable = 1f / (float) count;


            int pId = R.id.publisher_view_id;
            this.layoutViewWithTopBound(pId, container);
            this.layoutViewHeightPercent(pId, proportionAvailable);


            this.layoutViewWithTopBound(getResIdForSubscriberIndex(0), container);
            this.layoutViewHeightPercent(getResIdForSubscriberIndex(0), proportionAvailable);


            this.layoutViewWithTopBound(getResIdForSubscriberIndex(1), container);
            this.layoutViewHeightPercent(getResIdForSubscriberIndex(1), proportionAvailable);

            this.setScaleToViews(0.92f, vc);


            layoutThreeViewsOccupyingAllRow(pId, getResIdForSubscriberIndex(0), getResIdForSubscriberIndex(1), container);


            for (int i = 2; i < vcSize; i = i + 3) {

                if (i == 2) {
                    int pid = R.id.publisher_view_id;

                    layoutViewAboveView(pid, getResIdForSubscriberIndex(i));
                    this.layoutViewHeightPercent(pid, proportionAvailable);

                    layoutViewAboveView(getResIdForSubscriberIndex(0), getResIdForSubscriberIndex(i + 1));
                    this.layoutViewHeightPercent(getResIdForSubscriberIndex(0), proportionAvailable);

                    layoutViewAboveView(getResIdForSubscriberIndex(1), getResIdForSubscriberIndex(i + 2));
                    this.layoutViewHeightPercent(getResIdForSubscriberIndex(1), proportionAvailable);

                } else {

                    layoutViewAboveView(getResIdForSubscriberIndex(i - 3), getResIdForSubscriberIndex(i));
                    this.layoutViewHeightPercent(getResIdForSubscriberIndex(i - 3), proportionAvailable);


                    layoutViewAboveView(getResIdForSubscriberIndex(i - 2), getResIdForSubscriberIndex(i + 1));
                    this.layoutViewHeightPercent(getResIdForSubscriberIndex(i - 2), proportionAvailable);

                    layoutViewAboveView(getResIdForSubscriberIndex(i - 1), getResIdForSubscriberIndex(i + 2));
                    this.layoutViewHeightPercent(getResIdForSubscriberIndex(i - 1), proportionAvailable);

                }

                layoutThreeViewsOccupyingAllRow(getResIdForSubscriberIndex(i), getResIdForSubscriberIndex(i + 1), getResIdForSubscriberIndex(i + 2), container);

            }

            // The last two slots, vcSize - 3 and vcSize - 2, sit on the bottom edge.
            // layoutTwoViewInARowOfThree receives slot vcSize - 2 first, so the higher slot is
            // placed on the left.
            layoutViewWithBottomBound(getResIdForSubscriberIndex(vcSize - 2), container);
            layoutViewWithBottomBound(getResIdForSubscriberIndex(vcSize - 3), container);

            layoutTwoViewInARowOfThree(getResIdForSubscriberIndex(vcSize - 2), getResIdForSubscriberIndex(vcSize - 3), container);
            applyToLayout(this, true);
        }
    }

    /**
     * Reads the current event id once at construction; label and border colors depend on it.
     */
    public CustomConstraintLayout(Context context) {
        super(context);
        eventId = ORMInfo.getInstance(context).getCurrentEvent();

    }

    public CustomConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        eventId = ORMInfo.getInstance(context).getCurrentEvent();


    }

    public CustomConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs to be set before recalculateLayout; at the default 0 the two-per-row branches compute
     * row heights of 0.
     */
    public int getFullScreenHeight() {
        return fullScreenHeight;
    }

    public void setFullScreenHeight(int fullScreenHeight) {
        this.fullScreenHeight = fullScreenHeight;
    }

    /**
     * Lays out two views in a row of three. Each is 33% wide and gets a margin of one sixth of the
     * width on its outer side. Example: width 1080 gives 180 px left of id1 and right of id2.
     */
    private void layoutTwoViewInARowOfThree(int id1, int id2, int container) {


        set.centerHorizontally(id2, container);
        set.centerHorizontally(id1, container);
        // These connects replace the side anchors that centerHorizontally set: id1 keeps its left
        // on the container edge and id2 its right, and the two are linked to each other in
        // between, forming a horizontal chain.
        set.connect(id1, LEFT, container, LEFT);
        set.connect(id1, RIGHT, id2, LEFT);
        set.connect(id2, LEFT, id1, RIGHT);
        set.connect(id2, RIGHT, container, RIGHT);

        set.constrainPercentWidth(id1, 0.33f);
        set.constrainPercentWidth(id2, 0.33f);

        int margin = getWidth() / 6;
        set.setMargin(id1, LEFT, margin);
        set.setMargin(id2, RIGHT, margin);


    }

    /**
     * Registers the listener the scale icon calls; it is read at tap time, so a later call also
     * applies to icons already built.
     */
    public void setScreenSharingInterface(IScreenSharing iScreenSharingInterface) {
        this.iScreenSharing = iScreenSharingInterface;
    }

    /**
     * Writes the same flag as setSomeoneSharing; it takes effect at the next recalculateLayout.
     */
    public void setScreenCaptureState(boolean state) {
        isSomeoneSharing = state;
    }

    /**
     * Removes children whose id equals view; the publisher refresh methods use it to drop the old
     * publisher tile before adding a new one.
     */
    public void removeView(int view) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == view) {
                removeView(getChildAt(i));
            }
        }
    }

    /**
     * Speaking border: a rectangle outline with an 11 px stroke in the event's primary color and
     * every corner rounded by 15. It starts GONE and is added without layout params, so as a
     * FrameLayout child it fills the card; refreshAudioFocus finds it by meet_focus_image.
     */
    public View getAudioFocusView(Context context) {
        View v = new View(context);
        v.setId(R.id.meet_focus_image);
        v.setVisibility(View.GONE);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);

        shape.setStroke(11, Styles.getInstance().getPrimaryColor(eventId));

        float[] param = {
                BORDER_RADIUS_FOCUS, BORDER_RADIUS_FOCUS, BORDER_RADIUS_FOCUS, BORDER_RADIUS_FOCUS, BORDER_RADIUS_FOCUS, BORDER_RADIUS_FOCUS, BORDER_RADIUS_FOCUS, BORDER_RADIUS_FOCUS
        };
        shape.setCornerRadii(param);
        v.setBackground(shape);
        return v;
    }


    /**
     * Bottom strip 100 px tall across the full card width, fading from transparent at the top to
     * black at the bottom, so the label and scale icon sit on a dark band.
     */
    public View getBackGroundShowView(Context context) {
        View v = new View(context);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, Color.BLACK});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        p.gravity = Gravity.BOTTOM | Gravity.END;
        v.setLayoutParams(p);
        v.setBackground(gradientDrawable);


        return v;
    }

    /**
     * Scale icon in the bottom-right corner of the card. isFullSizedShown picks the
     * close-full-view drawable when true and the full-view drawable otherwise; a tap goes to the
     * listener set by setScreenSharingInterface.
     */
    public ImageView getScaleView(boolean isFullSizedShown) {
        ImageView imageView = new ImageView(getContext());
        imageView.setId(R.id.meet_screen_sharing_scale_image);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        p.setMargins(16, 16, 16, 16);
        imageView.setPadding(10, 10, 10, 10);

        System.out.println("isFullSizedShown " + isFullSizedShown);
        if (Boolean.TRUE.equals(isFullSizedShown)) {
            imageView.setBackground(getContext().getResources().getDrawable(R.drawable.ic_meet_close_full_view));
        } else {
            imageView.setBackground(getContext().getResources().getDrawable(R.drawable.ic_meet_full_view));
        }
        imageView.setLayoutParams(p);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iScreenSharing.onScreenSharingClicked();
            }
        });
        return imageView;
    }


}
