package com.lantevex.tenerifewebcam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * This class downloads an image at runtime
 */
public class ImageDownload {

	/**
	 * Identifier: Default value
	 * Error status: none
	 */
	public static final int ID_NONE = 0;
	
	/**
	 * Identifier: OK
	 * Error status: none
	 */
	public static final int ID_OK = 1;
	
	/**
	 * Identifier: URL failed
	 * Error status: no URL
	 */
	public static final int ID_NULL = 2;
	
	/**
	 * Identifier: DNS failed
	 * Error status: can't connect to server
	 */
	public static final int ID_DNS = 3;

	/**
	 * Identifier: OutOfMemory
	 * Error status: out of memory
	 */
	public static final int ID_MEMORY = 4;
	
	/**
	 * Identifier: Request failed
	 * Error status: URL Not Found
	 */
	public static final int ID_NOT_FOUND = 5;

	/**
	 * Identifier: Connection Lost
	 * Error status: timeout
	 */
	public static final int ID_TIMEOUT = 6;
	
	/**
	 * Identifier: IO error
	 * Error status: IO error
	 */
	public static final int ID_IOERROR = 7;
	
	/**
	 * Identifier: Unknown error
	 * Error status: unknown
	 */
	public static final int ID_UNKNOWN = 8;
	
	/**
	 * The URL to download
	 */
	private String URL = null;

	/** 
	 * Operation control
	 */
	private int control = ID_NONE;

	/**
	 * Time passed from last modification in milliseconds (if any)
	 */
	private long modified = -1;

	/**
	 * Time spend downloading
	 */
	private long timeout = -1;

	/**
	 * Url's document length
	 */
	public long length = 0;

	/**
	 * TIMEOUT for connection
	 */
	private static final int TIMEOUT = 3000;
	
	/**
	 * User-Agent request field
	 */
	private static final String USER_AGENT = "Mozilla/5.0 (Windows; U; Windows NT 6.0; es-ES; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2 (.NET CLR 3.5.30729)";
	
	/**
	 * Constructor for ImageDownload
	 * 
	 * @param URL The URL to download
	 */
	public ImageDownload(String URL){
		// The download runs inside the constructor and blocks until it finishes or fails, so
		// create this object off the UI thread. getState() is final once the constructor returns.
		this.URL = URL;
		this.download();
	}

	/**
	 * Get the state of the operation
	 * (check the ID to return controler var)
	 * 
	 * @see com.lantevex.tenerifewebcam
	 * 
	 * @return
	 */
	public int getState(){
		return this.control;
	}
	
	/* The image downloaded */
	private Bitmap image = null;
	
	/**
	 * Get the image
	 * 
	 * @return Bitmap The image downloaded
	 */
	public Bitmap getImage(){
		return this.image;
	}
	
	/**
	 * Get the image as a thumbnail
	 * In case it fails, it returns <b>NULL</b>
	 * 
	 * @param width Width of the thumb
	 * @param height Height of the thumb
	 * @return Bitmap The thumb
	 */
	public Bitmap getThumb(int width, int height){
		Bitmap bitmap = null;
		if(this.image==null){
			bitmap = null;
		} else {

			// Check for image integrity
			int w = this.image.getWidth();
			int h = this.image.getHeight();
			// A zero or negative size returns null instead of scaling by an infinite factor.
			if(w<=0||h<=0){
				bitmap = null;
			} else {
				// Make the thumb
				float sw = (float)width/w;
				float sh = (float)height/h;
		        Matrix matrix = new Matrix();       
		        matrix.postScale(sw, sh);
		        // Width and height scale independently, so the aspect ratio is not kept. For
		        // example, 640x480 to 153x125 scales by about 0.239 and 0.260.
		        bitmap = Bitmap.createBitmap(this.image, 0, 0, w, h, matrix, true);
			}
		}
		return bitmap;
	}
	
	/**
	 * Get the image as a thumbnail.
	 * In case it fails, it returns <b>NULL</b>
	 * Thumb's size: 153x125
	 * 
	 * @return Bitmap The thumb
	 */
    public Bitmap getThumb(){
		return this.getThumb(153, 125);
	}

	/**
	 * Get the URL of the image
	 * 
	 * @return
	 */
	public String getURL(){
    	return this.URL;
    }

    /**
     * Get the time since the last update
     * 
     * @return String
     */
    public String getModified(){
    	// modified is in milliseconds, so age starts in whole seconds. With no Last-modified
    	// header, modified stays -1, giving 0 and "0 seg". Example: 5400000 ms is 5400 s, then 90
    	// min, shown as "1 hr".
    	long age = (this.modified/1000);
    	String str;
    	
    	// Check length
    	if(age<=0){
    		str = "0 seg";
    	} else if(age<60){
    		str = age+" seg";
    	} else {
    		age = age/60;
    		if(age<60){
    			str = age+" min";
    		} else {
        		age = age/60;
        		if(age<24){
        			str = age+" hr";
        		} else {
            		age = age/24;
            		// Ages over 500 days yield null rather than text, so callers must cope with a
            		// null result.
            		if(age>500){
            			str = null;
            		} else if(age>30){
            			str = "+1 mes";
            		} else {
                        str = age+" días";
            		}
        		}
    		}
    	}
    	return str;
    }
    
    /**
     * Get the time spend downloading the image
     * 
     * @return String
     */
    public String getTimeout(){
		// Reads "-1 ms" if download() returned early on an empty URL.
		return this.timeout+" ms";
    }
    
