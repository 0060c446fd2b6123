/*
 * Shows one bengbeng message as an alert on the current block's activity;
 * BlockManager.onBengbengInfoSuccess builds it and posts it to the block's handler. The last shown
 * title and content are kept in AppConfig to suppress repeats. AppConfig.rollIndex is advanced for
 * the next reply, stopping at the last item.
 */
package cn.galvizo;

final class InfoRunnable implements Runnable {
	  final BlockManager manager;
	  private final String title;
	  private final String content;
	  private final int optionType;
	  private final String optionContent;
	  private final int count;

	  InfoRunnable(BlockManager manager, String title, String content, int optionType, String optionContent, int count) {
	    this.manager = manager;
	    this.title = title;
	    this.content = content;
	    this.optionType = optionType;
	    this.optionContent = optionContent;
	    this.count = count;
	  }

	  @Override
	  public final void run() {
		  boolean flag = true;
           // 无上次记录，或标题和正文都与上次不同时才显示
           if ((AppConfig.lastTitle == null) || (AppConfig.lastContent == null)) {
               flag = true;
           } else {
        	   boolean flag0 = AppConfig.lastTitle.equals(title);
        	   
               boolean flag1 = AppConfig.lastContent.equals(content);
               // Because the test uses ||, a match in either field suppresses the alert; a new
               // title with unchanged content is not shown.
               flag = (flag0 || flag1) ? false : true;
           }

           if (flag) {
               AppConfig.lastTitle = title;
               AppConfig.lastContent = content;
               BlockManager.instance.currentBlock.getActivity().showAlert(
            		   BlockManager.instance.currentBlock, 
            		   title, 
            		   content, 
            		   optionType, 
            		   optionContent);
           }

           // rollIndex stops at count - 1: with count 3 it goes 0, 1, 2 and then stays at 2. It
           // advances even when the alert was suppressed.
           if (AppConfig.rollIndex < count - 1) {
               AppConfig.rollIndex++;
           }
	  }

}
