/*
 * Builds a six-tile photo collage screen whose tiles show the images chosen in the multi-select
 * picker and let the user edit or rearrange them. onCreateView inflates the layout, bindView wires
 * each tile and its background shape, and setImages loads the first six Uris from the shared
 * static list into the tiles with Picasso. Each tile's view tag holds the Uri it shows, and the
 * click, activity-result and drag handlers all read and rewrite that tag and keep image_uris in
 * step with it. Tapping a tile hands its label and Uri to the editor through static fields on
 * CollageEditingActivity, and onActivityResult reads them back. The public setters for background,
 * margins, rotation and corners dereference the views, so they may only be called after
 * onCreateView has run.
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

public class Collage_6_7 extends Fragment implements  View.OnClickListener , View.OnDragListener {

    /**
     * Request code passed to startActivityForResult in onClick and matched in onActivityResult, so
     * that only the editor's result is applied to a tile.
     */
    public static final int SELECT_URI = 20;

    private View rootview;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;

    TouchImageView ivImg1;
    TouchImageView ivImg2;
    TouchImageView ivImg3;
    TouchImageView ivImg4;
    TouchImageView ivImg5;
    TouchImageView ivImg6;

    /**
     * Each tile gets its own GradientDrawable as its background, so setCorners can change the
     * radius of the live backgrounds without rebuilding them.
     */
    GradientDrawable shapeDrawable1;
    GradientDrawable shapeDrawable2;
    GradientDrawable shapeDrawable3;
    GradientDrawable shapeDrawable4;
    GradientDrawable shapeDrawable5;
    GradientDrawable shapeDrawable6;

    Uri u1;
    Uri u2;

    private static final String TAG = "Collage_6_7";
    /**
     * Static, so every instance of this fragment shares it; bindView makes it point at the
     * picker's own list, so any set or swap done here also changes
     * ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        rootview = inflater.inflate(R.layout.fragment_collage_6_7, container, false);

        // bindView must come first: setImages uses the tile fields and the image_uris reference
        // that bindView assigns.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // This assigns a reference and does not copy the list, so the two names share one list.
        image_uris = ImagePickerActivity.mSelectedImages;

        // The fill is colorPrimary and the radius starts at 0, so tiles have square corners until
        // setCorners is called.
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable2 = new GradientDrawable();
        shapeDrawable2.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius(0);
        shapeDrawable2.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable3 = new GradientDrawable();
        shapeDrawable3.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable3.setCornerRadius(0);
        shapeDrawable3.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable4 = new GradientDrawable();
        shapeDrawable4.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable4.setCornerRadius(0);
        shapeDrawable4.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable5 = new GradientDrawable();
        shapeDrawable5.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable5.setCornerRadius(0);
        shapeDrawable5.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable6 = new GradientDrawable();
        shapeDrawable6.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable6.setCornerRadius(0);
        shapeDrawable6.setColor(getResources().getColor(R.color.colorPrimary));

        // The cast to LinearLayout must match the layout XML. setOuterMargin also requires this
        // view's parent to hand out FrameLayout.LayoutParams.
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);

        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // The long click starts a drag, the click opens the editor, and the drag listener makes
        // every tile a drop target, so any tile can be dragged onto any other.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);

        ivImg1.setBackground(shapeDrawable1);
        if (Build.VERSION.SDK_INT >= 21) {
            // Clipping to the outline makes the picture follow the background's rounded shape.
            // Below API 21 only the background is rounded and the image keeps square corners.
            ivImg1.setClipToOutline(true); // For rounded corners
        }

        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);

        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg2.setClipToOutline(true); // For rounded corners
        }

        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);

        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg3.setClipToOutline(true); // For rounded corners
        }

        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);

        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg4.setClipToOutline(true); // For rounded corners
        }

        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);

        ivImg5.setBackground(shapeDrawable5);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg5.setClipToOutline(true); // For rounded corners
        }

        ivImg6 = (TouchImageView) rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);

        ivImg6.setBackground(shapeDrawable6);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg6.setClipToOutline(true); // For rounded corners
        }
    }

    /**
     * backgroundId is a drawable resource. colorId is passed to setBackgroundColor, which takes a
     * colour value and not a resource id.
     */
    public void setIvBackground (int backgroundId,int colorId){
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    /**
     * The margin is split in half on every side; for example, 10 gives 5 px on each edge of the
     * container. The cast throws ClassCastException unless the container's parent uses FrameLayout
     * params.
     */
    public void setOuterMargin(int margin){
        FrameLayout.LayoutParams pr1=(FrameLayout.LayoutParams) fl_Container_Fragment .getLayoutParams();
        pr1.setMargins(margin/2, margin/2, margin/2,margin/2 );
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each tile gets half the margin on every side, so two neighbouring tiles together leave the
     * full gap between them. For example, 10 gives 5 + 5 = 10 px between tiles and 5 px at the
     * container edge, which setOuterMargin adds to.
     */
    public void setInnerMargin(int margin){
        LinearLayout.LayoutParams pr1=(LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(margin/2, margin/2, margin/2,margin/2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2=(LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(margin/2, margin/2, margin/2,margin/2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3=(LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(margin/2, margin/2, margin/2,margin/2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4=(LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(margin/2, margin/2, margin/2,margin/2);
        ivImg4.setLayoutParams(pr4);

        LinearLayout.LayoutParams pr5=(LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(margin/2, margin/2, margin/2,margin/2);
        ivImg5.setLayoutParams(pr5);

        LinearLayout.LayoutParams pr6=(LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(margin/2, margin/2, margin/2,margin/2);
        ivImg6.setLayoutParams(pr6);
    }

    /**
     * Each tile is rotated by the given number of degrees, and its margins are set to the absolute
     * value in pixels so the turned corners have room. For example, -15 gives a -15° tilt with 15
     * px margins. This overwrites any margins from setInnerMargin, so whichever of the two runs
     * last wins.
     */
    public void setRotation(int rotation ){
        int marg = Math.abs(rotation);

        LinearLayout.LayoutParams pr1=(LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg,marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(rotation);

        LinearLayout.LayoutParams pr2=(LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg,marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(rotation);

        LinearLayout.LayoutParams pr3=(LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg, marg, marg,marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(rotation);

        LinearLayout.LayoutParams pr4=(LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg, marg, marg,marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(rotation);

        LinearLayout.LayoutParams pr5=(LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(marg, marg, marg,marg);
        ivImg5.setLayoutParams(pr5);
        ivImg5.setRotation(rotation);

        LinearLayout.LayoutParams pr6=(LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(marg, marg, marg,marg);
        ivImg6.setLayoutParams(pr6);
        ivImg6.setRotation(rotation);
    }

    /**
     * This changes the radius, in pixels, on the six drawables that are already the tiles'
     * backgrounds. On API 21+ the outline clipping applies the same radius to the images.
     */
    public void setCorners(int radious){
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
        shapeDrawable5.setCornerRadius(radious);
        shapeDrawable6.setCornerRadius(radious);
    }

    /**
     * image_uris must hold at least six entries, or get() throws IndexOutOfBoundsException. Each
     * Uri's string form is used as a file path. Picasso scales each image to fit within 700×700
     * while keeping its aspect ratio, shows ic_add while loading and no_image if loading fails.
     */
    private void setImages() {
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg5);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(5).toString()))
                .resize(700, 700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg6);


        // The tag records which Uri a tile shows, independently of the drawable, so onClick,
        // onActivityResult and onDrag can tell which image is in which tile.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));

    }

    @Override
    public void onClick(View view) {
        // Each tile id maps to a label "img1" to "img6" and to that tile's current Uri.
        // onActivityResult compares the same labels to find which tile to update after the editor
        // returns.
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg ="img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg ="img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg ="img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg ="img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg ="img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg ="img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is applied only when it is RESULT_OK, comes from the SELECT_URI request and
        // the static isChanged flag is true. Otherwise the tile keeps its old image.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // The list slot, the displayed image and the tag are all replaced so
                            // they stay consistent. setImageURI bypasses Picasso, so the 700×700
                            // resize is not applied here. The label is cleared so that a later
                            // result cannot update this tile again.
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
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
                        }
                        // The flag is reset after handling so that a later result arriving with no
                        // change does not reapply the old Uri.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only ACTION_DROP does any work, but returning true for every action, including
        // ACTION_DRAG_STARTED, is what keeps each tile receiving drag events until the drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // Swap drawables and tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // The local state is the PassObject created in onLongClick; it identifies the tile
                // the drag started from.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                // The source drawable is held in a temporary before being overwritten, which makes
                // this a true swap. Dropping a tile onto itself leaves it unchanged.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);
                // The tags are swapped the same way, so each Uri moves with its picture.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tag swap, indexOf finds the two Uris' positions and swaps them so the
                // list order matches the tiles. For example, dragging tile 1 (A at index 0) onto
                // tile 3 (C at index 2) swaps indices 0 and 2, giving [C, B, A]. indexOf returns
                // the first match, so duplicate Uris resolve to the earliest entry.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Turns a long press on a tile into a system drag whose local state names the source tile.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty; the drop handler uses only the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
                /*When you call startDrag(), your app passes a ClipData object,
                a DragShadowBuilder object, and the drag behavior in the arguments:*/
            v.startDrag(data,   // the data to be dragged
                    shadowBuilder,  // the drag shadow builder
                    passObj,      // local state carrying the source view
                    0);
            // Returning true consumes the long press, so the tile's click handler does not also
            // open the editor.
            return true;
        }
    }

    /**
     * Holds the dragged source view so onDrag can reach it through getLocalState.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

}
