/*
 * Shows a six-cell photo collage and lets the user edit, reorder and restyle the cells.
 * onCreateView inflates the layout, bindView looks up the views and wires listeners and
 * backgrounds, then setImages fills the cells from the first six entries of image_uris and tags
 * each cell with its Uri. A tap stores the cell's name and Uri in static fields on
 * CollageEditingActivity and opens ImageEditActivity; onActivityResult reads those same fields
 * back to update one cell. A long press starts a drag, and a drop swaps drawables, tags and list
 * positions between two cells. The public setters change margins, rotation, corners and
 * background, and they need bindView to have run first.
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

public class Collage_6_14 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_6_14";
    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;
    private View rootview;
    /**
     * One drawable per cell, kept as fields so setCorners can change the radius of every cell
     * background after binding.
     */
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3,shapeDrawable4,shapeDrawable5,shapeDrawable6;
    /**
     * Static, so it is shared by every instance of this fragment; bindView points it at the
     * picker's selection list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6;
    Uri u1, u2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment attaches the returned view to the container
        // itself.
        rootview = inflater.inflate(R.layout.fragment_collage_6_14, container, false);

        // bindView must run before setImages, because setImages loads into and tags the ivImg
        // fields that bindView assigns.
        bindView();
        setImages();

        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // Only the reference is assigned, so the set and swap calls later in this class change the
        // picker's own list as well.
        image_uris=ImagePickerActivity.mSelectedImages;
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0); // set the radius in pixels
        // getResources needs the fragment attached to an activity, which holds during
        // onCreateView.
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable2 = new GradientDrawable();
        shapeDrawable2.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable2.setCornerRadius(0); // set the radius in pixels
        shapeDrawable2.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable3 = new GradientDrawable();
        shapeDrawable3.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable3.setCornerRadius(0); // set the radius in pixels
        shapeDrawable3.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable4 = new GradientDrawable();
        shapeDrawable4.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable4.setCornerRadius(0); // set the radius in pixels
        shapeDrawable4.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable5 = new GradientDrawable();
        shapeDrawable5.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable5.setCornerRadius(0); // set the radius in pixels
        shapeDrawable5.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable6 = new GradientDrawable();
        shapeDrawable6.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable6.setCornerRadius(0); // set the radius in pixels
        shapeDrawable6.setColor(getResources().getColor(R.color.colorPrimary));

        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);

        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        // Each cell is both a drag source (long press) and a drop target (drag listener), and a
        // tap opens the editor for that cell.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        // Each cell gets its own drawable so that a corner change recolors or reshapes only
        // backgrounds this class owns.
        ivImg1.setBackground(shapeDrawable1);
        // Clipping to the outline needs API 21; it makes the picture follow the rounded background
        // outline set by setCorners, and on older devices corners stay square on the image.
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
    }

    /**
     * Overlay is a drawable resource id drawn as the image, and color fills the view behind it.
     */
    public void setIvBackground(int Overlay, int color) {
        ivBackground.setImageResource(Overlay);
        ivBackground.setBackgroundColor(color);
    }

    public void setOuterMargin(int margin) {

        // The cast assumes the container's parent is a FrameLayout, otherwise it throws
        // ClassCastException. The margin is halved on each side, so 20 gives 10 pixels on all four
        // sides.
        FrameLayout.LayoutParams pr1=(FrameLayout.LayoutParams)fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin/2,margin/2,margin/2,margin/2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    public void setInnerMargin(int margin) {

        // Each cell gets half the margin on each side, so two neighbours together leave the full
        // value between them: 20 gives 10 plus 10, a 20 pixel gap.
        LinearLayout.LayoutParams pr1=(LinearLayout.LayoutParams)ivImg1.getLayoutParams();
        pr1.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2=(LinearLayout.LayoutParams)ivImg2.getLayoutParams();
        pr2.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3=(LinearLayout.LayoutParams)ivImg3.getLayoutParams();
        pr3.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4=(LinearLayout.LayoutParams)ivImg4.getLayoutParams();
        pr4.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg4.setLayoutParams(pr4);

        LinearLayout.LayoutParams pr5=(LinearLayout.LayoutParams)ivImg5.getLayoutParams();
        pr5.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg5.setLayoutParams(pr5);

        LinearLayout.LayoutParams pr6=(LinearLayout.LayoutParams)ivImg6.getLayoutParams();
        pr6.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg6.setLayoutParams(pr6);


    }

    /**
     * Rotates every cell by v degrees and sets its margin to the absolute value, so -15 gives a
     * -15 degree tilt with 15 pixels on every side. These margins overwrite those from
     * setInnerMargin, and the later call of the two wins.
     */
    public void setRotation(int v) {

        // The margin uses the magnitude so that a negative angle does not produce a negative
        // margin.
        int marg = Math.abs(v);
        LinearLayout.LayoutParams pr1=(LinearLayout.LayoutParams)ivImg1.getLayoutParams();
        pr1.setMargins(marg,marg,marg,marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(v);

        LinearLayout.LayoutParams pr2=(LinearLayout.LayoutParams)ivImg2.getLayoutParams();
        pr2.setMargins(marg,marg,marg,marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(v);

        LinearLayout.LayoutParams pr3=(LinearLayout.LayoutParams)ivImg3.getLayoutParams();
        pr3.setMargins(marg,marg,marg,marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(v);

        LinearLayout.LayoutParams pr4=(LinearLayout.LayoutParams)ivImg4.getLayoutParams();
        pr4.setMargins(marg,marg,marg,marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(v);

        LinearLayout.LayoutParams pr5=(LinearLayout.LayoutParams)ivImg5.getLayoutParams();
        pr5.setMargins(marg,marg,marg,marg);
        ivImg5.setLayoutParams(pr5);
        ivImg5.setRotation(v);

        LinearLayout.LayoutParams pr6=(LinearLayout.LayoutParams)ivImg6.getLayoutParams();
        pr6.setMargins(marg,marg,marg,marg);
        ivImg6.setLayoutParams(pr6);
        ivImg6.setRotation(v);
    }

    /**
     * Changes the radius on the six background drawables that bindView attached, which also
     * changes the clip outline on API 21 and later.
     */
    public void setCorners(int i) {
        shapeDrawable1.setCornerRadius(i);
        shapeDrawable2.setCornerRadius(i);
        shapeDrawable3.setCornerRadius(i);
        shapeDrawable4.setCornerRadius(i);
        shapeDrawable5.setCornerRadius(i);
        shapeDrawable6.setCornerRadius(i);
    }

    /**
     * Needs at least six entries in image_uris, because get(0) to get(5) throw
     * IndexOutOfBoundsException on a shorter list. Each Uri's string form is opened as a file path
     * and scaled to fit 700x700 pixels. The tags set at the end are what onClick later reads.
     */
    private void setImages() {
        // Picasso loads asynchronously, showing ic_add until the file is decoded and no_image if
        // it cannot be.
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


        Picasso.with(getActivity())
                .load(new File(image_uris.get(5).toString()))
                .resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg6);

        // The tags are set right away, before the asynchronous loads finish, so a tap on a cell
        // still showing the placeholder already knows its Uri.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));

    }

    @Override
    public void onClick(View view) {
        // The cell name and Uri go into static fields, because ImageEditActivity and
        // onActivityResult read them from there rather than from the Intent.
        switch (view.getId()) {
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
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing changes unless the editor returned RESULT_OK and set isChanged; otherwise
        // SelectedImg keeps the value onClick gave it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // The name maps back to a cell and list index, for example "img3" goes to
                        // ivImg3 and index 2.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI decodes the image directly instead of through Picasso,
                            // so the 700x700 resize from setImages is not applied here.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the name stops a later result from updating this cell again
                            // by mistake.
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
                        // Reset so that a later return without an edit does not apply this Uri a
                        // second time.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;

            }
        }
    }

    /**
     * Carries the source view as the drag's local state, so the drop handler can find which cell
     * the drag began on.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    private final class dragTouchListener implements View.OnLongClickListener {
        public boolean onLongClick(View v) {
            // The clip data is empty; the real payload is the PassObject given as local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            // Flags 0 starts a drag that only views in this window receive. Returning true
            // consumes the long press, so no click follows it.
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        // Returning true for every event, including ACTION_DRAG_STARTED, keeps the view registered
        // to receive the later drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                PassObject obj = (PassObject) event.getLocalState();
                // Oldview is the cell the drag started on and view is the cell it was dropped on;
                // dropping a cell on itself swaps it with itself and changes nothing.
                ImageView Oldview = (ImageView) obj.view;
                Drawable transitionDrawable = Oldview.getDrawable();
                // The two drawables are exchanged by hand, so no image is reloaded from disk.
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);
                // The tags are swapped too, so that a later tap on either cell opens the Uri it
                // now shows.
                Uri imgUri=(Uri)v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // This runs after the tag swap. Dragging cell 1 (Uri A, index 0) onto cell 4 (Uri
                // D, index 3) leaves v tagged A and Oldview tagged D, so swap(0, 3) puts D at
                // index 0 and A at index 3, matching the cells. indexOf finds the first match, so
                // duplicate Uris swap the first copy, and a tag missing from the list gives -1, on
                // which swap throws IndexOutOfBoundsException.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;
            default:
                break;
        }
        return true;
    }
}
