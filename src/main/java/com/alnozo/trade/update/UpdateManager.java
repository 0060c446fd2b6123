/*
 * Keeps the app's downloadable resources current. fetchUpdateList pulls update.xml from a site and
 * fills the shared items map, CTrade's site list and its screen theme versions. performUpdate then
 * compares each entry with the versions saved in the "updatedata" record, or with the bundled XML
 * versions before any save. It downloads newer files into CTrade's static data fields and the
 * record store, and registers image URLs with ImageCache. One HttpClientWrapper is created lazily
 * and shared by downloads until it is released, and the static debug flags come from update.xml.
 */
package com.alnozo.trade.update;

import android.content.Context;
import android.util.Xml;

import cn.galvizo.pad.main.R;

import com.alnozo.trade.attr.DataRecord;
import com.alnozo.trade.attr.StreamTextReader;
import com.alnozo.trade.config.ConfigLoader;
import com.alnozo.trade.ctrls.res.ImageCache;
import com.alnozo.trade.util.ValueParser;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.network.HttpClientWrapper;
import com.alnozo.trade.network.NetworkChecker;
import com.alnozo.trade.storage.DataReader;
import com.alnozo.trade.storage.DataWriter;
import com.alnozo.trade.storage.RecordStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class UpdateManager
{
	/**
	 * Set by fetchUpdateList from the class element's ver_debug attribute; when true, the cached
	 * path of performUpdate downloads every present entry regardless of version.
	 */
	public static boolean verDebug = false;  //版本debug宏
	/**
	 * Set from the ui_debug attribute; not read within this class.
	 */
	public static boolean uiDebug = false;   //界面debug宏
	
	private static UpdateManager instance = null;
		
	/**
	 * Entries parsed from update.xml, keyed by the i element's name attribute; performUpdate looks
	 * up "res", "theme", "TransBusinessEx" and "images".
	 */
	private HashMap items = new HashMap();
	/**
	 * Error messages keyed like items; performUpdate copies them onto the matching items.
	 */
	private HashMap m_errors = new HashMap();
	
	/**
	 * Created by downFile on first use and nulled by releaseHttpClient, so one batch of downloads
	 * can reuse a single client.
	 */
	HttpClientWrapper httpClient = null;
	
	public static UpdateManager getInstance()
	{
		if(instance == null)
			instance = new UpdateManager();
		
		return instance;
	}
	
	/**
	 * Reads one entry in the order Write produces it: an int version, then the URL and error
	 * strings. Any read failure yields null instead of throwing, so a short record leaves the
	 * later entries null.
	 */
	private UpdateItem Parse(DataReader is)
	{
		UpdateItem item = null;
		try
		{
			int ver = is.readInt();
			String url = is.readString();
			String error = is.readString();
			item = new UpdateItem(this,ver,url,error);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			item = null;
		}
		
		return item;
	}
		
	//加载cache文件
	private HashMap loadCacheUpdateItems(Context context)
	{
		HashMap items = null;

		// Without the database there is no cache, and null tells performUpdate to compare against
		// the bundled versions instead.
		if(RecordStore.databaseExists(context,"emstock.db"))
		{		
			RecordStore rs = null;
			try
			{			
				rs = RecordStore.open(context, "emstock.db","resdata");
				byte[] data = rs.get("updatedata");
				if(data != null)
				{
					items = new HashMap();
					DataReader is = new DataReader("",data);
					// Entries are stored by position with no names, so this order must match the
					// Write calls in performUpdate.
					items.put("res", Parse(is));
					items.put("theme", Parse(is));
					items.put("TransBusinessEx", Parse(is));
					items.put("images", Parse(is));
					is.close();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(rs != null)
				{
					rs.close();	
					rs = null;
				}
			}
		}
		return items;
	}
	
	/**
	 * Silently skips a null writer or item, and only prints exceptions, so the caller can still
	 * store a partial record.
	 */
	private static void Write(DataWriter dw,UpdateItem item)
	{
		if(dw == null || item == null)return;
		try
		{
			dw.writeInt(item.version);
			dw.writeString(item.url);
			dw.writeString(item.errorMessage);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps the previously cached entry when there is one. Otherwise it returns a version-0 copy
	 * of the new entry, so any later list with a version above 0 still counts as newer; for
	 * example, server version 3 stays pending.
	 */
	private UpdateItem staleItem(UpdateItem newItem, UpdateItem oldItem)
	{
		if(oldItem != null) return oldItem;
		return new UpdateItem(this, 0, newItem.url, newItem.errorMessage);
	}
	
	/**
	 * Removes the old value before putting the new one. Every exception is swallowed, so a failed
	 * save goes unreported and the key may end up absent.
	 */
	private static void save(String info,byte[] data,Context context)
	{
		if(info == null || data == null)return;
		
		try
		{
			RecordStore rs = RecordStore.open(context, "emstock.db","resdata");
			rs.remove(info);
			new DataWriter();
			DataWriter dw = new DataWriter();
			dw.writeBytes(data);
			rs.put(info, dw.buffer.toByteArray());
			rs.close();rs = null;
			dw.close();
		}catch(Exception e)
		{			
		}
	}
	
	/**
	 * Returns null when the URL is null, there is no context or network, the status is not 200, or
	 * an IOException occurs. Otherwise it returns the decoded text re-encoded with the platform
	 * default charset. The early returns leave httpClient open, and fetchUpdateList and
	 * performUpdate release it afterwards.
	 */
	private byte[] downFile(String url)
	{
		if(url == null) return null;
		String strData = "";
		byte[] netData = null;
		try
		{
			HttpGet httpRequest = new HttpGet(url);
			Context context = CTrade.m_instance.getContext();
			if(context == null || !NetworkChecker.isNetworkAvailable(context))
			{
				return netData;
			}
			if(this.httpClient == null)
				this.httpClient = new HttpClientWrapper(context);
			HttpResponse httpResponse = this.httpClient.execute(httpRequest);
			if(httpResponse.getStatusLine().getStatusCode() != 200){
				return netData;
			}
			// The three config XML files are decoded from their raw bytes by StreamTextReader.
			// Lowercasing the URL lets "TransBusinessEx.xml" match as well.
			if( url.toLowerCase().contains("res.xml")
			||  url.toLowerCase().contains("theme.xml")
			||  url.toLowerCase().contains("transbusinessex.xml"))
			{
				InputStream is = httpResponse.getEntity().getContent();
				ByteArrayOutputStream output =new ByteArrayOutputStream();
				int c;
				// Copies the whole body into memory one byte at a time before decoding.
				while((c = is.read())!=-1){
					output.write(c);
				}
				StreamTextReader str = new StreamTextReader();
				byte []bb = output.toByteArray();
				output.toByteArray();
				ByteArrayInputStream bai = new ByteArrayInputStream(bb,0,bb.length);
				strData = str.readText(new DataInputStream(bai));
			}
			else
			{
				strData = HttpClientWrapper.readResponse(httpResponse);
			}
		}catch(IOException e)
		{
			return netData;
		}
		
		// Reached only on success; every failure path has already returned.
		this.releaseHttpClient();
		
		// An empty body gives a zero-length array, which performUpdate treats the same as a failed
		// download.
		netData = strData.getBytes();
		
		return netData;
	}
	
	private void releaseHttpClient()
	{
		if(this.httpClient != null)
		{
			this.httpClient.close();
			this.httpClient = null;
		}
	}
	
	/**
	 * Returns null when the database or the key is missing or the read fails; performUpdate
	 * assigns that null straight into CTrade's data fields.
	 */
	private static byte[] loadCache(String info,Context context)
	{
		byte[] data = null;
		if(RecordStore.databaseExists(context,"emstock.db"))
		{
			RecordStore rs = null;
			try
			{			
				rs = RecordStore.open(context, "emstock.db","resdata");
				data = rs.get(info);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
		}
		return data;
	}

	/**
	 * Shared ImageCache, fetched lazily and reset at the start of every performUpdate.
	 */
	public static ImageCache imageCache = null;
	/**
	 * Becomes true once any file in the current pass has been downloaded and saved; it gates the
	 * rewrite of the updatedata record.
	 */
	private boolean _bUpdated = false;

	//从网上下载更新文件，并进行版本的比较
	//并将版本较新的，下载保存到资源包中
	public String performUpdate(String m_updateSite, Context context)
	{
		if(imageCache == null)
			imageCache = ImageCache.getInstance();
		// Resetting first means only image URLs registered during this run remain in the cache.
		imageCache.reset();
	    String s = "";
	    s = fetchUpdateList(m_updateSite,true);

	    // fetchUpdateList returns "" both on success and on some failures, such as a null download
	    // or an unexpected exception, so this branch runs in either case.
	    if (s.length() == 0)
	    {
	       	if (items.size() > 0)
	       	{
	       		if(m_errors.size() > 0)
	       		{
	       			if(items.containsKey("res"))
	       			{
	       				if(m_errors.containsKey("res"))
	       					((UpdateItem)items.get("res")).errorMessage = (String)m_errors.get("res");
	       			}
	       			if(items.containsKey("theme"))
	       			{
	       				if(m_errors.containsKey("theme"))
	       					((UpdateItem)items.get("theme")).errorMessage = (String)m_errors.get("theme");
	       			}
	       			if(items.containsKey("TransBusinessEx"))
	       			{
	       				if(m_errors.containsKey("TransBusinessEx"))
	       					((UpdateItem)items.get("TransBusinessEx")).errorMessage = (String)m_errors.get("TransBusinessEx");
	       			}
	       			if(items.containsKey("images"))
	       			{
	       				if(m_errors.containsKey("images"))
	       					((UpdateItem)items.get("images")).errorMessage = (String)m_errors.get("images");
	       			}
	       		}
	       	}
	    }

		try
		{
			// Null when no updatedata record exists yet, as on a first run; each entry is then
			// compared with the version inside its bundled XML resource.
			HashMap cachedUpItems = loadCacheUpdateItems(context);
			// Entries that were newer but failed to download; their stale forms replace the fresh
			// ones when the record is saved.
			HashMap failed = new HashMap();
			_bUpdated = false;
			if(cachedUpItems == null)
			{
				if(((UpdateItem)items.get("res")) != null)
				{
					//从网络上下载资源文件
					ConfigLoader cl = ConfigLoader.getInstance(context);
					int v =  cl.readXmlVersion(R.xml.res);
					// For example, bundled version 4 with server version 5 triggers a download,
					// while equal versions skip it and leave CTrade.data_ui untouched.
					if (v < ((UpdateItem)items.get("res")).version)
					{
						byte[] data = downFile(((UpdateItem)items.get("res")).url);
						if (data != null && data.length > 0)
						{
							CTrade.data_ui = data;
							save("res", CTrade.data_ui,context);
							_bUpdated = true;
						}
						else
						{
							// errorMessage is never null because the constructor replaces null
							// with "", so this always appends at least a newline.
							s += ((UpdateItem)items.get("res")).errorMessage + "\n";
							// Passing null as the old item produces a version-0 copy, so the entry
							// is retried on the next run.
							failed.put("res", staleItem((UpdateItem)items.get("res"), null));
						}
					}
				}

				if(((UpdateItem)items.get("theme")) != null)
				{
					ConfigLoader cl = ConfigLoader.getInstance(context);
					if (cl.readXmlVersion(R.xml.theme) < ((UpdateItem)items.get("theme")).version)
					{
						byte[] data = downFile(((UpdateItem)items.get("theme")).url);
						if (data != null && data.length > 0)
						{
							_bUpdated = true;
							CTrade.data_theme = data;
							save("theme", CTrade.data_theme,context);
						}
						else
						{
							s += ((UpdateItem)items.get("theme")).errorMessage + "\n";
							failed.put("theme", staleItem((UpdateItem)items.get("theme"), null));
						}
					}
				}
				if(((UpdateItem)items.get("TransBusinessEx")) != null)
				{
					ConfigLoader cl = ConfigLoader.getInstance(context);
					if (cl.readXmlVersion(R.xml.transbusinessex) < ((UpdateItem)items.get("TransBusinessEx")).version)
					{
						byte[] data = downFile(((UpdateItem)items.get("TransBusinessEx")).url);
						if (data != null && data.length > 0)
						{
							CTrade.data_struct = data;
							save("TransBusinessEx", CTrade.data_struct,context);
							_bUpdated = true;
						}
						else
						{
							s += ((UpdateItem)items.get("TransBusinessEx")).errorMessage + "\n";
							failed.put("TransBusinessEx", staleItem((UpdateItem)items.get("TransBusinessEx"), null));
						}
					}
				}
				// On a first run, images are registered whenever the entry exists, with no version
				// check.
				if(((UpdateItem)items.get("images")) != null)
				{
					HashMap imgs = ((UpdateItem)items.get("images")).images;
					if(imgs.size() > 0)
					{
						Iterator itr = imgs.entrySet().iterator();
						while(itr.hasNext())
						{
							Map.Entry e = (Map.Entry)itr.next();
							Integer key = (Integer)e.getKey();
							String url = (String)e.getValue();
							// The key is the s element's name as parsed by ValueParser, and the
							// value is its full URL.
							imageCache.addImage(key.intValue(), url);
						}
					}
				}
			}
			else
			{
				//从网络上下载资源文件
				UpdateItem newItem = (UpdateItem)items.get("res");
				UpdateItem lssItem = (UpdateItem)cachedUpItems.get("res");
				byte[] data = null;
				// On the cached path, a cached version equal to or higher than the server's loads
				// the stored bytes; for example, cached 7 against server 7 calls loadCache. An
				// entry missing from the new list also falls back to the cache. verDebug bypasses
				// this check.
				if(!verDebug && (newItem == null || !newItem.isNewerThan(lssItem)))
				{
					CTrade.data_ui = loadCache("res", context);
				}
				else
				{
					// newItem can reach this line as null only when verDebug is true.
					data = (newItem != null) ? downFile(newItem.url) : null;
					if (data != null && data.length > 0)
					{
						CTrade.data_ui = data;
						save("res", CTrade.data_ui,context);
						_bUpdated = true;
					}
					else
					{
						CTrade.data_ui = loadCache("res", context);
						s += ((UpdateItem)items.get("res")).errorMessage + "\n";
						// Saves the cached entry if there is one, so the stored version never
						// moves past what was actually downloaded.
						failed.put("res", staleItem(newItem, lssItem));
					}
				}

				UpdateItem newTheme = (UpdateItem)items.get("theme");
				UpdateItem lssTheme = (UpdateItem)cachedUpItems.get("theme");
				data = null;
				//从网络上下载主题文件
				if(!verDebug && (newTheme == null || !newTheme.isNewerThan(lssTheme)))
				{
					CTrade.data_theme = loadCache("theme", context);
				}
				else
				{
					data = (newTheme != null) ? downFile(newTheme.url) : null;
					if (data != null && data.length > 0)
					{
						_bUpdated = true;
						CTrade.data_theme = data;
						save("theme", CTrade.data_theme,context);
					}
					else
					{
						CTrade.data_theme = loadCache("theme", context);
						s += ((UpdateItem)items.get("theme")).errorMessage + "\n";
						failed.put("theme", staleItem(newTheme, lssTheme));
					}
				}

				UpdateItem newStruct = (UpdateItem)items.get("TransBusinessEx");
				UpdateItem lssStruct = (UpdateItem)cachedUpItems.get("TransBusinessEx");

				data = null;
				//从网络上下载请求结构文件
				if(!verDebug && (newStruct == null || !newStruct.isNewerThan(lssStruct)))
				{
					CTrade.data_struct = loadCache("TransBusinessEx", context);
				}
				else
				{
					data = (newStruct != null) ? downFile(newStruct.url) : null;
					if (data != null && data.length > 0)
					{
						CTrade.data_struct = data;
						save("TransBusinessEx", CTrade.data_struct,context);
						_bUpdated = true;
					}
					else
					{
						CTrade.data_struct = loadCache("TransBusinessEx", context);
						s += ((UpdateItem)items.get("TransBusinessEx")).errorMessage + "\n";
						failed.put("TransBusinessEx", staleItem(newStruct, lssStruct));
					}
				}

				UpdateItem newImages = (UpdateItem)items.get("images");
				UpdateItem lssImages = (UpdateItem)cachedUpItems.get("images");

				// Images are registered only when they are newer than the cached entry, or always
				// under verDebug; otherwise ImageCache stays empty after the reset.
				if(verDebug || (newImages != null && newImages.isNewerThan(lssImages)))
				{
					if(newImages != null && newImages.images.size() > 0)
					{
						if(lssImages != null)
						{
							int oldVersion = lssImages.version;
						}
						Iterator itr = newImages.images.entrySet().iterator();
						while(itr.hasNext())
						{
							Map.Entry e = (Map.Entry)itr.next();
							Integer key = (Integer)e.getKey();
							String url = (String)e.getValue();
							imageCache.addImage(key.intValue(), url);
						}
					}
				}

			}
			
			// The record is rewritten only after at least one download, so a pass with nothing but
			// failures keeps the old versions.
			if(_bUpdated)
			{
				if(this.items != null)
				{
					try
					{
						RecordStore rs = RecordStore.open(context, "emstock.db","resdata");
						rs.remove("updatedata");
						
						new DataWriter();
						DataWriter dw = new DataWriter();
						// A failed item is saved in its stale form, so it is tried again.
						HashMap saved = new HashMap(items);
						saved.putAll(failed);
						// Written in the same fixed order that loadCacheUpdateItems parses; a
						// missing entry writes nothing.
						Write(dw,(UpdateItem)saved.get("res"));
						Write(dw,(UpdateItem)saved.get("theme"));
						Write(dw,(UpdateItem)saved.get("TransBusinessEx"));
						Write(dw,(UpdateItem)saved.get("images"));
						dw.buffer.close();
						rs.put("updatedata", dw.buffer.toByteArray());
						rs.close();rs = null;
						dw.close();
					}catch(Exception e)
					{}	
				}
				_bUpdated = false;
			}
			// Releases the client that was left open by downFile's early returns during this pass.
			this.releaseHttpClient();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			s += e.getMessage();
		}
		
		return s;
	}

	/**
	 * Downloads update.xml from the site, then clears and refills items, CTrade's site list and
	 * the screen theme versions. When loaditems is false, only the class flags and sites are read,
	 * yet items is still cleared. Returns the message of a URL, IO or XML error, and "" otherwise,
	 * including when the download itself fails.
	 */
	public String fetchUpdateList(String m_updateSite,boolean loaditems)
	{
		String s = "";
	    try
	    {
	    	byte[] byteData = this.downFile(m_updateSite + "update.xml");
	    	if(byteData == null){
	    		return "";
	    	}
	        ByteArrayInputStream bais = new ByteArrayInputStream(byteData);
	        XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(bais, "UTF-8");
			int eventType = xpp.getEventType();

			boolean in_sitelist = false;
			boolean in_item = false, in_image = false;
			String s_dir = null;
			String item_name = null;
			String s_image_name = null;
			// Cleared before parsing, so a parse error partway through leaves partial data behind.
			items.clear();
			CTrade.m_instance.vtStorages.clear();
			
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
				case XmlPullParser.START_TAG:
					if("class".equals(xpp.getName())){
						String s_verDebug = xpp.getAttributeValue(null, "ver_debug");
						// Only the exact string "true" enables a flag; any other value, or a
						// missing attribute, clears it.
						if(s_verDebug != null && s_verDebug.equals("true")){
							verDebug = true;
						}else{
							verDebug = false;
						}

						s_verDebug = xpp.getAttributeValue(null, "ui_debug");
						if(s_verDebug != null && s_verDebug.equals("true")){
							uiDebug = true;
						}else{
							uiDebug = false;
						}
					}else if("sitelist".equals(xpp.getName())){
						in_sitelist = true;
					}else if("site".equals(xpp.getName())){
						//保存站点信息
						if(in_sitelist)
						{
							String ip = xpp.getAttributeValue(null,"ip");
							String title = xpp.getAttributeValue(null,"title");
							DataRecord record = new DataRecord();
							record.put(0,title);
							record.put(1,ip);
							CTrade.m_instance.vtStorages.add(record);
						}
					}
					else if("screen".equals(xpp.getName())){
						if(loaditems)in_image = true;
					}else if("item".equals(xpp.getName())){
						if(!loaditems) break;
						// Only the first matching item is used. A later item element clears
						// item_name, so the i and s elements after it are no longer recorded as
						// entries.
						if (in_item)
	                    {
							item_name = null;
	                        break;
	                    }
						String name = xpp.getAttributeValue(null,"name");
						String s_platform = xpp.getAttributeValue(null, "platform");
						// Selects the item whose platform is android and whose name is Apad. Its
						// dir becomes the URL prefix, giving site + dir + "/" + path for every
						// entry.
						if (s_platform.equals("android") && name.equals("Apad"))
						{
							s_dir = xpp.getAttributeValue(null, "dir");
							item_name = xpp.getName();
							in_item = true;
						}
						else
						{
							item_name = null;
						}
					}else if("i".equals(xpp.getName())){//I 代表一类家信息
						if(!loaditems)break;
						// Inside the selected item, each i element becomes an UpdateItem keyed by
						// its name. Clearing in_image stops screen theme parsing.
						if(item_name != null){
							s_image_name = xpp.getAttributeValue(null, "name");
							int i_ver = ValueParser.parse(xpp.getAttributeValue(null, "ver"));
							String i_path = xpp.getAttributeValue(null,"path");
							String i_error =xpp.getAttributeValue(null,"error");
							UpdateItem item = new UpdateItem(this, i_ver, m_updateSite + s_dir + "/" + i_path,i_error);
							items.put(s_image_name, item);
							in_image = false;
						}
						
						// Outside a selected item, i elements under screen record theme versions,
						// and entries whose version is 0 are skipped.
						if(in_image && item_name == null){
							//界面皮肤更新
							String i_name = xpp.getAttributeValue(null, "name");
							int i_ver = ValueParser.parse(xpp.getAttributeValue(null, "ver"));
							if(i_ver != 0){
								CTrade.m_instance.screenTheme.put(i_name, i_ver);
							}
						}
						
					}else if("s".equals(xpp.getName())){//S 代表具体一份信息，IMAGE里的元素
						if(!loaditems)break;
						// s elements attach to the most recent i named "images", whose UpdateItem
						// must already exist in items.
						if(item_name != null && s_image_name != null && s_image_name.equals("images")){
							String i_name = xpp.getAttributeValue(null, "name");
							int i_ver = ValueParser.parse(i_name);
							String i_path = xpp.getAttributeValue(null,"path");
							UpdateItem item = (UpdateItem)items.get(s_image_name);
							String url = m_updateSite + s_dir + "/" + i_path;
							item.images.put(i_ver, url);
						}
					}
					break;
	            case XmlPullParser.TEXT:
	            	break;
				case XmlPullParser.END_TAG:
	            	
					break;
				}
				eventType = xpp.next();
			}
		}
	    catch (MalformedURLException ex)
	    {
	    	ex.printStackTrace();
	    	s += ex.getMessage();
	    }
	    catch (IOException ex)
	    {
	    	ex.printStackTrace();
	    	s += ex.getMessage();
	    }
	    catch (XmlPullParserException ex)
	    {
	    	ex.printStackTrace();
	    	s += ex.getMessage();
	    }
	    catch (Exception ex)
	    {
	    	// Any other exception is printed, and the method returns "" so that performUpdate sees
	    	// no error text.
	    	ex.printStackTrace();
	    	s = "";
	    }
	    // Releases the client opened by downFile, including when the download returned early.
	    this.releaseHttpClient();
	    
	    return s;
	}
}
