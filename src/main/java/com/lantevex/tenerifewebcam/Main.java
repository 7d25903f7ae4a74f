/*
 * Shows the zones of the island as a two-line list, with each zone's name above its camera count.
 * Rows are shaded in alternating colors and separated by red dividers. Tapping a row starts
 * TenerifeWebcam and passes the row's position as the "zone" extra. The position handed over is
 * the index in the list that getData builds, so the order of that list decides which zone each row
 * opens.
 */
package com.lantevex.tenerifewebcam;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Main's class.
 * 
 * Lists all cities to chose.
 */
public class Main extends ListActivity implements AdapterView.OnItemClickListener {
    /** Called when the activity is first created. */
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Show first startup information's dialog
		Eula.show(this);
		
		// Set array data source in adapter
		List<Zone> zones = getData();
        // For each Zone, the value under KEY_ZONE goes to text1 and the value under KEY_NUM goes
        // to text2 of the built-in two-line layout.
        ListAdapter adapter = new ZoneListAdapter(
                this,
                zones,
                android.R.layout.simple_list_item_2,
                new String[] { Zone.KEY_ZONE, Zone.KEY_NUM },
                new int[] { android.R.id.text1, android.R.id.text2 });

		// Application title
		this.setTitle("TenerifeWebcam");

		this.setListAdapter(adapter);

		// Make divider with red color
		ColorDrawable color = new ColorDrawable(Color.RED);
		this.getListView().setDivider(color);
		
		// OnItemClick
		this.getListView().setOnItemClickListener(this);

    }
    
    public class ZoneListAdapter extends SimpleAdapter {
        /**
         * The alpha byte is 0x30, so both colors are translucent, white and gray, over the list
         * background.
         */
        private final int[] colors = new int[] { 0x30ffffff, 0x30808080 };
        private final List<Zone> zones;

        public ZoneListAdapter(Context context, List<Zone> zones,
                int resource, String[] from, int[] to) {
            super(context, zones, resource, from, to);
            this.zones = zones;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // The color is set on every call, so a recycled convertView gets the right shade back.
            // For example, position 3 % 2 = 1 gives the gray color.
            int colorPos = position % colors.length;
            view.setBackgroundColor(colors[colorPos]);
            return view;
        }
    }
	
    /**
     * List of data
     * 
     * @return List<Zone>
     */
    private List<Zone> getData() {
    	// The order of these entries is part of the contract: each entry's index is the zone
    	// number passed to TenerifeWebcam.
    	List<Zone> zone = new ArrayList<Zone>();
    	zone.add(new Zone("Santa Cruz de Tenerife", "25 cámaras disponibles"));
    	zone.add(new Zone("San Cristóbal de La Laguna", "15 cámaras disponibles"));
    	zone.add(new Zone("Santa Ursula", "4 cámaras disponibles"));
    	zone.add(new Zone("La Orotava", "22 cámara disponibles"));
    	zone.add(new Zone("Tacoronte", "2 cámaras disponibles"));
    	zone.add(new Zone("Arona", "10 cámaras disponibles"));
    	zone.add(new Zone("San Miguel", "7 cámaras disponibles"));
    	zone.add(new Zone("Guía de Isora", "6 cámaras disponibles"));
    	zone.add(new Zone("Vilaflor", "4 cámaras disponibles"));
    	zone.add(new Zone("Adeje", "6 cámaras disponibles"));
    	zone.add(new Zone("Arafo", "1 cámara disponible"));
    	zone.add(new Zone("Arico", "1 cámara disponible"));
    	zone.add(new Zone("Icod de los Vinos", "1 cámara disponible"));
    	zone.add(new Zone("Los Realejos", "1 cámara disponible"));
    	zone.add(new Zone("Santiago del Teide", "1 cámara disponible"));
    	zone.add(new Zone("Granadilla", "2 cámaras disponibles"));
    	zone.add(new Zone("El Sauzal", "2 cámaras disponibles"));
    	zone.add(new Zone("San Juan de la Rambla", "1 cámara disponible"));
    	zone.add(new Zone("Candelaria", "1 cámara disponible"));
    	return zone;
	}
    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		
		// Put zone id into bundle and send it to TenerifeWebcam
		Intent i = new Intent(Main.this, TenerifeWebcam.class);
		Bundle b = new Bundle();
		// pos is the clicked row's index, which matches the order built in getData.
		b.putInt("zone", pos);
		i.putExtras(b);

		startActivity(i);

	}

    @Override
	public void onDestroy(){
    	super.onDestroy();
    	System.gc();
    }
}
