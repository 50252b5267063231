package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

public class ThemeColors {

    /**
     * Text colour for views drawn on the theme's primary colour (the rounded button background):
     * the theme's colorOnPrimary, white when the theme has none.
     */
    public static int getTextColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{com.google.android.material.R.attr.colorOnPrimary});
        int color = a.getColor(0, Color.WHITE);
        a.recycle();
        return color;
    }
}
