/*
 * Checks that CredentialProviderCall, for kinds 0 and 1, passes the Ref's element to the given
 * function and returns its result. The suppression permits direct use of java.lang.Object in these
 * types.
 */
@file:Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")

package credentials

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Test

class CredentialProviderCallTest {
    @Test
    fun eachKindReachesItsCallbackWithTheRefsValue() {
        val ref = Ref.ObjectRef<Object>()
        ref.element = "credential" as Object
        val seen = mutableListOf<Any?>()
        val function = object : Function1<Object, Object> {
            override fun invoke(value: Object): Object {
                seen.add(value)
                return "handled $value" as Object
            }
        }

        for (kind in listOf(0, 1)) {
            assertEquals("handled credential", CredentialProviderCall(function, ref, kind).invoke())
        }
        assertEquals(listOf("credential", "credential"), seen)
    }
}
