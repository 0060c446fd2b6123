package cn.galvizo.ctrl;

import android.widget.TextView;

import java.util.Vector;

/**
 * A place to store references to this row's subViews so we don't have to
 * findViewById() every time we call getView().
 */
final class RowHolder
{

    /**
     * The owning adapter, kept alongside the cached views.
     */
    final FixedColumnAdapter owner;

    /**
     * View cache for name text view
     */
    TextView nameView = null;

    /**
     * View cache for stock code text view
     */
    TextView codeView = null;

    /**
     * View cache for stock price text view
     */
    TextView priceView = null;

    /**
     * View cache for row text view
     */
    Vector gridCells = new Vector();

    /**
     * Creates a holder for a row of the given adapter
     */
    RowHolder(final FixedColumnAdapter adapter)
    {
        owner = adapter;
    }

}
