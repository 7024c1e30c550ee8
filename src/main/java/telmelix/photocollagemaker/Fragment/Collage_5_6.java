/*
 * Shows five picked photos as a collage, one TouchImageView cell per photo, and lets the user edit
 * or rearrange them. onCreateView inflates the layout, bindView finds the cells and gives each a
 * solid rectangle background plus click, long-click and drag listeners, and setImages loads the
 * first five entries of the shared Uri list into the cells. Each cell's tag always holds the Uri
 * it currently shows. Tapping a cell hands its slot and Uri to ImageEditActivity through static
 * fields of CollageEditingActivity, and onActivityResult reads them back. Dropping one cell onto
 * another swaps their images, tags and list entries, while the public setters restyle the whole
 * grid.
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

public class Collage_5_6 extends Fragment  implements View.OnClickListener, View.OnDragListener {

    private View rootview;
    /**
     * One drawable per cell, each kept as that cell's background, so setCorners can change the
     * radius later without calling setBackground again; all start with square corners.
     */
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3, shapeDrawable4, shapeDrawable5;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    /**
     * A cell's tag is the Uri it displays; onClick, onActivityResult and onDrag all read or
     * rewrite it, so those tags and image_uris must change together.
     */
    TouchImageView  ivImg1, ivImg2, ivImg3, ivImg4, ivImg5;
    private static final String TAG = "Collage_5_6";

    /**
     * Request code passed to startActivityForResult; onActivityResult ignores any other code.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static, so every instance of this fragment shares one list; bindView points it at the
     * picker's list object, so set and swap here change that same list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();

    Uri u1,u2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView must run before setImages, because setImages needs the cells found and
        // image_uris assigned.
        rootview = inflater.inflate(R.layout.fragment_collage_5_6, container, false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {

        // Reference assignment, not a copy: the collage edits the picker's selection list in
        // place.
        image_uris = ImagePickerActivity.mSelectedImages;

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


        // The container's params are cast to FrameLayout.LayoutParams in setOuterMargin, so in the
        // layout its parent must be a FrameLayout.
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // Each cell gets its own long-click listener to start a drag, uses this fragment for taps,
        // and is a drop target for drags from the other cells.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists from API 21; with it the photo is clipped to the background's
        // outline, so corners rounded by setCorners also cut the image, while older devices round
        // only the background.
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
    }

    /**
     * image is a drawable resource id drawn in the background view; color fills the area behind
     * it.
     */
    public void setIvBackground(int image, int color) {
        ivBackground.setImageResource(image);
        ivBackground.setBackgroundColor(color);
    }

    /**
     * x is the total border; each side gets x / 2 by integer division, so x = 15 gives 7 px per
     * side.
     */
    public void setOuterMargin(int x) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(x / 2, x / 2, x / 2, x / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each cell gets x / 2 on every side, so two neighbours end up x apart: x = 10 puts 5 + 5 = 10
     * px between cells and 5 px at the outer edge. The cast needs every cell to be a direct child
     * of a LinearLayout.
     */
    public void setInnerMargin(int x) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(x / 2, x / 2, x / 2, x / 2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(x / 2, x / 2, x / 2, x / 2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(x / 2, x / 2, x / 2, x / 2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(x / 2, x / 2, x / 2, x / 2);
        ivImg4.setLayoutParams(pr4);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(x / 2, x / 2, x / 2, x / 2);
        ivImg5.setLayoutParams(pr5);

    }

    /**
     * Rotates every cell by x degrees about its own centre and sets its margin to |x| on all
     * sides, overwriting any margin from setInnerMargin; x = -12 turns each cell 12 degrees
     * counterclockwise with 12 px margins. Whichever of the two is called last decides the
     * margins.
     */
    public void setRotation(int x) {
        int marg = Math.abs(x);
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(x);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(x);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(x);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(x);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(marg, marg, marg, marg);
        ivImg5.setLayoutParams(pr5);
        ivImg5.setRotation(x);

    }

    /**
     * The same drawable objects are still the cells' backgrounds, so changing their radius
     * restyles all five cells at once.
     */
    public void setCorners(int x) {
        shapeDrawable1.setCornerRadius(x);
        shapeDrawable2.setCornerRadius(x);
        shapeDrawable3.setCornerRadius(x);
        shapeDrawable4.setCornerRadius(x);
        shapeDrawable5.setCornerRadius(x);

    }

    /**
     * Needs at least five entries in image_uris, or get throws IndexOutOfBoundsException. Each
     * Uri's string is used as a file path through new File, so entries must be plain paths.
     * Picasso scales each photo down to fit inside 700x700 keeping its aspect ratio, shows ic_add
     * while loading and no_image if loading fails.
     */
    private void setImages() {

        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg5);


        // Tags are set at once while Picasso loads in the background, so cell N's tag equals
        // image_uris index N - 1 from the start.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
    }

    @Override
    public void onClick(View v) {
        // The Intent carries nothing; the chosen slot name and Uri go into static fields of
        // CollageEditingActivity, and onActivityResult reads those same fields to learn which cell
        // to update.
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with SELECT_URI.
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned Intent is not read. On any other result code nothing changes and
        // SelectedImg keeps its value.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // When isChanged is false the result is ignored and SelectedImg is not
                    // cleared.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // The list index matches the cell because onDrag keeps list order in
                            // step with the cells. setImageURI shows the edited image directly,
                            // without Picasso's resize, and the new tag makes later taps and drags
                            // use the edited Uri. Clearing SelectedImg stops a later result from
                            // landing on this cell again.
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
                        }
                        // Reset once a result has been handled, so the next return from the edit
                        // screen starts unchanged.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every action, ACTION_DRAG_STARTED included, keeps each cell
        // registered for the drag, which it needs to receive ACTION_DROP.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // v is the cell dropped on; the local state wraps the cell whose long press began
                // the drag. Dropping a cell on itself swaps everything with itself and changes
                // nothing.
                ImageView view = (ImageView) v;
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;
                // Swaps the drawables already loaded, so nothing is fetched or decoded again.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                //for tag
                Uri imgUri = (Uri) v.getTag();
                // Example: cell 1 shows A at index 0 and cell 3 shows C at index 2; after the tag
                // swap cell 1 holds C and cell 3 holds A, indexOf gives 2 and 0, and swapping
                // those entries makes the list [C, …, A] to match the cells.
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);

                // Keep the shared list in the same order as the cells.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;

            default:
                break;
        }
        // True marks every drag event as handled by this cell.
        return true;
    }

    /**
     * An inner class with no state; its only job is to begin a drag on the pressed cell.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {

            // The clip data is empty; the source cell travels only as local state, which Android
            // passes to drag listeners in the same activity.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            // Flags 0 means a plain drag within this app.
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    /**
     * Carries the source view as the drag's local state; onDrag casts it back and casts its view
     * to ImageView.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;

        }
    }
}
