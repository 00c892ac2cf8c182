/*
 * Main screen hosting three tab fragments behind a radio group. initData creates the fragments in
 * a fixed order (buy, identify, my), installs the checked-change listener and checks the buy tab,
 * which shows the first fragment. switchFragment adds a fragment to fl_container the first time it
 * is chosen and afterwards only hides and shows it, so each fragment keeps its state across tab
 * changes. The class also holds a check for six storage, location, camera, phone-state and audio
 * permissions, and a double-press back handler.
 */
package com.bramerex.xiannuhenmang.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.abner.ming.base.BaseAppCompatActivity;
import com.wd.baselibrary.base.BaseFragment;
import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.fragment.ShopBuyFragment;
import com.bramerex.xiannuhenmang.fragment.ShopIdentifyFragment;
import com.bramerex.xiannuhenmang.fragment.ShopMyFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopMianActivity extends BaseAppCompatActivity {
    private RadioButton mRbBuy;
    private RadioButton mRbIdentify;
    private RadioButton mRbMy;
    private RadioGroup mRgGroup;
    /**
     * Fragment currently visible; null until the first tab is checked.
     */
    private BaseFragment showFragment;
    /**
     * Indexes 0, 1 and 2 match the rb_buy, rb_identify and rb_my cases in the listener.
     */
    List<BaseFragment> fragments;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at zero, so
     * the first press always shows the hint.
     */
    private long mExitTime;

    @Override
    public int getLayoutId() {
        return R.layout.shop_activity_main;
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        fragments.add(new ShopBuyFragment());
        fragments.add( new ShopIdentifyFragment());
        fragments.add(new ShopMyFragment());
        // The listener is set before check so that checking rb_buy triggers the first
        // switchFragment call.
        mRgGroup.setOnCheckedChangeListener(new RgOnCheckedChangeListener());
        mRgGroup.check(R.id.rb_buy);
    }
    private void switchFragment(BaseFragment oldFrag, BaseFragment newFrag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Re-selecting the shown fragment returns before any commit, so the transaction begun
        // above is left unused.
        if (oldFrag == newFrag) return;
        // When a fragment is already shown, it is hidden and the new one is added or shown in the
        // same transaction.
        if (oldFrag != null) {
            if (!newFrag.isAdded()) {
                ft.hide(oldFrag).add(R.id.fl_container, newFrag).commit();
            }else {
                ft.hide(oldFrag).show(newFrag).commit();
            }
        }else {
            // First switch: there is no previous fragment to hide.
            if (!newFrag.isAdded()) {
                ft.add(R.id.fl_container,newFrag).commit();
            }else ft.show(newFrag).commit();
        }
        showFragment = newFrag;
    }

    @Override
    protected void initView() {
        mRbBuy = get(R.id.rb_buy);
        mRbIdentify = get(R.id.rb_identify);
        mRbMy = get(R.id.rb_my);
        mRgGroup = get(R.id.rg_group);
    }
    private void checkPermissions() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        final String readStorage = Manifest.permission.READ_EXTERNAL_STORAGE;
        String location = Manifest.permission.ACCESS_COARSE_LOCATION;
        String camera = Manifest.permission.CAMERA;
        String state = Manifest.permission.READ_PHONE_STATE;
        String recording = Manifest.permission.RECORD_AUDIO;
        int checkPermission = ContextCompat.checkSelfPermission(this, permission);
        int readStorage2 = ContextCompat.checkSelfPermission(this, readStorage);
        int location2 = ContextCompat.checkSelfPermission(this, location);
        int camera2 = ContextCompat.checkSelfPermission(this, camera);
        int state2 = ContextCompat.checkSelfPermission(this, state);
        int recording2 = ContextCompat.checkSelfPermission(this, recording);
        // The request is sent if any one of the six permissions is missing.
        if (location2 != PackageManager.PERMISSION_GRANTED || camera2 != PackageManager.PERMISSION_GRANTED || checkPermission != PackageManager.PERMISSION_GRANTED || readStorage2 != PackageManager.PERMISSION_GRANTED || state2 != PackageManager.PERMISSION_GRANTED || recording2 != PackageManager.PERMISSION_GRANTED) {
            // All six permissions are requested together under request code 1, which
            // onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this, new String[]{permission, readStorage, camera, location, state, recording}, 1);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the six results by position, in the order they were requested; if any one is not
        // granted, the activity finishes.
        if (requestCode == 1 && (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED || grantResults[2] != PackageManager.PERMISSION_GRANTED || grantResults[3] != PackageManager.PERMISSION_GRANTED || grantResults[4] != PackageManager.PERMISSION_GRANTED || grantResults[5] != PackageManager.PERMISSION_GRANTED)) {
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back: the first press shows a hint, and a second press within 2000 ms ends the process.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // More than 2000 ms since the last hint shows the hint again, e.g. a press at t=5000
            // after one at t=2500 resets mExitTime to 5000.
            if (System.currentTimeMillis() - mExitTime > 2000L) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            // Back is consumed in both branches, so the default handling that would finish the
            // activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


/**
 * Maps each radio button id to its fragment and passes it to switchFragment together with the
 * fragment currently shown.
 */
private class RgOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener{
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_buy:
                switchFragment(showFragment,fragments.get(0));
                break;
                case R.id.rb_identify:
                switchFragment(showFragment,fragments.get(1));
                break;
                case R.id.rb_my:
                switchFragment(showFragment,fragments.get(2));
                break;
        }
    }
}
}
