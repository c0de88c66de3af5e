/*
 * Reads and writes the Android contacts provider through a ContentResolver, with ContactsInfo
 * carrying one contact's rows. insertContact creates a raw contact at once to get its ID, queues
 * one data row per list item and applies them in one batch, removing the raw contact if that batch
 * fails. deleteContact applies its own one-operation batch, while deleteInfo, updateContact and
 * insertInfo only add operations to a caller's list that the caller must apply. Queries get
 * matching contact IDs from MyUtils, then read Data rows for them in groups of five.
 */
package com.lorretec.evterel.was.plugin.contact;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.util.Log;

import java.util.ArrayList;

public class ContactsManager
{
    /**
     * 新建联系人
     */
    public static String insertContact(ContentResolver cr, String accountName, String accountType, ContactsInfo contact)
            throws RemoteException, OperationApplicationException
    {
        ArrayList<String[]> struName = contact.get_struNameList();
        ArrayList<byte[]> photo = contact.get_photoList();
        ArrayList<String[]> notes = contact.get_noteList();
        ArrayList<String[]> phone = contact.get_phoneList();
        ArrayList<String[]> email = contact.get_emailList();
        ArrayList<String[]> struPostal = contact.get_StruPostalList();
        ArrayList<String[]> organization = contact.get_organizationList();
        ArrayList<String[]> nickname = contact.get_nickNameList();
        ArrayList<String[]> event = contact.get_eventList();
        
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ContentValues rawValues = new ContentValues();
        rawValues.put(ContactsContract.RawContacts.ACCOUNT_NAME, accountName);
        rawValues.put(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType);
        // The raw contact row is inserted directly, outside the batch, because every data row
        // below needs its ID; parseId reads that ID from the last segment of the returned URI.
        Uri rawUri = cr.insert(ContactsContract.RawContacts.CONTENT_URI, rawValues);
        long rawContactId = ContentUris.parseId(rawUri);
        Log.i("tag", "rawContactId=" + rawContactId);
        
        // Used as the RAW_CONTACT_ID of every data row and returned to the caller; it is the raw
        // contact ID, not the aggregate contact ID that the queries and deleteContact work with.
        String rawId=Long.toString(rawContactId);        
        // The photo row is inserted at once rather than queued. If the batch at the end fails, the
        // raw contact is removed together with it.
        if (photo != null && !photo.isEmpty())
        {
            // Only the first photo is written; further photos in the list are ignored.
            byte[] item = photo.get(0);
            ContentValues values = new ContentValues();
            values.put(CommonDataKinds.Photo.RAW_CONTACT_ID, rawId);
            values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.Photo.PHOTO, item);
            cr.insert(ContactsContract.Data.CONTENT_URI, values);
        }
        
