/*
 * Lays out two picked images from the fragment_collage_2_6 layout as a collage whose look, content
 * and order the user can change. onCreateView inflates the layout, then bindView sets up both
 * TouchImageViews with listeners and solid rectangle backgrounds, and setImages loads list entries
 * 0 and 1 into them. The public setters for margins, rotation, corners and backdrop touch views
 * bound in onCreateView, so they need it to have run first. Tapping an image hands its Uri to
 * ImageEditActivity through static fields of CollageEditingActivity and applies the edited Uri on
 * return. Long-pressing one image and dropping it on the other swaps their pictures, tags and list
 * positions.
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
 * The tag of each image view is the Uri it shows. Clicks, drops and edit results read or change
 * that tag, and image_uris is reordered to stay in step with it.
 */
public class Collage_2_6 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_2_6";
    private View rootview;
    LinearLayout fl_Container_Fragment;

    ImageView ivBackground;
    TouchImageView ivImg1;
    TouchImageView ivImg2;


    /**
     * Static, so all instances share one list. bindView points it at the picker's list, whose
     * index 0 feeds ivImg1 and index 1 feeds ivImg2.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();


    Uri u1, u2;

    /**
     * Backgrounds of the two image views, held as fields so setCorners can round them later.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2;

    public Collage_2_6() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setImages reads image_uris and the two views, which only exist after bindView has run,
        // so this order matters.
        rootview = inflater.inflate(R.layout.fragment_collage_2_6, container, false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void bindView() {
        // Assigning the reference shares the list rather than copying it, so later set and swap
        // calls here also change ImagePickerActivity.mSelectedImages.
        image_uris = ImagePickerActivity.mSelectedImages;

        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable2 = new GradientDrawable();
        shapeDrawable2.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius(0);
        shapeDrawable2.setColor(getResources().getColor(R.color.colorPrimary));

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // On Lollipop and newer, outline clipping trims the image to the background shape, so
        // corner radius from setCorners also rounds the picture. Older versions round only the
        // background.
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

    }

    /**
     * bg is an image resource for the backdrop, and black is a color value painted behind it, not
     * a resource id.
     */
    public void setIvBackground(int bg, int black) {
        ivBackground.setImageResource(bg);
        ivBackground.setBackgroundColor(black);
    }

    /**
     * Every edge gets half the value after integer division: 7 gives 3. The container's parent
     * must use FrameLayout params for this cast to work.
     */
    public void setOuterMargin(int progressValue) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(progressValue / 2, progressValue / 2, progressValue / 2, progressValue / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Half the value on each side of each image, so the gap between them is the whole value: 8
     * gives 4 + 4. Both casts need a LinearLayout parent.
     */
    public void setInnerMargin(int progressValue) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(progressValue / 2, progressValue / 2, progressValue / 2, progressValue / 2);
        ivImg1.setLayoutParams(pr1);
        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(progressValue / 2, progressValue / 2, progressValue / 2, progressValue / 2);
        ivImg2.setLayoutParams(pr2);
    }

    /**
     * Rotates both images by progressValue degrees and uses its absolute value as every margin, so
     * -20 gives a margin of 20. Any margin from setInnerMargin is replaced.
     */
    public void setRotation(int progressValue) {
        int marg = Math.abs(progressValue);
        LinearLayout.LayoutParams prr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        prr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(prr1);
        ivImg1.setRotation(progressValue);
        LinearLayout.LayoutParams prr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        prr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(prr2);
        ivImg2.setRotation(progressValue);
    }

    /**
     * Changes only the two background drawables made in bindView; the images follow them through
     * outline clipping.
     */
    public void setCorners(int progressValue) {
        shapeDrawable1.setCornerRadius(progressValue);
        shapeDrawable2.setCornerRadius(progressValue);
    }

    /**
     * image_uris must hold at least two entries, or get(0) and get(1) throw
     * IndexOutOfBoundsException.
     */
    private void setImages() {
        //Loading Usink Picasso
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);
        // The Uri string is used as a file path, so list entries must hold plain paths. Images are
        // scaled to fit 700 x 700. ic_add shows while loading and no_image on failure.
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg2);

        //Storing URI of current image in View Tag
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
    }


    @Override
    public void onClick(View view) {
        // Stores the tapped slot's name and its Uri in static fields of CollageEditingActivity
        // before ImageEditActivity starts, so the result handler knows which view to update.
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    /**
     * Request code for the edit screen. Results with any other code are ignored.
     */
    public static final int SELECT_URI = 20;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing changes unless the result is RESULT_OK for this code and isChanged is set; a
        // cancelled or unchanged edit keeps the old image and list entry.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // Shown with setImageURI directly, so the edited image skips Picasso's
                            // 700 x 700 resize and placeholder.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1, CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset after either branch, so this edit is not applied again by a later
                        // result.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;

            }
        }


    }

    /**
     * Only ACTION_DROP does work. Returning true for every event, including ACTION_DRAG_STARTED,
     * keeps the view receiving the drag until the drop.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                // The PassObject given to startDrag comes back as local state and holds the view
                // where the drag began.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // Tags move with the drawables so each view keeps the Uri of what it shows, and
                // image_uris is reordered to match.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tag swap, v holds the source's Uri and Oldview the target's. For list
                // [A, B] with img2 (B) dropped on img1 (A), indexOf finds 1 and 0 and the list
                // becomes [B, A]. A view dropped on itself swaps an index with itself, so nothing
                // changes.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                break;
        }
        // Returned for all actions, not only drops.
        return true;
    }

    private final class dragTouchListener implements View.OnLongClickListener {

        /**
         * Begins a system drag with empty clip data and a shadow of the pressed view. Returning
         * true consumes the long press, so no click follows to open the editor.
         */
        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);

            return true;

        }
    }

    /**
     * Holds the source view of a drag so onDrag can swap with it.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;

        }
    }
}
