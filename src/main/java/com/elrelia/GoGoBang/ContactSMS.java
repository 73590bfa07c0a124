/*
 * A contact that adds a phone number, kept as a string, to the id and name held by ContactInfo.
 */
package com.elrelia.GoGoBang;

public class ContactSMS extends ContactInfo {

	private String m_strPhoneNumber;
	public ContactSMS(int nid, String strName, String strPhoneNumber) {
		super(nid, strName);
		
		m_strPhoneNumber = strPhoneNumber;
	}

	public String getPhoneNumber()
	{
		return m_strPhoneNumber;
	}
	
	public void setPhoneNumber(String strPhoneNumber)
	{
		m_strPhoneNumber = strPhoneNumber;
	}
	
}
