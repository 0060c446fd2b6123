/*
 * A block that requests no data and holds a reference to another block in linkedBlock; resuming
 * from another CBlockTradeColumn carries that reference over.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;

public class CBlockTradeColumn extends CBlock {
	protected CBlock		linkedBlock = null;
	
	public CBlockTradeColumn(Context context) {
		super(context);
	}
	
	public CBlockTradeColumn( Context context, AttributeSet attributeset ) {
		super(context, attributeset);
	}	

	@Override
	public void InitBlock()
	{
		super.InitBlock();
	}

	@Override
	public void OnDestroy()
	{
		super.OnDestroy();
	}

	@Override
	public boolean OnReSume(CBlock lastBlock) {
		boolean bOK;
		
		// Fails unless lastBlock is the same kind and the base resume succeeds.
		bOK = ( lastBlock instanceof CBlockTradeColumn ) ? true : false;
		if( bOK && super.OnReSume(lastBlock) ) {
			linkedBlock = ((CBlockTradeColumn)lastBlock).linkedBlock;
		} else {
			bOK = false;
		}
		return bOK;	
	}
	
	@Override
	public void RequestData() {
		// 不请求数据
	}
}
