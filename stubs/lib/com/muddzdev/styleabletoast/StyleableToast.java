// Stand-in for the StyleableToast library (not served by any registry): shows a Toast styled
// from a style resource (android:textColor, android:background) or from the Builder's colours.
package com.muddzdev.styleabletoast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class StyleableToast {
    private final Toast toast;

    private StyleableToast(Context context, String text, int length, int textColor, int background) {
        // This stub shows a flat, square-cornered coloured TextView, unlike the real library,
        // which draws a rounded background and can add icons.
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(textColor);
        view.setBackgroundColor(background);
        view.setPadding(24, 16, 24, 16);
        toast = new Toast(context);
        toast.setDuration(length);
        toast.setView(view);
    }

    public static StyleableToast makeText(Context context, String text, int length, int style) {
        TypedArray a = context.obtainStyledAttributes(style,
                new int[]{android.R.attr.background, android.R.attr.textColor});
        int background = a.getColor(0, Color.DKGRAY);
        int textColor = a.getColor(1, Color.WHITE);
        a.recycle();
        return new StyleableToast(context, text, length, textColor, background);
    }

    public void show() {
        toast.show();
    }

    public static class Builder {
        private final Context context;
        private String text = "";
        private int textColor = Color.WHITE, background = Color.DKGRAY;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            background = color;
            return this;
        }

        public void show() {
            new StyleableToast(context, text, Toast.LENGTH_SHORT, textColor, background).show();
        }
    }
}
