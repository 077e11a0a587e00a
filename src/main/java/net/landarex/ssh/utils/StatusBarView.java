/*
 * A View whose height is the top system window inset, normally the status bar height, so it can
 * sit under a status bar the content is drawn beneath. On Lollipop and later, the constructor
 * requests fullscreen layout, onApplyWindowInsets records the top inset, and onMeasure uses it as
 * the height. On earlier versions the stored height stays 0.
 */
package net.landarex.ssh.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

public class StatusBarView extends View {
    private int mStatusBarHeight;

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.mStatusBarHeight = insets.getSystemWindowInsetTop();
            // The returned copy has its system window insets zeroed, marking them as handled by
            // this view.
            insets = insets.consumeSystemWindowInsets();
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height constraint is ignored. The height is always the recorded inset, 0
        // until insets arrive.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), this.mStatusBarHeight);
    }
}
