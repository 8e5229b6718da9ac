/*
 * Shared string constants for symptom names. The values keep their own spaces and case, e.g.
 * FiatoCorto holds "Fiato Corto", so compare against the values, not the names.
 */
package it.fi.appstyx.nuwiq.model;

public class SymptomsRepository {

    public static final String Tosse = "Tosse";
    public static final String Starnuti = "Starnuti";
    public static final String Lacrimazione = "Lacrimazione";
    public static final String FiatoCorto = "Fiato Corto";
    public static final String PruritoAgliOcchi = "Prurito agli occhi";
    public static final String PruritoAlNaso = "Prurito al naso";
    public static final String NasoChiuso = "Naso Chiuso";

}
