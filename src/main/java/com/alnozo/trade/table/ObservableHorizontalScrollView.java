package com.alnozo.trade.table;

public class ObservableHorizontalScrollView extends android.widget.HorizontalScrollView {
}
