/*
 * Bundles a function and a mutable object holder into a no-argument callable, so both can be
 * passed on now and forwarded to the controller companion later.
 */
package credentials

import androidx.credentials.playservices.controllers.CredentialProviderController
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

// Forwards to one of two companion callbacks of the controller, chosen by kind.
class CredentialProviderCall(
    val function: Function1<Object, Object>,
    val ref: Ref.ObjectRef<Object>,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Only kind 0 routes to b; every other value, negative ones included, goes to a, and that
        // call's result is returned unchanged.
        return when (kind) {
            0 -> {
                CredentialProviderController.Companion.b(function, ref)
            }
            else -> {
                CredentialProviderController.Companion.a(function, ref)
            }
        }
    }
}
