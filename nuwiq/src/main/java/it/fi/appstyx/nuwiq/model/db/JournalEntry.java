/*
 * An ActiveAndroid model stored as a row in the journal_entries table, holding a date, a place,
 * symptoms, free symptom text and actions. The symptom list is kept in one text column as a JSON
 * array of strings. setSymptoms encodes it with Gson, and getSymptoms decodes it again on every
 * call. getSymptomsMerged combines the decoded list and the free text into a single string.
 */
package it.fi.appstyx.nuwiq.model.db;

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

    /**
     * Joins the symptoms with " - " and puts the free text after a blank line. For
     * ["fever","cough"] and "x" the result is "fever - cough\n\nx". With no symptoms the blank
     * line is skipped.
     */
    public String getSymptomsMerged() {
        String appendedSymptoms = "";
        List<String> symptomsList = getSymptoms();
        if (symptomsList != null) {
            for (String s : symptomsList) {
                appendedSymptoms += s + " - ";
            }
            // Each element adds the 3-character separator, so only an empty list leaves this
            // shorter than 3. The substring then drops the trailing " - ".
            if (appendedSymptoms.length() >= 3) {
                appendedSymptoms = appendedSymptoms.substring(0, appendedSymptoms.length() - 3);
            }
        }

        return appendedSymptoms + (appendedSymptoms.length() > 0 ? "\n\n" : "") + getSymptomsFreeText();
    }

    public Date getDate() {
        return date;
    }

    public String getPlace() {
        return place;
    }

    public List<String> getSymptoms() {
        // A null column decodes to null, so this returns null rather than an empty list. The
        // returned list is fixed-size.
        String[] symptomsArray = new Gson().fromJson(symptoms, String[].class);
        return symptomsArray != null ? Arrays.asList(symptomsArray) : null;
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
        // A null list throws here, and an empty list is stored as [].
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
