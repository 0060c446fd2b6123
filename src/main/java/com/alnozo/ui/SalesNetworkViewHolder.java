/*
 * Caches the four TextViews of one sales branch row for reuse.
 */
package com.alnozo.ui;

import android.widget.TextView;

final class SalesNetworkViewHolder
{
  TextView distanceView;
  TextView numView;
  TextView roadView;
  TextView telView;
}
