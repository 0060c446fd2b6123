/*
 * Starts a search after each edit that leaves the search input with at least two characters.
 */
package com.alnozo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final CBlockSimpleSearch search;

    SearchTextWatcher(CBlockSimpleSearch cBlockSimpleSearch) {
        this.search = cBlockSimpleSearch;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text;
        // The text is read from searchInput rather than from the editable passed in.
        if ((text = this.search.searchInput.getText().toString()).length() >= 2) {
            this.search.search(text);
        }

    }

    /**
     * Only the after-change hook does any work.
     */
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
