/*
 * Shows a six-cell photo collage and lets the user restyle, edit and rearrange its images.
 * onCreateView inflates the layout, bindView wires each cell to click, long-click and drag
 * listeners and gives it its own background shape, and setImages then fills the cells from the
 * first six entries of image_uris and tags each cell with its Uri. A tap hands the cell's name and
 * Uri to ImageEditActivity through static fields of CollageEditingActivity, and onActivityResult
 * reads those same fields back. A long press starts a drag whose drop swaps two cells' images,
 * tags and list entries, so image_uris, the tags and the shown images stay in the same order.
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

public class Collage_6_2 extends Fragment implements View.OnClickListener,View.OnDragListener
{
    private static final String TAG = "Collage_6_2";
    private View rootview;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1,ivImg2,ivImg3,ivImg4,ivImg5,ivImg6;
    /**
     * Static list shared by every instance of this fragment. Index 0 to 5 belongs to cell 1 to 6,
     * and onActivityResult and onDrag keep that pairing when an image changes or moves.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    /**
     * Request code for ImageEditActivity. onActivityResult acts only on results that carry it.
     */
    public static final int SELECT_URI = 20;
    Uri u1, u2;
    /**
     * One drawable per cell, so setCorners can reshape all six cells.
     */
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3,shapeDrawable4,shapeDrawable5,shapeDrawable6;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // bindView must run before setImages, because setImages uses the views and the list that
        // bindView assigns.
        rootview = inflater.inflate(R.layout.fragment_collage_6_2, container, false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Looks up the six cells and the container, and gives each cell its listeners and background.
     * Must run before any setter below, since they all use the fields set here.
     */
    private void bindView()
    {
        // Reference assignment, so this static field and ImagePickerActivity.mSelectedImages now
        // name one list object, and later swaps and replacements here change that list as well.
        image_uris = ImagePickerActivity.mSelectedImages;
        // Each shape starts as a square-cornered rectangle in the primary color. setCorners later
        // changes only its radius.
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

        // Kept so setOuterMargin can change this container's margins.
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);

        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // A new listener object per cell. Each one starts a drag of whichever view was
        // long-pressed.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists only from API 21. There the cell's content is clipped to its
        // background shape, so rounded corners also crop the photo. On older devices only the
        // background is rounded.
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg1.setClipToOutline(true);
        }

        ivImg2 = (TouchImageView) rootview.findViewById(R.id.iv_Image2);
        ivImg2.setOnLongClickListener(new dragTouchListener());
        ivImg2.setOnClickListener(this);
        ivImg2.setOnDragListener(this);
        ivImg2.setBackground(shapeDrawable2);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg2.setClipToOutline(true);
        }

        ivImg3 = (TouchImageView) rootview.findViewById(R.id.iv_Image3);
        ivImg3.setOnLongClickListener(new dragTouchListener());
        ivImg3.setOnClickListener(this);
        ivImg3.setOnDragListener(this);
        ivImg3.setBackground(shapeDrawable3);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg3.setClipToOutline(true);
        }

        ivImg4 = (TouchImageView) rootview.findViewById(R.id.iv_Image4);
        ivImg4.setOnLongClickListener(new dragTouchListener());
        ivImg4.setOnClickListener(this);
        ivImg4.setOnDragListener(this);
        ivImg4.setBackground(shapeDrawable4);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg4.setClipToOutline(true);
        }

        ivImg5 = (TouchImageView) rootview.findViewById(R.id.iv_Image5);
        ivImg5.setOnLongClickListener(new dragTouchListener());
        ivImg5.setOnClickListener(this);
        ivImg5.setOnDragListener(this);
        ivImg5.setBackground(shapeDrawable5);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg5.setClipToOutline(true);
        }

        ivImg6 = (TouchImageView) rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);
        ivImg6.setBackground(shapeDrawable6);
        if (Build.VERSION.SDK_INT >= 21) {
            ivImg6.setClipToOutline(true);
        }
    }

    /**
     * colorId is passed straight to setBackgroundColor, so it must be a resolved color value, not
     * a resource id.
     */
    public void setIvBackground(int backgroundId, int colorId) {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    /**
     * Each side gets half the value, using integer division. For example, a margin of 15 gives 7
     * px on every side. The cast requires the container's parent to be a FrameLayout, or a
     * ClassCastException is thrown.
     */
    public void setOuterMargin(int margin) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each cell gets half the value on every side, so two neighbouring cells end up about the full
     * margin apart. For example, 10 gives 5 + 5 = 10 between cells. This overwrites any margins
     * left by setRotation, and setRotation overwrites these in turn, so the later call wins.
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

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg5.setLayoutParams(pr5);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        ivImg6.setLayoutParams(pr6);
    }

    /**
     * Each cell's margin on all sides becomes the absolute angle, so a larger tilt in either
     * direction shrinks every cell more. For example, -8 rotates each cell 8 degrees
     * counter-clockwise and sets an 8 px margin.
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
    }

    /**
     * Changes the radius on each cell's background drawable. On API 21 and up the clip set in
     * bindView makes the photo follow the new corners.
     */
    public void setCorners(int radious) {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
        shapeDrawable5.setCornerRadius(radious);
        shapeDrawable6.setCornerRadius(radious);
    }

    /**
     * Needs at least six entries in image_uris, or get() throws IndexOutOfBoundsException.
     */
    private void setImages()
    {
        // Each image is scaled to fit 700x700 px. The add icon shows while it loads and the no-image
        // drawable shows if loading fails.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).
                resize(700,700).centerInside().
                placeholder(R.drawable.ic_add).
                error(R.drawable.no_image).
                into(ivImg1);

        // Each Uri's string form is used as a plain file path, so entries are expected to be file
        // paths rather than content Uris.
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).
                resize(700,700).centerInside().
                placeholder(R.drawable.ic_add).
                error(R.drawable.no_image).
                into(ivImg2);

        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).
                resize(700,700).centerInside().
                placeholder(R.drawable.ic_add).
                error(R.drawable.no_image).
                into(ivImg3);

        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString())).
                resize(700,700).centerInside().
                placeholder(R.drawable.ic_add).
                error(R.drawable.no_image).
                into(ivImg4);

        Picasso.with(getActivity()).load(new File(image_uris.get(4).toString())).
                resize(700,700).centerInside().
                placeholder(R.drawable.ic_add).
                error(R.drawable.no_image).
                into(ivImg5);

        Picasso.with(getActivity()).load(new File(image_uris.get(5).toString())).
                resize(700,700).centerInside().
                placeholder(R.drawable.ic_add).
                error(R.drawable.no_image).
                into(ivImg6);

        // The tags are the Uris that onClick passes to the editor and onDrag swaps and looks up in
        // the list.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));

    }

    /**
     * Starts a system drag when a cell is long-pressed.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v)
        {
            // The clip data is empty. The only thing the drop handler reads is the local state,
            // which names the dragged view.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long press, so the cell's click listener does not also
            // open the editor.
            return true;
        }
    }

    /**
     * Records which cell was tapped and its current Uri in static fields of
     * CollageEditingActivity, then opens the editor. onActivityResult relies on SelectedImg still
     * holding "img1" to "img6" when the result arrives.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                // Started from the fragment, so the result is delivered to this fragment's
                // onActivityResult with SELECT_URI.
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) ivImg5.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;

            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;

        }

    }

    /**
     * Applies an edited image only when the result is OK, the request is SELECT_URI and
     * CollageEditingActivity.isChanged is true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged)
                    {
                        // SelectedImg picks the cell. For example, "img3" updates list index 2 and
                        // ivImg3. A value that matches no cell updates nothing, but isChanged is
                        // still cleared below.
                        if (CollageEditingActivity.SelectedImg.equals("img1"))
                        {
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            // Loaded with setImageURI rather than Picasso, so the edited image is
                            // not resized to 700x700 as in setImages.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Cleared so a later result cannot write into this cell again.
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img2"))
                        {
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img3"))
                        {
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img4"))
                        {
                            image_uris.set(3,CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img5"))
                        {
                            image_uris.set(4,CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img6"))
                        {
                            image_uris.set(5,CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }

                        // Reset so a later OK result without a new edit leaves the cells alone.
                        CollageEditingActivity.isChanged = false;
                    }


                    break;

                default:
                    break;

            }
        }
    }


    @Override
    public boolean onDrag(View v, DragEvent event)
    {

        // Every event returns true. Returning true for ACTION_DRAG_STARTED is what makes Android
        // send this view the later events of the drag, including the drop.
        switch (event.getAction()) {
            // The two views swap, and so do their entries in image_uris, so a cell's list index
            // keeps naming its image. Dropping a view on itself leaves it
            // unchanged.
            case DragEvent.ACTION_DROP:
                // Swap the images and their uri tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // The PassObject built in onLongClick, which holds the view the drag started from.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // indexOf runs after the tags are swapped, so it finds the old positions of the
                // two Uris. For example, dragging cell 1 (Uri A, index 0) onto cell 3 (Uri C,
                // index 2) finds A at 0 and C at 2, and the swap puts A at index 2 to match cell
                // 3. indexOf returns the first match, so a Uri listed twice resolves to the first
                // of its entries.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                break;

            default:
                break;
        }
        return true;

    }

    /**
     * Carries the dragged view as the drag's local state, from onLongClick to the drop in onDrag.
     */
    class PassObject
    {
        View view;

        PassObject(View v)
        {
            view = v;
        }
    }
}
