/*
 * Builds the cover view model with the given dependency provider, whatever class is asked for.
 */
package sg.com.selsadex.pdfmodule.ui.drawer.maincover

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import sg.com.selsadex.pdfmodule.toolbox.DependencyProvider

class CoverViewModelFactory(private val di: DependencyProvider) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // The cast is unchecked, so only CoverViewModel should be requested from this factory.
        return CoverViewModel(di) as T
    }
}
