/*
 * Symptom names as string constants, so callers share one exact spelling, including spaces and
 * capital letters.
 */
package it.fi.appstyx.riniteapp.model;

public class SymptomsRepository {
	public static final String FiatoCorto = "Fiato Corto";
	public static final String Lacrimazione = "Lacrimazione";
	public static final String NasoChiuso = "Naso Chiuso";
	public static final String PruritoAgliOcchi = "Prurito agli occhi";
	public static final String PruritoAlNaso = "Prurito al naso";
	public static final String Starnuti = "Starnuti";
	public static final String Tosse = "Tosse";
	
}
