/*
 * ActiveAndroid model for the journal_entries table, holding a date, place, symptom list,
 * free-text symptoms and actions. The symptom list lives in one column as a JSON string array:
 * setSymptoms encodes it with Gson, and getSymptoms decodes it on every call, so getSymptomsMerged
 * always sees the last stored list.
 */
package it.fi.appstyx.saluteossa.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@Table(name = "journal_entries")
public class JournalEntry extends Model {

    @Column(name = "date")
    private Date date;

    @Column(name = "place")
    private String place;

    @Column(name = "symptoms")
    private String symptoms;

    @Column(name = "symptoms_free_text")
    private String symptomsFreeText;

    @Column(name = "actions")
    private String actions;

    public JournalEntry() {
        super();
    }

    /**
     * Joins symptoms with " - " and drops the last separator. A blank line goes before the free
     * text only when some symptom text remains.
     */
    public String getSymptomsMerged() {

        String symptomsString = "";
        List<String> symptoms = getSymptoms();
        if (symptoms != null) {
            for (String symptom : symptoms)
                symptomsString += symptom + " - ";
            // Guards against an empty list, where substring would get a negative end. For
            // ["Tosse", "Starnuti"] the loop builds "Tosse - Starnuti - " and the trim leaves
            // "Tosse - Starnuti".
            if (symptomsString.length() >= 3)
                symptomsString = symptomsString.substring(0, symptomsString.length() - 3);
        }

        symptomsString += symptomsString.length() > 0 ? "\n\n" : "";
        // String concatenation appends a null free text as the word "null". With symptom "Tosse"
        // and free text "forte", the result is "Tosse\n\nforte".
        symptomsString += getSymptomsFreeText();
        return symptomsString;
    }

    public Date getDate() {
        return date;
    }

    public String getPlace() {
        return place;
    }

    public List<String> getSymptoms() {
        // An unset column decodes to null, which is passed on as null rather than an empty list. A
        // non-null result is fixed-size, so add and remove on it throw
        // UnsupportedOperationException.
        String[] result = new Gson().fromJson(symptoms, String[].class);
        return result != null ? Arrays.asList(result) : null;
    }

    public String getSymptomsFreeText() {
        return symptomsFreeText;
    }

    public String getActions() {
        return actions;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setSymptoms(List<String> symptoms) {
        // symptoms must not be null. An empty list is stored as "[]" and reads back as an empty
        // list.
        String[] symptomsArray = new String[symptoms.size()];
        symptoms.toArray(symptomsArray);
        this.symptoms = new Gson().toJson(symptomsArray, String[].class);
    }

    public void setSymptomsFreeText(String symptomsFreeText) {
        this.symptomsFreeText = symptomsFreeText;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

}
