package com.selvadex.chessvariationsfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import java.util.List;

/******************************************************************************************/

public class GameView extends View 
{
        /**
         * Static, so all GameView instances share the button layout that HoleButtonIDCanvas
         * hit-tests against.
         */
        public static List<ButtonInfoCanvas> m_listButtonInfo;
        private Context m_Ctxt;
        public Bitmap[] m_arBmpFiguren;
        /**
         * Size of one board square in pixels; this is the grid step for mapping touches to columns
         * and rows.
         */
        private int m_nBmpBreite, m_nBmpHoehe;
        /**
         * Left edge of screen column 0 and top edge of screen row 0, the bottom row on screen.
         */
        private float m_dBmpOffsetX, m_dBmpOffsetY;

        // Gedrueckt-Darstellung von Knoepfen realisieren:
        private EnumButtonZustand enumBtnAtomschachZustand, 
                                  enumBtnZylinderschachZustand, 
                                  enumBtnVerwandlungsschachZustand, 
                                  enumBtnTuerkischschachZustand,
                                  enumBtnSchlagschachZustand,
                                  enumBtnNarrschachZustand, 
                                  enumBtnMaharadschaschachZustand,
                                  enumBtnSuperspringerschachZustand,
                                  enumBtnTurmspringerschachZustand,
                                  enumBtnLaeuferspringerschachZustand,
                                  enumBtnCfgSpeichernZustand,
                                  enumBtnOffenePartieSpeichernZustand,
                                  enumBtnPartieZugAnfangZustand, 
                                  enumBtnPartieZugZurueckZustand, 
                                  enumBtnPartieZugVorZustand, 
                                  enumBtnPartieZugEndeZustand,
                                  enumBtnHilfeZustand, 
                                  enumBtnDreheBrettZustand,
                                  enumBtnChatMsgSendenZustand;
        /**
         * One phase shared by all buttons. Every press resets it to initial right before starting
         * its ticker, and the ticker reads it to decide whether to wait or to act.
         */
        private EnumButtonPressedPhase enumButtonPressedPhase;

        /**
         * When set, touch positions are mirrored in both axes before they are used as board
         * coordinates.
         */
        private boolean m_bRotateBoard;

// **************************************************************************************
    // *** Unterklasse, die in eigenen Threads Darstellungen von gedrueckten Knoepfen 
    // *** realisiert
    private class CButtonPressedPhaseTicker implements Runnable 
    {                   
            /**
             * Button action that runs on the UI thread only in the second phase, after the pressed
             * look has been shown.
             */
            private Runnable m_runnable;

            CButtonPressedPhaseTicker(Runnable runnable) 
            {
                    m_runnable=runnable;
            } // CButtonPressedPhaseTicker(Runnable runnable) 

            @Override
            public void run() 
            {
                // Brett im UI-Thread neu zeichnen; nach 200 ms wird die eigentliche
                // Aktion des Knopfes im UI-Thread ausgefuehrt
                ((GameActivity)m_Ctxt).runOnUiThread(new CRefreshBoard());

                // First run, on the thread started by the touch handler: switch to pressed and
                // reschedule this ticker 200 ms later, so the pressed look is drawn before
                // anything happens. Second run: mark pressed_over and hand the button action to
                // the UI thread. In any other phase the run only redraws.
                if(enumButtonPressedPhase==EnumButtonPressedPhase.initial)
                {
                    enumButtonPressedPhase=
                        EnumButtonPressedPhase.pressed;
                    handler.postDelayed(this, 200);
                } // if(enumButtonPressedPhase==EnumButtonPressedPhase.initial)
                else if(enumButtonPressedPhase==EnumButtonPressedPhase.pressed)
                {
                    enumButtonPressedPhase=
                        EnumButtonPressedPhase.pressed_over;
                    ((GameActivity)m_Ctxt).runOnUiThread(m_runnable);
                } // else if(enumButtonPressedPhase==EnumButtonPressedPhase.pressed)
            } // public void run()
    } // private class CButtonPressedPhaseTicker implements Runnable

// **************************************************************************************
    private class CProcessBlaettereInPartie implements Runnable
    {
            private String m_strButtonID;

            CProcessBlaettereInPartie(String strButtonID)
            {
                m_strButtonID=strButtonID;
            } // CProcessBlaettereInPartie(String strButtonID)

