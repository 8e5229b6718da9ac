/*
 * Edits one stored journal entry in a dialog. onCreate looks the entry up by the id given to
 * setEntryId and shows its date, place, free-text symptoms, actions and seven symptom checkboxes.
 * setEntryId and setBackgroundImage must both be called before show(), because onCreate reads them
 * at that point. The loaded entry and the date formatter are kept in fields so the date picker and
 * the save and delete handlers can use them later. The right navigation button writes the fields
 * back and saves, delete removes the row after a confirmation, and each of these paths ends in
 * dismiss().
 */
package it.fi.appstyx.riniteapp.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import it.fi.appstyx.riniteapp.R;
import it.fi.appstyx.riniteapp.model.db.JournalEntry;
import it.fi.appstyx.riniteapp.utils.DisplayUtils;
import it.fi.appstyx.riniteapp.utils.FileUtils;
import it.fi.appstyx.riniteapp.utils.SimpleDateFormatThreadSafe;
import it.fi.appstyx.riniteapp.views.ASXButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JournalEntryDialog extends Dialog {

    private ImageView backgroundImageView;
    private Button buttonDate;
    private TextView tvDate;
    private TextView tvPlace;
    private TextView tvSymptoms;
    private TextView tvActions;
    private EditText etDate;
    private EditText etPlace;
    private EditText etSymptoms;
    private EditText etActions;
    private ASXButton buttonDelete;
    private HorizontalScrollView scrollViewSymptoms;

    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private CheckBox checkBox4;
    private CheckBox checkBox5;
    private CheckBox checkBox6;
    private CheckBox checkBox7;
    /**
     * Resolved through FileUtils.getURL and loaded by Picasso in onCreate, so it must be set
     * before show().
     */
    private String backgroundImage;
    /**
     * Used as the Id in the lookup in onCreate; changing it after the dialog is created has no
     * effect.
     */
    private Long entryId;
    /**
     * Created only when the entry exists. The same "dd-MM-yyyy" pattern both fills etDate and
     * parses it on save, so text the dialog writes always parses back.
     */
    private SimpleDateFormatThreadSafe simpleDateFormat;
    private NavigationBarFragment navigationBar;
    /**
     * Null when no row matched; otherwise the date handler reads it and the save and delete
     * handlers change it.
     */
    private JournalEntry entry;

    public JournalEntryDialog(Context context) {
        super(context);
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setEntryId(Long entryId) {
        this.entryId = entryId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_journal_entry);

        // The title and both text buttons sit inside the included navigation bar layout, so they
        // are looked up by id from the dialog's own view tree.
        TextView navigationBarTextView = (TextView) findViewById(R.id.navigationBar).findViewById(R.id.tvTitle);
        navigationBarTextView.setText("Aggiungi al Diario");
        DisplayUtils.getInstance(getContext()).setCustomFont("font/Lato-Bold.ttf", navigationBarTextView);

        Button navigationLeftButton = (Button) findViewById(R.id.leftTextButton);
        // The left button closes the dialog without writing anything; the right button saves.
        navigationLeftButton.setOnClickListener(leftButtonHandler);
        navigationLeftButton.setVisibility(View.VISIBLE);
        DisplayUtils.getInstance(getContext()).setCustomFont("font/Lato-Regular.ttf", navigationLeftButton);

        Button navigationRightButton = (Button) findViewById(R.id.rightTextButton);
        navigationRightButton.setOnClickListener(rightButtonHandler);
        navigationRightButton.setVisibility(View.VISIBLE);
        DisplayUtils.getInstance(getContext()).setCustomFont("font/Lato-Regular.ttf", navigationRightButton);

        backgroundImageView = (ImageView) findViewById(R.id.background);
        buttonDate = (Button) findViewById(R.id.buttonDate);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvPlace = (TextView) findViewById(R.id.tvPlace);
        tvSymptoms = (TextView) findViewById(R.id.tvSymptoms);
        tvActions = (TextView) findViewById(R.id.tvActions);
        etDate = (EditText) findViewById(R.id.etDate);
        etPlace = (EditText) findViewById(R.id.etPlace);
        etSymptoms = (EditText) findViewById(R.id.etSymptoms);
        etActions = (EditText) findViewById(R.id.etActions);
        buttonDelete = (ASXButton) findViewById(R.id.buttonDelete);
        scrollViewSymptoms = (HorizontalScrollView) findViewById(R.id.scrollViewSymptoms);

        // each symptom row contains its own checkbox
        checkBox1 = (CheckBox) findViewById(R.id.symptom1).findViewById(R.id.checkbox);
        checkBox2 = (CheckBox) findViewById(R.id.symptom2).findViewById(R.id.checkbox);
        checkBox3 = (CheckBox) findViewById(R.id.symptom3).findViewById(R.id.checkbox);
        checkBox4 = (CheckBox) findViewById(R.id.symptom4).findViewById(R.id.checkbox);
        checkBox5 = (CheckBox) findViewById(R.id.symptom5).findViewById(R.id.checkbox);
        checkBox6 = (CheckBox) findViewById(R.id.symptom6).findViewById(R.id.checkbox);
        checkBox7 = (CheckBox) findViewById(R.id.symptom7).findViewById(R.id.checkbox);

        DisplayUtils displayUtils = DisplayUtils.getInstance(getContext());
        displayUtils.setCustomFont("font/Lato-Light.ttf", tvDate);
        displayUtils.setCustomFont("font/Lato-Light.ttf", tvPlace);
        displayUtils.setCustomFont("font/Lato-Light.ttf", tvSymptoms);
        displayUtils.setCustomFont("font/Lato-Light.ttf", tvActions);
        displayUtils.setCustomFont("font/Lato-Bold.ttf", etDate);
        displayUtils.setCustomFont("font/Lato-Bold.ttf", etPlace);
        displayUtils.setCustomFont("font/Lato-Bold.ttf", etSymptoms);
        displayUtils.setCustomFont("font/Lato-Bold.ttf", etActions);
        displayUtils.setCustomFont("font/Lato-Regular.ttf", checkBox1);
        displayUtils.setCustomFont("font/Lato-Regular.ttf", checkBox2);
        displayUtils.setCustomFont("font/Lato-Regular.ttf", checkBox3);
        displayUtils.setCustomFont("font/Lato-Regular.ttf", checkBox4);
        displayUtils.setCustomFont("font/Lato-Regular.ttf", checkBox5);
        displayUtils.setCustomFont("font/Lato-Regular.ttf", checkBox6);
        displayUtils.setCustomFont("font/Lato-Regular.ttf", checkBox7);
        displayUtils.setCustomFont("font/Lato-Regular.ttf", buttonDelete);

        checkBox1.setText("Tosse");
        checkBox2.setText("Starnuti");
        checkBox3.setText("Naso Chiuso");
        checkBox4.setText("Prurito al naso");
        checkBox5.setText("Prurito agli occhi");
        checkBox6.setText("Fiato Corto");
        checkBox7.setText("Lacrimazione");

        // Picasso loads the image asynchronously, so the form is shown before the background
        // appears.
        Picasso.with(getContext()).load(FileUtils.getInstance().getURL(backgroundImage)).into(backgroundImageView);

        // If no row has this id, the dialog closes as soon as show() has put it on screen; a
        // dismiss() here, before it is showing, would be ignored. The date and delete handlers
        // are then never attached, and the window is never resized.
        entry = new Select().from(JournalEntry.class).where("Id = ?", entryId).executeSingle();

        if (entry == null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        } else {

            simpleDateFormat = new SimpleDateFormatThreadSafe("dd-MM-yyyy");
            // The stored Date is shown as day, month and four-digit year separated by hyphens.
            etDate.setText(simpleDateFormat.format(entry.getDate()));
            etPlace.setText(entry.getPlace());
            etSymptoms.setText(entry.getSymptomsFreeText());
            etActions.setText(entry.getActions());

            // init checkboxes
            List<CheckBox> checkBoxes = getCheckboxes();
            // A stored symptom ticks a box only when it equals a checkbox label exactly, including
            // case, so the labels set above are also the stored values. Names that match no label
            // are ignored, and the break stops at the first match.
            List<String> symptomsList = entry.getSymptoms();
            if (symptomsList != null) {
                for (String symptom : symptomsList) {
                    for (CheckBox checkBox : checkBoxes) {
                        if (symptom.equals(checkBox.getText().toString())) {
                            checkBox.setChecked(true);
                            break;
                        }
                    }
                }
            }

            buttonDate.setOnClickListener(dateHandler);
            buttonDelete.setOnClickListener(deleteHandler);

            // The window is sized to a fraction of the display. On a phone 1080 px wide, 1080 ×
            // 0.9 = 972 px; a tablet uses 0.8 instead.
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (DisplayUtils.getInstance(getContext()).isTablet()) {
                getWindow().setLayout((int) (display.getWidth() * 0.8f), (int) (display.getHeight() * 0.8f));
            } else {
                getWindow().setLayout((int) (display.getWidth() * 0.9f), (int) (display.getHeight() * 0.9f));
            }

        }

    }

    /**
     * The fixed order of this list sets the order in which checked symptoms are saved.
     */
    private List<CheckBox> getCheckboxes() {
        return Arrays.asList(checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7);
    }

    /**
     * The picker starts from the entry's stored date, not from the text currently in etDate, so a
     * date picked earlier and not yet saved is not the starting point.
     */
    private View.OnClickListener dateHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(entry.getDate());
            new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The deprecated Date(int, int, int) constructor takes the year minus 1900 and
                    // a zero-based month. DatePicker already supplies a zero-based month, so only
                    // the year needs adjusting; a year Y becomes Y − 1900.
                    etDate.setText(simpleDateFormat.format(new Date(year - 1900, monthOfYear, dayOfMonth)));
                    etPlace.requestFocus();
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    };

    /**
     * Asks for confirmation first. Choosing no leaves the dialog open and unchanged.
     */
    private View.OnClickListener deleteHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            new AlertDialog.Builder(v.getContext())
                    .setTitle(getContext().getString(R.string.delete_entry_title))
                    .setMessage(getContext().getString(R.string.delete_entry_message))
                    .setNegativeButton(getContext().getString(R.string.delete_entry_no), null)
                    .setPositiveButton(getContext().getString(R.string.delete_entry_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The row is deleted before dismiss(), so a dismiss listener that
                            // reloads data no longer finds the entry.
                            entry.delete();
                            dismiss();
                        }
                    }).create().show();

        }
    };

    /**
     * Closing here discards unsaved edits, but a row that already exists in the database stays as
     * it is.
     */
    private View.OnClickListener leftButtonHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener rightButtonHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // If the text does not parse, nothing is saved and the dialog stays open to correct
            // it. The field is normally filled by the same formatter.
            try {
                // The date is parsed before any other field is changed, so an invalid date returns
                // without touching the entry at all.
                entry.setDate(simpleDateFormat.parse(etDate.getText().toString()));
            } catch (Exception e) {
                Toast.makeText(v.getContext(), "Data non valida", Toast.LENGTH_SHORT).show();
                return;
            }
            // Text fields are trimmed, so input made only of spaces is stored as an empty string.
            entry.setPlace(etPlace.getText().toString().trim());
            entry.setSymptomsFreeText(etSymptoms.getText().toString().trim());

            // The stored list is rebuilt from the checked boxes rather than merged with the old
            // one. If no box is checked, an empty list is saved.
            List<String> symptoms = new ArrayList<>();
            for (CheckBox checkBox : getCheckboxes()) {
                if (checkBox.isChecked()) {
                    symptoms.add(checkBox.getText().toString());
                }
            }

            entry.setSymptoms(symptoms);

            entry.setActions(etActions.getText().toString().trim());
            // save() writes every field set above in one call; the toast and dismiss() follow only
            // after it returns.
            entry.save();

            Toast.makeText(v.getContext(), "Salvataggio effettuato", Toast.LENGTH_SHORT).show();

            dismiss();
        }
    };

}
