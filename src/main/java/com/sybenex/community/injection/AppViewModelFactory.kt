/*
 * Builds ViewModels from an injected map of class-to-provider entries and serves as the
 * ViewModelProvider factory, scoped as a singleton.
 */
package com.sybenex.community.injection

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class AppViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    val TAG: String = AppViewModelFactory::class.java.simpleName

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        Log.e(TAG, "create()")
        // Tries an exact class match first; otherwise it uses the first map entry whose key is a
        // subclass of modelClass, so with several matches the map's iteration order decides.
        var creator: Provider<out ViewModel>? = creators[modelClass]
        if (creator == null) {
            for ((key, value) in creators) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }

        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }

        // Any exception thrown by the provider is rethrown wrapped in a RuntimeException.
        try {
            return creator.get() as T
        }catch (e : java.lang.Exception) {
            throw RuntimeException(e)
        }
    }
}
