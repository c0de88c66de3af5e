/*
 * Holds one contact's data as lists, one per kind of information, with each row a String array and
 * photos as byte arrays. ContactsManager fills it while reading the contacts database and reads
 * the lists back when inserting a contact. Plain getters return the lists themselves, the
 * single-value getters read the first row, and the typed getters hand a list and a requested type
 * to MyUtils.
 */
package com.lorretec.evterel.was.plugin.contact;

import java.util.ArrayList;

public class ContactsInfo {
	/**
	 * Stays 0 until setContactId is called, so an entry that no database row filled keeps 0.
	 */
	long contactId=0;
	/**
	 * Every list starts empty, so a getter returns null only after its setter was given null.
	 */
	ArrayList<String[]> struNameList=new ArrayList<String[]>();
	ArrayList<byte[]> photoList=new ArrayList<byte[]>();
	ArrayList<String[]> noteList=new ArrayList<String[]>();
	ArrayList<String[]> phoneList=new ArrayList<String[]>();
	ArrayList<String[]> struPostalList=new ArrayList<String[]>();
	ArrayList<String[]> emailList=new ArrayList<String[]>();
	ArrayList<String[]> organizationList=new ArrayList<String[]>();
	ArrayList<String[]> nickNameList=new ArrayList<String[]>();
	ArrayList<String[]> eventList=new ArrayList<String[]>();
	
	public void setContactId(long id){
		this.contactId=id;
	}
	
	/**
	 * Stores the list reference as given, not a copy, so rows the caller adds to that list later
	 * appear here too; ContactsManager keeps adding rows to a list it has already set.
	 */
	public void set_struNameList(ArrayList<String[]> arrayList){
		this.struNameList=arrayList;
	}
	
	public void set_photoList(ArrayList<byte[]> arrayList){
		this.photoList=arrayList;
	}
	
	public void set_noteList(ArrayList<String[]> arrayList){
		this.noteList=arrayList;
	}
	
	public void set_phoneList(ArrayList<String[]> arrayList){
		this.phoneList=arrayList;
	}
	
	public void set_StruPostalList(ArrayList<String[]> arrayList){
		this.struPostalList=arrayList;
	}
	
	public void set_emailList(ArrayList<String[]> arrayList){
		this.emailList=arrayList;
	}
	
	public void set_organizationList(ArrayList<String[]> arrayList){
		this.organizationList=arrayList;
	}
	
	public void set_nickNameList(ArrayList<String[]> arrayList){
		this.nickNameList=arrayList;
	}
	
	public void set_eventList(ArrayList<String[]> arrayList){
		this.eventList=arrayList;
	}
	
	public long getContactId(){
		return this.contactId;
	}
	
	public ArrayList<String[]> get_struNameList(){
		return this.struNameList;
	}
	
	public ArrayList<byte[]> get_photoList(){
		return this.photoList;
	}
	
	public ArrayList<String[]> get_noteList(){
		return this.noteList;
	}
	
	public ArrayList<String[]> get_phoneList(){
		return this.phoneList;
	}
	
	public ArrayList<String[]> get_StruPostalList(){
		return this.struPostalList;
	}
	
	public ArrayList<String[]> get_emailList(){
		return this.emailList;
	}
	

	public ArrayList<String[]> get_organizationList(){
		return this.organizationList;
	}
	
	public ArrayList<String[]> get_nickNameList(){
		return this.nickNameList;
	}
	
	public ArrayList<String[]> get_eventList(){
		return this.eventList;
	}
	

	/**
	 * Reads column name_field of the first name row; with no name rows ArrayList.get(0) throws
	 * IndexOutOfBoundsException, and a field index past the row's end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String get_struNameString(int name_field){
		return struNameList.get(0)[name_field];
	}
	
	public byte[] get_photosByte() throws IndexOutOfBoundsException{
		return photoList.get(0);
	}
	
	public String get_noteString() throws IndexOutOfBoundsException{
		return noteList.get(0)[0];
	}
	
	/**
	 * The phone, postal, email, nickname and event getters pass their list and the requested type
	 * to MyUtils, which picks the value; the organization getter also passes a field index.
	 */
	public String getPhoneNumberString(int phone_type){
		return MyUtils.getString(phoneList, phone_type);
	}
	
	public ArrayList<String> getOtherPhoneList(int phone_type){
		return MyUtils.getOtherArrayList(phoneList, phone_type);
	}
	
	public String get_StruPostalString(int struPostalType){
		return MyUtils.getString(struPostalList, struPostalType);
	}
	
	public ArrayList<String> getOtherAddressList(int struPostalType){
		return MyUtils.getOtherArrayList(struPostalList, struPostalType);
	}
	
	
	public String get_EmailString(int email_Type){
		return MyUtils.getString(emailList, email_Type);
	}
	
	public ArrayList<String> getOtherEmailString(int email_Type){
		return MyUtils.getOtherArrayList(emailList, email_Type);
	}
	
	
	public String get_organizationString(int organization_Type,int organization_field){
		return MyUtils.getStringByType_DataField(organizationList, organization_Type, organization_field);
	}
	
	public String get_nickNameString(int nickName_Type){
		return MyUtils.getString(nickNameList, nickName_Type);
	}
	
	public String get_eventString(int enent_Type){
		return MyUtils.getString(eventList, enent_Type);
	}
	
	
}
