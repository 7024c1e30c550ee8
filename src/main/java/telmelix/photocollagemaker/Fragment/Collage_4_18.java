/*
 * Shows a four-photo collage. onCreateView inflates the layout, bindView gives each of the four
 * TouchImageView tiles a rectangular background and click, long-click and drag listeners, and
 * setImages loads the first four Uris from the picker's shared list into the tiles. Each tile's
 * tag holds the Uri it shows, and the static image_uris list is kept in the same order, so taps,
 * drops and edit results update tag and list together. Tapping a tile hands its Uri to the edit
 * screen through static fields on CollageEditingActivity, and onActivityResult puts the edited Uri
 * back; long-pressing starts a drag whose drop swaps two tiles. The public setters let the host
 * restyle background, margins, rotation and corners once the view exists.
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

public class Collage_4_18 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Request code for the edit screen; onActivityResult acts only on this code.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_4_18";
    /**
     * Indexes 0 to 3 match tiles 1 to 4. bindView points this at the picker's list object itself,
     * not a copy, so every set and swap here also changes ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    Uri u1, u2;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    LinearLayout fl_Container_Fragment;
    /**
     * One background per tile, kept as fields so setCorners can change their radius after the
     * views are set up.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3, shapeDrawable4;
    private View rootview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView must run before setImages, because setImages loads into the tile fields that
        // bindView looks up. attachToRoot is false because the fragment manager attaches the
        // returned view itself.
        rootview = inflater.inflate(R.layout.fragment_collage_4_18, container, false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on each onCreateView, so the list reference is re-read whenever the view is rebuilt.
     */
    private void bindView() {

        image_uris = ImagePickerActivity.mSelectedImages;

        // Corners start square; setCorners rounds them later.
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

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // A long press starts a drag from this tile, and the same fragment handles drops on every
        // tile, so any tile can be dropped on any other.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // clipToOutline exists only from API 21. There the image is clipped to the rounded
        // background outline, while older devices round only the background behind it.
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
    }

    /**
     * i is a drawable resource drawn in front of the solid colour col.
     */
    public void setIvBackground(int i, int col) {
        ivBackground.setImageResource(i);
        ivBackground.setBackgroundColor(col);
    }

    /**
     * Half of m goes on each side of the container, using integer division: m = 5 gives 2 px on
     * all four sides. The cast requires the container's parent to be a FrameLayout, else it throws
     * ClassCastException.
     */
    public void setOuterMargin(int m) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment
                .getLayoutParams();
        pr1.setMargins(m / 2, m / 2, m / 2, m / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each tile gets m/2 on every side, so two neighbouring tiles end up m apart while the outer
     * edge gets m/2: m = 10 gives 5 + 5 = 10 between tiles. These margins overwrite any set by
     * setRotation, and the reverse.
     */
    public void setInnerMargin(int m) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1
                .getLayoutParams();
        pr1.setMargins(m / 2, m / 2, m / 2, m / 2);
        ivImg1.setLayoutParams(pr1);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2
                .getLayoutParams();
        pr2.setMargins(m / 2, m / 2, m / 2, m / 2);
        ivImg2.setLayoutParams(pr2);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3
                .getLayoutParams();
        pr3.setMargins(m / 2, m / 2, m / 2, m / 2);
        ivImg3.setLayoutParams(pr3);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4
                .getLayoutParams();
        pr4.setMargins(m / 2, m / 2, m / 2, m / 2);
        ivImg4.setLayoutParams(pr4);
    }

    /**
     * Tilts every tile by r degrees and sets each margin to |r|, shrinking the tile as the tilt
     * grows. For example, r = -15 gives a 15 px margin on every side and a 15 degree anticlockwise
     * tilt. This replaces the margins from setInnerMargin.
     */
    public void setRotation(int r) {

        int marg = Math.abs(r);

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1
                .getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(r);

        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2
                .getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(r);

        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3
                .getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(r);

        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4
                .getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(r);

    }

    /**
     * Changes the backgrounds in place, so the tiles redraw with radius r without calling
     * setBackground again. On API 21+ the clipped images round with them.
     */
    public void setCorners(int r) {
        shapeDrawable1.setCornerRadius(r);
        shapeDrawable2.setCornerRadius(r);
        shapeDrawable3.setCornerRadius(r);
        shapeDrawable4.setCornerRadius(r);
    }

    /**
     * Assumes image_uris holds at least four entries; fewer would throw IndexOutOfBoundsException.
     * Each Uri's string is read as a file path, and images are resized to fit 700 x 700 before
     * display.
     */
    private void setImages() {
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
        // Tags record which Uri each tile shows; onClick, onDrag and onActivityResult read and
        // rewrite them.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }

    @Override
    public void onClick(View view) {
        // All four tiles share this listener, so the view id picks the tile. The Uri is taken from
        // the tag, which drops and edits keep current.
        switch (view.getId()) {
            case R.id.iv_Image1:
                // The tile name and Uri travel through static fields rather than Intent extras.
                // onActivityResult reads SelectedImg back to know which tile to update.
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) ivImg2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) ivImg3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) ivImg4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class),
                        SELECT_URI);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK; a cancelled edit leaves the tiles as they were.
        if (resultCode == -1) {
            switch (requestCode) {
                case SELECT_URI:
                    // This class never sets isChanged to true; it only reads it here and clears it
                    // afterwards. Clearing it means a later result without edits changes nothing.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // The list entry, shown image and tag are updated for the same index
                            // so they stay in step. setImageURI bypasses Picasso, so the edited
                            // image is not resized to 700 x 700. Clearing SelectedImg stops a
                            // later result from hitting this tile again.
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
                        }
                        CollageEditingActivity.isChanged = false;
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every action, including ACTION_DRAG_STARTED, keeps each tile
        // receiving the drag's later events, among them the drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                // The local state is the PassObject built in onLongClick, naming the tile the drag
                // started from.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                //swap drawables
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                //swap tag
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tag swap, each view's tag is the other's old Uri, so these indexOf
                // calls find both positions and the swap keeps list order matching the tiles.
                // indexOf returns the first match, so dropping a tile on itself, or on a tile with
                // an equal Uri, swaps an index with itself and leaves the list unchanged.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));

                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Long-press handler that starts a drag carrying the pressed view.
     */
    private final class dragTouchListener implements View.OnLongClickListener {


        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty because the drop reads only the local state, which Android
            // delivers only within this activity.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    v);
            PassObject passObj = new PassObject(v);
            // Flags 0 keep the drag inside this app's window. Returning true consumes the long
            // press, so no click follows it.
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    /**
     * Holds the source view, passed as the drag's local state from onLongClick to onDrag.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }


}
