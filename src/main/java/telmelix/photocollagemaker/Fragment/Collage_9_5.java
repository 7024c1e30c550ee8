/*
 * Shows a nine-cell photo collage and lets the user restyle, edit and rearrange its cells.
 * onCreateView inflates the layout. bindView wires the nine TouchImageView cells to shared click,
 * long-click and drag handlers and gives each cell its own rectangle background. setImages then
 * loads entries 0 to 8 of the shared image_uris list into cells 1 to 9 and stores each Uri as the
 * cell's tag, and the public setters restyle the cells in place. A tap hands the cell's Uri to
 * ImageEditActivity through static fields of CollageEditingActivity and takes the edited Uri back
 * in onActivityResult, while a long-press drag swaps two cells' images, tags and list entries.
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
 * Acts as its own click and drag listener for all nine cells, so onClick tells cells apart by view
 * id and onDrag gets the cell that received the event as its view.
 */
public class Collage_9_5 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private static final String TAG = "Collage_9_5";
    /**
     * Request code used when starting ImageEditActivity; onActivityResult only handles results
     * that come back with this code.
     */
    public static final int SELECT_URI = 20;

    /**
     * Static, so it outlives any one fragment instance. bindView replaces it with the picker's
     * list, and from then on index n-1 must hold the Uri shown in cell n.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    ImageView ivBackground;

    /**
     * The nine collage cells; the Uri each one shows is kept in its view tag.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7, ivImg8, ivImg9;
    LinearLayout fl_Container_Fragment;

    /**
     * One background per cell; setCorners changes their radius, and where outline clipping is on,
     * the photos follow that shape.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3, shapeDrawable4,
            shapeDrawable5, shapeDrawable6, shapeDrawable7, shapeDrawable8, shapeDrawable9;

    private View rootview;
    Uri u1, u2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.fragment_collage_9_5, container, false);
        // bindView must run first, since setImages needs the cell views it finds and the list it
        // assigns.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // Plain reference assignment, so this field and ImagePickerActivity.mSelectedImages name
        // the same list object; the set and swap calls later in this class change the picker's
        // list as well.
        image_uris = ImagePickerActivity.mSelectedImages;

        // Square corners (radius 0) filled with colorPrimary until setCorners is called; the fill
        // shows around a photo wherever the photo doesn't cover its cell.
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

        shapeDrawable8 = new GradientDrawable();
        shapeDrawable8.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable8.setCornerRadius(0);
        shapeDrawable8.setColor(getResources().getColor(R.color.colorPrimary));

        shapeDrawable9 = new GradientDrawable();
        shapeDrawable9.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable9.setCornerRadius(0);
        shapeDrawable9.setColor(getResources().getColor(R.color.colorPrimary));

        // These casts only succeed if the layout defines these ids with these view types;
        // setOuterMargin also relies on this container sitting in a FrameLayout.
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);

        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // The long-press starts a drag, the tap opens the editor, and the drag listener lets this
        // cell accept drops; every cell is wired the same way.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);

        // Clipping to the outline trims the photo to the background's rounded rectangle. It needs
        // API 21, so older devices round only the background and the photo keeps square corners.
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

        ivImg6 = (TouchImageView) rootview.findViewById(R.id.iv_Image6);
        ivImg6.setOnLongClickListener(new dragTouchListener());
        ivImg6.setOnClickListener(this);
        ivImg6.setOnDragListener(this);
        ivImg6.setBackground(shapeDrawable6);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg6.setClipToOutline(true);
        }

        ivImg7 = (TouchImageView) rootview.findViewById(R.id.iv_Image7);
        ivImg7.setOnLongClickListener(new dragTouchListener());
        ivImg7.setOnClickListener(this);
        ivImg7.setOnDragListener(this);
        ivImg7.setBackground(shapeDrawable7);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg7.setClipToOutline(true);
        }

        ivImg8 = (TouchImageView) rootview.findViewById(R.id.iv_Image8);
        ivImg8.setOnLongClickListener(new dragTouchListener());
        ivImg8.setOnClickListener(this);
        ivImg8.setOnDragListener(this);
        ivImg8.setBackground(shapeDrawable8);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg8.setClipToOutline(true);
        }

        ivImg9 = (TouchImageView) rootview.findViewById(R.id.iv_Image9);
        ivImg9.setOnLongClickListener(new dragTouchListener());
        ivImg9.setOnClickListener(this);
        ivImg9.setOnDragListener(this);
        ivImg9.setBackground(shapeDrawable9);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg9.setClipToOutline(true);
        }
    }

    /**
     * path is a drawable resource id shown in the background view, and bgcolors is a packed color
     * int painted behind that image.
     */
    public void setIvBackground(int path, int bgcolors) {
        ivBackground.setImageResource(path);
        ivBackground.setBackgroundColor(bgcolors);
    }

    public void setOuterMargin(int value) {
        // The cast needs the container's parent to be a FrameLayout. Half the value goes on each
        // side, by integer division: 9 gives a margin of 4 on every side.
        FrameLayout.LayoutParams pr = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr.setMargins(value / 2, value / 2, value / 2, value / 2);
        fl_Container_Fragment.setLayoutParams(pr);
    }

    public void setInnerMargin(int value) {
        // Every cell gets value/2 on all four sides, so two neighbours end up value apart: 10
        // gives 5 per side and a 10 pixel gap, while 11 rounds down to 5 and also gives 10. These
        // margins replace the ones setRotation sets, and the reverse.
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(value / 2, value / 2, value / 2, value / 2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(value / 2, value / 2, value / 2, value / 2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(value / 2, value / 2, value / 2, value / 2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(value / 2, value / 2, value / 2, value / 2);
        ivImg4.setLayoutParams(pr4);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(value / 2, value / 2, value / 2, value / 2);
        ivImg5.setLayoutParams(pr5);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(value / 2, value / 2, value / 2, value / 2);
        ivImg6.setLayoutParams(pr6);

        LinearLayout.LayoutParams pr7 = (LinearLayout.LayoutParams) ivImg7.getLayoutParams();
        pr7.setMargins(value / 2, value / 2, value / 2, value / 2);
        ivImg7.setLayoutParams(pr7);

        LinearLayout.LayoutParams pr8 = (LinearLayout.LayoutParams) ivImg8.getLayoutParams();
        pr8.setMargins(value / 2, value / 2, value / 2, value / 2);
        ivImg8.setLayoutParams(pr8);

        LinearLayout.LayoutParams pr9 = (LinearLayout.LayoutParams) ivImg9.getLayoutParams();
        pr9.setMargins(value / 2, value / 2, value / 2, value / 2);
        ivImg9.setLayoutParams(pr9);
    }

    public void setRotation(int value) {
        // The margin grows with the size of the angle in either direction: -15 and 15 both give a
        // margin of 15 on every side, which shrinks each cell as its tilt grows. This overwrites
        // any margin set by setInnerMargin.
        int mar = Math.abs(value);

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(mar, mar, mar, mar);
        ivImg1.setLayoutParams(pr1);

        // View rotation is in degrees about the view's pivot, its centre by default; the int value
        // widens to float.
        ivImg1.setRotation(value);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(mar, mar, mar, mar);
        ivImg2.setLayoutParams(pr2);

        ivImg2.setRotation(value);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(mar, mar, mar, mar);
        ivImg3.setLayoutParams(pr3);

        ivImg3.setRotation(value);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(mar, mar, mar, mar);
        ivImg4.setLayoutParams(pr4);

        ivImg4.setRotation(value);

        LinearLayout.LayoutParams pr5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        pr5.setMargins(mar, mar, mar, mar);
        ivImg5.setLayoutParams(pr5);

        ivImg5.setRotation(value);

        LinearLayout.LayoutParams pr6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        pr6.setMargins(mar, mar, mar, mar);
        ivImg6.setLayoutParams(pr6);

        ivImg6.setRotation(value);

        LinearLayout.LayoutParams pr7 = (LinearLayout.LayoutParams) ivImg7.getLayoutParams();
        pr7.setMargins(mar, mar, mar, mar);
        ivImg7.setLayoutParams(pr7);

        ivImg7.setRotation(value);

        LinearLayout.LayoutParams pr8 = (LinearLayout.LayoutParams) ivImg8.getLayoutParams();
        pr8.setMargins(mar, mar, mar, mar);
        ivImg8.setLayoutParams(pr8);

        ivImg8.setRotation(value);

        LinearLayout.LayoutParams pr9 = (LinearLayout.LayoutParams) ivImg9.getLayoutParams();
        pr9.setMargins(mar, mar, mar, mar);
        ivImg9.setLayoutParams(pr9);

        ivImg9.setRotation(value);
    }

    public void setCorners(int value) {
        // Only the radius changes, on the drawables already set as backgrounds; the value is in
        // pixels and applies to all four corners of every cell.
        shapeDrawable1.setCornerRadius(value);
        shapeDrawable2.setCornerRadius(value);
        shapeDrawable3.setCornerRadius(value);
        shapeDrawable4.setCornerRadius(value);

        shapeDrawable5.setCornerRadius(value);
        shapeDrawable6.setCornerRadius(value);
        shapeDrawable7.setCornerRadius(value);
        shapeDrawable8.setCornerRadius(value);
        shapeDrawable9.setCornerRadius(value);
    }

    /**
     * The list must hold at least nine entries, because get(8) throws IndexOutOfBoundsException
     * otherwise. Cell n shows entry n-1, and each Uri's string form is opened as a plain file
     * path. Each image is decoded to fit 700x700 pixels. The add icon shows while loading and no_image
     * shows if loading fails.
     */
    private void setImages() {
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);
        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);
        Picasso.with(getActivity()).load(new File(image_uris.get(4).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg5);
        Picasso.with(getActivity()).load(new File(image_uris.get(5).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg6);
        Picasso.with(getActivity()).load(new File(image_uris.get(6).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg7);
        Picasso.with(getActivity()).load(new File(image_uris.get(7).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg8);
        Picasso.with(getActivity()).load(new File(image_uris.get(8).toString())).resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg9);

        // Tags are set right away while Picasso loads in the background. onClick reads them,
        // onDrag swaps them and onActivityResult replaces them, each time keeping every tag equal
        // to its list entry.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
        ivImg7.setTag(image_uris.get(6));
        ivImg8.setTag(image_uris.get(7));
        ivImg9.setTag(image_uris.get(8));
    }

    @Override
    public void onClick(View v) {
        // Each case publishes which cell was tapped ("img1" to "img9") and its current Uri in
        // static fields of CollageEditingActivity, then starts ImageEditActivity with SELECT_URI;
        // onActivityResult later reads those same fields back. Ids other than the nine cells fall
        // through and do nothing.
        switch (v.getId()) {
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
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) ivImg6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) ivImg7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image8:
                CollageEditingActivity.SelectedImg = "img8";
                CollageEditingActivity.selectedUri = (Uri) ivImg8.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image9:
                CollageEditingActivity.SelectedImg = "img9";
                CollageEditingActivity.selectedUri = (Uri) ivImg9.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, or with another request code, leave every cell unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // isChanged is read here and cleared at the end; while it is false nothing
                    // changes and SelectedImg keeps its value.
                    if (CollageEditingActivity.isChanged) {

                        // The marker string picks the cell: "img4", for example, writes the edited
                        // Uri to list index 3, shows it in ivImg4 and stores it as that cell's
                        // tag, so list, view and tag agree again. setImageURI loads the image
                        // directly, without Picasso's 700x700 resize.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the marker means a later result with isChanged set but no
                            // new marker matches no branch and touches no cell.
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
                        } else if (CollageEditingActivity.SelectedImg.equals("img7")) {
                            image_uris.set(6, CollageEditingActivity.selectedUri);
                            ivImg7.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img8")) {
                            image_uris.set(7, CollageEditingActivity.selectedUri);
                            ivImg8.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg8.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img9")) {
                            image_uris.set(8, CollageEditingActivity.selectedUri);
                            ivImg9.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg9.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset even when no marker matched, so a later result must be flagged
                        // again before any cell changes.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Receives drag events for any of the nine cells, with targetView being the cell that got the
     * event.
     */
    @Override
    public boolean onDrag(View targetView, DragEvent event) {
        // Only ACTION_DROP does work, but true is returned for every event; a view must return
        // true for ACTION_DRAG_STARTED to receive the later events of that drag, including the
        // drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // Swap the images and their uris between the dragged view and the drop target
                ImageView imageView1 = (ImageView) targetView;
                // The local state is the PassObject built in dragTouchListener, so obj.view is the
                // cell the drag began on. If the drag is dropped on its own cell, both swaps below
                // leave it as it was.
                PassObject obj = (PassObject) event.getLocalState();
                ImageView imageView2 = (ImageView) obj.view;
                // The source's drawable is held first because the next line overwrites it.
                Drawable drawable1 = imageView2.getDrawable();
                imageView2.setImageDrawable(imageView1.getDrawable());
                imageView1.setImageDrawable(drawable1);

                // Tags swap through temp in the same way. Example: dragging cell 2 (tag A, list
                // index 1) onto cell 5 (tag B, index 4) leaves the target tagged A and the source
                // tagged B. indexOf then finds 1 and 4, and the swap makes index 1 hold B and
                // index 4 hold A, matching the cells. indexOf returns the first equal Uri, which
                // still works when two cells share one, since swapping equal entries changes
                // nothing.
                Uri temp = (Uri) targetView.getTag();
                targetView.setTag(imageView2.getTag());
                imageView2.setTag(temp);

                // The list entries move too, so cell n keeps matching entry n-1.
                Collections.swap(image_uris, image_uris.indexOf(targetView.getTag()),
                        image_uris.indexOf(imageView2.getTag()));

                break;
        }
        return true;
    }

    /**
     * Starts a drag from the long-pressed cell; the source view travels as the drag's local state,
     * which onDrag reads on drop.
     */
    private final class dragTouchListener implements View.OnLongClickListener
    {
        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty text because only the local state is used on drop.
            final ClipData clipdata = ClipData.newPlainText("", "");
            // The shadow under the finger is drawn from the pressed cell itself.
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject obj= new PassObject(v);
            v.startDrag(clipdata,shadowBuilder,obj,0);
            // Returning true consumes the long-press, so the cell's click listener does not also
            // fire on release.
            return true;
        }
    }

    /**
     * Wraps the dragged view so it can be passed as the drag's local state and read back in
     * onDrag.
     */
    class PassObject{
        View view;
        PassObject(View v){
            view =v;
        }
    }
}
