package com.selvadex.chessvariationsfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

// View that runs the chess board, its network messaging threads, the timers and the chat dialog,
// and lays out the screen areas.
public class GameView extends View {
	
	public CancelFlagThread m_threadBot;
	public CancelFlagThread m_threadPlayer1;

	public CancelFlagThread m_threadEmpfangeNachricht;
	public CancelFlagThread m_threadSendeNachricht;
	public CancelFlagThread m_threadAutomaticChatMsgSender;
    private LineNumberReader linereader;

	final Lock m_lockSendeNachricht = new ReentrantLock();
    private Handler handler = new Handler();
	private long m_lStartTimeMillisWhite;
	private long m_lStartTimeMillisBlack;
	
	public float m_fFractionAdArea = 0.0f; 
	public float m_fFractionStatusAnzeigenArea = 0.11f; 
	public float m_fFractionSpielbrettArea = 0.70f; 
	public float m_fFractionFunktionsleisteArea = 0.06f; 
	public float m_fFractionVariationInfosArea = 0.08f; 
	public float m_fFractionChatArea = 0.05f; 
	public int m_nHalbzugNavigationIdx;
	private EnumButtonPressedPhase enumButtonPressedPhase;
	private Context m_Ctxt;

	public void SendeChatNachricht() {
        AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);
        alert.setTitle("Chat message");
        
        String strMsg = getResources().getString(R.string.bittenachrichteingebenmin1max30);   
        alert.setMessage(strMsg);
        