            @Override
            public void run() 
            {
                BlaettereInPartie(m_strButtonID);
            } // public void run() 
    } // private class CProcessBlaettereInPartie implements Runnable

// **************************************************************************************
    private class CProcessDreheBrett implements Runnable
    {
            @Override
            public void run() 
            {
                DreheBrett();
            } // public void run() 
    } // private class CProcessDreheBrett implements Runnable

// **************************************************************************************
    private class CProcessHilfe implements Runnable
    {
            @Override
            public void run() 
            {
                Intent i = new Intent(m_Ctxt,
                                      HelpActivity.class);
                ((GameActivity)m_Ctxt).startActivity(i);
            } // public void run() 
    } // private class CProcessHilfe implements Runnable

// **************************************************************************************
    private class CProcessSendeChatNachricht implements Runnable
    {
            @Override
            public void run() 
            {
                SendeChatNachricht();
            } // public void run() 
    } // private class CProcessSendeChatNachricht implements Runnable

// **************************************************************************************
    private class CProcessSpeichereAktuelleKonfiguration implements Runnable
    {
            @Override
            public void run() 
            {
                SpeichereAktuelleKonfiguration();
            } // public void run() 
    } // private class CProcessSpeichereAktuelleKonfiguration implements Runnable

// **************************************************************************************
    private class CProcessSpeichereAktuelleKonfigurationUndOffenePartie implements Runnable
    {
            @Override
            public void run() 
            {
                SpeichereAktuelleKonfigurationUndOffenePartie();
            } // public void run() 
    } // private class CProcessSpeichereAktuelleKonfigurationUndOffenePartie implements Runnable

// **************************************************************************************
 // Verarbeitung von Touch-Berhuehrungen entgegennehmen
 @Override
 public boolean onTouchEvent(MotionEvent event) 
 {
    int nLinieLogisch, nReiheLogisch;

    // In semi-automatic test mode during a network game, every touch is consumed and ignored.
    if(G.IstHalbautomatischerTest && G.enumSpielmodus==EnumSpielmodus.zwei_spieler_netzwerk) return(true);
    
    switch (event.getAction()) 
    {
    case MotionEvent.ACTION_DOWN: 
    {
        // ACTION_DOWN must be consumed for this view to receive the matching ACTION_UP; all work
        // happens on release.
        return(true);
    } // case MotionEvent.ACTION_DOWN: 
    case MotionEvent.ACTION_UP: 
    {
        int nLinieBoard,
            nReiheBoard;
        // Column c covers the pixels from m_dBmpOffsetX+c*m_nBmpBreite up to one width further.
        // The formula subtracts the centre of column 0 and rounds. With offset 10 and width 60,
        // x=65 gives (65-40)/60=0.42, so column 0, and x=75 gives 0.58, so column 1. x=5 gives
        // -0.58, so column -1, which falls through to the button handling. m_nBmpBreite/2 is
        // integer division, so an odd width loses half a pixel.
        int nTouchX = (int) event.getX();
        int nTouchY = (int) event.getY();
        
        // Touch-Koordinaten in Linie und Reihe des Brettes umrechnen
        nLinieLogisch=(int)Math.round((nTouchX-(m_dBmpOffsetX+m_nBmpBreite/2))/m_nBmpBreite);
        // Rows count upward from m_dBmpOffsetY, which is the top edge of row 0; each higher row
        // lies one height smaller in y. With offset 500 and height 60, y=530 gives row 0, y=470
        // gives (530-470)/60=1, so row 1, and y=590 gives row -1, below the board.
        nReiheLogisch=(int)Math.round(((m_dBmpOffsetY+m_nBmpHoehe/2)-nTouchY)/m_nBmpHoehe);    
        
        if(!m_bRotateBoard) 
        { // kanonische Lage des Brettes
            nLinieBoard=nLinieLogisch;
            nReiheBoard=nReiheLogisch;
        } // if(!m_bRotateBoard) 
        else 
        { // Brett wurde umgedreht
            nLinieBoard=nLinieLogisch;
            nReiheBoard=nReiheLogisch;
            
            // The turned board mirrors both axes. With CntLinie 8, screen column 0 becomes logical
            // column 7. Off-board values stay off-board: -1 becomes CntLinie, which the range
            // check below still rejects, so button hits work the same in both orientations.
            nLinieLogisch=G.CntLinie-1-nLinieBoard;
            nReiheLogisch=G.CntReihe-1-nReiheBoard;
        } // else

        // Only squares inside the board are handled here. Because && binds tighter than ||, the
        // check below rejects touches after mate, after stalemate, or in network and one-player
        // mode while the other side is to move. Any other mode is never blocked by whose turn it
        // is.
        if(nReiheLogisch>=0 && nReiheLogisch<G.CntReihe &&
           nLinieLogisch>=0 && nLinieLogisch<G.CntLinie)
        {
            // Board hat Fokus
            
            if(G.enumSpielzustand==EnumSpielzustand.matt ||
               G.enumSpielzustand==EnumSpielzustand.patt ||
               (G.enumSpielmodus==EnumSpielmodus.zwei_spieler_netzwerk ||
                G.enumSpielmodus==EnumSpielmodus.ein_spieler) &&
                                       G.enumFarbeamZug!=G.enumFarbeSpieler)
                return(true);
            
            if(G.enumSpielzustand==EnumSpielzustand.nicht_gewaehlt)
            {
                // First touch: only a square holding one of the moving side's own pieces becomes
                // the source. It is marked, stored in G.posAktuellesQuellfeld and its legal
                // targets are highlighted; any other square only plays the invalid sound.
                if(StehtAufBeruehrtemFeldEigeneFigur(nReiheLogisch,nLinieLogisch,G.Feld))
                {
                    // fuer akustisches Feedback (bei gelungener Beruehrung eines Feldes, das
                    // eine eigene Figur enthaelt):
                    if(((GameActivity)m_Ctxt).m_mpGueltigesFeldSelektiert!=null)
                        ((GameActivity)m_Ctxt).m_mpGueltigesFeldSelektiert.start();

                    G.Feld[nReiheLogisch][nLinieLogisch].Markierung=EnumMarkierung.beruehrt;
                    G.posAktuellesQuellfeld.nReihe=nReiheLogisch;
                    G.posAktuellesQuellfeld.nLinie=nLinieLogisch;
                    G.enumSpielzustand=EnumSpielzustand.quellfeld_gewaehlt;
                    MarkiereLegaleZielfelder(nReiheLogisch, nLinieLogisch,G.Feld);
                    invalidate();
                } // if(StehtAufBeruehrtemFeldEigeneFigur(nReiheLogisch,nLinieLogisch,G.Feld))
                else
                {
                    // fuer akustisches Feedback (bei Beruehrung eines Feldes, das keine eigene
                    // Figur enthaelt):
                    if(((GameActivity)m_Ctxt).m_mpUngueltigesFeldSelektiert!=null)
                        ((GameActivity)m_Ctxt).m_mpUngueltigesFeldSelektiert.start();
                } // else
            } // if(G.enumSpielzustand==EnumSpielzustand.nicht_gewaehlt)
            else if(G.enumSpielzustand==EnumSpielzustand.quellfeld_gewaehlt)
            {
                // Touching the selected source again cancels the selection and clears all marks.
                if(G.posAktuellesQuellfeld.nReihe==nReiheLogisch && 
                   G.posAktuellesQuellfeld.nLinie==nLinieLogisch)
                {
                    // wieder rueckgangig machen
                    
                    // fuer akustisches Feedback (bei gelungener Beruehrung des 
                    // gewaehlten Feldes, das eine eigene Figur enthaelt):
                    if(((GameActivity)m_Ctxt).m_mpGueltigesFeldDeselektiert!=null)
                        ((GameActivity)m_Ctxt).m_mpGueltigesFeldDeselektiert.start();

                    DeselektiereAlleMarkierungen(G.Feld);
                    G.enumSpielzustand=EnumSpielzustand.nicht_gewaehlt;
                    invalidate();
                } // if(G.posAktuellesQuellfeld.nReihe==nReiheLogisch && ...
                else
                {
                    // Any other square is a move attempt, and only a result of 1 counts as legal.
                    // On any other result nothing changes and the source square stays selected.
                    if(G.PruefeZug(G.posAktuellesQuellfeld.nReihe,
                                   G.posAktuellesQuellfeld.nLinie,
                                   nReiheLogisch, 
                                   nLinieLogisch, 
                                   G.enumFarbeamZug,
                                   G.Feld, 
                                   G.m_listAktuellePartie)==1)
                    {
                        // The half-move counter goes up as soon as PruefeZug accepts the move,
                        // even when completing it waits for the promotion choice.
                        G.HalbzugCnt++;
                        
                        // Kept in G because on promotion the move is completed later from onClick,
                        // after this method has already returned.
                        G.posAktuellesZielfeld.nReihe=nReiheLogisch;
                        G.posAktuellesZielfeld.nLinie=nLinieLogisch;
    
                        DeselektiereAlleMarkierungen(G.Feld);

                        // Promotion is detected from the source square, not the target: a piece
                        // stored as "B" on the second-to-last row in its direction of travel,
                        // which is CntReihe-2 for white and 1 for black. Only in that case does
                        // the player choose a type.
                        if((G.enumFarbeamZug==EnumFarbe.weiss && 
                            G.posAktuellesQuellfeld.nReihe==G.CntReihe-2 &&
                            G.Feld[G.posAktuellesQuellfeld.nReihe]
                                  [G.posAktuellesQuellfeld.nLinie].Figur=="B") ||
                           (G.enumFarbeamZug==EnumFarbe.schwarz &&
                            G.posAktuellesQuellfeld.nReihe==1 &&
                            G.Feld[G.posAktuellesQuellfeld.nReihe]
                                  [G.posAktuellesQuellfeld.nLinie].Figur=="B"))
                        {
                            // *** Auswahlliste aufbauen
                            ListAdapter adapter = 
                                        new ArrayAdapter<String>(
                                                                 m_Ctxt.getApplicationContext(),
                                                                 R.layout.list_row, 
                                                                 G.listNameFigurTyp) 
                            {
                                    class ViewHolder 
                                    {
                                        ImageView icon;
                                        TextView title;
                                    } // class ViewHolder 
                                    
                                    public ViewHolder holder;
                                    public Drawable icon;
                                    
                                    @Override
                                    public View getView(int position,
                                                        View convertView,
                                                        ViewGroup parent) 
                                    {
                                        LayoutInflater inflater = (LayoutInflater) m_Ctxt.getApplicationContext().
                                                getSystemService(
                                                                       Context.LAYOUT_INFLATER_SERVICE);
                                        // Row recycling: inflate and look up the child views only
                                        // for a new row, keep them in the tag, and reuse them when
                                        // convertView is passed back.
                                        if (convertView == null) 
                                        {
                                                convertView = inflater.inflate(
                                                                               R.layout.list_row,
                                                                               null);

                                                holder = new ViewHolder();
                                                holder.icon = 
                                                        (ImageView) convertView.findViewById(
                                                                                             R.id.icon);
                                                holder.title = 
                                                        (TextView) convertView.findViewById(
                                                                                            R.id.title);

                                                convertView.setTag(holder);
                                        } // if (convertView == null) 
                                        else 
                                                holder = (ViewHolder) convertView.getTag();

                                        // The bitmap index for each row comes from
                                        // G.HoleBitmapIdxZurFigurTypWahlBeiBauernumwandlung. A new
                                        // drawable is built on every call, also for recycled rows.
                                        icon=new BitmapDrawable(
                                                                GameView.this.getResources(),
                                                                GameView.this.m_arBmpFiguren[
                                                                      G.HoleBitmapIdxZurFigurTypWahlBeiBauernumwandlung(position)]);
                                        holder.title.setText(G.listNameFigurTyp[position]);
                                        holder.icon.setImageDrawable(icon);

                                        return(convertView);
                                    } // public View getView(int position,...
                            }; // ListAdapter adapter ...
                            // ***
                            AlertDialog.Builder builder = 
                                    new AlertDialog.Builder(m_Ctxt);
                            builder.setTitle(getResources().getString(R.string.waehlefigur));
                            builder.setAdapter(adapter, new DialogInterface.OnClickListener() 
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int item) 
                                {
                                    // item is the row index of the adapter, which shows
                                    // G.listNameFigurTyp. G.listFigurTyp must list the types in
                                    // the same order, or a different piece than the one shown is
                                    // set.
                                    G.strAktuellerFigurTypBauernumwandlung = G.listFigurTyp[item];
                                    CodeNachSetzungTypBauernumwandlung(G.posAktuellesZielfeld.nReihe, 
                                                                       G.posAktuellesZielfeld.nLinie);
                                }
                            });
                            // The dialog does not block. onTouchEvent returns before a choice is
                            // made, onClick runs only when an entry is picked, and only then is
                            // the move completed.
                            AlertDialog alert = builder.create();

                            // zeigt Dialog an; der Zug wird nach der Auswahl im
                            // OnClickListener abgeschlossen
                            alert.show(); 
                        } // if(G.enumFarbeamZug==EnumFarbe.weiss &&... 
                        else
                        {
                            // The promotion type is set on every move, so
                            // CodeNachSetzungTypBauernumwandlung never sees a choice left over
                            // from an earlier promotion. This move completes immediately.
                            G.strAktuellerFigurTypBauernumwandlung = "D";
                            CodeNachSetzungTypBauernumwandlung(nReiheLogisch, 
                                                               nLinieLogisch);
                        } // else
                    } // if(G.PruefeZug(G.posAktuellesQuellfeld...
                } // else
            } // else if(G.enumSpielzustand==EnumSpielzustand.quellfeld_gewaehlt)
        } // if(nReiheLogisch>=0 && ...
        else
        {
            // Fokus liegt nicht auf dem Board => Hinterlegung der Buttons, Button-Feedback usw.
            // runterfahren
            String strButtonID=G.HoleButtonIDCanvas(m_listButtonInfo,
                                                    nTouchX,
                                                    nTouchY); // ID des beruehrten Buttons
            // HoleButtonIDCanvas returns "<Kein Button>" when the touch hits no button. Such
            // touches, and touches on buttons that are not aktiv, do nothing but are still
            // consumed.
            if(strButtonID.compareTo("<Kein Button>")!=0)
            {
                // Only the first matching branch runs. A button whose state is not aktiv matches
                // no branch.
                if(enumBtnCfgSpeichernZustand==EnumButtonZustand.aktiv && 
                   strButtonID.compareTo("cfgspeichern")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnCfgSpeichernZustand=EnumButtonZustand.pressed;
                    // Must be initial before the ticker starts; only from initial does the first
                    // run wait and reschedule instead of acting at once.
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    // Touch handling returns immediately; the save runs on the UI thread after the
                    // pressed delay.
                    new Thread(new CButtonPressedPhaseTicker(new CProcessSpeichereAktuelleKonfiguration())).start();
                } // if(enumBtnCfgSpeichernZustand==EnumButtonZustand.aktiv && ...
                else if(enumBtnOffenePartieSpeichernZustand==EnumButtonZustand.aktiv && 
                   strButtonID.compareTo("offenepartiespeichern")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnOffenePartieSpeichernZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    new Thread(new CButtonPressedPhaseTicker(new CProcessSpeichereAktuelleKonfigurationUndOffenePartie())).start();
                } // if(enumBtnOffenePartieSpeichernZustand==EnumButtonZustand.aktiv && ...
                else if(enumBtnPartieZugAnfangZustand==EnumButtonZustand.aktiv && 
                        strButtonID.compareTo("partiezuganfang")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnPartieZugAnfangZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    // One runnable type serves all four navigation buttons; the stored button ID
                    // tells BlaettereInPartie which one was pressed.
                    new Thread(new CButtonPressedPhaseTicker(new CProcessBlaettereInPartie(strButtonID))).start();
                } // else if(enumBtnPartieZugAnfangZustand==EnumButtonZustand.aktiv &&
                else if(enumBtnPartieZugZurueckZustand==EnumButtonZustand.aktiv && 
                        strButtonID.compareTo("partiezugzurueck")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnPartieZugZurueckZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    new Thread(new CButtonPressedPhaseTicker(new CProcessBlaettereInPartie(strButtonID))).start();
                } // else if(enumBtnPartieZugZurueckZustand==EnumButtonZustand.aktiv &&
                else if(enumBtnPartieZugVorZustand==EnumButtonZustand.aktiv && 
                        strButtonID.compareTo("partiezugvor")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnPartieZugVorZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    new Thread(new CButtonPressedPhaseTicker(new CProcessBlaettereInPartie(strButtonID))).start();
                } // else if(enumBtnPartieZugVorZustand==EnumButtonZustand.aktiv && ...
                else if(enumBtnPartieZugEndeZustand==EnumButtonZustand.aktiv && 
                        strButtonID.compareTo("partiezugende")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnPartieZugEndeZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    new Thread(new CButtonPressedPhaseTicker(new CProcessBlaettereInPartie(strButtonID))).start();
                } // else if(enumBtnPartieZugEndeZustand==EnumButtonZustand.aktiv && ...
                else if(strButtonID.compareTo("brettdrehen")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    // Unlike the save, navigation and chat buttons, turning the board is not gated
                    // by a button state and reacts whenever the ID matches.
                    enumBtnDreheBrettZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    new Thread(new CButtonPressedPhaseTicker(new CProcessDreheBrett())).start();
                } // else if(strButtonID.compareTo("brettdrehen")==0)
                else if(enumBtnChatMsgSendenZustand==EnumButtonZustand.aktiv && 
                        strButtonID.compareTo("chatmsgsenden")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnChatMsgSendenZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    new Thread(new CButtonPressedPhaseTicker(new CProcessSendeChatNachricht())).start();
                } // else if(enumBtnChatMsgSendenZustand==EnumButtonZustand.aktiv && ...
                else if(G.IstSchlagschach && strButtonID.compareTo("schlagschach")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnSchlagschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    // The help page is passed through G.strURLHelp because CProcessHilfe carries
                    // no page itself. It is set before the thread starts and used when the help
                    // action runs about 200 ms later.
                    G.strURLHelp="schlagschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstSchlagschach && strButtonID.compareTo("schlagschach")==0) 
                else if(G.IstVerwandlungsschach && strButtonID.compareTo("verwandlungsschach")==0) 
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnVerwandlungsschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="verwandlungsschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstVerwandlungsschach && strButtonID.compareTo("verwandlungsschach")==0) 
                else if(G.IstZylinderschach && strButtonID.compareTo("zylinderschach")==0) 
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnZylinderschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="zylinderschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstZylinderschach && ...
                else if(G.IstAtomschach && strButtonID.compareTo("atomschach")==0) 
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnAtomschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="atomschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstAtomschach && strButtonID.compareTo("atomschach")==0) 
                else if(G.IstTuerkischschach && strButtonID.compareTo("tuerkischschach")==0) 
                {
                        // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();

                    enumBtnTuerkischschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="tuerkischschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstTuerkischschach && strButtonID.compareTo("tuerkischschach")==0) 
                else if(G.IstMaharadschaschach && strButtonID.compareTo("maharadschaschach")==0) 
                {
                        // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();

                    enumBtnMaharadschaschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="maharadschaschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstMaharadschaschach && strButtonID.compareTo("maharadschaschach")==0)
                else if(G.IstTurmspringerschach && strButtonID.compareTo("turmspringerschach")==0) 
                {
                        // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();

                    enumBtnTurmspringerschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="turmspringerschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstTurmspringerschach && ...
                else if(G.IstLaeuferspringerschach && strButtonID.compareTo("laeuferspringerschach")==0) 
                {
                        // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();

                    enumBtnLaeuferspringerschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="laeuferspringerschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstLaeuferspringerschach && ...
                else if(G.IstSuperspringerschach && strButtonID.compareTo("superspringerschach")==0) 
                {
                        // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();

                    enumBtnSuperspringerschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="superspringerschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstSuperspringerschach && strButtonID.compareTo("superspringerschach")==0) 
                else if(G.IstNarrschach && strButtonID.compareTo("narrschach")==0) 
                {
                        // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();

                    enumBtnNarrschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="narrschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstNarrschach && strButtonID.compareTo("narrschach")==0) 
                else if(strButtonID.compareTo("hilfe")==0) 
                {
                        // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();

                    enumBtnHilfeZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="game.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(strButtonID.compareTo("hilfe")==0) 
            } // if(strButtonID.compareTo("<Kein Button>")!=0)
        } // else
        // The release is consumed whether or not it selected, moved or pressed anything.
        return(true);
    } // case MotionEvent.ACTION_UP:
    // Only the release position counts; movement in between is ignored.
    case MotionEvent.ACTION_MOVE: 
    {
        return(false);
    } // case MotionEvent.ACTION_MOVE: 
    case MotionEvent.ACTION_CANCEL: 
    {
        return(false);
    } // case MotionEvent.ACTION_CANCEL: 
    case MotionEvent.ACTION_OUTSIDE: 
    {
        return(false);
    } // case MotionEvent.ACTION_OUTSIDE: 
    // getAction() is compared without masking, so multi-touch pointer events end up here and are
    // ignored.
    default: return false;
    } // switch (event.getAction())
 } // public boolean onTouchEvent(MotionEvent event) 

/**************************************************************************************/
} // public class GameView extends View
