package my.velrovo.app.spendingtracker

import android.content.Context
import android.content.SharedPreferences

/**
 * Utility class for storing widget-specific preferences
 */
object WidgetPreferences {
    /**
     * All widgets share one file. Keys are suffixed with the widget ID, for example
     * "account_id_42".
     */
    private const val PREFS_NAME = "widget_prefs"

    // Keys for preferences
    const val KEY_ACCOUNT_ID = "account_id"
    const val KEY_TRANSPARENCY = "transparency"

    /**
     * Get SharedPreferences instance for widget data
     */
    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
    
    /**
     * Save widget data
     */
    fun saveWidgetData(
        context: Context,
        appWidgetId: Int,
        accountId: Int,
        transparency: Int
    ) {
        val editor = getPrefs(context).edit()
        
        editor.putInt("${KEY_ACCOUNT_ID}_$appWidgetId", accountId)
        editor.putInt("${KEY_TRANSPARENCY}_$appWidgetId", transparency)

        // apply() writes to disk later but updates memory at once, so an immediate read in this
        // process sees the new values.
        editor.apply()
    }
    
    /**
     * Retrieve all widget data as a SharedPreferences object
     */
    fun getWidgetData(context: Context, appWidgetId: Int): SharedPreferences {
        // This returns the whole shared file with every widget's keys. Read it with the
        // ID-suffixed keys.
        return getPrefs(context)
    }
    
    /**
     * Get account ID for widget
     */
    fun getAccountId(context: Context, appWidgetId: Int): Int {
        // -1 means the widget is not configured.
        return getPrefs(context).getInt("${KEY_ACCOUNT_ID}_$appWidgetId", -1)
    }
    
    /**
     * Get transparency for widget
     */
    fun getTransparency(context: Context, appWidgetId: Int): Int {
        // A default of 0 means fully opaque.
        return getPrefs(context).getInt("${KEY_TRANSPARENCY}_$appWidgetId", 0)
    }
    
    /**
     * Remove widget data when deleted
     */
    fun removeWidgetData(context: Context, appWidgetId: Int) {
        // Removing keys that are already absent has no effect.
        getPrefs(context).edit().apply {
            remove("${KEY_ACCOUNT_ID}_$appWidgetId")
            remove("${KEY_TRANSPARENCY}_$appWidgetId")
            apply()
        }
    }
}
