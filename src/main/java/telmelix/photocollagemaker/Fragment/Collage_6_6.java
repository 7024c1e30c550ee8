/*
 * Shows a six-tile photo collage, fills the tiles from the shared list of picked images, and lets
 * the user edit or rearrange them. Tapping a tile opens ImageEditActivity, and onActivityResult
 * puts the edited image back into the same tile. Long-pressing a tile starts a drag, and dropping
 * it on another tile swaps the two images. The fragment keeps its tile Uris in the static
 * image_uris, which points at ImagePickerActivity.mSelectedImages. It exchanges the chosen tile
 * and Uri with the editor through static fields of CollageEditingActivity. The host's setters for
 * background, margins, rotation and corners use views bound in onCreateView, so they only work
 * after it has run.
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

public class Collage_6_6 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = Collage_6_6.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult in onClick; onActivityResult only acts on
     * results that carry this code.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static, and bindView points it at ImagePickerActivity.mSelectedImages by reference, so the
     * set and swap calls below change that list as well.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5, iv_Image6;
    /**
     * One background shape per tile, kept as fields so that setCorners can later change every
     * radius without looking the views up again.
     */
    GradientDrawable shape1, shape2, shape3, shape4, shape5, shape6;
    private View rootview;

    public Collage_6_6() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the framework attaches the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.fragment_collage_6_6, container, false);
        // Must run before setImages, which needs the tile fields and image_uris assigned here.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Binds every view, gives each tile a flat primary-colour rectangle as its background, and
     * wires up the click, long-click and drag listeners.
     */
    private void bindView() {
        // Plain reference assignment, not a copy: both names share one list.
        image_uris = ImagePickerActivity.mSelectedImages;

        // Starts with a zero radius (square corners); setCorners changes the radius later.
        shape1 = new GradientDrawable();
        shape1.setShape(GradientDrawable.RECTANGLE);
        shape1.setCornerRadius(0);
        shape1.setColor(getResources().getColor(R.color.colorPrimary));

        shape2 = new GradientDrawable();
        shape2.setShape(GradientDrawable.RECTANGLE);
        shape2.setCornerRadius(0);
        shape2.setColor(getResources().getColor(R.color.colorPrimary));

        shape3 = new GradientDrawable();
        shape3.setShape(GradientDrawable.RECTANGLE);
        shape3.setCornerRadius(0);
        shape3.setColor(getResources().getColor(R.color.colorPrimary));

        shape4 = new GradientDrawable();
        shape4.setShape(GradientDrawable.RECTANGLE);
        shape4.setCornerRadius(0);
        shape4.setColor(getResources().getColor(R.color.colorPrimary));

        shape5 = new GradientDrawable();
        shape5.setShape(GradientDrawable.RECTANGLE);
        shape5.setCornerRadius(0);
        shape5.setColor(getResources().getColor(R.color.colorPrimary));

        shape6 = new GradientDrawable();
        shape6.setShape(GradientDrawable.RECTANGLE);
        shape6.setCornerRadius(0);
        shape6.setColor(getResources().getColor(R.color.colorPrimary));

        // Its layout params are later cast to FrameLayout.LayoutParams in setOuterMargin, so this
        // container's parent in the layout must be a FrameLayout.
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);

        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        // Every tile registers this fragment both for clicks and for drops, so any tile can act as
        // a drag source and any other as the drop target.
        iv_Image1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Sets the drag event listener for the View
        iv_Image1.setOnLongClickListener(new dragTouchListener());
        iv_Image1.setOnClickListener(this);
        iv_Image1.setOnDragListener(this);
        iv_Image1.setBackground(shape1);
        // setClipToOutline exists from API 21 on. There it clips the photo to the shape's outline,
        // so rounded corners apply to the image too. On older versions only the background is
        // rounded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iv_Image1.setClipToOutline(true);
        }


        iv_Image2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        // Sets the drag event listener for the View
        iv_Image2.setOnLongClickListener(new dragTouchListener());
        iv_Image2.setOnClickListener(this);
        iv_Image2.setOnDragListener(this);
        iv_Image2.setBackground(shape2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iv_Image2.setClipToOutline(true);
        }

        iv_Image3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        // Sets the drag event listener for the View
        iv_Image3.setOnLongClickListener(new dragTouchListener());
        iv_Image3.setOnClickListener(this);
        iv_Image3.setOnDragListener(this);
        iv_Image3.setBackground(shape3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iv_Image3.setClipToOutline(true);
        }


        iv_Image4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        // Sets the drag event listener for the View
        iv_Image4.setOnLongClickListener(new dragTouchListener());
        iv_Image4.setOnClickListener(this);
        iv_Image4.setOnDragListener(this);
        iv_Image4.setBackground(shape4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iv_Image4.setClipToOutline(true);
        }


        iv_Image5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        // Sets the drag event listener for the View
        iv_Image5.setOnLongClickListener(new dragTouchListener());
        iv_Image5.setOnClickListener(this);
        iv_Image5.setOnDragListener(this);
        iv_Image5.setBackground(shape5);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iv_Image5.setClipToOutline(true);
        }


        iv_Image6 = (TouchImageView) rootview.findViewById(R.id.iv_Image6);
        // Sets the drag event listener for the View
        iv_Image6.setOnLongClickListener(new dragTouchListener());
        iv_Image6.setOnClickListener(this);
        iv_Image6.setOnDragListener(this);
        iv_Image6.setBackground(shape6);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iv_Image6.setClipToOutline(true);
        }
    }

    /**
     * Sets a drawable resource and a background colour on the same view; the image is drawn over
     * the colour.
     */
    public void setIvBackground(int bgInt, int bgColor) {
        ivBackground.setImageResource(bgInt);
        ivBackground.setBackgroundColor(bgColor);
    }

    /**
     * Splits the margin in half on each side of the tile container, using integer division. For
     * example, 20 gives 10 px per side and 5 gives 2.
     */
    public void setOuterMargin(int margin) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Gives every tile margin/2 on each side. Two neighbouring tiles then sit margin apart, for
     * example 20 gives 10 + 10 = 20. This replaces any margins set earlier by setRotation.
     */
    public void setInnerMargin(int margin) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) iv_Image1.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        iv_Image1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) iv_Image2.getLayoutParams();
        pr2.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        iv_Image2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) iv_Image3.getLayoutParams();
        pr3.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        iv_Image3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) iv_Image4.getLayoutParams();
        pr4.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        iv_Image4.setLayoutParams(pr4);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) iv_Image5.getLayoutParams();
        pr5.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        iv_Image5.setLayoutParams(pr5);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) iv_Image6.getLayoutParams();
        pr6.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        iv_Image6.setLayoutParams(pr6);
    }

    /**
     * Rotates every tile by the given degrees and sets its margins to |rotation| on all four
     * sides. For example, -15 gives a -15 degree rotation with 15 px margins. This overwrites the
     * margins from setInnerMargin, so whichever of the two runs last decides the spacing.
     */
    public void setRotation(int rotation) {
        int marg = Math.abs(rotation);
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) iv_Image1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        iv_Image1.setLayoutParams(pr1);
        iv_Image1.setRotation(rotation);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) iv_Image2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        iv_Image2.setLayoutParams(pr2);
        iv_Image2.setRotation(rotation);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) iv_Image3.getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        iv_Image3.setLayoutParams(pr3);
        iv_Image3.setRotation(rotation);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) iv_Image4.getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        iv_Image4.setLayoutParams(pr4);
        iv_Image4.setRotation(rotation);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) iv_Image5.getLayoutParams();
        pr5.setMargins(marg, marg, marg, marg);
        iv_Image5.setLayoutParams(pr5);
        iv_Image5.setRotation(rotation);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) iv_Image6.getLayoutParams();
        pr6.setMargins(marg, marg, marg, marg);
        iv_Image6.setLayoutParams(pr6);
        iv_Image6.setRotation(rotation);
    }

    /**
     * Changes the radius on the six shared background shapes. Because each is a tile's background,
     * and on API 21+ its clip outline, the tiles take on the new corners.
     */
    public void setCorners(int radious) {
        shape1.setCornerRadius(radious);
        shape2.setCornerRadius(radious);
        shape3.setCornerRadius(radious);
        shape4.setCornerRadius(radious);
        shape5.setCornerRadius(radious);
        shape6.setCornerRadius(radious);
    }

    /**
     * Needs at least six entries in image_uris, since get(5) throws IndexOutOfBoundsException
     * otherwise. The Uri's string form is used directly as a file path. Picasso scales each image
     * to fit within 700×700 and shows ic_add while loading and no_image if the load fails.
     */
    private void setImages() {
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(iv_Image1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(iv_Image2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(iv_Image3);
        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(iv_Image4);
        Picasso.with(getActivity()).load(new File(image_uris.get(4).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(iv_Image5);
        Picasso.with(getActivity()).load(new File(image_uris.get(5).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(iv_Image6);

        // The tag records which Uri each tile shows. onClick reads it, and onDrag swaps it along
        // with the image.
        iv_Image1.setTag(image_uris.get(0));
        iv_Image2.setTag(image_uris.get(1));
        iv_Image3.setTag(image_uris.get(2));
        iv_Image4.setTag(image_uris.get(3));
        iv_Image5.setTag(image_uris.get(4));
        iv_Image6.setTag(image_uris.get(5));
    }

    @Override
    public void onClick(View v) {
        // Records which tile was tapped ("img1".."img6") and its current Uri in
        // CollageEditingActivity's static fields, then opens the editor. onActivityResult reads
        // the outcome back from those same fields.
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) iv_Image1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) iv_Image2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) iv_Image3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) iv_Image4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) iv_Image5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) iv_Image6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    /**
     * Replaces the tapped tile's image only when three things hold: the result is RESULT_OK, the
     * code is SELECT_URI, and CollageEditingActivity.isChanged is set.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // SelectedImg maps to the tile and to its index in image_uris: "img1" is
                        // index 0 and "img6" is index 5. The new Uri is written to the list, the
                        // view and the tag together, so a later tap or drag sees the edited image.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // Loaded with setImageURI rather than Picasso, so the edited image is
                            // not scaled to 700×700 like the images from setImages.
                            iv_Image1.setImageURI(CollageEditingActivity.selectedUri);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the selection means a repeated result cannot be applied to
                            // this tile again.
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1, CollageEditingActivity.selectedUri);
                            iv_Image2.setImageURI(CollageEditingActivity.selectedUri);
                            iv_Image2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2, CollageEditingActivity.selectedUri);
                            iv_Image3.setImageURI(CollageEditingActivity.selectedUri);
                            iv_Image3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3, CollageEditingActivity.selectedUri);
                            iv_Image4.setImageURI(CollageEditingActivity.selectedUri);
                            iv_Image4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4, CollageEditingActivity.selectedUri);
                            iv_Image5.setImageURI(CollageEditingActivity.selectedUri);
                            iv_Image5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5, CollageEditingActivity.selectedUri);
                            iv_Image6.setImageURI(CollageEditingActivity.selectedUri);
                            iv_Image6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset even when SelectedImg matched no tile, so a stale change flag
                        // never carries over to the next edit.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only ACTION_DROP does any work. All other events, including ACTION_DRAG_STARTED, fall
        // through to return true, which keeps the tile receiving the drag.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP: {

                // Swap source & destination image Views.

                ImageView destView = (ImageView) v;

                // The local state is the PassObject built in onLongClick; it only exists inside
                // this app's process.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView srcView = (ImageView) passObj.view;

                // Store the drawable to set in the destination view once the
                // source view has been updated.
                Drawable srcImgDrawable = srcView.getDrawable();

                // Set the new image for the source view.
                srcView.setImageDrawable(destView.getDrawable());

                // Finally, assign the old source image drawable to the destination
                destView.setImageDrawable(srcImgDrawable);

                // Swap the stored image URIs as well.
                Uri uri = (Uri) v.getTag();
                // The tags move with the images, so a later tap opens the URI now shown in
                // that tile, and the list image_uris follows them.
                v.setTag(srcView.getTag());
                srcView.setTag(uri);
                // Positions are looked up after the tags have been swapped. For example, if tile 1
                // shows A at index 0 and is dropped on tile 3 showing C at index 2, then v's tag
                // is A (index 0) and srcView's tag is C (index 2), and the swap gives [C, _, A].
                // If the two tiles hold equal Uris, indexOf returns the same index twice and the
                // swap changes nothing. A tile dropped on itself is also left unchanged.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(srcView.getTag()));
            } break;
            // Other drag actions need no handling here.
            default: break;
        }

        // Returning true for every event keeps every tile a valid drop target for the whole drag.
        return true;
    }

    // Starts a drag of the long-pressed view.
    private final class dragTouchListener implements View.OnLongClickListener {

        /**
         * Returning true consumes the long press, so the click listener does not also open the
         * editor when a drag starts.
         */
        @Override
        public boolean onLongClick(View v) {
            // Create a new ClipData.
            ClipData data = ClipData.newPlainText("", "");
            // Instantiates the drag shadow builder.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            // Starts the drag
            PassObject passObj = new PassObject(v);
            // The ClipData is empty because the source view reaches the drop target through the
            // PassObject local state. Flags 0 mean a plain drag within this window.
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    // Pass data to the drop target, which will be the passed view.
    class PassObject {
        /**
         * The tile that was long-pressed; onDrag reads it as the source of the swap.
         */
        View view;
        PassObject(View v) {
            view = v;
        }
    }
}
