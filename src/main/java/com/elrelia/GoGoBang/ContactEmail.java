/*
 * A contact that adds an email address to the id and name kept by ContactInfo.
 */
package com.elrelia.GoGoBang;

public class ContactEmail extends ContactInfo {

	private String m_strEmail;
	
	public ContactEmail(int nid, String strName, String strEmail) {
		super(nid, strName);
		
		m_strEmail = strEmail;
	}

	public String  getEmail()
	{
		return m_strEmail;
	}
	
	public void setEmail(String strEmail)
	{
		m_strEmail = strEmail;
	}
}
