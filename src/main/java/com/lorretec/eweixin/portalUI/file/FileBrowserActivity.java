/*
 * Lets the user browse the file system under two roots, an SD card path and a device path, and
 * pick one file. The chosen file's absolute path goes back to the caller under
 * EXTRA_CHOOSE_FILE_PATH with RESULT_OK. Each root keeps its own last directory, and browseSdcard
 * decides both which stored path buildCurrPath returns and which one gotoDir overwrites. gotoDir
 * gets its rows from listDir, which skips hidden entries, puts directories before files and adds a
 * parent-directory row. It then rebinds the list and the tab highlight. Tapping a row goes up,
 * opens a folder, or passes the file to chooseFile.
 */
package com.lorretec.eweixin.portalUI.file;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.email.MimeTypeUtil;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.email.MimeTypeIcon;
import com.lorretec.eweixin.portalUI.utils.CustemToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FileBrowserActivity extends EWeixinManagedActivity {
    private static final String TAG = "FileBrowserActivity";
    /**
     * The three extras read in onCreate set the starting roots and tab; EXTRA_CHOOSE_FILE_PATH
     * carries the result back.
     */
    public static final String EXTRA_BROWSE_SDCARD = "BROWSE_SDCARD";
    public static final String EXTRA_CHOOSE_FILE_PATH = "CHOOSE_FILE_PATH";
    public static final String EXTRA_DEVICE_PATH = "DEVICE_PATH";
    public static final String EXTRA_SDCARD_PATH = "SDCARD_PATH";
    
    private String currDevicePath;//当前设备目录路径
    private String currSdcardPath;//当前SDCARD目录路径
    private TextView tv_split_1;
    private TextView tv_split_2;
    private boolean browseSdcard = true;//当前是否浏览SDCARD
    
    private TextView tv_currpath;
    /**
     * This one static formatter is shared by every FileItem.getTime call, and those calls come
     * from getView.
     */
    private static SimpleDateFormat sdf_D = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private ListView mainList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_file_browser);
        
        currDevicePath = getIntent().getStringExtra(EXTRA_DEVICE_PATH);
        if(currDevicePath == null){
            currDevicePath = "/";
        }
        
        currSdcardPath = getIntent().getStringExtra(EXTRA_SDCARD_PATH);
        if(currSdcardPath == null){
            currSdcardPath = "/sdcard";
        }
        
        
        // If the extra is absent, browsing starts on the SD card root.
        browseSdcard = getIntent().getBooleanExtra(EXTRA_BROWSE_SDCARD, true);
        
        tv_split_1 = (TextView)findViewById(R.id.tv_split_1);
        tv_split_2 = (TextView)findViewById(R.id.tv_split_2);
        // The split view that pairs with the active root gets the accent colour #ff6700, and the
        // other gets white; gotoDir repeats this after each successful listing.
        if(browseSdcard){
            //显示sdcard
            tv_split_1.setBackgroundColor(Color.parseColor("#ffffff"));
            tv_split_2.setBackgroundColor(Color.parseColor("#ff6700"));
        }else{
            //显示device
            tv_split_1.setBackgroundColor(Color.parseColor("#ff6700"));
            tv_split_2.setBackgroundColor(Color.parseColor("#ffffff"));
        }
                
        TextView tv_device_1 = (TextView)findViewById(R.id.tv_device_1);
        tv_device_1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The flag is flipped before gotoDir because gotoDir stores the new path into the
                // field this flag selects, and back when that path cannot be listed.
                if(browseSdcard){
                    browseSdcard = false;
                    
                    // If the device path cannot be listed, gotoDir returns false and the flag goes
                    // back to true, so the SD card listing stays on screen.
                    browseSdcard = !gotoDir(new File(currDevicePath));
                }
            }
        });
        
        TextView tv_device_2 = (TextView)findViewById(R.id.tv_device_2);
        tv_device_2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(!browseSdcard){
                    browseSdcard = true;
                    
                    // This mirrors the device tab: a failed listing sets the flag back to false,
                    // so the device listing stays shown.
                    browseSdcard = gotoDir(new File(currSdcardPath));
                }
            }
        });
        
        tv_currpath = (TextView)this.findViewById(R.id.tv_currpath);
        
        TextView back = (TextView)this.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        mainList = (ListView)this.findViewById(R.id.listview_record);
        adapter = new InnerAdapter();
        mainList.setItemsCanFocus(true);
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                FileItem item = (FileItem) adapter.getItem(position);
                // Only the prepended parent row has parentDir set; every other row carries a file
                // and a null parentDir.
                if(item.parentDir != null){
                    gotoParentDir();
                }else{
                    //跳转子目录 或 选择文件
                    if(item.file.isDirectory()){
                        gotoDir(item.file);
                    }else{
                        chooseFile(item.file);
                    }
                }
            }
        });
        
        // This first listing is of the root chosen by the intent. gotoDir attaches the adapter to
        // the ListView the first time a listing succeeds.
        gotoDir(new File(buildCurrPath()));
    }
    
    /**
     * Returns the remembered directory of whichever root is active.
     */
    private String buildCurrPath(){
        return browseSdcard?currSdcardPath:currDevicePath;
    }
    
    //转向父目录
    private void gotoParentDir(){
        // Goes up from the stored path, for example "/sdcard/Download" becomes "/sdcard". That is
        // the same value as the tapped parent row's parentDir.
        String currPath = buildCurrPath();
        gotoDir(new File(currPath).getParentFile());
    }
    
    //转向目录
    private boolean gotoDir(File dir){
        Log.error("===", "gotoDir("+dir.getAbsolutePath()+")");
        String currpath = dir.getAbsolutePath();
        List<FileItem> recordList = listDir(currpath);
        // On failure the stored paths, list contents and highlight stay as they were, and the
        // false result lets the tab listeners restore browseSdcard.
        if(recordList == null){
            CustemToast.showToast(this, "无法访问路径："+currpath);
            return false;
        }else{
            // The active root's remembered path is updated only once its listing has succeeded.
            if(browseSdcard){
                currSdcardPath = dir.getAbsolutePath();
            }else{
                currDevicePath = dir.getAbsolutePath();
            }
            
            tv_currpath.setText("当前路径："+currpath);
            adapter.setData(recordList);
            // The adapter is attached on the first successful listing; every later call only
            // reports a data change.
            if(mainList.getAdapter() == null){
                mainList.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
            // Each change of directory scrolls the list back to its first row.
            mainList.setSelection(0);
            if(browseSdcard){
                tv_split_1.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_split_2.setBackgroundColor(Color.parseColor("#ff6700"));
            }else{
                tv_split_1.setBackgroundColor(Color.parseColor("#ff6700"));
                tv_split_2.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            return true;
        }
    }
    
    //选中文件
    private void chooseFile(File file){
        // A missing or unreadable file and a zero-length file each get a toast and leave the
        // screen open; only a readable, non-empty file ends the activity with a result.
        if(!testCanReadFile(file)){
            CustemToast.showToast(this, "无法访问文件："+file.getName());
        }else
        {
            if(file.length() == 0){
                CustemToast.showToast(this, "文件大小为0："+file.getName());
            }else{
                Intent intent = new Intent();
                intent.putExtra(EXTRA_CHOOSE_FILE_PATH, file.getAbsolutePath());
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }
    
    /**
     * Returns false for a file that does not exist. If exists() or canRead() throws, the exception
     * is logged and the result stays false.
     */
    private static boolean testCanReadFile(File file) {
        boolean canRead = false;
        try {
            if (!file.exists())
            {
                return false;
            }
            else
            {
                canRead = file.canRead();
            }
        } catch (Exception e) {
            Log.error(TAG, "", e);
        } 
        return canRead;
    }
    
    /**
     * Returns null when the path does not exist, when listFiles returns null (not a directory or
     * not readable), or when listing throws. Otherwise it returns the visible children sorted,
     * with a parent row first where one applies.
     */
    private List<FileItem> listDir(String currPath){
        String currDir = currPath;
        File file = new File(currDir);
        if (file.exists()) {
            File[] tempList = null;
            try {
                tempList = file.listFiles();
                if (tempList == null) {
                    return null;
                }
            } catch (Exception e) {
                Log.error(TAG, "", e);
                return null;
            }
            
            ArrayList<FileItem> childFiles = new ArrayList<FileItem>();
            
            for (File tempFile : tempList) {
                if (tempFile.isHidden()) {
                    continue;
                }
                FileItem item = new FileItem();
                item.file = tempFile;
                childFiles.add(item);
            }
            FileComparator comparator = new FileComparator();
            Collections.sort(childFiles, comparator);
            
            // No parent row is added at "/" or at "/sdcard" in any letter case, so "/SDCard" also
            // counts as a top. For "/sdcard/Download", a row with parentDir "/sdcard" is inserted
            // at index 0 after sorting, so it always stays first.
            if(!currPath.equals("/") && !currPath.toLowerCase().equals("/sdcard")){
                FileItem rootFile = new FileItem();
                rootFile.parentDir = new File(currDir).getParent();
                childFiles.add(0, rootFile);
            }
            
            return childFiles;
        }
        
        return null;
    }
    
    /**
     * A directory sorts before a file. Otherwise names are compared lower-cased, so "Apple.txt"
     * comes before "banana.txt", and two directories are also ordered by name.
     */
    private static class FileComparator implements Comparator<FileItem> {

        @Override
        public int compare(FileItem file1, FileItem file2) {
            return (file1.file.isDirectory() && file2.file.isFile()) ? -1:
                (file2.file.isDirectory() && file1.file.isFile())?1:
                file1.file.getName().toLowerCase().compareTo(file2.file.getName().toLowerCase());
        }
    }
    
    /**
     * A row is either a real entry, with file set, or the parent row, with parentDir set and file
     * null. Each getter computes its value on first call and caches it in the matching field.
     */
    private static class FileItem {
        public File file;//文件
        public String parentDir;//父目录
        private String time;
        private String name;
        private String mimeType;
        
        public String getTime(){
            if(this.time != null){
                return this.time;
            }
            
            // For the parent row, the time shown is the parent directory's last-modified time.
            if(parentDir != null){
                Date date = new Date((new File(parentDir)).lastModified());
                this.time = sdf_D.format(date);  
            }else{
                Date date = new Date(file.lastModified());
                this.time = sdf_D.format(date);  
            }
            return this.time;
        }
        
        public String getName(){
            if(this.name != null){
                return this.name;
            }
            
            if(parentDir != null){
                this.name = new File(parentDir).getName();
                // The root "/" has an empty name, so it is shown as "/".
                if(this.name.equals("")){
                    this.name = "/";
                }
            }else{
                this.name = file.getName();
            }
            return this.name;
        }
        
        public String getMimeType(){
            if(this.mimeType != null){
                return this.mimeType;
            }
            
            // Directories and the parent row get an empty mime type. A file is looked up by the
            // text after its last dot, for example "report.tar.gz" gives "gz"; a name with no dot
            // looks up "".
            if(file == null){
                this.mimeType = "";
            }else if(file.isDirectory()){
                this.mimeType = "";
            }else{
                String filename = file.getName();
                String ext = "";
                int dotIndex = filename.lastIndexOf(".");
                if(dotIndex > -1){
                    ext = filename.substring(dotIndex+1);
                }
                this.mimeType = MimeTypeUtil.getMimeTypeByFileExt(ext);
            }
            
            return this.mimeType;
        }

    }
    
    private InnerAdapter adapter;
    private class InnerAdapter extends BaseAdapter{

        private List<FileItem> recordList;
        
        /**
         * Only the reference is stored, and it is replaced on each gotoDir that succeeds.
         */
        public void setData(List<FileItem> recordList){
            this.recordList = recordList;
        }
        
        @Override
        public int getCount() {
            return recordList.size();
        }

        @Override
        public Object getItem(int position) {
            return recordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Only a newly inflated row looks up its child views; a recycled row reuses the holder
            // kept in its tag.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = View.inflate(FileBrowserActivity.this, R.layout.activity_file_browser_list_item, null);
                viewHolder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
                viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
                viewHolder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            FileItem item = recordList.get(position);
            viewHolder.tv_time.setText(item.getTime());
            viewHolder.tv_name.setText(item.getName());
            
            // The icon is chosen per row: the return icon for the parent row, the folder icon for
            // a directory, and otherwise an icon picked from the file's mime type.
            if(item.parentDir != null){
                viewHolder.iv_icon.setImageResource(R.drawable.return_icon);
            }else{
                if(item.file.isDirectory()){
                    viewHolder.iv_icon.setImageResource(R.drawable.folder_icon);
                }else{
                    viewHolder.iv_icon.setImageResource(MimeTypeIcon.getResIDByMimeType(item.getMimeType()));
                }
            }

            return convertView;
        }
        
    }
    private static class ViewHolder{
        public TextView tv_time;
        public TextView tv_name;
        public ImageView iv_icon;
    }
}
