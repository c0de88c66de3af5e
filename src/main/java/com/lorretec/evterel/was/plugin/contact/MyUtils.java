/*
 * Static helpers for reading and writing the Android contacts provider: they query the Data,
 * RawContacts and Contacts tables through a ContentResolver, package the values of one contact
 * into lists of small string arrays, and append insert operations to a caller-owned batch. Most
 * builders produce rows of the form {type, value}, where the type is the provider's integer
 * constant turned into text. The lookup helpers such as getString read the same shape back by
 * comparing that text. Callers build a RawContacts row first with insertRawContact, then pass its
 * id to insertItemToContact once for each list row.
 */
package com.lorretec.evterel.was.plugin.contact;

import static android.content.ContentProviderOperation.newInsert;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.lorretec.common.log.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;

public class MyUtils {

	/**
	 * 该方法用于获取联系人某一张表中的数据 如RawContacts、Contacts、Data
	 * 
	 * @param mCursor
	 *            需要获取数据的表
	 * @param PROJECTION_CONTACT
	 *            需要获取表中数据的字段
	 * @return 以数组形式返回获取到的数据
	 */
	public static String[] getStringInContactCursor(Cursor mCursor, String[] PROJECTION_CONTACT) {
		// Reads only the cursor's current row, so the caller must already have moved the cursor
		// onto a row; each output slot matches the projection column at the same index.
		String[] contentValue = new String[PROJECTION_CONTACT.length];
		for (int i = 0; i < contentValue.length; i++) {
			// The column index comes from the column name on every pass, so the projection order
			// alone decides the output order.
			String value = mCursor.getString(mCursor.getColumnIndex(PROJECTION_CONTACT[i]));
			if (value == null) {
				contentValue[i] = null;
			} else {
				contentValue[i] = value;
			}
		}
		return contentValue;
	}

	/**
	 * 该方法用于获取一些数据的DATAID
	 * 
	 * @param resolver
	 *            内容解析器对象
	 * @param contactId
	 *            联系人ID
	 * @param mineType
	 *            数据的mimetype
	 * @param date2Value
	 *            数据的data2，如果等于null，则直接搜索mimetype的位置
	 * @return 返回该数据在DATA表的主键ID
	 */
	public static String getDataID(ContentResolver resolver, String contactId, String mineType, String date2Value) {
		Cursor mCursor = null;
		// Only the Data row's primary key is selected, so the loop below reads column 0.
		String DATAID = "_id";
		String[] proj = { DATAID };
		// With no DATA2 value the filter is just contact id plus MIME type, so any row of that
		// kind for the contact matches.
		if (date2Value == null) {
			mCursor = resolver.query(Data.CONTENT_URI, proj, Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
					new String[] { contactId, mineType }, null);
		} else {
			mCursor = resolver.query(Data.CONTENT_URI, proj, Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?"
					+ " AND " + Data.DATA2 + "=?", new String[] { contactId, mineType, date2Value }, null);
		}
		String result = null;
		if (mCursor != null) {
			// Each matching row overwrites result, so when several rows match, the id of the last
			// row the cursor returns is the one handed back; null means no row matched or the
			// query gave no cursor.
			while (mCursor.moveToNext()) {
				result = mCursor.getString(0);
			}
			mCursor.close();
		}
		return result;
	}

