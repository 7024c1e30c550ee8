package telmelix.photocollagemaker;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import telmelix.photocollagemaker.multiselect.ImagePickerActivity;

/**
 * Shows the picked pictures in a collage (Fragment/Collage_N_V, N pictures) and restyles it. The
 * static fields hand a tapped slot to ImageEditActivity and its edit back to the fragment.
 */
public class CollageEditingActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
    /** "img1" to "img9": the slot that was tapped. */
    public static String SelectedImg = "";
    /** The tapped slot's picture, then the edited picture. */
    public static Uri selectedUri;
    /** True when the editor wrote a new picture to selectedUri. */
    public static boolean isChanged;

    /** Layout variants of each picture count, index = count. */
    private static final int[] VARIANTS = {0, 19, 6, 14, 24, 16, 18, 8, 8, 8};
    /** The background swatches: three plain colours, then two pictures over white. */
    private static final int[] BACKGROUNDS = {0, 0, 0, R.drawable.bg_1, R.drawable.bg_2};
    private static final int[] BACKGROUND_COLORS = {Color.WHITE, Color.BLACK, 0xFFE0E0E0, Color.WHITE, Color.WHITE};
    /** The rotation bar runs 0 to 30 for -15 to 15 degrees. */
    private static final int ROTATION_ZERO = 15;

    private int count;
    private Fragment shown;
    private SeekBar sbOuter, sbInner, sbRotation, sbCorners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_editing);
        count = ImagePickerActivity.mSelectedImages.size();
        sbOuter = bar(R.id.sb_OuterMargin);
        sbInner = bar(R.id.sb_InnerMargin);
        sbRotation = bar(R.id.sb_Rotation);
        sbCorners = bar(R.id.sb_Corners);

        LinearLayout llLayouts = (LinearLayout) findViewById(R.id.ll_Layouts);
        for (int v = 1; v <= VARIANTS[count]; v++) {
            final int variant = v;
            Button button = new Button(this);
            button.setText(String.valueOf(v));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLayout(variant);
                }
            });
            llLayouts.addView(button);
        }

        LinearLayout llBackgrounds = (LinearLayout) findViewById(R.id.ll_Backgrounds);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < BACKGROUNDS.length; i++) {
            final int resource = BACKGROUNDS[i];
            final int color = BACKGROUND_COLORS[i];
            ImageView swatch = new ImageView(this);
            swatch.setImageResource(resource);
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    restyle("setIvBackground", resource, color);
                }
            });
            llBackgrounds.addView(swatch, params);
        }
        showLayout(1);
    }

    private SeekBar bar(int id) {
        SeekBar bar = (SeekBar) findViewById(id);
        bar.setOnSeekBarChangeListener(this);
        return bar;
    }

    /** Shows Collage_N_V in place of the shown collage; the controls go back to where they start. */
    private void showLayout(int variant) {
        try {
            shown = (Fragment) Class.forName("telmelix.photocollagemaker.Fragment.Collage_" + count + "_" + variant)
                    .newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        getFragmentManager().beginTransaction().replace(R.id.fl_Collage, shown).commit();
        getFragmentManager().executePendingTransactions();
        sbOuter.setProgress(0);
        sbInner.setProgress(0);
        sbRotation.setProgress(ROTATION_ZERO);
        sbCorners.setProgress(0);
    }

    private void restyle(String setter, int... values) {
        restyle(shown, setter, values);
    }

    /** Calls one of the five setters that every collage fragment has, though they share no type. */
    static void restyle(Fragment fragment, String setter, int... values) {
        Class<?>[] types = new Class<?>[values.length];
        Object[] args = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            types[i] = int.class;
            args[i] = values[i];
        }
        try {
            fragment.getClass().getMethod(setter, types).invoke(fragment, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == R.id.sb_OuterMargin) {
            restyle("setOuterMargin", progress);
        } else if (id == R.id.sb_InnerMargin) {
            restyle("setInnerMargin", progress);
        } else if (id == R.id.sb_Rotation) {
            restyle("setRotation", progress - ROTATION_ZERO);
        } else {
            restyle("setCorners", progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