    /**
     * Small function to reorder a date string.
     * (Used to compute the time since the last modification)
     * 
     * @param date
     * @return
     */
    public String fixDate(String date){
    	
    	// Expects an HTTP date such as "Tue, 15 Nov 1994 08:12:31 GMT"; fields 1 to 4 become
    	// "15/11/1994 08:12:31". The zone field is dropped, and both headers lose it the same way,
    	// so only their difference matters.
    	String[] fecha = date.split(" ");
        StringBuilder sb = new StringBuilder();
        HashMap<String, String> hf = new HashMap<String, String>();
        hf.put("Jan", "01"); hf.put("Feb", "02"); hf.put("Mar", "03"); hf.put("Apr", "04");
        hf.put("May", "05"); hf.put("Jun", "06"); hf.put("Jul", "07"); hf.put("Aug", "08");
        hf.put("Sep", "09"); hf.put("Oct", "10"); hf.put("Nov", "11"); hf.put("Dec", "12");
        
        // Fewer than five fields throws ArrayIndexOutOfBoundsException. An unknown month appends
        // "null", so parsing fails. Inside download() both end as ID_UNKNOWN.
        sb.append(fecha[1]).append("/").append(hf.get(fecha[2])).append("/").append(fecha[3]).append(" ").append(fecha[4]);
    	return sb.toString();
    }

	/**
	 * Downloads the image
	 * Uses Apache implementation for HTTP
	 * 
	 * @return false if no URL is set, true otherwise
	 */
	public boolean download(){

		// Start timer
		long ini = System.currentTimeMillis();

		// Check for URL
	    if(this.URL.equals("")) {
	    	System.out.println("ID: No URL setted");
			return false;
		}

	    // Connect
	    InputStream is = null;
		// Catch order matters: FileNotFoundException and SocketTimeoutException are IOExceptions
		// and must come before that clause. Exception comes last and catches parse and index
		// failures.
		try {

			// A URL shorter than three characters throws here and ends as ID_UNKNOWN.
			String type = this.URL.substring(0,3);
		    if(type.toLowerCase().equals("ftp")){
		    	// FTP connection (content is fetched but not decoded)
		    	is = (InputStream) (new URL(this.URL)).getContent();
		    } else {
		    	// HTTP connection using Apache
		    	HttpParams httpParameters = new BasicHttpParams();
		    	// Stalls past TIMEOUT (3000 ms) while reading surface as SocketTimeoutException,
		    	// giving ID_TIMEOUT.
		    	HttpConnectionParams.setConnectionTimeout(httpParameters, ImageDownload.TIMEOUT);
		    	HttpConnectionParams.setSoTimeout(httpParameters, ImageDownload.TIMEOUT);
		    	HttpClient client = new DefaultHttpClient(httpParameters);
		        HttpGet request = new HttpGet(this.URL);

		        // Headers
		        request.addHeader("User-Agent", ImageDownload.USER_AGENT);
		        request.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		        request.addHeader("Accept-Language", "es-es,es;q=0.5");
		        request.addHeader("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.7");

		        // Connect
		        HttpResponse response = client.execute(request);
		        
		        // Check for "OK" status code
		        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
		        
		        	// It's ok to continue
		        	BufferedHttpEntity entity_buffer = new BufferedHttpEntity(response.getEntity());
		    		// Buffering holds the whole body in memory, so available() below sees its full
		    		// size.
		    		this.length = entity_buffer.getContentLength();

		    		is = entity_buffer.getContent();

		        	// Check for last-modified header
		        	if(response.containsHeader("Last-modified")){
		        		String last = response.getFirstHeader("Last-modified").getValue();
		        		// A response with Last-modified but no Date header makes getFirstHeader
		        		// return null, which ends as ID_NULL through the NullPointerException
		        		// catch.
		        		String date = response.getFirstHeader("Date").getValue();
		        		
		                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		                Date d = sdf.parse(this.fixDate(date));
		                Date l = sdf.parse(this.fixDate(last));
		                // This is the age by the server's own clock, not the device's. Date
		                // 10:05:00 minus Last-modified 10:00:00 gives 300000 ms.
		                this.modified = d.getTime()-l.getTime();      		

		        	}

					// InputStream from URL
				    if(is.available()>2000){
				    	// Bodies of 2000 bytes or less are treated as no image. ID_OK is set
				    	// before decoding, so running out of memory while decoding still ends as
				    	// ID_MEMORY. A body that fails to decode leaves ID_OK with a null image.
				    	this.control = ID_OK;
						this.image = BitmapFactory.decodeStream(is);
				    } else {
				    	this.control = ID_NULL; 
				    }
		        	
		        } else {
		    	    this.control = ID_NOT_FOUND;
		        }
		        // Releases the connection, read or not, once the body is buffered or refused.
		        client.getConnectionManager().shutdown();
	    
		    }
			
		} catch (NullPointerException e) {
			// URL parse error
			this.control = ID_NULL;
			
		} catch (UnknownHostException e) {
			// DNS error
			this.control = ID_DNS;
		
	    } catch(OutOfMemoryError e) {
	    	// Out of memory
			this.control = ID_MEMORY;
	    	
	    } catch (FileNotFoundException e) {
	    	// Not found = 404
			this.control = ID_NOT_FOUND;
		
		} catch (SocketTimeoutException e){
			// Timeout error
			this.control = ID_TIMEOUT;

		} catch (IOException e) {
			// IO error - (in case FileNotFound doesn't take this)
			this.control = ID_IOERROR;

		} catch (Exception e){
			// Unknown error
			this.control = ID_UNKNOWN;
			// Only unclassified errors print a stack trace.
			e.printStackTrace();
			
		} finally {
			// Closes the stream, which for ftp holds the connection open.
			try {
				if(is!=null) is.close();
			} catch (IOException e) {
			}
		}
		
		// End timer
		this.timeout = System.currentTimeMillis()-ini;

		// To return true, the object has to be created before.
		// Check for status with getState().
		return true;
	}
}
