/*
 * Holds seven fixed Italian symptom labels as string constants, so code can refer to them by field
 * name instead of repeating the exact text.
 */
package it.fi.appstyx.saluteossa.model;

public class SymptomsRepository {

    public static final String Lacrimazione = "Lacrimazione";
    public static final String Starnuti = "Starnuti";
    public static final String PruritoAgliOcchi = "Prurito agli occhi";
    public static final String PruritoAlNaso = "Prurito al naso";
    public static final String Tosse = "Tosse";
    public static final String NasoChiuso = "Naso Chiuso";
    public static final String FiatoCorto = "Fiato Corto";

}
