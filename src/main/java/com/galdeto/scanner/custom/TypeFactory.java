/*
 * Loads the four Noto Sans faces from the app's assets once, in the constructor. The getters then
 * hand out the same Typeface objects, so callers share them instead of reading the files again.
 */
package com.galdeto.scanner.custom;

import android.content.Context;
import android.graphics.Typeface;

public class TypeFactory {
    /**
     * Paths are relative to the assets folder.
     */
    final String NOTO_BOLD = "fonts/NotoSans-Bold.ttf";
    final String NOTO_BOLD_ITALIC = "fonts/NotoSans-BoldItalic.ttf";
    final String NOTO_ITALIC = "fonts/NotoSans-Italic.ttf";
    final String NOTO_REGULAR = "fonts/NotoSans-Regular.ttf";
    Typeface regular, bold, italic, boldItalic;

    public TypeFactory(Context ctx) {
        regular = Typeface.createFromAsset(ctx.getAssets(), NOTO_REGULAR);
        bold = Typeface.createFromAsset(ctx.getAssets(), NOTO_BOLD);
        italic = Typeface.createFromAsset(ctx.getAssets(), NOTO_ITALIC);
        boldItalic = Typeface.createFromAsset(ctx.getAssets(), NOTO_BOLD_ITALIC);
    }

    public Typeface getRegular() {
        return regular;
    }

    public Typeface getBold() {
        return bold;
    }

    public Typeface getItalic() {
        return italic;
    }

    public Typeface getBoldItalic() {
        return boldItalic;
    }
}
