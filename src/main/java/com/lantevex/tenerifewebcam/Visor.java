package com.lantevex.tenerifewebcam;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class Visor extends Activity implements View.OnClickListener {

	private ImageButton ibUpdate; // Boton Actualizar
	private ImageButton ibSave; // Boton Guardar
    private ImageButton ibConfig; // Boton Configurar
	private ImageView v; // View de la camara
	private ImageView led; // Indicador de estado (Gris, Verde, Rojo)
	private DownloadTask dt; // Tarea de obtener imagen
	private ProgressDialog pd; // Cuadro de progreso
	private int i; // Indice de la cam
	private int seg; // Codigo de frecuencia de actualizacion de la cam
	private String url; // URL de la cam
    private boolean beep = false; // Preferencia del sonido.
    private MediaPlayer mBeep; // Sonido al cargar las camaras.
    private SharedPreferences spref; // Preferencias

	// Manejador para actualizar la VistaWeb cada X tiempo
	private final Handler mHandler = new Handler();

	// Runnable Actualizar la vista web cada X segundos
	private Runnable ActualizaVisor = new Runnable() {
		// Runs on the main thread, since the Handler is created with the Activity. It reposts
		// itself after starting every refresh, so the loop continues until onDestroy removes it.
		public void run() {
			updateVisor(v);
			mHandler.postDelayed(this, getTimeCamera(TenerifeWebcam.cams
					.getCamera(i).seg));
		}
	};

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visor);

		// Obtenemos el parametro
		i = this.getIntent().getExtras().getInt("camera");

		ibUpdate = (ImageButton) findViewById(R.id.Update);
        ibSave = (ImageButton) findViewById(R.id.Save);
        ibConfig = (ImageButton) findViewById(R.id.Config);
        mBeep = MediaPlayer.create(this, R.raw.beep);
        mBeep.setLooping(false);

		// Shown until onPostExecute dismisses it, so the first frame loads behind a dialog that
		// cannot be cancelled.
		pd = ProgressDialog.show(this, "", "Cargando cámara, por favor espere...", true, false);
		dt = new DownloadTask();
		dt.execute(""); // Iniciamos la tarea en segundo plano

		v = (ImageView) findViewById(R.id.camera);
		led = (ImageView) findViewById(R.id.Led);

		ibUpdate.setOnClickListener(this);
		ibSave.setOnClickListener(this);
        ibConfig.setOnClickListener(this);

	}

	/**
	 * Codes 0, 1 and 2 follow the grey, green and red order of the led field. Any other code shows
	 * the same image as 0. It posts to the UI thread, so any thread may call it.
	 */
	private void IluminarLED(final int colorled) {

		runOnUiThread(new Runnable() {
			public void run() {

				switch (colorled) { // Segun el color...

				case 0:
                    led.setImageResource(R.drawable.bgri);
					break;

				case 1:
                    led.setImageResource(R.drawable.bgre);
					break;

				case 2:
					led.setImageResource(R.drawable.bred);
					break;

				default:
					led.setImageResource(R.drawable.bgri);
				}
			}
		});
	}

	public void RestaurarLED() {
		// Waits on its own thread so the UI is not blocked. The finally block resets the LED even
		// if the sleep is interrupted.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					IluminarLED(0);
				}
			}
		}.start();

	}

	public void updateVisor(final ImageView v) {

		// The download runs on its own thread; the frame, the LED and the beep are set on the UI
		// thread, where the beep may already be released if the viewer was closed meanwhile.
		new Thread() {
			@Override
			public void run() {

				url = TenerifeWebcam.cams.getCamera(i).url; // Obtenemos la URL de la
															// camara segun su
															// identificador

				final ImageDownload image = new ImageDownload(url);

				runOnUiThread(new Runnable() {
					public void run() {

						// ID_OK is the only state that replaces the image and shows green. Every other state shows
						// red and keeps the previous frame.
						if (image.getState() == ImageDownload.ID_OK) {
							Bitmap d = image.getImage();
							v.setImageBitmap(d);
							IluminarLED(1);
							if (beep && mBeep != null)
								mBeep.start(); // Beep. Ok.
						}

						if (image.getState() != ImageDownload.ID_OK)
							IluminarLED(2);

						RestaurarLED();
					}
				});
			}
		}.start();
	}

	/**
	 * Only codes 1 to 4 have their own delay. For example, code 3 gives 25000 ms. Every other
	 * code, including 5 to 7, falls back to 30 minutes.
	 */
	public long getTimeCamera(int i) {

		long s = 1800000; // En milisegundos , 30 min - Se actualiza cada media
							// hora aproximadamente

		switch (i) {
		case 1:
			s = 250;
			break;
		case 2:
			s = 2000;
			break;
		case 3:
			s = 25000;
			break;
		case 4:
			s = 200000;
			break;
		}
		return s;
	}

    /**
     * Returns the text for the notice in DownloadTask. Codes outside 1 to 7 return "Undefined".
     */
    public String getHumanTime(int i) {

        String s = "Undefined";

        switch (i) {
            case 1:
                s = "1 segundo";
                break;
            case 2:
                s = "2 segundos";
                break;
            case 3:
                s = "20 segundos";
                break;
            case 4:
                s = "5 minutos";
                break;
            case 5:
                s = "30 minutos";
                break;
            case 6:
                s = "varias horas";
                break;
            case 7:
                s = "24 horas";
                break;
        }
        return s;
    }

	private class DownloadTask extends AsyncTask<Object, Object, Object> {

		// Segundo plano...
		@Override
		protected Object doInBackground(Object... Param) {

			final ImageView im = (ImageView) findViewById(R.id.ImageView01);
			final TextView tv = (TextView) findViewById(R.id.TextView01);

			url = TenerifeWebcam.cams.getCamera(i).url;
			seg = TenerifeWebcam.cams.getCamera(i).seg;
			
			// Codes 1 and 2 refresh fastest, so the manual update button is disabled for them.
			if (seg<3) {
				runOnUiThread(new Runnable() {
					public void run() {
						ibUpdate.setEnabled(false);
					}
				});
			}

			v = (ImageView) findViewById(R.id.camera);

			final ImageDownload imd = new ImageDownload(url);
			final Bitmap d = imd.getImage();

			runOnUiThread(new Runnable() { // En el hilo de la interfaz

				public void run() {
					try {
						
                        setTitle(TenerifeWebcam.cams.getCamera(i).name + " - TenerifeWebcam");
                        
						v.setImageBitmap(d);
						
						// Only code 1 skips the notice that the camera is not real time.
						if (seg>1) { // aviso en determinadas webcams ...
							
							im.setImageResource(R.drawable.time);
							im.setPadding(5, 5, 0, 0);
							tv.setPadding(3, 5, 0, 0);
							tv.setText("Esta cámara se actualiza cada "+ getHumanTime(seg) +" aproximadamente. No es una cámara a tiempo real.");
							
						}

					} catch (Exception e) {
					}
				}
			});

			// The periodic refresh starts 100 ms after the first frame has been requested.
			mHandler.postDelayed(ActualizaVisor, 100); // Iniciamos el Handler

			return null;
		}

		@Override
		protected void onPostExecute(Object result) { // Cuando termina

			if (pd != null) {
				pd.dismiss();

			}
		}
	}

	@Override
	public void onDestroy() {
		// Without this, the self-reposting Runnable would keep refreshing a destroyed Activity.
		mHandler.removeCallbacks(ActualizaVisor);
		dt.cancel(true);
        if (mBeep != null) {
            mBeep.release();
            mBeep = null;
        }
		super.onDestroy();
	}

	/**
	 * v must be an ImageView whose drawable has a positive intrinsic width and height. The copy
	 * uses that size, not the view size.
	 */
	public Bitmap view2bitmap(View v) {
		Drawable d = ((ImageView) v).getDrawable(); // obtenemos el drawable
		Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		d.draw(c);
		return bitmap;
	}

	public void onClick(View v) {
		
		Intent i;
		
		switch (v.getId()) {
		case R.id.Update:
			updateVisor(this.v);
			break;
        case R.id.Save:
			try {
				// A frame that never loaded has no size to copy, and ends in the catch below.
				Bitmap mBitmap = view2bitmap(this.v);

				// Variables
				String filename;
				FileOutputStream file;
				File folder = new File("/sdcard/TenerifeWebcam/");

				// Comprobamos la carpeta
				if (!folder.exists())
					folder.mkdirs();

				// Creamos un archivo con fecha y segundos para que no se repita.
				filename = "captura" + DateFormat.format("-dd-MM-yyyy-kk-mm-ss", new Date()).toString() + ".jpg";
				// Names only go down to the second and append is false, so two saves in the same
				// second overwrite the same file.
				file = new FileOutputStream("/sdcard/TenerifeWebcam/" + filename, false);

				// Comprimimos y guardamos el JPG.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 75, file);

				file.close(); // cerramos el archivo

				Toast.makeText(getApplicationContext(), "¡Imagen " + filename + " guardada en la carpeta TenerifeWebcam!", Toast.LENGTH_SHORT).show();

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "¡No se ha podido guardar la imagen!", Toast.LENGTH_SHORT).show();
			}
			break;
			
        case R.id.Config:
                i = new Intent(this, Preferences.class);
                startActivity(i);
        	break;
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a change made in Preferences applies when the user comes back.
        PreferencesRefresh();
    }


    public void PreferencesRefresh() {
        spref = PreferenceManager.getDefaultSharedPreferences(this);
    	beep = spref.getBoolean("beep", false);
    }
}
