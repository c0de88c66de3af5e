-- engine 数据库（版本13）。本脚本可重复执行：升级时补建缺少的表。
-- 语句以行尾的";"结束。

CREATE TABLE IF NOT EXISTS user (
    user_id TEXT,
    user_name TEXT,
    password TEXT,
    login_type INTEGER,
    auto_login INTEGER,
    save_password INTEGER,
    lasttime_login TEXT,
    xingming TEXT,
    staff_no TEXT,
    email TEXT,
    phone TEXT,
    server_status TEXT,
    reg_date TEXT,
    remember_user INTEGER,
    password2 TEXT,
    last_onlinelogin_time TEXT
);

-- 流量统计：WiFi / 移动网络
CREATE TABLE IF NOT EXISTS w_data (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    day_index INTEGER,
    time INTEGER,
    size INTEGER
);

CREATE TABLE IF NOT EXISTS m_data (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    day_index INTEGER,
    time INTEGER,
    size INTEGER
);
