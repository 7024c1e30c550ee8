/*
 * Shows a collage of four images and lets the user edit, restyle and rearrange them. onCreateView
 * inflates the layout, then bindView wires each of the four TouchImageView cells, and setImages
 * loads the first four Uris of the shared static image_uris list into them, tagging each cell with
 * its Uri. A host can call the public setters to change the background, margins, rotation and
 * corner radius. Tapping a cell records the choice in static fields of CollageEditingActivity and
 * opens ImageEditActivity; onActivityResult writes any edited Uri back into both the cell and the
 * list. A long press starts a drag, and dropping on another cell swaps their drawables, tags and
 * list entries.
 */
package telmelix.photocollagemaker.Fragment;

import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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

public class Collage_4_12 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Request code passed to startActivityForResult in onClick; onActivityResult only acts on
     * results carrying this code.
     */
    public static final int SELECT_URI = 20;
    private final static String TAG = "Collage_4_12";
    private View rootview;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    Uri u1, u2;
    /**
     * Static, so every instance of this fragment shares one list. Index 0 to 3 match ivImg1 to
     * ivImg4, and onActivityResult and onDrag keep that match.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
    /**
     * One drawable per cell, each set as that cell's background. setCorners changes their radius
     * in place.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3, shapeDrawable4;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is handed back to the framework, which
        // attaches it itself.
        rootview = inflater.inflate(R.layout.fragment_collage_4_12, container, false);
        // Must run before setImages, which reads the views found here and the list assigned here.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {

        // Assigns a reference, so this fragment and ImagePickerActivity work on the same list
        // object, and the swaps and replacements below change the picker's list too.
        image_uris = ImagePickerActivity.mSelectedImages;

        // Sharp corners and a colorPrimary fill until setCorners is called.
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0f);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable2 = new GradientDrawable();
        shapeDrawable2.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius(0f);
        shapeDrawable2.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable3 = new GradientDrawable();
        shapeDrawable3.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable3.setCornerRadius(0f);
        shapeDrawable3.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable4 = new GradientDrawable();
        shapeDrawable4.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable4.setCornerRadius(0f);
        shapeDrawable4.setColor(getResources().getColor(R.color.colorPrimary));

        // The container is used as a LinearLayout, but setOuterMargin casts its layout params to
        // FrameLayout.LayoutParams, so its parent in the layout must be a FrameLayout or that cast
        // fails.
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        //................. 1st Image
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // A long press starts a drag. Every cell also listens for drops, so any cell can be a drop
        // target.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);

        ivImg1.setBackground(shapeDrawable1);
        // Clipping to the outline makes the image follow the background's rounded corners. The
        // call exists only from API 21, and below that only the background is rounded.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }

        //................. 2nd Image
        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);

        ivImg2.setBackground(shapeDrawable2);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg2.setClipToOutline(true);
        }

        //................. 3rd Image
        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);

        ivImg3.setBackground(shapeDrawable3);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg3.setClipToOutline(true);
        }

        //................. 4th Image
        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);

        ivImg4.setBackground(shapeDrawable4);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ivImg4.setClipToOutline(true);
        }
    }

    /**
     * colorId goes to setBackgroundColor, so it must be a color value, not a resource id. It shows
     * where the background image is transparent or absent.
     */
    public void setIvBackground(int backgroundId, int colorId)  {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    /**
     * The container gets half the margin on each side; a margin of 10 gives 5 per side.
     */
    public void setOuterMargin(int margin) {

        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);

    }

    /**
     * Each cell gets half the margin on all sides, so two neighbouring cells are a full margin
     * apart. A value of 10 gives a gap of 5 + 5 = 10. With integer division, 7 gives 3 per side
     * and a gap of 6.
     */
    public void setInnerMargin(int margin) {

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

    }

    /**
     * The margin equals the size of the angle, so rotation -15 tilts every cell 15 degrees
     * anticlockwise and sets a margin of 15 on each side. This overwrites any margin set by
     * setInnerMargin.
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

    }

    /**
     * All four cells get the same radius. On API 21 and above the images are clipped to it as
     * well.
     */
    public void setCorners(int radious)  {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
    }

    /**
     * Needs at least four entries in image_uris, or get() throws IndexOutOfBoundsException. Each
     * Uri's string form is loaded as a file path, and the decoded image is resized to fit 700x700.
     */
    private void setImages()  {

        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);

        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);

        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);

        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);

        // The tags are set at once, without waiting for Picasso's asynchronous load. onClick
        // passes them to the editor, and onDrag swaps them.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));

    }

    @Override
    public void onClick(View view) {

        // The label and Uri stored in CollageEditingActivity's static fields tell the editor, and
        // later onActivityResult, which cell is being edited.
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
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK; a cancelled edit leaves everything as it was.
        if (resultCode == -1) {
            switch (requestCode) {
                case SELECT_URI:
                    // Acts only when the shared flag is set. The flag is cleared at the end of
                    // this block, and SelectedImg is cleared in each branch, so a later result
                    // cannot apply the same change again or to the wrong cell.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // Loaded directly, not through Picasso, so the 700x700 resize and the
                            // placeholder do not apply to edited images.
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
                        }
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every event, ACTION_DRAG_STARTED included, keeps each cell receiving
        // drag events, but only a drop changes anything.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // Swap the images and their uri tags between the dragged view and the drop target
                ImageView view = (ImageView) v;

                // The local state is the PassObject built in onLongClick, which holds the view
                // where the drag began.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                // A three-step swap through a temporary holds the dragged view's drawable while it
                // takes the target's.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // The tags swap together with the drawables so that a later tap opens the right
                // Uri, and image_uris follows them.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tag swap, each view's tag is the other's former Uri, and the list
                // entries at those Uris' positions are swapped to match. For example, dragging
                // cell 1 (A) onto cell 3 (C) with list [A,B,C,D] gives indexOf(C)=2 and
                // indexOf(A)=0, and the list becomes [C,B,A,D]. Dropping a cell on itself swaps an
                // index with itself and leaves the list unchanged.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The drag data travels in the local state, so the ClipData is empty. Returning true consumes
     * the long press, so onClick does not also fire.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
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
     * Carries the dragged view to onDrag through the drag's local state.
     */
    class PassObject {
        View view;

        PassObject( View v) {
            this.view = v;
        }
    }

}
