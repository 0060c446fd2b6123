/*
 * Hides the search progress indicator first, then refreshes the displayed results.
 */
package com.alnozo.ui;

final class SearchDismissRunnable implements Runnable {
    final CBlockSimpleSearch search;

    SearchDismissRunnable(CBlockSimpleSearch cBlockSimpleSearch) {
        this.search = cBlockSimpleSearch;
    }

    @Override
    public final void run() {
        this.search.dismissPro(false);
        this.search.refreshResults();
    }
}
