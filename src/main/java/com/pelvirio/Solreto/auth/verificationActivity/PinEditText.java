package com.pelvirio.Solreto.auth.verificationActivity;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.alimuzaffar.lib.pin.PinEntryEditText;

public class PinEditText extends PinEntryEditText {

    public PinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomTypeFace(Typeface customTypeFace) {
        setTypeface(customTypeFace);
        mCharPaint.setTypeface(customTypeFace);
        mLastCharPaint.setTypeface(customTypeFace);
        mLinesPaint.setTypeface(customTypeFace);
        mSingleCharPaint.setTypeface(customTypeFace);
    }

    /**
     * Both mMaxLength and mNumChars take the new length and the input filter is reset to match, so typing stops at
     * that many characters; invalidate() redraws the boxes.
     */
    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        mNumChars = maxLength;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        invalidate();
    }
}
