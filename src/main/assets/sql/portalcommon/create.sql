-- portalcommon 数据库（版本4，各用户共用）。本脚本可重复执行：升级时补建缺少的表和初始行。
-- 语句以行尾的";"结束。按位置读取（select * 后 cursor.getXxx(n)）的表，列顺序不可改变。

-- 应用运行信息
CREATE TABLE IF NOT EXISTS app_runtime (
    app_id TEXT,
    app_code TEXT,
    index_url TEXT,
    HardwareAccelerated INTEGER,
    fullScreen INTEGER
);

CREATE TABLE IF NOT EXISTS app_command (
    app_id TEXT,
    command TEXT
);

-- setting_type: 1开关 2文本 3单选列表（define为"标题:值;..."）
CREATE TABLE IF NOT EXISTS app_setting_define (
    app_id TEXT,
    setting_key TEXT,
    name TEXT,
    setting_type INTEGER,
    define TEXT,
    sort_num INTEGER
);

CREATE TABLE IF NOT EXISTS widget (
    widget_id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT,
    app_id TEXT,
    widget_url TEXT,
    refresh_interval INTEGER
);

CREATE TABLE IF NOT EXISTS ability (
    ability_id TEXT,
    ability_code TEXT
);

CREATE TABLE IF NOT EXISTS app_service (
    app_id TEXT,
    service_name TEXT,
    service_path TEXT
);

-- 应用（AppDAO）：type 1混合 2本地 3不可见；download_flag为App.AppDownloadStatus序号
CREATE TABLE IF NOT EXISTS app (
    app_id TEXT,
    app_name TEXT,
    app_code TEXT,
    type INTEGER,
    icon_path TEXT,
    version INTEGER,
    download_version INTEGER,
    install_version INTEGER,
    download_flag INTEGER DEFAULT 0,
    priority INTEGER,
    native_app_id TEXT,
    start_command TEXT,
    ota_url TEXT,
    icon_num INTEGER DEFAULT 0
);

-- 预置JSSE应用标识与应用ID（只更新：桌面同步时以服务器下发的同标识应用ID覆盖）
CREATE TABLE IF NOT EXISTS jsse_app (
    app_code TEXT,
    app_id TEXT
);

CREATE TABLE IF NOT EXISTS invisible_app (
    app_code TEXT,
    num INTEGER
);

CREATE TABLE IF NOT EXISTS pre_install_app (
    app_id TEXT,
    version TEXT,
    path TEXT
);

CREATE TABLE IF NOT EXISTS app_icon_task (
    app_id TEXT
);

CREATE TABLE IF NOT EXISTS placed_widget (
    place_id TEXT,
    widget_id INTEGER,
    app_id TEXT
);

CREATE TABLE IF NOT EXISTS desk_style (
    style_id INTEGER
);

-- 提示信息：error_code为-999的行是该操作的默认提示
CREATE TABLE IF NOT EXISTS hint_msg (
    oper_id INTEGER,
    error_code INTEGER,
    msg TEXT
);

-- 客户端版本
CREATE TABLE IF NOT EXISTS newest_client_version (
    normal_key TEXT,
    version_code TEXT,
    version_type TEXT,
    package_size INTEGER,
    inner_version INTEGER,
    is_force_update INTEGER,
    digest TEXT
);

CREATE TABLE IF NOT EXISTS dialog_flag (
    normal_key TEXT,
    version TEXT,
    install_flag INTEGER,
    down_flag INTEGER
);

CREATE TABLE IF NOT EXISTS clientpkg_task (
    task_id TEXT,
    version TEXT,
    portal_type INTEGER,
    size INTEGER,
    finish_part INTEGER,
    add_time INTEGER,
    user_action INTEGER
);

-- 部门/联系人：_1、_2两套表轮换使用，info_index记录当前使用的一套（单行，只更新）
CREATE TABLE IF NOT EXISTS info_index (
    _index INTEGER
);

-- 部门联系人信息版本（单行，只更新）
CREATE TABLE IF NOT EXISTS dept_info_version (
    version TEXT
);

