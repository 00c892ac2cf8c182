package com.bramerex.xiannuhenmang.model;

// reply to an order-details request the screen never sends; nothing is read from it
public class ShopOrderDetailsBean {
}
