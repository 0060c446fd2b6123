/*
 * Caches the name and code text views of one search result row, so rebinding avoids findViewById.
 */
package com.alnozo.ui;

import android.widget.TextView;

final class SearchResultHolder {
    TextView codeView;

    TextView nameView;
    final SearchResultAdapter adapter;

    SearchResultHolder(SearchResultAdapter adapter) {
        this.adapter = adapter;
        this.nameView = null;
        this.codeView = null;
    }
}
