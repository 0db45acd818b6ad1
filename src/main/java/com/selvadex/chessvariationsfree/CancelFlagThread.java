/*
 * Thread that carries a public m_bCancel flag, set at construction or later.
 */
package com.selvadex.chessvariationsfree;

public class CancelFlagThread extends Thread 
{

	public boolean m_bCancel;
	
	public CancelFlagThread(Runnable runnable, boolean Cancel) 
	{
		super(runnable);
		m_bCancel = Cancel;
	}
	
	

}
