/*
 * Shows four photos in one collage layout, taken from the picker's shared list of selected images,
 * and lets each slot be edited or swapped with another. onCreateView wires the views and then
 * loads the photos; the public setters change background, margins, rotation and corners
 * afterwards, so they must only be called once the view exists. A tap passes the slot's name and
 * Uri to ImageEditActivity through static fields on CollageEditingActivity, and onActivityResult
 * reads them back. A long press starts a drag, and a drop on another slot swaps images, tags and
 * list entries.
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

public class Collage_4_2 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Request code sent with startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_4_2";
    /**
     * Static, so every instance shares it; bindView points it at the picker's list, so later set
     * and swap calls change that same list, and index n holds the Uri of slot n+1.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1;
    TouchImageView ivImg2;
    TouchImageView ivImg3;
    TouchImageView ivImg4;
    /**
     * Kept as fields because each is a slot's background, which setCorners reshapes after the
     * views are laid out.
     */
    GradientDrawable shapeDrawable1,shapeDrawable2,shapeDrawable3,shapeDrawable4;
    Uri u1,u2;
    private View rootview;

    public Collage_4_2() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment framework adds the returned view to container itself.
        rootview = inflater.inflate(R.layout.fragment_collage_4_2, container, false);
        // Must run before setImages, which needs both the slot views and the list that bindView
        // assigns.
        bindView();

        setImages();
        return rootview;
    }
    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * Each slot gets its own zero-radius rectangle in the primary colour as its background, plus
     * three listeners: tap to edit, long press to start a drag, and drag to accept a drop.
     */
    private void bindView() {
        image_uris = ImagePickerActivity.mSelectedImages;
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
        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        // On API 21 and up the view is clipped to its background's outline, so setCorners rounds
        // the photo itself; below that only the background shape changes.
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
    }

    /**
     * The resource is drawn as the image and the colour fills the view behind it, so any
     * transparent parts of the resource show the colour.
     */
    public void setIvBackground(int bg, int color) {
        ivBackground.setImageResource(bg);
        ivBackground.setBackgroundColor(color);
    }

    /**
     * The cast requires the container's parent to be a FrameLayout; every side gets p/2, so p=10
     * gives 5px.
     */
    public void setOuterMargin(int p) {
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(p / 2, p / 2, p / 2, p / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    /**
     * Each slot gets p/2 on every side, so neighbours end up p apart; with the same p in
     * setOuterMargin the edge gap is also p (5+5 for p=10). An odd p loses a pixel to integer
     * division, so 9 gives 4 per side.
     */
    public void setInnerMargin(int p) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(p / 2, p / 2, p / 2, p / 2);
        ivImg1.setLayoutParams(pr1);
        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(p / 2, p / 2, p / 2, p / 2);
        ivImg2.setLayoutParams(pr2);
        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(p / 2, p / 2, p / 2, p / 2);
        ivImg3.setLayoutParams(pr3);
        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(p / 2, p / 2, p / 2, p / 2);
        ivImg4.setLayoutParams(pr4);
    }

    /**
     * The margin equals |r| in pixels on every side, so r=-12 rotates each slot by -12 degrees and
     * insets it by 12px. This overwrites any margin set by setInnerMargin.
     */
    public void setRotation(int r) {
        int marg = Math.abs(r);
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);
        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(r);
        LinearLayout.LayoutParams pr2 = (LinearLayout.LayoutParams) ivImg2.getLayoutParams();
        pr2.setMargins(marg, marg, marg, marg);
        ivImg2.setLayoutParams(pr2);
        ivImg2.setRotation(r);
        LinearLayout.LayoutParams pr3 = (LinearLayout.LayoutParams) ivImg3.getLayoutParams();
        pr3.setMargins(marg, marg, marg, marg);
        ivImg3.setLayoutParams(pr3);
        ivImg3.setRotation(r);
        LinearLayout.LayoutParams pr4 = (LinearLayout.LayoutParams) ivImg4.getLayoutParams();
        pr4.setMargins(marg, marg, marg, marg);
        ivImg4.setLayoutParams(pr4);
        ivImg4.setRotation(r);

    }

    /**
     * Radius in pixels, applied to all four backgrounds at once.
     */
    public void setCorners(int r) {
        shapeDrawable1.setCornerRadius(r);
        shapeDrawable2.setCornerRadius(r);
        shapeDrawable3.setCornerRadius(r);
        shapeDrawable4.setCornerRadius(r);
    }

    private void setImages() {

        int width = 700;
        int height = 700;
        // Needs at least four entries in image_uris, or get() throws IndexOutOfBoundsException.
        // Each Uri's string form is used as a file path, and every image is decoded to fit 700x700
        // pixels.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString()))
                .resize(width, height).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg1);
        Picasso.with(getActivity()).load(new File(image_uris.get(1).toString()))
                .resize(width, height).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg2);
        Picasso.with(getActivity()).load(new File(image_uris.get(2).toString()))
                .resize(width, height).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg3);
        Picasso.with(getActivity()).load(new File(image_uris.get(3).toString()))
                .resize(width, height).centerInside()
                .placeholder(R.drawable.ic_add)
                .error(R.drawable.no_image)
                .into(ivImg4);
        // The tag carries each slot's current Uri; onClick reads it, onActivityResult replaces it,
        // and onDrag swaps it, so tag and list order stay matched.
        ivImg1.setTag(image_uris.get(0));
        ivImg2.setTag(image_uris.get(1));
        ivImg3.setTag(image_uris.get(2));
        ivImg4.setTag(image_uris.get(3));
    }


    @Override
    public void onClick(View view) {
        // The slot name and Uri are stored in static fields before the editor starts;
        // onActivityResult uses the slot name to choose which slot to update.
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
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // Only a result flagged as changed updates anything; otherwise the slot keeps
                    // its old image.
                    if (CollageEditingActivity.isChanged) {

                        // For slot n, the new Uri goes into list index n-1, into the view and into
                        // its tag. Clearing SelectedImg afterwards means a later result without a
                        // new tap matches no branch.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            // setImageURI shows the Uri directly, without the 700x700 resize that
                            // setImages applies through Picasso.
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
                        // Reset here, so the next edit must set the flag again before a result has
                        // any effect.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }
    @Override
    public boolean onDrag(View v, DragEvent event) {
        Uri imgUri;
        // Returning true for every action, including drag start, is what lets this view receive
        // the later drop; only ACTION_DROP changes anything.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                // Local state is the PassObject built in onLongClick, and it holds the slot where
                // the drag began.
                PassObject passObj = (PassObject) event.getLocalState();
                ImageView Oldview = (ImageView) passObj.view;
                // The drawables are exchanged rather than reloaded, so each photo keeps its
                // current decoded image.
                Drawable transitionDrawable = (Drawable) Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);
                // The tags are swapped in step with the drawables, so each tag still names the
                // image its view shows.
                imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                // Example: before the drop v has tag A at index 0 and Oldview has B at index 2.
                // After the tag swap, indexOf(B)=2 and indexOf(A)=0, and swapping indices 2 and 0
                // puts B first. Dropping a slot on itself swaps an index with itself. If the list
                // holds the same Uri twice, indexOf finds only the first copy.
                Collections.swap(image_uris, image_uris.indexOf(v.getTag()),
                        image_uris.indexOf(Oldview.getTag()));
            // The drop case falls through to here and simply ends.
            default:
                break;
        }
        return true;
    }

    /**
     * The ClipData is empty because the source view travels in the local state; flags 0 means the
     * drag stays inside this app window.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    /**
     * Wraps the drag's source view so onDrag can find it through getLocalState.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
