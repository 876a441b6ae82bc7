/*
 * Text view that applies the same customFont mapping as CustomButton. The integer read from XML is
 * matched to a FontStyle by getValue(), or stays NONE when nothing matches. The style chooses one
 * of five font files loaded through AppUtils.loadTypeface, and the result becomes the typeface.
 */
package com.galvavel.greatest11dream11.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvavel.greatest11dream11.R;
import com.galvavel.greatest11dream11.utils.AppUtils;
import com.galvavel.greatest11dream11.utils.FontStyle;

public class CustomTextView extends AppCompatTextView {

	public CustomTextView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    applyFont(context, attrs);
	}
	
	private void applyFont(Context context, AttributeSet attrs) {
		// The value is read once per FontStyle in the loop below. It is recycled in finally
		// whether a typeface is set, the method returns early, or loading throws.
		TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
		FontStyle style = FontStyle.NONE;
		try {
			for (FontStyle fontStyle : FontStyle.values()) {
				// Unlike CustomButton, an unset attribute reads as NONE here, so such views keep the
				// inherited typeface.
				if (styledAttrs.getInt(R.styleable.CustomFont_customFont, FontStyle.NONE.getValue()) == fontStyle.getValue()) {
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
