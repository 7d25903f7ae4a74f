/*
 * Builds the fixed list of webcams for one numbered group, chosen by the constructor's id from 0
 * to 18. Each camera is stored under its insertion index, so after construction the keys run from
 * 0 to num-1. Callers then fetch entries by that index with getCamera. The speed constants are the
 * levels CamData turns into labels and colors. Entries added without a level get CamData's default
 * of 3 (NORMAL).
 */
package com.lantevex.tenerifewebcam;

import java.util.HashMap;

public class Cameras {
	/**
	 * Count of cameras added so far, and the key the next addCamera call will use. Because
	 * addCamera post-increments it, the first camera gets key 0. It is public, so a value written
	 * from outside changes which key the next camera receives.
	 */
	public int num = 0;
	/**
	 * Keyed by insertion index rather than by name, so entries that share a name stay separate,
	 * such as the three "Hotel Reverón Plaza" entries in group 6.
	 */
	private final HashMap<Integer, CamData> cams = new HashMap<Integer, CamData>();
	
	/**
	 * Speed levels passed as the optional fourth addCamera argument. CamData maps each one to a
	 * label and color, from 1 ("Muy Rápida", bright green) to 7 ("Varios días", red).
	 */
	public static final int FASTEST = 1;
	public static final int FAST = 2;
	public static final int NORMAL = 3;
	public static final int SLOW = 4;
	public static final int SLOWEST = 5;
	public static final int HOURS = 6;
	public static final int DAILY = 7;
	
