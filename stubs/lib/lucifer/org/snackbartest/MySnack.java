// Stand-in for the snackbar library's MySnack (not served by any registry): build() shows the
// text in a coloured bar at the bottom of the activity for the given number of seconds.
package lucifer.org.snackbartest;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MySnack {
    public static class SnackBuilder {
        private final Activity activity;
        private String text = "", textColor = "#ffffff", bgColor = "#333333";
        private float textSize = 14f;
        private int seconds = 3;

        public SnackBuilder(Activity activity) {
            this.activity = activity;
        }

        public SnackBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public SnackBuilder setTextColor(String color) {
            textColor = color;
            return this;
        }

        public SnackBuilder setTextSize(float size) {
            textSize = size;
            return this;
        }

        public SnackBuilder setBgColor(String color) {
            bgColor = color;
            return this;
        }

        public SnackBuilder setDurationInSeconds(int seconds) {
            this.seconds = seconds;
            return this;
        }

        public SnackBuilder setActionBtnColor(String color) {
            return this;
        }

        public SnackBuilder setIcon(Icon icon) {
            return this;
        }

        public SnackBuilder setActionListener(String label, View.OnClickListener listener) {
            return this;
        }

        public void build() {
            final TextView bar = new TextView(activity);
            bar.setText(text);
            bar.setTextColor(Color.parseColor(textColor));
            bar.setTextSize(textSize);
            bar.setBackgroundColor(Color.parseColor(bgColor));
            final ViewGroup root = activity.findViewById(android.R.id.content);
            root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            bar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    root.removeView(bar);
                }
            }, seconds * 1000L);
        }
    }
}
