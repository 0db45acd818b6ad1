// Stand-in for the device: the host's part of a phone, run inside Robolectric. It starts the app at
// its launcher StartActivity, starts the activities and services the app asks for, finishes them,
// draws the screen after each step (so onDraw runs as on a device), lets the app's threads and
// handlers run, and passes touches, dialog clicks, text and back presses on. No game logic.
// Started by README's command, it reads one command a line from standard input:
//   buttons | tap ID | tap X Y | dialog | press positive|negative|neutral|N | type TEXT | back |
//   wait MS | shot FILE | quit
package com.selvadex.chessvariationsfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Geraet
{
	private final List<ActivityController<? extends Activity>> m_listStapel = new ArrayList<ActivityController<? extends Activity>>();
	private final Map<String, ServiceController<? extends Service>> m_mapDienste = new HashMap<String, ServiceController<? extends Service>>();
	private int m_nToasts;

	// ---------------------------------------------------------------------------------------------
	public static Geraet starte()
	{
		Geraet geraet = new Geraet();
		// the device plays every sound the app hands it (each one an hour long, silent)
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		geraet.m_listStapel.add(Robolectric.buildActivity(StartActivity.class).setup());
		geraet.warte(50);
		return geraet;
	}

	// a running service of the app, or null
	public Service dienst(Class<? extends Service> c)
	{
		ServiceController<? extends Service> sc = m_mapDienste.get(c.getName());
		return sc == null ? null : sc.get();
	}

	public Activity aktivitaet()
	{
		return m_listStapel.get(m_listStapel.size() - 1).get();
	}

	// the app's own view of the current screen
	public View ansicht()
	{
		View v = ((ViewGroup) aktivitaet().findViewById(android.R.id.content)).getChildAt(0);
		if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0 && !(v instanceof android.webkit.WebView))
			v = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
		return v;
	}

	@SuppressWarnings("unchecked")
	public List<ButtonInfoCanvas> knoepfe()
	{
		try
		{
			return (List<ButtonInfoCanvas>) ansicht().getClass().getField("m_listButtonInfo").get(null);
		}
		catch (Exception e)
		{
			return new ArrayList<ButtonInfoCanvas>();
		}
	}

	public ButtonInfoCanvas knopf(String strID)
	{
		for (ButtonInfoCanvas b : knoepfe())
			if (b.m_strButtonID.equals(strID)) return b;
		throw new IllegalArgumentException("no button " + strID + " on " + aktivitaet().getClass().getSimpleName());
	}

	// ---------------------------------------------------------------------------------------------
	public void tippe(String strID)
	{
		ButtonInfoCanvas b = knopf(strID);
		tippe((int) b.m_dOffsetX + b.m_nBreite / 2, (int) b.m_dOffsetY + b.m_nHoehe / 2);
	}

	public void tippe(int x, int y)
	{
		View v = ansicht();
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		warte(400);
	}

	public Dialog dialog()
	{
		List<Dialog> list = ShadowDialog.getShownDialogs();
		for (int i = list.size() - 1; i >= 0; i--)
			if (list.get(i).isShowing() && besitzer(list.get(i)) == aktivitaet()) return list.get(i);
		return null;
	}

	// the message of the open dialog
	public String meldung()
	{
		return String.valueOf(shadowOf((AlertDialog) dialog()).getMessage());
	}

	private static Activity besitzer(Dialog d)
	{
		android.content.Context c = d.getContext();
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
		return c instanceof Activity ? (Activity) c : null;
	}

	// positive, negative, neutral or the number of a list item
	public void druecke(String strWas)
	{
		Dialog d = dialog();
		if (strWas.matches("\\d+"))
		{
			shadowOf((AlertDialog) d).clickOnItem(Integer.parseInt(strWas));
			d.dismiss();
		}
		else
		{
			int n = strWas.equals("positive") ? DialogInterface.BUTTON_POSITIVE : strWas.equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
			((AlertDialog) d).getButton(n).performClick();
		}
		warte(400);
	}

	public void tippeText(String strText)
	{
		EditText et = finde(dialog().getWindow().getDecorView(), EditText.class);
		et.setText(strText);
	}

	public void zurueck()
	{
		Dialog d = dialog();
		// Back with a dialog open always calls cancel here, even on a dialog set not cancelable,
		// which Android's back key would leave open.
		if (d != null) d.cancel(); else aktivitaet().onBackPressed();
		warte(400);
	}

	// lets the app's threads, handlers and delayed messages run for ms milliseconds; the clock
	// of the main looper follows the real time
	public void warte(long ms)
	{
		long lStart = System.currentTimeMillis(), lZuletzt = lStart;
		do
		{
			try { Thread.sleep(20); } catch (InterruptedException e) { }
			long lJetzt = System.currentTimeMillis();
			ShadowLooper.idleMainLooper(lJetzt - lZuletzt, java.util.concurrent.TimeUnit.MILLISECONDS);
			lZuletzt = lJetzt;
			verwalte();
		}
		while (System.currentTimeMillis() < lStart + ms);
		zeichne();
	}

	// waits up to ms until the condition holds
	public boolean warteBis(long ms, java.util.function.BooleanSupplier bedingung)
	{
		long lEnde = System.currentTimeMillis() + ms;
		while (!bedingung.getAsBoolean())
		{
			if (System.currentTimeMillis() > lEnde) return false;
			warte(50);
		}
		return true;
	}

	// starts and stops what the app asked for, as the system would
	private void verwalte()
	{
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null)
		{
			String strName = intent.getComponent().getClassName();
			ServiceController<? extends Service> sc = m_mapDienste.get(strName);
			if (sc == null)
			{
				sc = Robolectric.buildService(klasse(strName).asSubclass(Service.class), intent).create();
				m_mapDienste.put(strName, sc);
			}
			// Flags are always 0 and startId always 1 here; Android gives each start of a service
			// a rising startId.
			sc.withIntent(intent).startCommand(0, 1);
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null)
		{
			ServiceController<? extends Service> sc = m_mapDienste.remove(intent.getComponent().getClassName());
			if (sc != null) sc.destroy();
		}
		while ((intent = shadowOf(app).getNextStartedActivity()) != null)
		{
			ActivityController<? extends Activity> alt = m_listStapel.get(m_listStapel.size() - 1);
			alt.pause();
			// Each started activity is pushed on top with its intent's flags and launch mode
			// ignored, unlike Android, which can reuse or clear activities because of them.
			m_listStapel.add(Robolectric.buildActivity(klasse(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
			alt.stop();
		}
		boolean bOben = false;
		for (int i = m_listStapel.size() - 1; i >= 0; i--)
		{
			ActivityController<? extends Activity> ac = m_listStapel.get(i);
			if (ac.get().isFinishing())
			{
				bOben |= i == m_listStapel.size() - 1;
				if (i == m_listStapel.size() - 1) ac.pause();
				ac.stop().destroy();
				m_listStapel.remove(i);
			}
		}
		// No result is handed to the activity beneath: onActivityResult is never called here, as
		// Android would call it after startActivityForResult.
		if (bOben && !m_listStapel.isEmpty()) m_listStapel.get(m_listStapel.size() - 1).restart().resume();
	}

	private static Class<?> klasse(String strName)
	{
		try { return Class.forName(strName); } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
	}

	public Bitmap zeichne()
	{
		if (m_listStapel.isEmpty()) return null;
		View decor = aktivitaet().getWindow().getDecorView();
		android.util.DisplayMetrics dm = aktivitaet().getResources().getDisplayMetrics();
		if (decor.getWidth() == 0)
		{
			decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
		}
		Bitmap bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		decor.draw(canvas);
		Dialog d = dialog();
		if (d != null)
		{
			View dv = d.getWindow().getDecorView();
			dv.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels * 9 / 10, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
			dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
			// A dialog is painted onto the screen's bitmap at nine tenths of the width and
			// centred; on Android it has its own window, sized by its theme.
			canvas.translate(dm.widthPixels / 20, (dm.heightPixels - dv.getMeasuredHeight()) / 2);
			dv.draw(canvas);
		}
		return bmp;
	}

	private static <T> T finde(View v, Class<T> c)
	{
		if (c.isInstance(v)) return c.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				T t = finde(((ViewGroup) v).getChildAt(i), c);
				if (t != null) return t;
			}
		return null;
	}

	// ---------------------------------------------------------------------------------------------
	// what the screen shows: activity, new toasts, the open dialog
	public String zustand()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("activity: ").append(m_listStapel.isEmpty() ? "(none)" : aktivitaet().getClass().getSimpleName()).append('\n');
		if (ShadowToast.shownToastCount() > m_nToasts)
		{
			m_nToasts = ShadowToast.shownToastCount();
			sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		Dialog d = dialog();
		if (d instanceof AlertDialog)
		{
			org.robolectric.shadows.ShadowAlertDialog sd = shadowOf((AlertDialog) d);
			sb.append("dialog: title=").append(sd.getTitle()).append(" message=").append(meldung());
			Adapter a = ((AlertDialog) d).getListView() == null ? null : sd.getAdapter();
			if (a != null)
				for (int i = 0; i < a.getCount(); i++) sb.append(" [").append(i).append("] ").append(a.getItem(i));
			for (int n : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL})
			{
				TextView b = ((AlertDialog) d).getButton(n);
				if (b != null && b.getVisibility() == View.VISIBLE && b.getText().length() > 0)
					sb.append(n == DialogInterface.BUTTON_POSITIVE ? " positive=" : n == DialogInterface.BUTTON_NEGATIVE ? " negative=" : " neutral=").append(b.getText());
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------------------------------------
	@Test
	public void lauf() throws Exception
	{
		Geraet geraet = starte();
		System.out.print(geraet.zustand());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String strZeile;
		while ((strZeile = in.readLine()) != null)
		{
			String[] t = strZeile.trim().split("\\s+", 2);
			try
			{
				switch (t[0])
				{
					case "quit": return;
					case "buttons":
						for (ButtonInfoCanvas b : geraet.knoepfe())
							System.out.println(b.m_strButtonID + " " + (int) b.m_dOffsetX + " " + (int) b.m_dOffsetY + " " + b.m_nBreite + "x" + b.m_nHoehe);
						break;
					case "tap":
						String[] xy = t[1].split("\\s+");
						if (xy.length == 2 && xy[0].matches("\\d+")) geraet.tippe(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
						else geraet.tippe(t[1]);
						break;
					case "dialog": break;
					case "press": geraet.druecke(t[1]); break;
					case "type": geraet.tippeText(t.length > 1 ? t[1] : ""); break;
					case "back": geraet.zurueck(); break;
					case "wait": geraet.warte(Long.parseLong(t[1])); break;
					case "shot":
						FileOutputStream fos = new FileOutputStream(t[1]);
						geraet.zeichne().compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.close();
						break;
					default: System.out.println("unknown command: " + t[0]);
				}
			}
			catch (RuntimeException e)
			{
				System.out.println("error: " + e);
			}
			System.out.print(geraet.zustand());
			System.out.flush();
		}
	}
}
