package com.alnozo.trade.ctrls.res;

public class ImageCache {
}
