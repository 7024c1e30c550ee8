/*
 * Shows a seven-tile photo collage: it inflates the layout, loads the first seven picked URIs into
 * seven zoomable tiles, and lets the host restyle them through public setters for background,
 * margins, rotation and corner radius. Tapping a tile stores its slot name and Uri in static
 * fields of CollageEditingActivity and opens ImageEditActivity. onActivityResult reads those same
 * static fields back to replace that tile's image. Long-pressing a tile starts a drag, and
 * dropping it on another tile swaps the two images, their Uri tags and their entries in the shared
 * list. After bindView runs, the static image_uris is the same list object as
 * ImagePickerActivity.mSelectedImages, so swaps and replacements made here change that list as
 * well.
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
 * Acts as the click and drag listener for all seven tiles. onClick tells them apart by view id,
 * and onDrag by the target view it receives.
 */
public class Collage_7_5 extends Fragment implements View.OnClickListener,View.OnDragListener {

    private static final String TAG = Collage_7_5.class.getSimpleName();
    private View rootview;
    ImageView ivBackground;
    /**
     * Tile n shows image_uris entry n-1 when first loaded, and each tile's tag holds the Uri it
     * currently displays; clicks and drops read the tag, not the list.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4,ivImg5,ivImg6,ivImg7;
    LinearLayout fl_Container_Fragment;
    /**
     * One background drawable per tile, so setCorners can change every tile's radius by mutating
     * these objects without touching the views.
     */
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3,shapeDrawable4,
            shapeDrawable5,shapeDrawable6,shapeDrawable7;
    /**
     * Same value as the literal request code 20 passed in onClick, which is how edit results reach
     * the SELECT_URI case in onActivityResult.
     */
    public static final int SELECT_URI = 20;

    /**
     * Static, so every instance of this fragment sees the same list; bindView replaces it with the
     * picker's list on each view creation.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();

    Uri u1,u2;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView must run before setImages, because setImages needs both the tile references and
        // the list that bindView assigns.
        rootview = inflater.inflate(R.layout.fragment_collage_7_5, container, false);
        bindView();
        setImages();
        return rootview;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private void bindView() {
        // Copies the reference, not the elements, so later set and swap calls here mutate the
        // picker's list directly.
        image_uris = ImagePickerActivity.mSelectedImages;

        // Radius 0 gives square corners; the primary colour fills any part of the tile the
        // centred, scaled image leaves uncovered.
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

        shapeDrawable7 = new GradientDrawable();
        shapeDrawable7.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable7.setCornerRadius(0);
        shapeDrawable7.setColor(getResources().getColor(R.color.colorPrimary));

        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);

        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        // Each tile is both a drag source (long press) and a drop target (drag listener), so any
        // tile can be swapped with any other.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);

        // Clipping to the outline (API 21+) makes the photo follow the background drawable's
        // shape, so later corner radii round the image itself; on older versions only the
        // background gets the rounded corners.
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg1.setClipToOutline(true);
        }

        ivImg2 = rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);

        if (Build.VERSION.SDK_INT >= 21) {
            ivImg2.setClipToOutline(true);
        }

        ivImg3 = rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);

        if (Build.VERSION.SDK_INT >= 21) {
            ivImg3.setClipToOutline(true);
        }

        ivImg4 = rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);

        if (Build.VERSION.SDK_INT >= 21) {
            ivImg4.setClipToOutline(true);
        }

        ivImg5 = rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);

        if (Build.VERSION.SDK_INT >= 21) {
            ivImg5.setClipToOutline(true);
        }

        ivImg6 = rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);
        ivImg6.setBackground(shapeDrawable6);

        if (Build.VERSION.SDK_INT >= 21) {
            ivImg6.setClipToOutline(true);
        }

        ivImg7 = rootview.findViewById(R.id.iv_Image7);
        ivImg7.setOnLongClickListener(new dragTouchListener());
        ivImg7.setOnClickListener(this);
        ivImg7.setOnDragListener(this);
        ivImg7.setBackground(shapeDrawable7);

        if (Build.VERSION.SDK_INT >= 21) {
            ivImg7.setClipToOutline(true);
        }



    }

    /**
     * colorId is passed directly to setBackgroundColor, so it must be an ARGB colour value rather
     * than a colour resource id; the colour shows wherever the background image is transparent.
     */
    public void setIvBackground(int backgroundId, int colorId) {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    public void setOuterMargin(int margin) {
        // The cast requires the container's parent to be a FrameLayout. Halving the value, 10
        // gives 5 on each side and 5 gives 2 because of integer division.
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    public void setInnerMargin(int margin) {
        // Each tile gets half the margin on every side, so two neighbouring tiles end up a full
        // margin apart: 10 gives 5 per side and a 10-pixel gap between tiles. These are the same
        // layout params setRotation overwrites, so whichever of the two runs last decides the
        // margins.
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
     * Uses the absolute angle as a margin in pixels on every side and rotates each tile about its
     * centre: -8 gives margins of 8 and an 8-degree counter-clockwise tilt. This replaces any
     * margins set by setInnerMargin.
     */
    public void setRotation(int rotation) {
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
     * Only the drawables change. Each tile picks up the new radius through its background, and on
     * API 21+ the clipped photo does too.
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

    private void setImages() {

        // The Uri's string form is treated as a plain file path. Each picture is scaled down to
        // fit within 700 by 700 with its aspect ratio kept; the add icon shows while it loads and
        // no_image if the load fails. The list must hold at least seven entries, or get() throws.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg3);
        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg4);
        Picasso.with(getActivity()).load(new File(image_uris.get(4).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg5);
        Picasso.with(getActivity()).load(new File(image_uris.get(5).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg6);
        Picasso.with(getActivity()).load(new File(image_uris.get(6).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image).into(ivImg7);

        // Tags record which Uri each tile shows; onClick, onActivityResult and onDrag read and
        // rewrite them.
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
        // Each branch records the tile's slot name and current Uri in static fields before
        // launching the editor, because the result intent is not read; onActivityResult relies on
        // those statics instead.
        switch (view.getId()) {
            case R.id.iv_Image1: {
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(),
                        ImageEditActivity.class), 20);
            }
            break;
            case R.id.iv_Image2: {
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(),
                        ImageEditActivity.class), 20);
            }
            break;

            case R.id.iv_Image3: {
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(),
                        ImageEditActivity.class), 20);
            }
            break;

            case R.id.iv_Image4: {
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(),
                        ImageEditActivity.class), 20);
            }
            break;

