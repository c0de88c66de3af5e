package com.lorretec.evterel.portal.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.common.db.DBHelper;
import com.lorretec.evterel.portal.app.App.AppStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 应用数据访问
 * 应用信息、预置JSSE应用ID、待安装包、图标任务、widget放置在"portalcommon"；
 * 用户桌面上的应用列表及桌面/应用信息版本在"portaluser"。
 */
public class AppDAO {
	private static final String APP_COLUMNS = "app_id,app_name,app_code,type,icon_path,version,download_version,install_version,priority,native_app_id,icon_num";
	private static AppDAO instance = new AppDAO();

	private AppDAO() {
	}

	public static AppDAO getInstance() {
		return instance;
	}

	private SQLiteDatabase commonDB() {
		return DBHelper.getInstance().getDB("portalcommon");
	}

	private SQLiteDatabase userDB() {
		return DBHelper.getInstance().getDB("portaluser");
	}

	/** 查询第一行第一列，无结果返回null */
	private String queryString(SQLiteDatabase db, String sql, String[] args) {
		Cursor cursor = db.rawQuery(sql, args);
		String value = null;
		if (cursor.moveToFirst()) {
			value = cursor.getString(0);
		}
		cursor.close();
		return value;
	}

	private ArrayList<String> queryStringList(SQLiteDatabase db, String sql, String[] args) {
		Cursor cursor = db.rawQuery(sql, args);
		ArrayList<String> list = new ArrayList<String>();
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	// ---------------- 预置JSSE应用 ----------------

	/**
	 * 根据预置应用标识获取应用ID，未知标识返回null
	 */
	public String getJsseAppID(String appCode) {
		return queryString(commonDB(), "select app_id from jsse_app where app_code=?", new String[] { appCode });
	}

	public List<String> getAllJsseAppCode() {
		return queryStringList(commonDB(), "select app_code from jsse_app", null);
	}

	public void updateJsseAppID(String appCode, String appId) {
		commonDB().execSQL("update jsse_app set app_id=? where app_code=?", new Object[] { appId, appCode });
	}

	// ---------------- 桌面版本 ----------------

	public String getDeskVersion() {
		String v = queryString(userDB(), "select desk_version from desk_version", null);
		return v == null ? "" : v;
	}

	public void updateDeskVersion(String deskVersion) {
		saveDeskVersionColumn("desk_version", deskVersion);
	}

	public String getAppInfoVersion() {
		String v = queryString(userDB(), "select app_info_version from desk_version", null);
		return v == null ? "" : v;
	}

	public void updateAppInfoVersion(String appInfoVersion) {
		saveDeskVersionColumn("app_info_version", appInfoVersion);
	}

	/** 单行表：有行则更新，无行则插入 */
	private void saveDeskVersionColumn(String column, String value) {
		SQLiteDatabase db = userDB();
		Cursor cursor = db.rawQuery("select 1 from desk_version", null);
		if (cursor.moveToFirst()) {
			db.execSQL("update desk_version set " + column + "=?", new Object[] { value });
		} else {
			db.execSQL("insert into desk_version(" + column + ") values(?)", new Object[] { value });
		}
		cursor.close();
	}

	// ---------------- 应用信息 ----------------

	/**
	 * 根据版本号计算应用状态
	 * @param version 服务器最新版本
	 * @param downloadVersion 已下载版本
	 * @param installVersion 已安装版本
	 */
	public AppStatus computeAppState(int version, int downloadVersion, int installVersion) {
		if (installVersion >= version && installVersion > 0) {
			return AppStatus.NORMAL;
		}
		if (downloadVersion >= version && downloadVersion > 0) {
			return AppStatus.DOWNLOADED_NOT_INSTALL;
		}
		if (installVersion == 0) {
			return AppStatus.NOT_INSTALL;
		}
		return AppStatus.NEW_VERSION;
	}

	private App buildApp(Cursor cursor) {
		App app = new App();
		app.setAppId(cursor.getString(0));
		app.setAppName(cursor.getString(1));
		app.setAppCode(cursor.getString(2));
		app.setType(cursor.getInt(3));
		app.setIconPath(cursor.getString(4));
		app.setVersion(cursor.getInt(5));
		app.setDownload_version(cursor.getInt(6));
		app.setInstall_version(cursor.getInt(7));
		app.setPriority(cursor.getInt(8));
		app.setNative_app_id(cursor.getString(9));
		app.setIconNum(cursor.getInt(10));
		app.setAppStatus(computeAppState(app.getVersion(), app.getDownload_version(), app.getInstall_version()));
		return app;
	}

	private App querySingleApp(String where, String arg) {
		Cursor cursor = commonDB().rawQuery("select " + APP_COLUMNS + " from app where " + where, new String[] { arg });
		App app = null;
		if (cursor.moveToFirst()) {
			app = buildApp(cursor);
		}
		cursor.close();
		return app;
	}

	public App getSingleApp(String appId) {
		return querySingleApp("app_id=?", appId);
	}

	public App getSingleAppByCode(String appCode) {
		return querySingleApp("app_code=?", appCode);
	}

	/**
	 * 当前用户桌面上的应用，按priority排序
	 */
	public ArrayList<App> getUserApps() {
		HashSet<String> ids = new HashSet<String>(queryStringList(userDB(), "select app_id from user_app", null));
		ArrayList<App> list = new ArrayList<App>();
		Cursor cursor = commonDB().rawQuery("select " + APP_COLUMNS + " from app order by priority", null);
		while (cursor.moveToNext()) {
			if (ids.contains(cursor.getString(0))) {
				list.add(buildApp(cursor));
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 新增应用信息，已有同ID的记录时先删除
	 */
	public void addApps(App app) {
		SQLiteDatabase db = commonDB();
		db.execSQL("delete from app where app_id=?", new Object[] { app.getAppId() });
		db.execSQL("insert into app(app_id,app_name,app_code,type,icon_path,version,download_version,install_version,download_flag,priority,native_app_id,start_command,ota_url,icon_num) values(?,?,?,?,?,?,?,?,0,?,?,?,?,?)",
				new Object[] { app.getAppId(), app.getAppName(), app.getAppCode(), app.getType(), app.getIconPath(), app.getVersion(),
						app.getDownload_version(), app.getInstall_version(), app.getPriority(), app.getNative_app_id(),
						app.getStart_command(), app.getOta_url(), app.getIconNum() });
	}

	/**
	 * 更新服务器下发的应用信息（不改变下载、安装版本）；图标路径为空时保留原值
	 */
	public void updateAppInfo(App app) {
		commonDB().execSQL("update app set app_name=?,app_code=?,type=?,version=?,priority=?,native_app_id=?,start_command=?,ota_url=?,icon_path=ifnull(?,icon_path) where app_id=?",
				new Object[] { app.getAppName(), app.getAppCode(), app.getType(), app.getVersion(), app.getPriority(), app.getNative_app_id(),
						app.getStart_command(), app.getOta_url(), app.getIconPath(), app.getAppId() });
	}

	public void addUserApps(String appId) {
		SQLiteDatabase db = userDB();
		db.execSQL("delete from user_app where app_id=?", new Object[] { appId });
		db.execSQL("insert into user_app(app_id) values(?)", new Object[] { appId });
	}

	public void deleteUserApps(String appId) {
		userDB().execSQL("delete from user_app where app_id=?", new Object[] { appId });
	}

	public void updateAppSavePath(String appId, String path) {
		commonDB().execSQL("update app set icon_path=? where app_id=?", new Object[] { path, appId });
	}

	// ---------------- 隐式应用 ----------------

	public void addInvisbleAppNum(String appCode, int num) {
		SQLiteDatabase db = commonDB();
		db.execSQL("delete from invisible_app where app_code=?", new Object[] { appCode });
		db.execSQL("insert into invisible_app(app_code,num) values(?,?)", new Object[] { appCode, num });
	}

	public void updateInvisbleAppNum(String appCode, int num) {
		commonDB().execSQL("update invisible_app set num=? where app_code=?", new Object[] { num, appCode });
	}

	public int getInvisibleAppNum(String appCode) {
		String num = queryString(commonDB(), "select num from invisible_app where app_code=?", new String[] { appCode });
		return num == null ? 0 : Integer.parseInt(num);
	}

	public ArrayList<String> getAllInvisibleAppId() {
		return queryStringList(commonDB(), "select app_id from app where type=3", null);
	}

	public boolean isInvisibleApp(String appId) {
		return queryString(commonDB(), "select 1 from app where app_id=? and type=3", new String[] { appId }) != null;
	}

	// ---------------- 角标 ----------------

	/**
	 * 更新应用角标数
	 * @return 是否有记录被更新
	 */
	public boolean updateAppNum(String appId, int num) {
		ContentValues cv = new ContentValues();
		cv.put("icon_num", num);
		return commonDB().update("app", cv, "app_id=?", new String[] { appId }) > 0;
	}

	/**
	 * 用户桌面应用的角标总数
	 */
	public int getAppNewsSum() {
		int sum = 0;
		for (App app : getUserApps()) {
			sum += app.getIconNum();
		}
		return sum;
	}

	// ---------------- 下载与安装 ----------------

	public void updateAppDownloadVersion(String appId, String version) {
		commonDB().execSQL("update app set download_version=? where app_id=?", new Object[] { version, appId });
	}

	public void updateAppInstallVersion(String appId, String version) {
		commonDB().execSQL("update app set install_version=? where app_id=?", new Object[] { version, appId });
	}

	/**
	 * @param downloadFlag App.AppDownloadStatus的ordinal，0表示未在下载
	 */
	public void updateAppDownlaodFlag(String appId, int downloadFlag) {
		commonDB().execSQL("update app set download_flag=? where app_id=?", new Object[] { downloadFlag, appId });
	}

	public boolean isAppLoad(String appId) {
		String flag = queryString(commonDB(), "select download_flag from app where app_id=?", new String[] { appId });
		return flag != null && Integer.parseInt(flag) != 0;
	}

	public void insertPreInstallPkg(String appId, int version, String path) {
		SQLiteDatabase db = commonDB();
		db.execSQL("delete from pre_install_app where app_id=?", new Object[] { appId });
		db.execSQL("insert into pre_install_app(app_id,version,path) values(?,?,?)", new Object[] { appId, version, path });
	}

	public PreInstallApp getPreInstallApp(String appId) {
		Cursor cursor = commonDB().rawQuery("select version,path from pre_install_app where app_id=?", new String[] { appId });
		PreInstallApp app = null;
		if (cursor.moveToFirst()) {
			app = new PreInstallApp(cursor.getString(0), cursor.getString(1));
		}
		cursor.close();
		return app;
	}

	public void deletePreInstallPkg(String appId) {
		commonDB().execSQL("delete from pre_install_app where app_id=?", new Object[] { appId });
	}

	// ---------------- 图标下载任务 ----------------

	public void addAppIconTask(String appId) {
		SQLiteDatabase db = commonDB();
		db.execSQL("delete from app_icon_task where app_id=?", new Object[] { appId });
		db.execSQL("insert into app_icon_task(app_id) values(?)", new Object[] { appId });
	}

	public void deleteAppIconTask(String appId) {
		commonDB().execSQL("delete from app_icon_task where app_id=?", new Object[] { appId });
	}

	public List<String> getAppIconTaskList() {
		return queryStringList(commonDB(), "select app_id from app_icon_task", null);
	}

	// ---------------- widget与桌面风格 ----------------

	public PlacedWidget getPlacedWidget(String placeId) {
		Cursor cursor = commonDB().rawQuery("select widget_id,app_id,place_id from placed_widget where place_id=?", new String[] { placeId });
		PlacedWidget w = null;
		if (cursor.moveToFirst()) {
			w = new PlacedWidget(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
		}
		cursor.close();
		return w;
	}

	public void upDateWidgetInfo(PlacedWidget widget) {
		SQLiteDatabase db = commonDB();
		db.execSQL("delete from placed_widget where place_id=?", new Object[] { widget.getPlaceId() });
		db.execSQL("insert into placed_widget(place_id,widget_id,app_id) values(?,?,?)",
				new Object[] { widget.getPlaceId(), widget.getWidgetId(), widget.getAppId() });
	}

	public void deletePlacedWidget(String placeId) {
		commonDB().execSQL("delete from placed_widget where place_id=?", new Object[] { placeId });
	}

	public void deletePlacedWidgetByAppid(String appId) {
		commonDB().execSQL("delete from placed_widget where app_id=?", new Object[] { appId });
	}

	/** 桌面风格ID，未设置时为0 */
	public int getStyleId() {
		String id = queryString(commonDB(), "select style_id from desk_style", null);
		return id == null ? 0 : Integer.parseInt(id);
	}

	public void updateStyleId(int styleId) {
		SQLiteDatabase db = commonDB();
		db.execSQL("delete from desk_style");
		db.execSQL("insert into desk_style(style_id) values(?)", new Object[] { styleId });
	}
}
