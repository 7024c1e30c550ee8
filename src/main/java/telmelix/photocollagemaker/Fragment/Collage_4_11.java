/*
 * Shows a four-cell photo collage whose cells can be edited one at a time or swapped by drag and
 * drop. On creation it shares the picker's selection list, gives each of four TouchImageViews its
 * own rectangle background, loads the first four URIs with Picasso and tags each cell with its
 * URI. Tapping a cell stores the cell key and its URI in static fields of CollageEditingActivity
 * and opens ImageEditActivity; on return, if the editor set isChanged, that slot's list entry,
 * image and tag are replaced. A long press starts a drag carrying the source view, and a drop
 * swaps drawables, tags and list positions. Public setters let the host restyle background,
 * margins, rotation and corners once the view exists.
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

public class Collage_4_11 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_4_11";
    /**
     * Index i holds the URI shown in ivImg(i+1); setImages, onActivityResult and onDrag all rely
     * on that pairing.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    Uri u1, u2;
    /**
     * Each cell has its own drawable, so setCorners can change all four radii; with clipToOutline
     * on API 21+ the background shape also clips the image.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3, shapeDrawable4;
    private View rootview;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        rootview = inflater.inflate(R.layout.fragment_collage_4_11, container, false);
        // bindView must run before setImages, which writes into the ivImg fields it assigns.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindView() {
        // Assigns a reference, not a copy, so the swaps and replacements below also change the
        // picker's mSelectedImages list.
        image_uris = ImagePickerActivity.mSelectedImages;
        // Starts as a square (radius 0) filled with colorPrimary, which shows around the image
        // until setCorners changes it.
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

        fl_Container_Fragment = rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = rootview.findViewById(R.id.iv_Background);
        ivImg1 = rootview.findViewById(R.id.iv_Image1);
        // Every cell is both a drag source (long press) and a drop target (drag listener), so any
        // cell can be swapped with any other.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists only from API 21; on older devices images are not clipped to
        // rounded corners.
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
    }

    /**
     * colorId goes straight to setBackgroundColor, so it must be a packed ARGB color value, not a
     * resource id.
     */
    public void setIvBackground(int backgroundId, int colorId) {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    public void setOuterMargin(int margin) {
        // The cast requires the container's parent to be a FrameLayout; each side gets half the
        // value, e.g. 10 gives 5 px, and integer division turns 5 into 2.
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    public void setInnerMargin(int margin) {
        // Adjacent cells each take margin/2, so the gap between two neighbours is the full margin
        // for even values; 7 gives 3 + 3 = 6 px.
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

    public void setRotation(int rotation) {
        // The angle is reused as a pixel margin, e.g. -15 degrees gives 15 px on every side; this
        // replaces any margins set by setInnerMargin.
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
     * Radius is in pixels and is applied to the drawables the cells already use as backgrounds.
     */
    public void setCorners(final int radious) {
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
    }


    /**
     * Needs at least four entries in image_uris, or get() throws IndexOutOfBoundsException. The
     * URI's string form is used as a file path, and Picasso decodes each image to fit 700x700 before
     * showing it.
     */
    private void setImages() {
        // While loading the cell shows ic_add, and if loading fails it shows no_image.
        Picasso.with(getActivity())
                .load(new File(image_uris.get(0).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(1).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(2).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(3).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);
        // The tags let onClick fetch a cell's URI and let onDrag find the list slots to swap.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    @Override
    public void onClick(View view) {
        // The cell key ("img1" to "img4") and its URI are parked in static fields so
        // onActivityResult can tell which cell the editor result belongs to.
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
        // -1 is Activity.RESULT_OK; cancelled or failed edits leave the cell untouched.
        if (resultCode == -1) {
            switch (requestCode) {
                case SELECT_URI:
                    // The flag is cleared at the end of the block, and SelectedImg is reset to "",
                    // so a later result without an edit cannot reapply this URI to any cell.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI decodes directly rather than through Picasso, so the
                            // replacement image is not resized to 700x700.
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
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                // Local state is the PassObject created in onLongClick, which holds the view the
                // drag started from.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                // The drawables are swapped through a temporary, so no image is reloaded.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);
                // Tags are swapped the same way, so each URI follows its image to the new cell.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tag swap, indexOf finds each URI's old slot: with A in slot 0 on
                // ivImg1 and C in slot 2 on ivImg3, dragging ivImg1 onto ivImg3 gives indexOf(A)=0
                // and indexOf(C)=2, and swap(0, 2) gives [C, B, A, ...]. A drop onto the cell
                // itself swaps an index with itself and changes nothing.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;
        }
        // Returning true for every action, ACTION_DRAG_STARTED included, keeps each cell
        // registered for the later drop event.
        return true;
    }

    private final class dragTouchListener implements View.OnLongClickListener{
        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty because the source view travels in the local state passed to
            // startDrag.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            // A flag value of 0 sets no options, so the drag is not offered to other apps and the
            // local state stays in this process.
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    /**
     * Carries the drag's source view to onDrag as the drag's local state.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