-- type: 1部门 2联系人
CREATE TABLE IF NOT EXISTS dept_info_1 (
    dept_id TEXT,
    parent_id TEXT,
    type INTEGER,
    name TEXT,
    title TEXT,
    first_letter TEXT
);

CREATE TABLE IF NOT EXISTS dept_info_2 (
    dept_id TEXT,
    parent_id TEXT,
    type INTEGER,
    name TEXT,
    title TEXT,
    first_letter TEXT
);

CREATE TABLE IF NOT EXISTS contactor_1 (
    cid TEXT,
    display_name TEXT,
    name TEXT,
    icon_path TEXT,
    url TEXT,
    need_update_icon INTEGER,
    sex INTEGER,
    first_letter TEXT,
    version TEXT,
    fullspell TEXT,
    shortspell TEXT,
    company TEXT,
    dept TEXT,
    title TEXT,
    phone_1 TEXT,
    phone_2 TEXT,
    cell_phone_1 TEXT,
    cell_phone_2 TEXT,
    email TEXT,
    login_name TEXT
);

CREATE TABLE IF NOT EXISTS contactor_2 (
    cid TEXT,
    display_name TEXT,
    name TEXT,
    icon_path TEXT,
    url TEXT,
    need_update_icon INTEGER,
    sex INTEGER,
    first_letter TEXT,
    version TEXT,
    fullspell TEXT,
    shortspell TEXT,
    company TEXT,
    dept TEXT,
    title TEXT,
    phone_1 TEXT,
    phone_2 TEXT,
    cell_phone_1 TEXT,
    cell_phone_2 TEXT,
    email TEXT,
    login_name TEXT
);

CREATE TABLE IF NOT EXISTS need_contactor (
    cid TEXT
);

CREATE TABLE IF NOT EXISTS need_contactor_icon (
    cid TEXT,
    download_url TEXT,
    save_path TEXT,
    update_time TEXT,
    priority INTEGER
);

-- 公共号
CREATE TABLE IF NOT EXISTS public_srv (
    sid TEXT,
    name TEXT,
    descs TEXT,
    priority INTEGER,
    icon_path TEXT,
    s_update_time TEXT,
    is_force INTEGER,
    app_id TEXT
);

CREATE TABLE IF NOT EXISTS need_public_srv (
    sid TEXT,
    update_time TEXT
);

CREATE TABLE IF NOT EXISTS need_public_srv_icon (
    sid TEXT,
    download_url TEXT,
    update_time TEXT,
    priority INTEGER
);

CREATE TABLE IF NOT EXISTS public_srv_menu (
    sid TEXT,
    level INTEGER,
    type INTEGER,
    show_text TEXT,
    value TEXT
);

CREATE TABLE IF NOT EXISTS user_info (
    user_id TEXT,
    user_name TEXT,
    phone TEXT,
    email TEXT,
    qht_no TEXT
);

-- 功能插件（只读）
CREATE TABLE IF NOT EXISTS function_plugin (
    plugin_code TEXT,
    icon TEXT,
    display_name TEXT,
    config_view TEXT,
    main_view TEXT,
    plugin_class TEXT,
    default_is_on INTEGER
);

-- 初始行
INSERT INTO info_index (_index) SELECT 1 WHERE NOT EXISTS (SELECT 1 FROM info_index);
INSERT INTO dept_info_version (version) SELECT '0' WHERE NOT EXISTS (SELECT 1 FROM dept_info_version);

