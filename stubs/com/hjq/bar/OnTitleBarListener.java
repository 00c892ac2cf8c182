// Stands in for com.hjq:titlebar's OnTitleBarListener (the View-based 3-method form the app implements).
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
