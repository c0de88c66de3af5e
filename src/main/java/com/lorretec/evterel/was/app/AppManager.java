package com.lorretec.evterel.was.app;

import LordaVik.AbilityInfo;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.FileUtil;
import com.lorretec.common.zip.ZipUtil;
import com.lorretec.evterel.engine.interfaceLayer.DEngineInterface;
import com.lorretec.evterel.portal.app.App;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.evterel.was.Constants;
import com.lorretec.evterel.was.webruntime.Was;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppManager {
	private static String TAG = "WebRuntime";
	/**
	 * Eagerly created singleton; the constructor is private, so getInstance is the only way in.
	 */
	private static AppManager instance = new AppManager();
	
	//存放正在安装的应用ID
	private Map<String,String> appInstallingFlagMap=new HashMap<String,String>();
	
	private AppManager(){}
	
	public static AppManager getInstance(){return instance;}
	
	private String appPackagePath="file://"+Constants.APPDIR;
	
	public String getAppPackageDir(String appID)
	{
	    return Constants.APPDIR+appID+"/";
	}
	
	public String getIndexPage(String appID,AppRuntimeInfo app)
	{
	    // Without runtime info the page falls back to index.html, e.g. appID "a1" gives
	    // appPackagePath + "a1/index.html".
	    if(app==null)
	    {
	        return appPackagePath+appID+"/index.html";
	    }
	    else
	    {
	        return appPackagePath+appID+"/"+app.getIndexURL();
	    }
	}
	
	public String getWidgetPageFullpath(Widget widget)
	{
	    return (appPackagePath+widget.getAppID()+"/"+widget.getWidgetURL());
	}
	
	public String getServiceFullpath(AppService service)
	{
	    return (appPackagePath+service.getAppId()+"/"+service.getPath());
	}
	
	public String getAppIDByCommand(String command)
	{
		Log.info(TAG, "getAppIDByCommand("+command+")");
		return AppDAO.getAppIDByCommand(command);
	}
	
	/**
	 * Never returns null: when AppDAO has no record, a default is built with full screen 0 and
	 * hardware acceleration 0.
	 */
	public AppRuntimeInfo getAppRuntimeInfo(String appID)
	{
		AppRuntimeInfo returnVal=AppDAO.getAppRuntimeInfo(appID);
		if(returnVal==null)
		{
			returnVal=new AppRuntimeInfo();
			returnVal.setAppID(appID);
			returnVal.setFullScreen(0);
			returnVal.setisHardwareAccelerated(0);
		}
		
		// Tries getApp first, then getAllTypeApp; code, name and icon are overwritten only when
		// one of them finds the app.
		App app = AppModule.getInstance().getApp(appID);
        if (app == null) {
            app = AppModule.getInstance().getAllTypeApp(appID);
        }
        if(returnVal!=null&&app!=null)
        {
        	returnVal.setAppCode(app.getAppCode());
        	returnVal.setName(app.getAppName());
        	returnVal.setIconpath(app.getIconPath());
        }
		return returnVal;
	}

    /**
     * 安装应用
     * 
     * @param appID
     * @param version
     * @param packagePath
     *            应用压缩包文件路径
     */
    public boolean install(String appID,String appCode, String version, String packagePath) {
    	// The flag is set before waiting on the per-app lock, so isAppAtInstallingState reports
    	// true even while this call is still blocked behind another install of the same app.
    	synchronized (appInstallingFlagMap) {
    		Log.info("ZZZ", "add installing appID "+appID+" to installingMAP");
			appInstallingFlagMap.put(appID, appID);
		}
    	
        Log.info(TAG, "install(" + appID + "," + version + "," + packagePath + ")");
        Log.debug("install", "install(" + appID + "," + version + "," + packagePath + ")");
        
        // Installs of the same appID are serialized on this lock object from Was; different apps
        // can install concurrently.
        Object lock = Was.getInstance().getAppLock(appID);
        Log.info(TAG, "lock object for appID(" + appID + ") is" + lock);
        // Services are stopped before any files change. The finally block restarts them and clears
        // the flag even if doInstall throws, so neither stays stuck.
        synchronized (lock) {
            // 停止该应用的所有服务
            Was.getInstance().stopAppServices(appID);
            
            boolean installResult = false;
            try {
                installResult = doInstall(appID, appCode,version, packagePath);
            } finally {
                //重启该应用的所有服务
                Was.getInstance().startAppServices(appID);
                synchronized (appInstallingFlagMap) {
                    appInstallingFlagMap.remove(appID);
                    Log.info("ZZZ", "remove installing appID "+appID+" from installingMAP");
                }
            }
            return installResult;
        }
    }
    
    /**
     * True from the moment install adds the appID until its finally block removes it.
     */
    public boolean isAppAtInstallingState(String appID) {
        synchronized (appInstallingFlagMap) {
        	return (appInstallingFlagMap.get(appID)!=null);
        }
    }

    private boolean doInstall(String appID,String appCode, String version, String packagePath) {
        Log.info(TAG, "start install for appID:" + appID + ",version:" + version);
        Log.debug("install", "start install for appID:" + appID + ",version:" + version);

        // The temporary directory is keyed by app and version, e.g. appID "a1" and version "2.0"
        // give APPTMPDIR + "a1_2.0".
        String installTmpDir = Constants.APPTMPDIR+appID + "_" + version;
        try {
            if (Log.isDebugEnabled())
                Log.debug(TAG, "unzip package to folder:" + installTmpDir);
            // The directory is created if needed and then emptied, so files left from an earlier
            // attempt do not mix with the new package.
            FileUtil.checkAndCreateDirs(installTmpDir);
            FileUtil.cleanDir(installTmpDir);
            ZipUtil.unzip(packagePath, installTmpDir);
        } catch (Exception e) {
            Log.error(TAG, "unzip app package:[" + packagePath + "] failed!", e);
            Log.debug("install", "unzip app package:[" + packagePath + "] failed!", e);
            // An unzip failure returns before the installed directory or any AppDAO record is
            // touched.
            return false;
        }
        // parser app's configfiles.
        boolean parserResult = parserAllAppXml(appID, appCode,version, installTmpDir);
        System.out.println("parserResult>>"+parserResult);
        Log.debug("install", "parserResult>>"+parserResult);
        if (parserResult) {
        	
            String appInstallDir = Constants.APPDIR+appID;
            
            // 清空安装目录，失败时最多重试3次
            boolean cleanDir = false;
            // Tries cleanDir up to three times and stops at the first success.
            int count = 3;
            while (!cleanDir && count > 0) {
            	cleanDir = FileUtil.cleanDir(appInstallDir);
            	count--;
            }
            if (!cleanDir) {
                Log.error(TAG, "clean install folder:[" + appInstallDir + "] failed!");
                return false;
            }
            
            // Copy, then delete the temporary directory; the version is recorded only after the
            // copy.
            FileUtil.copyFolder(installTmpDir,appInstallDir);
            FileUtil.deleteDir(installTmpDir);
            try {
                //登记appID到version处
                AppModule.getInstance().recordAppInstallVersion(appID,version);
            } catch (Exception e) {
                Log.error(TAG, "record install version for appID:" + appID + " failed!", e);
                return false;
            }
        }
        // When parsing fails, the temporary directory is kept and the installed directory is left
        // as it was.
        return parserResult;
    }

    
    
    /**
     * Each XML file that is present and fails to parse returns false at once, before any AppDAO
     * write. Only app.xml gets a default when missing: the index becomes index.html. Past the
     * parse checks, success stays true.
     */
    public boolean parserAllAppXml(String appId,String appCode, String version, String appXmlDir) {
    	boolean success=true;
    	
        String xmlFilepath = appXmlDir + "/app.xml";
        ParseTempObj parseTempObj = new ParseTempObj();
        parseTempObj.appID=appId;
        File file = new File(xmlFilepath);
        if(file.exists())
        {
            if (!AppXMLParser.parseAppXML(xmlFilepath, parseTempObj)) {
                success=false;
                return success;
            }
        }
        else
        {
            Log.info(TAG,"no app.xml finds in app:"+appId+",so use the default properties we defined.");
            parseTempObj.index="index.html";
        }

        xmlFilepath = appXmlDir + "/widget.xml";
        file = new File(xmlFilepath);
        if(file.exists())
        {
            if (!AppXMLParser.parseWidgetXML(xmlFilepath, parseTempObj)) {
                success=false;
                return success;
            }
        }
        
        xmlFilepath = appXmlDir + "/setting.xml";
        file = new File(xmlFilepath);
        if(file.exists())
        {
            if (!AppXMLParser.parseSettingXML(xmlFilepath, parseTempObj)) {
                success=false;
                return success;
            }
        }

        // Built fresh from the parse results; name and icon are left unset here and are filled in
        // by getAppRuntimeInfo from AppModule.
        AppRuntimeInfo appRuntimeInfo = new AppRuntimeInfo();
        appRuntimeInfo.setAppID(appId);
        appRuntimeInfo.setAppCode(appCode);
        appRuntimeInfo.setIndexURL(parseTempObj.index);
        appRuntimeInfo.setisHardwareAccelerated(parseTempObj.hardwareAccelerated);
        appRuntimeInfo.setFullScreen(parseTempObj.fullScreen);
        if (Log.isDebugEnabled())
        {
        	Log.debug(TAG, "AppRuntimeInfo="+appRuntimeInfo);
        }
        AppDAO.saveAppRuntimeInfo(appRuntimeInfo);
        if (Log.isDebugEnabled())
        {
            Log.debug(TAG, "ServiceList.size="+(parseTempObj.serviceList==null?0:parseTempObj.serviceList.size()));
            if(parseTempObj.serviceList!=null)
            {
                for (AppService appService : parseTempObj.serviceList)
                {
                    Log.debug(TAG, "AppService:"+appService);
                }
            }
        }
        // Existing services are deleted first, so entries removed from the new package disappear,
        // and a null list leaves the app with none.
        AppDAO.deleteAppService(appId);
        if(parseTempObj.serviceList!=null)
        {
            for (AppService appService : parseTempObj.serviceList)
            {
                AppDAO.insertAppService(appId,appService.getName(),appService.getPath());
            }
        }
        if (Log.isDebugEnabled())
        {
            Log.debug(TAG, "CommandList.size="+(parseTempObj.commandList==null?0:parseTempObj.commandList.size()));
            if (parseTempObj.commandList != null)
            {
                for (String command : parseTempObj.commandList)
                {
                    Log.debug(TAG, "command:"+command);
                }
            }
        }
        // Commands are likewise replaced: old ones are always deleted, and new ones are saved only
        // when the list is non-empty.
        AppDAO.deleteAppCommands(appId);
        if ((parseTempObj.commandList != null) && (parseTempObj.commandList.size() > 0))
        {
            AppDAO.saveAppCommands(appId, parseTempObj.commandList);
        }
        if (Log.isDebugEnabled())
        {
            Log.debug(TAG, "Widget:"+parseTempObj.widget);
        }
        // A package without a widget removes any widget stored for this app.
        if(parseTempObj.widget!=null){
        	AppDAO.saveWidget(parseTempObj.widget);
        }else{
        	AppDAO.deleteWidget(appId);
        }

        if (Log.isDebugEnabled())
        {
            Log.debug(TAG, "appSettingDefineList.size="+(parseTempObj.appSettingDefineList==null?0:parseTempObj.appSettingDefineList.size()));
            if (parseTempObj.appSettingDefineList != null){
                for(AppSettingDefine appSettingDefine : parseTempObj.appSettingDefineList)
                {
                    Log.debug(TAG, "AppSettingDefine:"+appSettingDefine);
                }
            }
        }
        // Setting definitions are saved without deleting earlier ones first.
        if((parseTempObj.appSettingDefineList != null) && (parseTempObj.appSettingDefineList.size() > 0))
        {
            for(AppSettingDefine appSettingDefine : parseTempObj.appSettingDefineList)
            {
                AppDAO.saveAppSettingDefine(appSettingDefine);
            }
        }
        return success;
    }

    public Widget getWidget(int widgetID) {
        return AppDAO.getWidget(widgetID);
    }
    
    public List<Widget> getInstallWidgetList() {
        return AppDAO.getInstallWidgetList();
    }
    
    public String getAbilityIDByCode(String abilityCode){
    	return AppDAO.getAbilityIDByCode(abilityCode);
    }
    
    /**
     * Runs on a new thread, so the call returns before the server list arrives.
     */
    public void updateAbilityFromServer(){

        Thread t = new Thread()
        {
            @Override
            public void run()
            {
                AbilityInfo ai[] = DEngineInterface.getInstance().getAppManager().getAbilityList();
                // A null list leaves the stored abilities as they are; an empty array clears them
                // all.
                if(ai != null)
                {
                    AppDAO.deleteAllAbility();
                    for(AbilityInfo info : ai)
                    {
                        AppDAO.insertAbility(info.abilityID, info.abilityCode);
                    }
                }
            }
        };
        t.start();
    }
    
    public List<AppService> getAppServices(String appID){
    	return AppDAO.getAppServices(appID);
    }
    
    public int getAppServicesCount(String appID) {
    	return AppDAO.getAppServicesCount(appID);
    }
    
}
