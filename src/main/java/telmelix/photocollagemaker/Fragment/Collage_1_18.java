/*
 * Shows one picked photo as a single-cell collage. onCreateView inflates the layout, binds the
 * views and then loads the first picked Uri; this order matters because loading needs both the
 * bound image view and the shared Uri list. Public setters let the host restyle the background,
 * margins, rotation and corner radius, but only once the view exists. A tap puts the image's Uri
 * in CollageEditingActivity's static fields and opens ImageEditActivity, which reports back
 * through those same fields. A long press starts a drag, and the drop swaps drawables and Uri tags
 * between the source and target views.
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

import telmelix.photocollagemaker.CollageEditingActivity;
import telmelix.photocollagemaker.Custom.TouchImageView;
import telmelix.photocollagemaker.ImageEditActivity;
import telmelix.photocollagemaker.R;
import telmelix.photocollagemaker.multiselect.ImagePickerActivity;

public class Collage_1_18 extends Fragment implements View.OnClickListener, View.OnDragListener {

    public static final int SELECT_URI = 20;
    private static final String TAG = "Collage_1_18";

    LinearLayout fl_Container_Fragment;
    ImageView ivBackground;
    TouchImageView ivImg1, ivImg2;

    GradientDrawable shapeDrawable1;
    GradientDrawable shapeDrawable2;

    Uri u1, u2;

    /**
     * The field is static, so every instance of this fragment shares one list. bindView points it
     * at the picker's list, so writes through it also change that list.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_1_18, container, false);
        bindView();
        setImages();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private View rootview;
    @SuppressWarnings("deprecation")
    private void bindView() {
        // This assigns a reference, not a copy, so replacing entry 0 in onActivityResult edits the
        // picker's own selection.
        image_uris = ImagePickerActivity.mSelectedImages;

        // This drawable is the image's background and, with clipToOutline below, also its clipping
        // shape, so setCorners rounds both.
        shapeDrawable1 = new GradientDrawable();
        shapeDrawable1.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable1.setCornerRadius(0);
        shapeDrawable1.setColor(getResources().getColor(R.color.colorPrimary));

        fl_Container_Fragment = (LinearLayout) rootview.findViewById(R.id.fl_Container_Fragment);
        ivBackground = (ImageView) rootview.findViewById(R.id.iv_Background);
        ivImg1 = (TouchImageView) rootview.findViewById(R.id.iv_Image1);

        ivImg1.setOnLongClickListener(new dragTouchListener());
        ivImg1.setOnClickListener(this);
        ivImg1.setOnDragListener(this);
        ivImg1.setBackground(shapeDrawable1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivImg1.setClipToOutline(true);
        }

    }

    public void setIvBackground(int backgroundRes, int clr) {
        ivBackground.setImageResource(backgroundRes);
        ivBackground.setBackgroundColor(clr);
    }

    public void setOuterMargin(final int outerMargin_radio) {
        // The cast requires the container's parent to be a FrameLayout. Each side gets half the
        // value: 30 gives 15 per edge, so opposite edges move in by 30 in total. Odd values round
        // down, so 5 gives 2.
        FrameLayout.LayoutParams pr1 = (FrameLayout.LayoutParams) fl_Container_Fragment.getLayoutParams();
        pr1.setMargins(outerMargin_radio / 2, outerMargin_radio / 2, outerMargin_radio / 2, outerMargin_radio / 2);
        fl_Container_Fragment.setLayoutParams(pr1);
    }

    public void setInnerMargin(final int innerMargin_radio) {
        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(innerMargin_radio / 2, innerMargin_radio / 2, innerMargin_radio / 2, innerMargin_radio / 2);
        ivImg1.setLayoutParams(pr1);
    }

    public void setRotation(final int rotation_element) {
        // The margin follows the angle's size whatever its sign: -15 and 15 both give 15 px per
        // side. This replaces any margin set by setInnerMargin, because both methods write the
        // same params.
        int marg = Math.abs(rotation_element);

        LinearLayout.LayoutParams pr1 = (LinearLayout.LayoutParams) ivImg1.getLayoutParams();
        pr1.setMargins(marg, marg, marg, marg);

        ivImg1.setLayoutParams(pr1);
        ivImg1.setRotation(rotation_element);
    }

    public void setCorners(int radious) {
        shapeDrawable1.setCornerRadius(radious);
    }


    private void setImages() {
        // Throws if the picked list is empty. The Uri text is read as a file path, so entries must
        // hold plain paths; the bitmap is scaled to fit 700 by 700.
        Picasso.with(getActivity()).load(new File(image_uris.get(0).toString())).
                resize(700, 700).centerInside().placeholder(R.drawable.ic_add).error(R.drawable.no_image).into(ivImg1);
        ivImg1.setTag(image_uris.get(0));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Image1:
                // The Uri travels through static fields rather than Intent extras, and
                // onActivityResult reads these same fields back.
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) ivImg1.getTag();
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
                    // This acts only when the edit screen set isChanged. The flag is cleared below
                    // whichever image was marked, so a stale true cannot affect the next result.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            image_uris.set(0, CollageEditingActivity.selectedUri);
                            ivImg1.setImageURI(CollageEditingActivity.selectedUri);
                            ivImg1.setTag(CollageEditingActivity.selectedUri);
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
                // Swap images and tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // The local state is the PassObject built in onLongClick. In this layout only
                // ivImg1 listens, so dropping it on itself swaps each value with itself and
                // nothing changes.
                PassObject p = (PassObject) event.getLocalState();

                ImageView Oldview = (ImageView) p.view;
                Drawable transitionDrawable = Oldview.getDrawable();

                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                break;
        }
        // The view must return true for ACTION_DRAG_STARTED, or it receives no later events such
        // as the drop.
        return true;
    }

    private final class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The clip holds nothing; the dragged view travels as local state instead, which only
            // listeners in the same activity can read.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject p = new PassObject(v);
            v.startDrag(data, shadowBuilder, p, 0);
            return true;
        }
    }

    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
