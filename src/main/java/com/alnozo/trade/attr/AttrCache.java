package com.alnozo.trade.attr;

public class AttrCache {
}
