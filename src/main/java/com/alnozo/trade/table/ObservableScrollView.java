package com.alnozo.trade.table;

public class ObservableScrollView extends android.widget.ScrollView {
}
