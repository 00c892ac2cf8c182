package com.bramerex.xiannuhenmang.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A pager page that calls lazyLoad() once its view exists and it is first visible (the pager's
 * user-visible hint); again only after its view has been destroyed and made anew.
 */
public abstract class LazyLoadFragment extends Fragment {
    private View mView;
    private boolean mLoaded;

    protected abstract int setContentView();

    protected abstract void lazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(setContentView(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both hooks try to load, because the visibility hint may come before or after the view
        // exists.
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mView = null;
        // Cleared with the view so a recreated view loads again.
        mLoaded = false;
    }

    private void tryLoad() {
        if (mView != null && !mLoaded && getUserVisibleHint()) {
            // Set before lazyLoad runs, so a call back into tryLoad from lazyLoad does not load
            // twice.
            mLoaded = true;
            lazyLoad();
        }
    }

    protected <T extends View> T findViewById(int id) {
        // Null before onCreateView and after onDestroyView.
        return mView == null ? null : mView.findViewById(id);
    }
}