	/**
	 * Fills the map for one group only, since the switch runs a single case. An id with no case
	 * adds nothing, leaving num at 0 and making every getCamera call return null.
	 */
	public Cameras(int id) {
		switch(id) {
		// Group 0 holds 25 cameras under keys 0 to 24. The first 13 use the three-argument form
		// and so get level 3; the rest set their own level.
		case 0:
			addCamera("TF-5 Taco","","http://cic.tenerife.es/e-Traffic3/data/camara-2701001-30.jpg");
			addCamera("TF-5 Residencia Candelaria","","http://cic.tenerife.es/e-Traffic3/data/camara-2701001-29.jpg");
			addCamera("TF-29 Somosierra","","http://cic.tenerife.es/e-Traffic3/data/camara-2701001-28.jpg");
			addCamera("TF-5 Somosierra Sur","","http://cic.tenerife.es/e-Traffic3/data/camara-2701001-27.jpg");
			addCamera("TF-5 Somosierra Norte","","http://cic.tenerife.es/e-Traffic3/data/camara-2701001-26.jpg");
			addCamera("TF-4 Túnel","","http://cic.tenerife.es/e-Traffic3/data/camara-2701001-50.jpg");
			addCamera("TF-4/TF-1 Enlace","","http://cic.tenerife.es/e-Traffic3/data/camara-2701001-52.jpg");
			addCamera("TF-1/TF-4 Enlace","","http://cic.tenerife.es/e-Traffic3/data/camara-2701001-53.jpg");
			addCamera("TF-4 Recinto Ferial","","http://cic.tenerife.es/e-Traffic3/data/camara-2701001-49.jpg");
			addCamera("TF-5 Salida 3 Mayo","","http://cic.tenerife.es/e-Traffic3/data/camara-2701001-22.jpg");
			addCamera("TF-3 Túneles 3 Mayo","","http://cic.tenerife.es/e-Traffic3/data/camara-2701001-18.jpg");
			addCamera("TF-3 Túnel 3 Mayo","","http://cic.tenerife.es/e-Traffic3/data/camara-2701001-6.jpg");
			addCamera("TF-3 Entrada 3 Mayo","","http://cic.tenerife.es/e-Traffic3/data/camara-2701001-13.jpg");
			addCamera("Miramar","Desde ICFEM","http://www.meteowebcams.com/webcamstenerife5.jpg",SLOW);
			addCamera("La Gallega Sur","Anocheza, Izaña y Monte de La Esperanza","http://host-a.example/webcam1.jpg",SLOW);
			addCamera("La Gallega Norte","Santa Cruz, Anaga y Montaña Taco","http://host-a.example/webcam3.jpg",SLOW);
			addCamera("Mercedes y Campitos","El Ramonal, Conservatorio","http://webcamstenerife.com/webcamstenerife1.jpg",SLOW);
			addCamera("Macizo de Anaga","Santa Cruz y Muelle","http://webcamstenerife.com/webcamstenerife2.jpg",SLOW);
			addCamera("Esperanza Norte","Vista de Los Rodeos, La Laguna, Cordillera de Anaga","http://203.0.113.1/axis-cgi/jpg/image.cgi?date=0&clock=0&text=0",FASTEST);
			addCamera("Esperanza Sur","Montaña grande","http://host-b.example/webcam1.jpg",SLOW);
			addCamera("Esperanza Este","Taco y Montaña Birmagen","http://host-b.example/webcam3.jpg",SLOW);
			addCamera("TF-11 C. Marina","Avda. Francisco Laroche","http://trafico.sctfe.es/axis-cgi/jpg/image.cgi?camera=1&clock=0&date=0",FASTEST);
			addCamera("TF-194 Ramblas","Piscina Municipal","http://trafico.sctfe.es/axis-cgi/jpg/image.cgi?camera=2&clock=0&date=0",FASTEST);
			addCamera("TF-4 Auditorio","Avda. Manuel Hermoso Rojas","http://trafico.sctfe.es/axis-cgi/jpg/image.cgi?camera=3&clock=0&date=0",FASTEST);
			addCamera("TF-3 3 de Mayo","Túnel-Bomberos","http://trafico.sctfe.es/axis-cgi/jpg/image.cgi?camera=4&clock=0&date=0",FASTEST);
			break;
		// Group 1 holds 15 entries under keys 0 to 14, all at the default level 3.
		case 1:
			addCamera("TF-2 Alcampo", "", "http://cic.tenerife.es/e-Traffic3/data/camara-2701001-39.jpg");
			addCamera("TF-5 Chumberas", "", "http://cic.tenerife.es/e-Traffic3/data/camara-2701001-31.jpg");
			addCamera("TF-2 Túnel Chumberas", "", "http://cic.tenerife.es/e-Traffic3/data/camara-2701001-35.jpg");
			addCamera("TF-5/TF-2 Túnel", "", "http://cic.tenerife.es/e-Traffic3/data/camara-2701001-32.jpg");
			addCamera("TF-5 Guajara Alcampo", "", "http://cic.tenerife.es/e-Traffic3/data/camara-2701001-40.jpg");
			addCamera("TF-5 Guajara ", "", "http://cic.tenerife.es/e-Traffic3/data/camara-2701001-41.jpg");
			addCamera("TF-5 Vía Ronda", "", "http://cic.tenerife.es/e-Traffic3/data/camara-2701001-42.jpg");
			addCamera("TF-5 Lora Tamayo", "", "http://cic.tenerife.es/e-Traffic3/data/camara-2701001-46.jpg");
			addCamera("TF-13 Vía Ronda", "", "http://cic.tenerife.es/e-Traffic3/data/camara-2701001-44.jpg");
			addCamera("TF-13 Cruce Vía Ronda", "", "http://cic.tenerife.es/e-Traffic3/data/camara-2701001-43.jpg");
			addCamera("TF-5 Aeropuerto", "", "http://cic.tenerife.es/e-Traffic3/data/camara-2701001-58.jpg");
			addCamera("TF-5 Rodeos", "", "http://cic.tenerife.es/e-Traffic3/data/camara-2701001-59.jpg");
			addCamera("TF-5 San Benito", "", "http://cic.tenerife.es/e-Traffic3/data/camara-2701001-57.jpg");
			addCamera("TF-24 Anchieta", "Desde Carretera de la Esperanza", "http://cic.tenerife.es/e-Traffic3/data/camara-2701001-48.jpg");
			addCamera("TF-5 Puente Anchieta", "Desde Avenida de la Trinidad", "http://cic.tenerife.es/e-Traffic3/data/camara-2701001-47.jpg");
			break;
		// Group 2 holds 4 entries, all at SLOW (level 4, "Lenta").
		case 2:
			addCamera("La Quinta Park 1","La Corujera","http://www.schauenburg.de/tfs/quinta.jpg", SLOW);
			addCamera("La Quinta Park 2","La Corujera","http://www.schauenburg.de/tfs/quinta-M22.jpg", SLOW);
			addCamera("Santa Ursula 1","Hacia Oeste","http://host-c.example/camara.jpg", SLOW);
			addCamera("Santa Ursula 2","Hacia Norte","http://host-c.example/camara2.jpg", SLOW);
			break;
		// Group 3 holds 22 entries. Its address strings mix ftp and http schemes and are stored as
		// given. Key 21 reuses the image address of group 0's "La Gallega Norte".
		case 3:
			addCamera("Guajara desde Izaña","I.A.C.","ftp://ftp.iac.es/out/ot-webcam/guajara.jpg");
			addCamera("Teide desde Izaña","I.A.C.","ftp://ftp.iac.es/out/ot-webcam/teide1.jpg");
			addCamera("Gran Canaria desde Izaña","I.A.C.","ftp://ftp.iac.es/out/ot-webcam/cinchado.jpg");
			addCamera("Gregor webcam","Izaña I.A.C.","http://webcamstenerife.com/webcamstenerife3.jpg", SLOW);
			addCamera("Izaña","I.A.C.","http://webcam2.tt.iac.es/fullsize.jpg");
			addCamera("Iris NOT","I.A.C.","http://iris.not.iac.es/axis-cgi/jpg/image.cgi");
			addCamera("OGS Telescope","Bradford Telescope","http://www.telescope.org/webcam-tn-ogscam-i.php");
			addCamera("OGS Webcam","Bradford Telescope","ftp://ftp.iac.es/out/ot-webcam/ogs.jpg");
			addCamera("Piercam","Bradford Telescope","http://www.telescope.org/webcam-tn-piercam-i.php");
			addCamera("Domecam","Bradford Telescope","http://www.telescope.org/webcam-tn-domecam-i.php");
			addCamera("Teidecam","Bradford Telescope","http://www.telescope.org/webcam-tn-teidecam-i.php");
			addCamera("Roadcam","Bradford Telescope","http://www.telescope.org/webcam-tn-roadcam-i.php");
			addCamera("Stella desde Izaña","","http://www.aip.de/stella/disp_webcamimg.php?img=stella-latest.jpg");
			addCamera("Teide","Bradford Telescope (Nocturna)","http://www.telescope.org/webcam-tn-teidestarscam-i.php");
			addCamera("Puertocam","Bradford Telescope (Nocturna)","http://www.telescope.org/webcam-tn-puertocam-i.php");
			addCamera("Polestarcam","Bradford Telescope (Nocturna)","http://www.telescope.org/webcam-tn-polestarcam-i.php");
			addCamera("Night Skycam","Bradford Telescope (Externa)","http://www.telescope.org/webcam-tn-nightskycam-i.php");
			addCamera("Observatorio","Bradford Telescope (Externa)","http://www.telescope.org/webcam-tn-observatorycam-i.php");
			addCamera("La Orotava","Vistas a La Orotava y Teide","http://charcuteria.dyndns.org:1026/record/current.jpg",FASTEST);
			addCamera("Las Cañadas del Teide","Desde Guargacho","http://host-j.example:8080/record/current.jpg",SLOW);
			addCamera("Hotel Rural Victoria","","http://www.hotelruralvictoria.com/images/webcam/capture.jpg");
			addCamera("Izaña desde La Gallega","Zoom","http://host-a.example/webcam3.jpg",SLOW);
			break;
		// Group 4 holds 2 entries. For example, new Cameras(4) ends with num 2, and getCamera(1)
		// yields "Hotel Casa Cañellas" at SLOW, whose getSpeed gives "Lenta". getCamera(2) yields
		// null.
		case 4:
			addCamera("Tacoronte","","http://wetter.micanarias.com/webcams/Tacoronte_93.jpg",SLOW);
			addCamera("Hotel Casa Cañellas","Vistas al Teide y Puerto de la Cruz","http://www.sonniges-teneriffa.de/webcam/webcam_canellas_sonniges-teneriffa.php",SLOW);
			break;
		// Group 5 holds 10 entries. The two "Montaña de Guaza" entries differ only in description
		// and get keys 6 and 7.
		case 5:
			addCamera("Chayofa","","http://teneriffa-traumurlaub.de/tenerife-casa.com/chayofa.jpg",SLOW);
			addCamera("Chayofa 2","","http://host-e.example:8080/record/current.jpg",FASTEST);
			addCamera("Las Vistas","Playa","http://webcamftp.arona.org/webcam/webcam/LasVistas1.jpg",FASTEST);
			addCamera("Las Galletas","Playa","http://webcamftp.arona.org/webcam/webcam/LasGalletas1.jpg",FASTEST);
			addCamera("Costa del Silencio","Puerto de Las Galletas","http://webcamftp.arona.org/webcam/webcam/LasGalletas2.jpg",FASTEST);
			addCamera("Plaza de Arona","","http://webcamftp.arona.org/webcam/webcam/Arona1.jpg",FASTEST);
			addCamera("Montaña de Guaza","Vista de Arona","http://webcamftp.arona.org/webcam/webcam/Guaza2.jpg",FASTEST);
			addCamera("Montaña de Guaza","Vista de Los Cristianos","http://webcamftp.arona.org/webcam/webcam/Guaza1.jpg",FASTEST);
			addCamera("Palm-Mar","","http://www.in-palm-mar.com/Site/images/stories/webcam/palm-mar.jpg");
			addCamera("Las Hoyas","","http://host-i.example/axis-cgi/jpg/image.cgi?resolution=480x270");
			break;
		// Group 6 holds 7 entries under keys 0 to 6, mixing SLOW and FASTEST.
		case 6:
			addCamera("Los Cristianos","Exterior Hotel Reverón Plaza","http://web18.ms41.de.kolido.net/webcam.jpg",SLOW);
			addCamera("Hotel Reverón Plaza","","http://203.0.113.2:1062/record/current.jpg",SLOW);
			addCamera("Hotel Reverón Plaza","Vista al muelle","http://203.0.113.2:1261/record/current.jpg",FASTEST);
			addCamera("Hotel Reverón Plaza","Escaleras","http://203.0.113.2:1063/record/current.jpg",FASTEST);
			addCamera("Hotel Oasis Mango","Piscina","http://203.0.113.3:1028/record/current.jpg",FASTEST);
			addCamera("Hotel Oasis Mango","Plaza","http://203.0.113.3:1027/record/current.jpg",FASTEST);
			addCamera("Hotel Oasis Mango","Aparcamientos","http://203.0.113.3:1026/record/current.jpg",FASTEST);
			break;
		// Group 7 holds 6 entries. The last two omit the level and so default to 3.
		case 7:
			addCamera("Alcalá 1","","http://host-f.example:8082/record/current.jpg",FASTEST);
			addCamera("Alcalá 2","","http://host-f.example:8080/record/current.jpg",FASTEST);
			addCamera("Chio 1","","http://www.teneriffa-traumurlaub.de/webcam/montimar1.jpg",FASTEST);
			addCamera("Chio 2","","http://www.teneriffa-traumurlaub.de/webcam/montimar2.jpg",FASTEST);
			addCamera("Marques Palace","Puerto de Santiago","http://203.0.113.4:82/jpg/image.jpg");
			addCamera("Marques Palace","Piscinas","http://203.0.113.4:81/jpg/image.jpg");
			break;
		// Group 8 holds 4 entries that share one name, all at FASTEST.
		case 8:
			addCamera("Hotel Villalba SPA","","http://203.0.113.5:1170/record/current.jpg",FASTEST);
			addCamera("Hotel Villalba SPA","Carretera","http://203.0.113.5:1500/record/current.jpg",FASTEST);
			addCamera("Hotel Villalba SPA","Pasillo","http://203.0.113.5:1151/record/current.jpg",FASTEST);
			addCamera("Hotel Villalba SPA","Garaje","http://203.0.113.5:1160/record/current.jpg",FASTEST);
			break;
		// Group 9 holds 6 entries, all at the default level 3.
		case 9:
			addCamera("Hotel Iberostar","","http://203.0.113.6:8091/cgi-bin/image.jpg?quality=30");
			addCamera("Puerto Colón","","http://host-d.example/puertocolon.jpg");
			addCamera("Torviscas","Costa Adeje","http://203.0.113.7:8091/record/current.jpg");
			addCamera("Las Américas","Residencial El Sueño","http://www.teneriffatours.com/images/webcam.jpg");
			addCamera("Iberostar Bouganville","Costa Adeje","http://wetter.micanarias.com/webcams/Iberostar_Bouganville_Playa_280.jpg");
			addCamera("Armeñime","Finca Constanza","http://host-g.example:8080/record/current.jpg");
			break;
		// Groups 10 to 14 each hold a single camera at key 0, so num ends at 1. Their levels
		// differ: 10, 11 and 14 default to 3, 12 is HOURS and 13 is FAST.
		case 10:
			addCamera("El Socorro","Playa","http://host-h.example:1025/record/current.jpg");
			break;
		case 11:
			addCamera("Poris de Abona","","http://www.sonniges-teneriffa.de/webcam/webcam_poris_sonniges-teneriffa.php");
			break;
		case 12:
			addCamera("La Gaviota","Vista hacia Buen Paso","http://webcam.ferien-auf-teneriffa.de/webcam.jpg",HOURS);
			break;
		case 13:
			addCamera("Los Realejos","Mirador de la Corona","http://203.0.113.8/jpg/image.jpg",FAST);
			break;
		case 14:
			addCamera("Los Gigantes","Acantilado Los Gigantes","http://203.0.113.4:82/axis-cgi/jpg/image.cgi?compression=90");
			break;
		// Groups 15 and 16 each hold two entries at HOURS (level 6, "Varias horas").
		case 15:
			addCamera("El médano 1","Playa de El Médano", "http://www.csf4u.com/webcam/camimg/ElMedano1.jpg",HOURS);
			addCamera("El médano 2","", "http://www.tenerifewebcam.com/pics/night/el-medano-bay.jpg",HOURS);
			break;
		case 16:
			addCamera("El Sauzal","Viñedos Bodegas Monje y Autopista Norte","http://bodegasmonje.dyndns.org:1250/cgi-bin/image.jpg?size=360x270&quality=30", HOURS);
			addCamera("El Sauzal","Vistas al Teide","http://bodegasmonje.dyndns.org:1240/cgi-bin/image.jpg?size=360x270&quality=30", HOURS);
			break;
		// Group 17 is the only place DAILY is used (level 7, "Varios días", red).
		case 17:
			addCamera("SJ de la Rambla","","http://www.panzaburro.com/images/webcam.jpg",DAILY);
			break;
		// Group 18 is the highest id handled, with one entry at the default level.
		case 18:
			addCamera("Barranco Hondo","La Jurnia","http://barranco-hondo.com/bilder/pw.jpg");
			break;
		}
	}
	
	/**
	 * Leaves the level to CamData's three-argument constructor, which sets 3. Since each call puts
	 * under a new key, it never replaces an entry unless num was changed from outside.
	 */
	public void addCamera(String name, String desc, String imgURL) {
		cams.put(num++, new CamData(name, desc, imgURL));
	}
	/**
	 * Same as the overload above but with an explicit level. The level is not checked here, so a
	 * value outside 1 to 7 is stored as is and CamData reports it as "Desconocido" in black.
	 */
	public void addCamera(String name, String desc, String imgURL, int seg) {
		cams.put(num++, new CamData(name, desc, imgURL, seg));
	}
	
	/**
	 * Plain map lookup by insertion index. Valid ids run from 0 to num-1; any other id, including
	 * a negative one, returns null rather than throwing.
	 */
	public CamData getCamera(int id) {
		return cams.get(id);
	}
}