        // Each list is optional: a null or empty list queues nothing, and every item becomes one
        // queued operation built by MyUtils.insertItemToContact from the MIME type, the raw
        // contact ID, a column set from ContactsConstant and the item's values.
        if (struName != null)
        {
            for (int j = 0; j < struName.size(); j++)
            {
                String[] item = struName.get(j);
                MyUtils.insertItemToContact(ops, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, rawId,
                        ContactsConstant.STRU_NAME, item);
            }
        }
        if (notes != null)
        {
            for (int j = 0; j < notes.size(); j++)
            {
                String[] item = notes.get(j);
                MyUtils.insertItemToContact(ops, CommonDataKinds.Note.CONTENT_ITEM_TYPE, rawId,
                        ContactsConstant.NOTES, item);
            }
        }
        if (phone != null)
        {
            for (int j = 0; j < phone.size(); j++)
            {
                String[] item = phone.get(j);
                MyUtils.insertItemToContact(ops, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, rawId,
                        ContactsConstant.PHONENUMBER, item);
            }
        }
        if (email != null)
        {
            for (int j = 0; j < email.size(); j++)
            {
                String[] item = email.get(j);
                MyUtils.insertItemToContact(ops, CommonDataKinds.Email.CONTENT_ITEM_TYPE, rawId,
                        ContactsConstant.EAMIL, item);
            }
        }
        if (struPostal != null)
        {
            for (int j = 0; j < struPostal.size(); j++)
            {
                String[] item = struPostal.get(j);
                MyUtils.insertItemToContact(ops, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, rawId,
                        ContactsConstant.STRU_POSTAL, item);
            }
        }
        if (organization != null)
        {
            for (int j = 0; j < organization.size(); j++)
            {
                String[] item = organization.get(j);
                MyUtils.insertItemToContact(ops, CommonDataKinds.Organization.CONTENT_ITEM_TYPE, rawId,
                        ContactsConstant.ORGANIZATION, item);
            }
        }
        if (nickname != null)
        {
            for (int j = 0; j < nickname.size(); j++)
            {
                String[] item = nickname.get(j);
                MyUtils.insertItemToContact(ops, CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, rawId,
                        ContactsConstant.NICKNAMES, item);
            }
        }
        if (event != null)
        {
            for (int j = 0; j < event.size(); j++)
            {
                String[] item = event.get(j);
                MyUtils.insertItemToContact(ops, CommonDataKinds.Event.CONTENT_ITEM_TYPE, rawId, ContactsConstant.EVENT,
                        item);
            }
        }
        // The flag is set only after applyBatch returns, so any exception it throws, checked or
        // not, leads to the cleanup in finally while the exception still reaches the caller.
        boolean applied = false;
        try
        {
            cr.applyBatch("com.android.contacts", ops);
            applied = true;
        }
        finally
        {
            if (!applied)
            {
                // CALLER_IS_SYNCADAPTER makes the provider remove the raw contact outright instead
                // of only flagging it as deleted for a later sync.
                cr.delete(ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                        .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(),
                        ContactsContract.RawContacts._ID + "=?", new String[] { rawId });
            }
        }
        // Reached only when the batch succeeded.
        return rawId;
    }
    
    /**
     * 删除联系人
     * 
     * @param contentResolver
     * @param contactId
     * @return
     */
    public static boolean deleteContact(ContentResolver contentResolver, String contactId) throws RemoteException,
            OperationApplicationException
    {
        // Starts true, so the result is false only when the provider reports a first result that
        // deleted no rows; a null contactId queues nothing and the empty batch leaves it true.
        boolean flag = true;
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        if (contactId != null)
        {
            // Matching on CONTACT_ID lets this one operation remove all raw contacts of the
            // contact at once.
            ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
                    .withSelection(ContactsContract.RawContacts.CONTACT_ID + "=?", new String[] { contactId, }).build());
        }
        
        // applyBatch gives one result per operation, so with no operation cpr is empty and the
        // checks below are skipped.
        ContentProviderResult[] cpr = contentResolver.applyBatch("com.android.contacts", ops);
        if (cpr != null && cpr.length > 0)
        {
            if (cpr[0] != null)
            {
                // One contact can own several raw contacts. Deleting no row returns false.
                if (cpr[0].count < 1)
                {
                    flag = false;
                }
            }
        }
        return flag;
    }
    
    /**
     * 根据数据的唯一标识_ID, 删除一个联系人的某一项信息
     * 
     * @param ops
     * @param contentResolver
     * @param dataId
     */
    public static void deleteInfo(ArrayList<ContentProviderOperation> ops, ContentResolver contentResolver, String dataId)
    {
        // Only queues the delete of the Data row with this _ID; nothing changes until the caller
        // applies ops, and a null dataId adds no operation.
        if (dataId != null)
        {
            ops.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                    .withSelection(ContactsContract.Data._ID + "=?", new String[] { dataId }).build());
        }
    }
    
    /**
     * 根据数据的唯一标识_ID, 修改联系人的某一项
     * 
     * @param ops
     * @param contentResolver
     * @param dataId
     * @param stringColumns
     * @param object
     */
    public static void updateContact(ArrayList<ContentProviderOperation> ops, ContentResolver contentResolver, String dataId,
            String stringColumns, Object object)
    {
        // Queues an update that sets the single column stringColumns to object on the Data row
        // whose _ID is dataId; like deleteInfo it takes effect only when the caller applies ops,
        // and dataId is used here without a null check.
        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.Data._ID + "=?", new String[] { dataId })
                .withValue(stringColumns, object).build());
    }
    
    /**
     * 原来联系人没有某一项信息， 要在联系人中加入该项信息
     * 
     * @param ops
     * @param cr
     * @param rawId
     * @param photo
     * @param notes
     * @param phone
     * @param email
     * @param struPostal
     * @param organization
     * @param nickname
     * @param event
     */
    public static String insertInfo(ArrayList<ContentProviderOperation> ops, ContentResolver cr, String rawId,
            ArrayList<byte[]> photo, ArrayList<String[]> notes, ArrayList<String[]> phone, ArrayList<String[]> email,
            ArrayList<String[]> struPostal, ArrayList<String[]> organization, ArrayList<String[]> nickname,
            ArrayList<String[]> event)
    {
        
        // When photo is not null it must hold at least one item, since photo.get(0) is read
        // without a size check; that first photo is inserted right away through cr rather than
        // queued, so it stays even if the caller's batch later fails.
        if (photo != null)
        {
            byte[] item = photo.get(0);
            ContentValues values = new ContentValues();
            values.put(CommonDataKinds.Photo.RAW_CONTACT_ID, rawId);
            values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.Photo.PHOTO, item);
            cr.insert(ContactsContract.Data.CONTENT_URI, values);
        }
        
        // There is no name list here as in insertContact; the other kinds are queued into the
        // caller's ops the same way, and none is written until the caller applies them.
        if (notes != null)
        {
            for (int j = 0; j < notes.size(); j++)
            {
                String[] item = notes.get(j);
                MyUtils.insertItemToContact(ops, CommonDataKinds.Note.CONTENT_ITEM_TYPE, rawId,
                        ContactsConstant.NOTES, item);
            }
        }
        if (phone != null)
        {
            for (int j = 0; j < phone.size(); j++)
            {
                String[] item = phone.get(j);
                MyUtils.insertItemToContact(ops, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, rawId,
                        ContactsConstant.PHONENUMBER, item);
            }
        }
        if (email != null)
        {
            for (int j = 0; j < email.size(); j++)
            {
                String[] item = email.get(j);
                MyUtils.insertItemToContact(ops, CommonDataKinds.Email.CONTENT_ITEM_TYPE, rawId,
                        ContactsConstant.EAMIL, item);
            }
        }
        if (struPostal != null)
        {
            for (int j = 0; j < struPostal.size(); j++)
            {
                String[] item = struPostal.get(j);
                MyUtils.insertItemToContact(ops, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, rawId,
                        ContactsConstant.STRU_POSTAL, item);
            }
        }
        if (organization != null)
        {
            for (int j = 0; j < organization.size(); j++)
            {
                String[] item = organization.get(j);
                MyUtils.insertItemToContact(ops, CommonDataKinds.Organization.CONTENT_ITEM_TYPE, rawId,
                        ContactsConstant.ORGANIZATION, item);
            }
        }
        if (nickname != null)
        {
            for (int j = 0; j < nickname.size(); j++)
            {
                String[] item = nickname.get(j);
                MyUtils.insertItemToContact(ops, CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, rawId,
                        ContactsConstant.NICKNAMES, item);
            }
        }
        if (event != null)
        {
            for (int j = 0; j < event.size(); j++)
            {
                String[] item = event.get(j);
                MyUtils.insertItemToContact(ops, CommonDataKinds.Event.CONTENT_ITEM_TYPE, rawId, ContactsConstant.EVENT,
                        item);
            }
        }
        // rawId is returned unchanged, so the caller gets back the ID it passed in.
        return rawId;
    }
    
    /**
     * 根据姓名和号码来查找联系人
     * 
     * @param cr
     * @param name
     * @param phoneNumber
     * @return
     */
    public static ArrayList<ContactsInfo> queryContacts(ContentResolver cr, String name, String phoneNumber)
    {
        
        ArrayList<ContactsInfo> contactsInfosList = new ArrayList<ContactsInfo>();
        // Five IDs per group matches the five placeholders in the selection built by
        // getSomeContactByContactId.
        int queryNumberOnetime = 5;
        String[] contactIdString = MyUtils.getContactsID(cr, name, phoneNumber);
        // A null ID array from MyUtils gives an empty list rather than null.
        if (contactIdString != null)
        {
            contactsInfosList = queryContactByContactId(queryNumberOnetime, cr, contactIdString);
        }
        return contactsInfosList;
    }
    
    /**
     * Same flow as queryContacts, but the IDs come from MyUtils.getContactsIDWithNoCondition
     * instead of a name and number match.
     */
    public static ArrayList<ContactsInfo> queryContactsWithNoCondition(ContentResolver cr)
    {
        
        ArrayList<ContactsInfo> contactsInfosList = new ArrayList<ContactsInfo>();
        int queryNumberOnetime = 5;
        String[] contactIdString = MyUtils.getContactsIDWithNoCondition(cr);
        if (contactIdString != null)
        {
            contactsInfosList = queryContactByContactId(queryNumberOnetime, cr, contactIdString);
        }
        return contactsInfosList;
    }
    
    /**
     * 根据每5条数据进行分批查找，最终查找出所有的按照指定条件查找的数据
     * 
     * @param number 分批次每次指定查找数
     * @param cr Android 内容管理者
     * @param contactIdString 按照指定条件查找的所有联系人ID
     * @return 按照指定条件查找的所有联系人
     */
    private static ArrayList<ContactsInfo> queryContactByContactId(int number, ContentResolver cr,
            String[] contactIdString)
    {
        ArrayList<ContactsInfo> contactsInfosList = new ArrayList<ContactsInfo>();
        ArrayList<ContactsInfo> contactsInfosListAll = new ArrayList<ContactsInfo>();
        int counter = 0;
        // Always one group more than length / number, padded with null: 7 IDs with number 5 give 2
        // groups, {id0..id4} and {id5, id6, null, null, null}, while 10 IDs give 3 groups, the
        // last holding only nulls.
        String[][] contactIdGroups = new String[contactIdString.length / number + 1][number];
        for (int i = 0; i < contactIdGroups.length; i++)
        {
            for (int j = 0; j < contactIdGroups[i].length; j++)
            {
                // counter runs through every slot of every group, so IDs fill the groups in order
                // and each slot past the last ID is set to null.
                if (counter < contactIdString.length)
                {
                    contactIdGroups[i][j] = contactIdString[counter];
                }
                if (counter >= contactIdString.length)
                {
                    contactIdGroups[i][j] = null;
                }
                counter++;
            }
        }
        
        for (int i = 0; i < contactIdGroups.length; i++)
        {
            // Each group is queried on its own and its contacts are appended group by group to the
            // full result.
            contactsInfosList = getSomeContactByContactId(cr, contactIdGroups[i]);
            for (int j = 0; j < contactsInfosList.size(); j++)
            {
                contactsInfosListAll.add(contactsInfosList.get(j));
            }
        }
        return contactsInfosListAll;
    }
    
    /**
     * android 5条 联系人查询
     * 
     * @param cr android 内容管理者
     * @param contactIdString 本批次要查询的联系人ID
     * @return 本批次查询到的联系人
     */
    public static ArrayList<ContactsInfo> getSomeContactByContactId(ContentResolver cr, String[] contactIdString)
    {
        // These lists are shared across cursor rows: a new set is made when the contact ID
        // changes, and the same list objects are handed to that contact's ContactsInfo and keep
        // growing as its later rows are read.
        ArrayList<byte[]> photoList = null;
        ArrayList<String[]> noteList = null;
        ArrayList<String[]> struNameList = null;
        ArrayList<String[]> phoneList = null;
        ArrayList<String[]> struPostalList = null;
        ArrayList<String[]> emailList = null;
        ArrayList<String[]> organizationList = null;
        ArrayList<String[]> nickNameList = null;
        ArrayList<String[]> eventList = null;
        // contactId_no_null is both the selection arguments for the placeholders and the index
        // into contactsInfo, so entry i of the result belongs to the ID at position i.
        String[] contactId_no_null = MyUtils.getNoNullContactID(contactIdString);
        
        ArrayList<ContactsInfo> contactsInfosList = new ArrayList<ContactsInfo>();
        // Every column of each Data row is returned, sorted by CONTACT_ID so all rows of one
        // contact come one after another; the list reset below depends on that order.
        Cursor c = cr.query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.CONTACT_ID + "=? or contact_id=? or contact_id=? or contact_id=? or contact_id=?",
                contactId_no_null, ContactsContract.Data.CONTACT_ID);
        // Any ID other than "0" on the first row differs from this start value, so the first
        // matching row creates fresh lists.
        String previousContactId = "0";
        // contactsInfo- 用来保存本批次每个联系人的信息，本批次有几个非空联系人ID contactsInfo数组的长度就是多大
        ContactsInfo[] contactsInfo = new ContactsInfo[contactId_no_null.length];
        // 分配内存
        for (int j = 0; j < contactsInfo.length; j++)
        {
            contactsInfo[j] = new ContactsInfo();
        }
        while (c.moveToNext())
        {
            Log.e("tag", "ContactID=" + c.getString(c.getColumnIndex(ContactsContract.Data.CONTACT_ID)));
            
            // 获取记录中的联系人ID信息
            String contactId;
            // Each Data row has one MIME type, so at most one of the kind blocks below handles it.
            String mimeType = c.getString(c.getColumnIndex(ContactsContract.Data.MIMETYPE));
            contactId = c.getString(c.getColumnIndex(ContactsContract.Data.CONTACT_ID));
            
            // Each row is compared with every ID in the group; only the matching position receives
            // the row's data.
            for (int i = 0; i < contactId_no_null.length; i++)
            {
                if (contactId.equals(contactId_no_null[i]))
                {
                    // 获取联系人ID信息
                    contactsInfo[i].setContactId(c.getLong(c.getColumnIndex(ContactsContract.Data.CONTACT_ID)));
                    
                    // 联系人ID与上一条记录不同时，重新初始化各信息列表
                    if (contactId != null)
                    {
                        // Without this reset, rows of the previous contact would be added to this
                        // contact's lists.
                        if (!contactId.equals(previousContactId))
                        {
                            struNameList = MyUtils.initArrayList();
                            photoList = MyUtils.initPhotoList();
                            noteList = MyUtils.initArrayList();
                            phoneList = MyUtils.initArrayList();
                            struPostalList = MyUtils.initArrayList();
                            emailList = MyUtils.initArrayList();
                            organizationList = MyUtils.initArrayList();
                            nickNameList = MyUtils.initArrayList();
                            eventList = MyUtils.initArrayList();
                        }
                    }
                    
                    // 名字
                    if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType))
                    {
                        // 获取名字的所有信息
                        String[] contentValueToList = MyUtils.getStringInContactCursor(c, ContactsConstant.STRU_NAME);
                        // 将 存放名字数据的数组 加到链表当中去
                        struNameList.add(contentValueToList);
                        // 将链表列表加入对应的contactsInfo[i]联系人中
                        contactsInfo[i].set_struNameList(struNameList);
                    }
                    
                    // 头像
                    if (CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mimeType))
                    {
                        // The photo blob is read from the column named by
                        // ContactsConstant.PHOTO[0]; every other kind goes through
                        // MyUtils.getStringInContactCursor with its own column set.
                        byte[] bytes = c.getBlob(c.getColumnIndex(ContactsConstant.PHOTO[0]));
                        photoList.add(bytes);// 将头像加到LIST中
                        contactsInfo[i].set_photoList(photoList);// 将链表列表加入对应的contactsInfo[i]联系人中
                    }
                    
                    // 备注
                    if (CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(mimeType))
                    {
                        String[] contentValueToList = MyUtils.getStringInContactCursor(c, ContactsConstant.NOTES);
                        noteList.add(contentValueToList);
                        contactsInfo[i].set_noteList(noteList);
                    }
                    
                    // 电话
                    if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType))
                    {
                        String[] contentValueToList = MyUtils.getStringInContactCursor(c, ContactsConstant.PHONENUMBER);
                        phoneList.add(contentValueToList);
                        contactsInfo[i].set_phoneList(phoneList);
                    }
                    
                    // 地址
                    if (CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType))
                    {
                        String[] contentValueToList = MyUtils.getStringInContactCursor(c, ContactsConstant.STRU_POSTAL);
                        struPostalList.add(contentValueToList);
                        contactsInfo[i].set_StruPostalList(struPostalList);
                    }
                    
                    // 邮箱地址
                    if (CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType))
                    {
                        String[] contentValueToList = MyUtils.getStringInContactCursor(c, ContactsConstant.EAMIL);
                        emailList.add(contentValueToList);
                        contactsInfo[i].set_emailList(emailList);
                    }
                    
                    // 组织
                    if (CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType))
                    {
                        String[] contentValueToList = MyUtils.getStringInContactCursor(c, ContactsConstant.ORGANIZATION);
                        organizationList.add(contentValueToList);
                        contactsInfo[i].set_organizationList(organizationList);
                    }
                    
                    // 昵称
                    if (CommonDataKinds.Nickname.CONTENT_ITEM_TYPE.equals(mimeType))
                    {
                        String[] contentValueToList = MyUtils.getStringInContactCursor(c, ContactsConstant.NICKNAMES);
                        nickNameList.add(contentValueToList);
                        contactsInfo[i].set_nickNameList(nickNameList);
                    }
                    
                    // 事件
                    if (CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(mimeType))
                    {
                        String[] contentValueToList = MyUtils.getStringInContactCursor(c, ContactsConstant.EVENT);
                        eventList.add(contentValueToList);
                        contactsInfo[i].set_eventList(eventList);
                    }
                }
            }
            // Updated for every row, matched or not, so the next row's ID is compared with this
            // one.
            previousContactId = c.getString(c.getColumnIndex(ContactsContract.Data.CONTACT_ID));
        }
        c.close();
        
        // Every entry is returned, including one whose ID matched no row; it keeps contactId 0 and
        // empty lists.
        for (int j = 0; j < contactsInfo.length; j++)
        {
            contactsInfosList.add(contactsInfo[j]);
        }
        return contactsInfosList;
    }
    
}
