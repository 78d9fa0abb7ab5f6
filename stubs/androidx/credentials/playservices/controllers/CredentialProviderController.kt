// Stand-in for androidx.credentials' Play services controller, which no registry here serves with
// these callbacks: each companion callback calls the function with the ref's value.
@file:Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")

package androidx.credentials.playservices.controllers

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

class CredentialProviderController {
    companion object {
        fun a(function: Function1<Object, Object>, ref: Ref.ObjectRef<Object>): Any? =
            function(ref.element)

        fun b(function: Function1<Object, Object>, ref: Ref.ObjectRef<Object>): Any? =
            function(ref.element)
    }
}
