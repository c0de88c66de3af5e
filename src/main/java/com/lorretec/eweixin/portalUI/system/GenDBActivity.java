/*
 * Rebuilds the portalcommon database on external storage from two pipe-separated UTF-8 files: one
 * of department rows and one of contact rows. A button click opens a waiting dialog and runs
 * createDB on a new thread. createDB deletes the old database file, initialises it with the
 * version shown on screen, and then runs parseDeptFile and parseContactorFile in that order, each
 * in its own transaction. The worker reports progress and outcome only by sending messages to
 * innerHander, which updates or closes the dialog and shows a toast. The volatile importFailed
 * flag, reset before the two parses, decides whether the data version is stored and success is
 * reported.
 */
package com.lorretec.eweixin.portalUI.system;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretec.common.db.DBHelper;
import com.lorretec.common.db.DBPathBuilder;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.ChineseUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.was.Constants;
import com.lorretec.eweixin.EWeixinAdditionInitor;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.contact.vo.DeptInfo;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * 导入数据
 */
public class GenDBActivity extends Activity {

    /**
     * Each line is id|parentId|name, as read by parseDeptFile.
     */
    public static final String DEPT_FILE = "/sdcard/org.csv";
    /**
     * Each line needs at least 16 pipe-separated fields, indexes 0 to 15, as read by
     * parseContactorFile.
     */
    public static final String CONTACTOR_FILE = "/sdcard/user.csv";
    private static final String TAG = "===";
    /**
     * These are the message codes the worker sends to innerHander: CMD_INFO and CMD_FAIL carry a
     * String in obj, and CMD_END carries none.
     */
    private static final int CMD_START = 1;
    private static final int CMD_INFO = 2;
    private static final int CMD_FAIL = 3;
    private static final int CMD_END = 4;
    private TextView tv_db_ver;
    private TextView tv_data_ver;
    /**
     * Shown in tv_data_ver, and stored as the department data version only after a fully
     * successful import.
     */
    private static final String DATA_VER = "20150728000115";
    /**
     * Written on the worker thread: set true when a file cannot be opened or read or its
     * transaction fails, but not when a single line is bad.
     */
    private volatile boolean importFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db);
        tv_db_ver = (TextView) findViewById(R.id.tv_db_ver);
        // Shows the first entry of the version array; createDB later parses this text back into
        // the int passed to initDB.
        tv_db_ver.setText(String.valueOf(new EWeixinAdditionInitor().getDBVersion()[0]));
        tv_data_ver = (TextView) findViewById(R.id.tv_data_ver);
        tv_data_ver.setText(DATA_VER);
        // 创建
        Button btn_create = (Button) findViewById(R.id.btn_create);
        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaittingDialog.initWaittingDialog(GenDBActivity.this, "开始创建数据库。。。");
                // The import runs off the UI thread, so everything it reports back goes through
                // innerHander.
                new Thread() {
                    public void run() {
                        createDB();
                    }
                }.start();
            }
        });

    }

    /**
     * 创建数据表
     */
    private void createDB() {
        // Text that is not a number fails the parse and ends the run with a CMD_FAIL toast before
        // any file is touched.
        String db_ver_str = tv_db_ver.getText().toString();
        int db_ver;
        try {
            db_ver = Integer.parseInt(db_ver_str);
        } catch (Exception e) {
            Log.error(TAG, "", e);
            Message msg = innerHander.obtainMessage(CMD_FAIL, "请输入正确的数据库版本号！");
            innerHander.sendMessage(msg);
            return;
        }
        String data_ver = tv_data_ver.getText().toString();
        if (data_ver.trim().equals("")) {
            Message msg = innerHander.obtainMessage(CMD_FAIL, "请输入正确的员工数据版本号！");
            innerHander.sendMessage(msg);
        } else {
            // 先删除原来的数据库文件
            DBPathBuilder dbPathBuilder = new MyDBPathBuilder();
            // Deleting first makes initDB start from an empty database at the same path
            // MyDBPathBuilder gives, /sdcard/portalcommon.db.
            File dbFile = new File(dbPathBuilder.getDBPath("portalcommon"));
            dbFile.delete();
            // 初始化数据库
            DBHelper.getInstance().initDB("portalcommon", db_ver, new MyDBPathBuilder());

            long startMillis = System.currentTimeMillis();
            // Reset before both parses so that a failure from an earlier run does not carry over.
            importFailed = false;
            Message msg = innerHander.obtainMessage(CMD_INFO, "正在处理部门数据。。。");
            innerHander.sendMessage(msg);
            parseDeptFile(DEPT_FILE);

            msg = innerHander.obtainMessage(CMD_INFO, "正在处理员工数据。。。");
            innerHander.sendMessage(msg);
            // Runs even if the department file failed, because importFailed is checked only after
            // both parses.
            parseContactorFile(CONTACTOR_FILE);
            if (importFailed) {
                innerHander.sendMessage(innerHander.obtainMessage(CMD_FAIL, "导入数据失败！"));
                return;
            }

            long endMillis = System.currentTimeMillis();
            // 记住组织数据版本号
            ContactorDeptDAOForMakeData.updateDeptInfoVersion(data_ver);
            Log.error(TAG, "cost time:" + (endMillis - startMillis) + "ms.");

            innerHander.sendEmptyMessage(CMD_END);
        }
    }

    /**
     * Maps a database name to a file on external storage, e.g. "portalcommon" becomes
     * /sdcard/portalcommon.db.
     */
    private static class MyDBPathBuilder implements DBPathBuilder {
        public String getDBPath(String dbName) {
        	return "/sdcard/" + dbName + ".db";
        }
    };

    /**
     * Created with the activity, so handleMessage runs on the UI thread and is the only place the
     * worker's results reach the dialog and toasts.
     */
    private Handler innerHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CMD_START:
                break;
            case CMD_INFO:
                String hintMsg = (String) msg.obj;
                WaittingDialog.setMessage(hintMsg);
                break;
            // Both the fail and end cases close the waiting dialog before showing their toast.
            case CMD_FAIL:
                WaittingDialog.endWaittingDialog();
                String errorMsg = (String) msg.obj;
                showAlertMsg(errorMsg);
                break;
            case CMD_END:
                WaittingDialog.endWaittingDialog();
                showAlertMsg("创建成功！");
                break;
            default:
                break;
            }
        };
    };

    private void showAlertMsg(String msg) {
        Toast t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        // Places the toast near the top of the screen, 120 dp (converted to pixels) below the
        // edge.
        t.setGravity(Gravity.TOP, 0, AndroidUtil.dip2px(this, 120));
        t.show();
    }

    /**
     * Inserts each line as a DEPT node, all inside one transaction. A line with fewer than three
     * fields, or whose insert fails, is logged and skipped. A failure to open or read the file
     * sets importFailed and rolls back if the transaction had begun.
     */
    public void parseDeptFile(String deptFilepath) {
        boolean inTrans = false;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(deptFilepath);
            isr = new InputStreamReader(fis, "UTF-8");
            br = new BufferedReader(isr);
            String line = null;
            // BEGIN TRANSACTION
            ContactorDeptDAOForMakeData.startCommonDBTrans();
            inTrans = true;
            while ((line = br.readLine()) != null) {
                try {
                    // The -1 limit keeps trailing empty fields, so "12|3|" gives three elements
                    // with an empty name. Without it there would be two, and reading the name
                    // would throw and skip the line.
                    String[] arrs = line.split("\\|", -1);
                    String id = arrs[0];
                    String parentID = arrs[1];
                    String deptName = arrs[2];
                    DeptInfo info = new DeptInfo();
                    info.id = id;
                    info.parentId = parentID;
                    info.name = deptName;
                    info.type = DeptInfo.DeptInfoType.DEPT;
                    ContactorDeptDAOForMakeData.insertDeptInfo(info);
                } catch (Exception e) {
                    Log.error(TAG, "解析数据的时候发生了异常 line : " + line, e);
                    // 跳过该行，继续处理后续数据
                }
            }
            // END TRANSACTION
            inTrans = false;
            // inTrans is cleared before the commit so that a commit which throws is not followed
            // by a second end call with false.
            ContactorDeptDAOForMakeData.endCommonDBTrans(true);
        } catch (Exception e) {
            e.printStackTrace();
            importFailed = true;
            if (inTrans) {
                ContactorDeptDAOForMakeData.endCommonDBTrans(false);
            }
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }

                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Each line becomes a contact row plus a CONTACTOR node under department arrs[13], so contacts
     * sit as leaves of the department tree. All rows are committed together, and bad lines are
     * skipped as in parseDeptFile.
     */
    public void parseContactorFile(String contactorFilepath) {
        boolean inTrans = false;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(contactorFilepath);
            isr = new InputStreamReader(fis, "UTF-8");
            br = new BufferedReader(isr);
            String line = null;
            // START TRANSACTION
            ContactorDeptDAOForMakeData.startCommonDBTrans();
            inTrans = true;
            while ((line = br.readLine()) != null) {
                try {
                    // As in parseDeptFile, -1 keeps trailing empty fields so a row ending in an
                    // empty loginName still has index 15.
                    String[] arrs = line.split("\\|", -1);
                    String version = "";
                    // 插入联系人数据
                    ContactorInfo cInfo = new ContactorInfo();
                    cInfo.cid = arrs[0];
                    cInfo.name = arrs[1];
                    cInfo.displayName = arrs[2];
                    cInfo.company = arrs[3];
                    cInfo.dept = arrs[4];
                    cInfo.title = arrs[5];
                    cInfo.email = arrs[6];
                    cInfo.phone1 = arrs[7];
                    cInfo.phone2 = arrs[8];
                    cInfo.cellPhone1 = arrs[9];
                    cInfo.cellPhone2 = arrs[10];
                    cInfo.fullSpell = arrs[11];
                    cInfo.shortspell = arrs[12];
                    cInfo.version = version;
                    // Uses the first character of the name; an empty name throws here and the
                    // whole line is skipped.
                    cInfo.firstLetter = ChineseUtil.getFirstLetter(cInfo.name.substring(0, 1));  // 姓氏首字母
                    cInfo.firstLetter = cInfo.firstLetter.toUpperCase(Locale.getDefault());      // 姓氏首个字母大写
                    // The icon path is built from the cid whether or not a url is present.
                    cInfo.iconPath = getIconPath(cInfo.cid);
                    cInfo.url = arrs[14].trim();
                    // 有url链接的需要更新联系人头像
                    if(!cInfo.url.equals("")){
                        cInfo.need_update_icon = true;
                    }
                    cInfo.loginName = arrs[15];
                    ContactorDeptDAOForMakeData.insertContactorInfo(cInfo);
                    // 处理关联的部门数据
                    String org_id = arrs[13];
                    DeptInfo info = new DeptInfo();
                    // The tree node reuses the contact id and displayName, and takes the first
                    // letter and title computed above.
                    info.id = arrs[0];
                    info.parentId = org_id;
                    info.name = arrs[2];
                    info.type = DeptInfo.DeptInfoType.CONTACTOR;
                    info.firstLetter = cInfo.firstLetter;
                    info.title = cInfo.title;
                    ContactorDeptDAOForMakeData.insertDeptInfo(info);

                } catch (Exception e) {
                    Log.error(TAG, "解析数据的时候发生了异常 line : " + line, e);
                    // 跳过该行，继续处理后续数据
                }
            }
            // END TRANSACTION
            inTrans = false;
            // Commits only after every line has been tried, so skipped lines do not stop the rest
            // from being stored.
            ContactorDeptDAOForMakeData.endCommonDBTrans(true);
        } catch (Exception e) {
            e.printStackTrace();
            importFailed = true;
            if (inTrans) {
                ContactorDeptDAOForMakeData.endCommonDBTrans(false);
            }
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }

                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Makes sure the icon directory exists and returns the contact's icon file, e.g. cid "1001"
     * gives APPDATADIR + "contactorIcon/1001.png"; this runs once per contact row.
     */
    private String getIconPath(String cid) {
        String parentPath = "" + Constants.APPDATADIR + "contactorIcon/";
        FileUtil.checkAndCreateDirs(parentPath);
        return parentPath + cid + ".png";
    }
}
