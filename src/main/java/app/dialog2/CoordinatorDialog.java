/*
 * Base dialog whose window size, background, dim and blur come from the DialogConfig each subclass
 * returns from getConfig(). onCreate applies that config to the window. All three setContentView
 * overloads check fullScreen to decide whether wrapInLayout places the content inside a
 * CoordinatorLayout. getConfig() is read again on every one of these calls, so it should return
 * the same settings each time, or the window and the wrapping can disagree.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.lanravel.real.R;

import androidx.appcompat.app.AppCompatDialog;

public abstract class CoordinatorDialog extends AppCompatDialog {

    public CoordinatorDialog(@NonNull Context context) {
        super(context, R.style.theme_dialog);
    }

    public CoordinatorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CoordinatorDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        if (getConfig().fullScreen) {
            super.setContentView(wrapInLayout(layoutResID, null, null));
        } else {
            super.setContentView(layoutResID);
        }
    }

    /**
     * Plain settings holder. Its private constructor means only the nested builder creates one.
     * widthRatio has no builder method and is set by assigning the field directly.
     */
    public static class DialogConfig {
        public boolean fullScreen;
        public float widthRatio;
        public boolean transparentBackground;
        public float dimAmount = 0.7f;
        public boolean blurBehind = true;

        public static class DialogConfigBuilder {

            public final DialogConfig config = new DialogConfig();

            public DialogConfigBuilder setFullScreen() {
                config.fullScreen = true;
                return this;
            }

            public DialogConfigBuilder setTransparentBackground() {
                config.transparentBackground = true;
                return this;
            }

            /**
             * The Boolean is unboxed into a primitive field, so passing null throws
             * NullPointerException.
             */
            public DialogConfigBuilder setBlurBehind(Boolean blurBehind) {
                config.blurBehind = blurBehind;
                return this;
            }

            public DialogConfigBuilder setDimAmount(float dimAmount) {
                config.dimAmount = dimAmount;
                return this;
            }

            /**
             * Returns the builder's own instance rather than a copy, so later builder calls still
             * change a config that was already built.
             */
            public DialogConfig build() {
                return this.config;
            }

        }

        private DialogConfig() {

        }
    }

    @NonNull
    public abstract DialogConfig getConfig();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        // Full screen fills the whole window and lets it draw the system bar backgrounds.
        // widthRatio is ignored in this branch.
        if (getConfig().fullScreen) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else if (getConfig().widthRatio > 0.0f) {
            // Width comes from the system display metrics, not from the window. For example, a
            // 1080 px wide display with widthRatio 0.8 gives (int) 864.0 = 864 px, and the height
            // wraps the content. A ratio of 0 or below leaves the theme's size.
            final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            window.setLayout((int) (displayMetrics.widthPixels * getConfig().widthRatio), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        if (getConfig().transparentBackground) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        window.setDimAmount(getConfig().dimAmount);
        // FLAG_BLUR_BEHIND and setBlurBehindRadius exist only from API level 31 (VERSION_CODES.S),
        // so older devices get only the dim.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && getConfig().blurBehind) {
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            window.getAttributes().setBlurBehindRadius(64);
        }
    }

    @Override
    public void setContentView(@NonNull View view) {
        if (getConfig().fullScreen) {
            super.setContentView(wrapInLayout(0, view, null));
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        if (getConfig().fullScreen) {
            super.setContentView(wrapInLayout(0, view, params));
        } else {
            super.setContentView(view, params);
        }
    }

    @NonNull
    public final View wrapInLayout(int layoutResID, @Nullable View view, @Nullable ViewGroup.LayoutParams params) {
        final CoordinatorLayout layout = new CoordinatorLayout(getContext());
        layout.setFitsSystemWindows(true);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (layoutResID != 0 && view == null) {
            // Inflating against the layout lets the root's layout attributes resolve. The false
            // argument keeps it unattached until addView below.
            view = getLayoutInflater().inflate(layoutResID, layout, false);
        }
        if (params == null) {
            // addView with a width and height replaces the child's own layout params. As a result,
            // an inflated root's layout_width and layout_height are overridden by MATCH_PARENT.
            layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layout.addView(view, params);
        }
        return layout;
    }

}
