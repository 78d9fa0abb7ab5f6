/*
 * Configuration screen opened for a widget id, which lets the user pick an account and a
 * background transparency. onCreate reads the id and presets a cancelled result. It then binds the
 * views, fills the spinner from DatabaseHelper.getAllAccounts and attaches listeners.
 * initializeViews must run before the other two because they use its lateinit fields. Saving
 * stores the choice in WidgetPreferences, renders the widget immediately through updateAppWidget,
 * and returns RESULT_OK.
 */
package my.velrovo.app.spendingtracker

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

class WidgetConfigActivity : Activity() {
    private var appWidgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID
    private lateinit var accountSpinner: Spinner
    private lateinit var transparencySeekBar: SeekBar
    private lateinit var transparencyText: TextView
    private lateinit var saveButton: Button
    /**
     * List positions match spinner positions because the adapter is built from this list in the
     * same order.
     */
    private val accounts = mutableListOf<Pair<Int, String>>() // Pair of ID and Name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.widget_config)

        // Get widget ID from the intent
        appWidgetId = intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            ?: AppWidgetManager.INVALID_APPWIDGET_ID

        // Without a valid id there is nothing to configure, so the activity closes with no result.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // Set the result to CANCELED in case user backs out
        val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // If the activity finishes without RESULT_OK, for example on back, the host does not keep
        // the new widget.
        setResult(RESULT_CANCELED, resultValue)

        // Initialize views
        initializeViews()
        
        // Load accounts into spinner
        loadAccounts()

        // Set up listeners
        setupListeners()
    }

    private fun initializeViews() {
        accountSpinner = findViewById(R.id.account_spinner)
        transparencySeekBar = findViewById(R.id.transparency_seekbar)
        transparencyText = findViewById(R.id.transparency_text)
        saveButton = findViewById(R.id.save_button)

        // Initialize SeekBar values
        transparencySeekBar.max = 100 // 0% to 100%
        // The seek bar starts at 50, while an unconfigured widget reads 0 from preferences.
        transparencySeekBar.progress = 50 // Default at 50%
        // The label is set by hand because the change listener is not attached yet.
        updateTransparencyText(50)

    }

    private fun loadAccounts() {
        val dbHelper = DatabaseHelper(this)
        
        // Clearing first keeps a repeated load from duplicating entries.
        accounts.clear()
        val dbAccounts = dbHelper.getAllAccounts()
        accounts.addAll(dbAccounts)

        // Create adapter with account names
        val accountNames = accounts.map { it.second }
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            accountNames
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        accountSpinner.adapter = adapter
    }

    private fun setupListeners() {
        transparencySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser is ignored, so both drags and programmatic changes update the label.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updateTransparencyText(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        saveButton.setOnClickListener {
            saveConfiguration()
        }
    }

    private fun updateTransparencyText(progress: Int) {
        transparencyText.text = "$progress%"
    }

    private fun saveConfiguration() {
        val selectedPosition = accountSpinner.selectedItemPosition
        // An empty adapter makes the spinner report INVALID_POSITION. The activity shows a toast
        // and stays open.
        if (selectedPosition == AdapterView.INVALID_POSITION || accounts.isEmpty()) {
            Toast.makeText(this, "Please select an account", Toast.LENGTH_SHORT).show()
            return
        }

        // The spinner position indexes accounts directly to get the database id.
        val accountId = accounts[selectedPosition].first
        val transparency = transparencySeekBar.progress

        // Save configuration
        WidgetPreferences.saveWidgetData(
            context = this,
            appWidgetId = appWidgetId,
            accountId = accountId,
            transparency = transparency 
        )

        // Trigger widget update
        val appWidgetManager = AppWidgetManager.getInstance(this)
        // Saving preferences alone does not redraw the widget, so the first render happens here.
        SpendingTrackerWidgetProvider.updateAppWidget(
            context = this,
            appWidgetManager = appWidgetManager,
            appWidgetId = appWidgetId
        )

        // Return OK result
        val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Returning RESULT_OK with the same id tells the host to keep the configured widget.
        setResult(RESULT_OK, resultValue)
        finish()
    }
}
