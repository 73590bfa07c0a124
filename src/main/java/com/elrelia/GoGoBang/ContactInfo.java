/*
 * Holds a contact's integer id and display name in protected fields that subclasses add an email
 * or phone number to.
 */
package com.elrelia.GoGoBang;

public class ContactInfo {
	
	protected int m_nid;
	protected String m_strName;
	
	public ContactInfo(int nid, String strName) {
		m_nid= nid;
		m_strName = strName;
	}

	public int getId()
	{
		return m_nid;
	}
	
	public void setId(int nid)
	{
		m_nid = nid;
	}
	
	public String getName()
	{
		return m_strName;
	}
	
	public void setName(String strName)
	{
		m_strName = strName;
	}
	
}
