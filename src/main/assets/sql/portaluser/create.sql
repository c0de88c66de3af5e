-- portaluser 数据库（版本7，每个用户一个）。本脚本可重复执行：升级时补建缺少的表和初始行。
-- 语句以行尾的";"结束。按位置读取（select * 后 cursor.getXxx(n)）的表，列顺序不可改变。
-- 会话消息表chat_msg_<sessionID>、chat_msg_hybrid_<sessionID>由ChatDAO运行时建立。

-- 消息栈：需要上报的消息版本（单行，只更新）
CREATE TABLE IF NOT EXISTS report_msg_ver (
    need_ver TEXT
);

CREATE TABLE IF NOT EXISTS user_msg (
    msg_id TEXT,
    title TEXT,
    content BLOB,
    push_time TEXT,
    status_flag INTEGER,
    read_status INTEGER
);

CREATE TABLE IF NOT EXISTS app_msg (
    msg_id TEXT,
    app_id TEXT,
    title TEXT,
    content BLOB,
    push_time TEXT,
    mode INTEGER,
    type INTEGER,
    status_flag INTEGER
);

-- 设置
CREATE TABLE IF NOT EXISTS push_control (
    app_id TEXT,
    forbid1 INTEGER,
    forbid2 INTEGER,
    forbid3 INTEGER,
    forbid4 INTEGER
);

CREATE TABLE IF NOT EXISTS app_setting (
    app_id TEXT,
    key TEXT,
    value TEXT
);

CREATE TABLE IF NOT EXISTS users_settings (
    user_sounds INTEGER,
    user_vibrator INTEGER
);

-- 聊天
CREATE TABLE IF NOT EXISTS chat_session (
    session_id TEXT,
    pid TEXT,
    ptype INTEGER,
    last_time TEXT,
    last_content_type INTEGER,
    last_content TEXT,
    last_status INTEGER,
    unread INTEGER,
    priority INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS need_msg_pic (
    session_id TEXT,
    msg_id INTEGER,
    download_url TEXT,
    save_path TEXT,
    update_time TEXT
);

CREATE TABLE IF NOT EXISTS need_download_text_pic (
    session_id TEXT,
    msg_id INTEGER,
    hybrid_id TEXT,
    download_url TEXT,
    save_path TEXT,
    type INTEGER
);

CREATE TABLE IF NOT EXISTS draft (
    session_id TEXT,
    draft TEXT
);

-- 联系人
CREATE TABLE IF NOT EXISTS fequent_contactor (
    cid TEXT
);

CREATE TABLE IF NOT EXISTS friend (
    cid TEXT
);

-- 好友版本（单行，只更新）
CREATE TABLE IF NOT EXISTS friends_version (
    timestamp TEXT
);

-- 新联系人个数（单行，只更新）
CREATE TABLE IF NOT EXISTS new_contactor (
    new_count INTEGER
);

-- 群组
CREATE TABLE IF NOT EXISTS chat_group (
    group_id TEXT,
    name TEXT,
    owner TEXT,
    show_in_contacts INTEGER,
    new_msg_hint INTEGER,
    state INTEGER,
    last_update TEXT
);

CREATE TABLE IF NOT EXISTS chat_group_member (
    group_id TEXT,
    user_id TEXT,
    user_name TEXT,
    sort_id INTEGER
);

-- 公共号
CREATE TABLE IF NOT EXISTS can_public_srv (
    sid TEXT,
    is_new INTEGER
);

CREATE TABLE IF NOT EXISTS my_public_srv (
    sid TEXT,
    update_time TEXT
);

-- 我订阅的公共号版本（单行，只更新）
CREATE TABLE IF NOT EXISTS my_public_srv_ver (
    timestamp TEXT
);

-- 邮件（status为Email.Status序号+1；email_receiver.type 1收件人 2抄送）
CREATE TABLE IF NOT EXISTS email (
    uid TEXT,
    from_addr TEXT,
    priority INTEGER,
    subject TEXT,
    send_time TEXT,
    summary TEXT,
    content_url TEXT,
    status INTEGER,
    attachment_count INTEGER,
    content_path TEXT,
    important INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS email_receiver (
    uid TEXT,
    type INTEGER,
    addr TEXT
);

CREATE TABLE IF NOT EXISTS email_attachment (
    uid TEXT,
    name TEXT,
    download_url TEXT,
    size INTEGER,
    file_name TEXT,
    mime_type TEXT,
    is_transfered INTEGER DEFAULT 0
);

-- 邮件参数（单行，只更新）：是否提示、维护期（天）、新邮件数
CREATE TABLE IF NOT EXISTS email_parameter (
    need_hint INTEGER,
    maintain_peroid INTEGER,
    new_count INTEGER
);

CREATE TABLE IF NOT EXISTS email_task (
    uid TEXT,
    add_time INTEGER
);

-- 邮件签名（单行，只更新；签名须为第一列）
CREATE TABLE IF NOT EXISTS email_signature (
    signature TEXT
);

-- 功能插件开关
CREATE TABLE IF NOT EXISTS function_plugin_status (
    plugin_code TEXT,
    is_on INTEGER
);

-- 群发（content_type为序号+1）
CREATE TABLE IF NOT EXISTS group_send_msg (
    id INTEGER,
    send_time TEXT,
    content_type INTEGER,
    content TEXT
);

CREATE TABLE IF NOT EXISTS group_send_msg_person (
    record_id INTEGER,
    user_id TEXT,
    sort_num INTEGER
);

-- 用户桌面（AppDAO）
CREATE TABLE IF NOT EXISTS desk_version (
    desk_version TEXT,
    app_info_version TEXT
);

CREATE TABLE IF NOT EXISTS user_app (
    app_id TEXT
);

-- 传输任务
CREATE TABLE IF NOT EXISTS file_task (
    task_id TEXT,
    app_id TEXT,
    url TEXT,
    save_path TEXT,
    resource_id TEXT,
    task_type INTEGER,
    task_type2 INTEGER,
    task_result INTEGER,
    size INTEGER,
    finish_part INTEGER,
    add_time INTEGER,
    user_action INTEGER,
    server_endflag INTEGER
);

CREATE TABLE IF NOT EXISTS package_task (
    task_id TEXT,
    app_id TEXT,
    version TEXT,
    net_type INTEGER,
    size INTEGER,
    finish_part INTEGER,
    add_time INTEGER,
    user_action INTEGER,
    task_type INTEGER
);

-- 初始行
INSERT INTO report_msg_ver (need_ver) SELECT '0' WHERE NOT EXISTS (SELECT 1 FROM report_msg_ver);
INSERT INTO friends_version (timestamp) SELECT '' WHERE NOT EXISTS (SELECT 1 FROM friends_version);
INSERT INTO new_contactor (new_count) SELECT 0 WHERE NOT EXISTS (SELECT 1 FROM new_contactor);
INSERT INTO my_public_srv_ver (timestamp) SELECT '0' WHERE NOT EXISTS (SELECT 1 FROM my_public_srv_ver);
INSERT INTO email_parameter (need_hint, maintain_peroid, new_count) SELECT 1, 3, 0 WHERE NOT EXISTS (SELECT 1 FROM email_parameter);
INSERT INTO email_signature (signature) SELECT '来自示例移动办公' WHERE NOT EXISTS (SELECT 1 FROM email_signature);
