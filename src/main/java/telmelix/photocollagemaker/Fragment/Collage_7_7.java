/*
 * Shows a seven-cell photo collage and lets the host screen restyle it. onCreateView inflates the
 * layout, bindView wires each of the seven TouchImageViews to a rectangular GradientDrawable
 * background and to click, long-click and drag listeners, and setImages loads the first seven
 * entries of the shared static image_uris into the cells and tags each cell with its Uri. A tap
 * stores the slot name and Uri in static fields of CollageEditingActivity and opens
 * ImageEditActivity; onActivityResult reads those same static fields back to update that one cell.
 * A long press starts a drag whose drop swaps two cells' pictures, tags and list entries, so the
 * cell tags and image_uris stay in the same order.
 */
package telmelix.photocollagemaker.Fragment;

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

public class Collage_7_7 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Request code passed by onClick to startActivityForResult; onActivityResult only acts on
     * results that carry this code.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static and shared: bindView points it at ImagePickerActivity.mSelectedImages itself, not a
     * copy, so the set and swap calls below also change that list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
    private static final String TAG = "Collage_7_7";
    /**
     * Its layout params are cast to FrameLayout.LayoutParams in setOuterMargin, so its parent in
     * the layout must be a FrameLayout or that cast fails.
     */
    LinearLayout fl_Container_Fragment;
    /**
     * Each cell's tag holds the Uri of the picture it shows; onClick passes that tag to the editor
     * and onDrag swaps it.
     */
    TouchImageView ivImg1;
    TouchImageView ivImg2;
    TouchImageView ivImg3;
    TouchImageView ivImg4;
    TouchImageView ivImg5;
    TouchImageView ivImg6;
    TouchImageView ivImg7;
    ImageView ivBackground;
    /**
     * One drawable per cell, used as the cell's background and, from Lollipop on, as its clip
     * outline; setCorners changes all seven radii.
     */
    GradientDrawable shapeDrawable1;
    GradientDrawable shapeDrawable2;
    GradientDrawable shapeDrawable3;
    GradientDrawable shapeDrawable4;
    GradientDrawable shapeDrawable5;
    GradientDrawable shapeDrawable6;
    GradientDrawable shapeDrawable7;
    Uri u1;
    Uri u2;
    /**
     * Set in onCreateView before bindView runs, because bindView finds every view through it.
     */
    private View rootview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootview = inflater.inflate(R.layout.fragment_collage_7_7,container,false);
        // bindView must run first: setImages reads image_uris and the ivImg fields, which are only
        // assigned there.
        bindView();
        setImages();
        return rootview;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the square-cornered, colorPrimary-filled backgrounds, then finds the container, the
     * background image and the seven cells, giving each cell the same set of listeners.
     */
    private void bindView() {
        // After this assignment, replacing or swapping an entry here also changes the picker's
        // list, since both names refer to the same object.
        image_uris = ImagePickerActivity.mSelectedImages;
        // Radius starts at 0 (square corners); the colorPrimary fill shows in any part of the cell
        // the picture does not cover.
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

        fl_Container_Fragment = (LinearLayout)rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView)rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView)rootview.findViewById(R.id.iv_Image1);
        // Each cell is both a drag source (long press) and a drop target (drag listener), so any
        // cell can be swapped with any other; a short tap goes to onClick instead.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // Clipping to the outline, which comes from the background drawable, makes the picture
        // follow the rounded corners set by setCorners; below API 21 only the background is
        // rounded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ivImg1.setClipToOutline(true);

        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ivImg2.setClipToOutline(true);

        ivImg3 = (TouchImageView)rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ivImg3.setClipToOutline(true);

        ivImg4 = (TouchImageView)rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ivImg4.setClipToOutline(true);

        ivImg5 = (TouchImageView)rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ivImg5.setClipToOutline(true);

        ivImg6 = (TouchImageView)rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);
        ivImg6.setBackground(shapeDrawable6);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ivImg6.setClipToOutline(true);

        ivImg7 = (TouchImageView)rootview.findViewById(R.id.iv_Image7);
        ivImg7.setOnLongClickListener(new dragTouchListener());
        ivImg7.setOnClickListener(this);
        ivImg7.setOnDragListener(this);
        ivImg7.setBackground(shapeDrawable7);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ivImg7.setClipToOutline(true);

    }

    /**
     * res is drawn as the image and color fills the view behind it, so a transparent resource lets
     * the color show through.
     */
    public void setIvBackground(int res, int color ) {
        ivBackground.setImageResource(res);
        ivBackground.setBackgroundColor(color);
    }

    /**
     * Applies half the value on every side; for example, margin 20 gives 10 on each side, and an
     * odd 21 also gives 10 because of integer division.
     */
    public void setOuterMargin(int margin) {

        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams)fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin /2 ,margin / 2 ,margin / 2,margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each cell gets margin/2 on all four sides, so two neighbours in a LinearLayout together
     * leave a full margin between them; for example, 20 gives 10 per side and a 20-pixel gap
     * between cells, while 5 gives 2 per side and a gap of only 4.
     */
    public void setInnerMargin(int margin) {

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg4.setLayoutParams(pr4);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg5.setLayoutParams(pr5);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg6.setLayoutParams(pr6);

        LinearLayout.LayoutParams pr7 = (LinearLayout.LayoutParams) ivImg7.getLayoutParams();
        pr7.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg7.setLayoutParams(pr7);

    }

    /**
     * Tilts every cell by degree and sets each margin to the absolute value, so 15 and -15 both
     * give a 15-pixel margin; this writes the same margins setInnerMargin uses, so whichever is
     * called last wins.
     */
    public void setRotation(int degree) {
        int marg = Math.abs(degree);
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg,marg,marg,marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(degree);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg,marg,marg,marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(degree);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg,marg,marg,marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(degree);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg,marg,marg,marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(degree);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(marg,marg,marg,marg);
        ivImg5.setLayoutParams(pr5);
        ivImg5.setRotation(degree);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(marg,marg,marg,marg);
        ivImg6.setLayoutParams(pr6);
        ivImg6.setRotation(degree);

        LinearLayout.LayoutParams pr7 = (LinearLayout.LayoutParams) ivImg7.getLayoutParams();
        pr7.setMargins(marg,marg,marg,marg);
        ivImg7.setLayoutParams(pr7);
        ivImg7.setRotation(degree);
    }

    /**
     * Changes the radius of the seven shared background drawables; because they are also the clip
     * outlines, the pictures are rounded too from Lollipop on.
     */
    public void setCorners(int corner) {

        shapeDrawable1.setCornerRadius(corner);
        shapeDrawable2.setCornerRadius(corner);
        shapeDrawable3.setCornerRadius(corner);
        shapeDrawable4.setCornerRadius(corner);
        shapeDrawable5.setCornerRadius(corner);
        shapeDrawable6.setCornerRadius(corner);
        shapeDrawable7.setCornerRadius(corner);

    }

    private void setImages()
    {
        // Requires at least seven entries in image_uris; get(0) to get(6) throws
        // IndexOutOfBoundsException on a shorter list. The Uri's string form is read as a plain
        // file path. The decoded bitmap is resized to fit 700x700; the placeholder shows while
        // loading, and no_image shows if the file can't be read.
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString())) // Uri of the picture
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString())) // Uri of the picture
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(2).toString())) // Uri of the picture
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(3).toString())) // Uri of the picture
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(4).toString())) // Uri of the picture
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg5);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(5).toString())) // Uri of the picture
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg6);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(6).toString())) // Uri of the picture
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg7);

        // onClick and onDrag read these tags, so each must match the Uri loaded into the same cell
        // above.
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
        // The view id picks which cell was tapped; all seven branches differ only in the slot name
        // and which cell's tag is read.
        switch (view.getId()) {

            case R.id.iv_Image1:

                // onActivityResult matches this slot name to decide which cell and list index to
                // update when the editor returns.
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                // Started from the fragment, so the result is delivered to this fragment's
                // onActivityResult with SELECT_URI.
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image2:

                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image3:

                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image4:

                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image5:

                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image6:

                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image7:

                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) ivImg7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK; a cancelled edit (result 0) leaves the cell and the static
        // fields unchanged.
        if (resultCode == -1) {

            switch (requestCode) {

                case SELECT_URI:

                    // The edited Uri only replaces the cell when the static isChanged flag is set;
                    // the flag is cleared after the slot branches, whichever of them matched.
                    if (CollageEditingActivity.isChanged) {


                        // Slot "imgN" maps to list index N-1 and cell ivImgN; for example, "img3"
                        // replaces image_uris[2] and ivImg3. setImageURI loads the picture
                        // directly, without the 700x700 resize used in setImages.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name means a later result with no new tap matches
                            // none of these branches.
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3,CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4,CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5,CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img7")) {
                            image_uris.set(6,CollageEditingActivity.selectedUri);
                            ivImg7.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset so the next result is ignored unless the flag is set again.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {

        // Only a drop changes anything; every other drag action falls through to return true.
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:
                // Swap the images and their Uri tags between the dragged view and the drop target
                ImageView view_event_old = (ImageView) view;
                // The local state is the PassObject built in onLongClick, and through it this
                // method gets the source cell. Dropping a cell on itself swaps it with itself and
                // changes nothing.
                PassObject passObj = (PassObject)event.getLocalState();
                View view_old = passObj.view;
                ImageView Oldview = (ImageView) view_old;
                // The source drawable is held before it is overwritten, so it can then be given to
                // the target.
                Drawable transitionDrawable = Oldview.getDrawable();

                Oldview.setImageDrawable(
                        view_event_old.getDrawable());
                view_event_old.setImageDrawable(transitionDrawable);

                // The tags are swapped the same way as the drawables, so each Uri stays with its
                // picture, and image_uris swaps the two entries too.
                Uri imgUri = (Uri) view.getTag();
                view.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // Runs after the tags are swapped, so the indices are looked up by the swapped
                // Uris. For example, dragging cell 2 (Uri B, index 1) onto cell 5 (Uri E, index 4)
                // gives cell 5 tag B and cell 2 tag E, then swaps indices 1 and 4. If both cells
                // hold equal Uris, both lookups return the same index and the list stays as it
                // was.
                Collections.swap(image_uris, image_uris.indexOf(view.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;


        }

        // Returning true for every event, including ACTION_DRAG_STARTED, is what makes Android
        // keep sending this view later events such as ACTION_DROP.
        return true;
    }

    /**
     * Carries the source view from onLongClick to onDrag as the drag's local state, which only
     * views in the same activity can read.
     */
    class PassObject {
        View view;
        PassObject(View v) {
            view = v;
        }
    }

    /**
     * Starts a drag from the long-pressed cell, with that cell as the source.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            // The clip data is empty because the drop handler uses only the local state.
            ClipData data = ClipData.newPlainText("","");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            // The drag shadow is a snapshot of the pressed cell, and passObj becomes the local
            // state read in onDrag.
            v.startDrag(data, shadowBuilder, passObj, 0);

        // Returning true consumes the long press, so lifting the finger does not also fire onClick
        // and open the editor.
        return true;
        }

    }

}
