package my.velrovo.app.spendingtracker

import java.util.Currency

object CurrencyUtils {
    /**
     * The symbol shown before amounts for an ISO 4217 code; a code that Java doesn't know is shown
     * as itself.
     */
    fun getCurrencySymbol(currencyCode: String): String {
        if (currencyCode == "MYR") {
            return "RM"
        }
        return try {
            Currency.getInstance(currencyCode).symbol
        } catch (e: IllegalArgumentException) {
            currencyCode
        }
    }
}
