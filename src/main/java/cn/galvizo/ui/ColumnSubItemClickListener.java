/*
 * Click handler for one subtitle in the column's top grid bar: it records the child index, builds
 * a group->item label, passes it with the item's code to the info title and has the title request
 * fresh data.
 */
package cn.galvizo.ui;

import android.view.View;

import java.util.List;

final class ColumnSubItemClickListener implements View.OnClickListener
{
	private final int index;
	final ColumnGroupClickListener owner;

	ColumnSubItemClickListener(ColumnGroupClickListener g, int index)
	{
		owner = g;
		this.index = index;
	}

	public final void onClick(View v)
	{
		owner.column.selectedChild = index;

		String nt = (String) owner.column.groupTitles.get(owner.column.selectedGroup);
		String cn = ((ColumnItem) ((List) owner.column.groupItems.get(owner.column.selectedGroup))
				.get(index)).name;
		short subCode = ((ColumnItem) ((List) owner.column.groupItems.get(owner.column.selectedGroup))
				.get(index)).code;

		// An empty group title yields just the item name; otherwise, e.g. group A and item B give
		// A->B.
		if (nt.length() > 0)
		{
			nt = (new StringBuilder(String.valueOf(nt))).append("->")
					.toString();
		}
		
		CBlockInfoTitle title = owner.column.infoTitle;
		if (title != null)
		{
			title.setBlockInfo(owner.column,
					(new StringBuilder(String.valueOf(nt))).append(cn)
							.toString(), subCode);
			// For code 400, when roll info exists, those items are handed to the title first.
			if ((subCode == 400)
					&& (CBlockColumnView.m_vRollInfo.size() > 0))
			{
				title.setInfoItems(CBlockColumnView.m_vRollInfo);
				title.m_bSocketed = true;
			}

			// A group with a single item shows only the group title in the view title.
			if (((List) owner.column.groupItems.get(owner.column.selectedGroup)).size() > 1)
				owner.column
						.SetTitleView((new StringBuilder(
								String.valueOf((String) ((List) owner.column.groupTitles)
										.get(owner.column.selectedGroup)))).append(
								"->").append(cn).toString());
			else
				owner.column.SetTitleView((String) owner.column.groupTitles
						.get(owner.column.selectedGroup));
			title.m_bSocketed = false;
			title.m_bOutofTest = false;
			title.RequestData();
		}

		owner.column.topGridBar.selectItem(v);
		v.setSelected(true);

	}
}
