/*
 * Stores one journal record as a row of the journal_entries table through ActiveAndroid. The
 * symptom list is kept in a single text column as a JSON string array. setSymptoms encodes the
 * list with Gson, and getSymptoms decodes it again on every call, so callers only ever handle a
 * List. getSymptomsMerged builds one display string from getSymptoms and the free text.
 */
package it.fi.appstyx.riniteapp.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@Table(name = "journal_entries")
public class JournalEntry extends Model
{
    @Column(name = "date")
    private Date date;

    @Column(name = "place")
    private String place;

    /**
     * Holds JSON array text such as ["a","b"], and stays null until setSymptoms is called.
     */
    @Column(name = "symptoms")
    private String symptoms;

    @Column(name = "symptoms_free_text")
    private String symptomsFreeText;

    @Column(name = "actions")
    private String actions;

    /**
     * Joins the symptoms with " - ", then adds the free text after a blank line. The last
     * separator is trimmed, so ["a","b"] with "x" gives "a - b\n\nx".
     */
    public String getSymptomsMerged()
    {
        String appendedSymptoms = "";
        List<String> symptomsList = getSymptoms();

        if(symptomsList != null)
        {
            for(String s : symptomsList)
                appendedSymptoms += s + " - ";

            // The guard stops an empty list from cutting into an empty string; any non-empty list
            // loses exactly its trailing 3-character " - ".
            if(appendedSymptoms.length() >= 3)
                appendedSymptoms = appendedSymptoms.substring(0, appendedSymptoms.length() - 3);
        }

        // The blank-line separator is added only when at least one symptom was joined, so a null
        // or empty list returns just the free text.
        return appendedSymptoms + (appendedSymptoms.length() > 0 ? "\n\n" : "") + getSymptomsFreeText();
    }

    public Date getDate()
    {
        return date;
    }

    public String getPlace()
    {
        return place;
    }

    public List<String> getSymptoms()
    {
        // A null column makes Gson return null here, so the method returns null rather than an
        // empty list.
        String[] symptomsArray = new Gson().fromJson(symptoms, String[].class);
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove items from it.
        return symptomsArray != null ? Arrays.asList(symptomsArray) : null;
    }

    public String getSymptomsFreeText()
    {
        return symptomsFreeText;
    }

    public String getActions()
    {
        return actions;
    }

    public void setDate(Date date)
    {
        this.date = date;
    }

    public void setPlace(String place)
    {
        this.place = place;
    }

    public void setSymptoms(List<String> symptoms)
    {
        // symptoms must not be null; an empty list is stored as "[]".
        String[] symptomsArray = new String[symptoms.size()];
        symptoms.toArray(symptomsArray);

        this.symptoms = new Gson().toJson(symptomsArray, String[].class);
    }

    public void setSymptomsFreeText(String symptomsFreeText)
    {
        this.symptomsFreeText = symptomsFreeText;
    }

    public void setActions(String actions)
    {
        this.actions = actions;
    }
}
