/*
 * Button built from layout XML whose typeface is set from an integer customFont attribute.
 * applyFont reads the attribute and matches it against each FontStyle's getValue(). The matched
 * style picks a font file name, which is passed to AppUtils.loadTypeface before setTypeface is
 * called.
 */
package com.galvavel.greatest11dream11.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.galvavel.greatest11dream11.R;
import com.galvavel.greatest11dream11.utils.AppUtils;
import com.galvavel.greatest11dream11.utils.FontStyle;

public class CustomButton extends AppCompatButton {

	public CustomButton(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    applyFont(context, attrs);
	}
	
	/**
	 * Runs while the button is being constructed. Any exception is printed and swallowed, so a
	 * failed font load does not abort inflation. The TypedArray is recycled in finally on every
	 * path, including the early return.
	 */
	private void applyFont(Context context, AttributeSet attrs) {
		TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
		FontStyle style = FontStyle.NONE;
		try {
			for (FontStyle fontStyle : FontStyle.values()) {
				// When the attribute is unset it reads as LIGHT_FONT, so the button takes the light
				// font. With no match the style stays NONE.
				if (styledAttrs.getInt(R.styleable.CustomFont_customFont, FontStyle.LIGHT_FONT.getValue()) == fontStyle.getValue()) {
					style = fontStyle;
					break;
				}
			}
			Typeface customFont;
			if (style == FontStyle.MEDIUM_FONT) {
				customFont = AppUtils.loadTypeface(context, "medium.otf");
			} else if (style == FontStyle.REGULAR_FONT) {
				customFont = AppUtils.loadTypeface(context, "regular.otf");
			} else if (style == FontStyle.LIGHT_FONT) {
				customFont = AppUtils.loadTypeface(context, "light.otf");
			} else if (style == FontStyle.BOLD) {
				customFont = AppUtils.loadTypeface(context, "bold.otf");
			} else if (style == FontStyle.ITALIC) {
				customFont = AppUtils.loadTypeface(context, "italic.otf");
			} else {
				return;
			}
			setTypeface(customFont);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			styledAttrs.recycle();
		}
	}
	
}
