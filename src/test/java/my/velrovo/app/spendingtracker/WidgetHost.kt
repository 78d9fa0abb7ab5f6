/*
 * Builds a demo of the widget inside Robolectric and prints what it shows instead of asserting. It
 * writes two accounts, each with one income and one expense dated today. It then places a widget
 * through the AppWidgetManager shadow and configures it through WidgetConfigActivity for the
 * second account. Last, it prints the activity's result code and the widget's five fields.
 */
package my.velrovo.app.spendingtracker

import android.appwidget.AppWidgetManager
import android.content.ContentValues
import android.content.Intent
import android.widget.Spinner
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/**
 * The widget's start: Robolectric plays the Android host. It fills the app's database, places a
 * widget, configures it as the launcher does and prints what the widget shows. Run it with
 * `mvn -B test -Dtest=WidgetHost`; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetHost {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // Today's date, so every transaction falls into the current month's income and expense.
        val today = LocalDate.now().toString()
        DatabaseHelper(context).use { helper ->
            val db = helper.writableDatabase
            for (name in listOf("Wallet", "Bank")) {
                // The returned row id ties the transactions that follow to this account.
                val accountId = db.insert("accounts", null, ContentValues().apply { put("name", name) })
                // Each account gets 2500 income and 812.4 expense, so its balance is 2500 − 812.4
                // = 1687.6.
                for ((amount, type) in listOf(2500.0 to "income", 812.4 to "expense")) {
                    db.insert("transactions", null, ContentValues().apply {
                        put("account_id", accountId)
                        put("amount", amount)
                        put("type", type)
                        put("date", today)
                    })
                }
            }
        }

        val host = shadowOf(AppWidgetManager.getInstance(context))
        val widgetId = host.createWidget(SpendingTrackerWidgetProvider::class.java, R.layout.widget_layout)
        val activity = Robolectric.buildActivity(
            WidgetConfigActivity::class.java,
            Intent(context, WidgetConfigActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        ).setup().get()
        // Position 1 is the second account inserted, Bank.
        activity.findViewById<Spinner>(R.id.account_spinner).setSelection(1)
        activity.findViewById<TextView>(R.id.save_button).performClick()

        // A code of RESULT_OK, which is −1, shows that saving went through.
        println("WidgetConfigActivity result code: ${shadowOf(activity).resultCode}")
        val widget = host.getViewFor(widgetId)
        for ((label, id) in listOf(
            "account" to R.id.account_name, "month" to R.id.month, "balance" to R.id.balance,
            "income" to R.id.income, "expense" to R.id.expense
        )) {
            println("$label: ${widget.findViewById<TextView>(id).text}")
        }
    }
}
