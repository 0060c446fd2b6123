/*
 * Loads entrust rows page by page through RequestSender and hands the collected rows to one
 * DataLoadedListener. requestData turns a "key=value&..." string into a request record. onComplete
 * decodes each "entrust" reply and appends its sub-rows to the shared records vector. While the
 * reply's continuation byte says more rows follow, it sends the same request again with the row
 * count so far. When paging stops or a reply fails, publishRecords turns the rows into menu
 * options for AppConfig and notifies the listener; reset must run before a new load because rows
 * and paging state persist in the shared instance.
 */
package com.alnozo.trade.update;

import cn.galvizo.AppConfig;
import cn.galvizo.data.MenuOption;

import com.alnozo.trade.attr.ControlCache;
import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.attr.Request;
import com.alnozo.trade.attr.RequestCallback;
import com.alnozo.trade.attr.RequestSender;
import com.alnozo.trade.attr.SessionHub;
import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.ctrls.packet.PacketHandler;
import com.alnozo.trade.ctrls.packet.PacketReader;
import com.alnozo.trade.debug.PacketDebug;
import com.alnozo.trade.protocol.buffer.ExtensionBuffer;
import com.alnozo.trade.protocol.info.StockInfo;
import com.alnozo.trade.util.ValueParser;
import com.alnozo.trade.main.CTrade;

import java.util.Iterator;
import java.util.Vector;

public final class EntrustDataLoader
  implements RequestCallback
{
  /**
   * Lazily created by getInstance, so one loader is shared by all callers.
   */
  public static EntrustDataLoader instance = null;
  public DataLoadedListener listener;
  /**
   * Number of rows gathered so far, passed along with each follow-up page request; zero for the
   * first page.
   */
  public int pendingCount = 0;
  /**
   * Starts true and is then set from each reply's continuation byte; reset restores it.
   */
  private boolean hasMore = true;
  private Vector records = new Vector();
  /**
   * Id and parameter string of the last request, reused to ask for the next page.
   */
  int requestId = -1;
  private String requestParams = null;

  public static EntrustDataLoader getInstance()
  {
    if (instance == null)
      instance = new EntrustDataLoader();
    return instance;
  }

  /**
   * Builds one MenuOption for each stored row whose code field (8105) is exactly six characters,
   * skipping the others. It then merges them into the AppConfig defaults and notifies the listener
   * with the given flag and vector. Nothing happens at all when no listener is set.
   */
  private void publishRecords(boolean paramBoolean, Vector paramVector)
  {
    if (this.listener != null)
    {
      Vector localVector = new Vector();
      Iterator localIterator = this.records.iterator();
      while (localIterator.hasNext())
      {
        DataRecord localDataRecord = (DataRecord)localIterator.next();
        String code = localDataRecord.getString(8105);
        if ((code == null) || (code.length() != 6))
          continue;
        // The stock is looked up so flagged codes can be shifted; for example 600000 on a flagged
        // stock becomes 1600000.
        StockInfo localStockInfo = SessionHub.streamReader.find(code);
        int i;
        // Codes of flagged stocks are shifted by 1000000
        if ((localStockInfo != null) && (localStockInfo.hasMarketOffset()))
          i = 1000000 + localDataRecord.getInt(8105);
        else
          i = localDataRecord.getInt(8105);

        String name = localDataRecord.getString(8106);
        localVector.add(new MenuOption(i, name));
      }

      AppConfig.needsMerge = true;
      AppConfig.mergeDefaults(localVector);
      this.listener.dataLoaded(paramBoolean, paramVector);
    }
  }

  /**
   * Entries without '=' are dropped, as are entries whose key parses to zero or less. Only the
   * first '=' splits, so "8106=a=b" stores "a=b" under 8106. A blank or null string sends an empty
   * record.
   */
  public final void requestData(int paramInt, String paramString)
  {
    this.requestId = paramInt;
    this.requestParams = paramString;
    DataRecord localDataRecord = new DataRecord();
    if ((paramString != null) && (paramString.trim().length() > 0))
    {
      String[] arrayOfString = paramString.split("\\&");
      if ((arrayOfString != null) && (arrayOfString.length > 0))
      {
        int count = arrayOfString.length;
        for (int index = 0; index < count; ++index)
        {
          int separator = arrayOfString[index].indexOf("=");
          if (separator != -1)
          {
            int key = ValueParser.parse(arrayOfString[index].substring(0, separator));
            
            String value = arrayOfString[index].substring(separator + 1);
            if (key > 0)
              localDataRecord.put(key, value);
          }
        }
      }
    }
    Vector localVector = new Vector();
    localVector.add(localDataRecord);
    RequestSender.getInstance().sendRequest(paramInt, this, localVector, this.pendingCount);
  }

  /**
   * Removes the request from ControlCache first. Only replies named "entrust" are handled, and
   * true is returned in every case.
   */
  @Override
  public final boolean onComplete(Request paramRequest)
  {
    ControlCache.getInstance().remove(paramRequest);
    String str = paramRequest.getName();
    int i = paramRequest.getStatusCode();
    if (str.equals("entrust"))
    {
      PacketHandler localPacketHandler = (PacketHandler)paramRequest;
      if (localPacketHandler.isSuccess())
      {
        // If no decoder exists for the status code, no rows are added and nothing is published.
        PacketReader localPacketReader = CTrade.m_structFactory.getDecoder(i);
        if (localPacketReader != null)
        {
          DataRecord localDataRecord = localPacketReader.record;
          Vector localVector = localPacketReader.subRecords;
          if (localDataRecord != null)
          {
            localDataRecord.put(4444, localPacketHandler.responseText);
            // A value of 49 in byte 8390 means another page follows; any other value ends paging.
            int flag = localDataRecord.getByte(8390);
            this.hasMore = (flag == 49);
          }
          this.records.addAll(localVector);
          if (this.hasMore)
          {
            // The next page request carries the count of rows already held, so requests repeat
            // until the flag clears.
            this.pendingCount = this.records.size();
            requestData(this.requestId, this.requestParams);
          }
          else
          {
            publishRecords(true, this.records);
          }
        }
        PacketDebug.getInstance().dumpResponse(i, localPacketReader);
      }else
      {
    	  // On failure the reply text becomes a single error row under key 4444. That row is
    	  // appended to the stored rows, shown in an alert, and published with a false flag.
    	  DataRecord localErrorRecord = new DataRecord();
          localErrorRecord.put(4444, localPacketHandler.responseText);
          Vector localErrorVector = new Vector();
          localErrorVector.add(localErrorRecord);
          this.records.addAll(localErrorVector);
          
          EmMethod.ZXGresult = false;
          if (localErrorVector.size() > 0)
          {
            String message = EmMethod.getStringFromExpress("", (DataRecord)localErrorVector.get(0));
            ExtensionBuffer localExtensionBuffer = new ExtensionBuffer();
            localExtensionBuffer.append(message);
            CTrade.m_errorManager.showAlert("系统提示", message, "确定")
                .setOnDismissListener(new EntrustDismissListener(this));
          
          }
          
          publishRecords(false, this.records);
      }
     
    }
    return true;
  }

  public final void reset()
  {
    this.hasMore = true;
    this.pendingCount = 0;
    // Clears the accumulated rows so the next load starts again from the first page.
    this.records.clear();
  }

  /**
   * Returns the live vector, which later pages and reset modify.
   */
  public final Vector getRecords()
  {
    return this.records;
  }
}
