/*
 * Shows price-alert items from the launching intent as a three-line list and opens the tapped
 * stock. onResume reads a List of AlertItem from the "params" extra, keeps it for
 * NotifyItemClickListener, and maps each item to row text. The activity finishes itself whenever
 * it pauses.
 */
package cn.galvizo.pad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import cn.galvizo.ctrl.ThreeLineAdapter;
import cn.galvizo.pad.main.R;
import com.alnozo.data.AlertItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YMNotifyInfoList extends Activity{

	protected static final String tag = YMNotifyInfoList.class.getSimpleName();
	protected ListView listView = null;
	protected ThreeLineAdapter adapter = null;
	protected ArrayList listData = null;
	/**
	 * NotifyItemClickListener indexes this list by row position. Rows match indexes only while the
	 * list holds no null items, because a null item gets no row.
	 */
	List notifyInfos;
	
	@Override
	  public void finish() {
		  super.finish();
	  }

	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.cstock_notifyinfolist);
	  }

	  @Override
	  protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	  }


	  @Override
	  protected void onPause() {
		super.onPause();
		// Finishing on pause closes the list as soon as anything else comes to the front,
		// including the goods page it launches.
		finish();
	  }

	  @Override
	  protected void onResume() {
		super.onResume(); 
	  	Intent intent = getIntent();
	  	if(intent != null && intent.getExtras() != null){
	  			Serializable serial = intent.getSerializableExtra("params");
	  			if(serial instanceof List){
	  				@SuppressWarnings("unchecked")
	  				List list = (List)serial;
					notifyInfos = list;
	  				ArrayList data = new ArrayList();
	  				int size = (list == null ? 0 : list.size());
	  				for (int i = 0; i < size; i++) {
	  				  AlertItem notifyInfo = (AlertItem)list.get(i);
	  				  if(notifyInfo != null)
					  {
	  					  String code = notifyInfo.detail;
	  					  String name = notifyInfo.title;
	  					  String description = notifyInfo.time;
	  					  String cbe_name = notifyInfo.level;
	  					  HashMap map = new HashMap();
	  					  // For example, title "A", detail "600", and time "9.5" give row 1
	  					  // "A(600)  预警价格：9.5"; level fills row 2, and row 3 is blank.
	  					  map.put("r_row1", name+"("+code+")"+"  预警价格："+description);
	  					  map.put("r_row2", cbe_name);
	  	                  map.put("r_row3", "");
							data.add(map);
					  }
	  				}
	  				listData = data;
	  			}
	  			String initLog = "InitListData..."+listData.toString();
	  	    }
	  	// 创建列表清单
	    listView = (ListView)this.findViewById(R.id.info_list_content);
	    // 加载列表数据
	    if(listView != null)
	    {
	    	// With no rows, no new adapter is built; an adapter from an earlier resume, if any, is
	    	// attached again.
	    	boolean data_id_empty = (listData == null || listData.size() == 0);
	    	if(!data_id_empty){
	    		adapter = new ThreeLineAdapter(this, listData, new String []{"r_row1","r_row2","r_row3"}, new int []{R.id.r_row1, R.id.r_row2, R.id.r_row3}); 
		        adapter.alignLeft();
	    	}
	        if(adapter != null)
	        {
	        	listView.setAdapter(adapter);
	        	listView.setOnItemClickListener(new NotifyItemClickListener(this));
	        }
	    }

	  }

	  @Override
	  protected void onStart() {
		super.onStart();
	
	  }
}
