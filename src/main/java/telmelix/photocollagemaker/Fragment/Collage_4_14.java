/*
 * Shows a four-image collage: it inflates the layout, gives four TouchImageView cells rectangle
 * backgrounds, and loads the first four Uris of the shared ImagePickerActivity.mSelectedImages
 * list into them with Picasso. Each cell's tag holds its current Uri, and the list order is kept
 * matching the cells. Tapping a cell passes its Uri to ImageEditActivity through static fields of
 * CollageEditingActivity, and onActivityResult reads the result back from those fields. A long
 * press starts a drag, and dropping on another cell swaps both pictures, tags and list entries.
 * The public setters use the bound views, so each needs onCreateView to have run first.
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
 * Acts as the click and drag listener for all four cells, so onClick tells cells apart by view id
 * and onDrag by the view passed in.
 */
public class Collage_4_14 extends Fragment implements View.OnClickListener, View.OnDragListener{

    private View rootview;
    TouchImageView ivImg1, ivImg2, ivImg3, ivImg4;
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;

    /**
     * Request code for the editor launch; onActivityResult only handles results that carry it.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_4_14";

    GradientDrawable shapeDrawable1, shapeDrawable2, shapeDrawable3,shapeDrawable4;

    Uri u1, u2;

    /**
     * Static, so every instance shares it; bindView points it at
     * ImagePickerActivity.mSelectedImages itself, so set and swap calls here change that list too.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    public Collage_4_14() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_4_14, container, false);
        // bindView must run before setImages, because setImages loads into the cells bindView
        // finds and reads the image_uris it assigns.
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

        // Kept as fields so setCorners can change the radius later; a starting radius of 0 gives
        // square corners.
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

        //region Assign Values
        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);
        // A long press starts the drag used for swapping, a click opens the editor, and the drag
        // listener makes each cell a drop target.
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // On API 21 and above, clipping to the outline cuts the image to the background shape, so
        // rounded corners also crop the picture; on older versions only the background is rounded.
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
        //endregion
    }

    public void setIvBackground(int backgroundId, int colorId) {
        ivBackground.setImageResource(backgroundId);
        ivBackground.setBackgroundColor(colorId);
    }

    public void setOuterMargin(int margin) {
        // The cast assumes the container sits inside a FrameLayout, or it throws
        // ClassCastException. Integer halving means a margin of 5 gives 2 px per side.
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    public void setInnerMargin(int margin) {
        // Each cell gets half the margin on every side, so two neighbours end up about the full
        // value apart: 10 gives 5 + 5 = 10, while 7 gives 3 + 3 = 6.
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
        // The margin grows with the angle so tilted cells have room: a rotation of -15 gives 15 px
        // on each side. This replaces any margin from setInnerMargin, and a later setInnerMargin
        // replaces it in turn.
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

    public void setCorners(int radious) {
        // The radius is in pixels and is applied to all four cell backgrounds alike.
        shapeDrawable1.setCornerRadius(radious);
        shapeDrawable2.setCornerRadius(radious);
        shapeDrawable3.setCornerRadius(radious);
        shapeDrawable4.setCornerRadius(radious);
    }

    /**
     * Needs at least four entries in image_uris, or get throws IndexOutOfBoundsException. Each
     * Uri's string form is used as a file path, and every image is decoded to fit 700x700.
     */
    private void setImages() {
        // getActivity() supplies the context, so this must run while the fragment is attached.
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

        //region SetTag CollageItemClicked
        ivImg1.setTag(image_uris.get(0));
        // The tags hold each cell's current Uri; onClick passes it to the editor, and onDrag swaps
        // it along with the picture.
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
        //endregion
    }

    //region CollageItemClicked
    @Override
    public void onClick(View view) {
        // Each case records the tapped cell as a string key and its tagged Uri in static fields,
        // which onActivityResult reads when the editor returns.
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
            default:
                break;
        }
    }
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave every cell untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // A cell is replaced only when isChanged is set, and the flag is reset to
                    // false even when SelectedImg matches no cell.
                    if(CollageEditingActivity.isChanged) {
                        //region ImagePickerImage
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // The list entry, the picture and the tag change together, so later
                            // drags and taps use the edited Uri. setImageURI decodes the image
                            // directly, without Picasso's 700x700 resize. Clearing SelectedImg
                            // stops a repeated result from hitting the same cell.
                            image_uris.set(0,CollageEditingActivity.selectedUri);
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
                        }


                        CollageEditingActivity.isChanged = false;
                    }
                    //endregion
                    break;
            }
        }
    }

    //region SwapImages
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {

            // The ClipData is empty because the source view travels as local state, which only
            // drag listeners in this app receive.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long press, so the click listener does not also open the
            // editor.
            return true;
        }
    }

    /**
     * Wraps the source view so onDrag can tell which cell the drag started from.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Action 3 is DragEvent.ACTION_DROP; every other event falls through. Returning true for
        // all of them, including drag start, keeps each cell receiving the drop.
        switch (event.getAction()) {
            case 3:
                ImageView view = (ImageView) v;
                PassObject passObj = (PassObject)event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;

                // The source drawable is kept before it is overwritten, so the two cells trade
                // pictures.
                Drawable transitionDrawable = Oldview.getDrawable();

                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                //region SetChangedTags
                Uri imgUri = (Uri)v.getTag();

                // The tags are swapped next, so each view's Uri follows its picture.
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // After the tag swap, the target holds the source's Uri. For example, if cell 1
                // holding A at index 0 is dropped on cell 2 holding B at index 1, indexOf gives 0
                // and 1, and the list becomes B, A, matching the cells. indexOf finds the first
                // match, so duplicate Uris swap their first occurrences, and a drop on the same
                // cell swaps one index with itself.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
                //endregion
                break;
        }
        return true;
    }
    //endregion
}
