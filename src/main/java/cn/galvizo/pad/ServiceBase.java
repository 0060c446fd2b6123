/*
 * Base service that restores saved settings into static AppConfig fields. loadSettings reads the
 * "Setting" record from the cache database and skips a header string and int. It parses one of two
 * field layouts chosen by a tag, clamps the name and password, and lets the Wi-Fi MAC override
 * deviceId. The database helper is closed and nulled after every call, so the next call reopens
 * it.
 */
package cn.galvizo.pad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import cn.galvizo.AppConfig;
import cn.galvizo.data.CacheManager;
import cn.galvizo.data.DataReader;

/**
 * Service基类
 */
public class ServiceBase extends Service {

	protected CacheManager dbHelper =null;

	/**
	 * Returns the Wi-Fi MAC with ':' and '-' removed, so six octets give twelve hex characters.
	 * Any exception along the way leaves the empty string.
	 */
	private static String readMacAddress(Context context){
		String macAddr = "";
		try
		{
		    WifiManager wifimanager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);  
		    WifiInfo wifiinfo = wifimanager.getConnectionInfo();  
		    macAddr = wifiinfo.getMacAddress();
		    macAddr = macAddr.replace(":", "");
		    macAddr = macAddr.replace("-", "");
		} catch (Exception e){}
	    return macAddr;
	}
	
	/**
	 * 读取保存的设置
	 */
	public final boolean loadSettings(Context context){
		boolean loaded = false;
		if(dbHelper == null){
			dbHelper = new CacheManager(context , "emstock.db", "estock");
		}		
		if(dbHelper != null){
			// 存储配置信息
			byte[] bytSetting =  dbHelper.getCache().load("Setting") ;
			// A null record means nothing was saved: the else branch only closes the helper, and
			// the method returns false.
			if(bytSetting != null){
				try{
					if(bytSetting.length>0){
						DataReader reader = new DataReader("",bytSetting);
						// 跳过头部字段
						reader.readString();
						reader.readInt();
						
						// The tag selects the layout. "x" means the fields follow in forward order
						// from serverIndex. Any other tag is parsed as accountType, and the fields
						// follow in reverse order. A tag that is neither throws
						// NumberFormatException, which the catch below absorbs.
						String tag = reader.readString();
						if(tag.equals("x")){
							// Each optional field is read only while bytes remain, so a shorter
							// record leaves the later AppConfig values unchanged.
							if(reader.available() > 0)
								AppConfig.serverIndex = reader.readInt();
							if(reader.available() > 0)
								AppConfig.serverPort = reader.readInt(); // 已选服务器端口
							
							if(reader.available() > 0)
								AppConfig.userName = reader.readString(); // 用户名
							if(reader.available() > 0)
								AppConfig.passwordHash = reader.readString(); // 登录/交易密码
							if(reader.available() > 0)
								AppConfig.refreshInterval = reader.readInt(); // 刷新间隔时间
							
							if(reader.available() > 0)
								AppConfig.accountType = reader.readInt(); // 账号类型
							
							if(reader.available() > 0)
								AppConfig.loginType = reader.readShort(); // 记录用户的登陆方式
							if(reader.available() > 0)
								AppConfig.deviceId = reader.readString(); // deviceId
								
							if(reader.available() > 0)
								AppConfig.screenMode = reader.readInt();
							
							if(reader.available() > 0)
								AppConfig.startLayout = reader.readInt();
							
							if(reader.available() > 0)
								AppConfig.chartStyle = reader.readInt(); // 分时样式设置
	
							if(reader.available() > 0)
								AppConfig.autoLogin = (reader.readInt() == 1)? true:false;
							
							// The count and its items are read without an available check, and the
							// items are appended to recentItems without clearing it first.
							int nCount = reader.readInt();
							for(int i=0;i<nCount;i++){
								AppConfig.recentItems.add(reader.readString());
							}
							AppConfig.serverVersion = reader.readInt();
						}else{
							AppConfig.accountType = Integer.parseInt(tag); // 账号类型
							AppConfig.serverVersion = reader.readInt();
							
							int nCount = reader.readInt();
							for(int i=0;i<nCount;i++){
								AppConfig.recentItems.add(reader.readString());
							}
							
							if(reader.available() > 0)
								AppConfig.chartStyle = reader.readInt(); // 分时样式设置
							
							if(reader.available() > 0)
								AppConfig.startLayout = reader.readInt(); // 启动页面
							
							if(reader.available() > 0)
								AppConfig.screenMode = reader.readInt(); // 横屏/竖屏
							if(reader.available() > 0)
								AppConfig.deviceId = reader.readString(); // deviceId
							
							if(reader.available() > 0)
								AppConfig.loginType = reader.readShort(); // 记录用户的登陆方式
							
							if(reader.available() > 0)
								AppConfig.accountType = reader.readInt(); // 账号类型
							
							if(reader.available() > 0)
								AppConfig.refreshInterval = reader.readInt(); // 刷新间隔时间
							
							if(reader.available() > 0)
								AppConfig.passwordHash = reader.readString(); // 登录/交易密码

							if(reader.available() > 0)
								AppConfig.userName = reader.readString(); // 用户名

							if(reader.available() > 0)
								AppConfig.serverPort = reader.readInt(); // 已选服务器端口
							
							if(reader.available() > 0)
								AppConfig.serverIndex = reader.readInt();
						}
						
						// A name longer than 11 characters keeps only its first 10; for example,
						// 12 characters become 10, while exactly 11 stay as they are.
						if (AppConfig.userName == null)
							AppConfig.userName = "";
						else if (AppConfig.userName.length() > 11)
							AppConfig.userName =  AppConfig.userName.substring(0, 10);
						
						// Likewise, a value longer than 6 characters keeps its first 5, so 8
						// becomes 5 and 6 stays.
						if (AppConfig.passwordHash == null)
							AppConfig.passwordHash = "";
						else if (AppConfig.passwordHash.length() > 6)
							AppConfig.passwordHash =  AppConfig.passwordHash.substring(0, 5);
						
						// A readable MAC replaces any stored deviceId; if the MAC cannot be read,
						// the stored value is kept.
						String deviceId = readMacAddress(context);
						if (deviceId != null && deviceId.length()>0)
							AppConfig.deviceId = deviceId;
						
						// With a user name and a non-empty deviceId, loginType stays 0 if it was 0
						// and becomes 1 otherwise.
						if (AppConfig.userName.length()>0){
							if (AppConfig.deviceId.length()>0 && AppConfig.loginType == 0)
								AppConfig.loginType = 0;
							else if (AppConfig.deviceId.length()>0)
								AppConfig.loginType = 1;
						}
						
						reader.close();	
						// loaded becomes true only when the whole record parses without an
						// exception.
						loaded = true;
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}finally{
					if(dbHelper != null){
						dbHelper.close();
						dbHelper=null;
				    }
				}
			}else{
				if(dbHelper != null){	
					dbHelper.close();
					dbHelper=null;
				}
			}
		}
				
		return loaded;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
