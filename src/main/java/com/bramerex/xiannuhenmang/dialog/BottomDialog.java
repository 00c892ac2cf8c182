/*
 * Wraps an AddressSelector in a Dialog: the constructor sets the selector's view as content and
 * pins the window to the bottom edge, full width and as tall as its content, with the BottomDialog
 * animation. The setters pass listeners, text size and colours straight to the selector.
 */
package com.bramerex.xiannuhenmang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bramerex.xiannuhenmang.R;
import com.smarttop.library.widget.AddressSelector;
import com.smarttop.library.widget.OnAddressSelectedListener;

/**
 * The region picker: an AddressSelector in a sheet at the bottom of the screen.
 */
public class BottomDialog extends Dialog {

    private final AddressSelector selector;

    public BottomDialog(Context context) {
        super(context, R.style.BottomDialog);
        selector = new AddressSelector(context);
        setContentView(selector.getView());
        Window window = getWindow();
        // Layout and animation are applied only when a window exists; otherwise the style's
        // defaults stay.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            // Changes to the attributes take effect only once written back with setAttributes.
            window.setAttributes(params);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }

    /**
     * This close listener is the selector's own callback, separate from Dialog's dismiss listener.
     */
    public void setDialogDismisListener(AddressSelector.OnDialogCloseListener listener) {
        selector.setOnDialogCloseListener(listener);
    }

    public void setTextSize(float sp) {
        selector.setTextSize(sp);
    }

    /** Colours are colour resource ids, as the callers pass them. */
    public void setIndicatorBackgroundColor(int color) {
        selector.setIndicatorBackgroundColor(color);
    }

    public void setTextSelectedColor(int color) {
        selector.setTextSelectedColor(color);
    }

    public void setTextUnSelectedColor(int color) {
        selector.setTextUnSelectedColor(color);
    }
}
