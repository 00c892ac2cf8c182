package com.bramerex.xiannuhenmang.activity;

/**
 * About us: the page the server keeps under the keyword "关于我们" (the title extra settings passes).
 */
public class ShopAboutUsActivity extends ShopAgreementActivity {
}
