/*
 * Robolectric tests of ContactFromPhone: reading the phone's contacts into static SMS and email
 * lists, sending a long SMS in parts, sending email through a chooser, and deciding from the phone
 * type whether SMS can be sent. The contacts come from the ContactsStore provider registered for
 * the contacts authority, and SMS goes through a proxied isms service.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.elrelia.GoGoBang.ClayPang;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import standin.ContactsStore;

@RunWith(RobolectricTestRunner.class)
public class ContactFromPhoneTest {
	private ClayPang activity;

	@Before
	public void start() {
		// Both lists are static and survive between tests, so they are cleared before each one.
		ContactFromPhone.m_vectorContactSMS.clear();
		ContactFromPhone.m_vectorContactEmail.clear();
		activity = Robolectric.buildActivity(ClayPang.class).setup().get();
	}

	/**
	 * Takes name, value pairs and stores every value as a string, so contact id 7 is written as
	 * "7"; an odd count throws.
	 */
	private static void insert(ContentResolver resolver, Uri uri, Object... namesThenValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < namesThenValues.length; i += 2)
			values.put((String) namesThenValues[i], String.valueOf(namesThenValues[i + 1]));
		resolver.insert(uri, values);
	}

	@Test
	public void contactsGiveMobileNumbersAndEmails() {
		// Registering ContactsStore under ContactsContract.AUTHORITY makes the resolver's contact
		// queries reach it.
		Robolectric.setupContentProvider(ContactsStore.class, ContactsContract.AUTHORITY);
		ContentResolver resolver = activity.getContentResolver();
		// Ann (7) has a mobile number, a home number and an email; Bob (8) has neither a number
		// nor an email, so he appears in no list.
		insert(resolver, ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts._ID, 7, ContactsContract.Contacts.DISPLAY_NAME, "Ann");
		insert(resolver, ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts._ID, 8, ContactsContract.Contacts.DISPLAY_NAME, "Bob");
		insert(resolver, Phone.CONTENT_URI, Phone.CONTACT_ID, 7, Phone.NUMBER, "010-1111-2222", Phone.TYPE, Phone.TYPE_MOBILE);
		insert(resolver, Phone.CONTENT_URI, Phone.CONTACT_ID, 7, Phone.NUMBER, "02-333-4444", Phone.TYPE, Phone.TYPE_HOME);
		insert(resolver, Email.CONTENT_URI, Email.CONTACT_ID, 7, Email.DATA, "ann@example.org");

		ContactFromPhone.initContactAddress();

		// Only the mobile number counts, so the SMS list holds one entry for Ann with
		// 010-1111-2222, and the home number is skipped.
		assertEquals(1, ContactFromPhone.getSMSContactSize());
		assertEquals(7, ContactFromPhone.getSMSContactID(0));
		assertEquals("Ann", ContactFromPhone.getSMSContactName(0));
		assertEquals("010-1111-2222", ContactFromPhone.getSMSContactNumber(0));
		assertEquals(1, ContactFromPhone.getEmailContactSize());
		assertEquals(7, ContactFromPhone.getEmailContactID(0));
		assertEquals("Ann", ContactFromPhone.getEmailContactName(0));
		assertEquals("ann@example.org", ContactFromPhone.getEmailContactEmail(0));
	}

	@Test
	public void longSmsGoesAsParts() {
		StringBuilder message = new StringBuilder();
		// Forty copies of an 11-character phrase make 440 characters, more than one SMS holds, so
		// the message must be split.
		for (int i = 0; i < 40; i++)
			message.append("Come play! ");
		// a phone with an SMS service: subscription 1, no IMS
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
				new Class<?>[] { ISms.class }, (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
						: method.getReturnType() == boolean.class ? (Object) false : (Object) 1));
		// SmsManager.getDefault needs the isms service registered above, and the shadow records
		// the multipart send.
		ContactFromPhone.sendSMS("01012345678", message.toString());

		ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("01012345678", sent.getDestinationAddress());
		assertTrue(sent.getParts().size() > 1);
		// The parts rejoin into the original text, so nothing is lost or added at the splits.
		assertEquals(message.toString(), String.join("", sent.getParts()));
	}

	@Test
	public void emailGoesThroughAChooser() {
		ContactFromPhone.sendEmail("ann@example.org", "Invite", "Come play");

		// The chooser wraps the send intent, which is read back from EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The address goes in as a one-element EXTRA_EMAIL array.
		assertEquals("ann@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Invite", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Come play", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void smsNeedsAPhone() {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// A GSM phone can send SMS; a device with PHONE_TYPE_NONE cannot.
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		assertTrue(ContactFromPhone.isDeviceSendSMS());
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		assertFalse(ContactFromPhone.isDeviceSendSMS());
	}
}
