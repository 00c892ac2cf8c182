// Stand-in for com.abner.ming.base.dialog.DialogLoading (a base-activity library no registry serves): the loading dialog, here wd's LoadingDialogView.
package com.abner.ming.base.dialog;

import android.app.Activity;
import android.content.Context;

import com.wd.baselibrary.view.LoadingDialogView;

public class DialogLoading {
    public static class Builder {
        private final LoadingDialogView mView;

        public Builder(Context context) {
            mView = new LoadingDialogView((Activity) context);
        }

        public Builder alertBg() {
            return this;
        }

        public void show() {
            mView.showDialog();
        }

        public void hint() {
            mView.hint();
        }
    }
}
