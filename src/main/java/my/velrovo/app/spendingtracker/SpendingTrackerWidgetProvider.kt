/*
 * Renders home-screen widgets that show one account's name, the current month, and its balance,
 * income and expense. Update broadcasts go from onReceive to onUpdate, which calls updateAppWidget
 * for each widget id; the configuration screen also calls updateAppWidget directly after saving.
 * For one widget, updateAppWidget reads the saved account id and transparency from
 * WidgetPreferences, and the currency and future-transaction flag from the Flutter preferences
 * file. It then queries DatabaseHelper and pushes a fresh RemoteViews. onDeleted drops the stored
 * settings, so later lookups fall back to their defaults.
 */
package my.velrovo.app.spendingtracker

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import java.text.DecimalFormat
import java.util.Calendar
import kotlin.math.abs

class SpendingTrackerWidgetProvider : AppWidgetProvider() {
    /**
     * Removes both the account and the transparency key for every deleted id, so getAccountId
     * returns -1 and getTransparency returns 0 afterwards.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // When widget is deleted, remove its data
        for (appWidgetId in appWidgetIds) {
            WidgetPreferences.removeWidgetData(context, appWidgetId)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // The base class runs its own dispatch first; this branch then refreshes the widgets
        // listed in the broadcast, and it does nothing when the id extra is missing.
        if (intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
            if (appWidgetIds != null) {
                onUpdate(context, appWidgetManager, appWidgetIds)
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    companion object {
        // Month names for display
        private val monthNames = arrayOf(
            "January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"
        )
        
        /**
         * The sign goes before the symbol. For example, -1234.5 with "RM" becomes "-RM1,234.50".
         * Separators follow the default locale's number symbols.
         */
        private fun formatCurrency(value: Double, currencySymbol: String): String {
            val decimalFormat = DecimalFormat("#,##0.00")
            val absValue = abs(value)
            return if (value < 0) {
                "-${currencySymbol}${decimalFormat.format(absValue)}"
            } else {
                "$currencySymbol${decimalFormat.format(absValue)}"
            }
        }
        
        /**
         * Calendar.MONTH is zero-based (0 to 11), so it indexes monthNames directly. The month
         * comes from the device's default time zone, and the name is always English.
         */
        private fun getCurrentMonth(): String {
            val calendar = Calendar.getInstance()
            val monthIndex = calendar.get(Calendar.MONTH)
            return monthNames[monthIndex]
        }

        /**
         * Builds the whole widget view from scratch on each call and replaces whatever the host
         * was showing for this id.
         */
        fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            // Retrieve the selected account ID and transparency for this widget
            val selectedAccountId = WidgetPreferences.getAccountId(context, appWidgetId)
            // Defaults to 0 (fully opaque) when the widget was never configured.
            val backgroundTransparency = WidgetPreferences.getTransparency(context, appWidgetId)

            // Get the selected currency
            val sharedPrefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            // The Flutter shared_preferences plugin keeps its values in this file under
            // "flutter."-prefixed keys. A missing or null currency falls back to MYR.
            val selectedCurrency = sharedPrefs.getString("flutter.selected_currency", "MYR") ?: "MYR"
            val currencySymbol = CurrencyUtils.getCurrencySymbol(selectedCurrency)
            val hideFutureTransactions = sharedPrefs.getBoolean("flutter.hide_future_transactions", false)

            val views = RemoteViews(context.packageName, R.layout.widget_layout)

            // -1 is getAccountId's default, meaning no account was ever saved for this widget.
            if (selectedAccountId != -1) {
                val databaseHelper = DatabaseHelper(context)
                
                // The finally block closes the helper even if the query throws. The exception
                // still propagates, so appWidgetManager.updateAppWidget is not reached.
                try {
                    // Retrieve account details from the database
                    val accountData = databaseHelper.getAccountData(selectedAccountId, hideFutureTransactions)
                    
                    if (accountData != null) {
                        views.setTextViewText(R.id.account_name, accountData.accountName)
                        views.setTextViewText(R.id.month, getCurrentMonth())
                        views.setTextViewText(R.id.balance, formatCurrency(accountData.balance, currencySymbol))
                        views.setTextViewText(R.id.income, formatCurrency(accountData.income, currencySymbol))
                        views.setTextViewText(R.id.expense, formatCurrency(accountData.expense, currencySymbol))
                    } else {
                        // Display error or default values if account data is not found
                        views.setTextViewText(R.id.account_name, "Account not found")
                        views.setTextViewText(R.id.month, getCurrentMonth())
                        // These fallback amounts carry no currency symbol, unlike formatted
                        // values.
                        views.setTextViewText(R.id.balance, "0.00")
                        views.setTextViewText(R.id.income, "0.00")
                        views.setTextViewText(R.id.expense, "0.00")
                    }
                } finally {
                    databaseHelper.close()
                }
            } else {
                // Handle the case where no account is configured for this widget
                views.setTextViewText(R.id.account_name, "Configure widget")
                views.setTextViewText(R.id.month, getCurrentMonth())
                views.setTextViewText(R.id.balance, "0.00")
                views.setTextViewText(R.id.income, "0.00")
                views.setTextViewText(R.id.expense, "0.00")
            }

            // Apply background transparency (0 = opaque, 100 = fully transparent)
            val alpha = (100 - backgroundTransparency) / 100f // Reverse the transparency value
            // RemoteViews calls setAlpha on the background view inside the host process.
            views.setFloat(R.id.widget_background, "setAlpha", alpha)

            // Intent to open the Flutter app when widget is clicked
            val intent = Intent(context, MainActivity::class.java)
            // Using appWidgetId as the request code keeps each widget's PendingIntent distinct
            // instead of merging them. FLAG_IMMUTABLE supplies the mutability flag that Android 12
            // and later require.
            val pendingIntent = PendingIntent.getActivity(
                context,
                appWidgetId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            
            // Apply the pending intent to the entire widget
            views.setOnClickPendingIntent(R.id.widget_container, pendingIntent)

            // Update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
