/*
 * Shows a full-screen consent dialog with a permissions notice, a WebView that loads the address
 * passed to the constructor, two links that open the agreement screen, and agree/disagree views.
 * The whole view is built from the constructor, so callers can attach a disagree listener right
 * after creating it. Tapping agree runs four steps in order: it dismisses the dialog, calls
 * PrivacyAgreement.agreed, stores the consent flag through SharedPreferencesCompat, and starts the
 * main activity. The dialog cannot be closed by back or by an outside touch.
 */
package com.bramerex.xiannuhenmang.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.bramerex.xiannuhenmang.R;
import com.bramerex.xiannuhenmang.activity.ShopAgreementActivity;
import com.bramerex.xiannuhenmang.activity.ShopMianActivity;
import com.bramerex.xiannuhenmang.activity.ShopStartActivity;
import com.vondear.rxui.view.dialog.RxDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AgreementDialog extends RxDialog {


    /**
     * Both addresses are used only to build CONTENT; the WebView loads the address given to the
     * constructor instead.
     */
    private static final String REGISTER_URL = "http://203.0.113.10:9091/agreement/seeagreement?keyword=%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE";
    private static final String AGREEMENT_URL = "http://203.0.113.10:9091/agreement/seeagreement?keyword=%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96";
    /**
     * HTML consent text that links to the two agreement URLs above; it is not bound to any view.
     */
    private static final String CONTENT = "\t\t\t\t服务协议及隐私政策 亲爱的用户，为保证您的权益，请阅读并理解<a href="
            + AGREEMENT_URL + ">《隐私权政策》</a>和<a href="
            + REGISTER_URL + ">《用户协议》</a>，的条款内容，并留意粗体及下划线标识的部分，以了解您的义务和权力。您阅读过程中，若对相关协议或其中条款有任何疑问，可咨询我门的平台客服。请您在充分理解并接受以上协议的内容后，点击同意。我们将严格按照协议内容执行，尽力为您提供更好的服务。<br>";

    /**
     * Kept from the constructor for starting activities and opening preferences; the inherited
     * mContext is used only for inflating the layout.
     */
    private Context context;
    private WebView mWbAgreement;
    private TextView mTvAgree, mTvDisagree;
    /**
     * Supplied by the caller; agreed() is invoked when the agree view is tapped.
     */
    private PrivacyAgreement agreement;
    private TextView mText;
    private TextView mTvYhxy;
    private TextView mTvYsxy;
    private String mYongHuXieYiUrl;


    /**
     * initView runs here, so every view field is set once construction returns; mYongHuXieYiUrl is
     * the page the WebView loads.
     */
    public AgreementDialog(Context context, PrivacyAgreement agreement, String mYongHuXieYiUrl) {
        super(context);
        this.context = context;
        this.agreement = agreement;
        this.mYongHuXieYiUrl = mYongHuXieYiUrl;
        initView();
    }


    /**
     * Until this is called, the disagree view has no listener. Because back and outside touches
     * are disabled, agree is then the only view in the dialog that closes it.
     */
    public void setCancelListener(View.OnClickListener listener) {
        this.mTvDisagree.setOnClickListener(listener);
    }

    private void initView() {
        // Inflated with a null parent, so the window attributes below size it: full width and
        // height, light dim, and a transparent decor view with no padding, so only the layout's
        // own background shows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_agreement, null);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.1f;
        window.setAttributes(lp);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        decorView.setBackgroundColor(Color.TRANSPARENT);
        mWbAgreement = (WebView) view.findViewById(R.id.wb_agreement);
        mTvAgree = (TextView) view.findViewById(R.id.tv_agree);
        mTvDisagree = (TextView) view.findViewById(R.id.tv_disagree);
        mText = (TextView) view.findViewById(R.id.text);
        mTvYhxy = (TextView) view.findViewById(R.id.tv_yhxy);
        mTvYsxy = (TextView) view.findViewById(R.id.tv_ysxy);
        // Both agreement links open the same activity and differ only in the "title" extra they
        // pass.
        mTvYhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShopAgreementActivity.class);
                intent.putExtra("title", "用户协议");
                context.startActivity(intent);
            }
        });
        mTvYsxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShopAgreementActivity.class);
                intent.putExtra("title", "隐私政策");
                context.startActivity(intent);
            }
        });

        mText.setText("\n" +
                "1.为保障服务所需，我们会申请系统权限收集设备信息，并申请相册权限用于拍照、发布内容\n" +
                "2.为帮助你在app拨打咨询热线，我们可能会申请拨打电话权限\n" +
                "3.摄像头、GPS、相册等敏感权限不会默认打开，只有经过您明确授权才能实现相关功能，你可以拒绝不会影响使用其它的功能");

        // type is initialised to 0 and never changed here, so this branch always runs. Wide
        // viewport combined with overview mode scales the page to the WebView's width.
        if (type==0){
                WebSettings webSettings = mWbAgreement.getSettings();
                //设置使用够相应webview大小
                webSettings.setUseWideViewPort(true);
                //缩放至屏幕大小
                webSettings.setLoadWithOverviewMode(true);
                mWbAgreement.loadUrl(mYongHuXieYiUrl);
        }

        // dismiss runs first, then the caller's callback, then the preference write, and finally
        // the main activity is started from this dialog's context.
        mTvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                agreement.agreed();

                // 存入数据
                SharedPreferences sp = context.getSharedPreferences(ShopStartActivity.FILE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // agreementValue is always the String "0", so the branch taken stores the string "0"
                // under the key "agreement" in the start screen's preference file.
                if (agreementValue instanceof String) {
                    editor.putString("agreement", (String) agreementValue);
                } else if (agreementValue instanceof Integer) {
                    editor.putInt("agreement", (Integer) agreementValue);
                } else if (agreementValue instanceof Boolean) {
                    editor.putBoolean("agreement", (Boolean) agreementValue);
                } else if (agreementValue instanceof Float) {
                    editor.putFloat("agreement", (Float) agreementValue);
                } else if (agreementValue instanceof Long) {
                    editor.putLong("agreement", (Long) agreementValue);
                } else {
                    editor.putString("agreement", agreementValue.toString());
                }
                // Writes the "agreement" entry, using apply when Editor has it and commit
                // otherwise.
                SharedPreferencesCompat.apply(editor);

                Intent intent = new Intent(context, ShopMianActivity.class);
                context.startActivity(intent);
            }
        });
        // Turning off both outside-touch and back cancellation forces an explicit choice in the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(view);
    }

    /**
     * Field initializers run after super() but before the constructor body, so agreementValue
     * and type already hold these values when initView runs.
     */
    Object agreementValue = "0";
    private int type = 0;


    /**
     * Callback interface the creator of the dialog implements.
     */
    public interface PrivacyAgreement {

        void agreed();

        void outApp();
    }


    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when this nested class is first used; it is null if Editor has no public
         * apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * Invokes the cached apply method by reflection and returns. If the method is missing, or
         * the call throws one of the three caught exceptions, the exception is dropped and commit
         * writes the changes synchronously instead.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }


}