        final EditText input = new EditText(m_Ctxt);
        input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        InputFilter filter = new InputFilter() {
            @Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					if (!Character.isLetterOrDigit(source.charAt(i)) &&
					    source.charAt(i) != '!' &&
					    source.charAt(i) != '?' &&
					    source.charAt(i) != '.' &&
					    source.charAt(i) != ',' &&
					    source.charAt(i) != ':' &&
					    source.charAt(i) != ';' &&
					    source.charAt(i) != '-' &&
					    source.charAt(i) != '_' &&
					    source.charAt(i) != '(' &&
					    source.charAt(i) != ')' &&      
					    source.charAt(i) != '@' &&
					    source.charAt(i) != ' ')
						return "";
				}
				return null;
			}
        };
        
        input.setFilters(new InputFilter[] { filter });  
        alert.setView(input);

        alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			
			String value = input.getText().toString();
			if (!G.SindAlleZeichenInStringErlaubt(value, EnumZeichensatz.chatmessage)) {
		        AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);
		        alert.setTitle(getResources().getString(R.string.nichtvalidername));
		        alert.setMessage(getResources().getString(R.string.invalidcharacterschangekeyboard));		        
		        alert.setPositiveButton(getResources().getString(R.string.ok), null);
		        alert.show();				
			}
			else  if (value.length() < 1 || value.length() > 30) {
		        AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);
		        alert.setTitle(getResources().getString(R.string.invalidelaengechatnachricht));
		        String strMsg = getResources().getString(R.string.eingegebenenachrichtkl1gr30);		        
		        alert.setMessage(strMsg);			
				alert.setPositiveButton(getResources().getString(R.string.ok), null);
		        alert.show();
			}
			else {
				G.strSendChatMessage = value;
		        
				// Alert Dialog schliessen und Nachricht senden
				m_threadSendeNachricht = new CancelFlagThread(new CSendeNachricht("TA4"), false);
				m_threadSendeNachricht.start();
			}
		}
        });

        alert.setNegativeButton(getResources().getString(R.string.abbrechen), 
        		new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {
        	}
        });
        alert.show();
	}
	
	public void RecalculateFractionVertikalArea() {
		m_fFractionAdArea = Double.valueOf(65.0f/G.heightView).floatValue();
		
		m_fFractionStatusAnzeigenArea =  m_fFractionStatusAnzeigenArea * (1 - m_fFractionAdArea);
		m_fFractionSpielbrettArea = m_fFractionSpielbrettArea * (1 - m_fFractionAdArea);
		m_fFractionFunktionsleisteArea = m_fFractionFunktionsleisteArea * (1 - m_fFractionAdArea);
		m_fFractionVariationInfosArea = m_fFractionVariationInfosArea * (1 - m_fFractionAdArea);
		m_fFractionChatArea = m_fFractionChatArea * (1 - m_fFractionAdArea);	
	}
		
	public float GetFractionVertikalArea(EnumGameActivityYOffset enumGameActivityYOffset) {
		
		if (enumGameActivityYOffset == EnumGameActivityYOffset.statusanzeigen)
			return m_fFractionAdArea;
		else if (enumGameActivityYOffset == EnumGameActivityYOffset.spielbrett)
			return m_fFractionAdArea + m_fFractionStatusAnzeigenArea;
		else if (enumGameActivityYOffset == EnumGameActivityYOffset.funktionsleiste)
			return m_fFractionAdArea + m_fFractionStatusAnzeigenArea + m_fFractionSpielbrettArea;
		else if (enumGameActivityYOffset == EnumGameActivityYOffset.variationinfos)
			return m_fFractionAdArea + m_fFractionStatusAnzeigenArea + m_fFractionSpielbrettArea + m_fFractionFunktionsleisteArea;
		else if (enumGameActivityYOffset == EnumGameActivityYOffset.chat)
			return m_fFractionAdArea + m_fFractionStatusAnzeigenArea + m_fFractionSpielbrettArea + m_fFractionFunktionsleisteArea + m_fFractionVariationInfosArea;
		return -1;
	}		

    private class CCodeNachSetzungTypBauernumwandlung implements Runnable {
		@Override
		public void run() {
	        G.HalbzugCnt++;
	        CodeNachSetzungTypBauernumwandlung(G.posAktuellesZielfeld.nReihe, G.posAktuellesZielfeld.nLinie);
		}       	
    }
    
    private class CAutomaticChatMsgSender implements Runnable {

		@Override
		public void run() {	

			String strDebug = "LOCK " + G.Username;
	        Log.d("CAutomaticChatMsgSender", strDebug);
	        
			m_lockSendeNachricht.lock();
			
    		String strTemp2 = "N";
    		String strData = strTemp2 + G.NextMsgnrToSend;
			try {
				G.strSendChatMessage = strData;

				// Nachricht wiederholt senden, bis es erfolgreich geht
				String strSend = G.BildeNetzwerkNachricht("TA4");

		        DefaultHttpClient client = new DefaultHttpClient();
		        HttpResponse response = null;
		        String uri = "";
				boolean bAbbruch = false;
		        while (bAbbruch == false) {
		        	String strMsgNr = String.valueOf(G.NextMsgnrToSend);
		        	uri = G.HIGHSCORE_SERVER_BASE_URL + "?cmd=sm&user=" + G.Netzwerkspieler +
		        			  "&msgnr=" + strMsgNr + "&data=" + strSend;
		                
		            HttpGet request = new HttpGet(uri);
					response = client.execute(request);

		            //Anfrageantwort holen
		            HttpEntity entity = response.getEntity();
		            InputStreamReader reader = new InputStreamReader(entity.getContent(), "UTF8");
			
		            //Die Antwort Zeile fuer Zeile lesen
					LineNumberReader linereader = new LineNumberReader(reader);
					String strInput = "";
					while (true) {
						String strTemp = linereader.readLine();
						if (strTemp == null) {
							if (!(strInput.compareTo("") == 0))
								break;
	
							bAbbruch = true;
							++G.NextMsgnrToSend;
							break;					
						}
					
						strInput += strTemp;
					}
					
					try {
					    Thread.sleep(1000);
					} catch(InterruptedException ex) {
					}
		        }
			}
	        catch (IOException e) 
	        {
	        }

			if (m_threadAutomaticChatMsgSender.m_bCancel == false) {
				int nTimeToWait = (int)(Math.random()*2000.0f);
				handler.postDelayed(this, 10000 + nTimeToWait);
			}
			else {
				new Thread(new CUserLoeschen()).start();
			}
				
				
	        m_lockSendeNachricht.unlock();
	        
	        strDebug = "UNLOCK " + G.Username;
	        Log.d("CAutomaticChatMsgSender", strDebug);
		}
		
	}
    
    private class CSimulierePlayerInNetwork implements Runnable {

		@Override
		public void run() {	

			// Zufallszahl bestimmt die Millisekunden, die gewartet wird
			int nTimeToWait = (int)(Math.random()*300.0f);
			long lTimeToWait = nTimeToWait;
			try {
				Thread.sleep(lTimeToWait);
			} catch (Exception e) {
			}

			// Mache Zug
		    G.MacheNaechstenZugPlayer();
	        
	        if (m_threadPlayer1.m_bCancel == false) {
				AnimiereFeld( G.posAktuellesQuellfeld.nReihe, 
							  G.posAktuellesQuellfeld.nLinie, G.Feld);
	        
		        ((GameActivity)m_Ctxt).runOnUiThread(new CCodeNachSetzungTypBauernumwandlung());
	        }
	        
	        String strDebug = G.Username;
	        Log.d("CSimulierePlayerInNetwork", strDebug);

		}
		
	}
    
    private class CEmpfangeNachricht implements Runnable {

		@Override
		public void run() {
	        DefaultHttpClient client = new DefaultHttpClient();
	        HttpResponse response = null;

	        
	        while (m_threadEmpfangeNachricht.m_bCancel == false) {
	                
	                String strMsgNr = String.valueOf(G.NextMsgnrToReceive);
	                String uri = G.HIGHSCORE_SERVER_BASE_URL + "?cmd=gm&user=" + G.Username +
	                		     "&msgnr=" + strMsgNr;
	                
	                HttpGet request = new HttpGet(uri);

	                boolean bIsExceptionOcurred = false;  
					try {
						response = client.execute(request);
					} catch (Exception e) {
						bIsExceptionOcurred = true;
						String strException = e.getMessage();
						strException = "EXCEPTION AUFGETRETEN!  client.execute " + strException;
						Log.d("CEmpfangeNachricht", strException);
					}

					if (bIsExceptionOcurred == false) {
		                //Anfrageantwort holen
		                HttpEntity entity = response.getEntity();
		                InputStreamReader reader = null;
						
		                try {
							reader = new InputStreamReader(entity.getContent(), "UTF8");
						} catch (Exception e) {
							bIsExceptionOcurred = true;
							String strException = e.getMessage();
							strException = "EXCEPTION AUFGETRETEN!  entity.getcontent " + strException;
							Log.d("CEmpfangeNachricht", strException);
						}
						
						if (bIsExceptionOcurred == false) {
			                //Die Antwort Zeile fuer Zeile lesen
							LineNumberReader linereader = new LineNumberReader(reader);
							String strInput = "";
							try {
								while (true) {
									String strTemp = linereader.readLine();
									if (strTemp == null)
										break;
									strInput += strTemp;
								}
							} catch (Exception e) {
								bIsExceptionOcurred = true;
								String strException = e.getMessage();
								strException = "EXCEPTION AUFGETRETEN!  linereader.readline " + strException;
								Log.d("CEmpfangeNachricht", strException);
							}
							
							if (bIsExceptionOcurred == false) {
			
								//Keine Antwort vom Server
								if (strInput.compareTo("") == 0) {
								}
								//Fehler aufgetreten
								else if (strInput.substring(0,1).compareTo("E") == 0) {  
								}
								else {
									++G.NextMsgnrToReceive;

									G.DekodiereNetzwerkNachricht(strInput);
									
									if (strInput.substring(0,4).compareTo("TA2_") == 0) {
							            AnimiereFeld( G.posAktuellesQuellfeld.nReihe, 
							                          G.posAktuellesQuellfeld.nLinie, G.Feld);
								            
										int nTemp = G.NextMsgnrToReceive - 1;
									    String strDebug = "Nachricht " + nTemp + " empfangen.     " + strInput + "  " +
												          " NextMsgnrToReceive = " + G.NextMsgnrToReceive + " " + G.Username;
										Log.d("CEmpfangeNachricht", strDebug);

										((GameActivity)m_Ctxt).runOnUiThread(new CSteuerungNachNetzwerkZug());
									}
									else if (strInput.substring(0,4).compareTo("TA3_") == 0) {
									}
									else if (strInput.substring(0,4).compareTo("TA4_") == 0) {
										if (((GameActivity)m_Ctxt).m_mpEingehendeNachricht != null) {
											((GameActivity)m_Ctxt).m_mpEingehendeNachricht.start();
										}

										String strDebug = strInput + " " + " NextMsgnrToReceive = " + G.NextMsgnrToReceive + " " + G.Username;
										Log.d("CEmpfangeNachricht", strDebug);

										((GameActivity)m_Ctxt).runOnUiThread(new CRefreshBoard());
									}
								}
							}
						}
					}

	                try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}                
		    	}
		}
		
	}

	private class CSendeNachricht implements Runnable {

		private String m_strTag;
		
		CSendeNachricht(String strTag) {
			m_strTag = strTag;
		}

		@Override
		public void run() {	
	        
	        String strDebug = "LOCK " + G.Username;
	        Log.d("CSendeNachricht", strDebug);
	        
			m_lockSendeNachricht.lock();
        
			// Nachricht wiederholt senden, bis es erfolgreich geht
			String strSend = G.BildeNetzwerkNachricht(m_strTag);

	        DefaultHttpClient client = new DefaultHttpClient();
	        HttpResponse response = null;
	        String uri = "";
			boolean bAbbruch = false;
	        while (bAbbruch == false && m_threadSendeNachricht.m_bCancel == false) {
	                
	        	String strMsgNr = String.valueOf(G.NextMsgnrToSend);
	        	uri = G.HIGHSCORE_SERVER_BASE_URL + "?cmd=sm&user=" + G.Netzwerkspieler +
	        			  "&msgnr=" + strMsgNr + "&data=" + strSend;

                HttpGet request = new HttpGet(uri);

                boolean bIsExceptionOcurred = false;  
				try {
					Log.d("CSendeNachricht", "Vor client.execute");

					response = client.execute(request);

			        Log.d("CSendeNachricht", "Nach client.execute");
				} catch (Exception e) {
					bIsExceptionOcurred = true;
					String strException = e.getMessage();
					strException = "EXCEPTION AUFGETRETEN!  client.execute " + strException;
					Log.d("CSendeNachricht", strException);
				}
	                
				if (bIsExceptionOcurred == false) {
		            //Anfrageantwort holen
		            HttpEntity entity = response.getEntity();
		            InputStreamReader reader = null;
		            try {
			            Log.d("CSendeNachricht", "Vor InputStreamReader reader");

			            reader = new InputStreamReader(entity.getContent(), "UTF8");

			            Log.d("CSendeNachricht", "Nach InputStreamReader reader");
					} catch (Exception e) {
						bIsExceptionOcurred = true;
						String strException = e.getMessage();
						strException = "EXCEPTION AUFGETRETEN!  entity.getcontent " + strException;
						Log.d("CSendeNachricht", strException);
					}
				
					// Verarbeitung fortsetzen, wenn es keine Exception gab
					if (bIsExceptionOcurred == false) {
			            //Die Antwort Zeile fuer Zeile lesen
						LineNumberReader linereader = new LineNumberReader(reader);
						String strInput = "";
						try {
				            Log.d("CSendeNachricht", "Vor linereader.readLine");

							while (true) {
								String strTemp = linereader.readLine();
							
								if (strTemp == null) {
						            Log.d("CSendeNachricht", "Nach linereader.readLine");
									break;
								}
							
								strInput += strTemp;
							}
						} catch (Exception e) {
							bIsExceptionOcurred = true;
							String strException = e.getMessage();
							strException = "EXCEPTION AUFGETRETEN!  linereader.readline " + strException;
							Log.d("CSendeNachricht", strException);
						}
					
						if (bIsExceptionOcurred == false) {
							if (strInput.compareTo("") == 0) {
								++G.NextMsgnrToSend;
								bAbbruch = true;
							}
						}
					}
				}

				try {
				    Thread.sleep(1000);
				} catch(InterruptedException ex) {
				}
	        }

	        int nTemp = G.NextMsgnrToSend - 1;
	        strDebug = "Nachricht " + nTemp + " gesendet. " + G.NextMsgnrToSend + 
	        		        " " + G.Username; 
	        Log.d("CSendeNachricht", strDebug);
	        	        	        
			if (m_threadSendeNachricht.m_bCancel == true) {
				new Thread(new CUserLoeschen()).start();			
			}
	        
			m_lockSendeNachricht.unlock();
	        
	        strDebug = "UNLOCK " + G.Username;
	        Log.d("CSendeNachricht", strDebug);
		}
		
	}

	
	private class CSteuerungNachNetzwerkZug implements Runnable {

		@Override
		public void run() {
			G.bAktualisiereNotationAktuellerZug = true;
			
	        G.HalbzugCnt++;

	        //Logik des Zuges durchziehen
	        G.DoZug(G.posAktuellesQuellfeld.nReihe, G.posAktuellesQuellfeld.nLinie, 
	        			G.posAktuellesZielfeld.nReihe, G.posAktuellesZielfeld.nLinie,
	        			G.strAktuellerFigurTypBauernumwandlung, G.Feld);
        
	        //Für die Navigation die Zuege speichern
	        G.AddiereZugZurAktuellenPartie(  G.posAktuellesQuellfeld.nReihe, 
						    				 G.posAktuellesQuellfeld.nLinie, 
										     G.posAktuellesZielfeld.nReihe,
										     G.posAktuellesZielfeld.nLinie,
										     G.Feld[G.posAktuellesZielfeld.nReihe][G.posAktuellesZielfeld.nLinie].Figur);
	        m_nHalbzugNavigationIdx = G.m_listAktuellePartie.size();

	        
	        //Anderer Spielzustand
	        G.enumSpielzustand = EnumSpielzustand.nicht_gewaehlt;     		                    
	            
	        //Wechsel der Farbe
	        G.WechseleFarbeAmZug();
	        invalidate();	        
	        
			long lMillis = System.currentTimeMillis();
			if (G.enumFarbeamZug == EnumFarbe.weiss) {
				m_lStartTimeMillisWhite = lMillis;			
				
				if (G.enumSpielmodus != EnumSpielmodus.zwei_spieler_netzwerk)
					G.lElapsedTotalTimeBlackBeforeMove += lMillis - m_lStartTimeMillisBlack;
			}
			else {
				m_lStartTimeMillisBlack = lMillis;			

				if (G.enumSpielmodus != EnumSpielmodus.zwei_spieler_netzwerk)
					G.lElapsedTotalTimeWhiteBeforeMove += lMillis - m_lStartTimeMillisWhite;
			}
				        
	        //Test, ob Partie-Ende 
	        PruefePartieEnde(G.Feld, G.m_listAktuellePartie);
        
	        if (G.IstHalbautomatischerTest == true && G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk) {
	        	m_threadPlayer1 = new CancelFlagThread(new CSimulierePlayerInNetwork(), false);
	        	m_threadPlayer1.start();
	        }
	                
	        String strDebug = "Halbzug = " + G.HalbzugCnt + " " + G.Username; 
	        Log.d("CSteuerungNachNetzwerkZug", strDebug);
		}
		
	}
	
    private class CRefreshBoardTicker implements Runnable {

		@Override
		public void run() {	
	        GameView.this.invalidate();
	        handler.postDelayed(this, 1000);
		}
		
	}
    
    private class CRefreshBoard implements Runnable {
		
    	@Override
		public void run() {	
	        	GameView.this.invalidate();
		}
		
	}
    
	private class CMacheNaechstenZugBot implements Runnable {

		@Override
		public void run() {
				
			try {
				Thread.sleep(300);
			} catch (Exception e) {
			}
			
			// Mache Zug
			Resources res = getResources();
	        G.MacheNaechstenZugBot(res);
	        
	        if (m_threadBot.m_bCancel == false) {
				AnimiereFeld( G.posAktuellesQuellfeld.nReihe, 
							  G.posAktuellesQuellfeld.nLinie, G.Feld);
	        
				((GameActivity)m_Ctxt).runOnUiThread(new CSteuerungNachNetzwerkZug()); 
	        }
		}
		
	}
	
	private class CButtonPressedPhaseTicker implements Runnable {
		private Runnable m_runnable;
		
		CButtonPressedPhaseTicker(Runnable runnable) {
			m_runnable = runnable;			
		}
		
		@Override
		public void run() {	
			((GameActivity)m_Ctxt).runOnUiThread(new CRefreshBoard());
	        
			if (enumButtonPressedPhase == EnumButtonPressedPhase.initial) {	        
	        	enumButtonPressedPhase = EnumButtonPressedPhase.pressed;
		        handler.postDelayed(this, 200);
	        }
	        else if (enumButtonPressedPhase == EnumButtonPressedPhase.pressed) {	        
	        	enumButtonPressedPhase = EnumButtonPressedPhase.pressed_over;
	        	((GameActivity)m_Ctxt).runOnUiThread(m_runnable);	        
	        }
		}
		
	}
	
	private class CProcessDreheBrett implements Runnable {
	
		@Override
		public void run() {	
			DreheBrett();
		}
		
	}
	
	private class CProcessHilfe implements Runnable {

		@Override
		public void run() {	

			Intent i = new Intent(m_Ctxt, HelpActivity.class);
			((GameActivity)m_Ctxt).startActivity(i);	
		}
	    
	}

	private class CProcessSpeichereAktuelleKonfiguration implements Runnable {
	
		@Override
		public void run() {	
			SpeichereAktuelleKonfiguration();
		}
	    
	}
	
	private class CProcessSpeichereAktuelleKonfigurationUndOffenePartie implements Runnable {
		
		@Override
		public void run() {	
			SpeichereAktuelleKonfigurationUndOffenePartie();
		}
	    
	}
	
	private class CProcessSendeChatNachricht implements Runnable {
		
		@Override
		public void run() {	
			SendeChatNachricht();
		}
	    
	}
	
	private class CProcessBlaettereInPartie implements Runnable {

		private String m_strButtonID;
		
		CProcessBlaettereInPartie(String strButtonID) {
			m_strButtonID = strButtonID;
		}
		
		@Override
		public void run() {	
			BlaettereInPartie(m_strButtonID);
		}
	    
	}

}
