/*
 * Edits one JournalEntry row, chosen by id, in a title-less dialog. The caller sets the entry id
 * and the background image before show(), because onCreate reads both. onCreate looks the row up
 * through ActiveAndroid, fills the text fields, ticks the boxes whose labels match the stored
 * symptoms and sizes the window to the screen. The left navigation button closes the dialog
 * without saving. The right one parses the date text, copies every field and every ticked label
 * into the entry and saves it. The delete button confirms first and then removes the row. The date
 * picker only writes into the date text field, and that text is parsed on save.
 */
package it.fi.appstyx.saluteossa.fragments;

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

import it.fi.appstyx.saluteossa.R;
import it.fi.appstyx.saluteossa.model.db.JournalEntry;
import it.fi.appstyx.saluteossa.utils.DisplayUtils;
import it.fi.appstyx.saluteossa.utils.FileUtils;
import it.fi.appstyx.saluteossa.utils.SimpleDateFormatThreadSafe;
import it.fi.appstyx.saluteossa.views.ASXButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JournalEntryDialog extends Dialog {

	/**
	 * A path or name that FileUtils.getURL turns into the URL Picasso loads for the background.
	 */
	private String backgroundImage;
	private Long entryId;
	private JournalEntry entry;

	/**
	 * Used both to show the date and to parse it back on save. The pattern is a two-digit day, a
	 * two-digit month and a four-digit year, separated by hyphens.
	 */
	private SimpleDateFormatThreadSafe simpleDateFormat;

    //views
	private Button buttonDate;
	private TextView tvDate;
	private TextView tvPlace;
	private TextView tvSymptoms;
	private TextView tvActions;
	private EditText etDate;
	private EditText etPlace;
	private EditText etSymptoms;
	private EditText etActions;
	private CheckBox checkBox1;
	private CheckBox checkBox2;
	private CheckBox checkBox3;
	private CheckBox checkBox4;
	private CheckBox checkBox5;
	private CheckBox checkBox6;
	private CheckBox checkBox7;
	private ASXButton buttonDelete;
	private HorizontalScrollView scrollViewSymptoms;
    private ImageView backgroundImageView;
    private NavigationBarFragment navigationBar;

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
		
		// Must be requested before setContentView, or the window feature cannot be changed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.fragment_journal_entry);

        //setup navigation bar
        TextView navigationBarTextView = (TextView) findViewById(R.id.navigationBar).findViewById(R.id.tvTitle);
        navigationBarTextView.setText("Aggiungi al Diario");
        DisplayUtils.getInstance(getContext()).setCustomFont("font/Lato-Bold.ttf", navigationBarTextView);
        // Looked up in the dialog's whole view, not under the navigationBar container.
        Button navigationLeftButton = (Button)findViewById(R.id.leftTextButton);
        navigationLeftButton.setOnClickListener(leftButtonHandler);
        navigationLeftButton.setVisibility(View.VISIBLE);
        DisplayUtils.getInstance(getContext()).setCustomFont("font/Lato-Regular.ttf", navigationLeftButton);
        Button navigationRightButton = (Button)findViewById(R.id.rightTextButton);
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
		// Every symptom row contains a child with the same checkbox id, so the row is found first
		// and the checkbox is looked up inside it.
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

		// These labels are also the strings stored as symptoms. Loading and saving both compare
		// against getText(), so renaming a label stops entries saved earlier from ticking that
		// box.
		checkBox1.setText("Tosse");
		checkBox2.setText("Starnuti");
		checkBox3.setText("Naso Chiuso");
		checkBox4.setText("Prurito al naso");
		checkBox5.setText("Prurito agli occhi");
		checkBox6.setText("Fiato Corto");
		checkBox7.setText("Lacrimazione");
		
		Picasso.with(getContext()).load(FileUtils.getInstance().getURL(backgroundImage)).into(backgroundImageView);
		
		// If no row has this id, the dialog dismisses as soon as show() has put it on screen (a
		// dismiss() before then would be ignored), and the date and delete handlers are never
		// attached.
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
			etDate.setText(simpleDateFormat.format(entry.getDate()));
			etPlace.setText(entry.getPlace());
			etSymptoms.setText(entry.getSymptomsFreeText());
			etActions.setText(entry.getActions());

			List<CheckBox> checkBoxes = getCheckboxes();
			List<String> symptomsList = entry.getSymptoms();
			
			if (symptomsList != null) {
				// For each stored symptom, the first checkbox with an equal label is ticked, and
				// strings that match no label are ignored. For example, a stored list of "Tosse"
				// and "X" ticks only checkBox1.
				for (String symptom: symptomsList) {
					for (CheckBox checkbox: checkBoxes) {
						if (symptom.equals(checkbox.getText().toString())) {
							checkbox.setChecked(true);
							break;
						}
					}
				}
			}
        	
        	buttonDate.setOnClickListener(dateHandler);
			buttonDelete.setOnClickListener(deleteHandler);

            //dimensiona il dialog a seconda della grandezza dello schermo
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (DisplayUtils.getInstance(getContext()).isTablet()) {
                getWindow().setLayout((int) (display.getWidth()*0.8f), (int) (display.getHeight()*0.8f));
            } else {
                getWindow().setLayout((int) (display.getWidth()*0.9f), (int) (display.getHeight()*0.9f));
            }
		}
	}

	private List<CheckBox> getCheckboxes() {
		// A fixed-size list in box order 1 to 7. This order decides the order of the symptoms that
		// are saved.
		return Arrays.asList(checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7);
	}

	private View.OnClickListener dateHandler = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on the entry's stored date, not on whatever is currently typed in
            // the date field.
            calendar.setTime(entry.getDate());

			DatePickerDialog dialog = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
			    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			    	// The deprecated Date constructor takes years since 1900 and a 0-based month,
			    	// the same month numbering the picker gives. Year 2000 becomes 100. The result
			    	// is midnight local time.
			    	etDate.setText(simpleDateFormat.format(new Date(year-1900, monthOfYear, dayOfMonth)));
			    	etPlace.requestFocus();
			    }
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
			dialog.show();
		}
		
	};
	
	private View.OnClickListener deleteHandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The negative button has no listener, so it only closes the alert.
			new AlertDialog.Builder(v.getContext()).setTitle(getContext().getString(R.string.delete_entry_title)).setMessage(getContext().getString(R.string.delete_entry_message)).setNegativeButton(getContext().getString(R.string.delete_entry_no), null).setPositiveButton(getContext().getString(R.string.delete_entry_yes), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The row is deleted before dismiss(), so a dismiss listener such as the
					// journal list's reload no longer sees it.
					entry.delete();
					JournalEntryDialog.this.dismiss();
				}
			}).create().show();
		}
		
	};

    private View.OnClickListener leftButtonHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JournalEntryDialog.this.dismiss();
        }
    };

    private View.OnClickListener rightButtonHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // If the text does not parse, nothing is saved and the dialog stays open.
                entry.setDate(simpleDateFormat.parse(etDate.getText().toString()));
            } catch (Exception e) {
                Toast.makeText(v.getContext(), "Data non valida", Toast.LENGTH_SHORT).show();
                return;
            }

            // The text fields are stored trimmed, so text that is only spaces is saved as an empty
            // string.
            entry.setPlace(etPlace.getText().toString().trim());
            entry.setSymptomsFreeText(etSymptoms.getText().toString().trim());

            // The symptom list is rebuilt from the ticked boxes and replaces the stored one
            // entirely.
            List<String> symptoms = new ArrayList<String>();
            for (CheckBox checkbox: getCheckboxes()) {
                if (checkbox.isChecked()) {
                    symptoms.add(checkbox.getText().toString());
                }
            }

            entry.setSymptoms(symptoms);
            entry.setActions(etActions.getText().toString().trim());
            // The entry was read from the database, so save() writes back to that same row.
            entry.save();
            Toast.makeText(v.getContext(), "Salvataggio effettuato", Toast.LENGTH_SHORT).show();
            JournalEntryDialog.this.dismiss();
        }
    };
}
