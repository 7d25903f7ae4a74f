package com.lantevex.tenerifewebcam;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * List the cameras of the selected zone.
 */
public class TenerifeWebcam extends Activity implements View.OnClickListener {

	// Map of cameras
	public static Cameras cams;
	
	// Dialog global for updating control
	public static ProgressDialog dialog;

	// Panel
	private LinearLayout global;
	
	// The zone to use
	private int zone;
	
	// On view 		(Status: 0=wait, 1=on view, 2=off)
	private int[] cameras;
	
	// cams.num
	private int num_cameras;

	// While for updating cams
	private volatile boolean onWhile = false;
	
	// First camera to update
	private final int firstCamera = 0;

	private SharedPreferences spref;

	private boolean lastupdate;
	private boolean pingtime;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Title
        this.setTitle("TenerifeWebcam");

        // Refresh preferences
        this.PreferencesRefresh();
        
		// Get passed parameters
		Bundle extras = getIntent().getExtras();
		// Requires the "zone" extra set by Main, which selects which Cameras list is loaded.
		this.zone = extras.getInt("zone");
        
        // Read the list of cameras
        cams = new Cameras(this.zone);
        
        this.num_cameras = cams.num;
        
		// View status
        this.cameras = new int[num_cameras];
        for(int i=0; i<num_cameras; i++){
        	this.cameras[i] = 0;
        }
        
        // Root: ScrollView, Second: vertical LinearLayout
    	ScrollView scroll = new ScrollView(this);
    	this.global = new LinearLayout(this);
    	this.global.setOrientation(LinearLayout.VERTICAL);
    	
        // Notes panel
        this.addPanel(this.num_cameras);

