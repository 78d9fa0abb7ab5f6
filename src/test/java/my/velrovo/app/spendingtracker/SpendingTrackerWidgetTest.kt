/*
 * Drives the spending widget end to end under Robolectric. Rows go straight into the app database
 * through DatabaseHelper. Robolectric's AppWidgetManager shadow places widgets and holds the views
 * drawn for them. Settings go through WidgetPreferences or the shared preferences the Flutter side
 * writes. Tests read the five text fields back, or check the configuration activity's result.
 */
package my.velrovo.app.spendingtracker

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.SeekBar
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SpendingTrackerWidgetTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val appWidgetManager = AppWidgetManager.getInstance(context)
    private val widgetHost = shadowOf(appWidgetManager)
    /**
     * First day of the current month, so dates built from it fall inside this month's income and
     * expense window.
     */
    private val thisMonth = LocalDate.now().withDayOfMonth(1)
    /**
     * The widget's month label is expected to equal this English full month name.
     */
    private val monthName = thisMonth.month.getDisplayName(TextStyle.FULL, Locale.ENGLISH)

    private fun addAccount(name: String): Int = DatabaseHelper(context).use {
        // insert returns the new AUTOINCREMENT row id, which then serves as the account id.
        it.writableDatabase.insert("accounts", null, ContentValues().apply { put("name", name) }).toInt()
    }

    private fun addTransaction(accountId: Int, amount: Double, type: String, date: String) {
        DatabaseHelper(context).use {
            it.writableDatabase.insert("transactions", null, ContentValues().apply {
                put("account_id", accountId)
                put("amount", amount)
                put("type", type)
                put("date", date)
            })
        }
    }

    /**
     * The Flutter side keeps its settings in this file under keys prefixed "flutter.", so the
     * tests write them here.
     */
    private fun flutterPrefs() = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)

    private fun placeWidget(): Int = widgetHost.createWidget(SpendingTrackerWidgetProvider::class.java, R.layout.widget_layout)

    /** Sends the update broadcast as the host does and returns what the widget shows. */
    private fun update(widgetId: Int): List<String> {
        SpendingTrackerWidgetProvider().onReceive(
            context,
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
        )
        return shown(widgetId)
    }

    private fun shown(widgetId: Int): List<String> {
        val view = widgetHost.getViewFor(widgetId)
        // Returned order: account, month, balance, income, expense.
        return listOf(R.id.account_name, R.id.month, R.id.balance, R.id.income, R.id.expense)
            .map { view.findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun updateShowsTheSavedAccountWithItsTransparency() {
        val wallet = addAccount("Wallet")
        addTransaction(wallet, 1000.0, "income", thisMonth.toString())
        addTransaction(wallet, 1500.25, "expense", "${thisMonth}T10:30:00")
        addTransaction(wallet, 200.0, "income", thisMonth.minusMonths(1).toString())
        val widgetId = placeWidget()
        // Transparency 40 is checked below as alpha 0.6, that is 1 − 40/100.
        WidgetPreferences.saveWidgetData(context, widgetId, wallet, 40)

        // The balance counts all three transactions: 1000 − 1500.25 + 200 = −300.25. Income and
        // expense count only this month's, so the earlier 200 is left out. With no currency saved,
        // RM is expected.
        assertEquals(listOf("Wallet", monthName, "-RM300.25", "RM1,000.00", "RM1,500.25"), update(widgetId))
        assertEquals(0.6f, widgetHost.getViewFor(widgetId).findViewById<View>(R.id.widget_background).alpha, 0.001f)
    }

    @Test
    fun currencySymbolFollowsTheAppsChoice() {
        val wallet = addAccount("Wallet")
        addTransaction(wallet, 5.0, "income", thisMonth.toString())
        val widgetId = placeWidget()
        WidgetPreferences.saveWidgetData(context, widgetId, wallet, 0)

        // ZZZ is not a currency Java knows, so CurrencyUtils shows the code itself.
        for ((code, expected) in listOf("USD" to "$5.00", "EUR" to "€5.00", "ZZZ" to "ZZZ5.00")) {
            // commit writes synchronously, so the next update already reads the new code.
            flutterPrefs().edit().putString("flutter.selected_currency", code).commit()
            assertEquals(expected, update(widgetId)[2])
        }
    }

    @Test
    fun hiddenFutureTransactionsCountNowhere() {
        val wallet = addAccount("Wallet")
        addTransaction(wallet, 10.0, "income", thisMonth.toString())
        addTransaction(wallet, 500.0, "income", "2999-01-01")
        val widgetId = placeWidget()
        WidgetPreferences.saveWidgetData(context, widgetId, wallet, 0)

        // While not hidden, the future-dated 500 joins the balance: 10 + 500 = 510. Once the flag
        // is set, that transaction drops out of every sum.
        assertEquals("RM510.00", update(widgetId)[2])
        flutterPrefs().edit().putBoolean("flutter.hide_future_transactions", true).commit()
        assertEquals("RM10.00", update(widgetId)[2])
    }

    @Test
    fun unconfiguredAndMissingAccountsShowPlaceholders() {
        val widgetId = placeWidget()
        // Read without an update call: the placed widget already shows the prompt and zeros
        // without a symbol.
        assertEquals(listOf("Configure widget", monthName, "0.00", "0.00", "0.00"), shown(widgetId))

        WidgetPreferences.saveWidgetData(context, widgetId, 99, 0)
        // 99 matches no account row; the month is still shown, with zero amounts.
        assertEquals(listOf("Account not found", monthName, "0.00", "0.00", "0.00"), update(widgetId))
    }

    private fun configIntent(widgetId: Int) = Intent(context, WidgetConfigActivity::class.java)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)

    @Test
    fun configurationSavesTheChosenAccountAndDrawsTheWidget() {
        addAccount("Wallet")
        val savings = addAccount("Savings")
        addTransaction(savings, 42.0, "income", thisMonth.toString())
        val widgetId = placeWidget()
        val activity = Robolectric.buildActivity(WidgetConfigActivity::class.java, configIntent(widgetId)).setup().get()

        val spinner = activity.findViewById<Spinner>(R.id.account_spinner)
        // The spinner lists names in insertion order.
        assertEquals(listOf("Wallet", "Savings"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        // Moving the seek bar is expected to update the percentage label at once.
        activity.findViewById<SeekBar>(R.id.transparency_seekbar).progress = 30
        assertEquals("30%", activity.findViewById<TextView>(R.id.transparency_text).text.toString())
        spinner.setSelection(1)
        activity.findViewById<View>(R.id.save_button).performClick()

        assertEquals(savings, WidgetPreferences.getAccountId(context, widgetId))
        assertEquals(30, WidgetPreferences.getTransparency(context, widgetId))
        // Saving redraws the widget at once: Savings has 42 income and no expense.
        assertEquals(listOf("Savings", monthName, "RM42.00", "RM42.00", "RM0.00"), shown(widgetId))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(widgetId, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun configurationWithoutAccountsOrWidgetId() {
        val widgetId = placeWidget()
        val empty = Robolectric.buildActivity(WidgetConfigActivity::class.java, configIntent(widgetId)).setup().get()
        empty.findViewById<View>(R.id.save_button).performClick()
        assertEquals("Please select an account", ShadowToast.getTextOfLatestToast())
        assertFalse(empty.isFinishing)
        // −1 is what getAccountId returns when nothing was saved for the widget.
        assertEquals(-1, WidgetPreferences.getAccountId(context, widgetId))

        empty.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).resultCode)
        assertTrue(empty.isFinishing)

        val noId = Robolectric.buildActivity(WidgetConfigActivity::class.java, Intent(context, WidgetConfigActivity::class.java)).setup().get()
        // Without a widget id extra, the activity finishes during setup.
        assertTrue(noId.isFinishing)
    }

    @Test
    fun deletingAWidgetDropsOnlyItsSettings() {
        WidgetPreferences.saveWidgetData(context, 1, 7, 20)
        WidgetPreferences.saveWidgetData(context, 2, 8, 30)

        // Only widget 1 is deleted. Its getters then give the unsaved defaults −1 and 0, while
        // widget 2 keeps 8 and 30.
        SpendingTrackerWidgetProvider().onDeleted(context, intArrayOf(1))

        assertEquals(-1, WidgetPreferences.getAccountId(context, 1))
        assertEquals(0, WidgetPreferences.getTransparency(context, 1))
        assertEquals(8, WidgetPreferences.getAccountId(context, 2))
        assertEquals(30, WidgetPreferences.getTransparency(context, 2))
    }

    @Test
    fun tappingTheWidgetOpensTheApp() {
        val widgetId = placeWidget()
        widgetHost.getViewFor(widgetId).findViewById<View>(R.id.widget_container).performClick()

        // The started activity is read from the application's shadow.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ComponentName(context, MainActivity::class.java), started.component)
    }
}
