/*
 * Shows six picked photos in a fixed collage layout and lets the user restyle, re-edit and
 * rearrange them. onCreateView inflates the layout. bindView wires each of the six TouchImageView
 * cells to click, long-click and drag handlers and gives each its own rectangle background.
 * setImages then loads the first six Uris from the shared picker list into the cells and stores
 * each Uri as that cell's tag. The public setters let a host change the background, margins,
 * rotation and corner radius once the view exists. Cell tags and image_uris are kept in step: a
 * returned edit replaces the Uri at that cell's index, and a drop swaps images, tags and list
 * positions between two cells.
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

public class Collage_6_1 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private static final String TAG = "Collage_6_1";

    /**
     * Request code passed to startActivityForResult in onClick and matched in onActivityResult;
     * results carrying any other request code are ignored there.
     */
    public static final int SELECT_URI = 20;

    private View rootview;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;

    /**
     * Static, so it is shared by every instance. After bindView it refers to the same list object
     * as ImagePickerActivity.mSelectedImages, so the set and swap calls below also change the
     * picker's list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    /**
     * The six collage cells; each cell's tag holds the Uri it currently shows, and onClick,
     * onActivityResult and onDrag all read or write that tag.
     */
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6;

    /**
     * One drawable per cell, kept as fields so setCorners can change the radius of the installed
     * backgrounds later.
     */
    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3, shapeDrawable4, shapeDrawable5, shapeDrawable6;
    Uri u1,u2;
    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay public and take no arguments.
     */
    public Collage_6_1() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        rootview = inflater.inflate(R.layout.fragment_collage_6_1, container, false);
        // bindView must run before setImages, because setImages writes into the ivImg fields that
        // bindView assigns.
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void bindView() {

        // Reassigned on each view creation, so a rebuilt view picks up the picker's current
        // selection.
        image_uris = ImagePickerActivity.mSelectedImages;
        // Square corners and the primary colour until setCorners changes the radius.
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
        // These two views are kept for setOuterMargin and setIvBackground.
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // A long press starts a drag and a tap opens the editor. Every cell is also a drop target,
        // including the cell being dragged.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // setClipToOutline exists from API 21. With it, the picture is clipped to the background's
        // outline, so setCorners rounds the image itself. On older versions only the background is
        // rounded.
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
    }

    /**
     * The resource is drawn as the image content over the solid background colour.
     */
    public void setIvBackground(int mBackgroundId, int color) {
        ivBackground.setImageResource(mBackgroundId);
        ivBackground.setBackgroundColor(color);
    }

    /**
     * The cast requires the container's parent to be a FrameLayout, or it throws
     * ClassCastException. Each side gets half the value: 10 gives 5 on every edge, and 7 gives 3
     * by integer division.
     */
    public void setOuterMargin(int mOuterMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                fl_Container_Fragment.getLayoutParams();
        params.setMargins(mOuterMargin / 2, mOuterMargin / 2, mOuterMargin / 2, mOuterMargin / 2);
        fl_Container_Fragment.setLayoutParams(params);
    }

    /**
     * Each cell gets half the value on every side, so two neighbouring cells are separated by
     * about the full value: 10 gives 5+5=10, while 7 gives 3+3=6. The cells' parents must be
     * LinearLayouts. Whichever of this method and setRotation runs last decides the margins.
     */
    public void setInnerMargin(int mInnerMarginValueOld) {
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        params1.setMargins(mInnerMarginValueOld / 2, mInnerMarginValueOld / 2, mInnerMarginValueOld / 2, mInnerMarginValueOld / 2);
        ivImg1.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        params2.setMargins(mInnerMarginValueOld / 2, mInnerMarginValueOld / 2, mInnerMarginValueOld / 2, mInnerMarginValueOld / 2);
        ivImg2.setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        params3.setMargins(mInnerMarginValueOld / 2, mInnerMarginValueOld / 2, mInnerMarginValueOld / 2, mInnerMarginValueOld / 2);
        ivImg3.setLayoutParams(params3);

        LinearLayout.LayoutParams paramwwws4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        paramwwws4.setMargins(mInnerMarginValueOld / 2, mInnerMarginValueOld / 2, mInnerMarginValueOld / 2, mInnerMarginValueOld / 2);
        ivImg4.setLayoutParams(paramwwws4);

        LinearLayout.LayoutParams wwparams5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        wwparams5.setMargins(mInnerMarginValueOld / 2, mInnerMarginValueOld / 2, mInnerMarginValueOld / 2, mInnerMarginValueOld / 2);
        ivImg5.setLayoutParams(wwparams5);

        LinearLayout.LayoutParams ppparams6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        ppparams6.setMargins(mInnerMarginValueOld / 2, mInnerMarginValueOld / 2, mInnerMarginValueOld / 2, mInnerMarginValueOld / 2);
        ivImg6.setLayoutParams(ppparams6);
    }

    /**
     * Rotates each cell about its centre by the angle in degrees. All four margins are set to the
     * absolute angle so the rotated corners have some room: -15 and 15 both give a margin of 15.
     * This replaces any margins set by setInnerMargin.
     */
    public void setRotation(int mRotationAngle) {
        int m = Math.abs(mRotationAngle);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        params1.setMargins(m, m, m, m);
        ivImg1.setLayoutParams(params1);
        ivImg1.setRotation(mRotationAngle);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        params2.setMargins(m, m, m, m);
        ivImg2.setLayoutParams(params2);
        ivImg2.setRotation(mRotationAngle);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        params3.setMargins(m, m, m, m);
        ivImg3.setLayoutParams(params3);
        ivImg3.setRotation(mRotationAngle);

        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        params4.setMargins(m, m, m, m);
        ivImg4.setLayoutParams(params4);
        ivImg4.setRotation(mRotationAngle);

        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) ivImg5.getLayoutParams();
        params5.setMargins(m, m, m, m);
        ivImg5.setLayoutParams(params5);
        ivImg5.setRotation(mRotationAngle);

        LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) ivImg6.getLayoutParams();
        params6.setMargins(m, m, m, m);
        ivImg6.setLayoutParams(params6);
        ivImg6.setRotation(mRotationAngle);


    }

    /**
     * Changes the drawables already installed as backgrounds in bindView, so no view needs a new
     * background. On API 21 and up the clip to outline rounds the picture too.
     */
    public void setCorners(int mCorner) {
        shapeDrawable1.setCornerRadius(mCorner);
        shapeDrawable2.setCornerRadius(mCorner);
        shapeDrawable3.setCornerRadius(mCorner);
        shapeDrawable4.setCornerRadius(mCorner);
        shapeDrawable5.setCornerRadius(mCorner);
        shapeDrawable6.setCornerRadius(mCorner);
    }

    /**
     * image_uris must hold at least six entries, or get(5) throws IndexOutOfBoundsException. Each
     * Uri's string form is loaded as a file path, downscaled to fit 700×700.
     */
    private void setImages() {

        // Picasso loads in the background; until a load finishes the cell shows ic_add, and a
        // failed decode shows no_image.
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

        Picasso.with(getActivity())
                .load(new File(image_uris.get(4).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg5);

        Picasso.with(getActivity())
                .load(new File(image_uris.get(5).toString()))
                .resize(700, 700).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg6);
        // The tags are set right after the loads are queued, so each cell knows its Uri before its
        // picture appears.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        ivImg5.setTag(image_uris.get(4));
        ivImg6.setTag(image_uris.get(5));
    }

    @Override
    public void onClick(View view) {
        // Each case records which cell was tapped and its Uri in static fields on
        // CollageEditingActivity. The Intent carries no extras, so the selection reaches the
        // editor only through those fields.
        switch (view.getId()) {

            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
                // A Fragment's startActivityForResult routes the result back to this fragment's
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
        // Cancelled results leave every cell as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // isChanged is cleared after the branch chain even when SelectedImg matches no
                    // cell. SelectedImg is cleared only inside a matching branch.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // The list index, the view and the tag are updated together, so later
                            // taps and drags see the edited Uri.
                            image_uris.set(0,CollageEditingActivity.selectedUri);
                            // Unlike setImages, this bypasses Picasso, so there is no 700×700
                            // downscale and no placeholder or error image.
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            image_uris.set(1,CollageEditingActivity.selectedUri);
                            ivImg2.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            image_uris.set(2,CollageEditingActivity.selectedUri);
                            ivImg3.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            image_uris.set(3,CollageEditingActivity.selectedUri);
                            ivImg4.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            image_uris.set(4,CollageEditingActivity.selectedUri);
                            ivImg5.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            image_uris.set(5,CollageEditingActivity.selectedUri);
                            ivImg6.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg6.setTag(CollageEditingActivity.selectedUri);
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
        // Only ACTION_DROP does work here. Returning true for every event, including
        // ACTION_DRAG_STARTED, is what keeps each cell receiving the drag and so getting the drop.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                // The local state is the PassObject built in onLongClick; it carries the source
                // cell, because the clip data is empty.
                PassObject passObj = (PassObject)event.getLocalState();
                ImageView Oldview = (ImageView)passObj.view;

                Drawable ddd = Oldview.getDrawable();

                // The drawables already on screen are exchanged, so nothing is reloaded.
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(ddd);
                // The tags are exchanged before the list swap, which relies on the new tags.
                Uri uu = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(uu);
                // Example: cell 1 showing A at index 0 is dropped on cell 3 showing C at index 2.
                // The tags become v=A and Oldview=C, indexOf gives 0 and 2, and the swap leaves C
                // at 0 and A at 2, matching the cells. Dropping a cell on itself swaps an index
                // with itself, so nothing changes. If a Uri occurs twice, indexOf uses its first
                // occurrence.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                break;
        }
        return true;
    }

    /**
     * Holds the view being dragged so onDrag can find the source cell from the event's local
     * state.
     */
    class PassObject {
        View view;

        PassObject(final View v) {
            view = v;
        }
    }

    /**
     * One instance per cell, created in bindView; it starts a drag of the pressed cell.
     */
    private final class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(final View v) {
            // The clip holds empty text; the drop handler reads only the local state.
            ClipData data = ClipData.newPlainText("", "");
            // The drag shadow is a copy of the pressed cell as currently drawn.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long press, so the cell's click listener does not fire
            // and open the editor.
            return true;
        }

    }

}
