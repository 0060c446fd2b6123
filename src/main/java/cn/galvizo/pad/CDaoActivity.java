/*
 * Pass-through activity with no screen of its own. It reads the launch intent's "params" bundle
 * and fills an empty message, URL or JSON value from saved preferences. It copies the page and
 * goods values into CStock's static state, then relaunches CStock with a rebuilt bundle and
 * finishes itself.
 */
package cn.galvizo.pad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.galvizo.BlockManager;
import cn.galvizo.pad.main.R;

public class CDaoActivity extends Activity {
	private int blockId;
	private int goodsId;
	private String goodsName;
	private String infoMsg;
	private String infoUrl;
	private String jsonObj;
	private boolean goodsFlag;
	
	protected SharedPreferences preferences;
	private String getLastSaved(String key)
	{
		return preferences.getString(key, "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Source of the fallback values read by getLastSaved; a key that is missing yields an
		// empty string.
		preferences = getSharedPreferences("PushService2", Context.MODE_PRIVATE); 
		Intent intent = getIntent();
		String action = intent.getAction();
        goodsFlag = false;
		if(action != null)
        {
        	Bundle params = intent.getBundleExtra("params");
        	if(action.contains("stockwidget://goodsid"))
        		goodsFlag = true;
        	if(params != null)
        	{
        	  String name = params.getString("name");
        	  // The bundle must carry a "name" string, because contains is called on it directly.
        	  if(name.contains("stockwidget://goodsid"))
        		goodsFlag = true;
        	 
        	  blockId = params.getInt("blockid");
        	  // One layout is redirected: a request for cstock_addzxg opens cstock_infotext_net,
        	  // and BlockManager receives the redirected id.
        	  if(blockId == R.layout.cstock_addzxg)
        		  blockId = R.layout.cstock_infotext_net;
        	  BlockManager.forwardPageLayoutId = blockId;
        	  goodsId = params.getInt("goodsid");
       		  goodsName = params.getString("goodsname");
       		  infoMsg = params.getString("infomsg");
       		  if(infoMsg == null || infoMsg.equals("")) // 为空时取上次保存的值
       			infoMsg = getLastSaved("nLastMsg");
       		  infoUrl = params.getString("infourl");
       		  if(infoUrl == null || infoUrl.equals(""))
       			infoUrl = getLastSaved("nLastURL");
       		  jsonObj = params.getString("jsonobj");
       		  if(jsonObj == null || jsonObj.equals(""))
       			jsonObj = getLastSaved("nLastObj");
        	}       	  
        }
		// CStock is updated only when an instance is live; the same values still travel in the new
		// intent below either way.
		if(CStock.instance != null)
		{
			CStock.instance.widgetLaunch = goodsFlag; // 标记是否从 stockwidget://goodsid 进入
			CStock.instance.goodsId = goodsId;
			CStock.startLayoutId = blockId;//赋值加载启动时的页面
			CStock.instance.goodsName = goodsName;
		}
		
		Bundle params = new Bundle();
		params.putInt("blockid", blockId);
		params.putInt("goodsid", goodsId);
		params.putString("goodsname", goodsName);
		params.putString("name", "stockwidget://goodsid=" + goodsId);
		params.putString("infomsg", infoMsg);
		params.putString("infourl", infoUrl);
		params.putString("jsonobj", jsonObj);
		intent = new Intent(this, CStock.class);
		intent.setAction("stockwidget://goodsid="+goodsId);
		// CLEAR_TOP brings an existing CStock forward instead of stacking a copy, and finish then
		// drops this activity from the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("params", params);
        startActivity(intent);
        
        finish();
	}
}
