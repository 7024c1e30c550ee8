/*
 * Shows a seven-tile photo collage built from a list of selected image Uris that all instances
 * share. The host can restyle the tiles through the public setters for background, margins,
 * rotation and corner radius. Tapping a tile opens an editor, and long-pressing one and dropping
 * it on another swaps the two. onCreateView inflates the layout, bindView wires each tile to its
 * listeners and its own rounded-rectangle background, and setImages then loads the first seven
 * Uris. Each tile's tag holds the Uri it shows, and list index i always equals the tag of tile
 * i+1. Clicks, edit results and drops all update the tag and the list together, and the edit
 * handoff runs through static fields on CollageEditingActivity.
 */
package telmelix.photocollagemaker.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import telmelix.photocollagemaker.CollageEditingActivity;
import telmelix.photocollagemaker.Custom.TouchImageView;
import telmelix.photocollagemaker.ImageEditActivity;
import telmelix.photocollagemaker.R;
import telmelix.photocollagemaker.multiselect.ImagePickerActivity;

/**
 * One instance is the click and drag listener for all seven tiles. Clicks are told apart by view
 * id, and drops by the target view passed in.
 */
public class Collage_7_2 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Request code passed to startActivityForResult in onClick and matched in onActivityResult.
     * Results with any other code are ignored.
     */
    public static final int SELECT_URI = 20;
    private final static String TAG = "Collage_7_2";
    /**
     * Static, so every instance of this fragment shares one list. bindView replaces it with the
     * picker's list object itself, so the set and swap calls here change that same list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7;
    Uri u1;
    Uri u2;
    /**
     * One drawable per tile, kept as fields so setCorners can change the radius after binding.
     * Each starts as a square-cornered rectangle in the primary color.
     */
    GradientDrawable shapeDrawable1;
    GradientDrawable shapeDrawable2;
    GradientDrawable shapeDrawable3;
    GradientDrawable shapeDrawable4;
    GradientDrawable shapeDrawable5;
    GradientDrawable shapeDrawable6;
    GradientDrawable shapeDrawable7;
    private View rootview;

    /**
     * Empty public constructor, which the framework needs to re-create the fragment.
     */
    public Collage_7_2() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container attaches the returned view itself. bindView
        // needs rootview, and setImages needs the tiles bindView finds, so these three steps must
        // stay in this order.
        rootview = inflater.inflate(R.layout.fragment_collage_7_2, container, false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {

        // A reference assignment, not a copy: edits made here are seen by anything else holding
        // ImagePickerActivity.mSelectedImages.
        image_uris = ImagePickerActivity.mSelectedImages;

        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0.0f);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable2 = new GradientDrawable();
        shapeDrawable2.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius(0.0f);
        shapeDrawable2.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable3 = new GradientDrawable();
        shapeDrawable3.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable3.setCornerRadius(0.0f);
        shapeDrawable3.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable4 = new GradientDrawable();
        shapeDrawable4.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable4.setCornerRadius(0.0f);
        shapeDrawable4.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable5 = new GradientDrawable();
        shapeDrawable5.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable5.setCornerRadius(0.0f);
        shapeDrawable5.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable6 = new GradientDrawable();
        shapeDrawable6.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable6.setCornerRadius(0.0f);
        shapeDrawable6.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable7 = new GradientDrawable();
        shapeDrawable7.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable7.setCornerRadius(0.0f);
        shapeDrawable7.setColor(getResources().getColor(R.color.colorPrimary));


        // setOuterMargin casts this container's layout params to FrameLayout.LayoutParams, so its
        // parent in the layout must be a FrameLayout.
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Every tile gets the same setup: a long press starts a drag, a tap opens the editor,
        // drops go to onDrag, and the tile's own drawable becomes its background.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists from API 21. The outline follows the background drawable, so the
        // photo is clipped to the corners setCorners sets. On older versions only the background
        // is rounded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }

        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg2.setClipToOutline(true);
        }

        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg3.setClipToOutline(true);
        }

        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg4.setClipToOutline(true);
        }

        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg5.setClipToOutline(true);
        }

        ivImg6 = (TouchImageView) rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);
        ivImg6.setBackground(shapeDrawable6);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg6.setClipToOutline(true);
        }

        ivImg7 = (TouchImageView) rootview.findViewById(R.id.iv_Image7);
        ivImg7.setOnLongClickListener(new dragTouchListener());
        ivImg7.setOnClickListener(this);
        ivImg7.setOnDragListener(this);
        ivImg7.setBackground(shapeDrawable7);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg7.setClipToOutline(true);
        }

    }

    /**
     * backgroundId is a drawable resource shown as the image. colorId goes to setBackgroundColor,
     * which treats it as a color value and shows it behind any transparent parts of that image.
     */
    public void setIvBackground(int backgroundId, int colorId) {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);

    }

    public void setOuterMargin(int margin) {
        // The margin is halved with integer division: 15 gives 7 on every side, and 1 gives 0.
        FrameLayout.LayoutParams pr = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr);
    }

    public void setInnerMargin(int margin) {
        // Each tile gets half the margin on every side, so neighbouring tiles are separated by two
        // halves. For example, margin 10 leaves 5 + 5 = 10 between two tiles and 5 between a tile
        // and its parent's edge. The cast requires each tile's parent to be a LinearLayout.
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg4.setLayoutParams(pr4);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg5.setLayoutParams(pr5);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg6.setLayoutParams(pr6);

        LinearLayout.LayoutParams pr7 = (LinearLayout.LayoutParams) ivImg7.getLayoutParams();
        pr7.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg7.setLayoutParams(pr7);

    }

    /**
     * Applies the same angle, in degrees, to every tile and replaces any margin from
     * setInnerMargin with abs(rotation) on each side. For example, rotation -12 gives a 12-pixel
     * margin and a -12 degree tilt. A later setInnerMargin call resets the margins but keeps the
     * rotation.
     */
    public void setRotation(int rotation) {

        // Margin grows with the rotation so rotated tiles stay inside their cells
        int marg = Math.abs(rotation);

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(rotation);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(rotation);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(rotation);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(rotation);


        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(marg, marg, marg, marg);
        ivImg5.setLayoutParams(pr5);
        ivImg5.setRotation(rotation);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(marg, marg, marg, marg);
        ivImg6.setLayoutParams(pr6);
        ivImg6.setRotation(rotation);

        LinearLayout.LayoutParams pr7 = (LinearLayout.LayoutParams) ivImg7.getLayoutParams();
        pr7.setMargins(marg, marg, marg, marg);
        ivImg7.setLayoutParams(pr7);
        ivImg7.setRotation(rotation);
    }

    /**
     * The radius is in pixels and is set on all seven background drawables, so the tiles change
     * through the drawables they already hold. With API 21 or later the photos are clipped to the
     * new corners too, and a radius of 0 makes the corners square again.
     */
    public void setCorners(int radious) {

        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
        shapeDrawable5.setCornerRadius(radious);
        shapeDrawable6.setCornerRadius(radious);
        shapeDrawable7.setCornerRadius(radious);

    }

    /**
     * Reads indices 0 to 6, so image_uris must hold at least seven entries or ArrayList.get throws
     * IndexOutOfBoundsException. Entries past the seventh are never shown.
     */
    private void setImages() {

        // Each entry's string form is used as a filesystem path, so entries must be plain paths
        // rather than content or file scheme strings. The image is decoded to fit 700x700, ic_add
        // shows while it loads, and no_image shows if the file cannot be read.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);

        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg2);

        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg3);

        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg4);

        Picasso.with(getActivity()).load(new File(image_uris.get(4).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg5);

        Picasso.with(getActivity()).load(new File(image_uris.get(5).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg6);

        Picasso.with(getActivity()).load(new File(image_uris.get(6).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg7);

        // The tags are set at once, while Picasso loads in the background, so a tile's tag names
        // its Uri even before its picture appears. onClick reads these tags and onDrag swaps them.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));

    }

    @Override
    public void onClick(View view) {
        // Maps the tapped tile to a label from "img1" to "img7" and to its current tag Uri, then
        // stores both in static fields of CollageEditingActivity. No extras go on the Intent, and
        // onActivityResult reads the same fields back to learn which tile to update. A view with
        // none of these ids does nothing.
        switch (view.getId()) {

            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                // The editor is started from the fragment rather than its activity, so the result
                // comes back to this fragment's onActivityResult with SELECT_URI.
                Intent intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, SELECT_URI);

                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                Intent intent2 = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent2, SELECT_URI);

                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                Intent intent3 = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent3, SELECT_URI);

                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                Intent intent4 = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent4, SELECT_URI);

                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                Intent intent5 = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent5, SELECT_URI);

                break;

            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                Intent intent6 = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent6, SELECT_URI);

                break;

            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) ivImg7.getTag();
                Intent intent7 = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent7, SELECT_URI);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one with another request code, leaves all state untouched,
        // including the label set in onClick.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case SELECT_URI:
                    // When isChanged is false nothing is updated, and both static flags keep their
                    // values.
                    if (CollageEditingActivity.isChanged) {

                        // The label picks the slot. For example, "img3" updates index 2 and
                        // ivImg3. The list entry, the image and the tag change together, so index
                        // and tag stay equal. setImageURI decodes the Uri directly, without
                        // Picasso's 700x700 resize.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {

                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the label stops a later result from being applied to this
                            // tile again. If the label matches none of the seven, only isChanged
                            // is reset below.
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {

                            image_uris.set(1, CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {

                            image_uris.set(2, CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {

                            image_uris.set(3, CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {

                            image_uris.set(4, CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img6")) {

                            image_uris.set(5, CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img7")) {

                            image_uris.set(6, CollageEditingActivity.selectedUri);
                            ivImg7.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset so that the next edit result only applies if isChanged is set to
                        // true again.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;

            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        // Returning true for every action, ACTION_DRAG_STARTED included, keeps each tile receiving
        // events for the rest of the drag, so any tile can be a drop target. Only ACTION_DROP
        // changes anything.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // Swap images and their URI tags between the dragged view and the drop target
                final ImageView view = (ImageView) v;
                // The local state is the PassObject built in onLongClick, which carries the
                // dragged tile. The drag's ClipData is never read.
                final PassObject passObj = (PassObject) event.getLocalState();
                final ImageView Oldview = (ImageView) passObj.view;
                final Drawable transitionDrawable = Oldview.getDrawable();
                // The drawables are swapped through a temporary. Dropping a tile on itself puts
                // its own drawable back unchanged.
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // The tags move with the drawables here, and image_uris follows them, so each
                // tile's tag and its list index keep naming the URI that tile shows.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // Trace: the list is [A, B], tile1's tag is A and tile2's tag is B. Dropping tile1
                // on tile2 makes tile2's tag A and tile1's tag B. Then indexOf(A) is 0 and
                // indexOf(B) is 1, and the swap gives [B, A], which again matches tile1 = B and
                // tile2 = A.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                break;

            default:
                break;
        }
        return true;

    }

    /**
     * One instance is created per tile. It holds no state, so the tiles never interfere with each
     * other.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // startDrag takes a ClipData, but this one's empty text is never read; drops use only
            // the local state.
            final ClipData data = ClipData.newPlainText("", "");
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            final PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    /**
     * Carries the dragged tile from onLongClick to onDrag. DragEvent.getLocalState returns it only
     * for drags that start in the same activity.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            this.view = v;
        }
    }
}