    	// Add content
    	scroll.addView(this.global);
    	setContentView(scroll);
    	
    }

    /**
     * Log-out event.
     * Very important to set onWhile in false;
     * after a while onDestroy is not called
     * after a log-out.
     * (Without this false the screen
     * switch zigzag between TenerifeWebcam
     * and Visor countless)
     */
    @Override
    public void onDestroy(){
    	System.gc();
    	super.onDestroy();
        onWhile = false;
    }
    
    /**
     * On resume event.
     * Downloads the cameras not loaded yet in a background thread.
     */
    @Override
    public void onResume(){
    	super.onResume();
    	// Re-read so that preference changes apply when returning here.
    	this.PreferencesRefresh();
    	Thread loader = new Thread(){
    		@Override
    		public void run(){
    			// Each resume starts a fresh loader that waits for the previous one to stop and
    			// only tries cameras still in state 0, so loaded or failed ones are not retried.
    			// Clearing onWhile from onClick or onDestroy stops the loader after the current
    			// camera.
    			synchronized(cameras){
    				onWhile = true;
    		        for(int i=firstCamera; i<num_cameras; i++){
    		        	if(cameras[i]==0) updateCamera(i);
    		        	if(!onWhile){
    		        		break;
    		        	}
    		        }
    		        onWhile = false;
    			}
    		}
    	};
    	loader.start();
    }

    /**
     * Download a camera and apply values to the view
     * 
     * @param i
     * @return
     */
    private int updateCamera(final int i){
	    	
    	// Variables
	    final String url = cams.getCamera(i).url;
    	// Looks up the views that addPanel created with this camera's ids.
    	final ImageView w = (ImageView) global.findViewById(i*4);
	    final TextView desc = (TextView) global.findViewById((i*4)+2);
	    final TextView tout = (TextView) global.findViewById((i*4)+3);

    	// Make unclickable while downloading
    	w.setClickable(false);
	    
	    // Image Download
	    Bitmap d;
	    ImageDownload image = new ImageDownload(url);
	    final String time = image.getModified();
	    final String timeout = image.getTimeout();

	    // Each failure kind picks its own placeholder; ID_NONE, ID_NULL, ID_MEMORY and ID_UNKNOWN
	    // fall through to the error image.
	    switch(image.getState()){
			case ImageDownload.ID_OK: //OK
		    	    
			    // This is a 141x115 thumbnail; the view then fits it within a 122-pixel maximum
			    // width.
			    d = image.getThumb(141,115);
			    // getThumb returns null when decoding produced no image, even though the state is
			    // ID_OK.
			    if(d==null){
			    	d = ((BitmapDrawable) getResources().getDrawable(R.drawable.fail)).getBitmap();
			    }
			    break;
		    case ImageDownload.ID_NOT_FOUND:
		    case ImageDownload.ID_IOERROR: // Download CONTROL
			    d = ((BitmapDrawable) getResources().getDrawable(R.drawable.prob)).getBitmap();
			    break;
		    case ImageDownload.ID_TIMEOUT:
			    d = ((BitmapDrawable) getResources().getDrawable(R.drawable.fail)).getBitmap();
			    break;
		    case ImageDownload.ID_DNS: // DNS Error
		    	// Camara OFF
			    d = ((BitmapDrawable) getResources().getDrawable(R.drawable.camoff)).getBitmap();
			    break;
		    default: // Unknown Error
		    	d = ((BitmapDrawable) getResources().getDrawable(R.drawable.error)).getBitmap();
	    }

	    // Put the image at the UI Thread
	    final Bitmap thumb = d;
	    runOnUiThread(new Runnable(){
	    	@Override
	    	public void run(){
 	    	
	    	    if(image.getState()==ImageDownload.ID_OK){
	    	    	// Set description
				    if(lastupdate){
				    	desc.setText(time);
					    // The colour follows getModified's unit: seconds are green, minutes amber,
					    // and hours, days and "+1 mes" red. "0 seg" still matches because the unit
					    // never starts the string.
					    if(time.indexOf("seg")>0){
					    	// background-color: #026200;
					    	desc.setBackgroundColor(Color.parseColor("#026200"));
					    } else if(time.indexOf("min")>0){
					        // background-color: #8f4a00;
					    	desc.setBackgroundColor(Color.parseColor("#8f4a00"));
					    } else {
					        // background-color: #851300;
					    	desc.setBackgroundColor(Color.parseColor("#851300"));
					    }
	    	    	}
		    	    if(pingtime){
		    	    	tout.setText(timeout);
		    	    	// background-color: #030071;
		    	    	tout.setBackgroundColor(Color.parseColor("#030071"));
		    	    }
				}
	    	
		    	w.setImageBitmap(thumb);
	    	}
	    });
	    // Make clickable again
	    w.setClickable(true);
	    
	    // Change status
	    if(image.getState()>ImageDownload.ID_OK){
	    	// Any state above ID_OK is a failure: the image stays unclickable, and state 2 keeps
	    	// the loader from retrying it. ID_NONE also counts as loaded.
	    	w.setClickable(false);
	    	cameras[i] = 2;
	    } else {
	    	cameras[i] = 1;
	    }
	    return cameras[i];
	}

    /**
     * Add all the cameras to task list
     * 
     * @param num
     */
    private void addPanel(int num){
	    	for(int i=0; i<num; i++){
		    	// New line
		    	LinearLayout line = new LinearLayout(this);
		    	LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		    	line.setLayoutParams(lparam);
		    	line.setBaselineAligned(false);
		    	line.setPadding(0, 2, 0, 1);
		
		    	// Meter
		    	LinearLayout meter = new LinearLayout(this);
		    	LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams( 2 , LinearLayout.LayoutParams.FILL_PARENT);
		    	meter.setLayoutParams(lp1);
		    	meter.setBackgroundColor(Color.parseColor("#8a8a8a"));
		    	line.addView(meter);
		    	
		    	// Image
		        ImageView camera = new ImageView(this);
		    	camera.setAdjustViewBounds(true);
		    	camera.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		    	camera.setMaxWidth(122);
		    	camera.setPadding(1, 1, 1, 1);
		    	// Each camera owns four consecutive view ids: i*4 is the image, +1 the name, +2
		    	// the description, +3 the time. Camera 2 uses ids 8 to 11, and id/4 recovers the
		    	// index.
		    	camera.setId(i*4+0);
		    	camera.setImageResource(R.drawable.loading);
		    	
		    	// Click
		    	camera.setOnClickListener(this);
		
		    	// Add the image
		    	line.addView(camera);
		    	
		    	// Dumbbell (fat, ugly and crazy)
		    	LinearLayout text = new LinearLayout(this);
		    	LinearLayout.LayoutParams lparam1 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    	text.setLayoutParams(lparam1);
		    	text.setOrientation(LinearLayout.VERTICAL);
		    	text.setPadding(4, 0, 0, 0);
		    	
			    // Title
			    TextView name = new TextView(this);
			    name.setLayoutParams(lparam1);
			    name.setGravity(Gravity.RIGHT);
			    name.setTypeface(Typeface.SERIF);
			    name.setTextColor(Color.WHITE);
			    name.setTextSize(18);
			    name.setGravity(Gravity.LEFT);
			    name.setPadding(2, 2, 0, 2);
			    name.setId((i*4)+1);
			    name.setText(cams.getCamera(i).name);

			    // Description
			    TextView desc = new TextView(this);
			    LinearLayout.LayoutParams lparam2 = new LinearLayout.LayoutParams( 100, LinearLayout.LayoutParams.WRAP_CONTENT);
			    desc.setLayoutParams(lparam2);
			    desc.setTextColor(Color.WHITE);
			    desc.setTextSize(12);
			    desc.setGravity(Gravity.LEFT);
			    desc.setPadding(4, 2, 4, 2);
			    desc.setId((i*4)+2);
			    
			    // Time
			    TextView tout = new TextView(this);
			    LinearLayout.LayoutParams lparam3 = new LinearLayout.LayoutParams( 100, LinearLayout.LayoutParams.WRAP_CONTENT);
			    tout.setLayoutParams(lparam3);
			    tout.setTextColor(Color.WHITE);
			    tout.setTextSize(12);
			    tout.setGravity(Gravity.LEFT);
			    tout.setPadding(4, 2, 4, 2);
			    tout.setId((i*4)+3);

			    text.addView(name);
			    text.addView(desc);
			    text.addView(tout);

			    // A fixed 165x95 pixel box holds the title, description and time column.
			    line.addView(text, 165, 95);

		    	this.global.addView(line);
	    	}
    	
    }
    
    /**
     * OnClickListener:
     *     call to the Visor class
     */
	@Override
	public void onClick(View v) {
		
		int st;
		
		// Stop While
		this.onWhile = false;
		
		// Download camera if not downloaded yet
		st = this.cameras[v.getId()/4];
		if(st==0){
			// An unloaded camera is downloaded on its own thread, once the loader has let go of
			// the cameras; the tap is then handled again on the UI thread with the new state,
			// unless the user has left this screen meanwhile.
			final View tapped = v;
			new Thread(){
				@Override
				public void run(){
					synchronized(cameras){
						if(cameras[tapped.getId()/4]==0) updateCamera(tapped.getId()/4);
					}
					runOnUiThread(new Runnable(){
						@Override
						public void run(){
							if(!isFinishing()) onClick(tapped);
						}
					});
				}
			}.start();
			return;
		}
		
		// Only successfully loaded cameras open the viewer; failed ones in state 2 do nothing.
		if(st==1){

			// Put camera id into bundle and send it to the visor
			Intent i = new Intent(TenerifeWebcam.this, Visor.class);
			Bundle b = new Bundle();
			b.putInt("camera", v.getId()/4);
			i.putExtras(b);
			startActivity(i);
		}
	}
	
	
	public void PreferencesRefresh(){
        this.spref = PreferenceManager.getDefaultSharedPreferences(this);
        // Both options default to on when the user has never changed them.
        this.lastupdate = this.spref.getBoolean("lastupdate", true);
        this.pingtime = this.spref.getBoolean("pingtime", true);
	}
}
