package com.lorretec.evterel.was.plugin.contact;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

/**
 * 各类联系人数据在Data表中的字段，顺序与MyUtils构造的数据数组一一对应（类型字段在第0位）
 */
public class ContactsConstant {
	/** 显示名, 名, 中间名, 姓, 名拼音, 中间名拼音, 姓拼音, 前缀, 后缀 */
	public static final String[] STRU_NAME = { StructuredName.DISPLAY_NAME, StructuredName.GIVEN_NAME,
			StructuredName.MIDDLE_NAME, StructuredName.FAMILY_NAME, StructuredName.PHONETIC_GIVEN_NAME,
			StructuredName.PHONETIC_MIDDLE_NAME, StructuredName.PHONETIC_FAMILY_NAME, StructuredName.PREFIX,
			StructuredName.SUFFIX };
	public static final String[] PHOTO = { Photo.PHOTO };
	public static final String[] NOTES = { Note.NOTE };
	public static final String[] PHONENUMBER = { Phone.TYPE, Phone.NUMBER };
	public static final String[] EAMIL = { Email.TYPE, Email.DATA };
	public static final String[] STRU_POSTAL = { StructuredPostal.TYPE, StructuredPostal.FORMATTED_ADDRESS };
	/** 类型, 公司, 职位, 部门 */
	public static final String[] ORGANIZATION = { Organization.TYPE, Organization.COMPANY, Organization.TITLE,
			Organization.DEPARTMENT };
	public static final String[] NICKNAMES = { Nickname.TYPE, Nickname.NAME };
	public static final String[] EVENT = { Event.TYPE, Event.START_DATE };
}
