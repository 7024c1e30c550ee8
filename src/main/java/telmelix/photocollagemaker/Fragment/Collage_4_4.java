/*
 * Shows four picked photos as a collage and lets the user restyle, edit and reorder them.
 * onCreateView inflates the layout, bindView wires the four TouchImageView cells to shared click,
 * long-click and drag handlers and points image_uris at the picker's selection, then setImages
 * loads the first four entries and tags each cell with its Uri. The public setters change the
 * background, margins, tilt and corner radius of the cells from outside. A tap passes the cell
 * label and Uri to ImageEditActivity through static fields of CollageEditingActivity, and
 * onActivityResult reads those same fields back to replace that one cell. A long press followed by
 * a drop on another cell swaps the two cells' pictures, tags and list positions.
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

public class Collage_4_4 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_4_4";
    /**
     * Request code for the edit screen; onActivityResult only acts on results carrying this value.
     */
    public static final int SELECT_URI = 20;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    ImageView ivBackground;
    LinearLayout fl_Container_Fragment;
    Uri u1,u2;
    /**
     * List order matches the cells: index 0 is ivImg1 through index 3 for ivImg4.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private View rootview;
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3,shapeDrawable4;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_collage_4_4, container, false);
        // bindView must run first, because it finds the cells and fills image_uris, and setImages
        // reads both.
        bindView();
        setImages();

        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {

        // Plain assignment shares the picker's list object, so every set and swap made here also
        // changes ImagePickerActivity.mSelectedImages.
        image_uris=ImagePickerActivity.mSelectedImages;

        // Square-cornered rectangle in the primary color; setCorners later changes the radius on
        // this same object, and the cell shows the change because it is the cell's background.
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


        fl_Container_Fragment=(LinearLayout)rootview.findViewById(R.id.fl_Container_Fragment);

        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1=(TouchImageView) rootview.findViewById(R.id.iv_Image1);
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // On Lollipop and above, clipping to the outline crops the picture to the background's
        // shape, so corner radii also round the image; older versions show a square image over the
        // rounded background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }

        ivImg2=(TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg2.setClipToOutline(true);
        }

        ivImg3=(TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg3.setClipToOutline(true);
        }

        ivImg4=(TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg4.setClipToOutline(true);
        }

    }

    /**
     * backgroundId is a drawable resource for the image, while colorId goes straight to
     * setBackgroundColor, so it must be a color value rather than a resource id.
     */
    public void setIvBackground(int backgroundId,int colorId){

        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    /**
     * Halves the value for each side with integer division, e.g. margin 9 gives 4 on every side.
     * The cast requires the container's parent to be a FrameLayout.
     */
    public void setOuterMargin(int margin){
        FrameLayout.LayoutParams pr1=(FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin/2,margin/2,margin/2,margin/2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each cell gets half on every side, so between two neighbouring cells the halves add: margin
     * 10 gives 5 + 5 = 10 between cells but only 5 at the container edge.
     */
    public void setInnerMargin(int margin){
        LinearLayout.LayoutParams pr1=(LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2=(LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3=(LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4=(LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(margin/2,margin/2,margin/2,margin/2);
        ivImg4.setLayoutParams(pr4);
    }

    /**
     * Tilts every cell by rotation degrees and sets each margin to its absolute value, e.g. -15
     * gives 15 on every side, leaving room for the tilted corners. It replaces margins set by
     * setInnerMargin, and a later setInnerMargin replaces these in turn.
     */
    public void setRotation(int rotation){

        int marg=Math.abs(rotation);

        LinearLayout.LayoutParams pr1=(LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg,marg,marg,marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(rotation);

        LinearLayout.LayoutParams pr2=(LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg,marg,marg,marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(rotation);

        LinearLayout.LayoutParams pr3=(LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg,marg,marg,marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(rotation);

        LinearLayout.LayoutParams pr4=(LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg,marg,marg,marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(rotation);

    }

    /**
     * Changing the shared background drawables is enough here; no layout parameters are touched.
     */
    public void setCorners(int radious){

        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);

    }
    /**
     * Needs at least four entries in image_uris; with fewer, get throws IndexOutOfBoundsException.
     * Each Uri's string form is used as a file path, and each image is resized to fit 700 by 700
     * before display.
     */
    private void setImages() {

        // Picasso loads in the background; ic_add shows until decoding finishes and no_image shows
        // if the file cannot be read.
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(2).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);
        Picasso.with(getActivity())
                .load(new File(image_uris.get(3).toString())).resize(700,700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);

        // The tags, not the drawables, record which Uri each cell holds; onClick, onActivityResult
        // and onDrag all read them.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));


    }

    @Override
    public void onClick(View view) {


        // Each case stores the cell label and Uri in static fields before launching the editor.
        // onActivityResult uses the label to pick the cell to update, so the fields must be set
        // before the launch.
        switch (view.getId()) {

            case R.id.iv_Image1:

                CollageEditingActivity.SelectedImg=("img1");

                CollageEditingActivity.selectedUri=(Uri)ivImg1.getTag();

                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);

                break;

            case R.id.iv_Image2:

                CollageEditingActivity.SelectedImg=("img2");
                CollageEditingActivity.selectedUri=(Uri)ivImg2.getTag();

                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);

                break;

            case R.id.iv_Image3:

                CollageEditingActivity.SelectedImg=("img3");
                CollageEditingActivity.selectedUri=(Uri)ivImg3.getTag();

                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);

                break;

            case R.id.iv_Image4:

                CollageEditingActivity.SelectedImg=("img4");
                CollageEditingActivity.selectedUri=(Uri)ivImg4.getTag();

                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),SELECT_URI);

                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with request code SELECT_URI and isChanged true updates anything; a
        // cancelled or unchanged edit leaves the list and the cells as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:

                    if (CollageEditingActivity.isChanged) {

                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI decodes on the UI thread and skips the 700 by 700 resize
                            // that setImages applies through Picasso.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);

                            // Clearing the label means a later result with no new tap matches none
                            // of the four cases.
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

                        // Reset so the next result is applied only if the editor sets the flag
                        // again.
                        CollageEditingActivity.isChanged=false;
                    }

                    break;
            }
        }
    }

    /**
     * Long-click listener that begins a drag carrying the pressed cell; each cell gets its own
     * instance.
     */
    private final class dragTouchListener implements View.OnLongClickListener {


        public boolean onLongClick(View v) {

            // The clip data is empty; the dragged cell travels as local state instead, which only
            // views in the same activity can read.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilderObj = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);

            // Returning true consumes the long press, so the cell's click handler does not also
            // open the editor.
            v.startDrag(data, shadowBuilderObj, passObj, 0);
            return true;
        }
    }

    /**
     * Wraps the dragged view so the drop handler can recover the source cell from the event's
     * local state.
     */
    class PassObject{
        View view;
        PassObject(View v){
            view = v;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Every action returns true, and a true answer to ACTION_DRAG_STARTED is what lets each
        // cell receive the later drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED: {
                //do nothing
                break;
            }
            case DragEvent.ACTION_DRAG_ENTERED: {
                //do nothing
                break;
            }
            case DragEvent.ACTION_DRAG_EXITED:
                //do nothing
                break;
            case DragEvent.ACTION_DROP: {
                ImageView view = (ImageView) v;
                PassObject passObj = (PassObject)event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                // The target's Uri and the source's drawable are saved first, because each cell is
                // overwritten with the other's values.
                Uri imgUri=(Uri)v.getTag();
                Drawable transitionDrawable = Oldview.getDrawable();


                // called when drop event occurs: swap images and their tags
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tag swap, indexOf finds where each Uri sat in the list and swap
                // exchanges those slots. Example: drag ivImg1 (Uri A, index 0) onto ivImg3 (Uri C,
                // index 2); ivImg3 now holds A and ivImg1 holds C, indexOf gives 0 and 2, and the
                // list becomes C, B, A, D. Dropping a cell on itself gives equal indices, so
                // nothing moves.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                break;
            }
            case DragEvent.ACTION_DRAG_ENDED:
                //do nothing
                break;
            default:
                break;
        }

        return true;
    }
}