            case R.id.iv_Image5: {
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(),
                        ImageEditActivity.class), 20);
            }
            break;

            case R.id.iv_Image6: {
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(),
                        ImageEditActivity.class), 20);
            }
            break;

            case R.id.iv_Image7: {
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) ivImg7.getTag();
                startActivityForResult(new Intent(getActivity(),
                        ImageEditActivity.class), 20);
            }
            break;


            default:
                break;
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied only when the editor returns RESULT_OK and has set isChanged; a
        // cancelled or unchanged edit leaves the tile as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {

                        // The slot name picks the tile. Its list entry, displayed image and tag
                        // all get the edited Uri, so later drags and clicks see the new image. An
                        // empty or unknown slot name matches no branch.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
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
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3, CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4, CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }

                        else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5, CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }

                        else if (CollageEditingActivity.SelectedImg.equals("img7")) {
                            image_uris.set(6, CollageEditingActivity.selectedUri);
                            ivImg7.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }

                        // Cleared here so a later result with no new edit is not applied again.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Every event, including drag start, returns true; the framework only sends a view later
        // drag events, including the drop, if it returns true for the start event.
        int dragEvent = event.getAction();
        switch (dragEvent) {
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP: {
                // swap images and their uri tags between the dragged view and the drop target
                final ImageView view = (ImageView) v;
                // The local state is the PassObject built in onLongClick, so Oldview is the tile
                // the drag began on and v is the tile it was dropped on.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);
                // Tags are swapped first, then the list is swapped at the positions of the
                // now-swapped tags. Example: list [A,B,C], dragging tile 1 (A) onto tile 3 (C)
                // gives tile 3 tag A and tile 1 tag C; indexOf(A)=0 and indexOf(C)=2, so the swap
                // makes [C,B,A]. indexOf returns the first match, and dropping a tile on itself
                // swaps an index with itself, leaving the list unchanged.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;
            }
            case DragEvent.ACTION_DRAG_ENDED:
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Long press starts a drag with an empty plain-text clip. The source view travels as local
     * state, which only drop targets in the same activity can read.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject pobj=new PassObject(v);
            // Flags 0 start an ordinary in-app drag. Returning true consumes the long press, so
            // the tile's click does not also fire when the finger lifts.
            v.startDrag(data, shadowBuilder,pobj, 0);
            return true;
        }
    }

    /**
     * Holds the drag's source view so the drop handler knows which tile to swap with.
     */
    class PassObject{
        View view;
        PassObject(View v){
            view=v;
        }
    }

}