	/**
	 * 该方法用于获取一些数据的DATAID
	 * 
	 * @param resolver
	 *            内容解析器对象
	 * @param contactId
	 *            联系人ID
	 * @param mineType
	 *            数据的mimetype
	 * @param data
	 *            数据的data2的内容，如果等于null，则直接搜索mimetype的位置
	 * @return 返回该数据在DATA表的主键ID
	 */
	public static String getDataIDByData(ContentResolver resolver, String contactId, String mineType, String data) {
		// Same query and result rule as getDataID: the data argument is compared against DATA2,
		// and each matching id is also written to the log.
		Cursor mCursor = null;
		String DATAID = "_id";
		String[] proj = { DATAID };
		if (data == null) {
			mCursor = resolver.query(Data.CONTENT_URI, proj, Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
					new String[] { contactId, mineType }, null);
		} else {
			mCursor = resolver.query(Data.CONTENT_URI, proj, Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?"
					+ " AND " + Data.DATA2 + "=?", new String[] { contactId, mineType, data }, null);
		}
		String result = null;
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				Log.info("tag", "这个数据在DATA表中的DATAID为：" + mCursor.getString(0));
				result = mCursor.getString(0);
			}
			mCursor.close();
		}
		return result;
	}

	public static void logContactsDetails(String title, String[] PROJECTION_CONTACT, ArrayList<String[]> contactList) {

		// Each row is paired with the projection by index, so every row must be no longer than
		// PROJECTION_CONTACT.
		for (int i = 0; i < contactList.size(); i++) {
			for (int j = 0; j < contactList.get(i).length; j++) {
				Log.info("tag", PROJECTION_CONTACT[j] + "=" + contactList.get(i)[j]);
			}
		}

	}

	public static String[] getNoNullContactID(String[] contactId) {
		ArrayList<String> contactIdArrayList;
		contactIdArrayList = new ArrayList<String>();

		// Copying stops at the first null, so entries after it are dropped even if they are
		// non-null; for example {"4", null, "7"} gives {"4"}.
		for (int i = 0; i < contactId.length; i++) {
			if (contactId[i] != null) {
				contactIdArrayList.add(contactId[i]);
			} else {
				break;
			}
		}

		String[] contactId_no_null = new String[contactIdArrayList.size()];
		for (int i = 0; i < contactId_no_null.length; i++) {
			contactId_no_null[i] = contactIdArrayList.get(i);
		}

		return contactId_no_null;
	}

	public static ArrayList<String[]> initArrayList() {
		return new ArrayList<String[]>();
	}

	public static ArrayList<byte[]> initPhotoList() {
		return new ArrayList<byte[]>();
	}

	public static String getString(ArrayList<String[]> contactList, int type) {
		String string = null;
		// Row element 0 holds the type as text, and the int type is turned into text with type +
		// "" so that the two can be compared with equals; for example type 2 matches a row {"2",
		// "555"}.
		for (int i = 0; i < contactList.size(); i++) {
			String type_index = contactList.get(i)[0];
			// Rows whose type slot is null are skipped rather than compared.
			if (type_index == null){
				continue;
			}
			if (type_index.equals(type + "")) {
				// A later match overwrites an earlier one, so the value from the last matching row
				// is returned, or null if none matches.
				string = (contactList.get(i))[1];
			}
		}
		return string;
	}

	public static ArrayList<String> getOtherPhoneArrayList(ArrayList<String[]> contactList, int type) {

		ArrayList<String> otherPhoneString = new ArrayList<String>();

		// Collects the second element of every row whose type text equals the given type, keeping
		// list order; an empty list means no match.
		for (int i = 0; i < contactList.size(); i++) {
			if (contactList.get(i)[0].equals(type + "")) {
				otherPhoneString.add(contactList.get(i)[1]);
			}
		}
		return otherPhoneString;
	}

	public static ArrayList<String> getOtherArrayList(ArrayList<String[]> contactList, int type) {

		ArrayList<String> values = new ArrayList<String>();

		// Same match rule as getOtherPhoneArrayList, kept as a separate entry point for non-phone
		// lists.
		for (int i = 0; i < contactList.size(); i++) {
			if (contactList.get(i)[0].equals(type + "")) {
				values.add(contactList.get(i)[1]);
			}
		}
		return values;
	}

	public static String getStringByType_DataField(ArrayList<String[]> contactList, int type, int DataField) {
		String string = null;
		for (int i = 0; i < contactList.size(); i++) {
			// DataField picks which column of the matching row to return, so rows must have at
			// least DataField + 1 elements; as in getString, the last match wins.
			if (contactList.get(i)[0].equals(type + "")) {
				string = contactList.get(i)[DataField];
			}
		}
		return string;
	}

	public static byte[] getBytesFromBitmap(Bitmap photo) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality argument of 100 here; the whole image is
		// written into the in-memory stream.
		photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 向联系人库添加数据的时候使用，例如想要添加一个电话，则只需要传递进来与PROJECTION_CONTACT数组相对应的string[]
	 * 数组就可以了
	 * 
	 * @param operationList
	 *            事务数组
	 * @param MIMETYPE
	 *            待添加的数据的MIMETYPE
	 * @param rawId
	 *            添加数据对应在RawContacts表中的ID，也就是该数据对应的联系人
	 * @param PROJECTION_CONTACT
	 *            表示在每种MIMETYPE中需要更新的字段
	 * @param item
	 *            PROJECTION_CONTACT字段对应的内容
	 */
	public static void insertItemToContact(ArrayList<ContentProviderOperation> operationList, String MIMETYPE,
			String rawId, String[] PROJECTION_CONTACT, String[] item) {
		ContentProviderOperation.Builder builder = newInsert(Data.CONTENT_URI);
		// Lets the provider yield between this operation and the next one when the batch is
		// applied.
		builder.withYieldAllowed(true);
		builder.withValue(Data.RAW_CONTACT_ID, rawId);
		// StructuredName.MIMETYPE is the Data table's mimetype column, so this works for any data
		// kind passed in MIMETYPE.
		builder.withValue(StructuredName.MIMETYPE, MIMETYPE);

		// Columns and values are paired by index, so item must have at least as many elements as
		// PROJECTION_CONTACT.
		for (int i = 0; i < PROJECTION_CONTACT.length; i++) {
			builder.withValue(PROJECTION_CONTACT[i], item[i]);
		}
		// Nothing is written yet; the operation only runs when the caller applies the batch that
		// owns operationList.
		operationList.add(builder.build());
	}

	/**
	 * 在RawContacts表中插入新的联系人信息
	 * 
	 * @param resolver
	 *            内容解析器
	 * @param cusmon
	 *            在RawContacts中需要更新的字段
	 * @return 返回插入完成后的最新记录的ID
	 */
	public static long insertRawContact(ContentResolver resolver, String cusmon) {
		ContentValues values = new ContentValues();
		// CUSTOM_RINGTONE is the only column given a value, and it takes the cusmon argument.
		values.put(RawContacts.CUSTOM_RINGTONE, cusmon);
		Uri uri = resolver.insert(RawContacts.CONTENT_URI, values);
		// parseId reads the numeric last path segment of the returned row URI, which is the new
		// raw contact's id.
		long rawId = ContentUris.parseId(uri);
		Log.info("tag", rawId + "");
		return rawId;
	}

	/**
	 * 该方法返回通讯录里所有联系人的ID的数组
	 */
	public static String[] getContactsIDWithNoCondition(ContentResolver resolver) {

		Uri uri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts");
		Cursor mCursor = resolver.query(uri, null, null, null, null);
		// An empty contacts table gives null, not an empty array.
		if (mCursor.getCount() == 0) {
			mCursor.close();
			return null;
		}
		String[] CONTACTS_ID = new String[mCursor.getCount()];
		int index = 0;
		while (mCursor.moveToNext()) {
			// The array is sized from getCount, and each row's _id is stored as text in cursor
			// order.
			CONTACTS_ID[index] = mCursor.getInt(mCursor.getColumnIndex(BaseColumns._ID)) + "";
			index++;
		}
		mCursor.close();
		return CONTACTS_ID;
	}

	/**
	 * 表示有条件的查找匹配联系人
	 */
	public static String[] getContactsID(ContentResolver resolver, String name, String phone) {
		// Column positions matter: index 1 and 2 are the name parts, 3 is the number and 4 is the
		// MIME type, and the loop reads them by those positions.
		String[] CONTACTS = new String[] { "contact_id", StructuredName.FAMILY_NAME, StructuredName.GIVEN_NAME,
				Phone.NUMBER, Phone.MIMETYPE };
		ArrayList<String> nameMatchIds = new ArrayList<String>();// 存放联系人ID名字中包含name的联系人的数组
		ArrayList<String> phoneMatchIds = new ArrayList<String>();// 存放号码中包含phone的联系人的数组
		ArrayList<String> matchedIds = new ArrayList<String>();// 存放nameMatchIds和phoneMatchIds存在交集的联系人数组

		// Only name rows and phone rows are selected; the MIME type strings are built into the
		// selection text.
		Cursor mCursor = resolver.query(Data.CONTENT_URI, CONTACTS,
				Data.MIMETYPE + "='" + StructuredName.CONTENT_ITEM_TYPE + "' or " + Data.MIMETYPE + "='"
						+ Phone.CONTENT_ITEM_TYPE + "'", null, null);

		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				try {
					String mime = mCursor.getString(4);
					// A null name accepts every selected row, so nameMatchIds then holds the
					// contact id of every name or phone row.
					if (name == null) {
						nameMatchIds.add(mCursor.getString(mCursor.getColumnIndex("contact_id")));
					} else {
						if (StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
							// Family and given name are joined with nothing between them, so the
							// search text can span both; for example "Li" + "Ming" gives "LiMing",
							// which contains "iM".
							String Names = mCursor.getString(1) + "" + mCursor.getString(2);
							if (Names.indexOf(name) >= 0) {
								nameMatchIds.add(mCursor.getString(mCursor.getColumnIndex("contact_id")));
							}
						}
					}

					if (phone == null) {
						phoneMatchIds.add(mCursor.getString(mCursor.getColumnIndex("contact_id")));
					} else {
						// A null phone accepts every selected row in the same way, which is why
						// the intersection below still works when only one criterion is given.
						if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
							String phoneNumber = mCursor.getString(3);
							if (phoneNumber.indexOf(phone) >= 0) {
								phoneMatchIds.add(mCursor.getString(mCursor.getColumnIndex("contact_id")));
							}
						}
					}
				} catch (Exception e) {
				}

			}
			mCursor.close();
		}

		// When exactly one criterion is given, its full match list is copied; the intersection
		// below then adds the same ids again, and the later removal of duplicates merges them.
		if (name == null && phone != null) {
			for (int k = 0; k < phoneMatchIds.size(); k++) {
				matchedIds.add(phoneMatchIds.get(k));
			}
		} else if (name != null && phone == null) {
			for (int k = 0; k < nameMatchIds.size(); k++) {
				matchedIds.add(nameMatchIds.get(k));
			}
		}
		// Duplicates are removed first because one contact can have several name or phone rows,
		// and each one would otherwise add its id again in the nested loop.
		replaceSameElement(nameMatchIds);
		replaceSameElement(phoneMatchIds);
		// Keeps ids present in both lists; when both criteria are null each list holds every
		// selected contact id, so every such contact is returned.
		for (int i = 0; i < nameMatchIds.size(); i++) {
			for (int j = 0; j < phoneMatchIds.size(); j++) {
				if (nameMatchIds.get(i).equals(phoneMatchIds.get(j))) {
					matchedIds.add(nameMatchIds.get(i));
				}
			}
		}
		replaceSameElement(matchedIds);
		String[] contactId = new String[matchedIds.size()];
		for (int i = 0; i < contactId.length; i++) {
			contactId[i] = matchedIds.get(i);
		}
		// No match gives null instead of an empty array.
		if (matchedIds.size() <= 0) {
			return null;
		}
		return contactId;
	}

	/**
	 * 将数组里重复的元素删除
	 * 
	 * @param mStringArrayList
	 */
	private static void replaceSameElement(ArrayList<String> mStringArrayList) {
		// Passing through a HashSet removes duplicates but loses the original order of the list.
		HashSet<String> h = new HashSet<String>(mStringArrayList);
		mStringArrayList.clear();
		mStringArrayList.addAll(h);
		h.clear();
	}

	/**
	 * 该方法用于获取二维字符串数组，用于获取和存放电话类型的数据
	 * 
	 * @param phones
	 *            电话号码数组
	 * @return 二维字符串数组
	 */
	public static ArrayList<String[]> getPhoneList(String[] phones) {

		ArrayList<String[]> mArrayList = new ArrayList<String[]>();

		// The array position decides the phone type: 0 mobile, 1 home, 2 work, 3 main, 4 home fax,
		// 5 work fax, 6 pager, and any later index other.
		for (int i = 0; i < phones.length; i++) {
			// An empty string skips the entry but keeps its slot, so {"", "123"} gives a single
			// row with the home type.
			if (!phones[i].equals("")) {
				String[] temp;
				switch (i) {
				case 0:
					temp = new String[] { Phone.TYPE_MOBILE + "", phones[i] };
					mArrayList.add(temp);
					break;
				case 1:
					temp = new String[] { Phone.TYPE_HOME + "", phones[i] };
					mArrayList.add(temp);
					break;
				case 2:
					temp = new String[] { Phone.TYPE_WORK + "", phones[i] };
					mArrayList.add(temp);
					break;
				case 3:
					temp = new String[] { Phone.TYPE_MAIN + "", phones[i] };
					mArrayList.add(temp);
					break;
				case 4:
					temp = new String[] { Phone.TYPE_FAX_HOME + "", phones[i] };
					mArrayList.add(temp);
					break;
				case 5:
					temp = new String[] { Phone.TYPE_FAX_WORK + "", phones[i] };
					mArrayList.add(temp);
					break;
				case 6:
					temp = new String[] { Phone.TYPE_PAGER + "", phones[i] };
					mArrayList.add(temp);
					break;
				default:
					temp = new String[] { Phone.TYPE_OTHER + "", phones[i] };
					mArrayList.add(temp);
					break;
				}
			}
		}
		// Null rather than an empty list is returned when no number was kept, and callers must
		// check for it.
		if (mArrayList.size() <= 0) {
			return null;
		}
		if (mArrayList.get(0) == null) {
			return null;
		}
		return mArrayList;
	}

	/**
	 * 该方法用于构造联系人电话的二维字符数组，用于更新联系人的电话
	 */
	public static ArrayList<String[]> getPhoneList(String mobile, String phone, String work, String main, String faxh,
			String faxw, String pager, String other) {
		ArrayList<String[]> mArrayList = new ArrayList<String[]>();
		String[] temp;
		// Each non-null argument adds one {type, number} row in this fixed order; an empty string
		// is still added here, because only null is tested.
		if (mobile != null) {
			temp = new String[] { Phone.TYPE_MOBILE + "", mobile };
			mArrayList.add(temp);
		}
		if (phone != null) {
			temp = new String[] { Phone.TYPE_HOME + "", phone };
			mArrayList.add(temp);
		}
		if (work != null) {
			temp = new String[] { Phone.TYPE_WORK + "", work };
			mArrayList.add(temp);
		}
		if (main != null) {
			temp = new String[] { Phone.TYPE_MAIN + "", main };
			mArrayList.add(temp);
		}
		if (faxh != null) {
			temp = new String[] { Phone.TYPE_FAX_HOME + "", faxh };
			mArrayList.add(temp);
		}
		if (faxw != null) {
			temp = new String[] { Phone.TYPE_FAX_WORK + "", faxw };
			mArrayList.add(temp);
		}
		if (pager != null) {
			temp = new String[] { Phone.TYPE_PAGER + "", pager };
			mArrayList.add(temp);
		}
		if (other != null) {
			temp = new String[] { Phone.TYPE_OTHER + "", other };
			mArrayList.add(temp);
		}
		if (mArrayList.size() <= 0) {
			return null;
		}
		if (mArrayList.get(0) == null) {
			return null;
		}
		return mArrayList;
	}

	/**
	 * 该方法用于获取联系人结构化姓名的ArrayList<String[]>
	 */
	public static ArrayList<String[]> getStruNameList(String displayName, String givenName, String middleName, String familyName,
			String phoneticGivenName, String phoneticMiddleName, String phoneticFamilyName, String prefix, String suffix) {
		ArrayList<String[]> mArrayList = new ArrayList<String[]>();
		// Always one row whose columns are in this fixed order; callers must use a projection in
		// the same order when they insert it.
		String[] temp = new String[] { displayName, givenName, middleName, familyName, phoneticGivenName, phoneticMiddleName, phoneticFamilyName, prefix, suffix };

		mArrayList.add(temp);
		return mArrayList;

	}

	/**
	 * 该方法用于获取联系人头像的ArratList<byte[]>
	 */
	public static ArrayList<byte[]> getPhotoList(byte[] photo) {
		ArrayList<byte[]> mArrayList = new ArrayList<byte[]>();
		// A null photo yields null rather than a one-element list.
		if (photo != null) {
			mArrayList.add(photo);
		}

		if (mArrayList.size() <= 0) {
			return null;
		}
		if (mArrayList.get(0) == null) {
			return null;
		}
		return mArrayList;
	}

	/**
	 * 该方法用于获取联系人note的ArrayList<String[]>
	 */
	public static ArrayList<String[]> getNoteList(String note) {
		ArrayList<String[]> mArrayList = new ArrayList<String[]>();
		if (note != null) {
			// A note row has one column only, with no type slot.
			String[] temp = new String[] { note };
			mArrayList.add(temp);
		}
		if (mArrayList.size() <= 0) {
			return null;
		}
		if (mArrayList.get(0) == null) {
			return null;
		}
		return mArrayList;
	}

	/**
	 * 该方法用于将多个联系人的email地址存入二维数组，每个email的地址会存入一个一维数组
	 * 
	 * @param emails
	 *            联系人的email地址字符串数组
	 */
	public static ArrayList<String[]> getEmailList(String[] emails) {
		ArrayList<String[]> mArrayList = new ArrayList<String[]>();
		for (int i = 0; i < emails.length; i++) {
			// As with phones, the position selects the type: 0 home, 1 work, 2 mobile, and any
			// later index other; empty strings are skipped without moving later entries to other
			// positions.
			if (!emails[i].equals("")) {
				String[] temp;
				switch (i) {
				case 0:
					temp = new String[] { Email.TYPE_HOME + "", emails[i] };
					mArrayList.add(temp);
					break;
				case 1:
					temp = new String[] { Email.TYPE_WORK + "", emails[i] };
					mArrayList.add(temp);
					break;
				case 2:
					temp = new String[] { Email.TYPE_MOBILE + "", emails[i] };
					mArrayList.add(temp);
					break;
				default:
					temp = new String[] { Email.TYPE_OTHER + "", emails[i] };
					mArrayList.add(temp);
					break;
				}
			}
		}

		if (mArrayList.size() <= 0) {
			return null;
		}
		if (mArrayList.get(0) == null) {
			return null;
		}
		return mArrayList;
	}

	/**
	 * 该方法用于将多个email的地址添加到二维数组里，每一个地址内容和类型都用一个一维字符串数组表示
	 * 
	 * @param home
	 *            home类型的email地址
	 * @param work
	 *            work类型的email地址
	 * @param mobile
	 *            mobile类型的email地址
	 * @param other
	 *            other类型的email地址
	 */
	public static ArrayList<String[]> getEmailList(String home, String work, String mobile, String other) {
		ArrayList<String[]> mArrayList = new ArrayList<String[]>();

		// Non-null addresses become {type, address} rows in the order home, work, mobile, other.
		if (home != null) {
			String[] temp = new String[] { Email.TYPE_HOME + "", home };
			mArrayList.add(temp);
		}

		if (work != null) {
			String[] temp = new String[] { Email.TYPE_WORK + "", work };
			mArrayList.add(temp);
		}

		if (mobile != null) {
			String[] temp = new String[] { Email.TYPE_MOBILE + "", mobile };
			mArrayList.add(temp);
		}

		// The other argument is stored under the other type.
		if (other != null) {
			String[] temp = new String[] { Email.TYPE_OTHER + "", other };
			mArrayList.add(temp);
		}

		if (mArrayList.size() <= 0) {
			return null;
		}
		if (mArrayList.get(0) == null) {
			return null;
		}
		return mArrayList;
	}

	public static ArrayList<String[]> getStruPostalList(String[] address) {
		ArrayList<String[]> mArrayList = new ArrayList<String[]>();
		for (int i = 0; i < address.length; i++) {
			// Position 0 maps to the home type and every later non-empty position to other, so a
			// second address is never stored under the work type here.
			if (!address[i].equals("")) {
				String[] temp;
				switch (i) {
				case 0:
					temp = new String[] { StructuredPostal.TYPE_HOME + "", address[i] };
					mArrayList.add(temp);
					break;
				default:
					temp = new String[] { StructuredPostal.TYPE_OTHER + "", address[i] };
					mArrayList.add(temp);
					break;
				}
			}
		}

		if (mArrayList.size() <= 0) {
			return null;
		}
		if (mArrayList.get(0) == null) {
			return null;
		}
		return mArrayList;
	}

	public static ArrayList<String[]> getStruPostalList(String home, String work, String other) {
		ArrayList<String[]> mArrayList = new ArrayList<String[]>();

		// The three-argument form does map work to the work type, adding rows in the order home,
		// work, other.
		if (home != null) {
			String[] temp = new String[] { StructuredPostal.TYPE_HOME + "", home };
			mArrayList.add(temp);
		}

		if (work != null) {
			String[] temp = new String[] { StructuredPostal.TYPE_WORK + "", work };
			mArrayList.add(temp);
		}

		if (other != null) {
			String[] temp = new String[] { StructuredPostal.TYPE_OTHER + "", other };
			mArrayList.add(temp);
		}

		if (mArrayList.size() <= 0) {
			return null;
		}

		if (mArrayList.get(0) == null) {
			return null;
		}
		return mArrayList;

	}

	public static ArrayList<String[]> getOrganizationList(String company, String jobTitle, String department) {
		ArrayList<String[]> mArrayList = new ArrayList<String[]>();
		// A single row is built when any one of the three values is present; the absent ones stay
		// null in their slots.
		if (company != null || jobTitle != null || department != null) {
			// The literal "1" fills slot 0, the slot that the other builders use for the type.
			String[] temp = { "1", company, jobTitle, department };
			mArrayList.add(temp);
		}

		if (mArrayList.size() <= 0) {
			return null;
		}
		if (mArrayList.get(0) == null) {
			return null;
		}
		return mArrayList;
	}

	public static ArrayList<String[]> getNickNameList(String otherName) {
		ArrayList<String[]> mArrayList = new ArrayList<String[]>();
		if (otherName != null) {
			// The nickname row uses the same {type, value} shape, with "1" in the type slot.
			String[] temp = new String[] { "1", otherName };
			mArrayList.add(temp);
		}
		if (mArrayList.size() <= 0) {
			return null;
		}
		if (mArrayList.get(0) == null) {
			return null;
		}
		return mArrayList;
	}

	public static ArrayList<String[]> getEventList(String birthday) {
		ArrayList<String[]> mArrayList = new ArrayList<String[]>();
		if (birthday != null) {
			// The birthday row carries "3" in the type slot and the birthday text exactly as
			// given.
			String[] temp = new String[] { "3", birthday };
			mArrayList.add(temp);
		}
		if (mArrayList.size() <= 0) {
			return null;
		}
		if (mArrayList.get(0) == null) {
			return null;
		}
		return mArrayList;
	}

	public static String toString(String[] strings) {
		String result = "";
		// Every element is followed by a comma, including the last, and a null becomes "null"; for
		// example {"a", "b"} gives "a,b,".
		for (String s : strings) {
			result += (s + ",");
		}
		return result;

	}
}