-- 预置应用的ID先取其标识，桌面同步后为服务器下发的ID（默认应用未下发时为空）
INSERT INTO jsse_app (app_code, app_id) SELECT 'userMgr', 'userMgr' WHERE NOT EXISTS (SELECT 1 FROM jsse_app WHERE app_code='userMgr');
INSERT INTO jsse_app (app_code, app_id) SELECT 'contactMgr', 'contactMgr' WHERE NOT EXISTS (SELECT 1 FROM jsse_app WHERE app_code='contactMgr');
INSERT INTO jsse_app (app_code, app_id) SELECT 'msgMgr', 'msgMgr' WHERE NOT EXISTS (SELECT 1 FROM jsse_app WHERE app_code='msgMgr');
INSERT INTO jsse_app (app_code, app_id) SELECT 'p2pChat', 'p2pChat' WHERE NOT EXISTS (SELECT 1 FROM jsse_app WHERE app_code='p2pChat');
INSERT INTO jsse_app (app_code, app_id) SELECT 'groupChat', 'groupChat' WHERE NOT EXISTS (SELECT 1 FROM jsse_app WHERE app_code='groupChat');
INSERT INTO jsse_app (app_code, app_id) SELECT 'publicSrv', 'publicSrv' WHERE NOT EXISTS (SELECT 1 FROM jsse_app WHERE app_code='publicSrv');
INSERT INTO jsse_app (app_code, app_id) SELECT 'friendShare', 'friendShare' WHERE NOT EXISTS (SELECT 1 FROM jsse_app WHERE app_code='friendShare');
INSERT INTO jsse_app (app_code, app_id) SELECT 'emailAssit', 'emailAssit' WHERE NOT EXISTS (SELECT 1 FROM jsse_app WHERE app_code='emailAssit');
INSERT INTO jsse_app (app_code, app_id) SELECT 'default', '' WHERE NOT EXISTS (SELECT 1 FROM jsse_app WHERE app_code='default');

INSERT INTO hint_msg (oper_id, error_code, msg) SELECT 10000, -999, '获取认证码失败。' WHERE NOT EXISTS (SELECT 1 FROM hint_msg WHERE oper_id=10000 AND error_code=-999);
INSERT INTO hint_msg (oper_id, error_code, msg) SELECT 10001, -999, '终端认证失败。' WHERE NOT EXISTS (SELECT 1 FROM hint_msg WHERE oper_id=10001 AND error_code=-999);
INSERT INTO hint_msg (oper_id, error_code, msg) SELECT 20001, -999, '登录失败。' WHERE NOT EXISTS (SELECT 1 FROM hint_msg WHERE oper_id=20001 AND error_code=-999);
INSERT INTO hint_msg (oper_id, error_code, msg) SELECT 20002, -999, '离线登录失败。' WHERE NOT EXISTS (SELECT 1 FROM hint_msg WHERE oper_id=20002 AND error_code=-999);
INSERT INTO hint_msg (oper_id, error_code, msg) SELECT 20003, -999, '修改口令失败。' WHERE NOT EXISTS (SELECT 1 FROM hint_msg WHERE oper_id=20003 AND error_code=-999);
INSERT INTO hint_msg (oper_id, error_code, msg) SELECT 20004, -999, '切换到在线失败。' WHERE NOT EXISTS (SELECT 1 FROM hint_msg WHERE oper_id=20004 AND error_code=-999);
INSERT INTO hint_msg (oper_id, error_code, msg) SELECT 20005, -999, '切换到离线失败。' WHERE NOT EXISTS (SELECT 1 FROM hint_msg WHERE oper_id=20005 AND error_code=-999);
INSERT INTO hint_msg (oper_id, error_code, msg) SELECT 20006, -999, '注册失败。' WHERE NOT EXISTS (SELECT 1 FROM hint_msg WHERE oper_id=20006 AND error_code=-999);

INSERT INTO function_plugin (plugin_code, icon, display_name, config_view, main_view, plugin_class, default_is_on)
    SELECT 'emailAssit', 'icon_feature_email_assit', '邮件助手',
        'com.lorretec.eweixin.portalUI.email.ConfigActivity', 'com.lorretec.eweixin.portalUI.email.EmailListActivity',
        'com.lorretec.eweixin.portal.email.EmailModule', 1
    WHERE NOT EXISTS (SELECT 1 FROM function_plugin WHERE plugin_code='emailAssit');
INSERT INTO function_plugin (plugin_code, icon, display_name, config_view, main_view, plugin_class, default_is_on)
    SELECT 'massAssit', 'icon_feature_mass_assit', '群发助手',
        'com.lorretec.eweixin.portalUI.groupSend.ConfigActivity', 'com.lorretec.eweixin.portalUI.groupSend.RecordListActivity',
        'com.lorretec.eweixin.portal.groupSend.GroupSendModule', 1
    WHERE NOT EXISTS (SELECT 1 FROM function_plugin WHERE plugin_code='massAssit');
