/*
 * Shows a five-cell photo collage whose cells can be restyled, edited one at a time, and
 * rearranged by dragging. bindView wires each cell and gives it its own rounded-rectangle
 * background, then setImages loads the first five entries of image_uris into the cells and tags
 * each cell with its Uri. That tag is what onClick, onActivityResult and onDrag read to know which
 * image a cell holds, and image_uris is kept in the same order as the cells. The public setters
 * change margins, rotation, corners and background on views found in bindView, so they only work
 * after onCreateView has run.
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

public class Collage_5_15 extends Fragment implements View.OnClickListener, View.OnDragListener
{
    /**
     * Request code sent by onClick and matched in onActivityResult to recognise the editor's
     * result.
     */
    public static final int SELECT_URI = 20;
    /**
     * After bindView this static field refers to the same list object as
     * ImagePickerActivity.mSelectedImages, so the set and swap calls below change that list too.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    private static final String TAG = "Collage_5_15";
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;

    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5;
    /**
     * Each cell has its own drawable so that setCorners can change the radius on the exact object
     * each cell uses as its background.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2,shapeDrawable3,shapeDrawable4,shapeDrawable5;
    private View rootview;

    Uri u1, u2;

    public Collage_5_15() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself;
        // bindView must run before setImages because setImages writes into the views that bindView
        // looks up.
        rootview = inflater.inflate(R.layout.fragment_collage_5_15, container, false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
        // All five drawables start as square-cornered rectangles in the primary colour; setCorners
        // later rounds them.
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
        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);

        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        // Long press starts a drag, a tap opens the editor, and the drag listener makes the cell a
        // drop target, so any cell can be both source and destination.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists from API 21; it clips the photo to the background drawable's
        // outline, which is how rounded corners also cut the image.
        if (Build.VERSION.SDK_INT >= 21)
            ivImg1.setClipToOutline(true);

        ivImg2 = rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= 21)
            ivImg2.setClipToOutline(true);

        ivImg3 = rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= 21)
            ivImg3.setClipToOutline(true);

        ivImg4 = rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= 21)
            ivImg4.setClipToOutline(true);

        ivImg5 = rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);
        if (Build.VERSION.SDK_INT >= 21)
            ivImg5.setClipToOutline(true);
    }

    /**
     * colorId goes straight to setBackgroundColor, so it must be a resolved colour value, not a
     * resource id; the image resource is drawn over that colour.
     */
    public void setIvBackground(int backgroundId, int colorId)
    {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    /**
     * The cast requires the container's parent to be a FrameLayout. Each side gets half the value,
     * using integer division, so 10 gives 5 per side and 7 gives 3.
     */
    public void setOuterMargin(int margin)
    {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin/2,margin/2,margin/2,margin/2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each cell gets margin/2 on every side, so two neighbouring cells end up a full margin apart:
     * 10 gives 5 + 5 = 10 pixels between them. The casts require the cells' parents to be
     * LinearLayouts.
     */
    public void setInnerMargin(int margin)
    {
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

    }

    /**
     * The margin on every side equals the absolute angle in pixels, so -15 degrees gives 15
     * pixels. This replaces any margin set by setInnerMargin, and a later setInnerMargin call
     * replaces it in turn.
     */
    public void setRotation(int rotation)
    {
        int marg=Math.abs(rotation);
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg,marg,marg,marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(rotation);


        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg,marg,marg,marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(rotation);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg,marg,marg,marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(rotation);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg,marg,marg,marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(rotation);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(marg,marg,marg,marg);
        ivImg5.setLayoutParams(pr5);
        ivImg5.setRotation(rotation);
    }

    /**
     * Only the shared drawables change, and the views draw them directly, so the new radius shows
     * on every cell and, on API 21+, clips the photos as well.
     */
    public void setCorners(int radious)
    {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
        shapeDrawable5.setCornerRadius(radious);
    }

    /**
     * Needs at least five entries in image_uris, and get throws for any missing index. Each Uri's
     * string form is used as a plain file path, and Picasso fills the views asynchronously.
     */
    private void setImages() {
        // Every image is decoded to fit 700x700, whatever its original size. The placeholder shows
        // while loading, and no_image shows if the file cannot be read.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg3);
        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg4);
        Picasso.with(getActivity()).load(new File(image_uris.get(4).toString())).resize(700,700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg5);
        // The tag holds each cell's current Uri, separate from whatever drawable is showing, so
        // later edits and swaps can tell which image a cell holds.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
    }

    @Override
    public void onClick(View view)
    {
        // The chosen cell's name and Uri go into static fields of CollageEditingActivity, and
        // onActivityResult reads that name back to find the cell to update.
        switch (view.getId())
        {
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
        // -1 is the value of Activity.RESULT_OK, so cancelled or failed edits leave the cell
        // unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                case SELECT_URI:
                    // Only runs when isChanged is set. The stored name "img1" to "img5" picks both
                    // the list index (0 to 4) and the view, and the new Uri replaces the list
                    // entry, the image and the tag together.
                    if (CollageEditingActivity.isChanged)
                    {
                        if(CollageEditingActivity.SelectedImg.equals("img1"))
                        {
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            // setImageURI decodes the edited file without the 700x700 resize that
                            // Picasso applies in setImages.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img2"))
                        {
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img3"))
                        {
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img4"))
                        {
                            image_uris.set(3,CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img5"))
                        {
                            image_uris.set(4,CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Resetting the flag, together with clearing SelectedImg in each branch,
                        // keeps a later result without a new selection from overwriting a cell
                        // again.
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
        // Only ACTION_DROP does any work, but true is returned for every event. Accepting
        // ACTION_DRAG_STARTED this way is what lets the cell receive the later drop.
        switch (event.getAction()){
            case DragEvent.ACTION_DROP:
                final ImageView view = (ImageView) v; //the view the dragged view was dropped onto

                // The local state is the PassObject built in dragTouchListener, which carries the
                // cell the drag started from.
                PassObject passObj = (PassObject) event.getLocalState();

                final ImageView Oldview = (ImageView) passObj.view;

                // swap the images and their uri tags between the two views
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // The target's Uri is saved before its tag is overwritten so it can be moved to
                // the source cell.
                Uri imgUri = (Uri) v.getTag();

                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // By now the tags have been swapped, so indexOf finds the list positions of the
                // two moved Uris and swapping them keeps the list in cell order. For example,
                // dropping cell 1 (A) on cell 3 (C) gives indexes 0 and 2, and A,B,C becomes
                // C,B,A. Dropping a cell on itself gives the same index twice and changes nothing.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                break;
        }
        return true;
    }

    /**
     * Starts a drag from a long press on a cell; the ClipData is empty because the source view
     * travels in the local state instead.
     */
    private final class dragTouchListener implements View .OnLongClickListener{
        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long press, so no click fires after it and the editor is
            // not opened.
            return true;
        }

    }

    /**
     * Wraps the dragged view so onDrag can get it back from DragEvent.getLocalState and swap
     * images with it.
     */
    class PassObject {
        View view;

        PassObject(View v){
            view = v;
        }
    }
}
