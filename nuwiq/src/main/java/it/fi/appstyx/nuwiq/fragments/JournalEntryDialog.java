/*
 * Lets the user edit or delete one stored journal row, picked by id. setEntryId and
 * setBackgroundImage must be called before show(), because onCreate reads both. onCreate loads the
 * row and fills the date text (dd-MM-yyyy), place, free-text symptoms and actions, and ticks each
 * checkbox whose label equals a stored symptom string. The date button, the save button in the
 * navigation bar and the delete button all work on the loaded row through the shared entry field
 * and the shared date formatter. The left navigation button closes the dialog without writing
 * anything.
 */
package it.fi.appstyx.nuwiq.fragments;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import it.fi.appstyx.nuwiq.R;
import it.fi.appstyx.nuwiq.model.db.JournalEntry;
import it.fi.appstyx.nuwiq.utils.DisplayUtils;
import it.fi.appstyx.nuwiq.utils.FileUtils;
import it.fi.appstyx.nuwiq.utils.SimpleDateFormatThreadSafe;
import it.fi.appstyx.nuwiq.views.ASXButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JournalEntryDialog extends Dialog
{
	private NavigationBarFragment navigationBar;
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
	 * Row loaded in onCreate and shared by every handler; it stays null when no row has entryId.
	 */
	private JournalEntry entry;
	/**
	 * Matched against the Id column in onCreate, so it has to be set before show() triggers
	 * onCreate.
	 */
	private Long entryId;
	/**
	 * Key passed to FileUtils.getURL to build the URL that Picasso loads into the background view.
	 */
	private String backgroundImage;

	public void setBackgroundImage(String backgroundImage)
	{
		this.backgroundImage = backgroundImage;
	}
	
	public void setEntryId(Long entryId)
	{
		this.entryId = entryId;
	}
	
	public JournalEntryDialog(Context context) 
	{
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView adds content, so this call
		// must stay above the next line.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_journal_entry);
		
		// Initialize Navigation Bar
		RelativeLayout navigationBarLayout = (RelativeLayout)findViewById(R.id.navigationBar);
		// The title view is found inside the navigation bar layout, not in the dialog root.
		TextView navigationBarTextView = (TextView)navigationBarLayout.findViewById(R.id.tvTitle);
		navigationBarTextView.setText("Aggiungi al Diario");
		
		DisplayUtils.getInstance(getContext()).setCustomFont("font/Lato-Bold.ttf", navigationBarTextView);
		
		// Navigation Bar Left Button
		Button navigationLeftButton = (Button)findViewById(R.id.leftTextButton);
		navigationLeftButton.setOnClickListener(leftButtonHandler);
		navigationLeftButton.setVisibility(View.VISIBLE);
		DisplayUtils.getInstance(getContext()).setCustomFont("font/Lato-Regular.ttf", navigationLeftButton);

		// Navigation Bar Right Button
		Button navigationRightButton = (Button)findViewById(R.id.rightTextButton);
		navigationRightButton.setOnClickListener(rightButtonHandler);
		navigationRightButton.setVisibility(View.VISIBLE);
		DisplayUtils.getInstance(getContext()).setCustomFont("font/Lato-Regular.ttf", navigationRightButton);

		backgroundImageView = (ImageView)findViewById(R.id.background);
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

		// Every symptom row uses the same inner checkbox id, so each lookup starts from that row's
		// own id to reach the right checkbox.
		checkBox1 = (CheckBox)findViewById(R.id.symptom1).findViewById(R.id.checkbox);
		checkBox2 = (CheckBox)findViewById(R.id.symptom2).findViewById(R.id.checkbox);
		checkBox3 = (CheckBox)findViewById(R.id.symptom3).findViewById(R.id.checkbox);
		checkBox4 = (CheckBox)findViewById(R.id.symptom4).findViewById(R.id.checkbox);
		checkBox5 = (CheckBox)findViewById(R.id.symptom5).findViewById(R.id.checkbox);
		checkBox6 = (CheckBox)findViewById(R.id.symptom6).findViewById(R.id.checkbox);
		checkBox7 = (CheckBox)findViewById(R.id.symptom7).findViewById(R.id.checkbox);
		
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
		
		// These labels are also the values stored in the row's symptom list, so loading and saving
		// both depend on these exact strings. If a label changes, symptoms saved under the old
		// text no longer tick any box.
		checkBox1.setText("Tosse");
		checkBox2.setText("Starnuti");
		checkBox3.setText("Naso Chiuso");
		checkBox4.setText("Prurito al naso");
		checkBox5.setText("Prurito agli occhi");
		checkBox6.setText("Fiato Corto");
		checkBox7.setText("Lacrimazione");
		
		// Retrieve background image
		Picasso.with(getContext()).load(FileUtils.getInstance().getURL(backgroundImage)).into(backgroundImageView);

		// If no row has this id, the dialog dismisses itself as soon as show() has put it on
		// screen (a dismiss() before then would be ignored), and the date and delete buttons are
		// never wired.
		entry = new Select().from(JournalEntry.class).where("Id = ?", this.entryId).executeSingle();
		if (entry == null)
		{
			new Handler().post(new Runnable()
			{
				@Override
				public void run()
				{
					dismiss();
				}
			});
		}
		else
		{
			// Created only when the row exists; the date picker and the save handler reuse it.
			// With this pattern, day 5 of month 3 shows as 05-03 followed by the four-digit year.
			simpleDateFormat = new SimpleDateFormatThreadSafe("dd-MM-yyyy");
			etDate.setText(simpleDateFormat.format(entry.getDate()));
			etPlace.setText(entry.getPlace());
			etSymptoms.setText(entry.getSymptomsFreeText());
			etActions.setText(entry.getActions());
			
			List<CheckBox> checkBoxes = getCheckboxes();
			
			// Each stored string ticks at most the first checkbox whose label equals it. Strings
			// that match no label are ignored, and a duplicate string only ticks the same box
			// again.
			List<String> symptomsList = entry.getSymptoms();
			if (symptomsList != null)
			{
				for (String s : symptomsList)
				{
					for (CheckBox checkBox : checkBoxes)
					{
						if (s.equals(checkBox.getText().toString()))
						{
							checkBox.setChecked(true);
							break;
						}
					}
				}
			}
			
			
			buttonDate.setOnClickListener(dateHandler);
			buttonDelete.setOnClickListener(deleteHandler);
			
			// Sizing is applied last in onCreate, after the content is set. Tablets get 80% of
			// each display dimension and other devices 90%; a 1000x2000 phone display, for
			// example, gives a 900x1800 window.
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay(); 
			if (DisplayUtils.getInstance(getContext()).isTablet())
			{
				this.getWindow().setLayout((int)(display.getWidth()*0.8f), (int)(display.getHeight()*0.8f));
			}
			else
			{
				this.getWindow().setLayout((int)(display.getWidth()*0.9f), (int)(display.getHeight()*0.9f));
			}
		}
	}

    /**
     * Assigned in onCreate when the row exists; the date picker and the save handler read it
     * later.
     */
    private SimpleDateFormatThreadSafe simpleDateFormat;
    private View.OnClickListener dateHandler = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
            // The picker opens on the row's stored date, not on whatever is currently typed in the
            // date field.
            Calendar cal = Calendar.getInstance();
			cal.setTime(entry.getDate());
			DatePickerDialog dateDialog = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener()
			{
				@Override
				public void onDateSet(DatePicker dialog, int year,	int monthOfYear, int dayOfMonth) 
				{
					// The Date(int, int, int) constructor takes the year minus 1900 and a
					// zero-based month, and DatePicker's monthOfYear is already zero-based, so
					// only the year needs shifting. Only the text field changes here; the row gets
					// the date when it is saved.
					etDate.setText(simpleDateFormat.format(new Date(year - 1900, monthOfYear, dayOfMonth)));
					etPlace.requestFocus();
				}
			}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			dateDialog.show();
		}
	};

    private View.OnClickListener deleteHandler = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
	        // Asks for confirmation first. The negative button has no listener, so it only closes
	        // the alert and the row is untouched.
	        new AlertDialog.Builder(v.getContext())
	        .setTitle(getContext().getString(R.string.delete_entry_title))
	        .setMessage(getContext().getString(R.string.delete_entry_message))
	        .setNegativeButton(getContext().getString(R.string.delete_entry_no), null)
	        .setPositiveButton(getContext().getString(R.string.delete_entry_yes), new DialogInterface.OnClickListener()
	        {
	            public void onClick(DialogInterface dialog, int which) 
	            { 
	                // The row is deleted before the dialog is dismissed, so JournalFragment's
	                // dismiss listener reloads a list that no longer contains it.
	                entry.delete();
	                dismiss();
	            }
	        })
	        .create()
	        .show();
		}
	};
	
    private View.OnClickListener leftButtonHandler = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
            // Closes without writing any field. A row created by JournalFragment's add button
            // stays saved with its default values.
            dismiss();			
		}
	};    
    
	private View.OnClickListener rightButtonHandler = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// If the text fails to parse, nothing is saved and the dialog stays open to correct it.
			try 
        	{
        		// The date is parsed before any other setter runs, so a bad date leaves every
        		// field of the row unchanged.
        		entry.setDate(simpleDateFormat.parse(etDate.getText().toString()));
			} 
        	catch (Exception ex) 
        	{
				Toast.makeText(v.getContext(), "Data non valida", Toast.LENGTH_SHORT).show();
				return;
			}				        	
			
        	// Place, free text and actions are trimmed before they are stored.
        	entry.setPlace(etPlace.getText().toString().trim());
        	entry.setSymptomsFreeText(etSymptoms.getText().toString().trim());
        	
        	// The list is rebuilt from the boxes in the order checkBox1 to checkBox7, so stored
        	// order follows the layout and not the order in which boxes were ticked. Unticked
        	// symptoms drop out.
        	List<String> symptoms = new ArrayList<String>();
        	for (CheckBox checkBox : getCheckboxes())
        	{
        		if (checkBox.isChecked())
        		{
        			symptoms.add(checkBox.getText().toString());
        		}
        	}
        	
        	entry.setSymptoms(symptoms);
        	
        	entry.setActions(etActions.getText().toString().trim());
        	// Saving and then dismissing lets JournalFragment's dismiss listener reload the list
        	// with the new values.
        	entry.save();

            Toast.makeText(v.getContext(), "Salvataggio effettuato", Toast.LENGTH_SHORT).show();
			dismiss();		
		}
	};

	/**
	 * Arrays.asList gives a fixed-size list in field order; both the symptom matching and the
	 * saved symptom order rely on this order.
	 */
	private List<CheckBox> getCheckboxes()
	{
		return Arrays.asList(checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7);
	}
}
