/*
 * Connects the phone's contacts, SMS and email to the calling code through static state.
 * setMActivity and setMContext must be called first, because the other methods use those fields.
 * initContactAddress reads every contact and fills two shared vectors, one entry per mobile number
 * and one per email address. The index-based getters then read those vectors, with valid indexes
 * bounded by the two size methods. sendSMS and sendEmail hand a message to the system for
 * delivery.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.elrelia.GoGoBang.ContactEmail;
import com.elrelia.GoGoBang.ContactSMS;

import java.util.ArrayList;
import java.util.Vector;

public class ContactFromPhone {
	private final static String TAG = "ContactFromPhone";
	private static Context mContext;
	private static Activity mActivity;
	
	/**
	 * Only initContactAddress fills these, and nothing here clears them, so a second call appends
	 * a duplicate of every entry.
	 */
	public static Vector<ContactEmail> m_vectorContactEmail = new Vector<ContactEmail>();
	public static Vector<ContactSMS> m_vectorContactSMS = new Vector<ContactSMS>();
	
	public static void setMActivity(Activity pActivity){
			mActivity = pActivity;
	}
	public static void setMContext(Context pContext){
			mContext = pContext;
	}
	/**
	 * divideMessage splits long text into parts that each fit one SMS, sent as one multipart
	 * message. The null intents mean there are no sent or delivery callbacks, so only an exception
	 * thrown here is reported, as a toast on mActivity.
	 */
	public static void sendSMS(String strPhoneNumber, String strMessage) {
		SmsManager smsManager = SmsManager.getDefault();
		ArrayList<String> myMessageSplit = smsManager.divideMessage(strMessage);

		try{
			smsManager.sendMultipartTextMessage(strPhoneNumber, null, myMessageSplit, null, null);
		}catch(Exception e){
			Toast.makeText(mActivity, "SMS Send Failed", Toast.LENGTH_SHORT).show();
		}	
	}
	
	public static void sendEmail(String strEmailAddress, String strTitle, String strMessage){
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle email.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { strEmailAddress });
		intent.putExtra(Intent.EXTRA_SUBJECT, strTitle);
		intent.putExtra(Intent.EXTRA_TEXT, strMessage);
		mActivity.startActivity(Intent.createChooser(intent, "Send mail..."));
	}
	
	/**
	 * Returns true whenever the device reports any phone radio type; it checks for no SIM, service
	 * or permission.
	 */
	public static boolean isDeviceSendSMS(){
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		boolean bCanSendSMS = false;
		
		if(tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE){
			bCanSendSMS = false;
		}else{
			bCanSendSMS = true;
		}

		return bCanSendSMS;
	}
	
	public static void initContactAddress() {
		/*
		 * Get Name, Phone Number from ContactsContract.Contacts.CONTENT_URI
		 */
		Uri contact_uri = ContactsContract.Contacts.CONTENT_URI;
		String[] contact_projection = new String[] { ContactsContract.Contacts._ID,
													 ContactsContract.Contacts.DISPLAY_NAME };
		Cursor contactCursor = mActivity.getContentResolver().query(contact_uri,
																 contact_projection,
																 null,  null, null );
		// starts a new cursor for Phone Number
		MatrixCursor cursorPhone = new MatrixCursor(new String[] { "_id", "name", "phone_number" });
		mActivity.startManagingCursor(cursorPhone);
		// starts a new cursor for Email address
		MatrixCursor cursorEmail = new MatrixCursor(new String[] { "_id", "name", "email_address" });
		mActivity.startManagingCursor(cursorEmail);
								
		// Only rows of TYPE_MOBILE are returned, so landline or work numbers never reach
		// m_vectorContactSMS.
		Cursor myPhoneNumCursor = mActivity.getContentResolver().query( 
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            		new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            					 ContactsContract.CommonDataKinds.Phone.NUMBER},
            		ContactsContract.CommonDataKinds.Phone.TYPE + "=" + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
            		null, 
            		null );
		
		// Loads the information about Email List.
		Cursor myEmailCursor = mActivity.getContentResolver().query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID,
								 ContactsContract.CommonDataKinds.Email.DATA},
					null,
					null,
					null);
											
		/*
		 * Go through all the contacts and get their personal information one-by-one.
		 */
		
		contactCursor.moveToFirst(); 
		// moveToFirst followed by moveToPrevious leaves the cursor before the first row, so the
		// loop's moveToNext visits row one; on an empty cursor the body never runs.
		contactCursor.moveToPrevious();
		while (contactCursor != null && contactCursor.moveToNext()) {
			int infoID = (int)contactCursor.getLong(
							contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
			String name = contactCursor.getString(
							contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

			/*
			 * Get the Phone information (Multiple Phone Numbers)
			 */          
			myPhoneNumCursor.moveToFirst(); 
			// The whole phone cursor is rescanned for each contact, so the work grows as contacts
			// times mobile numbers; a contact with two mobile numbers yields two entries with the
			// same id and name.
			myPhoneNumCursor.moveToPrevious();
			while (myPhoneNumCursor != null && myPhoneNumCursor.moveToNext()) {
				int contact_id = (int)myPhoneNumCursor.getLong(
						myPhoneNumCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
				// CONTACT_ID refers to Contacts._ID, and both values are narrowed to int before
				// they are compared.
				if (contact_id != infoID) continue;

				// Get the Phone number value ...
				String num = myPhoneNumCursor.getString(
						myPhoneNumCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				
				ContactSMS contactSMS = new ContactSMS(infoID, name, num);
				m_vectorContactSMS.add(contactSMS);
			}
				
			/*
			 * Get the Email information (Multiple Email Addresses)
			 */
			myEmailCursor.moveToFirst(); 
			// Emails are scanned the same way but with no type filter, so every address a contact
			// has is added.
			myEmailCursor.moveToPrevious();
			while (myEmailCursor != null && myEmailCursor.moveToNext()) {
				int contact_id = (int)myEmailCursor.getLong(
						myEmailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
				if (contact_id != infoID) continue;
	
				// Get the Email address value ...
				String email = myEmailCursor.getString(
						myEmailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
				
				ContactEmail contactEmail = new ContactEmail(infoID, name, email);
				m_vectorContactEmail.add(contactEmail);
			}
		}
		// The cursors close only after both loops finish; an exception during the scan leaves them
		// open.
		contactCursor.close();
		myPhoneNumCursor.close();
		myEmailCursor.close();
	}
	
	public static int getSMSContactSize() {
		return m_vectorContactSMS.size();
	}
	
	public static int getEmailContactSize() {
		return m_vectorContactEmail.size();
	}
	
	/**
	 * One index names the same ContactSMS entry in all three SMS getters, so the id, name and
	 * number at that index belong together; an index outside 0 to size minus 1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int getSMSContactID(int nNumber) {
		return m_vectorContactSMS.get(nNumber).getId();
	}
	
	public static String getSMSContactName(int nNumber) {
		return m_vectorContactSMS.get(nNumber).getName();
	}
	
	public static String getSMSContactNumber(int nNumber) {
		return m_vectorContactSMS.get(nNumber).getPhoneNumber();
	}
	
	/**
	 * Email indexes are separate from SMS indexes, so one contact can sit at different positions
	 * in the two vectors.
	 */
	public static int getEmailContactID(int nNumber) {
		return m_vectorContactEmail.get(nNumber).getId();
	}
	
	public static String getEmailContactName(int nNumber) {
		return m_vectorContactEmail.get(nNumber).getName();
	}
	
	public static String getEmailContactEmail(int nNumber) {
		return m_vectorContactEmail.get(nNumber).getEmail();
	}
}
