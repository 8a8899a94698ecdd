package com.prirerex.guoxue.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 通讯录工具
 */
public class ContactsUtils {

    public interface OnContactsListener {
        /** All contact phone numbers, comma separated; "" when there are none or they cannot be read. */
        void onContacts(String contacts);
    }

    /**
     * Reads the phone numbers of the device's contacts (spaces and dashes removed, each once) and hands
     * them to {@code listener} as one comma-separated string.
     */
    public static void getAllContacts(Context context, OnContactsListener listener) {
        Set<String> numbers = new LinkedHashSet<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(0);
                    if (number != null) {
                        number = number.replaceAll("[\\s-]", "");
                        if (!number.isEmpty()) {
                            numbers.add(number);
                        }
                    }
                }
            }
        } catch (SecurityException e) {
            numbers.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        StringBuilder contacts = new StringBuilder();
        for (String number : numbers) {
            if (contacts.length() > 0) {
                contacts.append(',');
            }
            contacts.append(number);
        }
        listener.onContacts(contacts.toString());
    }
}
