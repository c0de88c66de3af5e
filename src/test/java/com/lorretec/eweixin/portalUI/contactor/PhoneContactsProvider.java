package com.lorretec.eweixin.portalUI.contactor;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The phone's own contacts (the system provider, which Robolectric has not): keeps what apps insert. */
public class PhoneContactsProvider extends ContentProvider {
    static final List<Object[]> inserted = new ArrayList<>(); // {uri, values}

    @Override
    public boolean onCreate() { return true; }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(new Object[] {uri, new ContentValues(values)});
        return ContentUris.withAppendedId(uri, inserted.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { return null; }

    @Override
    public String getType(Uri uri) { return null; }

    @Override
    public int delete(Uri uri, String selection, String[] args) { return 0; }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
