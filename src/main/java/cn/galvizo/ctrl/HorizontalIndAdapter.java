/*
 * Binds a list of NamedList groups to rows that each hold one CTrlHorizontalIndScroll. Each row
 * shows its group's name as a single title. The names of the group's Indicator items become the
 * scrollable texts. Rows are inflated from one layout or recycled, and the scroll view is cached
 * in the row's tag.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.galvizo.data.Indicator;
import cn.galvizo.data.NamedList;
import cn.galvizo.pad.main.R;

import java.util.ArrayList;

/**
 * Adapter to display the items in <code>CTrlHorizontalIndScroll</code> rows
 * 
 */
public final class HorizontalIndAdapter extends BaseAdapter
{
	public ArrayList items = new ArrayList();
	public int layoutRes = 0;
	public Context context;

	public HorizontalIndAdapter(final Context context, final ArrayList items)
	{
		this.context = context;
		this.items = items;
		
		layoutRes = R.layout.sywg_horizontal_indscroll_items;
	}

	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(final int pos)
	{
		return items.get(pos);
	}

	@Override
	public final long getItemId(final int i)
	{
		return 0;
	}

	@Override
	public final View getView(final int group, final View subRow,
			final ViewGroup viewGroup)
	{
		ViewGroup currentRow = null;
		
		// A new row is inflated only when the context is an Activity, because its layout inflater
		// is used.
		if (subRow == null)
		{
			if (context instanceof Activity) {
				currentRow = (ViewGroup) ((Activity) context).getLayoutInflater().inflate(layoutRes, viewGroup, false);
			}
		}
		else
		{
			currentRow = (ViewGroup) subRow;
		}
		
		// The holder is stored as the row's tag, so the findViewById lookup runs once per inflated
		// row.
		ScrollHolder holder = (ScrollHolder) currentRow.getTag();
		if (holder == null) {
			holder = new ScrollHolder();
			holder.scrollView = (CTrlHorizontalIndScroll) currentRow.findViewById(R.id.sywg_ctrl_horizontal_indscroll_item);
			
			currentRow.setTag(holder);
		}

		NamedList group_data = (NamedList) getItem(group);
		ArrayList item_data = null;
		// The texts are only set when the group has an item list. For three Indicators they are
		// their three names, and the title array always holds just the group name.
		item_data = group_data.getItems();
		if (item_data != null)
		{
			String arrItems[] = new String[item_data.size()];
			for (int i = 0; i < arrItems.length; i++)
			{
				arrItems[i] = ((Indicator) item_data.get(i)).getName();
			}
			if (holder.scrollView != null)
			{
				String arrTmp[] = new String[1];
				arrTmp[0] = group_data.getName();
				holder.scrollView.setTexts(arrTmp, arrItems);
			}
		}
		
		return currentRow;
	}
	
}
