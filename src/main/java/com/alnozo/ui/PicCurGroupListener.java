/*
 * Applies a change of indicator selection to a horizontal indicator parent and stores it.
 * Direction 0 only selects the group; any other direction may reload the current history chart and
 * then highlights the child. The three ids are then passed on as offsets and width and saved as
 * preferences.
 */
package com.alnozo.ui;

import android.view.ViewGroup;

import cn.galvizo.ctrl.CTrlHorizontalIndParent;
import cn.galvizo.ctrl.TripleIndexListener;
import cn.galvizo.data.Indicator;
import cn.galvizo.data.NamedList;
import com.alnozo.data.PrefValue;

final class PicCurGroupListener implements TripleIndexListener {
	
	private final CTrlHorizontalIndParent parent;
	
	private final NamedList indicatorList;
	
	final CBlockPiccurGroup group;

	PicCurGroupListener(CBlockPiccurGroup paramCBlockPiccurGroup, CTrlHorizontalIndParent paramCTrlHorizontalIndParent, NamedList paramNamedList) {
		this.group = paramCBlockPiccurGroup;
		this.parent = paramCTrlHorizontalIndParent;
		this.indicatorList = paramNamedList;
	}

	@ Override
	public void onIndexChanged(int groupID, int headerID, int direction) {
		String str = "groupID : " + groupID
   				   +" headerID : " + headerID
   				   +" direction : " + direction;
		
       if ( direction == 0 ){
       
    	   parent.setSelectedIndex(groupID);
       }else{
    	   // With a non-zero direction, only group 0 with a history page showing loads the
    	   // indicator at headerID from the list and requests fresh data.
    	   if ( groupID == 0 ){      		 
    		   ViewGroup v = group.getCurrentPage();
     	 	   if ( v instanceof CBlockPicHis ){
     	 		   ((CBlockPicHis)v).setDataConfig((Indicator)(indicatorList.getItems().get(headerID)));
     	 		   ((CBlockPicHis)v).RequestData(); 
     	 	   }       
    	   }
       
    	   parent.highlightChild(groupID, headerID, direction);
       }
       // These calls run for every direction, after the select or highlight step.
       parent.setLeftOffset(groupID);
       parent.setRightOffset(headerID);
       parent.setTotalWidth(direction);
       
       group.getActivity().savePreference(new PrefValue("pichisindgroup",groupID));
       group.getActivity().savePreference(new PrefValue("pichisindheader",headerID));

	}

}
