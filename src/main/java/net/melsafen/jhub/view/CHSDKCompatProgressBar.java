/*
 * ProgressBar that tints its drawables with the theme's accent colour when it is built; a custom
 * styled attribute may give the indeterminate animation its own colour. The two setters can
 * replace either tint later.
 */
package net.melsafen.jhub.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import net.melsafen.jhub.inappsdk.R;

public class CHSDKCompatProgressBar extends ProgressBar {

    public CHSDKCompatProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTint(attrs);
    }

    public void applyTint(@Nullable AttributeSet attrs) {
        int accentColorId;

        // The platform colorAccent attribute exists from API 21 on; older themes supply the
        // library's own attribute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            accentColorId = android.R.attr.colorAccent;
        else
            accentColorId = R.attr.colorAccent;

        TypedValue value = new TypedValue();

        getContext().getTheme().resolveAttribute(accentColorId, value, true);

        int accentColor = value.data;
        int indeterminateColor = accentColor;

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CH_SDK_CustomView);
            // Only the indeterminate colour can be overridden here; the progress drawable always
            // takes the accent colour.
            if ((a.hasValue(R.styleable.CH_SDK_CustomView_CH_SDK_indeterminateTintCompat))) {
                indeterminateColor = a.getColor(
                        R.styleable.CH_SDK_CustomView_CH_SDK_indeterminateTintCompat,
                        accentColor
                );
            }

            // A TypedArray must be recycled once its values are read.
            a.recycle();
        }

        // mutate() gives this view its own drawable state, so the filter does not spread to other
        // views that share the drawable. SRC_ATOP recolours only the drawable's visible pixels.
        if (getIndeterminateDrawable() != null)
            getIndeterminateDrawable().mutate().setColorFilter(indeterminateColor, PorterDuff.Mode.SRC_ATOP);

        if (getProgressDrawable() != null) {
            getProgressDrawable().mutate().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

            if (getProgressDrawable().mutate() instanceof LayerDrawable & false) {
                LayerDrawable progressDrawable = (LayerDrawable) getProgressDrawable().mutate();
            }
        }
    }

    public void setIndeterminateTintColor(int color) {
        // Does nothing when the bar has no indeterminate drawable.
        if (getIndeterminateDrawable() != null)
            getIndeterminateDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setProgressTintColor(int color) {
        if (getProgressDrawable() != null)
            getProgressDrawable().mutate().setColorFilter(
                    color, PorterDuff.Mode.SRC_ATOP);
    }
}
