/*
 * Dismiss listener that resets the shared search text, closes its block's search dialog, drops the
 * reference to it and empties the search field.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.EditText;

final class SearchDismissListener implements DialogInterface.OnDismissListener
{
	final CBlock block;
	private final EditText searchEdit;

	SearchDismissListener(CBlock b, EditText e)
	{
		block = b;
		searchEdit = e;
	}

	public final void onDismiss(DialogInterface arg0)
	{
		// ggSearchTextTemp is static, so clearing it here affects every block.
		CBlock.ggSearchTextTemp = "";

		if (block.m_SearchDialog != null)
			block.m_SearchDialog.dismiss();

		if (searchEdit != null)
			searchEdit.setText("");
		block.m_SearchDialog = null;
	}
}
